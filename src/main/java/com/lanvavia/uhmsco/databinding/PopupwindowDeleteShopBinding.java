/*
 * Binds the popupwindow_delete_shop layout: a LinearLayout root with a hint text, confirm and
 * cancel text buttons, a LinearLayout child and a close image. bind looks the five children up in
 * turn and either returns an object holding all of them or throws naming the first one absent.
 * Both inflate overloads finish by calling it.
 */
package com.lanvavia.uhmsco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavia.uhmsco.R;

public final class PopupwindowDeleteShopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnQueren;

  @NonNull
  public final TextView btnQuxiao;

  /**
   * A LinearLayout child, distinct from the root, that bind requires like any other child.
   */
  @NonNull
  public final LinearLayout btnView;

  @NonNull
  public final ImageView guanbiBtn;

  @NonNull
  public final TextView hintTv;

  private PopupwindowDeleteShopBinding(@NonNull LinearLayout rootView, @NonNull TextView btnQueren,
      @NonNull TextView btnQuxiao, @NonNull LinearLayout btnView, @NonNull ImageView guanbiBtn,
      @NonNull TextView hintTv) {
    this.rootView = rootView;
    this.btnQueren = btnQueren;
    this.btnQuxiao = btnQuxiao;
    this.btnView = btnView;
    this.guanbiBtn = guanbiBtn;
    this.hintTv = hintTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupwindowDeleteShopBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupwindowDeleteShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; when attachToParent is true the root is added by addView, so
    // parent must not be null then.
    View root = inflater.inflate(R.layout.popupwindow_delete_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupwindowDeleteShopBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_queren;
      TextView btnQueren = ViewBindings.findChildViewById(rootView, id);
      if (btnQueren == null) {
        break missingId;
      }

      id = R.id.btn_quxiao;
      TextView btnQuxiao = ViewBindings.findChildViewById(rootView, id);
      if (btnQuxiao == null) {
        break missingId;
      }

      id = R.id.btn_view;
      // A view found under btn_view that is not a LinearLayout throws ClassCastException at this
      // assignment rather than breaking out.
      LinearLayout btnView = ViewBindings.findChildViewById(rootView, id);
      if (btnView == null) {
        break missingId;
      }

      id = R.id.guanbi_btn;
      ImageView guanbiBtn = ViewBindings.findChildViewById(rootView, id);
      if (guanbiBtn == null) {
        break missingId;
      }

      id = R.id.hint_tv;
      TextView hintTv = ViewBindings.findChildViewById(rootView, id);
      if (hintTv == null) {
        break missingId;
      }

      // Only here is the root cast, so a non-LinearLayout root passes every lookup first and then
      // throws ClassCastException.
      return new PopupwindowDeleteShopBinding((LinearLayout) rootView, btnQueren, btnQuxiao,
          btnView, guanbiBtn, hintTv);
    }
    // If both guanbi_btn and hint_tv are absent, only guanbi_btn is named, since its lookup comes
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
