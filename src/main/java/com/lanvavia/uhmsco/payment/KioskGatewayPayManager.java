/*
 * Runs one QR-code gateway payment at a time. showGatewayPayment opens the dialog and starts a
 * poll loop on a main-thread Handler. Each poll sends the order number to shop/pay/query on a
 * worker thread and hands the reply back to the UI thread. The reply either ends the payment as
 * paid, cancelled or failed, or updates the dialog's status text and schedules the next poll.
 * attach must supply a live Activity before showGatewayPayment, and detach clears everything. Each
 * end path sets pollSettled, stops polling, clears the order number and takes the listener out, so
 * a stored listener gets at most one of onPaid, onCancelled or onFailed.
 */
package com.lanvavia.uhmsco.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.http.OkHttpUtil;
import com.lanvavia.uhmsco.http.POSApiSerview;
import com.lanvavia.uhmsco.utils.ApiMessageUtils;
import com.lanvavia.uhmsco.utils.UserUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Singleton host for gateway QR payment.
 * Show QR dialog, poll {@code shop/pay/query} until paid/cancelled/failed.
 */
public class KioskGatewayPayManager {
    private static final KioskGatewayPayManager INSTANCE = new KioskGatewayPayManager();

    /**
     * Together these give 90 queries; the 91st tick times out, roughly 91 × 2 s = 182 s after the
     * dialog opens, plus request time.
     */
    private static final long POLL_INTERVAL_MS = 2000L;
    private static final int MAX_POLL_COUNT = 90;

    /**
     * Bound to the main looper so each poll runnable, and the state it reads, runs on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private GatewayPayQrDialog qrDialog;
    private Listener listener;
    private Runnable pollRunnable;
    private int pollCount;
    /**
     * True whenever no payment is in progress; the poll and cancel paths all check it first, so
     * late replies and repeated cancels do nothing.
     */
    private boolean pollSettled;
    private String activeOutTradeNo = "";

    public interface Listener {
        void onPaid(String outTradeNo, String transactionId);

        void onCancelled();

        void onFailed(String message);
    }

    public static KioskGatewayPayManager getInstance() {
        return INSTANCE;
    }

    private KioskGatewayPayManager() {
    }

    /**
     * Switching to a different Activity drops any payment in progress without calling the listener
     * or asking the server to cancel. Re-attaching the same Activity keeps the payment and only
     * creates a dialog if none exists; null is ignored.
     */
    public void attach(Activity hostActivity) {
        if (hostActivity == null) {
            return;
        }
        if (activity != hostActivity) {
            stopPolling();
            if (qrDialog != null) {
                qrDialog.dismiss();
                qrDialog = null;
            }
            pollSettled = true;
            activeOutTradeNo = "";
            listener = null;
        }
        activity = hostActivity;
        if (qrDialog == null) {
            qrDialog = new GatewayPayQrDialog(hostActivity);
        }
    }

    /**
     * With no live Activity attached, this fails at once through payListener. It replaces any
     * earlier listener without notifying it. A null or empty order number makes the first poll
     * return without querying or rescheduling, so the dialog stays open until cancelled.
     */
    public void showGatewayPayment(
            String methodName,
            String amountText,
            String qrContent,
            String qrImageUrl,
            String outTradeNo,
            Listener payListener) {
        if (!isActivityAlive(activity)) {
            if (payListener != null) {
                payListener.onFailed("Activity not available");
            }
            return;
        }
        if (qrDialog == null) {
            qrDialog = new GatewayPayQrDialog(activity);
        }
        listener = payListener;
        activeOutTradeNo = outTradeNo == null ? "" : outTradeNo;
        pollSettled = false;
        pollCount = 0;

        // Dismissing the dialog by the user routes into cancelGatewayPayment.
        qrDialog.setOnCancelListener(this::cancelGatewayPayment);
        qrDialog.show(methodName, amountText, qrImageUrl, qrContent);
        startPolling();
    }

    /**
     * Called when the QR dialog is dismissed by the user or cashier.
     */
    public void cancelGatewayPayment() {
        // A second call, or a call after the payment has already ended, does nothing.
        if (pollSettled) {
            return;
        }
        pollSettled = true;
        stopPolling();
        // Copied before clearing so the cancel request still gets the order number.
        String orderNo = activeOutTradeNo;
        activeOutTradeNo = "";
        if (qrDialog != null) {
            qrDialog.dismiss();
        }
        requestCancelPayment(orderNo);
        // The field is cleared before the callback runs, so a callback that starts a new payment
        // keeps its new listener.
        Listener callback = listener;
        listener = null;
        if (callback != null) {
            callback.onCancelled();
        }
    }

    public boolean hasActivePayment() {
        return !pollSettled && !TextUtils.isEmpty(activeOutTradeNo);
    }

    /**
     * Ends any payment silently, like attach with a new Activity, and forgets the Activity, so
     * showGatewayPayment fails until attach is called again.
     */
    public void detach() {
        stopPolling();
        if (qrDialog != null) {
            qrDialog.dismiss();
            qrDialog = null;
        }
        pollSettled = true;
        activeOutTradeNo = "";
        listener = null;
        activity = null;
    }

    private void startPolling() {
        // Removes any pending runnable so only one chain runs; the first query goes out after one
        // interval, not at once.
        stopPolling();
        // Reads activeOutTradeNo when it runs, not when it is created.
        pollRunnable = () -> queryOnce(activeOutTradeNo);
        handler.postDelayed(pollRunnable, POLL_INTERVAL_MS);
    }

    private void stopPolling() {
        if (pollRunnable != null) {
            handler.removeCallbacks(pollRunnable);
            pollRunnable = null;
        }
    }

    /**
     * Returning here without rescheduling ends the poll chain for good.
     */
    private void queryOnce(String outTradeNo) {
        if (pollSettled || TextUtils.isEmpty(outTradeNo) || !isActivityAlive(activity)) {
            return;
        }
        // Counted before the check, so the 91st call reports a timeout instead of querying.
        pollCount++;
        if (pollCount > MAX_POLL_COUNT) {
            fail(activity.getString(R.string.gateway_pay_timeout));
            return;
        }

        Map<String, String> params = new HashMap<>();
        // The shop id always comes from the first entry of the user's shop data.
        params.put("shop_id", UserUtils.getInstance().getShopDataBean().getData().get(0).getShopuid());
        params.put("out_trade_no", outTradeNo);

        String url = POSApiSerview.POS_URL + "shop/pay/query";
        Map<String, String> headers = CheckoutMethodsLoader.authHeaders();
        new Thread(() -> {
            try {
                String body = OkHttpUtil.postForm(url, headers, params);
                // Reads the field after the request; if detach ran meanwhile, the reply is dropped
                // and the chain ends.
                Activity host = activity;
                if (host != null) {
                    host.runOnUiThread(() -> handleQueryResponse(body));
                }
            } catch (IOException e) {
                Activity host = activity;
                if (host != null) {
                    // A network error retries after one interval and still counts toward the
                    // 90-query limit.
                    host.runOnUiThread(this::scheduleNextPoll);
                }
            }
        }).start();
    }

    /**
     * Checks run in order paid, cancelled, failed, so {"paid":true,"cancelled":true} completes as
     * paid. An unsuccessful API response, a missing data object, a still-pending state or any
     * exception (bad JSON included) only schedules the next poll.
     */
    private void handleQueryResponse(String body) {
        if (pollSettled || !isActivityAlive(activity)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(body);
            if (!ApiMessageUtils.isPosApiSuccess(json)) {
                scheduleNextPoll();
                return;
            }
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                scheduleNextPoll();
                return;
            }
            if (data.optBoolean("paid", false)) {
                // Falls back to the active order number when the reply omits it.
                completePaid(
                        data.optString("out_trade_no", activeOutTradeNo),
                        data.optString("transaction_id", ""));
                return;
            }
            if (data.optBoolean("cancelled", false)) {
                settleCancelled();
                return;
            }
            if (data.optBoolean("failed", false)) {
                String msg = data.optString("message", "");
                // An empty message shows the generic failure text; otherwise the server message is
                // localized.
                fail(TextUtils.isEmpty(msg) ? activity.getString(R.string.Payment_failed) : ApiMessageUtils.localize(activity, msg));
                return;
            }
            // Still pending: an optional message is shown as a localized status line.
            String msg = data.optString("message", "");
            if (!TextUtils.isEmpty(msg) && qrDialog != null) {
                String status = ApiMessageUtils.localizeGatewayPayStatus(activity, msg);
                if (!TextUtils.isEmpty(status)) {
                    qrDialog.updateStatus(status);
                }
            }
            scheduleNextPoll();
        } catch (Exception e) {
            Log.e("KioskGatewayPay", "handleQueryResponse", e);
            scheduleNextPoll();
        }
    }

    private void scheduleNextPoll() {
        if (pollSettled) {
            return;
        }
        // A fresh runnable is stored so that stopPolling removes this newest one.
        pollRunnable = () -> queryOnce(activeOutTradeNo);
        handler.postDelayed(pollRunnable, POLL_INTERVAL_MS);
    }

    private void completePaid(String outTradeNo, String transactionId) {
        pollSettled = true;
        stopPolling();
        activeOutTradeNo = "";
        if (qrDialog != null) {
            qrDialog.dismiss();
        }
        Listener callback = listener;
        listener = null;
        if (callback != null) {
            callback.onPaid(outTradeNo, transactionId);
        }
    }

    /**
     * The server already reports the payment cancelled, so unlike cancelGatewayPayment no cancel
     * request is sent.
     */
    private void settleCancelled() {
        pollSettled = true;
        stopPolling();
        activeOutTradeNo = "";
        if (qrDialog != null) {
            qrDialog.dismiss();
        }
        Listener callback = listener;
        listener = null;
        if (callback != null) {
            callback.onCancelled();
        }
    }

    /**
     * Unlike the other end paths, the dialog stays open showing the message instead of being
     * dismissed.
     */
    private void fail(String message) {
        pollSettled = true;
        stopPolling();
        activeOutTradeNo = "";
        if (qrDialog != null) {
            qrDialog.showFailed(message);
        }
        Listener callback = listener;
        listener = null;
        if (callback != null) {
            callback.onFailed(message);
        }
    }

    /**
     * Fire-and-forget: the result is not read and an IOException is dropped.
     */
    private void requestCancelPayment(String outTradeNo) {
        if (TextUtils.isEmpty(outTradeNo)) {
            return;
        }
        new Thread(() -> {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("shop_id", UserUtils.getInstance().getShopDataBean().getData().get(0).getShopuid());
                params.put("out_trade_no", outTradeNo);
                OkHttpUtil.postForm(
                        POSApiSerview.POS_URL + "shop/pay/cancel",
                        CheckoutMethodsLoader.authHeaders(),
                        params);
            } catch (IOException ignored) {
            }
        }).start();
    }

    private static boolean isActivityAlive(Activity act) {
        if (act == null) {
            return false;
        }
        if (act.isFinishing()) {
            return false;
        }
        return !act.isDestroyed();
    }
}
