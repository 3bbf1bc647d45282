/*
 * Each test opens the shopping screen as a person would, since Ui.openShop logs in, taps checkout
 * on the home screen and waits for the 14-goods sync toast, then adds goods by typed barcode,
 * scanner keys, the keypad popup, the camera result, label barcodes, the bag popup or the catering
 * catalog. Count and total are checked by cart. After each step the main looper is driven by await
 * or Ui.waitFor, so work the app posts back lands before the assertions. In catering mode the
 * Choreographer is paused and await moves the clock 20 ms per poll so frames still run.
 * Confirmation dialogs are answered through dialog.
 */
package com.lanvavia.uhmsco.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.Ui;
import com.lanvavia.uhmsco.bean.CheckoutBean;
import com.lanvavia.uhmsco.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The shopping screen's jobs, opened from MainActivity as the app does, against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SelectShopActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SelectShopActivity shop;
    @Before
    public void openFromMain() throws Exception {
        shop = Ui.openShop();
    }

    private String text(int id) {
        return ((TextView) shop.findViewById(id)).getText().toString();
    }

    /**
     * The count is the number of units, not of lines, and the total a two-decimal string, as the
     * screen shows them.
     */
    private void cart(String count, String total) {
        assertEquals(count, text(R.id.select_num));
        assertEquals(total, text(R.id.zongjia_tv));
    }

    /** Ui.waitFor, a frame at a time while the Choreographer is paused (see catering). */
    private static void await(BooleanSupplier condition) throws Exception {
        // While the Choreographer is paused, each poll also moves the clock 20 ms so pending
        // frames and layout run; otherwise this is Ui.waitFor.
        Ui.waitFor(() -> {
            if (ShadowChoreographer.isPaused()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            return condition.getAsBoolean();
        });
    }

    /**
     * Types the code into the input field and sends Enter down only, as the screen's Enter
     * handling needs.
     */
    private void enter(String code) throws Exception {
        EditText input = shop.findViewById(R.id.tiaoxingma_input);
        input.setText(code);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // An already true condition makes await idle once and return, which runs what the Enter
        // posted.
        await(() -> true);
    }

    /** Catering mode; its floating cart icon breathes forever, so frames run only as the clock moves on. */
    private void catering() throws Exception {
        // Paused before entering catering, so the endless cart animation cannot keep the looper
        // busy; frames then run only as await moves the clock.
        ShadowChoreographer.setPaused(true);
        shop.findViewById(R.id.mode_catering_btn).performClick();
        RecyclerView tabs = shop.findViewById(R.id.category_rv);
        // Ready once the 8 category tabs are shown and the remark labels, "Take away" among them,
        // are cached.
        await(() -> tabs.getAdapter().getItemCount() == 8
                && UserUtils.getInstance().getRemarkLabelsJson().contains("Take away"));
    }

    /**
     * The content of the latest popup window, showing or not.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The latest shown dialog (a DeleteShopPopupWindow): its text, after pressing the given button. */
    private static String dialog(int button) {
        // The hint is read before the button is pressed, since the press can close the dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        String hint = ((TextView) d.findViewById(R.id.hint_tv)).getText().toString();
        d.findViewById(button).performClick();
        return hint;
    }

    private static void click(RecyclerView rv, int position, int child) throws Exception {
        // A row's view holder exists only once the list has laid it out, which can take further
        // frames.
        await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        (child == 0 ? row : row.findViewById(child)).performClick();
        await(() -> true);
    }

    /** Clicks the first TextView under root whose text starts with the prefix. */
    private static boolean clickText(View root, String prefix) {
        // Depth first, the view itself before its children; performClick returns false when no
        // listener ran, so a matching view that is not clickable lets the search go on to later
        // views.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix)) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), prefix)) {
                    return true;
                }
            }
        }
        // False when no view under root both matches and handles the click.
        return false;
    }

    @Test
    public void goodsSyncCachesTheGoods() {
        assertEquals(shop.getString(R.string.goods_sync_ok, 14), Ui.toast());
        assertTrue(UserUtils.getInstance().getGrouponGoodsBeanJson().contains("Mineral Water"));
        // Nothing is in the cart after the sync.
        cart("0", "0.00");
    }

    @Test
    public void typedBarcodeAddsGoodsSameAgainAddsOneUnknownIsNotFound() throws Exception {
        enter("6901234567892");
        cart("1", "1.50");
        // The same barcode again adds a unit to the existing line, so the list still has one line
        // at 3.00.
        enter("6901234567892");
        cart("2", "3.00");
        assertEquals(1, ((RecyclerView) shop.findViewById(R.id.shop_rv)).getAdapter().getItemCount());
        // An unknown code opens the not-found dialog and leaves the cart as it was.
        enter("999");
        assertEquals(shop.getString(R.string.product_not_found_in_inventory), dialog(R.id.btn_queren));
        cart("2", "3.00");
    }

    @Test
    public void scannerFieldAddsOnInputComplete() throws Exception {
        View scanner = shop.findViewById(R.id.tiaoxingma_et);
        for (char c : "6901234567908".toCharArray()) {
            // KEYCODE_0 to KEYCODE_9 are consecutive, so adding the digit's distance from '0'
            // gives its key code.
            scanner.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
        }
        scanner.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Ui.waitFor(() -> true);
        cart("1", "2.20");
    }

    /** A barcode scanner is a keyboard: the digits, then Enter down and up, into whatever holds focus. */
    private void scanKeys(String code) {
        // A '\n' is appended so Enter follows the digits; each key goes down and up through the
        // activity, which passes it to the focused view.
        for (char c : (code + "\n").toCharArray()) {
            int key = c == '\n' ? KeyEvent.KEYCODE_ENTER : KeyEvent.KEYCODE_0 + c - '0';
            shop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            shop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
    }

    @Test
    public void barcodeScannerKeepsTheFocusScanAfterScan() throws Exception {
        // A second of clock first runs the delayed work the screen posted on opening, before the
        // first key arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (String code : new String[]{"6901234567892", "6901234567908", "6901234567915"}) {
            scanKeys(code);
            await(() -> true);
        }
        // Prices from the other tests: 1.50 + 2.20 + 3.50 = 7.20, one line per code.
        cart("3", "7.20");
        assertEquals(3, ((RecyclerView) shop.findViewById(R.id.shop_rv)).getAdapter().getItemCount());
    }

    @Test
    public void keypadPopupAddsGoods() throws Exception {
        // A long click on the barcode input opens the keypad popup.
        shop.findViewById(R.id.tiaoxingma_input).performLongClick();
        View keypad = popup();
        for (char c : "69012345679155".toCharArray()) {
            keypad.findViewWithTag(String.valueOf(c)).performClick();
        }
        keypad.findViewWithTag("D").performClick();
        Ui.tap(keypad.findViewById(R.id.submit_btn));
        Ui.waitFor(() -> true);
        cart("1", "3.50");
    }

    @Test
    public void cameraScanResultAddsGoods() throws Exception {
        shop.findViewById(R.id.btn_scan_barcode).performClick();
        // The camera button starts the barcode library's CaptureActivity for a result;
        // receiveResult hands back SCAN_RESULT as that screen would.
        Intent scan = shadowOf(shop).getNextStartedActivityForResult().intent;
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", scan.getComponent().getClassName());
        shadowOf(shop).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "6901234567922"));
        Ui.waitFor(() -> true);
        cart("1", "3.00");
    }

    @Test
    public void labelBarcodesPriceWeighedAndCountedGoodsWithDiscountThenDelete() throws Exception {
        enter("010000837"); // 1000 g bananas (3.00 per 500 g) at 83 %: 2 x 2.49
        cart("1", "4.98");
        enter("000030901"); // 3 waters (1.50) at 90 %
        // 3 × 1.50 × 0.90 = 4.05 is added to 4.98, giving 9.03; units 1 + 3 = 4.
        cart("4", "9.03");
        enter("250000006"); // 25 kg apples, stock 20 kg
        // Asking for more than the stock opens the stock dialog and adds no line.
        assertEquals(shop.getString(R.string.stock_insufficient), dialog(R.id.btn_queren));
        RecyclerView rv = shop.findViewById(R.id.shop_rv);
        click(rv, 1, R.id.shop_shanchu); // the bananas line: weighed lines delete, after confirmation
        dialog(R.id.btn_queren);
        // Only the 3 waters remain: 4.05.
        cart("3", "4.05");
    }

    @Test
    public void cartPlusMinusAndDeleteAfterConfirmation() throws Exception {
        enter("6901234567892");
        RecyclerView rv = shop.findViewById(R.id.shop_rv);
        click(rv, 0, R.id.shop_jia);
        cart("2", "3.00");
        click(rv, 0, R.id.shop_jian);
        cart("1", "1.50");
        click(rv, 0, R.id.shop_jian);
        // Minus at quantity 1 asks first; cancelling keeps the line.
        dialog(R.id.btn_quxiao);
        cart("1", "1.50");
        click(rv, 0, R.id.shop_jian);
        // Confirming removes the line and empties the cart.
        dialog(R.id.btn_queren);
        cart("0", "0.00");
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void bagsPopupAddsChosenBags() throws Exception {
        enter("6900000003181"); // a scanned small bag leaves the bag popup's counts at 0
        shop.findViewById(R.id.add_gouwudai).performClick();
        View bags = popup();
        RecyclerView rv = bags.findViewById(R.id.gouwudai_rv);
        // Two kinds of bag are offered.
        assertEquals(2, rv.getAdapter().getItemCount());
        click(rv, 0, R.id.shop_jia);
        click(rv, 0, R.id.shop_jia);
        // Two bags of the first kind and one of the second; with the scanned bag the cart holds 4
        // units.
        click(rv, 1, R.id.shop_jia);
        // Ui.tap, so the earlier taps in this test do not make the submit a double tap.
        Ui.tap(bags.findViewById(R.id.submit_btn));
        Ui.waitFor(() -> true);
        cart("4", "1.10");
    }

    @Test
    public void memberGetsCouponAskedAgainOnEveryCartChange() throws Exception {
        // Tapping the member name opens the member popup; the lookup answers asynchronously and
        // fills tv_huiyuan_name.
        shop.findViewById(R.id.huiyuan_name).performClick();
        View member = popup();
        ((TextView) member.findViewById(R.id.member_num)).setText("13900000001");
        member.findViewById(R.id.member_submit).performClick();
        Ui.waitFor(() -> text(R.id.tv_huiyuan_name).equals("Alice Tan"));
        EditText input = shop.findViewById(R.id.tiaoxingma_input);
        input.setText("6901234567915");
        // Enter is sent without waiting, so the coupon request is still unanswered when pay is
        // pressed.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shop.findViewById(R.id.zhifu_btn).performClick(); // paid before the coupon is answered: none yet
        // getNextStartedActivity takes the intent, so the next check reads the second payment's
        // intent.
        assertEquals("3.50", ((CheckoutBean) shadowOf(app).getNextStartedActivity().getSerializableExtra("checkoutBean")).getPay_fee());
        Ui.waitFor(() -> "3.5".equals(shop.Coupon_fee));
        enter("6901234567915");
        // Each cart change asks for the coupon again: two items at 3.50 make 7.00, and the coupon
        // of 5.0 leaves 2.00 to pay.
        Ui.waitFor(() -> "5.0".equals(shop.Coupon_fee));
        shop.findViewById(R.id.zhifu_btn).performClick();
        CheckoutBean bean = (CheckoutBean) shadowOf(app).getNextStartedActivity().getSerializableExtra("checkoutBean");
        assertEquals("2.00", bean.getPay_fee());
    }

    @Test
    public void checkoutOpensPaymentWithTheCheckoutBean() throws Exception {
        enter("6901234567922");
        enter("6901234567892");
        shop.findViewById(R.id.zhifu_btn).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PaymentPatternActivity.class.getName(), intent.getComponent().getClassName());
        CheckoutBean bean = (CheckoutBean) intent.getSerializableExtra("checkoutBean");
        // 3.00 + 1.50 = 4.50, the camera test's goods and the water; with no member the discount
        // is 0.00.
        assertEquals("4.50", bean.getTotal_fee());
        assertEquals("4.50 0.00", bean.getTotal_amount() + " " + bean.getDiscount_fee());
        // The goods go as JSON inside the bean.
        assertTrue(bean.getGoodsjson().contains("Chocolate Bar"));
    }

    @Test
    public void cateringCatalogFloatingCartAndClearCart() throws Exception {
        catering();
        RecyclerView tabs = shop.findViewById(R.id.category_rv);
        // Tab 6 is Bakery: two goods, the second with no stock and so marked sold out.
        click(tabs, 6, 0); // Bakery: Chicken Sandwich, Croissant (stock 0)
        RecyclerView grid = shop.findViewById(R.id.catalog_goods_rv);
        assertEquals(2, grid.getAdapter().getItemCount());
        await(() -> grid.findViewHolderForAdapterPosition(1) != null);
        assertTrue(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.sold_out_badge).isShown());
        click(tabs, 4, 0); // Coffee: Latte, Americano
        // Tab 4 is Coffee; position 1 is Americano, and clicking it adds one at 3.20.
        click(grid, 1, 0);
        assertEquals("1", text(R.id.floating_cart_badge));
        // The floating cart button opens the cart panel over the catalog.
        shop.findViewById(R.id.floating_cart_btn).performClick();
        assertTrue(shop.findViewById(R.id.cart_content_panel).isShown());
        cart("1", "3.20");
        shop.findViewById(R.id.btn_clear_cart).performClick();
        dialog(R.id.btn_queren);
        cart("0", "0.00");
        // After the cart is cleared the catalog panel shows again.
        assertTrue(shop.findViewById(R.id.catering_catalog_panel).isShown());
    }

    @Test
    public void cateringOptionsAddOnsAndItemRemarks() throws Exception {
        catering();
        click(shop.findViewById(R.id.category_rv), 4, 0);
        click(shop.findViewById(R.id.catalog_goods_rv), 0, 0); // Latte 4.50
        View options = popup();
        // The option rows may bind only on later frames, so await repeats the search until both
        // labels are found and clicked.
        await(() -> clickText(options, "Large") && clickText(options, "Extra shot"));
        // Latte 4.50 with Large and Extra shot comes to 6.30.
        assertTrue(((TextView) options.findViewById(R.id.tv_product_price)).getText().toString().endsWith("6.30"));
        options.findViewById(R.id.btn_confirm).performClick();
        shop.findViewById(R.id.floating_cart_btn).performClick();
        cart("1", "6.30");
        RecyclerView rv = shop.findViewById(R.id.shop_rv);
        click(rv, 0, R.id.shop_remark_btn);
        View remark = popup();
        // Item remarks come from the cached labels loaded on entering catering mode.
        await(() -> clickText(remark, "Take away"));
        remark.findViewById(R.id.btn_confirm).performClick();
        await(() -> true);
        assertEquals(shop.getString(R.string.item_remark_saved), Ui.toast());
        assertTrue(((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.shop_spec))
                .getText().toString().contains("Take away"));
        click(rv, 0, R.id.shop_jia); // + and - at the options' price; the header and badge follow
        // Plus adds one more at the options' price: 2 × 6.30 = 12.60, and the cart header shows
        // the same count and total.
        cart("2", "12.60");
        assertEquals(shop.getString(R.string.sco_header_cart_summary, 2, "12.60"), text(R.id.tv_cart_header_summary));
        click(rv, 0, R.id.shop_jian);
        cart("1", "6.30");
        // After minus the header meta line shows the same summary as the cart header: one item,
        // 6.30.
        assertEquals(shop.getString(R.string.sco_header_cart_summary, 1, "6.30"), text(R.id.tv_header_meta));
        assertEquals("1", text(R.id.floating_cart_badge));
        click(rv, 0, R.id.shop_jian); // the last one goes after confirmation, with its options' price
        dialog(R.id.btn_queren);
        cart("0", "0.00");
    }
}
