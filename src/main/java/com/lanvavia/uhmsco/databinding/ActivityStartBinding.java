/*
 * Binds the start screen layout, which needs only a logo image and the root LinearLayout. bind
 * looks up ivLogo and throws NullPointerException with the resource name if it is absent.
 * Otherwise it builds the binding with the root passed twice, so rootView and mainHeader refer to
 * the same object.
 */
package com.lanvavia.uhmsco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavia.uhmsco.R;

/**
 * ViewBinding for {@code activity_start.xml}.
 */
public final class ActivityStartBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final LinearLayout mainHeader;

    private ActivityStartBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivLogo,
            @NonNull LinearLayout mainHeader) {
        this.rootView = rootView;
        this.ivLogo = ivLogo;
        this.mainHeader = mainHeader;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_start, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStartBinding bind(@NonNull View rootView) {
        // With a single lookup there is no labelled block; the error is raised inline.
        int id = R.id.ivLogo;
        ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
        if (ivLogo == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root layout itself serves as the main header.
        LinearLayout mainHeader = (LinearLayout) rootView;
        // Because one LinearLayout fills both slots, changing mainHeader's visibility, padding or
        // children changes the whole screen root.
        return new ActivityStartBinding(mainHeader, ivLogo, mainHeader);
    }
}
