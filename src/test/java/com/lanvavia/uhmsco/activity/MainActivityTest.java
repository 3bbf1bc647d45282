/*
 * Each test starts from the home screen that Ui.login reaches through the real login screen and
 * ShopServer, presses one control and checks the popup window, dialog, toast or intent that
 * follows. popup asserts that the latest popup window is showing before its content is used.
 * Ui.next both checks and starts the activity asked for, so it doubles as the assertion that the
 * right screen was requested.
 */
package com.lanvavia.uhmsco.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.Ui;
import com.lanvavia.uhmsco.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's jobs after a real login, and the payment-completion screen's way back to it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        main = Ui.login();
    }

    private PopupWindow popup() {
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window;
    }

    @Test
    public void checkoutOpensShoppingScreenAndHeaderShowsShop() throws Exception {
        // The header subtitle begins with the shop name from the server; with no member chosen,
        // the member name is not shown.
        assertTrue(((TextView) main.findViewById(R.id.tv_header_subtitle)).getText().toString().startsWith("Demo Mart"));
        assertFalse(main.findViewById(R.id.huiyuan_name).isShown());
        main.findViewById(R.id.jiezhang_btn).performClick();
        Ui.next(SelectShopActivity.class);
    }

    @Test
    public void memberLookupOpensShoppingScreenWithMember() throws Exception {
        main.findViewById(R.id.huiyuan_btn).performClick();
        PopupWindow window = popup();
        View popup = window.getContentView();
        // The member keypad's keys are found by their tag, one character each; this first number
        // is one the server does not know.
        for (char c : "13900000009".toCharArray()) {
            popup.findViewWithTag(String.valueOf(c)).performClick();
        }
        popup.findViewById(R.id.member_submit).performClick();
        TextView hint = popup.findViewById(R.id.hint_view);
        Ui.waitFor(hint::isShown);
        assertTrue(hint.getText().toString().contains("member not found"));

        // Pressing the keys tagged "D" and then "1" gives a number the server finds: the popup
        // closes and the shopping screen opens with the member's name.
        popup.findViewWithTag("D").performClick();
        popup.findViewWithTag("1").performClick();
        popup.findViewById(R.id.member_submit).performClick();
        Ui.waitFor(() -> !window.isShowing());
        SelectShopActivity shop = Ui.next(SelectShopActivity.class);
        assertEquals("Alice Tan", ((TextView) shop.findViewById(R.id.tv_huiyuan_name)).getText().toString());
    }

    @Test
    public void languageSwitchRestartsMainInChinese() throws Exception {
        main.findViewById(R.id.btn_language).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.language_zh_item).performClick();
        // Choosing Chinese finishes the home screen and starts it again; the restarted screen's
        // text is checked against a string from the Chinese resources.
        assertTrue(main.isFinishing());
        MainActivity restarted = Ui.next(MainActivity.class);
        assertTrue(Ui.visibleText(restarted.getWindow().getDecorView()).contains("开始结账"));
    }

    @Test
    public void handoverNeedsLoginPasswordThenShowsFilledLoginForm() throws Exception {
        main.findViewById(R.id.jiaojieban_btn).performClick();
        PopupWindow window = popup();
        View popup = window.getContentView();
        ((TextView) popup.findViewById(R.id.password_input)).setText("654321");
        // A wrong login password shows a dialog, keeps the popup open and starts nothing.
        popup.findViewById(R.id.btn_confirm).performClick();
        assertTrue(Ui.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Wrong password."));
        assertTrue(window.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // The logout button opens the same password popup; the right password finishes the home
        // screen and opens a login form already filled.
        main.findViewById(R.id.btn_logout).performClick();
        popup = popup().getContentView();
        ((TextView) popup.findViewById(R.id.password_input)).setText("123456");
        popup.findViewById(R.id.btn_confirm).performClick();
        assertTrue(main.isFinishing());
        LoginActivity login = Ui.next(LoginActivity.class);
        assertEquals("13800000001", ((TextView) login.findViewById(R.id.login_phone)).getText().toString());
        assertEquals("123456", ((TextView) login.findViewById(R.id.login_password)).getText().toString());
    }

    @Test
    public void refreshSyncsGoods() throws Exception {
        main.findViewById(R.id.shuaxin_btn).performClick();
        // 14 is the number of goods the server lists, filled into the sync toast's text.
        String expected = main.getString(R.string.goods_sync_ok, 14);
        Ui.waitFor(() -> expected.equals(Ui.toast()));
        assertFalse(UserUtils.getInstance().getGrouponGoodsBeanJson().isEmpty());
    }

    @Test
    public void paymentCompletionBackToHomeClearsTop() throws Exception {
        PaymentCompletionActivity done = Robolectric.buildActivity(PaymentCompletionActivity.class).setup().get();
        done.findViewById(R.id.fanhuishouye_btn).performClick();
        // peek checks the flags without taking the intent, so Ui.next can still take and start it.
        Intent intent = shadowOf(app).peekNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        Ui.next(MainActivity.class);
    }
}
