/*
 * Drives payment by customer code end to end: each test opens the shopping screen through
 * PaymentTest.openShop with a barcode, pays through payAtTile or PaymentTest.scan, then checks
 * what the screen shows and what the server recorded, read over HTTP by orders and orderStatus.
 * The main looper's clock is moved by hand with idleFor, so the app's 5 s query timer and its 30 s
 * limit pass in test time. Thread.sleep gives requests answered off the main thread real time
 * before idle runs what they post back. Progress is read from the activity's order_sn and
 * out_trade_no fields.
 */
package com.lanvavia.uhmsco.activity;

import static com.lanvavia.uhmsco.payment.PaymentTest.completes;
import static com.lanvavia.uhmsco.payment.PaymentTest.methodsScreen;
import static com.lanvavia.uhmsco.payment.PaymentTest.openShop;
import static com.lanvavia.uhmsco.payment.PaymentTest.popup;
import static com.lanvavia.uhmsco.payment.PaymentTest.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.Ui;
import com.lanvavia.uhmsco.bean.CheckoutBean;
import com.lanvavia.uhmsco.bean.LoginBase;
import com.lanvavia.uhmsco.utils.UserUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Paying by the customer's payment code, scanned at the WeChat or Alipay tile's screen (ScanPayActivity, which hands
 * it back) or straight on the shopping screen: SubmitCheckout and its followers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CodePayTest {

    /** The orders as the shop server stand-in recorded them. */
    private static JSONArray orders() throws Exception {
        // The URL comes from the shop.baseUrl system property; the reply is a JSON object whose
        // data array holds one object per recorded order.
        try (InputStream in = new URL(System.getProperty("shop.baseUrl") + "/api/stub/orders").openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data");
        }
    }

    /**
     * Returns the status of the first order whose order_sn matches, or null when none does, so a
     * missing order fails the caller's assertEquals instead of throwing here.
     */
    private static String orderStatus(String orderSn) throws Exception {
        JSONArray orders = orders();
        for (int i = 0; i < orders.length(); i++) {
            if (orderSn.equals(orders.getJSONObject(i).getString("order_sn"))) {
                return orders.getJSONObject(i).getString("status");
            }
        }
        return null;
    }

    /** Pay now, the tile, then the code as the scanner types it on the tile's screen; the shopping screen gets it back. */
    private static void payAtTile(SelectShopActivity shop, int tile, String code) throws Exception {
        PaymentPatternActivity pay = methodsScreen(shop);
        pay.findViewById(tile).performClick();
        Ui.tap(pay.findViewById(R.id.zhifu_btn));
        ScanPayActivity scan = Ui.next(ScanPayActivity.class);
        assertEquals(((TextView) shop.findViewById(R.id.zongjia_tv)).getText(), ((TextView) scan.findViewById(R.id.daizhifu_tv)).getText());
        TextView field = scan.findViewById(R.id.pay_code);
        field.setText(code);
        // Enter on the code field hands the code on, as a scanner's trailing Enter would;
        // ScanPayActivity answers by starting the shopping screen, and that intent is read from
        // its shadow.
        field.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Intent back = shadowOf(scan).getNextStartedActivity();
        assertEquals(SelectShopActivity.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP with SINGLE_TOP asks for the existing shopping screen to take the code through
        // onNewIntent; the mask checks only these two bits, so other flags may be set as well.
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        assertEquals(flags, back.getFlags() & flags);
        Ui.waitPastClickGuard(); // a person's pace
        // The started intent is only recorded, so the test delivers it to the running shopping
        // screen itself, once the 500 ms tap guard has lapsed.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(shop, back);
    }

    @Test
    public void wechatTileCodeOfWrongKindFailsOrPaysAtOnceOrAfterThePayerConfirms() throws Exception {
        SelectShopActivity shop = openShop("6901234567892");
        int before = orders().length();
        payAtTile(shop, R.id.wechat_btn, "2845678901234567890"); // an Alipay code
        popup((shop.getString(R.string.Payment_failed) + "付款码无效 (invalid payment code)")::equals);
        // A rejected code creates no order: the server's order count is unchanged.
        assertEquals(before, orders().length());

        payAtTile(shop, R.id.wechat_btn, "134567890123456782");
        completes();
        // This code is recorded as paid at once, while the next one ends completed after polling
        // and the push.
        assertEquals("paid", orderStatus(shop.order_sn));

        payAtTile(shop, R.id.wechat_btn, "134567890123456781"); // the payer still has to confirm: polled until paid, then pushed
        completes();
        assertEquals("completed", orderStatus(shop.order_sn));
    }

    @Test
    public void alipayTileCodeWaitingPastTimeoutIsRevoked() throws Exception {
        SelectShopActivity shop = openShop("6901234567908");
        payAtTile(shop, R.id.alipay_btn, "2845678901234567899"); // this payer never confirms
        // out_trade_no is filled asynchronously once checkout answers; order_sn is kept so the
        // status can still be looked up after the order is cancelled.
        Ui.waitFor(() -> !shop.out_trade_no.isEmpty());
        String orderSn = shop.order_sn;
        // The timer queries every 5 s for 30 s; until it runs out, the order stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        // At 29 s the limit has not passed; the real second lets the query answered off the main
        // thread return, and idle runs its result, so the wait dialog is still up and the order
        // pending.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shop.buildBean.dialog.isShowing());
        assertEquals("pending", orderStatus(orderSn));

        // One more second of clock reaches the 30 s limit: the server order is revoked, the cancel
        // popup shows and the wait dialog closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        popup(shop.getString(R.string.order_canceled)::equals);
        assertFalse(shop.buildBean.dialog.isShowing());
        assertEquals("cancelled", orderStatus(orderSn));
        assertNull(shadowOf(shop).getNextStartedActivity()); // no completion screen, no receipt
    }

    @Test
    public void alipayPaidAsTheTimerRunsOutLeavesTheNextPaymentOpen() throws Exception {
        SelectShopActivity shop = openShop("6901234567908");
        payAtTile(shop, R.id.alipay_btn, "2845678901234567899");
        Ui.waitFor(() -> !shop.out_trade_no.isEmpty());
        String first = shop.out_trade_no;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        new URL(System.getProperty("shop.baseUrl") + "/pay/" + first).openStream().close(); // the payer confirms at the last moment
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        completes();

        payAtTile(shop, R.id.alipay_btn, "2845678901234567899");
        // A different out_trade_no shows the second checkout has answered, not the first trade's
        // leftover state.
        Ui.waitFor(() -> !shop.out_trade_no.equals(first));
        for (int i = 0; i < 2; i++) { // the timer's first query, and what its answer starts
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the new timer's first query and its follow-up, the second order is still pending,
        // so the first timer's end did not close it.
        assertEquals("pending", orderStatus(shop.order_sn));
    }

    @Test
    public void pushRefusedByTheServerIsShown() throws Exception {
        SelectShopActivity shop = openShop("6901234567908");
        payAtTile(shop, R.id.alipay_btn, "2845678901234567899"); // not paid yet
        Ui.waitFor(() -> !shop.out_trade_no.isEmpty());
        // A bean carrying only the current order_sn is pushed while that order is unpaid; the
        // server's refusal is shown as the popup and the wait dialog is dismissed.
        CheckoutBean unpaid = new CheckoutBean();
        unpaid.setOrder_sn(shop.order_sn);
        shop.pushorders(unpaid);
        popup("订单未支付 (order not paid)"::equals);
        assertFalse(shop.buildBean.dialog.isShowing());
    }

    @Test
    public void expiredSessionGoesBackToLogin() throws Exception {
        SelectShopActivity shop = openShop("6901234567892");
        // Stores a login whose only userinfo field is the token "expired", so the scan below is
        // sent with that token.
        UserUtils.getInstance().setLoginBase(shop, new Gson().fromJson(
                "{\"code\":1,\"data\":{\"userinfo\":{\"token\":\"expired\"}}}", LoginBase.class));
        scan(shop, "134567890123456782");
        popup(text -> text.contains("失效"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_queren).performClick();
        Ui.next(LoginActivity.class);
    }
}
