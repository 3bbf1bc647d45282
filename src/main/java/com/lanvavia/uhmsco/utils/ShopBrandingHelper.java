/*
 * Fetches shop branding from the POS server and saves it through UserUtils and ShopLogoHelper for
 * receipts and screens to read later. refresh requests the current shop's details and
 * fetchPublicBranding requests the public logo. Both overwrite only fields that come back
 * non-empty and keep earlier values otherwise. The optional callback runs after success, a parse
 * failure or a network failure alike.
 */
package com.lanvavia.uhmsco.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lanvavia.uhmsco.http.OkHttpUtil;
import com.lanvavia.uhmsco.http.POSApiSerview;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ShopBrandingHelper {

    private ShopBrandingHelper() {
    }

    public static void refresh(Context context) {
        refresh(context, null);
    }

    /**
     * Returns without a request, and without calling onUpdated, unless shop data with at least one
     * entry is loaded. The first entry's shopuid is sent as shop_id. The context goes to the HTTP
     * helper only when it is an Activity.
     */
    public static void refresh(final Context context, final Runnable onUpdated) {
        if (UserUtils.getInstance().getShopDataBean() == null
                || UserUtils.getInstance().getShopDataBean().getData() == null
                || UserUtils.getInstance().getShopDataBean().getData().isEmpty()) {
            return;
        }
        Map map = new HashMap<>();
        String shopuid = UserUtils.getInstance().getShopDataBean().getData().get(0).getShopuid();
        map.put("shop_id", shopuid);
        OkHttpUtil.postFormAsync(POSApiSerview.POS_URL + "currency/operateDetails", map, context instanceof Activity ? (Activity) context : null, new OkHttpUtil.OkHttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a code of 1 with a non-empty data array is used, and only its first
                    // element is read.
                    if (jsonObject.optInt("code") != 1) {
                        return;
                    }
                    JSONArray data = jsonObject.optJSONArray("data");
                    if (data == null || data.length() == 0) {
                        return;
                    }
                    JSONObject item = data.getJSONObject(0);
                    String logo = item.optString("logo");
                    // Empty logo, title or hotline values leave the stored ones in place.
                    if (!TextUtils.isEmpty(logo)) {
                        ShopLogoHelper.cacheUrl(context, logo);
                    }
                    String title = item.optString("title");
                    if (!TextUtils.isEmpty(title)) {
                        UserUtils.getInstance().setReceiptShopTitle(context, title);
                    }
                    String receiptHotline = item.optString("receipt_hotline");
                    if (!TextUtils.isEmpty(receiptHotline)) {
                        UserUtils.getInstance().setReceiptHotline(context, receiptHotline);
                    }
                } catch (Exception ignored) {
                }
                // Parse errors are swallowed above, so the caller is notified whether or not
                // parsing worked.
                notifyUpdated(context, onUpdated);
            }

            @Override
            public void onFailure(IOException e) {
                notifyUpdated(context, onUpdated);
            }
        });
    }

    /**
     * With an Activity the callback is posted to its UI thread; otherwise it runs on whatever
     * thread delivered the HTTP result.
     */
    private static void notifyUpdated(Context context, Runnable onUpdated) {
        if (onUpdated == null) {
            return;
        }
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(onUpdated);
        } else {
            onUpdated.run();
        }
    }

    /**
     * Unlike refresh, this needs no shop data and reads data as a single object. It also runs
     * onLoaded directly on the callback's thread instead of posting it to the UI thread.
     */
    public static void fetchPublicBranding(final Context context, final Runnable onLoaded) {
        OkHttpUtil.getAsync(POSApiSerview.POS_URL + "public/v1/branding", context instanceof Activity ? (Activity) context : null, new OkHttpUtil.OkHttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 1) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            String logo = data.optString("logo");
                            if (!TextUtils.isEmpty(logo)) {
                                ShopLogoHelper.cacheUrl(context, logo);
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                if (onLoaded != null) {
                    onLoaded.run();
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (onLoaded != null) {
                    onLoaded.run();
                }
            }
        });
    }
}
