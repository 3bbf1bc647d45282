/*
 * Binds the popupwindow_beverage_options layout, whose root is a FrameLayout, unlike the
 * LinearLayout roots of the other bindings here. The six children are looked up in a fixed order:
 * three buttons, a container for options and two text fields for the product. bind returns only
 * when every one is present and otherwise throws with the first missing id. Callers reach the
 * views through the public final fields and the root through getRoot.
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

public final class PopupwindowBeverageOptionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnConfirm;

  /**
   * bind only resolves this container; it adds no children, so whatever options it shows come from
   * the layout or from callers.
   */
  @NonNull
  public final LinearLayout optionsContainer;

  @NonNull
  public final TextView tvProductPrice;

  @NonNull
  public final TextView tvProductTitle;

  private PopupwindowBeverageOptionsBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnCancel, @NonNull ImageView btnClose, @NonNull TextView btnConfirm,
      @NonNull LinearLayout optionsContainer, @NonNull TextView tvProductPrice,
      @NonNull TextView tvProductTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnConfirm = btnConfirm;
    this.optionsContainer = optionsContainer;
    this.tvProductPrice = tvProductPrice;
    this.tvProductTitle = tvProductTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupwindowBeverageOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupwindowBeverageOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached in every case; with attachToParent true, parent must be non-null for
    // addView below.
    View root = inflater.inflate(R.layout.popupwindow_beverage_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupwindowBeverageOptionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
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

      id = R.id.options_container;
      // The view under options_container must be a LinearLayout, or this assignment throws
      // ClassCastException instead of reaching the break.
      LinearLayout optionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionsContainer == null) {
        break missingId;
      }

      id = R.id.tv_product_price;
      TextView tvProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvProductPrice == null) {
        break missingId;
      }

      id = R.id.tv_product_title;
      TextView tvProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProductTitle == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, only after all six
      // lookups succeed.
      return new PopupwindowBeverageOptionsBinding((FrameLayout) rootView, btnCancel, btnClose,
          btnConfirm, optionsContainer, tvProductPrice, tvProductTitle);
    }
    // With tv_product_price absent, the four earlier lookups passed and the message names
    // tv_product_price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
