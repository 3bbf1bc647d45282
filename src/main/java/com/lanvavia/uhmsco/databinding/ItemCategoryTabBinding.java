/*
 * Gives typed access to the item_category_tab layout: its LinearLayout root and one TextView under
 * shop_type. bind casts the root and looks up only shop_type. The same root object is stored
 * twice, once as the root and once as itemShopTypeView.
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

public final class ItemCategoryTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView: the constructor receives the root in both positions, so getRoot()
   * and itemShopTypeView are interchangeable.
   */
  @NonNull
  public final LinearLayout itemShopTypeView;

  @NonNull
  public final TextView shopType;

  private ItemCategoryTabBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemShopTypeView, @NonNull TextView shopType) {
    this.rootView = rootView;
    this.itemShopTypeView = itemShopTypeView;
    this.shopType = shopType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_category_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryTabBinding bind(@NonNull View rootView) {
    // The root is taken by cast, not searched for. A root of the wrong type therefore fails with
    // ClassCastException before shop_type is checked.
    LinearLayout itemShopTypeView = (LinearLayout) rootView;

    int id = R.id.shop_type;
    TextView shopType = ViewBindings.findChildViewById(rootView, id);
    if (shopType == null) {
      // shop_type is the only lookup, so this message always names it, e.g. "Missing required view
      // with ID: com.lanvavia.uhmsco:id/shop_type".
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemCategoryTabBinding(itemShopTypeView, itemShopTypeView, shopType);
  }
}
