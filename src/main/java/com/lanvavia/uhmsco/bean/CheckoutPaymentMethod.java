/*
 * Checkout payment method holder whose two helpers derive a normalized channel code and a display
 * name from its fields.
 */
package com.lanvavia.uhmsco.bean;

import android.text.TextUtils;

/** 结算页支付方式 */
public class CheckoutPaymentMethod {

    public String pay_type;
    public String name;
    public String icon;
    /** API：method_code，原始字符串 */
    public String method_code;
    /** API：category */
    public String category;
    /** API：stripe_in_store */
    public boolean stripe_in_store;
    public String in_store_qr_mode;
    public int sort_order;
    public int is_default;
    /** API：是否已配置完成 */
    public boolean ready;
    public long id;
    public String default_currency;

    /** 渠道编码：优先 {@code pay_type}，其次 {@code method_code}，统一去空格并转小写 */
    public String channelCode() {
        // A whitespace-only pay_type passes this check and yields "" without falling back to
        // method_code; " Card " gives "card".
        if (!TextUtils.isEmpty(pay_type)) {
            return pay_type.trim().toLowerCase();
        }
        if (!TextUtils.isEmpty(method_code)) {
            return method_code.trim().toLowerCase();
        }
        return "";
    }

    public String displayName() {
        // Blank names also pass, returning an empty string instead of the channel code.
        if (!TextUtils.isEmpty(name)) {
            return name.trim();
        }
        return channelCode();
    }
}
