/*
 * Posts a CheckoutBean as JSON to the POS "Supermarket/addOrderzh" endpoint and, on success,
 * prints a checkout receipt and hands over the order number. submitOrder shows the optional
 * loading dialog, builds an OkHttp client for this call and enqueues the request. Both callbacks
 * switch to the UI thread, dismiss the dialog, and then either show an error popup or parse the
 * reply. resolveOrderSn chooses where the order number is read from according to the pay type.
 */
package com.lanvavia.uhmsco.payment;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.BuildBean;
import com.google.gson.Gson;
import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.activity.PaymentCompletionActivity;
import com.lanvavia.uhmsco.bean.CheckoutBean;
import com.lanvavia.uhmsco.http.NetworkErrorInterceptor;
import com.lanvavia.uhmsco.http.POSApiSerview;
import com.lanvavia.uhmsco.popupwindow.DeleteShopPopupWindow;
import com.lanvavia.uhmsco.utils.ApiMessageUtils;
import com.lanvavia.uhmsco.utils.MyPrinterHelper;
import com.lanvavia.uhmsco.utils.UserUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Submits checkout order to POS and handles print.
 */
public final class CheckoutSubmitHelper {

    public interface SubmitCallback {
        void onSuccess(String orderSn);
    }

    private CheckoutSubmitHelper() {
    }

    /**
     * When callback is null, a successful submission opens PaymentCompletionActivity instead.
     */
    public static void submitOrder(Activity activity, CheckoutBean checkoutBean, BuildBean loading, SubmitCallback callback) {
        if (loading != null) {
            loading.show();
        }
        String path = POSApiSerview.POS_URL + "Supermarket/addOrderzh";
        RequestBody requestBody = RequestBody.create(new Gson().toJson(checkoutBean),
                MediaType.parse("application/json; charset=utf-8"));
        Request.Builder builder = new Request.Builder().url(path);
        builder.addHeader("token", UserUtils.getInstance().getLoginBase().getData().getUserinfo().getToken());
        builder.post(requestBody);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // A new client is built for each submission, with a 10 s connect timeout and 30 s read and
        // write timeouts; NetworkErrorInterceptor is added ahead of the body logger.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new NetworkErrorInterceptor())
                .addInterceptor(loggingInterceptor)
                .build();

        Call call = client.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(() -> {
                    if (loading != null) {
                        DialogUIUtils.dismiss(loading);
                    }
                    new DeleteShopPopupWindow(activity, activity.getString(R.string.no_network_detected), true).show();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's worker thread, so the UI-thread lambda does no
                // network I/O. An absent body becomes "", which new JSONObject rejects, so it ends
                // in the JSONException branch.
                String submitBody = response.body() != null ? response.body().string() : "";
                activity.runOnUiThread(() -> {
                    if (loading != null) {
                        DialogUIUtils.dismiss(loading);
                    }
                    try {
                        JSONObject root = new JSONObject(submitBody);
                        String msg = root.optString("msg", "");
                        // Success is judged from the msg text, not from the HTTP status code.
                        if (ApiMessageUtils.isSuccessMessage(msg)) {
                            String orderSn = resolveOrderSn(root, checkoutBean);
                            // Only the amount that matches the pay type is filled. For example,
                            // pay_type "wechat" with pay_fee "12.50" gives wechatAmount "12.50"
                            // and alipayAmount "".
                            String wechatAmount = "wechat".equals(checkoutBean.getPay_type())
                                    ? checkoutBean.getPay_fee() : "";
                            String alipayAmount = "alipay".equals(checkoutBean.getPay_type())
                                    ? checkoutBean.getPay_fee() : "";
                            // Printing is started before the callback or the completion screen, so
                            // it happens on either path.
                            MyPrinterHelper.getInstance().asyncPrintCheckout(activity, checkoutBean, null, "",
                                    wechatAmount, alipayAmount, orderSn);
                            if (callback != null) {
                                callback.onSuccess(orderSn);
                            } else {
                                activity.startActivity(new Intent(activity, PaymentCompletionActivity.class));
                            }
                        } else {
                            new DeleteShopPopupWindow(activity,
                                    activity.getString(R.string.Payment_failed)
                                            + ApiMessageUtils.localize(activity, msg), true).show();
                        }
                    } catch (JSONException e) {
                        Log.e("CheckoutSubmit", "parse error", e);
                        new DeleteShopPopupWindow(activity, activity.getString(R.string.Payment_failed), true).show();
                    }
                });
            }
        });
    }

    /**
     * For cash the order number is the "data" field. For wechat with a "code" field, that field is
     * itself a JSON string whose "order_sn" is used. Otherwise a top-level "order_sn" is used,
     * falling back to "data". If "code" is not valid JSON, the JSONException reaches the caller's
     * catch, which shows the payment-failed popup before any printing.
     */
    private static String resolveOrderSn(JSONObject root, CheckoutBean checkoutBean) throws JSONException {
        if ("cash".equals(checkoutBean.getPay_type())) {
            return root.optString("data", "");
        }
        if ("wechat".equals(checkoutBean.getPay_type()) && root.has("code")) {
            return new JSONObject(root.getString("code")).optString("order_sn", "");
        }
        if (root.has("order_sn")) {
            return root.getString("order_sn");
        }
        return root.optString("data", "");
    }
}
