/*
 * Binds the popupwindow_add_gouwudai layout, whose LinearLayout root holds two text buttons, a
 * close image and a list. inflate hands the tree to bind, which looks up the four children in a
 * fixed order and returns a finished object only if all of them exist; otherwise it throws, naming
 * the missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavia.uhmsco.R;

public final class PopupwindowAddGouwudaiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnQuxiao;

  /**
   * Only the reference is kept; bind sets no adapter or layout manager on it, so the caller has to
   * do that before it shows anything.
   */
  @NonNull
  public final RecyclerView gouwudaiRv;

  @NonNull
  public final ImageView guanbiBtn;

  @NonNull
  public final TextView submitBtn;

  private PopupwindowAddGouwudaiBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnQuxiao, @NonNull RecyclerView gouwudaiRv, @NonNull ImageView guanbiBtn,
      @NonNull TextView submitBtn) {
    this.rootView = rootView;
    this.btnQuxiao = btnQuxiao;
    this.gouwudaiRv = gouwudaiRv;
    this.guanbiBtn = guanbiBtn;
    this.submitBtn = submitBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupwindowAddGouwudaiBinding inflate(@NonNull LayoutInflater inflater) {
    // The root stays detached and gets no container layout params, because no parent is given.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupwindowAddGouwudaiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the root for it without attaching; attaching, if
    // asked, happens by hand.
    View root = inflater.inflate(R.layout.popupwindow_add_gouwudai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupwindowAddGouwudaiBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_quxiao;
      TextView btnQuxiao = ViewBindings.findChildViewById(rootView, id);
      if (btnQuxiao == null) {
        break missingId;
      }

      id = R.id.gouwudai_rv;
      RecyclerView gouwudaiRv = ViewBindings.findChildViewById(rootView, id);
      if (gouwudaiRv == null) {
        break missingId;
      }

      id = R.id.guanbi_btn;
      ImageView guanbiBtn = ViewBindings.findChildViewById(rootView, id);
      if (guanbiBtn == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      TextView submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      // The root is cast only here, after all four lookups, so a non-LinearLayout root with every
      // child present fails with ClassCastException.
      return new PopupwindowAddGouwudaiBinding((LinearLayout) rootView, btnQuxiao, gouwudaiRv,
          guanbiBtn, submitBtn);
    }
    // After a break, id is the first absent child; with gouwudai_rv missing, btn_quxiao was found
    // and gouwudai_rv is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
