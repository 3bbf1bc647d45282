/*
 * Runs LoginActivity under Robolectric against ShopServer, or against servers built inside a test,
 * and checks results through the UserUtils store, SharedPreferences, toasts, dialogs and the
 * intents the app starts. Each test builds a fresh activity; submit fills the two fields and taps
 * submit, and server answers are awaited with Ui.waitFor because they arrive through the main
 * looper. The two tests that change shop.baseUrl run in their own instrumented sandbox and put the
 * old value back in finally, so later tests still reach ShopServer.
 */
package com.lanvavia.uhmsco.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.ShopServer;
import com.lanvavia.uhmsco.Ui;
import com.lanvavia.uhmsco.http.OkHttpUtil;
import com.lanvavia.uhmsco.http.POSApiSerview;
import com.lanvavia.uhmsco.utils.ShopLogoHelper;
import com.lanvavia.uhmsco.utils.UserUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** The login screen's jobs: staff login, branding logo, app update; then its error branches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class LoginActivityTest {

    /**
     * Ties the UserUtils singleton to this test's application before any activity reads or writes
     * through it.
     */
    @Before
    public void setUp() {
        UserUtils.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns without waiting: checks of empty fields toast at once, while a server answer needs
     * Ui.waitFor to drive the looper.
     */
    private static LoginActivity submit(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        // Ui.tap rather than performClick, so a second submit in the same test is not taken as a
        // double tap.
        Ui.tap(login.findViewById(R.id.login_submit));
        return login;
    }


    @Test
    public void loginOpensMainWithTokenAndShopAndRemembersForm() throws Exception {
        ShopServer.start();
        LoginActivity login = submit("13800000001", "123456");
        // The login screen finishes itself on success, after starting MainActivity, which is read
        // next.
        Ui.waitFor(login::isFinishing);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The shop list from the login flow is cached, first shop first.
        assertEquals("101", UserUtils.getInstance().getShopDataBean().getData().get(0).getShopuid());
        // The receipt hotline arrives in a later request, so it is waited for rather than asserted
        // at once.
        Ui.waitFor(() -> "+65 6000 0000".equals(UserUtils.getInstance().getReceiptHotline()));
        assertEquals("Demo Mart", UserUtils.getInstance().getReceiptShopTitle());

        // The token now goes with every request: a route that checks it answers.
        Map<String, String> form = new HashMap<>();
        form.put("shop_id", "101");
        form.put("scene", "pos");
        String json = OkHttpUtil.postForm(POSApiSerview.POS_URL + "shop/checkoutMethods", null, form);
        assertEquals(1, new JSONObject(json).getInt("code"));
        // The whole user-info preferences file, as one string, must not contain the password; the
        // string is the failure message.
        String stored = RuntimeEnvironment.getApplication()
                .getSharedPreferences(UserUtils.USER_INFO_PREFERENCES_NAME, 0).getAll().toString();
        assertFalse(stored, stored.contains("123456"));

        // A new login screen refills phone and password, even though the preferences checked above
        // held no plain password.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000001", ((EditText) again.findViewById(R.id.login_phone)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.login_password)).getText().toString());
    }

    @Test
    public void brandingLogoIsFetchedForLoginScreen() throws Exception {
        ShopServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The server gives a relative path; the cached URL below is POS_URL1 with that path
        // appended.
        Ui.waitFor(() -> "uploads/logo.png".equals(UserUtils.getInstance().getShopLogoUrl()));
        assertEquals(POSApiSerview.POS_URL1 + "uploads/logo.png", ShopLogoHelper.getCachedUrl(login));
        ImageView logo = login.findViewById(R.id.ivLogo);
        // getCreatedFromResId names the resource the drawable was built from: the screen still
        // shows the bundled logo.
        assertEquals(R.drawable.posvox_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void appUpdateListsReleasesAndDownloadsChosenApk() throws Exception {
        ShopServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Ui.tap(login.findViewById(R.id.btnAppUpdate));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.lvReleases);
        // The release list arrives asynchronously; the adapter is set only when it does.
        Ui.waitFor(() -> list.getAdapter() != null);
        ListAdapter adapter = list.getAdapter();
        // Two releases, newest first: row 0 carries the recommended badge, row 1 the current
        // badge, and the version name is each row's first visible line.
        assertEquals(2, adapter.getCount());
        View newest = adapter.getView(0, null, list);
        View installed = adapter.getView(1, null, list);
        assertEquals("1.1.5", Ui.visibleText(newest).split("\n")[0]);
        assertEquals(View.VISIBLE, newest.findViewById(R.id.tvBadgeRecommended).getVisibility());
        assertEquals(View.GONE, newest.findViewById(R.id.tvBadgeCurrent).getVisibility());
        assertEquals(View.VISIBLE, installed.findViewById(R.id.tvBadgeCurrent).getVisibility());

        // Choosing a release asks for confirmation; the positive button starts the download.
        list.performItemClick(newest, 0, adapter.getItemId(0));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once saved, the APK goes to the package installer.
        Ui.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The installer intent is ACTION_VIEW on the saved file; its name starts with the product
        // and version.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        File apk = new File(install.getData().getPath());
        assertTrue(apk.getName(), apk.getName().startsWith("posvox-autopos-1.1.5-"));
        // The saved bytes must equal the APK under stubs/shop_www, a path relative to the working
        // directory.
        assertArrayEquals(Files.readAllBytes(new File("stubs/shop_www/apk/kiosk_autopos.apk").toPath()),
                Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void emptyFieldsAndWrongPasswordToast() throws Exception {
        ShopServer.start();
        // An empty phone is refused before any request, with the R.string.usr toast.
        submit("", "123456");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.usr), Ui.toast());
        // A password of one space is refused too, with the R.string.pwd toast, so blank input
        // counts as empty.
        submit("13800000001", " ");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pwd), Ui.toast());

        // A wrong password reaches the server; its message is toasted and the login screen stays
        // open.
        LoginActivity login = submit("13800000001", "654321");
        Ui.waitFor(() -> Ui.toast() != null && Ui.toast().contains("wrong phone number or password"));
        assertFalse(login.isFinishing());
    }

    /**
     * The extra instrumented package gives this test its own sandbox, so ApiConfig reads
     * shop.baseUrl afresh there: a port nothing listens on. Other tests keep the real server.
     */
    @Test
    @Config(instrumentedPackages = "com.lanvavia.uhmsco.nonet")
    public void noServerToastsNoNetwork() throws Exception {
        String baseUrl = System.getProperty("shop.baseUrl");
        // Port 0 makes the OS pick a free port; the socket is closed before the login, so nothing
        // listens there.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("shop.baseUrl", "http://127.0.0.1:" + free.getLocalPort());
        }
        try {
            submit("13800000001", "123456");
            String noNetwork = RuntimeEnvironment.getApplication().getString(R.string.no_network_detected);
            Ui.waitFor(() -> noNetwork.equals(Ui.toast()));
        } finally {
            // Restored even when the wait fails, since system properties outlive this test.
            System.setProperty("shop.baseUrl", baseUrl);
        }
    }

    /** A reply that is no JSON (a proxy's error page), to the login and then to the shop list, is reported. */
    @Test
    @Config(instrumentedPackages = "com.lanvavia.uhmsco.errorpage")
    public void errorPageRepliesToastUnexpectedResponse() throws Exception {
        // A one-element array lets the handler lambda read a flag the test flips between the two
        // submits.
        boolean[] loginAnswers = {false};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Once the flag is set, only the login path gets JSON; every other path, the shop list
            // included, still gets the HTML page.
            boolean login = loginAnswers[0] && exchange.getRequestURI().getPath().endsWith("user/login");
            byte[] body = (login ? "{\"code\":1,\"msg\":\"ok\",\"data\":{\"userinfo\":{\"token\":\"t\",\"mobile\":\"13800000001\"}}}"
                    : "<html><body>502 Bad Gateway</body></html>").getBytes(StandardCharsets.UTF_8);
            // Status 200, so the failure can come only from a body that is not JSON.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String baseUrl = System.getProperty("shop.baseUrl");
        // The server was bound to port 0; getAddress gives the port it actually got.
        System.setProperty("shop.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            String unexpected = RuntimeEnvironment.getApplication().getString(R.string.checkout_response_error);
            LoginActivity login = submit("13800000001", "123456");
            Ui.waitFor(() -> unexpected.equals(Ui.toast()));
            // Clears the first toast, so the next wait sees a new one and not the old text.
            ShadowToast.reset();
            loginAnswers[0] = true;
            // The login now succeeds, but the shop list that follows gets HTML: the same toast,
            // and the screen does not finish.
            Ui.tap(login.findViewById(R.id.login_submit));
            Ui.waitFor(() -> unexpected.equals(Ui.toast()));
            assertFalse(login.isFinishing());
        } finally {
            System.setProperty("shop.baseUrl", baseUrl);
            server.stop(0);
        }
    }
}
