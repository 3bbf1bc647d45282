/*
 * Runs a self-checkout payment screen. It shows the amounts of the CheckoutBean passed in the
 * intent and lets the user pick a payment tile: one of five fixed tiles, or a gateway tile built
 * from methods that CheckoutMethodsLoader returns. On confirm it takes one of three paths: legacy
 * scan types go to ScanPayActivity, NETS terminal types send a command to an ECR terminal on a
 * background thread, and gateway types post to shop/pay/init and then show a QR through
 * KioskGatewayPayManager. A successful terminal or gateway payment fills in the bean and submits
 * the order, then opens PaymentCompletionActivity and finishes. Which tiles are visible comes from
 * one SharedPreferences file, which a multi-choice dialog edits.
 */
package com.lanvavia.uhmsco.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.BuildBean;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.app.BaseActivity;
import com.lanvavia.uhmsco.bean.CheckoutBean;
import com.lanvavia.uhmsco.bean.CheckoutPaymentMethod;
import com.lanvavia.uhmsco.databinding.ActivityPaymentPatternBinding;
import com.lanvavia.uhmsco.http.OkHttpUtil;
import com.lanvavia.uhmsco.http.POSApiSerview;
import com.lanvavia.uhmsco.payment.CheckoutMethodsLoader;
import com.lanvavia.uhmsco.payment.CheckoutSubmitHelper;
import com.lanvavia.uhmsco.payment.KioskGatewayPayManager;
import com.lanvavia.uhmsco.popupwindow.DeleteShopPopupWindow;
import com.lanvavia.uhmsco.popupwindow.PosSettingPopupWindow;
import com.lanvavia.uhmsco.utils.ApiMessageUtils;
import com.lanvavia.uhmsco.utils.CheckoutPaymentSupport;
import com.lanvavia.uhmsco.utils.EcrSocketManager;
import com.lanvavia.uhmsco.utils.PayBrandUtils;
import com.lanvavia.uhmsco.utils.ShopLogoHelper;
import com.lanvavia.uhmsco.utils.TtsUtils;
import com.lanvavia.uhmsco.utils.UserUtils;
import com.lanvavia.uhmsco.utils.Utilis;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PaymentPatternActivity extends BaseActivity<ActivityPaymentPatternBinding> {

    /**
     * Checkout read from the "checkoutBean" extra and changed in place with pay type, amounts and
     * transaction ids before it is submitted. When it is null, initData stops early and confirm
     * only shows a toast.
     */
    private CheckoutBean bean;
    private TextToSpeech tts;
    /**
     * Holds either one of the PAY_ constants or a gateway channel code taken from a dynamic tile's
     * tag. Only selectPayType writes it.
     */
    private String selectedPayType = "wechat";
    /**
     * Loading dialog built once in initView and reused. Each payment step calls show() before its
     * network or terminal work and dismiss() in every outcome, and the same instance is handed to
     * CheckoutSubmitHelper.
     */
    private BuildBean loadingBean;
    /**
     * Stops one gateway payment from being completed twice. The first onPaid sets it, so later
     * onPaid calls are ignored and onFailed messages are suppressed. It is reset on cancel and
     * before each new QR display.
     */
    private boolean gatewayCheckoutFinalized;

    public static final String PAY_NETSP = "netsp";
    public static final String PAY_NETSQR = "netsqr";
    public static final String PAY_NETSCC = "netscc";
    public static final String PAY_WECHAT = "wechat";
    public static final String PAY_ALIPAY = "alipay";

    /**
     * Preference file for tile visibility. Fixed tiles use the PAY_ constants as keys, gateway
     * tiles use prefKeyForMethod, and a missing key counts as visible.
     */
    private static final String PREF_PAY_VISIBILITY = "checkout_pay_config";
    /**
     * Methods from the last successful load. Entry i matches dynamicPayTiles entry i, because
     * renderGatewayTiles adds one tile per method in list order, and applyPaymentVisibility
     * depends on that pairing.
     */
    private final List<CheckoutPaymentMethod> gatewayMethods = new ArrayList<>();
    private final List<View> dynamicPayTiles = new ArrayList<>();
    private CheckoutPaymentMethod selectedGatewayMethod;

    /**
     * One manager is reused for every terminal transaction, and its blocking executeCommand is
     * called only from the worker thread in startNetsTransaction.
     */
    private final EcrSocketManager netsManager = new EcrSocketManager();

    @Override
    protected ActivityPaymentPatternBinding getViewBinding(LayoutInflater inflater) {
        return ActivityPaymentPatternBinding.inflate(inflater);
    }

    @Override
    protected void initView() {
        configurePaymentHeader();
        // Built here once; later steps show and dismiss this same instance rather than creating
        // new dialogs.
        loadingBean = DialogUIUtils.showLoading(this, getString(R.string.sco_paying), true, true, false, false);
        gatewayCheckoutFinalized = false;
        // Binds the singleton manager to this screen. The detach call in onDestroy undoes it, so
        // the two must stay paired.
        KioskGatewayPayManager.getInstance().attach(this);

        // The init callback runs only after the engine starts, by which time the tts field is
        // assigned. The prompt is spoken only when init succeeded and the locale result is neither
        // missing data nor unsupported.
        tts = new TextToSpeech(this, status -> {
            if (status == TextToSpeech.SUCCESS) {
                int localeResult = TtsUtils.configureLocale(tts);
                if (localeResult != TextToSpeech.LANG_MISSING_DATA && localeResult != TextToSpeech.LANG_NOT_SUPPORTED) {
                    TtsUtils.applySettings(tts);
                    TtsUtils.speak(tts, getString(R.string.tts_select_payment));
                }
            }
        });

        // Each fixed tile passes its own constant and its own view, so the styling step can mark
        // exactly that view as selected.
        binding.netsPurchaseBtn.setOnClickListener(v -> selectPayType(PAY_NETSP, binding.netsPurchaseBtn));
        binding.netsQrBtn.setOnClickListener(v -> selectPayType(PAY_NETSQR, binding.netsQrBtn));
        binding.netsCcBtn.setOnClickListener(v -> selectPayType(PAY_NETSCC, binding.netsCcBtn));
        binding.wechatBtn.setOnClickListener(v -> selectPayType(PAY_WECHAT, binding.wechatBtn));
        binding.alipayBtn.setOnClickListener(v -> selectPayType(PAY_ALIPAY, binding.alipayBtn));

        binding.btnNetsConfig.setOnClickListener(v -> {
            new XPopup.Builder(this).asCustom(new PosSettingPopupWindow(this)).show();
        });

        // Opens a dialog that edits the visibility preferences and re-applies them on OK.
        binding.btnPayVisibilityConfig.setOnClickListener(v -> showPayConfigDialog());

        binding.zhifuBtn.setOnClickListener(v -> onConfirmPay());

        // 默认选中微信（逻辑选中）
        selectPayType(PAY_WECHAT, binding.wechatBtn);
        // The online section shows loading text until fetchCheckoutMethods reports success or
        // error.
        showOnlinePayLoading();
    }

    @Override
    protected void initData() {
        // If the extra is missing, no amounts are shown and methods are never fetched, so the
        // online section keeps its loading text.
        bean = (CheckoutBean) getIntent().getSerializableExtra("checkoutBean");
        if (bean == null) return;

        binding.yingshouTv.setText(bean.getTotal_amount());
        binding.daifuTv.setText(bean.getPay_fee());
        // Coupon and discount fall back to "0.00" when empty, while total and pay_fee are shown
        // exactly as sent.
        binding.huiyuandikouTv.setText(TextUtils.isEmpty(bean.getCoupon_fee()) ? "0.00" : bean.getCoupon_fee());
        binding.youhuiTv.setText(!TextUtils.isEmpty(bean.getDiscount_fee()) ? bean.getDiscount_fee() : "0.00");

        // Re-selects a pay type already stored on the bean. Gateway tiles usually don't exist yet
        // at this point, because methods are fetched on the next step.
        if (!TextUtils.isEmpty(bean.getPay_type())) {
            restoreSelection(bean.getPay_type());
        }
        fetchCheckoutMethods();
    }

    @Override
    protected void onDestroy() {
        KioskGatewayPayManager.getInstance().detach();
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    private void configurePaymentHeader() {
        binding.appHeader.headerBackInline.setVisibility(View.VISIBLE);
        binding.appHeader.headerModeSegment.setVisibility(View.GONE);
        binding.appHeader.headerNavActions.setVisibility(View.GONE);
        binding.appHeader.headerMetaRow.setVisibility(View.GONE);
        binding.appHeader.tvHeaderTitle.setText(R.string.sco_payment_method);
        binding.appHeader.tvHeaderSubtitle.setVisibility(View.GONE);
        ShopLogoHelper.loadInto(this, binding.appHeader.ivHeaderLogo);
    }

    /**
     * Validates the selection and amount, then routes by pay type. pay_fee must be a decimal
     * string such as "12.50", and an empty value, zero or a negative value all give the same
     * toast.
     */
    private void onConfirmPay() {
        if (bean == null || TextUtils.isEmpty(selectedPayType)) {
            Toast.makeText(this, R.string.sco_select_pay_method_first, Toast.LENGTH_SHORT).show();
            return;
        }
        bean.setPay_type(selectedPayType);

        String amountStr = bean.getPay_fee();
        if (TextUtils.isEmpty(amountStr)) {
            Toast.makeText(this, R.string.enter_valid_amount, Toast.LENGTH_SHORT).show();
            return;
        }

        BigDecimal amount = new BigDecimal(amountStr);
        if (amount.compareTo(BigDecimal.ZERO) <= 0) {
            Toast.makeText(this, R.string.enter_valid_amount, Toast.LENGTH_SHORT).show();
            return;
        }

        // The checks run in order: legacy scan first, then NETS terminal, then gateway online. A
        // type that matches none of them only shows a placeholder toast. Which types belong to
        // each group is decided by CheckoutPaymentSupport.
        if (CheckoutPaymentSupport.isLegacyScanType(selectedPayType)) {
            Intent intent = new Intent(this, ScanPayActivity.class);
            intent.putExtra("checkoutBean", bean);
            // The scan screen gets the bean with the pay type already set, and this screen stays
            // on the back stack.
            startActivity(intent);
        } else if (CheckoutPaymentSupport.isNetsTerminalType(selectedPayType)) {
            startNetsTransaction(selectedPayType);
        } else if (CheckoutPaymentSupport.isGatewayOnlineType(selectedPayType)) {
            startGatewayPaymentForSelected();
        } else {
            Toast.makeText(this, R.string.toast_pay_placeholder, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The only place the selection changes. It keeps selectedPayType, selectedGatewayMethod and
     * the bean's pay type in step, then restyles every tile.
     */
    private void selectPayType(String payType, View selectedView) {
        selectedPayType = payType;
        selectedGatewayMethod = CheckoutPaymentSupport.findGatewayMethod(gatewayMethods, payType);
        if (bean != null) {
            bean.setPay_type(payType);
        }
        applyAllTileStyles(selectedView);
    }

    /**
     * An unknown type first falls back to the WeChat tile. The loop below then moves the selection
     * to a dynamic tile whose tag equals the type, if one has been rendered.
     */
    private void restoreSelection(String payType) {
        switch (payType) {
            case PAY_NETSP:
                selectPayType(PAY_NETSP, binding.netsPurchaseBtn);
                break;
            case PAY_NETSQR:
                selectPayType(PAY_NETSQR, binding.netsQrBtn);
                break;
            case PAY_NETSCC:
                selectPayType(PAY_NETSCC, binding.netsCcBtn);
                break;
            case PAY_ALIPAY:
                selectPayType(PAY_ALIPAY, binding.alipayBtn);
                break;
            default:
                selectPayType(PAY_WECHAT, binding.wechatBtn);
                break;
        }
        for (View tile : dynamicPayTiles) {
            if (payType.equals(tile.getTag())) {
                selectPayType(payType, tile);
                break;
            }
        }
    }

    /**
     * Restyles all fixed and dynamic tiles. The selected one is found by comparing views by
     * identity, so passing a view that is not a tile leaves every tile unselected.
     */
    private void applyAllTileStyles(View selectedView) {
        applyTile(binding.netsPurchaseBtn, PAY_NETSP, selectedView);
        applyTile(binding.netsQrBtn, PAY_NETSQR, selectedView);
        applyTile(binding.netsCcBtn, PAY_NETSCC, selectedView);
        applyTile(binding.wechatBtn, PAY_WECHAT, selectedView);
        applyTile(binding.alipayBtn, PAY_ALIPAY, selectedView);
        for (View tile : dynamicPayTiles) {
            Object tag = tile.getTag();
            // A dynamic tile without a tag is styled as the empty type.
            String type = tag == null ? "" : tag.toString();
            PayBrandUtils.applyTileStyle(tile, tile.findViewWithTag("pay_label"), type,
                    tile == selectedView);
        }
    }

    private void applyTile(View tile, String payType, View selectedView) {
        PayBrandUtils.applyTileStyle(tile, findPayLabel(tile), payType, tile == selectedView);
    }

    /**
     * Returns the first TextView tagged "pay_label", searching the root and then each child
     * depth-first. Returns null when the root is null or nothing matches.
     */
    private android.widget.TextView findPayLabel(View root) {
        if (root == null) {
            return null;
        }
        android.widget.TextView label = root.findViewWithTag("pay_label");
        if (label != null) {
            return label;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.TextView nested = findPayLabel(group.getChildAt(i));
                if (nested != null) {
                    return nested;
                }
            }
        }
        return null;
    }

    /**
     * Checks the amount again, needs a configured ECR IP, and then talks to the terminal off the
     * UI thread. Only the worker thread blocks on the socket call.
     */
    private void startNetsTransaction(String type) {
        String amountStr = bean.getPay_fee();
        if (TextUtils.isEmpty(amountStr) || new BigDecimal(amountStr).compareTo(BigDecimal.ZERO) <= 0) {
            Toast.makeText(this, R.string.enter_valid_amount, Toast.LENGTH_SHORT).show();
            return;
        }

        String ip = UserUtils.getInstance().getEcrIp();
        if (TextUtils.isEmpty(ip)) {
            new DeleteShopPopupWindow(this, getString(R.string.nets_not_configured), true).show();
            return;
        }

        // Converts to whole cents by truncation. For example, "12.34" becomes 1234, and "12.345"
        // gives 1234.5, which intValue cuts to 1234.
        int amtCents = new BigDecimal(amountStr).multiply(new BigDecimal("100")).intValue();
        // The reference is "SCO" plus the epoch milliseconds. It is sent to the terminal and later
        // stored as the bean's transaction id.
        String refNum = "SCO" + System.currentTimeMillis();

        loadingBean.show();
        new Thread(() -> {
            byte[] cmd;
            switch (type) {
                case PAY_NETSP:
                    cmd = EcrSocketManager.netsPurchaseCommand(amtCents, refNum, false);
                    break;
                case PAY_NETSQR:
                    cmd = EcrSocketManager.netsPurchaseCommand(amtCents, refNum, true);
                    break;
                case PAY_NETSCC:
                    cmd = EcrSocketManager.creditCardSaleCommand(amtCents, refNum);
                    break;
                default:
                    // An unexpected type still closes the loading dialog on the UI thread before
                    // the worker ends.
                    runOnUiThread(() -> {
                        DialogUIUtils.dismiss(loadingBean);
                        Toast.makeText(this, getString(R.string.unknown_payment_type, type), Toast.LENGTH_SHORT).show();
                    });
                    return;
            }

            // Blocks until the terminal answers. The result map is read only for its
            // "ResponseCode" and "Error" entries.
            Map<String, String> result = netsManager.executeCommand(ip, UserUtils.getInstance().getEcrPort(), cmd);

            runOnUiThread(() -> {
                DialogUIUtils.dismiss(loadingBean);
                // Response code "00" is treated as approval. The bean is then recorded as paid in
                // full with no change, the whole terminal response is stored as JSON, and the
                // order is submitted.
                if ("00".equals(result.get("ResponseCode"))) {
                    bean.setPay_type(type);
                    bean.setPay_fee(amountStr);
                    bean.setAuthCode("");
                    bean.setTransaction_id(refNum);
                    bean.setNets_json(new Gson().toJson(result));
                    bean.setCash_price(amountStr);
                    bean.setCash_change("0.00");
                    Toast.makeText(this, R.string.nets_payment_success, Toast.LENGTH_SHORT).show();
                    submitCheckoutOrder();
                } else {
                    // The failure text uses the terminal's Error entry when present, otherwise a
                    // message formatted with the response code.
                    String errDetail = result.get("Error");
                    if (TextUtils.isEmpty(errDetail)) {
                        errDetail = getString(R.string.transaction_rejected_fmt, result.get("ResponseCode"));
                    }
                    new DeleteShopPopupWindow(this, getString(R.string.nets_payment_failed_fmt, errDetail), true).show();
                }
            });
        }).start();
    }

    /**
     * On success the list is replaced and tiles are rebuilt. On error only the fixed-tile
     * visibility is applied, and the online section shows the failure text, using a default
     * message when the loader's message is empty.
     */
    private void fetchCheckoutMethods() {
        CheckoutMethodsLoader.load(this, new CheckoutMethodsLoader.Callback() {
            @Override
            public void onLoaded(List<CheckoutPaymentMethod> methods) {
                applyGatewayMethods(methods);
            }

            @Override
            public void onError(String message) {
                applyPaymentVisibility();
                binding.sectionOnline.setVisibility(View.VISIBLE);
                binding.gatewayPayRows.setVisibility(View.GONE);
                binding.onlinePayStatusTv.setVisibility(View.VISIBLE);
                binding.onlinePayStatusTv.setText(getString(R.string.sco_online_pay_load_failed,
                        TextUtils.isEmpty(message) ? getString(R.string.checkout_response_error) : message));
            }
        });
    }

    private void showOnlinePayLoading() {
        binding.sectionOnline.setVisibility(View.VISIBLE);
        binding.gatewayPayRows.setVisibility(View.GONE);
        binding.onlinePayStatusTv.setVisibility(View.VISIBLE);
        binding.onlinePayStatusTv.setText(R.string.sco_online_pay_loading);
    }

    /**
     * A null list is treated as empty. Tiles are rendered before visibility is applied, because
     * applyPaymentVisibility indexes into dynamicPayTiles.
     */
    private void applyGatewayMethods(List<CheckoutPaymentMethod> methods) {
        gatewayMethods.clear();
        if (methods != null) {
            gatewayMethods.addAll(methods);
        }
        renderGatewayTiles();
        applyPaymentVisibility();
    }

    /**
     * Rebuilds every gateway tile from scratch into rows of three equal-weight tiles. For example,
     * 7 methods give rows of 3, 3 and 1, and the single tile in the last row stretches across the
     * full width because it is the only weighted child.
     */
    private void renderGatewayTiles() {
        binding.gatewayPayRows.removeAllViews();
        dynamicPayTiles.clear();
        binding.onlinePayStatusTv.setVisibility(View.GONE);
        binding.gatewayPayRows.setVisibility(View.VISIBLE);

        // With no methods, the online section stays visible to show the empty message instead of a
        // grid.
        if (gatewayMethods.isEmpty()) {
            binding.sectionOnline.setVisibility(View.VISIBLE);
            binding.gatewayPayRows.setVisibility(View.GONE);
            binding.onlinePayStatusTv.setVisibility(View.VISIBLE);
            binding.onlinePayStatusTv.setText(R.string.sco_online_pay_empty);
            return;
        }
        binding.sectionOnline.setVisibility(View.VISIBLE);

        int columns = 3;
        int tileHeight = getResources().getDimensionPixelSize(R.dimen.sco_pay_tile_compact_height);
        int tilePadding = getResources().getDimensionPixelSize(R.dimen.sco_spacing_xs);
        float labelSize = getResources().getDimension(R.dimen.sco_text_caption);
        int gapPx = getResources().getDimensionPixelSize(R.dimen.sco_pay_tile_gap);

        LinearLayout currentRow = null;
        int columnIndex = 0;
        for (CheckoutPaymentMethod method : gatewayMethods) {
            if (currentRow == null || columnIndex >= columns) {
                currentRow = new LinearLayout(this);
                currentRow.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only rows after the first get a top gap, and only tiles after the first in a row
                // get a start gap, so there are no gaps at the outer edges.
                if (binding.gatewayPayRows.getChildCount() > 0) {
                    rowLp.topMargin = gapPx;
                }
                currentRow.setLayoutParams(rowLp);
                binding.gatewayPayRows.addView(currentRow);
                columnIndex = 0;
            }

            FrameLayout tile = createGatewayTile(method, tileHeight, tilePadding, labelSize);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, tileHeight, 1f);
            if (columnIndex > 0) {
                lp.setMarginStart(gapPx);
            }
            tile.setLayoutParams(lp);
            currentRow.addView(tile);
            dynamicPayTiles.add(tile);
            columnIndex++;
        }
    }

    /**
     * The tile's tag is the channel code, which selectPayType, restoreSelection and
     * applyAllTileStyles all use as the pay type. The label carries the "pay_label" tag that the
     * styling code looks up.
     */
    private FrameLayout createGatewayTile(CheckoutPaymentMethod method, int height, int padding, float labelSize) {
        FrameLayout tile = new FrameLayout(this);
        tile.setMinimumHeight(height);
        tile.setTag(method.channelCode());

        LinearLayout inner = new LinearLayout(this);
        inner.setOrientation(LinearLayout.VERTICAL);
        inner.setGravity(Gravity.CENTER);
        inner.setPadding(padding, padding, padding, padding);
        tile.addView(inner, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        PayBrandUtils.createSelectedBadge(tile);

        TextView label = new TextView(this);
        label.setTag("pay_label");
        label.setText(method.displayName());
        label.setGravity(Gravity.CENTER);
        label.setMaxLines(2);
        label.setEllipsize(android.text.TextUtils.TruncateAt.END);
        // labelSize comes from getDimension and is already in pixels, so it is set with
        // COMPLEX_UNIT_PX to avoid scaling it twice.
        label.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, labelSize);
        label.setTypeface(label.getTypeface(), Typeface.BOLD);
        inner.addView(label);

        // Each new tile starts unselected; selection styling is applied later by
        // applyAllTileStyles.
        PayBrandUtils.applyTileStyle(tile, label, method.channelCode(), false);
        tile.setOnClickListener(v -> selectPayType(method.channelCode(), tile));
        return tile;
    }

    @SuppressWarnings("unused")
    private int dp(int value) {
        // Truncates dp times density. For example, 8 at density 2.75 gives 22.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * Runs the checks before a gateway init. The screen must be alive, a type must be selected,
     * the type must be a gateway type, and the amount must be positive. It returns silently while
     * the manager already has an active payment.
     */
    private void startGatewayPaymentForSelected() {
        if (!isActivityAlive()) {
            return;
        }
        if (bean == null || TextUtils.isEmpty(selectedPayType)) {
            Toast.makeText(this, R.string.sco_select_pay_method_first, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CheckoutPaymentSupport.isGatewayOnlineType(selectedPayType)) {
            return;
        }
        String amountStr = bean.getPay_fee();
        if (TextUtils.isEmpty(amountStr) || new BigDecimal(amountStr).compareTo(BigDecimal.ZERO) <= 0) {
            Toast.makeText(this, R.string.enter_valid_amount, Toast.LENGTH_SHORT).show();
            return;
        }

        if (KioskGatewayPayManager.getInstance().hasActivePayment()) {
            return;
        }
        startGatewayPayment(amountStr);
    }

    private void startGatewayPayment(String amountStr) {
        // A fast repeated click is dropped before the loading dialog or request starts.
        if (Utilis.isFastClick()) {
            return;
        }
        loadingBean.show();
        // The shop id is taken from the first shop entry held by UserUtils.
        String shopId = UserUtils.getInstance().getShopDataBean().getData().get(0).getShopuid();
        Map<String, String> params = new HashMap<>();
        params.put("shop_id", shopId);
        params.put("pay_type", selectedPayType);
        params.put("amount", amountStr);
        // Currency is sent only when the matched method has a default; otherwise the server
        // chooses.
        if (selectedGatewayMethod != null && !TextUtils.isEmpty(selectedGatewayMethod.default_currency)) {
            params.put("currency", selectedGatewayMethod.default_currency);
        }
        if (CheckoutPaymentSupport.shouldUseStripeInStoreScene(selectedPayType, selectedGatewayMethod, gatewayMethods)) {
            params.put("scene", "stripe_in_store");
        }

        // The callback may arrive off the main thread. Liveness is checked before posting and
        // again inside the posted runnable, because the screen can finish in between.
        OkHttpUtil.postFormAsync(POSApiSerview.POS_URL + "shop/pay/init", CheckoutMethodsLoader.authHeaders(),
                params, this, false, new OkHttpUtil.OkHttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (!isActivityAlive()) {
                            return;
                        }
                        runOnUiThread(() -> {
                            if (!isActivityAlive()) {
                                return;
                            }
                            handleGatewayInitResponse(result, amountStr);
                        });
                    }

                    @Override
                    public void onFailure(IOException e) {
                        runOnUiThread(() -> {
                            if (!isActivityAlive()) {
                                return;
                            }
                            DialogUIUtils.dismiss(loadingBean);
                            new DeleteShopPopupWindow(PaymentPatternActivity.this,
                                    getString(R.string.gateway_pay_init_failed, e.getMessage()), true).show();
                        });
                    }
                });
    }

    /**
     * Dismisses the loading dialog first and then checks the response in order: API success, a
     * data object, the immediate paid flag, a QR (native URL or content) and a non-empty
     * out_trade_no. Each failure, including a JSON parse exception, is shown through the same
     * gateway_pay_init_failed popup.
     */
    private void handleGatewayInitResponse(String result, String amountStr) {
        if (!isActivityAlive()) {
            return;
        }
        DialogUIUtils.dismiss(loadingBean);
        try {
            JSONObject json = new JSONObject(result);
            if (!ApiMessageUtils.isPosApiSuccess(json)) {
                String msg = json.optString("msg", getString(R.string.checkout_response_error));
                new DeleteShopPopupWindow(this,
                        getString(R.string.gateway_pay_init_failed, ApiMessageUtils.localize(this, msg)), true).show();
                return;
            }

            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                new DeleteShopPopupWindow(this,
                        getString(R.string.gateway_pay_init_failed, getString(R.string.checkout_response_error)), true).show();
                return;
            }

            // An already-paid response skips the QR entirely and goes straight to completion with
            // the returned ids.
            if (data.optBoolean("paid", false)) {
                completeGatewayCheckout(data.optString("out_trade_no", ""), data.optString("transaction_id", ""), amountStr);
                return;
            }

            String outTradeNo = data.optString("out_trade_no", "");
            CheckoutPaymentMethod method = selectedGatewayMethod;
            // Looks the method up again when none was matched at selection time, for example when
            // methods loaded after the selection was made.
            if (method == null) {
                method = CheckoutPaymentSupport.findGatewayMethod(gatewayMethods, selectedPayType);
            }
            CheckoutPaymentSupport.GatewayQrDisplay qrDisplay =
                    CheckoutPaymentSupport.resolveGatewayQrDisplay(data, method);
            if (TextUtils.isEmpty(qrDisplay.nativeQrUrl) && TextUtils.isEmpty(qrDisplay.qrContent)) {
                new DeleteShopPopupWindow(this,
                        getString(R.string.gateway_pay_init_failed, getString(R.string.gateway_pay_no_qr)), true).show();
                return;
            }
            if (TextUtils.isEmpty(outTradeNo)) {
                new DeleteShopPopupWindow(this,
                        getString(R.string.gateway_pay_init_failed, getString(R.string.checkout_response_error)), true).show();
                return;
            }

            // The channel label falls back to the raw pay type when no method matches. The total
            // label is the currency symbol resource followed by the amount, such as the symbol
            // plus "12.50".
            String channelLabel = method != null ? method.displayName() : selectedPayType;
            String totalLabel = getString(R.string.currency_symbol) + amountStr;
            gatewayCheckoutFinalized = false;
            KioskGatewayPayManager.getInstance().showGatewayPayment(channelLabel, totalLabel,
                    qrDisplay.qrContent, qrDisplay.nativeQrUrl, outTradeNo, new KioskGatewayPayManager.Listener() {
                @Override
                public void onPaid(String outTradeNo, String transactionId) {
                    if (gatewayCheckoutFinalized) {
                        return;
                    }
                    gatewayCheckoutFinalized = true;
                    completeGatewayCheckout(outTradeNo, transactionId, amountStr);
                }

                @Override
                public void onFailed(String message) {
                    // Failure popups appear only while the payment is not yet finalized and the
                    // screen is alive.
                    if (!gatewayCheckoutFinalized && isActivityAlive()) {
                        new DeleteShopPopupWindow(PaymentPatternActivity.this, message, true).show();
                    }
                }

                @Override
                public void onCancelled() {
                    // Cancelling clears the flag, so a later QR for a new attempt can still
                    // complete.
                    gatewayCheckoutFinalized = false;
                }
            });
        } catch (Exception e) {
            new DeleteShopPopupWindow(this,
                    getString(R.string.gateway_pay_init_failed, e.getMessage()), true).show();
        }
    }

    /**
     * Records a gateway payment as paid in full: cash price equals the amount, change is "0.00"
     * and the auth code is empty. It stores the gateway's out_trade_no and transaction id, then
     * submits. The pay type is read from selectedPayType at call time.
     */
    private void completeGatewayCheckout(String outTradeNo, String transactionId, String amountStr) {
        bean.setPay_type(selectedPayType);
        bean.setPay_fee(amountStr);
        bean.setCash_price(amountStr);
        bean.setCash_change("0.00");
        bean.setAuthCode("");
        bean.setOutTradeNo(outTradeNo);
        bean.setTransaction_id(transactionId);
        submitCheckoutOrder();
    }

    private void submitCheckoutOrder() {
        // On success it opens the completion screen and finishes this one; the order id is not
        // used here. Failure handling stays inside the helper.
        CheckoutSubmitHelper.submitOrder(this, bean, loadingBean, orderId -> {
            if (!isActivityAlive()) {
                return;
            }
            startActivity(new Intent(PaymentPatternActivity.this, PaymentCompletionActivity.class));
            finish();
        });
    }

    private boolean isActivityAlive() {
        return !isFinishing() && !isDestroyed();
    }

    /**
     * Any key absent from the preferences counts as visible. The terminal section is hidden only
     * when all three NETS tiles are hidden; the WeChat and Alipay tiles affect no section here.
     */
    private void applyPaymentVisibility() {
        SharedPreferences prefs = getSharedPreferences(PREF_PAY_VISIBILITY, MODE_PRIVATE);
        binding.netsPurchaseBtn.setVisibility(prefs.getBoolean(PAY_NETSP, true) ? View.VISIBLE : View.GONE);
        binding.netsQrBtn.setVisibility(prefs.getBoolean(PAY_NETSQR, true) ? View.VISIBLE : View.GONE);
        binding.netsCcBtn.setVisibility(prefs.getBoolean(PAY_NETSCC, true) ? View.VISIBLE : View.GONE);
        binding.wechatBtn.setVisibility(prefs.getBoolean(PAY_WECHAT, true) ? View.VISIBLE : View.GONE);
        binding.alipayBtn.setVisibility(prefs.getBoolean(PAY_ALIPAY, true) ? View.VISIBLE : View.GONE);

        boolean terminalVisible = binding.netsPurchaseBtn.getVisibility() == View.VISIBLE
                || binding.netsQrBtn.getVisibility() == View.VISIBLE
                || binding.netsCcBtn.getVisibility() == View.VISIBLE;
        binding.sectionTerminal.setVisibility(terminalVisible ? View.VISIBLE : View.GONE);

        // The loop is bounded by the shorter of the two lists, so a method without a tile is
        // skipped instead of overrunning.
        for (int i = 0; i < gatewayMethods.size() && i < dynamicPayTiles.size(); i++) {
            CheckoutPaymentMethod method = gatewayMethods.get(i);
            boolean visible = prefs.getBoolean(CheckoutPaymentSupport.prefKeyForMethod(method), true);
            dynamicPayTiles.get(i).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        // The online section is changed only when methods exist, and it is hidden when every
        // gateway tile is hidden. With no methods, the empty or error message set elsewhere stays
        // visible.
        if (!gatewayMethods.isEmpty()) {
            boolean onlineVisible = false;
            for (View tile : dynamicPayTiles) {
                if (tile.getVisibility() == View.VISIBLE) {
                    onlineVisible = true;
                    break;
                }
            }
            binding.sectionOnline.setVisibility(onlineVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds parallel label and key lists, the five fixed tiles first and then one row per gateway
     * method, so two methods give seven rows. The checked array starts from the saved preferences
     * and is edited in place by the dialog. OK writes every key and re-applies visibility, while
     * cancel discards the edits.
     */
    private void showPayConfigDialog() {
        List<String> labels = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        labels.add(getString(R.string.nets_purchase));
        keys.add(PAY_NETSP);
        labels.add(getString(R.string.nets_qr_label));
        keys.add(PAY_NETSQR);
        labels.add(getString(R.string.nets_credit_card));
        keys.add(PAY_NETSCC);
        labels.add(getString(R.string.wechat));
        keys.add(PAY_WECHAT);
        labels.add(getString(R.string.alipay));
        keys.add(PAY_ALIPAY);
        for (CheckoutPaymentMethod method : gatewayMethods) {
            labels.add(method.displayName());
            keys.add(CheckoutPaymentSupport.prefKeyForMethod(method));
        }

        String[] items = labels.toArray(new String[0]);
        String[] keyArray = keys.toArray(new String[0]);
        boolean[] checked = new boolean[keyArray.length];
        SharedPreferences prefs = getSharedPreferences(PREF_PAY_VISIBILITY, MODE_PRIVATE);
        for (int i = 0; i < keyArray.length; i++) {
            checked[i] = prefs.getBoolean(keyArray[i], true);
        }

        new AlertDialog.Builder(this)
                .setTitle(R.string.sco_pay_visibility_config)
                .setMultiChoiceItems(items, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    SharedPreferences.Editor editor = prefs.edit();
                    for (int i = 0; i < keyArray.length; i++) {
                        editor.putBoolean(keyArray[i], checked[i]);
                    }
                    editor.apply();
                    applyPaymentVisibility();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
