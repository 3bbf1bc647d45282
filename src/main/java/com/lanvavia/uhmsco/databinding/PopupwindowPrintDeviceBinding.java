/*
 * Binds the popupwindow_print_device layout: a LinearLayout root with TextViews dqxzTv and hintTv,
 * ImageView guanbiBtn and RecyclerView printDeviceRv. Every path through the inflate overloads
 * ends in bind, which finds the four views by id and stores them in final fields. The binding sets
 * no adapter on printDeviceRv; filling the list is left to the caller.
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

public final class PopupwindowPrintDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dqxzTv;

  /**
   * guanbi_btn is also the id used in PopupwindowMemberBinding. Lookups are scoped to each
   * inflated root, so the two popups do not collide.
   */
  @NonNull
  public final ImageView guanbiBtn;

  @NonNull
  public final TextView hintTv;

  @NonNull
  public final RecyclerView printDeviceRv;

  private PopupwindowPrintDeviceBinding(@NonNull LinearLayout rootView, @NonNull TextView dqxzTv,
      @NonNull ImageView guanbiBtn, @NonNull TextView hintTv,
      @NonNull RecyclerView printDeviceRv) {
    this.rootView = rootView;
    this.dqxzTv = dqxzTv;
    this.guanbiBtn = guanbiBtn;
    this.hintTv = hintTv;
    this.printDeviceRv = printDeviceRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupwindowPrintDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupwindowPrintDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root. addView below
    // then attaches it when asked, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.popupwindow_print_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupwindowPrintDeviceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order is dqxz_tv, guanbi_btn, hint_tv, print_device_rv. The first id not found is the
    // one left in id and reported.
    missingId: {
      id = R.id.dqxz_tv;
      TextView dqxzTv = ViewBindings.findChildViewById(rootView, id);
      if (dqxzTv == null) {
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

      id = R.id.print_device_rv;
      RecyclerView printDeviceRv = ViewBindings.findChildViewById(rootView, id);
      if (printDeviceRv == null) {
        break missingId;
      }

      // A root other than LinearLayout fails this cast with ClassCastException, even after all
      // four lookups have succeeded.
      return new PopupwindowPrintDeviceBinding((LinearLayout) rootView, dqxzTv, guanbiBtn, hintTv,
          printDeviceRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
