/*
 * Gives typed access to the item_catalog_goods layout, whose root is a FrameLayout holding a
 * LinearLayout, an ImageView and three TextViews. The inflate overloads build the tree from
 * R.layout.item_catalog_goods and pass the root to bind. bind finds the five children by id in a
 * fixed order, casts the root and constructs the object. Any missing child aborts with a
 * NullPointerException naming its id.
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

/**
 * Unlike most of the other bindings here, the root type is FrameLayout, so getRoot and the cast in
 * bind both use that type.
 */
public final class ItemCatalogGoodsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout catalogGoodsContent;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView soldOutBadge;

  @NonNull
  public final TextView title;

  private ItemCatalogGoodsBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout catalogGoodsContent, @NonNull ImageView image, @NonNull TextView price,
      @NonNull TextView soldOutBadge, @NonNull TextView title) {
    this.rootView = rootView;
    this.catalogGoodsContent = catalogGoodsContent;
    this.image = image;
    this.price = price;
    this.soldOutBadge = soldOutBadge;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCatalogGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no container layout params, for the caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCatalogGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to inflate, so that bind receives the FrameLayout root and not
    // the parent. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_catalog_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCatalogGoodsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // The first missing id stops the search. For example, with both image and title absent, the
    // message names image.
    missingId: {
      id = R.id.catalog_goods_content;
      LinearLayout catalogGoodsContent = ViewBindings.findChildViewById(rootView, id);
      if (catalogGoodsContent == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.sold_out_badge;
      TextView soldOutBadge = ViewBindings.findChildViewById(rootView, id);
      if (soldOutBadge == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. If the root is not a FrameLayout, this cast
      // throws ClassCastException.
      return new ItemCatalogGoodsBinding((FrameLayout) rootView, catalogGoodsContent, image, price,
          soldOutBadge, title);
    }
    // id still holds the lookup that failed, e.g. "Missing required view with ID:
    // com.lanvavia.uhmsco:id/price".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
