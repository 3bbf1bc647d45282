/*
 * Gives typed access to the views of the payment-pattern layout, so callers can reach each button,
 * label and section through a field instead of looking it up by ID. Callers either use one of the
 * inflate overloads, which both end in bind, or pass an already inflated root straight to bind.
 * bind looks up every required child in a fixed order inside a labelled block and stops at the
 * first one that is absent, reporting its resource name in an exception. An object is therefore
 * only built when all views exist. The included header is wrapped in its own
 * IncludeScoAppHeaderBinding rather than kept as a plain view, and every field is final and set
 * once by the private constructor.
 */
package com.lanvavia.uhmsco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavia.uhmsco.R;

/**
 * View binding for activity_payment_pattern.xml
 */
public final class ActivityPaymentPatternBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; bind casts the view it is given to LinearLayout,
   * so the layout's outermost element has to be one.
   */
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout alipayBtn;

  @NonNull
  public final TextView alipayLabel;

  /**
   * Holds the header's own binding, built from the view with ID app_header, so its children are
   * reached through this object rather than searched for again.
   */
  @NonNull
  public final IncludeScoAppHeaderBinding appHeader;

  @NonNull
  public final LinearLayout btnNetsConfig;

  @NonNull
  public final LinearLayout btnPayVisibilityConfig;

  @NonNull
  public final TextView daifuTv;

  @NonNull
  public final LinearLayout gatewayPayRows;

  @NonNull
  public final TextView huiyuandikouTv;

  @NonNull
  public final FrameLayout netsCcBtn;

  @NonNull
  public final FrameLayout netsPurchaseBtn;

  @NonNull
  public final FrameLayout netsQrBtn;

  @NonNull
  public final TextView onlinePayStatusTv;

  @NonNull
  public final LinearLayout sectionOnline;

  @NonNull
  public final LinearLayout sectionTerminal;

  @NonNull
  public final FrameLayout wechatBtn;

  @NonNull
  public final TextView wechatLabel;

  @NonNull
  public final TextView yingshouTv;

  @NonNull
  public final TextView youhuiTv;

  @NonNull
  public final TextView zhifuBtn;

  /**
   * Private, so the only way to get an instance is through bind, which checks each view for null
   * before passing it here.
   */
  private ActivityPaymentPatternBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout alipayBtn, @NonNull TextView alipayLabel,
      @NonNull IncludeScoAppHeaderBinding appHeader, @NonNull LinearLayout btnNetsConfig,
      @NonNull LinearLayout btnPayVisibilityConfig, @NonNull TextView daifuTv,
      @NonNull LinearLayout gatewayPayRows, @NonNull TextView huiyuandikouTv,
      @NonNull FrameLayout netsCcBtn, @NonNull FrameLayout netsPurchaseBtn,
      @NonNull FrameLayout netsQrBtn, @NonNull TextView onlinePayStatusTv,
      @NonNull LinearLayout sectionOnline, @NonNull LinearLayout sectionTerminal,
      @NonNull FrameLayout wechatBtn, @NonNull TextView wechatLabel, @NonNull TextView yingshouTv,
      @NonNull TextView youhuiTv, @NonNull TextView zhifuBtn) {
    this.rootView = rootView;
    this.alipayBtn = alipayBtn;
    this.alipayLabel = alipayLabel;
    this.appHeader = appHeader;
    this.btnNetsConfig = btnNetsConfig;
    this.btnPayVisibilityConfig = btnPayVisibilityConfig;
    this.daifuTv = daifuTv;
    this.gatewayPayRows = gatewayPayRows;
    this.huiyuandikouTv = huiyuandikouTv;
    this.netsCcBtn = netsCcBtn;
    this.netsPurchaseBtn = netsPurchaseBtn;
    this.netsQrBtn = netsQrBtn;
    this.onlinePayStatusTv = onlinePayStatusTv;
    this.sectionOnline = sectionOnline;
    this.sectionTerminal = sectionTerminal;
    this.wechatBtn = wechatBtn;
    this.wechatLabel = wechatLabel;
    this.yingshouTv = yingshouTv;
    this.youhuiTv = youhuiTv;
    this.zhifuBtn = zhifuBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_ attributes on the root element are not applied to any
   * container until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityPaymentPatternBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentPatternBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent; a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_payment_pattern, parent, false);
    // Adding happens before bind runs, so the view is already inside parent even if bind then
    // throws for a missing ID.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentPatternBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up at each step, so after a break it names exactly the view that
    // was not found.
    int id;
    // Each lookup breaks out of this block on its first null; since the success path returns
    // inside it, the code after the block runs only for a missing view.
    missingId: {
      id = R.id.alipay_btn;
      // findChildViewById searches the descendants of rootView and is generic, so the assignment
      // casts the result; a view with this ID but a different type would fail with
      // ClassCastException, not the missing-view error.
      FrameLayout alipayBtn = ViewBindings.findChildViewById(rootView, id);
      if (alipayBtn == null) {
        break missingId;
      }

      id = R.id.alipay_label;
      TextView alipayLabel = ViewBindings.findChildViewById(rootView, id);
      if (alipayLabel == null) {
        break missingId;
      }

      id = R.id.app_header;
      // The header is looked up as a plain View because it is passed on whole to
      // IncludeScoAppHeaderBinding.bind on the next step.
      View appHeader = ViewBindings.findChildViewById(rootView, id);
      if (appHeader == null) {
        break missingId;
      }
      IncludeScoAppHeaderBinding binding_appHeader = IncludeScoAppHeaderBinding.bind(appHeader);

      id = R.id.btn_nets_config;
      LinearLayout btnNetsConfig = ViewBindings.findChildViewById(rootView, id);
      if (btnNetsConfig == null) {
        break missingId;
      }

      id = R.id.btn_pay_visibility_config;
      LinearLayout btnPayVisibilityConfig = ViewBindings.findChildViewById(rootView, id);
      if (btnPayVisibilityConfig == null) {
        break missingId;
      }

      id = R.id.daifu_tv;
      TextView daifuTv = ViewBindings.findChildViewById(rootView, id);
      if (daifuTv == null) {
        break missingId;
      }

      id = R.id.gateway_pay_rows;
      LinearLayout gatewayPayRows = ViewBindings.findChildViewById(rootView, id);
      if (gatewayPayRows == null) {
        break missingId;
      }

      id = R.id.huiyuandikou_tv;
      TextView huiyuandikouTv = ViewBindings.findChildViewById(rootView, id);
      if (huiyuandikouTv == null) {
        break missingId;
      }

      id = R.id.nets_cc_btn;
      FrameLayout netsCcBtn = ViewBindings.findChildViewById(rootView, id);
      if (netsCcBtn == null) {
        break missingId;
      }

      id = R.id.nets_purchase_btn;
      FrameLayout netsPurchaseBtn = ViewBindings.findChildViewById(rootView, id);
      if (netsPurchaseBtn == null) {
        break missingId;
      }

      id = R.id.nets_qr_btn;
      FrameLayout netsQrBtn = ViewBindings.findChildViewById(rootView, id);
      if (netsQrBtn == null) {
        break missingId;
      }

      id = R.id.online_pay_status_tv;
      TextView onlinePayStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (onlinePayStatusTv == null) {
        break missingId;
      }

      id = R.id.section_online;
      LinearLayout sectionOnline = ViewBindings.findChildViewById(rootView, id);
      if (sectionOnline == null) {
        break missingId;
      }

      id = R.id.section_terminal;
      LinearLayout sectionTerminal = ViewBindings.findChildViewById(rootView, id);
      if (sectionTerminal == null) {
        break missingId;
      }

      id = R.id.wechat_btn;
      FrameLayout wechatBtn = ViewBindings.findChildViewById(rootView, id);
      if (wechatBtn == null) {
        break missingId;
      }

      id = R.id.wechat_label;
      TextView wechatLabel = ViewBindings.findChildViewById(rootView, id);
      if (wechatLabel == null) {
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

      id = R.id.zhifu_btn;
      TextView zhifuBtn = ViewBindings.findChildViewById(rootView, id);
      if (zhifuBtn == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups found a view; the arguments must follow the
      // constructor's parameter order, as every slot of the same type would accept a swapped view.
      return new ActivityPaymentPatternBinding((LinearLayout) rootView, alipayBtn, alipayLabel,
          binding_appHeader, btnNetsConfig, btnPayVisibilityConfig, daifuTv, gatewayPayRows,
          huiyuandikouTv, netsCcBtn, netsPurchaseBtn, netsQrBtn, onlinePayStatusTv, sectionOnline,
          sectionTerminal, wechatBtn, wechatLabel, yingshouTv, youhuiTv, zhifuBtn);
    }
    // getResourceName returns the full package:type/entry form, so a missing zhifu_btn is reported
    // with a name ending in id/zhifu_btn.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so bind and both inflate methods never hand back a partial
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
