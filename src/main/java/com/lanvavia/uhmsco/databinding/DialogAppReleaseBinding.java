/*
 * Binds the app release dialog layout: a close control, a list, a progress indicator and several
 * text views. Callers either inflate the layout or bind an existing root. bind looks up the six
 * ids in a fixed order and throws NullPointerException naming the first absent one. Otherwise it
 * wraps the views with the root cast to LinearLayout.
 */
package com.lanvavia.uhmsco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavia.uhmsco.R;

/**
 * ViewBinding for {@code dialog_app_release.xml}.
 */
public final class DialogAppReleaseBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnClose;

    /**
     * A plain ListView rather than a RecyclerView, so whoever fills it supplies a ListAdapter.
     */
    @NonNull
    public final ListView lvReleases;

    @NonNull
    public final ProgressBar progressLoading;

    @NonNull
    public final TextView tvCurrentVersion;

    @NonNull
    public final TextView tvDialogTitle;

    @NonNull
    public final TextView tvEmpty;

    private DialogAppReleaseBinding(@NonNull LinearLayout rootView,
            @NonNull TextView btnClose,
            @NonNull ListView lvReleases,
            @NonNull ProgressBar progressLoading,
            @NonNull TextView tvCurrentVersion,
            @NonNull TextView tvDialogTitle,
            @NonNull TextView tvEmpty) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.lvReleases = lvReleases;
        this.progressLoading = progressLoading;
        this.tvCurrentVersion = tvCurrentVersion;
        this.tvDialogTitle = tvDialogTitle;
        this.tvEmpty = tvEmpty;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAppReleaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent, when given, only supplies layout params to inflate; attaching is done afterwards
     * with addView, and only when attachToParent is true.
     */
    @NonNull
    public static DialogAppReleaseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_app_release, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAppReleaseBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out here with id still set to the failing view; for example, a
        // missing progressLoading leaves id at R.id.progressLoading after the third lookup, and
        // the last three ids are never checked.
        missingId:
        {
            id = R.id.btnClose;
            TextView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.lvReleases;
            ListView lvReleases = ViewBindings.findChildViewById(rootView, id);
            if (lvReleases == null) {
                break missingId;
            }

            id = R.id.progressLoading;
            ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
            if (progressLoading == null) {
                break missingId;
            }

            id = R.id.tvCurrentVersion;
            TextView tvCurrentVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentVersion == null) {
                break missingId;
            }

            id = R.id.tvDialogTitle;
            TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvDialogTitle == null) {
                break missingId;
            }

            id = R.id.tvEmpty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            // Reached only if all six views were found; the root is cast to LinearLayout last.
            return new DialogAppReleaseBinding((LinearLayout) rootView, btnClose, lvReleases,
                    progressLoading, tvCurrentVersion, tvDialogTitle, tvEmpty);
        }
        // The resource name, not the raw integer, goes into the message, so the failure points at
        // the id in the layout XML.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
