/*
 * Binds the item_selected_shop layout: resolves eleven child views by id, plus the root itself,
 * and keeps them as public final fields for callers to fill and wire up. inflate builds the view
 * tree and passes it to bind. bind alone decides whether the tree is usable: it either returns a
 * complete object or throws before any object exists, so a caller never receives one with a
 * missing view.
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

public final class ItemSelectedShopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the root itself, not a child; bind assigns it from the same cast used for rootView.
   */
  @NonNull
  public final LinearLayout allView;

  @NonNull
  public final TextView hejiTv;

  @NonNull
  public final ImageView shopImage;

  @NonNull
  public final ImageView shopJia;

  @NonNull
  public final ImageView shopJian;

  @NonNull
  public final TextView shopName;

  @NonNull
  public final TextView shopNum;

  @NonNull
  public final TextView shopPrice;

  @NonNull
  public final TextView shopRemarkBtn;

  @NonNull
  public final ImageView shopShanchu;

  @NonNull
  public final TextView shopSpec;

  @NonNull
  public final LinearLayout shuliangView;

  private ItemSelectedShopBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout allView,
      @NonNull TextView hejiTv, @NonNull ImageView shopImage, @NonNull ImageView shopJia,
      @NonNull ImageView shopJian, @NonNull TextView shopName, @NonNull TextView shopNum,
      @NonNull TextView shopPrice, @NonNull TextView shopRemarkBtn, @NonNull ImageView shopShanchu,
      @NonNull TextView shopSpec, @NonNull LinearLayout shuliangView) {
    this.rootView = rootView;
    this.allView = allView;
    this.hejiTv = hejiTv;
    this.shopImage = shopImage;
    this.shopJia = shopJia;
    this.shopJian = shopJian;
    this.shopName = shopName;
    this.shopNum = shopNum;
    this.shopPrice = shopPrice;
    this.shopRemarkBtn = shopRemarkBtn;
    this.shopShanchu = shopShanchu;
    this.shopSpec = shopSpec;
    this.shuliangView = shuliangView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectedShopBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is neither attached nor given container layout params; the caller
    // must add it to a view group itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectedShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; when attachToParent is true the root is added afterwards, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_selected_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectedShopBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each success path returns inside this labeled block, so the lines after it run only when a
    // break left it early.
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with ClassCastException
      // before a single id is checked.
      LinearLayout allView = (LinearLayout) rootView;

      id = R.id.heji_tv;
      // The found view is cast to the assigned type, so a view under this id of a different class
      // throws ClassCastException rather than reaching the break.
      TextView hejiTv = ViewBindings.findChildViewById(rootView, id);
      if (hejiTv == null) {
        break missingId;
      }

      id = R.id.shop_image;
      ImageView shopImage = ViewBindings.findChildViewById(rootView, id);
      if (shopImage == null) {
        break missingId;
      }

      id = R.id.shop_jia;
      ImageView shopJia = ViewBindings.findChildViewById(rootView, id);
      if (shopJia == null) {
        break missingId;
      }

      id = R.id.shop_jian;
      ImageView shopJian = ViewBindings.findChildViewById(rootView, id);
      if (shopJian == null) {
        break missingId;
      }

      id = R.id.shop_name;
      TextView shopName = ViewBindings.findChildViewById(rootView, id);
      if (shopName == null) {
        break missingId;
      }

      id = R.id.shop_num;
      TextView shopNum = ViewBindings.findChildViewById(rootView, id);
      if (shopNum == null) {
        break missingId;
      }

      id = R.id.shop_price;
      TextView shopPrice = ViewBindings.findChildViewById(rootView, id);
      if (shopPrice == null) {
        break missingId;
      }

      id = R.id.shop_remark_btn;
      TextView shopRemarkBtn = ViewBindings.findChildViewById(rootView, id);
      if (shopRemarkBtn == null) {
        break missingId;
      }

      id = R.id.shop_shanchu;
      ImageView shopShanchu = ViewBindings.findChildViewById(rootView, id);
      if (shopShanchu == null) {
        break missingId;
      }

      id = R.id.shop_spec;
      TextView shopSpec = ViewBindings.findChildViewById(rootView, id);
      if (shopSpec == null) {
        break missingId;
      }

      id = R.id.shuliang_view;
      LinearLayout shuliangView = ViewBindings.findChildViewById(rootView, id);
      if (shuliangView == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the same root object is passed both as
      // rootView and as allView.
      return new ItemSelectedShopBinding((LinearLayout) rootView, allView, hejiTv, shopImage,
          shopJia, shopJian, shopName, shopNum, shopPrice, shopRemarkBtn, shopShanchu, shopSpec,
          shuliangView);
    }
    // Names the lookup that failed first in the order above; if shop_price is absent, heji_tv
    // through shop_num were found and the message names shop_price even when later views are
    // absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
