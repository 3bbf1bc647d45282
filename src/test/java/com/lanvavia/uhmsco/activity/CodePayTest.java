package com.lanvavia.uhmsco.activity;

import static com.lanvavia.uhmsco.payment.PaymentTest.completes;
import static com.lanvavia.uhmsco.payment.PaymentTest.openShop;
import static com.lanvavia.uhmsco.payment.PaymentTest.popup;
import static com.lanvavia.uhmsco.payment.PaymentTest.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.Ui;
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

/** Paying by scanning the customer's payment code straight on the shopping screen (SubmitCheckout and its followers). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CodePayTest {

    /** The order's status as the shop server stand-in recorded it. */
    private static String orderStatus(String orderSn) throws Exception {
        try (InputStream in = new URL(System.getProperty("shop.baseUrl") + "/api/stub/orders").openStream()) {
            JSONArray orders = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data");
            for (int i = 0; i < orders.length(); i++) {
                if (orderSn.equals(orders.getJSONObject(i).getString("order_sn"))) {
                    return orders.getJSONObject(i).getString("status");
                }
            }
        }
        return null;
    }

    @Test
    public void wechatCodePaysAtOnceOrAfterThePayerConfirms() throws Exception {
        SelectShopActivity shop = openShop("6901234567892");
        scan(shop, "134567890123456782");
        completes();
        assertEquals("paid", orderStatus(shop.order_sn));

        scan(shop, "134567890123456781"); // the payer still has to confirm: polled until paid, then pushed
        completes();
        assertEquals("completed", orderStatus(shop.order_sn));
    }

    @Test
    public void alipayCodeWaitingPastTimeoutIsRevoked() throws Exception {
        SelectShopActivity shop = openShop("6901234567908");
        scan(shop, "2845678901234567899"); // this payer never confirms
        Ui.waitFor(() -> !shop.out_trade_no.isEmpty());
        String orderSn = shop.order_sn;
        // The timer queries every 5 s for 30 s; until it runs out, the order stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shop.buildBean.dialog.isShowing());
        assertEquals("pending", orderStatus(orderSn));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        popup(shop.getString(R.string.order_canceled)::equals);
        assertFalse(shop.buildBean.dialog.isShowing());
        assertEquals("cancelled", orderStatus(orderSn));
    }

    @Test
    public void expiredSessionGoesBackToLogin() throws Exception {
        SelectShopActivity shop = openShop("6901234567892");
        UserUtils.getInstance().setLoginBase(shop, new Gson().fromJson(
                "{\"code\":1,\"data\":{\"userinfo\":{\"token\":\"expired\"}}}", LoginBase.class));
        scan(shop, "134567890123456782");
        popup(text -> text.contains("失效"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_queren).performClick();
        Ui.next(LoginActivity.class);
    }
}
