/*
 * Binds the popupwindow_handover_password layout: a LinearLayout root with cancel and confirm text
 * buttons, a close image and a password field. bind resolves the four children in order and
 * returns a complete object or throws naming the first one absent. Each inflate overload ends by
 * calling bind.
 */
package com.lanvavia.uhmsco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavia.uhmsco.R;

public final class PopupwindowHandoverPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ImageView guanbiBtn;

  /**
   * Only the EditText reference is kept; bind sets no input type and reads no text, so any masking
   * comes from the layout or the caller.
   */
  @NonNull
  public final EditText passwordInput;

  private PopupwindowHandoverPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCancel, @NonNull TextView btnConfirm, @NonNull ImageView guanbiBtn,
      @NonNull EditText passwordInput) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.guanbiBtn = guanbiBtn;
    this.passwordInput = passwordInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupwindowHandoverPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupwindowHandoverPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; a true attachToParent then adds the root by hand, which fails if
    // parent is null.
    View root = inflater.inflate(R.layout.popupwindow_handover_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupwindowHandoverPasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.guanbi_btn;
      ImageView guanbiBtn = ViewBindings.findChildViewById(rootView, id);
      if (guanbiBtn == null) {
        break missingId;
      }

      id = R.id.password_input;
      // The view under password_input must be an EditText or a subclass, or this assignment throws
      // ClassCastException.
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      return new PopupwindowHandoverPasswordBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          guanbiBtn, passwordInput);
    }
    // With btn_confirm absent, btn_cancel was found and the message names btn_confirm, whatever
    // later lookups would have found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
