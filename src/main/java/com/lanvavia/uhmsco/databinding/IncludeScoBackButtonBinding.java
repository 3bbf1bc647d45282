/*
 * Wraps the include_sco_back_button layout, exposing only its LinearLayout root and no child
 * views. bind does no id lookup: it checks for null and casts. IncludeScoAppHeaderBinding uses
 * this class for its sco_back_btn block.
 */
package com.lanvavia.uhmsco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanvavia.uhmsco.R;

public final class IncludeScoBackButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private IncludeScoBackButtonBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeScoBackButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeScoBackButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_sco_back_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeScoBackButtonBinding bind(@NonNull View rootView) {
    // The only guard in bind, since no lookup would catch a null root. The message is just the
    // parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new IncludeScoBackButtonBinding((LinearLayout) rootView);
  }
}
