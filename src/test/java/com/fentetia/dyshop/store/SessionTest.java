/*
 * Drives the app under Robolectric against a backend started fresh for each test to check the two
 * ways a login ends: logging out from settings, and the backend dropping the login after the same
 * account logs in again elsewhere. Each test logs in through TestSupport.mainScreenOf, follows
 * started activities with TestSupport.next, and finds SweetAlertDialogs by their title. In the
 * second test the test itself hands the relogin screen's result back to the statistics screen with
 * receiveResult, because activities built one by one do not pass results to each other.
 */
package com.fentetia.dyshop.store;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fentetia.dyshop.backend.ShopBackend;
import com.fentetia.dyshop.store.global.app.AppManager;
import com.fentetia.dyshop.store.global.sign.SecureHelper;
import com.fentetia.dyshop.store.global.sign.Signature;
import com.fentetia.dyshop.store.module.center.setting.SettingsActivity;
import com.fentetia.dyshop.store.module.center.statistics.DownloadStatisticsActivity;
import com.fentetia.dyshop.store.module.center.user.login.LoginActivity;
import com.fentetia.dyshop.store.utils.SPUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.fentetia.dyshop.store.TestSupport.confirm;
import static com.fentetia.dyshop.store.TestSupport.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging out, and an expired login. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /**
     * The shop account the backend knows and its password; mainScreenOf types 123456 on its own,
     * so PASS is used only by loginElsewhere and the relogin.
     */
    private static final String ACCOUNT = "13800138000";
    private static final String PASS = "123456";
    private ShopBackend backend;
    private Application app;

    @Before
    public void startBackend() {
        // startBackend also points the app's server setting at this backend and clears
        // AppManager's shop, so each test starts logged out.
        backend = TestSupport.startBackend();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        // Stopping after each test lets the next test's backend start from its own seed on a free
        // port.
        backend.stop();
    }

    @Test
    public void logOutFromSettingsClearsTheSavedLoginAndShowsLogin() {
        Activity main = TestSupport.mainScreenOf(ACCOUNT);
        main.findViewById(R.id.tv_main_setting).performClick();
        Activity settings = TestSupport.next(main);
        assertTrue(settings instanceof SettingsActivity);
        settings.findViewById(R.id.btn_login_out).performClick();
        // confirm taps the dialog's confirm button and idles the main looper, so the logout's
        // effects are in place before the checks below.
        confirm(shownDialog("退出登录"));

        assertTrue(TestSupport.next(settings) instanceof LoginActivity);
        assertTrue("no screen of the old login stays open", settings.isFinishing() && main.isFinishing());
        // Each default is the opposite of the expected value (true for isLogin, "x" for pp), so
        // the check passes only if logging out wrote the value, not when the key is simply
        // missing.
        assertEquals(false, SPUtils.get(app, "isLogin", true));
        assertEquals("", SPUtils.get(app, "pp", "x"));
        assertNull(AppManager.getToken());
    }

    @Test
    public void expiredLoginAsksToLogInAgainThenTheScreenReloads() throws Exception {
        Activity main = TestSupport.mainScreenOf(ACCOUNT);
        // Runs before the statistics screen opens, so that screen's first request carries a login
        // the backend has already ended.
        loginElsewhere();
        main.findViewById(R.id.tv_main_down).performClick();
        Activity stats = TestSupport.next(main);
        assertTrue(stats instanceof DownloadStatisticsActivity);
        // The statistics request answers asynchronously, so the expired-login dialog only appears
        // after the looper has run for a while.
        assertTrue(TestSupport.waitFor(() -> shownDialog("登录失效") != null));
        SweetAlertDialog expired = shownDialog("登录失效");
        // Not cancelable means the back key cannot dismiss it; the confirm button is the only way
        // past it.
        assertFalse("only confirming leaves it", shadowOf(expired).isCancelable());
        confirm(expired);

        Intent asked = shadowOf(stats).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), asked.getComponent().getClassName());
        // login_out true marks this login screen as a relogin, which the next steps show by its
        // finishing instead of opening a new main screen.
        assertTrue(asked.getBooleanExtra("login_out", false));
        // Built from the captured intent so the login screen sees the login_out extra.
        Activity relogin = Robolectric.buildActivity(LoginActivity.class, asked).setup().get();
        TestSupport.typeLogin(relogin, ACCOUNT, PASS);
        assertTrue(TestSupport.waitFor(relogin::isFinishing));
        // No started activity here means the relogin finished back to the caller rather than
        // opening the main screen again.
        assertNull("back to the screen that asked", shadowOf(relogin).getNextStartedActivity());

        // Hands the login screen's result code and intent to the statistics screen, as the system
        // would when the screen it started finishes.
        shadowOf(stats).receiveResult(asked, shadowOf(relogin).getResultCode(), shadowOf(relogin).getResultIntent());
        TextView all = (TextView) stats.findViewById(R.id.tv_sum_data);
        // The statistics screen reloads with the new login; the sum field showing 25 means that
        // reload came back from the backend.
        assertTrue("reloaded with the new login", TestSupport.waitFor(() -> "25".equals(all.getText().toString())));
        assertNull(shownDialog("登录失效"));
    }

    /** The same shop logs in on another device, which ends this device's login at the backend. */
    private void loginElsewhere() throws Exception {
        // The TreeMap holds the signed fields in key order, and the same encrypted password goes
        // both into the map that is signed and into the body, so the sign matches what is sent.
        Map<String, String> map = new TreeMap<>();
        map.put("account", ACCOUNT);
        map.put("password", SecureHelper.Encrypt(PASS));
        // The encrypted password and the sign are URL-encoded so that any reserved characters in
        // them survive the form-encoded body.
        String body = "account=" + ACCOUNT + "&password=" + URLEncoder.encode(map.get("password"), "UTF-8")
                + "&sign=" + URLEncoder.encode(Signature.signature(map, ACCOUNT), "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "//api/Login").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes next() return the whole response body in one token.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // The backend's answer must contain retvalue "0" for this device's login to count as
            // ended.
            assertTrue(s.next().contains("\"retvalue\":\"0\""));
        }
    }
}
