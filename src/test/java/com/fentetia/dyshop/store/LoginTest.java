/*
 * Robolectric tests of the login screen and of the automatic login at launch, run against a
 * backend started before each test and stopped after it. Results are read from toasts, shown
 * dialogs, the next started activity and the values SPUtils keeps. The helper logIn saves a login
 * through the login screen, then clears the in-memory shop and the shown dialogs and sets the
 * guide flag and permissions. A later TestSupport.launch therefore starts like a new process that
 * has a saved login. One account reaches the main screen; the other has a shop without coordinates
 * and goes through a success dialog to the location step.
 */
package com.fentetia.dyshop.store;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.fentetia.dyshop.backend.ShopBackend;
import com.fentetia.dyshop.store.biz.inf.ResponseListener;
import com.fentetia.dyshop.store.global.app.AppManager;
import com.fentetia.dyshop.store.global.app.Constant;
import com.fentetia.dyshop.store.global.sign.SecureHelper;
import com.fentetia.dyshop.store.module.center.user.login.LoginActivity;
import com.fentetia.dyshop.store.module.center.user.register.location.LocationActivity;
import com.fentetia.dyshop.store.utils.SPUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static com.fentetia.dyshop.store.TestSupport.confirm;
import static com.fentetia.dyshop.store.TestSupport.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in, and automatic login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The seed account's shop name; finding it among the main screen's texts shows that the shop
     * info arrived.
     */
    private static final String SHOP = "悦颜美容生活馆";
    /**
     * The test for automatic login replaces this with a restarted backend, so stopBackend stops
     * whichever backend is current.
     */
    private ShopBackend backend;
    private Application app;

    @Before
    public void startBackend() {
        backend = TestSupport.startBackend();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void seedAccountTypedOnLoginReachesMainShowingTheShopName() {
        Activity main = TestSupport.mainScreenOf("13800138000");
        assertTrue(TestSupport.texts(main).contains(SHOP));
        assertEquals("13800138000", SPUtils.get(app, "userName", ""));
        assertEquals(true, SPUtils.get(app, "isLogin", false));
        // The stored password is encrypted twice, so the expected value applies
        // SecureHelper.Encrypt to its own output.
        assertEquals(SecureHelper.Encrypt(SecureHelper.Encrypt("123456")), SPUtils.get(app, "pp", ""));
    }

    @Test
    public void loginRefusesBadInputAndSendsAShopWithoutCoordinatesToTheLocationStep() {
        // Input is checked before any request: an empty account is refused first, then a
        // five-character password fails the 6-16 length rule.
        Activity login = TestSupport.typeLogin("", "123456");
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        TestSupport.typeLogin(login, "13800138000", "12345");
        assertEquals("密码必须在6-16位之间", ShadowToast.getTextOfLatestToast());
        TestSupport.typeLogin(login, "13800138000", "654321");
        // The wrong password is refused by the backend, and its answer arrives asynchronously,
        // hence waitFor.
        assertTrue(TestSupport.waitFor(() -> shownDialog("登陆失败") != null));
        // Two seconds of main-looper time pass before the content is read, so anything scheduled
        // after the failure would already have run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("the reason stays visible", "账号或密码错误", shownDialog("登陆失败").getContentText());
        assertNull(shadowOf(login).getNextStartedActivity());

        // This account's shop has no coordinates; navigation waits until its success dialog is
        // confirmed.
        TestSupport.typeLogin(login, "13900139000", "123456");
        assertTrue(TestSupport.waitFor(() -> shownDialog("登录成功") != null));
        confirm(shownDialog("登录成功"));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), next.getComponent().getClassName());
        // The location step is told through this boolean extra that it was opened from login.
        assertTrue(next.getBooleanExtra("com.fentetia.dyshop.store.key", false));
        assertEquals(true, SPUtils.get(app, "isLogin", false));
    }

    @Test
    public void savedLoginLogsInByItselfOnTheNextLaunch() {
        logIn("13800138000");
        Activity main = TestSupport.waitForNext(TestSupport.launch());
        assertTrue(main instanceof MainActivity);
        assertTrue(TestSupport.texts(main).contains(SHOP));
    }

    @Test
    public void automaticLoginRefusedOrUnreachableGoesToLoginAndWithoutCoordinatesToLocation() {
        logIn("13800138000");
        // Overwrites the saved password with a wrong one, so the backend refuses the automatic
        // login.
        SPUtils.put(app, "pp", SecureHelper.Encrypt(SecureHelper.Encrypt("654321")));
        assertTrue(TestSupport.waitForNext(TestSupport.launch()) instanceof LoginActivity);
        // A refusal with another retvalue than -1 goes back to login as well.
        Activity splash = TestSupport.launch();
        ((ResponseListener) splash).success("{\"retvalue\":\"1\",\"msg\":\"账号或密码错误\"}");
        // The crafted answer goes straight into the splash screen's ResponseListener without a
        // request, so next is used rather than waitForNext.
        assertTrue(TestSupport.next(splash) instanceof LoginActivity);

        backend.stop();
        // The correct password is restored, so with the backend stopped only the network failure
        // can send the launch back to login.
        SPUtils.put(app, "pp", SecureHelper.Encrypt(SecureHelper.Encrypt("123456")));
        assertTrue(TestSupport.waitForNext(TestSupport.launch()) instanceof LoginActivity);
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());

        // Reassigned so that stopBackend stops the new backend.
        backend = TestSupport.startBackend();
        logIn("13900139000");
        splash = TestSupport.launch();
        assertTrue(TestSupport.waitFor(() -> shownDialog("登录成功") != null));
        confirm(shownDialog("登录成功"));
        assertTrue(TestSupport.next(splash) instanceof LocationActivity);
    }

    /**
     * Logs the account in (password 123456) on the login screen, which saves the login, and leaves
     * what a new process starts with (its started screen taken): guide seen, permissions held, no shop in memory.
     */
    private void logIn(String account) {
        Activity login = TestSupport.typeLogin(account, "123456");
        // Only the coordinate-less account shows a success dialog, and that dialog must be
        // confirmed before any screen starts.
        if ("13900139000".equals(account)) {
            assertTrue(TestSupport.waitFor(() -> shownDialog("登录成功") != null));
            confirm(shownDialog("登录成功"));
        }
        // getNextStartedActivity takes the started screen off the queue, so later checks only see
        // what the next launch starts.
        assertTrue("the screen after login", TestSupport.waitFor(() -> shadowOf(login).getNextStartedActivity() != null));
        SPUtils.put(app, Constant.IS_GUIDE, true);
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.CALL_PHONE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE");
        // With no shop in memory, the next launch has to log in again from the saved values.
        AppManager.setShopInfo(null);
        // Forgets earlier dialogs, so shownDialog can only find the ones the next launch shows.
        ShadowDialog.reset();
    }
}
