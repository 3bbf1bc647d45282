/*
 * Supplies the shop name and hotline printed on receipts, read from values stored through
 * UserUtils.
 */
package com.lanvavia.uhmsco.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.bean.ShopDataBean;

public final class ShopNameHelper {

    private ShopNameHelper() {
    }

    /**
     * Prefers the receipt title saved from branding, then the first shop entry's name, then the
     * default string resource, skipping empty values at each step.
     */
    public static String getCurrentShopName(Context context) {
        String receiptTitle = UserUtils.getInstance().getReceiptShopTitle();
        if (!TextUtils.isEmpty(receiptTitle)) {
            return receiptTitle;
        }
        ShopDataBean shopDataBean = UserUtils.getInstance().getShopDataBean();
        if (shopDataBean != null && shopDataBean.getData() != null && !shopDataBean.getData().isEmpty()) {
            String name = shopDataBean.getData().get(0).getName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return context.getString(R.string.receipt_default_shop_name);
    }

    /**
     * Returns "" rather than null when no hotline is stored.
     */
    public static String getReceiptHotline(Context context) {
        String hotline = UserUtils.getInstance().getReceiptHotline();
        if (!TextUtils.isEmpty(hotline)) {
            return hotline;
        }
        return "";
    }
}
