/*
 * Generated view binding for the main screen layout: inflate produces the view tree and bind
 * resolves four required children by id. The header entry is an included layout, so bind wraps the
 * found view in its own nested binding and exposes that rather than a plain view. A missing id
 * ends in a NullPointerException that names it.
 */
package com.lanvavia.uhmsco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavia.uhmsco.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IncludeScoAppHeaderBinding appHeader;

  @NonNull
  public final LinearLayout huiyuanBtn;

  @NonNull
  public final View jiaojiebanBtn;

  @NonNull
  public final LinearLayout jiezhangBtn;

  private ActivityMainBinding(@NonNull FrameLayout rootView,
      @NonNull IncludeScoAppHeaderBinding appHeader, @NonNull LinearLayout huiyuanBtn,
      @NonNull View jiaojiebanBtn, @NonNull LinearLayout jiezhangBtn) {
    this.rootView = rootView;
    this.appHeader = appHeader;
    this.huiyuanBtn = huiyuanBtn;
    this.jiaojiebanBtn = jiaojiebanBtn;
    this.jiezhangBtn = jiezhangBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached and added to parent afterwards only when asked, so
    // attachToParent true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.app_header;
      View appHeader = ViewBindings.findChildViewById(rootView, id);
      if (appHeader == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so an exception it throws surfaces
      // before any check of the later ids.
      IncludeScoAppHeaderBinding binding_appHeader = IncludeScoAppHeaderBinding.bind(appHeader);

      id = R.id.huiyuan_btn;
      LinearLayout huiyuanBtn = ViewBindings.findChildViewById(rootView, id);
      if (huiyuanBtn == null) {
        break missingId;
      }

      id = R.id.jiaojieban_btn;
      // Typed as a plain View, so any widget with this id satisfies the lookup.
      View jiaojiebanBtn = ViewBindings.findChildViewById(rootView, id);
      if (jiaojiebanBtn == null) {
        break missingId;
      }

      id = R.id.jiezhang_btn;
      LinearLayout jiezhangBtn = ViewBindings.findChildViewById(rootView, id);
      if (jiezhangBtn == null) {
        break missingId;
      }

      return new ActivityMainBinding((FrameLayout) rootView, binding_appHeader, huiyuanBtn,
          jiaojiebanBtn, jiezhangBtn);
    }
    // Translates the numeric id left over from the failed lookup into its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
