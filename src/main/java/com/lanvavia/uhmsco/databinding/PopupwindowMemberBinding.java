/*
 * Binds the popupwindow_member layout: a FrameLayout root holding ImageView guanbiBtn, TextView
 * hintView, CustomInputTextView memberNum and TextView memberSubmit. The inflate overloads lead
 * into bind, which looks up the four children in that order. It builds the binding only when each
 * one is present; otherwise it throws, naming the first missing id.
 */
package com.lanvavia.uhmsco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.view.CustomInputTextView;

public final class PopupwindowMemberBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView guanbiBtn;

  @NonNull
  public final TextView hintView;

  /**
   * bind assigns the view with id member_num to this type, so the layout must declare that id on a
   * CustomInputTextView, or the assignment throws ClassCastException.
   */
  @NonNull
  public final CustomInputTextView memberNum;

  @NonNull
  public final TextView memberSubmit;

  private PopupwindowMemberBinding(@NonNull FrameLayout rootView, @NonNull ImageView guanbiBtn,
      @NonNull TextView hintView, @NonNull CustomInputTextView memberNum,
      @NonNull TextView memberSubmit) {
    this.rootView = rootView;
    this.guanbiBtn = guanbiBtn;
    this.hintView = hintView;
    this.memberNum = memberNum;
    this.memberSubmit = memberSubmit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupwindowMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root's layout attributes have no container to apply to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupwindowMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attachToParent is true. Attaching happens through
    // addView, so bind always receives the layout root, not the parent.
    View root = inflater.inflate(R.layout.popupwindow_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupwindowMemberBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If memberNum is missing, id holds R.id.member_num at the break, and memberSubmit is never
    // looked up.
    missingId: {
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

      id = R.id.member_num;
      CustomInputTextView memberNum = ViewBindings.findChildViewById(rootView, id);
      if (memberNum == null) {
        break missingId;
      }

      id = R.id.member_submit;
      TextView memberSubmit = ViewBindings.findChildViewById(rootView, id);
      if (memberSubmit == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new PopupwindowMemberBinding((FrameLayout) rootView, guanbiBtn, hintView, memberNum,
          memberSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
