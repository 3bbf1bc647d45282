/*
 * Sorts payment channel codes into offline, NETS terminal, legacy scan, built-in and online
 * gateway groups, merges gateway payment method lists, and decides how a gateway's QR code is
 * shown. The public type checks trim and lowercase the code first, while the list filters use
 * channelCode() as returned. mergeGatewayMethods runs appendUnique over both lists and then
 * filters with shouldSkipFromDynamicList. findGatewayMethod and the in-store type set decide
 * whether a channel uses the Stripe in-store scene. resolveGatewayQrDisplay turns a gateway
 * response into either an image URL or text to encode.
 */
package com.lanvavia.uhmsco.utils;

import android.text.TextUtils;

import com.lanvavia.uhmsco.bean.CheckoutPaymentMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 支付渠道分类与网关支付方式合并、二维码展示解析。
 */
public final class CheckoutPaymentSupport {
    /**
     * The four exclusion sets share no codes with one another.
     */
    private static final Set<String> OFFLINE = new HashSet<>(Arrays.asList("cash", "wallet", "member"));
    private static final Set<String> NETS_TERMINAL = new HashSet<>(
            Arrays.asList("netsp", "netsqr", "netscc", "nets", "nets_pos"));
    private static final Set<String> LEGACY_SCAN = new HashSet<>(
            Arrays.asList("wechat", "alipay", "wechat_scan"));
    private static final Set<String> OTHER_BUILTIN = new HashSet<>(
            Arrays.asList("yeahpay", "yeahpay_pos", "order_later"));

    /**
     * These codes get the in-store scene even without gateway flags. "wechat_scan" is also in
     * LEGACY_SCAN, so it is left out of the dynamic list yet still counts here.
     */
    private static final Set<String> STRIPE_IN_STORE_TYPES = new HashSet<>(Arrays.asList(
            "paynow",
            "grabpay",
            "applepay",
            "googlepay",
            "samsungpay",
            "promptpay",
            "duitnow",
            "alipay_hk",
            "wechat_scan",
            "stripe_in_store_checkout",
            "truemoney",
            "tng"
    ));

    private CheckoutPaymentSupport() {
    }

    public static boolean isNetsTerminalType(String type) {
        return NETS_TERMINAL.contains(normalize(type));
    }

    public static boolean isLegacyScanType(String type) {
        return LEGACY_SCAN.contains(normalize(type));
    }

    /** 非线下、非 NETS 终端、非内置、非旧版扫码的类型视为在线网关支付。 */
    public static boolean isGatewayOnlineType(String type) {
        // Any non-empty code outside the four sets counts as online, including unknown codes; "
        // NETS " normalizes to "nets" and returns false.
        String t = normalize(type);
        if (TextUtils.isEmpty(t)) return false;
        if (OFFLINE.contains(t)) return false;
        if (NETS_TERMINAL.contains(t)) return false;
        if (OTHER_BUILTIN.contains(t)) return false;
        if (LEGACY_SCAN.contains(t)) return false;
        return true;
    }

    /** Skip not-ready, offline, scan, built-in and integrated terminal entries. */
    public static boolean shouldSkipFromDynamicList(CheckoutPaymentMethod method) {
        if (method == null || !method.ready) {
            return true;
        }
        // The code is compared as channelCode() returns it, with no normalize() call here, unlike
        // isGatewayOnlineType.
        String code = method.channelCode();
        if (TextUtils.isEmpty(code)) {
            return true;
        }
        if (OFFLINE.contains(code)) {
            return true;
        }
        if (NETS_TERMINAL.contains(code)) {
            return true;
        }
        if (LEGACY_SCAN.contains(code)) {
            return true;
        }
        if (OTHER_BUILTIN.contains(code)) {
            return true;
        }
        return false;
    }

    public static List<CheckoutPaymentMethod> mergeGatewayMethods(
            List<CheckoutPaymentMethod> fromMaster,
            List<CheckoutPaymentMethod> fromLegacy) {
        // LinkedHashMap keeps first-seen order: master entries come first, and a legacy entry that
        // replaces one by put keeps that entry's position.
        Map<String, CheckoutPaymentMethod> byCode = new LinkedHashMap<>();
        appendUnique(byCode, fromMaster, false);
        // Filtering runs after merging, so a not-ready legacy entry that replaced a ready master
        // entry removes that code from the result.
        appendUnique(byCode, fromLegacy, true);
        List<CheckoutPaymentMethod> out = new ArrayList<>();
        for (CheckoutPaymentMethod m : byCode.values()) {
            if (!shouldSkipFromDynamicList(m)) {
                out.add(m);
            }
        }
        return out;
    }

    public static CheckoutPaymentMethod findGatewayMethod(
            List<CheckoutPaymentMethod> methods,
            String channelCode) {
        // The lookup code is normalized but each channelCode() is compared unchanged; the first
        // match wins.
        String code = normalize(channelCode);
        if (TextUtils.isEmpty(code) || methods == null) {
            return null;
        }
        for (CheckoutPaymentMethod m : methods) {
            if (m != null && code.equals(m.channelCode())) {
                return m;
            }
        }
        return null;
    }

    /** 支付方式标记为 Stripe 内场或配置了二维码模式，或类型本身属于内场类型时为真。 */
    public static boolean shouldUseStripeInStoreScene(
            String channelCode,
            CheckoutPaymentMethod gwMethod,
            List<CheckoutPaymentMethod> methods) {
        // An explicit gwMethod takes precedence over the list lookup. Without flags or a match,
        // only the static type set decides: for example "PayNow" normalizes to "paynow" and
        // returns true.
        CheckoutPaymentMethod gw = gwMethod != null ? gwMethod : findGatewayMethod(methods, channelCode);
        if (gw != null) {
            if (gw.stripe_in_store) {
                return true;
            }
            if (!TextUtils.isEmpty(gw.in_store_qr_mode)) {
                return true;
            }
        }
        return isStripeInStorePayType(channelCode);
    }

    public static boolean isStripeInStorePayType(String type) {
        return STRIPE_IN_STORE_TYPES.contains(normalize(type));
    }

    /** 解析网关响应：优先 {@code display_mode}+{@code qr_code_url}，否则跳转 URL 二维码。 */
    public static GatewayQrDisplay resolveGatewayQrDisplay(
            org.json.JSONObject data,
            CheckoutPaymentMethod gwMethod) {
        // Null data gives a display with both fields empty.
        if (data == null) {
            return new GatewayQrDisplay("", "");
        }
        String qr = data.optString("qr_code_url", "");
        String redirectUrl = data.optString("redirect_url", "");
        String checkoutUrl = data.optString("checkout_url", "");
        String payUrl = data.optString("pay_url", "");
        String displayMode = data.optString("display_mode", "");
        // The method's configured mode applies only when the response carries no display_mode.
        if (TextUtils.isEmpty(displayMode) && gwMethod != null && gwMethod.in_store_qr_mode != null) {
            displayMode = gwMethod.in_store_qr_mode.trim();
        }
        // Inference example: a qr_code_url ending in .png with no mode gives native_qr, and an
        // empty qr with only checkout_url gives redirect_qr. pay_url alone leaves the mode empty
        // but still reaches the content branch.
        if (TextUtils.isEmpty(displayMode)) {
            if (!TextUtils.isEmpty(qr) && looksLikeNativeQrImage(qr)) {
                displayMode = "native_qr";
            } else if (!TextUtils.isEmpty(redirectUrl)
                    || !TextUtils.isEmpty(checkoutUrl)
                    || !TextUtils.isEmpty(qr)) {
                displayMode = "redirect_qr";
            }
        }
        // native_qr needs a non-empty qr. Every other mode, including an unknown one, encodes the
        // first non-empty of the redirect, checkout, pay and QR URLs, or "" when all of them are
        // empty.
        if ("native_qr".equals(displayMode) && !TextUtils.isEmpty(qr)) {
            return new GatewayQrDisplay(qr, "");
        }
        String content = firstNonEmpty(redirectUrl, checkoutUrl, payUrl, qr);
        return new GatewayQrDisplay("", content);
    }

    /** 原生二维码图片地址，或用于生成二维码的跳转内容。 */
    public static final class GatewayQrDisplay {
        public final String nativeQrUrl;
        public final String qrContent;

        /**
         * Nulls are stored as empty strings; each result from resolveGatewayQrDisplay has at most
         * one non-empty field.
         */
        GatewayQrDisplay(String nativeQrUrl, String qrContent) {
            this.nativeQrUrl = nativeQrUrl != null ? nativeQrUrl : "";
            this.qrContent = qrContent != null ? qrContent : "";
        }
    }

    public static String prefKeyForMethod(CheckoutPaymentMethod method) {
        // Requires a non-null method; the key is "gw_" plus the channel code as returned, such as
        // "gw_paynow".
        return "gw_" + method.channelCode();
    }

    private static boolean looksLikeNativeQrImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The data: prefix is checked case-sensitively on the original string; the later checks
        // use the lowercased one.
        if (url.startsWith("data:image/")) {
            return true;
        }
        String lower = url.toLowerCase(Locale.ROOT);
        if (lower.contains("image_url_png") || lower.contains("image_url_svg")) {
            return true;
        }
        if (lower.contains("stripe.com") && (lower.contains("/qr") || lower.contains("paynow")
                || lower.contains("promptpay"))) {
            return true;
        }
        // Matches an image extension at the end, optionally followed by a query string:
        // "qr.PNG?v=2" matches, and the .+ needs at least one character before the dot.
        return lower.matches("(?i).+\\.(png|jpg|jpeg|gif|webp|svg)(\\?.*)?$");
    }

    private static String firstNonEmpty(String... values) {
        for (String v : values) {
            if (!TextUtils.isEmpty(v)) {
                return v;
            }
        }
        return "";
    }

    private static void appendUnique(
            Map<String, CheckoutPaymentMethod> map,
            List<CheckoutPaymentMethod> methods,
            boolean overwriteIfRicher) {
        if (methods == null) {
            return;
        }
        for (CheckoutPaymentMethod m : methods) {
            if (m == null) {
                continue;
            }
            String code = m.channelCode();
            if (TextUtils.isEmpty(code)) {
                continue;
            }
            // Within one list, a later duplicate replaces an earlier entry only when
            // overwriteIfRicher is set and it has in-store flags.
            CheckoutPaymentMethod existing = map.get(code);
            if (existing == null) {
                map.put(code, m);
            } else if (overwriteIfRicher
                    && (m.stripe_in_store || !TextUtils.isEmpty(m.in_store_qr_mode))) {
                map.put(code, m);
            }
        }
    }

    private static String normalize(String code) {
        return code == null ? "" : code.trim().toLowerCase(Locale.ROOT);
    }
}
