/*
 * Wraps one item_print_device layout and gives callers typed references to its views. Both inflate
 * overloads end in bind, which can also take a root inflated elsewhere; it resolves each required
 * child by id and throws, naming the id, at the first one absent. The object then holds only final
 * references, which callers read straight from its public fields.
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

public final class ItemPrintDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView changshangidTv;

  /**
   * Not found by id: bind sets it to the root itself, so this field and getRoot return the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout itemShopView;

  @NonNull
  public final TextView shebeiidTv;

  @NonNull
  public final TextView shebeimingchengTv;

  @NonNull
  public final TextView xuanzeBtn;

  private ItemPrintDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView changshangidTv, @NonNull LinearLayout itemShopView,
      @NonNull TextView shebeiidTv, @NonNull TextView shebeimingchengTv,
      @NonNull TextView xuanzeBtn) {
    this.rootView = rootView;
    this.changshangidTv = changshangidTv;
    this.itemShopView = itemShopView;
    this.shebeiidTv = shebeiidTv;
    this.shebeimingchengTv = shebeimingchengTv;
    this.xuanzeBtn = xuanzeBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrintDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrintDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater even when not attaching so layout params can be built
    // for it; attaching is done by hand, and a true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.item_print_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrintDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.changshangid_tv;
      TextView changshangidTv = ViewBindings.findChildViewById(rootView, id);
      if (changshangidTv == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after changshangid_tv
      // was already found.
      LinearLayout itemShopView = (LinearLayout) rootView;

      id = R.id.shebeiid_tv;
      TextView shebeiidTv = ViewBindings.findChildViewById(rootView, id);
      if (shebeiidTv == null) {
        break missingId;
      }

      id = R.id.shebeimingcheng_tv;
      TextView shebeimingchengTv = ViewBindings.findChildViewById(rootView, id);
      if (shebeimingchengTv == null) {
        break missingId;
      }

      id = R.id.xuanze_btn;
      TextView xuanzeBtn = ViewBindings.findChildViewById(rootView, id);
      if (xuanzeBtn == null) {
        break missingId;
      }

      return new ItemPrintDeviceBinding((LinearLayout) rootView, changshangidTv, itemShopView,
          shebeiidTv, shebeimingchengTv, xuanzeBtn);
    }
    // id still holds the first lookup that failed; if shebeiid_tv and xuanze_btn are both absent,
    // the message names only shebeiid_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
