/*
 * Fetches the shop's checkout payment methods from the POS backend in two chained asynchronous
 * requests, first for scene "pos" and then for "stripe_in_store", and hands the merged list to a
 * Callback on the UI thread. load reads the shop id from the logged-in user's first shop and
 * starts loadScene. Each response is turned into a ParseResult, and the "pos" step always goes on
 * to the second scene, passing its methods forward, or null when it failed. Only the second
 * scene's outcome decides between onLoaded and onError, so a failed second request reports an
 * error even when the first succeeded.
 */
package com.lanvavia.uhmsco.payment;

import android.app.Activity;
import android.util.Log;

import com.lanvavia.uhmsco.bean.CheckoutPaymentMethod;
import com.lanvavia.uhmsco.bean.ShopDataBean;
import com.lanvavia.uhmsco.http.OkHttpUtil;
import com.lanvavia.uhmsco.http.POSApiSerview;
import com.lanvavia.uhmsco.utils.ApiMessageUtils;
import com.lanvavia.uhmsco.utils.CheckoutPaymentSupport;
import com.lanvavia.uhmsco.utils.UserUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads {@code shop/checkoutMethods} for the "pos" scene, then the "stripe_in_store" scene,
 * and merges both results.
 */
public final class CheckoutMethodsLoader {

    private static final String TAG = "CheckoutMethodsLoader";

    public interface Callback {
        void onLoaded(List<CheckoutPaymentMethod> methods);

        void onError(String message);
    }

    private CheckoutMethodsLoader() {
    }

    /**
     * Exceptions while reading the shop data, such as an empty shop list, are reported here on the
     * caller's thread, while every later result is posted to the UI thread.
     */
    public static void load(Activity activity, Callback callback) {
        try {
            ShopDataBean shopDataBean = UserUtils.getInstance().getShopDataBean();
            ShopDataBean.ShopData shopData = shopDataBean.getData().get(0);
            // No methods exist yet, so posMethods starts as null.
            loadScene(activity, shopData.getShopuid(), "pos", null, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e.getMessage() != null ? e.getMessage() : "shop not ready");
            }
        }
    }

    /**
     * posMethods is null for the "pos" scene; for "stripe_in_store" it holds the first scene's
     * methods, or null if that scene failed.
     */
    private static void loadScene(Activity activity, String shopId, String scene,
                                  List<CheckoutPaymentMethod> posMethods, Callback callback) {
        Map<String, String> forms = new HashMap<>();
        forms.put("shop_id", shopId);
        forms.put("scene", scene);

        OkHttpUtil.postFormAsync(POSApiSerview.POS_URL + "shop/checkoutMethods", authHeaders(), forms, activity, false, new OkHttpUtil.OkHttpCallback() {
            @Override
            public void onSuccess(String response) {
                ParseResult result = parseCheckoutMethodsResult(response);
                Log.i(TAG, "scene=" + scene + " count=" + result.methods.size()
                        + (result.error != null ? " err=" + result.error : ""));
                // A failure in the "pos" scene is not fatal: the chain goes on to
                // "stripe_in_store" carrying the incoming posMethods, which is null at that point.
                if (result.error != null) {
                    if ("pos".equals(scene)) {
                        loadScene(activity, shopId, "stripe_in_store", posMethods, callback);
                    } else {
                        activity.runOnUiThread(() -> {
                            if (callback != null) {
                                callback.onError(result.error);
                            }
                        });
                    }
                    return;
                }
                if ("pos".equals(scene)) {
                    // The first scene's list is forwarded even when it is empty.
                    loadScene(activity, shopId, "stripe_in_store", result.methods, callback);
                    return;
                }
                // posMethods is null when the "pos" scene failed, so an empty list takes its place
                // and the result holds only the second scene's methods.
                List<CheckoutPaymentMethod> merged = CheckoutPaymentSupport.mergeGatewayMethods(
                        posMethods != null ? posMethods : new ArrayList<>(),
                        result.methods);
                activity.runOnUiThread(() -> {
                    if (callback != null) {
                        callback.onLoaded(merged);
                    }
                });
            }

            @Override
            public void onFailure(IOException e) {
                Log.w(TAG, "scene=" + scene + " failed: " + e.getMessage());
                // A network failure in the "pos" scene falls through to the second scene in the
                // same way as an API error.
                if ("pos".equals(scene)) {
                    loadScene(activity, shopId, "stripe_in_store", posMethods, callback);
                } else {
                    activity.runOnUiThread(() -> {
                        if (callback != null) {
                            callback.onError(e.getMessage());
                        }
                    });
                }
            }
        });
    }

    static List<CheckoutPaymentMethod> parseCheckoutMethods(String json) {
        return parseCheckoutMethodsResult(json).methods;
    }

    /**
     * A non-null error comes only from an unsuccessful API reply or from a thrown exception. A
     * missing "data" array counts as success with no methods. Rows that are not objects are
     * skipped, and rows whose ready flag is false are dropped. For example, rows with ready true,
     * ready absent and ready false yield two methods.
     */
    private static ParseResult parseCheckoutMethodsResult(String json) {
        List<CheckoutPaymentMethod> result = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(json);
            if (!ApiMessageUtils.isPosApiSuccess(root)) {
                String msg = root.optString("msg", "");
                Log.w(TAG, "API not success: " + msg);
                // An empty msg is replaced so the error stays non-null and loadScene treats the
                // reply as a failure.
                return new ParseResult(result, msg.isEmpty() ? "checkoutMethods failed" : msg);
            }
            JSONArray arr = root.optJSONArray("data");
            if (arr == null) {
                return new ParseResult(result, null);
            }
            for (int i = 0; i < arr.length(); i++) {
                JSONObject row = arr.optJSONObject(i);
                if (row == null) continue;
                CheckoutPaymentMethod method = parseMethodRow(row);
                if (method.ready) {
                    result.add(method);
                }
            }
            return new ParseResult(result, null);
        } catch (Exception e) {
            Log.e(TAG, "parseCheckoutMethods failed", e);
            return new ParseResult(result, e.getMessage());
        }
    }

    /**
     * error is null on success; methods may hold fewer rows than the reply did.
     */
    private static final class ParseResult {
        final List<CheckoutPaymentMethod> methods;
        final String error;

        ParseResult(List<CheckoutPaymentMethod> methods, String error) {
            this.methods = methods;
            this.error = error;
        }
    }

    /**
     * Absent fields get defaults: empty strings, 0 for numbers, ready true and stripe_in_store
     * false.
     */
    private static CheckoutPaymentMethod parseMethodRow(JSONObject row) {
        CheckoutPaymentMethod m = new CheckoutPaymentMethod();
        m.id = row.optLong("id");
        m.method_code = row.optString("method_code", "");
        m.pay_type = row.optString("pay_type", "");
        m.name = row.optString("name", "");
        m.category = row.optString("category", "");
        m.icon = row.optString("icon", "");
        m.is_default = row.optInt("is_default", 0);
        m.ready = row.optBoolean("ready", true);
        m.sort_order = row.optInt("sort_order", 0);
        m.default_currency = row.optString("default_currency", "");
        m.stripe_in_store = row.optBoolean("stripe_in_store", false);
        m.in_store_qr_mode = row.optString("in_store_qr_mode", "");
        return m;
    }

    /**
     * If any step of the login lookup throws, the map comes back empty and the request is sent
     * without a token header.
     */
    public static Map<String, String> authHeaders() {
        Map<String, String> headers = new HashMap<>();
        try {
            headers.put("token", UserUtils.getInstance().getLoginBase().getData().getUserinfo().getToken());
        } catch (Exception ignored) {
        }
        return headers;
    }
}
