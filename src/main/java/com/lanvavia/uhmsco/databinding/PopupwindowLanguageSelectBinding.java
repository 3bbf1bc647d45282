/*
 * Binds the popupwindow_language_select layout: a LinearLayout root with LinearLayouts
 * languageEnItem and languageZhItem and TextViews ivCheckEn and ivCheckZh. Inflating goes through
 * the three-argument inflate, which hands the root to bind. bind resolves the four children by id
 * and returns a binding only when all of them exist.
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

public final class PopupwindowLanguageSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ivCheckEn;

  @NonNull
  public final TextView ivCheckZh;

  @NonNull
  public final LinearLayout languageEnItem;

  @NonNull
  public final LinearLayout languageZhItem;

  private PopupwindowLanguageSelectBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ivCheckEn, @NonNull TextView ivCheckZh,
      @NonNull LinearLayout languageEnItem, @NonNull LinearLayout languageZhItem) {
    this.rootView = rootView;
    this.ivCheckEn = ivCheckEn;
    this.ivCheckZh = ivCheckZh;
    this.languageEnItem = languageEnItem;
    this.languageZhItem = languageZhItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupwindowLanguageSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, and the caller decides where the root is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupwindowLanguageSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the parent only supplies LayoutParams; a null parent is
    // fine only while attachToParent is false.
    View root = inflater.inflate(R.layout.popupwindow_language_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupwindowLanguageSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run iv_check_en, iv_check_zh, language_en_item, language_zh_item. If iv_check_zh is
    // absent, id still holds R.id.iv_check_zh when the block is left, and the two item layouts are
    // not searched.
    missingId: {
      id = R.id.iv_check_en;
      TextView ivCheckEn = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckEn == null) {
        break missingId;
      }

      id = R.id.iv_check_zh;
      TextView ivCheckZh = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckZh == null) {
        break missingId;
      }

      id = R.id.language_en_item;
      LinearLayout languageEnItem = ViewBindings.findChildViewById(rootView, id);
      if (languageEnItem == null) {
        break missingId;
      }

      id = R.id.language_zh_item;
      LinearLayout languageZhItem = ViewBindings.findChildViewById(rootView, id);
      if (languageZhItem == null) {
        break missingId;
      }

      // Needs a LinearLayout root. findChildViewById searches below rootView, so these ids must
      // sit on descendants, not on the root.
      return new PopupwindowLanguageSelectBinding((LinearLayout) rootView, ivCheckEn, ivCheckZh,
          languageEnItem, languageZhItem);
    }
    // Any missing id ends here as a NullPointerException naming that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
