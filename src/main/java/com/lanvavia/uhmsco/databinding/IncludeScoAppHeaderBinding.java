/*
 * Gives typed access to the include_sco_app_header layout: twenty child views as final fields,
 * plus one nested IncludeScoBackButtonBinding for the block under sco_back_btn. Inflation builds
 * the tree from R.layout.include_sco_app_header and passes its root to bind. bind looks up each id
 * in turn, wraps the sco_back_btn view by calling IncludeScoBackButtonBinding.bind, casts the root
 * to LinearLayout and builds the object. Any missing id aborts with a NullPointerException that
 * names it, so a partly filled binding is never returned. bind also accepts a header root obtained
 * some other way, as long as that root is a LinearLayout holding every id.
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
 * Each field is fixed at construction and non-null, because bind checks every view before
 * constructing. Several fields are containers rather than widgets: btnLanguage, btnLogout,
 * huiyuanName and shuaxinBtn are LinearLayouts, not Buttons. On those, only View and ViewGroup
 * methods such as setOnClickListener apply.
 */
public final class IncludeScoAppHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnLanguage;

  @NonNull
  public final LinearLayout btnLogout;

  @NonNull
  public final FrameLayout headerBackInline;

  @NonNull
  public final LinearLayout headerMetaRow;

  @NonNull
  public final LinearLayout headerModeSegment;

  @NonNull
  public final LinearLayout headerNavActions;

  @NonNull
  public final LinearLayout headerTextBlock;

  @NonNull
  public final LinearLayout headerTopRow;

  @NonNull
  public final LinearLayout huiyuanName;

  @NonNull
  public final ImageView ivHeaderLogo;

  @NonNull
  public final TextView modeCateringBtn;

  @NonNull
  public final TextView modeRetailBtn;

  /**
   * Holds a binding, not a view. The view itself is scoBackBtn.getRoot(), a LinearLayout. The
   * nested class exposes no child views, so getRoot is all it offers.
   */
  @NonNull
  public final IncludeScoBackButtonBinding scoBackBtn;

  @NonNull
  public final TextView shopName;

  @NonNull
  public final LinearLayout shuaxinBtn;

  @NonNull
  public final TextView tvBtnLanguage;

  @NonNull
  public final TextView tvHeaderEyebrow;

  @NonNull
  public final TextView tvHeaderMeta;

  @NonNull
  public final TextView tvHeaderSubtitle;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvHuiyuanName;

  /**
   * Receives the back-button block as an already built binding, not as a raw view. The
   * LinearLayout cast for that block has therefore already happened in bind.
   */
  private IncludeScoAppHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnLanguage, @NonNull LinearLayout btnLogout,
      @NonNull FrameLayout headerBackInline, @NonNull LinearLayout headerMetaRow,
      @NonNull LinearLayout headerModeSegment, @NonNull LinearLayout headerNavActions,
      @NonNull LinearLayout headerTextBlock, @NonNull LinearLayout headerTopRow,
      @NonNull LinearLayout huiyuanName, @NonNull ImageView ivHeaderLogo,
      @NonNull TextView modeCateringBtn, @NonNull TextView modeRetailBtn,
      @NonNull IncludeScoBackButtonBinding scoBackBtn, @NonNull TextView shopName,
      @NonNull LinearLayout shuaxinBtn, @NonNull TextView tvBtnLanguage,
      @NonNull TextView tvHeaderEyebrow, @NonNull TextView tvHeaderMeta,
      @NonNull TextView tvHeaderSubtitle, @NonNull TextView tvHeaderTitle,
      @NonNull TextView tvHuiyuanName) {
    this.rootView = rootView;
    this.btnLanguage = btnLanguage;
    this.btnLogout = btnLogout;
    this.headerBackInline = headerBackInline;
    this.headerMetaRow = headerMetaRow;
    this.headerModeSegment = headerModeSegment;
    this.headerNavActions = headerNavActions;
    this.headerTextBlock = headerTextBlock;
    this.headerTopRow = headerTopRow;
    this.huiyuanName = huiyuanName;
    this.ivHeaderLogo = ivHeaderLogo;
    this.modeCateringBtn = modeCateringBtn;
    this.modeRetailBtn = modeRetailBtn;
    this.scoBackBtn = scoBackBtn;
    this.shopName = shopName;
    this.shuaxinBtn = shuaxinBtn;
    this.tvBtnLanguage = tvBtnLanguage;
    this.tvHeaderEyebrow = tvHeaderEyebrow;
    this.tvHeaderMeta = tvHeaderMeta;
    this.tvHeaderSubtitle = tvHeaderSubtitle;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvHuiyuanName = tvHuiyuanName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeScoAppHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the header root is returned detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeScoAppHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to inflate, so that bind receives the header root rather than
    // the parent. A true attachToParent with a null parent throws NullPointerException on the next
    // line.
    View root = inflater.inflate(R.layout.include_sco_app_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeScoAppHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // The order of checks decides which id is reported when several are missing: btn_language is
    // checked first and tv_huiyuan_name last.
    missingId: {
      id = R.id.btn_language;
      LinearLayout btnLanguage = ViewBindings.findChildViewById(rootView, id);
      if (btnLanguage == null) {
        break missingId;
      }

      id = R.id.btn_logout;
      LinearLayout btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.header_back_inline;
      FrameLayout headerBackInline = ViewBindings.findChildViewById(rootView, id);
      if (headerBackInline == null) {
        break missingId;
      }

      id = R.id.header_meta_row;
      LinearLayout headerMetaRow = ViewBindings.findChildViewById(rootView, id);
      if (headerMetaRow == null) {
        break missingId;
      }

      id = R.id.header_mode_segment;
      LinearLayout headerModeSegment = ViewBindings.findChildViewById(rootView, id);
      if (headerModeSegment == null) {
        break missingId;
      }

      id = R.id.header_nav_actions;
      LinearLayout headerNavActions = ViewBindings.findChildViewById(rootView, id);
      if (headerNavActions == null) {
        break missingId;
      }

      id = R.id.header_text_block;
      LinearLayout headerTextBlock = ViewBindings.findChildViewById(rootView, id);
      if (headerTextBlock == null) {
        break missingId;
      }

      id = R.id.header_top_row;
      LinearLayout headerTopRow = ViewBindings.findChildViewById(rootView, id);
      if (headerTopRow == null) {
        break missingId;
      }

      id = R.id.huiyuan_name;
      LinearLayout huiyuanName = ViewBindings.findChildViewById(rootView, id);
      if (huiyuanName == null) {
        break missingId;
      }

      id = R.id.iv_header_logo;
      ImageView ivHeaderLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderLogo == null) {
        break missingId;
      }

      id = R.id.mode_catering_btn;
      TextView modeCateringBtn = ViewBindings.findChildViewById(rootView, id);
      if (modeCateringBtn == null) {
        break missingId;
      }

      id = R.id.mode_retail_btn;
      TextView modeRetailBtn = ViewBindings.findChildViewById(rootView, id);
      if (modeRetailBtn == null) {
        break missingId;
      }

      id = R.id.sco_back_btn;
      // Found as a plain View, because only the nested bind below fixes its type. If the view is
      // not a LinearLayout, that bind throws ClassCastException rather than the missing-view
      // error.
      View scoBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (scoBackBtn == null) {
        break missingId;
      }
      // The nested binding is made before the remaining lookups. If one of those later fails, for
      // example shop_name, this object is dropped and the exception names the later id.
      IncludeScoBackButtonBinding binding_scoBackBtn = IncludeScoBackButtonBinding.bind(scoBackBtn);

      id = R.id.shop_name;
      TextView shopName = ViewBindings.findChildViewById(rootView, id);
      if (shopName == null) {
        break missingId;
      }

      id = R.id.shuaxin_btn;
      LinearLayout shuaxinBtn = ViewBindings.findChildViewById(rootView, id);
      if (shuaxinBtn == null) {
        break missingId;
      }

      id = R.id.tv_btn_language;
      TextView tvBtnLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnLanguage == null) {
        break missingId;
      }

      id = R.id.tv_header_eyebrow;
      TextView tvHeaderEyebrow = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderEyebrow == null) {
        break missingId;
      }

      id = R.id.tv_header_meta;
      TextView tvHeaderMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderMeta == null) {
        break missingId;
      }

      id = R.id.tv_header_subtitle;
      TextView tvHeaderSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_header_title;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tv_huiyuan_name;
      TextView tvHuiyuanName = ViewBindings.findChildViewById(rootView, id);
      if (tvHuiyuanName == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups pass. The root cast comes last, so a root that
      // is not a LinearLayout is reported only once every child has been found.
      return new IncludeScoAppHeaderBinding((LinearLayout) rootView, btnLanguage, btnLogout,
          headerBackInline, headerMetaRow, headerModeSegment, headerNavActions, headerTextBlock,
          headerTopRow, huiyuanName, ivHeaderLogo, modeCateringBtn, modeRetailBtn,
          binding_scoBackBtn, shopName, shuaxinBtn, tvBtnLanguage, tvHeaderEyebrow, tvHeaderMeta,
          tvHeaderSubtitle, tvHeaderTitle, tvHuiyuanName);
    }
    // id still holds the lookup that failed, e.g. "Missing required view with ID:
    // com.lanvavia.uhmsco:id/shop_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
