/*
 * Binds the popupwindow_goods_sn layout, whose LinearLayout root holds a project-specific
 * CustomInputTextView, a close image, a hint text and a submit text button. bind resolves the four
 * in a fixed order and builds the object only when all exist, otherwise throwing with the first
 * missing id. Both inflate overloads end there.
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
import com.lanvavia.uhmsco.view.CustomInputTextView;

public final class PopupwindowGoodsSnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as CustomInputTextView, so the view under gonds_sn_tv in the layout must be that class
   * or a subclass.
   */
  @NonNull
  public final CustomInputTextView gondsSnTv;

  @NonNull
  public final ImageView guanbiBtn;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final TextView submitBtn;

  private PopupwindowGoodsSnBinding(@NonNull LinearLayout rootView,
      @NonNull CustomInputTextView gondsSnTv, @NonNull ImageView guanbiBtn,
      @NonNull TextView hintView, @NonNull TextView submitBtn) {
    this.rootView = rootView;
    this.gondsSnTv = gondsSnTv;
    this.guanbiBtn = guanbiBtn;
    this.hintView = hintView;
    this.submitBtn = submitBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupwindowGoodsSnBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupwindowGoodsSnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attaching, if requested, is done by hand and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.popupwindow_goods_sn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupwindowGoodsSnBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.gonds_sn_tv;
      // A view under gonds_sn_tv of another class throws ClassCastException at this assignment
      // instead of reaching the break.
      CustomInputTextView gondsSnTv = ViewBindings.findChildViewById(rootView, id);
      if (gondsSnTv == null) {
        break missingId;
      }

      id = R.id.guanbi_btn;
      ImageView guanbiBtn = ViewBindings.findChildViewById(rootView, id);
      if (guanbiBtn == null) {
        break missingId;
      }

      id = R.id.hint_view;
      TextView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      TextView submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      return new PopupwindowGoodsSnBinding((LinearLayout) rootView, gondsSnTv, guanbiBtn, hintView,
          submitBtn);
    }
    // For example, with hint_view absent, gonds_sn_tv and guanbi_btn were found and the message
    // names hint_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
