/*
 * Gives typed access to the item_app_release layout, whose root is a LinearLayout with five
 * TextViews below it. The inflate overloads build the tree from R.layout.item_app_release and pass
 * the root to bind. bind finds each TextView by id, failing with a NullPointerException that names
 * the first absent id. On success, bind casts the root and constructs the object, which then only
 * holds the references.
 */
package com.lanvavia.uhmsco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavia.uhmsco.R;

/**
 * All five TextView fields are non-null once constructed, because bind builds an instance only
 * after every lookup has succeeded.
 */
public final class ItemAppReleaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBadgeCurrent;

  @NonNull
  public final TextView tvBadgeRecommended;

  @NonNull
  public final TextView tvChangelog;

  @NonNull
  public final TextView tvVersionMeta;

  @NonNull
  public final TextView tvVersionName;

  private ItemAppReleaseBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBadgeCurrent,
      @NonNull TextView tvBadgeRecommended, @NonNull TextView tvChangelog,
      @NonNull TextView tvVersionMeta, @NonNull TextView tvVersionName) {
    this.rootView = rootView;
    this.tvBadgeCurrent = tvBadgeCurrent;
    this.tvBadgeRecommended = tvBadgeRecommended;
    this.tvChangelog = tvChangelog;
    this.tvVersionMeta = tvVersionMeta;
    this.tvVersionName = tvVersionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppReleaseBinding inflate(@NonNull LayoutInflater inflater) {
    // The result has no parent and no container layout params. The caller must attach getRoot()
    // wherever it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppReleaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always done by hand below, so that bind gets this root and not the parent. With
    // attachToParent true, parent must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_app_release, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppReleaseBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Checks run from tvBadgeCurrent to tvVersionName. If both tvChangelog and tvVersionName are
    // absent, only tvChangelog appears in the message.
    missingId: {
      id = R.id.tvBadgeCurrent;
      TextView tvBadgeCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeCurrent == null) {
        break missingId;
      }

      id = R.id.tvBadgeRecommended;
      TextView tvBadgeRecommended = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeRecommended == null) {
        break missingId;
      }

      id = R.id.tvChangelog;
      TextView tvChangelog = ViewBindings.findChildViewById(rootView, id);
      if (tvChangelog == null) {
        break missingId;
      }

      id = R.id.tvVersionMeta;
      TextView tvVersionMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionMeta == null) {
        break missingId;
      }

      id = R.id.tvVersionName;
      TextView tvVersionName = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionName == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The root is cast to LinearLayout only here, so
      // a wrong root type surfaces after the child checks.
      return new ItemAppReleaseBinding((LinearLayout) rootView, tvBadgeCurrent, tvBadgeRecommended,
          tvChangelog, tvVersionMeta, tvVersionName);
    }
    // id still holds the lookup that failed, e.g. "Missing required view with ID:
    // com.lanvavia.uhmsco:id/tvChangelog".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
