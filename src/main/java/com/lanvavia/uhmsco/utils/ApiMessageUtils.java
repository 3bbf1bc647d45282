/*
 * Classifies and localizes messages returned by the POS API. isPosApiSuccess reads the JSON "code"
 * field and falls back to isSuccessMessage on "msg" only when code is neither a number nor a
 * string. localize tries fixed payment success and failure phrases first, then
 * localizeGatewayPayStatus, and returns the raw text when nothing matches. All lowercasing uses
 * Locale.ROOT, so matching does not depend on the device language.
 */
package com.lanvavia.uhmsco.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lanvavia.uhmsco.R;

import java.util.Locale;

import org.json.JSONObject;

public final class ApiMessageUtils {
    private ApiMessageUtils() {}

    /**
     * Matches by substring on the trimmed text: the Chinese literal is checked as-is and the
     * English words after lowercasing, so "Payment SUCCESS" returns true; null or empty input
     * returns false.
     */
    public static boolean isSuccessMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return false;
        }
        String trimmed = message.trim();
        if (trimmed.contains("成功")) {
            return true;
        }
        String lower = trimmed.toLowerCase(java.util.Locale.ROOT);
        return lower.contains("success") || lower.contains("successful");
    }

    public static boolean isPosApiSuccess(JSONObject json) {
        if (json == null) {
            return false;
        }
        // A number or string code decides on its own, and msg is then ignored: 1 or "1" is success
        // and any other value is failure. The string is compared exactly, so "01" fails, while a
        // number is truncated by intValue, so 1.9 passes.
        Object codeValue = json.opt("code");
        if (codeValue instanceof Number) {
            return ((Number) codeValue).intValue() == 1;
        }
        if (codeValue instanceof String) {
            return "1".equals(codeValue);
        }
        return isSuccessMessage(json.optString("msg", ""));
    }

    public static String localize(Context context, String rawMessage) {
        if (context == null || TextUtils.isEmpty(rawMessage)) {
            return rawMessage;
        }
        // Resource lookups go through LocaleContextUtils.wrap(context) rather than the caller's
        // context, while the unmatched fallback returns the untrimmed original.
        Context localized = LocaleContextUtils.wrap(context);
        String raw = rawMessage.trim();

        // Success is tested before failure, so a message containing both phrases maps to
        // Payment_succeeded; the English phrases match in any case.
        if (containsAny(raw, "支付成功", "payment success", "payment succeeded")) {
            return localized.getString(R.string.Payment_succeeded);
        }
        if (containsAny(raw, "支付失败", "payment failed")) {
            return localized.getString(R.string.Payment_failed);
        }

        String gatewayPay = localizeGatewayPayStatus(localized, raw);
        if (gatewayPay != null) {
            return gatewayPay;
        }

        return rawMessage;
    }

    /** Map gateway POS status / msg:Status:… to customer-facing copy; null if not a pay-status string. */
    public static String localizeGatewayPayStatus(Context context, String rawMessage) {
        if (context == null || TextUtils.isEmpty(rawMessage)) {
            return null;
        }
        String normalized = rawMessage.trim();
        String lower = normalized.toLowerCase(java.util.Locale.ROOT);
        // A "status:" prefix in any case is cut at the first colon and the rest trimmed, so
        // "Status: Processing" becomes "processing" and maps to the processing string.
        if (lower.startsWith("status:")) {
            normalized = normalized.substring(normalized.indexOf(':') + 1).trim();
            lower = normalized.toLowerCase(java.util.Locale.ROOT);
        }
        // Only exact matches count: underscore codes and readable phrases for the same state share
        // a branch, and anything else returns null so callers can tell the text is not a pay
        // status.
        switch (lower) {
            case "awaiting payment method":
            case "requires_payment_method":
            case "awaiting payment":
            case "awaiting confirmation":
            case "requires_confirmation":
                return context.getString(R.string.gateway_pay_status_awaiting);
            case "requires_action":
            case "please complete payment on your phone":
                return context.getString(R.string.gateway_pay_status_requires_action);
            case "requires_capture":
                return context.getString(R.string.gateway_pay_status_authorized);
            case "processing":
                return context.getString(R.string.gateway_pay_status_processing);
            default:
                return null;
        }
    }

    /**
     * Each needle is tried as given against the original text and lowercased against the
     * lowercased text; the first hit returns true.
     */
    private static boolean containsAny(String value, String... needles) {
        String lower = value.toLowerCase(java.util.Locale.ROOT);
        for (String needle : needles) {
            if (value.contains(needle) || lower.contains(needle.toLowerCase(java.util.Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}
