/*
 * Drives payment from the shopping screen. Items are scanned into a cart, the payment methods
 * screen is opened, and a method is paid for against the local shop server and a terminal server
 * started on a loopback port. Shared helpers open the shop, scan codes, wait for a notice dialog
 * or for the completion screen, and read the gateway QR out of its popup. Gateway tests go through
 * a full cycle: show the QR, cancel it, show it again, then pay it. Terminal tests check the
 * missing-address notice, amount checks, the settings dialog and the socket framing. The last test
 * calls the method-merge and QR-display rules of CheckoutPaymentSupport directly.
 */
package com.lanvavia.uhmsco.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.ShopServer;
import com.lanvavia.uhmsco.Ui;
import com.lanvavia.uhmsco.activity.PaymentCompletionActivity;
import com.lanvavia.uhmsco.activity.PaymentPatternActivity;
import com.lanvavia.uhmsco.activity.SelectShopActivity;
import com.lanvavia.uhmsco.bean.CheckoutBean;
import com.lanvavia.uhmsco.bean.CheckoutPaymentMethod;
import com.lanvavia.uhmsco.http.OkHttpUtil;
import com.lanvavia.uhmsco.http.POSApiSerview;
import com.lanvavia.uhmsco.utils.CheckoutPaymentSupport;
import com.lanvavia.uhmsco.utils.EcrSocketManager;
import com.lanvavia.uhmsco.utils.UserUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** The payment jobs, from a cart on the shopping screen, against the shop server and terminal stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PaymentTest {
    /**
     * Shadow of the test application. Tests use it to read the next started activity and the
     * latest popup window.
     */
    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** Logs in as staff, opens the shopping screen from the home screen and scans the codes into the cart. */
    public static SelectShopActivity openShop(String... codes) throws Exception {
        SelectShopActivity shop = Ui.openShop();
        for (String code : codes) {
            scan(shop, code);
        }
        return shop;
    }

    /**
     * Puts the code in the barcode field and taps confirm. openShop calls this once per code, in
     * the order given.
     */
    public static void scan(SelectShopActivity shop, String code) {
        ((EditText) shop.findViewById(R.id.tiaoxingma_input)).setText(code);
        Ui.tap(shop.findViewById(R.id.btn_confirm_barcode));
    }

    /** Waits for a notice popup whose text passes the check. */
    public static void popup(Predicate<String> check) throws InterruptedException {
        // Polls until the latest dialog has a hint text view whose text passes the check. No
        // dialog, or a dialog without that view, keeps it waiting.
        Ui.waitFor(() -> {
            TextView hint = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.hint_tv);
            return hint != null && check.test(hint.getText().toString());
        });
    }

    /**
     * Waits until some activity has been started, then takes it with Ui.next, which expects the
     * payment completion screen.
     */
    public static void completes() throws Exception {
        Ui.waitFor(() -> app().peekNextStartedActivity() != null);
        Ui.next(PaymentCompletionActivity.class);
    }

    public static PaymentPatternActivity methodsScreen(SelectShopActivity shop) throws Exception {
        // Clicks the pay button on the shopping screen and returns the methods screen only after
        // its gateway rows are filled in.
        shop.findViewById(R.id.zhifu_btn).performClick();
        return loaded(Ui.next(PaymentPatternActivity.class));
    }

    private static PaymentPatternActivity loaded(PaymentPatternActivity pay) throws InterruptedException {
        // The gateway rows get their children after setup returns. Tests that read a row or click
        // one must wait for at least one child first.
        Ui.waitFor(() -> ((ViewGroup) pay.findViewById(R.id.gateway_pay_rows)).getChildCount() > 0);
        return pay;
    }

    @Test
    public void methodsScreenShowsAmountsAndRemembersTileVisibility() throws Exception {
        // Two scanned items total 4.50. The four amount fields are each appended with a trailing
        // space, so the expected string ends in a space. The last field equals the first when both
        // middle fields are 0.00.
        PaymentPatternActivity pay = methodsScreen(openShop("6901234567892", "6901234567922"));
        StringBuilder amounts = new StringBuilder();
        for (int id : new int[]{R.id.yingshou_tv, R.id.youhui_tv, R.id.huiyuandikou_tv, R.id.daifu_tv}) {
            amounts.append(((TextView) pay.findViewById(id)).getText()).append(' ');
        }
        assertEquals("4.50 0.00 0.00 4.50 ", amounts.toString());
        View rows = pay.findViewById(R.id.gateway_pay_rows);
        // Three gateway rows are visible before any tile is hidden.
        assertEquals("PayNow\nGrabPay\nAlipayHK\n", Ui.visibleText(rows));

        // Opens the dialog that chooses which payment tiles are shown.
        pay.findViewById(R.id.btn_pay_visibility_config).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // lays the list out, checking the boxes
        dialog.getListView().performItemClick(null, 6, 6); // the five fixed types, PayNow, then GrabPay
        // Confirming saves the choice and hides that tile on the open screen. idle runs the posted
        // work before the visibility check.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, rows.findViewWithTag("grabpay").getVisibility());
        // A new screen built from the same intent still leaves that row out, so the choice
        // outlives the screen that made it.
        PaymentPatternActivity again = loaded(Robolectric.buildActivity(PaymentPatternActivity.class, pay.getIntent()).setup().get());
        assertEquals("PayNow\nAlipayHK\n", Ui.visibleText(again.findViewById(R.id.gateway_pay_rows)));
    }

    /** The customer's phone reading the QR that the dialog shows. */
    private static String scanQr() throws Exception {
        // The gateway QR appears in a popup window, not a dialog, so this waits for the
        // application's latest popup window to be showing.
        Ui.waitFor(() -> app().getLatestPopupWindow() != null && app().getLatestPopupWindow().isShowing());
        ImageView image = app().getLatestPopupWindow().getContentView().findViewById(R.id.gateway_qr_image);
        Bitmap qr = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Copies the bitmap's pixels row by row into one array, the form RGBLuminanceSource takes.
        // The result is then binarized and decoded, and decode throws if no QR is found, which
        // fails the test.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
    }

    @Test
    public void gatewayQrPayCancelsThenSubmitsOncePaid() throws Exception {
        PaymentPatternActivity pay = methodsScreen(openShop("6901234567892"));
        pay.findViewById(R.id.gateway_pay_rows).findViewWithTag("paynow").performClick();
        Ui.tap(pay.findViewById(R.id.zhifu_btn));
        // The QR text is a URL whose part after /pay/ is the trade number. With shop id 101 it
        // forms the query for that order.
        Map<String, String> cancelled = Map.of("shop_id", "101", "out_trade_no", scanQr().replaceAll(".*/pay/", ""));
        app().getLatestPopupWindow().getContentView().findViewById(R.id.gateway_qr_cancel_btn).performClick();
        // Polls the server's pay query until it reports the order cancelled. A request error is
        // rethrown as an unchecked AssertionError because the lambda cannot throw checked
        // exceptions.
        Ui.waitFor(() -> {
            try {
                return OkHttpUtil.postForm(POSApiSerview.POS_URL + "shop/pay/query", CheckoutMethodsLoader.authHeaders(),
                        cancelled).contains("\"cancelled\": true");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // Paying again shows a new QR. Fetching its URL marks it paid, and two seconds of looper
        // time let the screen's posted work react before the completion screen is expected.
        Ui.tap(pay.findViewById(R.id.zhifu_btn));
        new URL(scanQr()).openStream().close(); // the customer pays on the phone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        completes();
    }

    @Test
    public void netsTerminalPayNeedsTerminalAndSubmitsWhenApproved() throws Exception {
        // No terminal address is stored yet, so paying with the purchase tile must show the
        // not-configured notice.
        PaymentPatternActivity pay = methodsScreen(openShop("6901234567908"));
        pay.findViewById(R.id.nets_purchase_btn).performClick();
        Ui.tap(pay.findViewById(R.id.zhifu_btn));
        popup(pay.getString(R.string.nets_not_configured)::equals);

        // Stores a loopback address and the port returned by startTerminal. The second attempt
        // uses the QR tile and must reach the completion screen.
        UserUtils.getInstance().setEcrIp(pay, "127.0.0.1");
        UserUtils.getInstance().setEcrPort(pay, ShopServer.startTerminal());
        pay.findViewById(R.id.nets_qr_btn).performClick();
        Ui.tap(pay.findViewById(R.id.zhifu_btn));
        completes();
    }

    @Test
    public void amountChecks() throws Exception {
        // openShop with no codes still logs in and gives a context. The checkout bean is built by
        // hand so its fee can be set directly.
        SelectShopActivity shop = openShop();
        UserUtils.getInstance().setEcrIp(shop, "127.0.0.1");
        UserUtils.getInstance().setEcrPort(shop, ShopServer.startTerminal());
        CheckoutBean bean = new CheckoutBean();
        // 0.00 is refused on the screen with a toast, while 0.004 gets past that check.
        for (String fee : new String[]{"0.00", "0.004"}) {
            bean.setPay_fee(fee);
            // Each fee builds a fresh payment screen from an intent carrying the bean under the
            // checkoutBean extra.
            PaymentPatternActivity pay = Robolectric.buildActivity(PaymentPatternActivity.class,
                    new Intent(shop, PaymentPatternActivity.class).putExtra("checkoutBean", bean)).setup().get();
            pay.findViewById(R.id.nets_cc_btn).performClick();
            Ui.tap(pay.findViewById(R.id.zhifu_btn));
            if (fee.equals("0.00")) {
                assertEquals(pay.getString(R.string.enter_valid_amount), Ui.toast());
            } else { // below a cent: the sale goes out as 0 cents, and the terminal declines it
                popup(pay.getString(R.string.nets_payment_failed_fmt, "Declined: invalid amount 0")::equals);
            }
        }
    }

    @Test
    public void posSettingsSaveTerminalAndLogTestCommand() throws Exception {
        PaymentPatternActivity pay = methodsScreen(openShop("6901234567892"));
        pay.findViewById(R.id.btn_nets_config).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        int port = ShopServer.startTerminal();
        ((EditText) popup.findViewById(R.id.et_pos_ip)).setText("127.0.0.1");
        ((EditText) popup.findViewById(R.id.et_pos_port)).setText(String.valueOf(port));
        // Saving copies the dialog's address and port into UserUtils, which are read back here as
        // ip:port.
        popup.findViewById(R.id.btn_pos_save).performClick();
        assertEquals("127.0.0.1:" + port, UserUtils.getInstance().getEcrIp() + ":" + UserUtils.getInstance().getEcrPort());

        // Sends a logon command to the terminal server. The log view shows the reply map with a
        // leading "<".
        popup.findViewById(R.id.btn_q_logon).performClick();
        TextView log = popup.findViewById(R.id.tv_response_log);
        Ui.waitFor(() -> log.getText().toString().contains("< {ResponseCode=00, Error=, CMD=LOGON}"));
    }

    @Test
    public void terminalFramingParsesReplyAndNeverThrows() throws Exception {
        int port = ShopServer.startTerminal();
        EcrSocketManager ecr = new EcrSocketManager();
        // executeCommand returns the reply fields as a map. A purchase of 1234 with reference SCO1
        // comes back with code 00, the QR purchase command name, and that same amount and
        // reference.
        Map<String, String> sale = ecr.executeCommand("127.0.0.1", port, EcrSocketManager.netsPurchaseCommand(1234, "SCO1", true));
        assertEquals("00 QR_PURCHASE 1234 SCO1", sale.get("ResponseCode") + " " + sale.get("CMD") + " " + sale.get("AMT") + " " + sale.get("REF"));
        // Binding port 0 gets a free port from the system, and closing it leaves a port with
        // nothing listening.
        ServerSocket free = new ServerSocket(0);
        free.close(); // nothing listens there now
        // A refused connection does not throw. The map carries an empty response code and an Error
        // starting with the exception's class name.
        Map<String, String> none = ecr.executeCommand("127.0.0.1", free.getLocalPort(), EcrSocketManager.statusCommand());
        assertTrue(none.get("ResponseCode").isEmpty() && none.get("Error").startsWith("ConnectException"));
    }

    /**
     * Builds a method whose name is its pay type, plus "+" when it carries in-store data, so the
     * merge result can be read off the names.
     */
    private static CheckoutPaymentMethod method(String payType, boolean ready, boolean inStore, String qrMode) {
        CheckoutPaymentMethod m = new CheckoutPaymentMethod();
        m.pay_type = payType;
        m.name = payType + (inStore ? "+" : "");
        m.ready = ready;
        m.stripe_in_store = inStore;
        m.in_store_qr_mode = qrMode;
        return m;
    }

    @Test
    public void methodAndQrRules() throws Exception {
        // A type with a leading space and capitals still counts as a terminal type.
        assertTrue(CheckoutPaymentSupport.isNetsTerminalType(" NETSP") && CheckoutPaymentSupport.isLegacyScanType("alipay"));
        assertTrue(CheckoutPaymentSupport.isGatewayOnlineType("paynow"));
        // None of these, including the empty string, is a gateway online type.
        for (String notGateway : new String[]{"", "cash", "netsqr", "wechat", "order_later"}) {
            assertFalse(notGateway, CheckoutPaymentSupport.isGatewayOnlineType(notGateway));
        }
        // Master order kept; a legacy entry replaces one only with in-store data; not-ready and non-gateway skipped.
        List<CheckoutPaymentMethod> merged = CheckoutPaymentSupport.mergeGatewayMethods(
                Arrays.asList(method("cash", true, false, ""), method("atome", true, false, ""),
                        method("paynow", true, false, ""), method("zip", false, false, "")),
                Arrays.asList(method("paynow", true, true, "native_qr"), method("atome", true, false, ""),
                        method("tng", true, true, "")));
        // Tracing the merge: cash is not a gateway type and zip is not ready, so both drop. atome
        // keeps the master entry because the legacy one has no in-store data. paynow takes the
        // legacy in-store entry. tng appears only in the legacy list and comes after.
        StringBuilder names = new StringBuilder();
        for (CheckoutPaymentMethod m : merged) {
            names.append(m.displayName()).append(' ');
        }
        assertEquals("atome paynow+ tng+ ", names.toString());
        // The in-store scene is chosen for paynow, whose merged entry has in-store data, and not
        // for atome. With an empty list, grabpay still gets it.
        assertTrue(CheckoutPaymentSupport.shouldUseStripeInStoreScene("paynow", null, merged));
        assertFalse(CheckoutPaymentSupport.shouldUseStripeInStoreScene("atome", null, merged));
        assertTrue(CheckoutPaymentSupport.shouldUseStripeInStoreScene("grabpay", null, Collections.emptyList()));

        // With no method, the image URL is kept for a native QR and no QR content is set, even
        // though pay_url is present.
        CheckoutPaymentSupport.GatewayQrDisplay image = CheckoutPaymentSupport.resolveGatewayQrDisplay(
                new JSONObject("{'qr_code_url':'https://x/q.png?s=1','pay_url':'https://x/p'}"), null);
        assertEquals("https://x/q.png?s=1|", image.nativeQrUrl + "|" + image.qrContent);
        // With a redirect_qr method, the checkout URL becomes the QR content and the image URL is
        // dropped.
        CheckoutPaymentSupport.GatewayQrDisplay link = CheckoutPaymentSupport.resolveGatewayQrDisplay(
                new JSONObject("{'qr_code_url':'https://x/q.png','checkout_url':'https://x/c','pay_url':'https://x/p'}"),
                method("paynow", true, true, "redirect_qr"));
        assertEquals("|https://x/c", link.nativeQrUrl + "|" + link.qrContent);
    }
}
