/*
 * Binds the popupwindow_item_remark layout to typed fields: a FrameLayout root holding TextViews
 * btnCancel and btnConfirm, ImageView btnClose, LinearLayout remarkContainer and TextView
 * tvItemTitle. Both inflate overloads inflate the layout and pass its root to bind, and bind can
 * also be called directly on a root inflated elsewhere. bind resolves each child once by id and
 * either returns a binding with every field set or throws, so a returned binding has no null
 * fields.
 */
package com.lanvavia.uhmsco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavia.uhmsco.R;

public final class PopupwindowItemRemarkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final LinearLayout remarkContainer;

  @NonNull
  public final TextView tvItemTitle;

  /**
   * Private so that instances only come from bind, after every view has been found.
   */
  private PopupwindowItemRemarkBinding(@NonNull FrameLayout rootView, @NonNull TextView btnCancel,
      @NonNull ImageView btnClose, @NonNull TextView btnConfirm,
      @NonNull LinearLayout remarkContainer, @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnConfirm = btnConfirm;
    this.remarkContainer = remarkContainer;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupwindowItemRemarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root gets no LayoutParams from a
    // container and stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupwindowItemRemarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root's layout attributes can become LayoutParams for it;
    // attaching is left to the step below.
    View root = inflater.inflate(R.layout.popupwindow_item_remark, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupwindowItemRemarkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before searching, so a break leaves id at the first view not found; when
    // several are missing, this order decides which one is reported.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.remark_container;
      LinearLayout remarkContainer = ViewBindings.findChildViewById(rootView, id);
      if (remarkContainer == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // The cast needs the layout root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new PopupwindowItemRemarkBinding((FrameLayout) rootView, btnCancel, btnClose,
          btnConfirm, remarkContainer, tvItemTitle);
    }
    // Reports the id by resource name, e.g. a missing btnClose gives the name of R.id.btn_close
    // rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
