/*
 * Gives typed, non-null references to the views of the select-shop activity layout. A caller
 * either inflates the layout through one of the two inflate overloads or passes an already
 * inflated root to bind. Both paths end in bind, which looks up each child id in a fixed order and
 * passes the results to the private constructor. If any id has no matching child, bind stops at
 * that id and throws NullPointerException naming the resource, so an instance only exists with
 * every field filled. The header include is wrapped in its own IncludeScoAppHeaderBinding, built
 * from the child found under the app_header id.
 */
package com.lanvavia.uhmsco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.view.CustomInputTextView;

/**
 * ViewBinding for {@code activity_select_shop.xml}.
 */
public final class ActivitySelectShopBinding implements ViewBinding {
    /**
     * The top view of the layout; bind casts the passed view to LinearLayout, so the layout's top
     * element must be one or binding fails with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each public field is final and set once by the constructor; code that hides a view must
     * still leave it in the layout, because bind requires every one of these ids to be present.
     */
    @NonNull
    public final TextView addGouwudai;

    /**
     * A nested binding rather than a plain view, so the header's own children are reached through
     * this object's fields.
     */
    @NonNull
    public final IncludeScoAppHeaderBinding appHeader;

    @NonNull
    public final TextView btnClearCart;

    @NonNull
    public final TextView btnConfirmBarcode;

    @NonNull
    public final TextView btnScanBarcode;

    @NonNull
    public final LinearLayout cartContentPanel;

    @NonNull
    public final LinearLayout cartPanelHeader;

    @NonNull
    public final RecyclerView catalogGoodsRv;

    @NonNull
    public final LinearLayout catalogPanelHeader;

    @NonNull
    public final RecyclerView categoryRv;

    @NonNull
    public final LinearLayout cateringCatalogPanel;

    @NonNull
    public final LinearLayout checkoutFooterPanel;

    @NonNull
    public final TextView floatingCartBadge;

    /**
     * Typed as FrameLayout, so the view at this id must be a FrameLayout or a subclass, or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final FrameLayout floatingCartBtn;

    @NonNull
    public final ImageView floatingCartIcon;

    @NonNull
    public final LinearLayout retailBarcodePanel;

    @NonNull
    public final LinearLayout saomiaoHintView;

    @NonNull
    public final TextView selectNum;

    @NonNull
    public final RecyclerView shopRv;

    /**
     * Uses the app's own CustomInputTextView class, so the layout must declare that class at this
     * id; a different view type makes the assignment in bind throw ClassCastException.
     */
    @NonNull
    public final CustomInputTextView tiaoxingmaEt;

    @NonNull
    public final EditText tiaoxingmaInput;

    @NonNull
    public final TextView tvCartHeaderSummary;

    @NonNull
    public final TextView tvCartHeaderTitle;

    @NonNull
    public final TextView tvCatalogAddedHint;

    @NonNull
    public final TextView tvCatalogHeaderSubtitle;

    @NonNull
    public final TextView tvCatalogHeaderTitle;

    @NonNull
    public final TextView tvCatalogItemCount;

    @NonNull
    public final TextView zhifuBtn;

    @NonNull
    public final TextView zongjiaTv;

    /**
     * Private, so instances come only from bind after every lookup has succeeded; it stores the
     * references in the same order bind passes them, and swapping two arguments of the same type
     * would silently wire the wrong views.
     */
    private ActivitySelectShopBinding(@NonNull LinearLayout rootView,
            @NonNull TextView addGouwudai,
            @NonNull IncludeScoAppHeaderBinding appHeader,
            @NonNull TextView btnClearCart,
            @NonNull TextView btnConfirmBarcode,
            @NonNull TextView btnScanBarcode,
            @NonNull LinearLayout cartContentPanel,
            @NonNull LinearLayout cartPanelHeader,
            @NonNull RecyclerView catalogGoodsRv,
            @NonNull LinearLayout catalogPanelHeader,
            @NonNull RecyclerView categoryRv,
            @NonNull LinearLayout cateringCatalogPanel,
            @NonNull LinearLayout checkoutFooterPanel,
            @NonNull TextView floatingCartBadge,
            @NonNull FrameLayout floatingCartBtn,
            @NonNull ImageView floatingCartIcon,
            @NonNull LinearLayout retailBarcodePanel,
            @NonNull LinearLayout saomiaoHintView,
            @NonNull TextView selectNum,
            @NonNull RecyclerView shopRv,
            @NonNull CustomInputTextView tiaoxingmaEt,
            @NonNull EditText tiaoxingmaInput,
            @NonNull TextView tvCartHeaderSummary,
            @NonNull TextView tvCartHeaderTitle,
            @NonNull TextView tvCatalogAddedHint,
            @NonNull TextView tvCatalogHeaderSubtitle,
            @NonNull TextView tvCatalogHeaderTitle,
            @NonNull TextView tvCatalogItemCount,
            @NonNull TextView zhifuBtn,
            @NonNull TextView zongjiaTv) {
        this.rootView = rootView;
        this.addGouwudai = addGouwudai;
        this.appHeader = appHeader;
        this.btnClearCart = btnClearCart;
        this.btnConfirmBarcode = btnConfirmBarcode;
        this.btnScanBarcode = btnScanBarcode;
        this.cartContentPanel = cartContentPanel;
        this.cartPanelHeader = cartPanelHeader;
        this.catalogGoodsRv = catalogGoodsRv;
        this.catalogPanelHeader = catalogPanelHeader;
        this.categoryRv = categoryRv;
        this.cateringCatalogPanel = cateringCatalogPanel;
        this.checkoutFooterPanel = checkoutFooterPanel;
        this.floatingCartBadge = floatingCartBadge;
        this.floatingCartBtn = floatingCartBtn;
        this.floatingCartIcon = floatingCartIcon;
        this.retailBarcodePanel = retailBarcodePanel;
        this.saomiaoHintView = saomiaoHintView;
        this.selectNum = selectNum;
        this.shopRv = shopRv;
        this.tiaoxingmaEt = tiaoxingmaEt;
        this.tiaoxingmaInput = tiaoxingmaInput;
        this.tvCartHeaderSummary = tvCartHeaderSummary;
        this.tvCartHeaderTitle = tvCartHeaderTitle;
        this.tvCatalogAddedHint = tvCatalogAddedHint;
        this.tvCatalogHeaderSubtitle = tvCatalogHeaderSubtitle;
        this.tvCatalogHeaderTitle = tvCatalogHeaderTitle;
        this.tvCatalogItemCount = tvCatalogItemCount;
        this.zhifuBtn = zhifuBtn;
        this.zongjiaTv = zongjiaTv;
    }

    /**
     * Narrows the View return type of the ViewBinding contract to LinearLayout, matching the cast
     * done in bind.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the inflated root gets no layout params from a parent and is not
     * attached anywhere.
     */
    @NonNull
    public static ActivitySelectShopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Both inflate overloads funnel into bind, so the missing-view check runs no matter how the
     * binding is created.
     */
    @NonNull
    public static ActivitySelectShopBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, so the parent, when given, only supplies layout
        // params; attaching is a separate step so the root can be returned and bound first.
        View root = inflater.inflate(R.layout.activity_select_shop, parent, false);
        if (attachToParent) {
            // The root is added only when attachToParent is true; with false the caller decides
            // where the root goes.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The variable id always holds the last id tried, so when a lookup returns null the labelled
     * block is left with id naming exactly the missing view.
     */
    @NonNull
    public static ActivitySelectShopBinding bind(@NonNull View rootView) {
        int id;
        // Labelled block used as a single exit: any break skips the return and falls through to
        // the error code below. For example, a layout lacking btn_scan_barcode stops after the
        // fifth lookup with id equal to R.id.btn_scan_barcode, and no later id is checked.
        missingId:
        {
            id = R.id.add_gouwudai;
            TextView addGouwudai = ViewBindings.findChildViewById(rootView, id);
            if (addGouwudai == null) {
                break missingId;
            }

            // The include is first checked for presence, so its absence is reported under
            // app_header itself.
            id = R.id.app_header;
            View appHeaderView = ViewBindings.findChildViewById(rootView, id);
            if (appHeaderView == null) {
                break missingId;
            }
            // Only after the null check is the nested binding built; it runs its own lookups on
            // the header subtree.
            IncludeScoAppHeaderBinding appHeader = IncludeScoAppHeaderBinding.bind(appHeaderView);

            id = R.id.btn_clear_cart;
            TextView btnClearCart = ViewBindings.findChildViewById(rootView, id);
            if (btnClearCart == null) {
                break missingId;
            }

            id = R.id.btn_confirm_barcode;
            TextView btnConfirmBarcode = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirmBarcode == null) {
                break missingId;
            }

            id = R.id.btn_scan_barcode;
            TextView btnScanBarcode = ViewBindings.findChildViewById(rootView, id);
            if (btnScanBarcode == null) {
                break missingId;
            }

            id = R.id.cart_content_panel;
            LinearLayout cartContentPanel = ViewBindings.findChildViewById(rootView, id);
            if (cartContentPanel == null) {
                break missingId;
            }

            id = R.id.cart_panel_header;
            LinearLayout cartPanelHeader = ViewBindings.findChildViewById(rootView, id);
            if (cartPanelHeader == null) {
                break missingId;
            }

            id = R.id.catalog_goods_rv;
            RecyclerView catalogGoodsRv = ViewBindings.findChildViewById(rootView, id);
            if (catalogGoodsRv == null) {
                break missingId;
            }

            id = R.id.catalog_panel_header;
            LinearLayout catalogPanelHeader = ViewBindings.findChildViewById(rootView, id);
            if (catalogPanelHeader == null) {
                break missingId;
            }

            id = R.id.category_rv;
            RecyclerView categoryRv = ViewBindings.findChildViewById(rootView, id);
            if (categoryRv == null) {
                break missingId;
            }

            id = R.id.catering_catalog_panel;
            LinearLayout cateringCatalogPanel = ViewBindings.findChildViewById(rootView, id);
            if (cateringCatalogPanel == null) {
                break missingId;
            }

            id = R.id.checkout_footer_panel;
            LinearLayout checkoutFooterPanel = ViewBindings.findChildViewById(rootView, id);
            if (checkoutFooterPanel == null) {
                break missingId;
            }

            id = R.id.floating_cart_badge;
            TextView floatingCartBadge = ViewBindings.findChildViewById(rootView, id);
            if (floatingCartBadge == null) {
                break missingId;
            }

            id = R.id.floating_cart_btn;
            FrameLayout floatingCartBtn = ViewBindings.findChildViewById(rootView, id);
            if (floatingCartBtn == null) {
                break missingId;
            }

            id = R.id.floating_cart_icon;
            ImageView floatingCartIcon = ViewBindings.findChildViewById(rootView, id);
            if (floatingCartIcon == null) {
                break missingId;
            }

            id = R.id.retail_barcode_panel;
            LinearLayout retailBarcodePanel = ViewBindings.findChildViewById(rootView, id);
            if (retailBarcodePanel == null) {
                break missingId;
            }

            id = R.id.saomiao_hint_view;
            LinearLayout saomiaoHintView = ViewBindings.findChildViewById(rootView, id);
            if (saomiaoHintView == null) {
                break missingId;
            }

            id = R.id.select_num;
            TextView selectNum = ViewBindings.findChildViewById(rootView, id);
            if (selectNum == null) {
                break missingId;
            }

            id = R.id.shop_rv;
            RecyclerView shopRv = ViewBindings.findChildViewById(rootView, id);
            if (shopRv == null) {
                break missingId;
            }

            id = R.id.tiaoxingma_et;
            CustomInputTextView tiaoxingmaEt = ViewBindings.findChildViewById(rootView, id);
            if (tiaoxingmaEt == null) {
                break missingId;
            }

            id = R.id.tiaoxingma_input;
            EditText tiaoxingmaInput = ViewBindings.findChildViewById(rootView, id);
            if (tiaoxingmaInput == null) {
                break missingId;
            }

            id = R.id.tv_cart_header_summary;
            TextView tvCartHeaderSummary = ViewBindings.findChildViewById(rootView, id);
            if (tvCartHeaderSummary == null) {
                break missingId;
            }

            id = R.id.tv_cart_header_title;
            TextView tvCartHeaderTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCartHeaderTitle == null) {
                break missingId;
            }

            id = R.id.tv_catalog_added_hint;
            TextView tvCatalogAddedHint = ViewBindings.findChildViewById(rootView, id);
            if (tvCatalogAddedHint == null) {
                break missingId;
            }

            id = R.id.tv_catalog_header_subtitle;
            TextView tvCatalogHeaderSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCatalogHeaderSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_catalog_header_title;
            TextView tvCatalogHeaderTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCatalogHeaderTitle == null) {
                break missingId;
            }

            id = R.id.tv_catalog_item_count;
            TextView tvCatalogItemCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCatalogItemCount == null) {
                break missingId;
            }

            id = R.id.zhifu_btn;
            TextView zhifuBtn = ViewBindings.findChildViewById(rootView, id);
            if (zhifuBtn == null) {
                break missingId;
            }

            id = R.id.zongjia_tv;
            TextView zongjiaTv = ViewBindings.findChildViewById(rootView, id);
            if (zongjiaTv == null) {
                break missingId;
            }

            // Reached only when all lookups succeeded; the root cast comes last, so a root that is
            // not a LinearLayout fails only after every id has been found.
            return new ActivitySelectShopBinding((LinearLayout) rootView, addGouwudai, appHeader,
                    btnClearCart, btnConfirmBarcode, btnScanBarcode, cartContentPanel,
                    cartPanelHeader, catalogGoodsRv, catalogPanelHeader, categoryRv,
                    cateringCatalogPanel, checkoutFooterPanel, floatingCartBadge, floatingCartBtn,
                    floatingCartIcon, retailBarcodePanel, saomiaoHintView, selectNum, shopRv,
                    tiaoxingmaEt, tiaoxingmaInput, tvCartHeaderSummary, tvCartHeaderTitle,
                    tvCatalogAddedHint, tvCatalogHeaderSubtitle, tvCatalogHeaderTitle,
                    tvCatalogItemCount, zhifuBtn, zongjiaTv);
        }
        // getResourceName turns the numeric id into its full package:type/name form for the
        // message; it throws Resources.NotFoundException if the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException signals that the layout and these fields disagree, for example
        // after an id is renamed or removed in the XML.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
