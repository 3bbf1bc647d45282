/*
 * Gives typed access to the views of the scan-pay layout: the included header, several text views
 * and the payCode input. The inflate overloads create the layout and pass it to bind, while bind
 * also accepts a root inflated elsewhere. bind checks the seven required children in order and
 * throws with the resource name of the first one missing, so a returned binding always has every
 * field set.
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
import com.lanvavia.uhmsco.view.CustomInputTextView;

/**
 * View binding for activity_scan_pay.xml
 */
public final class ActivityScanPayBinding implements ViewBinding {
  /**
   * Outermost view of the layout; bind casts the passed root to LinearLayout, so the layout must
   * start with one.
   */
  private final LinearLayout rootView;

  @NonNull
  public final IncludeScoAppHeaderBinding appHeader;

  @NonNull
  public final TextView daizhifuTv;

  @NonNull
  public final TextView huiyuandikouTv;

  /**
   * Declared as the project's CustomInputTextView, so the view with ID pay_code must be of that
   * class for the lookup to succeed.
   */
  @NonNull
  public final CustomInputTextView payCode;

  @NonNull
  public final TextView payCodeHint;

  @NonNull
  public final TextView yingshouTv;

  @NonNull
  public final TextView youhuiTv;

  private ActivityScanPayBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeScoAppHeaderBinding appHeader, @NonNull TextView daizhifuTv,
      @NonNull TextView huiyuandikouTv, @NonNull CustomInputTextView payCode,
      @NonNull TextView payCodeHint, @NonNull TextView yingshouTv, @NonNull TextView youhuiTv) {
    this.rootView = rootView;
    this.appHeader = appHeader;
    this.daizhifuTv = daizhifuTv;
    this.huiyuandikouTv = huiyuandikouTv;
    this.payCode = payCode;
    this.payCodeHint = payCodeHint;
    this.yingshouTv = yingshouTv;
    this.youhuiTv = youhuiTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach; attaching is done below only when attachToParent is true,
    // and the returned root stays the layout's own view.
    View root = inflater.inflate(R.layout.activity_scan_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanPayBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out here, leaving id set to the view that was missing for the
    // message below.
    missingId: {
      id = R.id.app_header;
      View appHeader = ViewBindings.findChildViewById(rootView, id);
      if (appHeader == null) {
        break missingId;
      }
      // Binds the header's own children from the found header view before the remaining lookups
      // continue.
      IncludeScoAppHeaderBinding binding_appHeader = IncludeScoAppHeaderBinding.bind(appHeader);

      id = R.id.daizhifu_tv;
      TextView daizhifuTv = ViewBindings.findChildViewById(rootView, id);
      if (daizhifuTv == null) {
        break missingId;
      }

      id = R.id.huiyuandikou_tv;
      TextView huiyuandikouTv = ViewBindings.findChildViewById(rootView, id);
      if (huiyuandikouTv == null) {
        break missingId;
      }

      id = R.id.pay_code;
      CustomInputTextView payCode = ViewBindings.findChildViewById(rootView, id);
      if (payCode == null) {
        break missingId;
      }

      id = R.id.pay_code_hint;
      TextView payCodeHint = ViewBindings.findChildViewById(rootView, id);
      if (payCodeHint == null) {
        break missingId;
      }

      id = R.id.yingshou_tv;
      TextView yingshouTv = ViewBindings.findChildViewById(rootView, id);
      if (yingshouTv == null) {
        break missingId;
      }

      id = R.id.youhui_tv;
      TextView youhuiTv = ViewBindings.findChildViewById(rootView, id);
      if (youhuiTv == null) {
        break missingId;
      }

      // Reached only when all seven views were found; the argument order matches the constructor,
      // since the TextView parameters would accept each other silently.
      return new ActivityScanPayBinding((LinearLayout) rootView, binding_appHeader, daizhifuTv,
          huiyuandikouTv, payCode, payCodeHint, yingshouTv, youhuiTv);
    }
    // Turns the numeric ID into its package:type/entry name, e.g. one ending in id/pay_code_hint,
    // so the error shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
