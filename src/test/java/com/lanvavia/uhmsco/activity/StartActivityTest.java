/*
 * Starts the shop server and launches the start screen, then checks that its logo is shown. It
 * advances the main looper by two seconds and expects the start screen to be finishing. It then
 * takes the login screen it started, checks that the submit button is shown, saves that screen as
 * a PNG and prints its visible text.
 */
package com.lanvavia.uhmsco.activity;

import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;

import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.ShopServer;
import com.lanvavia.uhmsco.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The launcher shows the logo, then the login form. Also the README's start: it saves and prints the screen reached. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StartActivityTest {
    @Test
    public void launcherReachesLoginForm() throws Exception {
        ShopServer.start();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(start.findViewById(R.id.ivLogo).isShown());
        // Advances the main looper's clock by two seconds, running the delayed work that must
        // close the start screen before the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(start.isFinishing());

        // Ui.next takes the activity the start screen launched, and it must be the login screen.
        LoginActivity login = Ui.next(LoginActivity.class);
        View form = login.findViewById(R.id.login_submit);
        assertTrue(form.isShown());
        Ui.waitFor(() -> true);
        Ui.savePng(login, new File("target/screen/start.png"));
        System.out.println("Screen reached: " + login.getClass().getSimpleName() + " (target/screen/start.png)");
        System.out.println(Ui.visibleText(login.getWindow().getDecorView()));
    }
}
