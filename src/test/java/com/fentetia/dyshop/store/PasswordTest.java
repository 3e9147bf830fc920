/*
 * Tests the login and pay password flows against a local backend that is started before each test
 * and stopped after it. Each flow first calls requestCode, which types a phone, asks for an SMS
 * code and reads back the code the backend logged. fill then types a password, its confirmation
 * and the code and submits, and shows waits for the dialog that answers. logsIn checks a password
 * by driving the real login screen. Screens whose countdown started are kept in counting so
 * tearDown can destroy them before the backend stops.
 */
package com.fentetia.dyshop.store;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fentetia.dyshop.backend.ShopBackend;
import com.fentetia.dyshop.store.module.center.setting.info.MyInfoActivity;
import com.fentetia.dyshop.store.module.center.user.login.LoginActivity;
import com.fentetia.dyshop.store.module.center.user.pass.LoginPassActivity;
import com.fentetia.dyshop.store.module.center.user.pass.PaymentPassActivity;
import com.fentetia.dyshop.store.module.center.wallet.activity.SelectRechargeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static com.fentetia.dyshop.store.TestSupport.confirm;
import static com.fentetia.dyshop.store.TestSupport.latestDialog;
import static com.fentetia.dyshop.store.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reset the login password, set or change the payment password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * Replaced for each test in setUp; requestCode reads the last code it sent to each phone.
     */
    private ShopBackend backend;
    /** Screens whose code countdown runs; destroying them after the test ends it. */
    private final List<Activity> counting = new ArrayList<>();

    @Before
    public void setUp() {
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        // Destroying each screen that started a countdown ends its timer before the backend stops.
        // Only requestCode adds screens to the list.
        for (Activity screen : counting) new Instrumentation().callActivityOnDestroy(screen);
        backend.stop();
    }

    @Test
    public void forgottenLoginPasswordIsResetFromTheLoginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.tv_login_find_pass));
        Activity pass = TestSupport.next(login);
        assertTrue(pass instanceof LoginPassActivity);
        // The code has to be requested before any fill that should pass, since fill only types
        // what it is given.
        String code = requestCode(pass, "13800138000");

        // The mismatch is caught on the form itself, so it shows a toast rather than a dialog.
        fill(pass, "654321", "654320", code);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // wrong changes only the first digit, so the code keeps its length and only the backend
        // can refuse it.
        fill(pass, "654321", "654321", wrong(code));
        confirm(shows("验证码错误"));
        fill(pass, "654321", "654321", code);
        confirm(shows("密码设置成功"));
        assertTrue(pass.isFinishing());

        // The old password no longer logs in and the new one does, which shows the reset reached
        // the backend.
        assertFalse(logsIn("13800138000", "123456"));
        assertTrue(logsIn("13800138000", "654321"));
    }

    /** From my info (data_key 2) the logged-in shop is named by its shopid, and its code is used once. */
    @Test
    public void loggedInShopChangesItsLoginPasswordFromMyInfo() {
        assertTrue(logsIn("13800138000", "123456"));
        Activity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        tap(info.findViewById(R.id.tv_login_pass));
        Activity pass = TestSupport.next(info);
        // Opening from my info marks the screen as an update through the DATA_KEY extra; 0 would
        // mean no extra was set.
        assertEquals(LoginPassActivity.UPDATE, pass.getIntent().getIntExtra(LoginPassActivity.DATA_KEY, 0));
        String code = requestCode(pass, "13800138000");
        fill(pass, "abc12345", "abc12345", code);
        confirm(shows("密码设置成功"));
        assertTrue(logsIn("13800138000", "abc12345"));

        // A fresh screen with the same phone reuses the code that was already accepted. The
        // backend refuses it, so each code works only once.
        Activity again = Robolectric.buildActivity(LoginPassActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.et_phone)).setText("13800138000");
        fill(again, "xyz98765", "xyz98765", code);
        confirm(shows("验证码错误"));
    }

    @Test
    public void payPasswordIsChangedFromMyInfoAndThenAccepted() {
        assertTrue(logsIn("13800138000", "123456"));
        Activity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        tap(info.findViewById(R.id.tv_paypass));
        Activity pay = TestSupport.next(info);
        assertTrue(pay instanceof PaymentPassActivity);
        // Once the main looper ran, the toolbar shows the screen's own title and no label.
        shadowOf(getMainLooper()).idle();
        // The title text is found among the screen's texts while the toolbar's own title stays
        // empty.
        assertTrue(TestSupport.texts(pay).contains("修改提现密码"));
        assertTrue(TextUtils.isEmpty(((Toolbar) pay.findViewById(R.id.toolbar)).getTitle()));
        String code = requestCode(pay, "13800138000");

        // Five digits is below the six-to-sixteen range and is refused on the form before any
        // request.
        fill(pay, "12345", "12345", code);
        assertEquals("密码必须在6-16位之间", ShadowToast.getTextOfLatestToast());
        fill(pay, "135790", "135790", code);
        confirm(shows("提现密码修改成功"));
        assertTrue(pay.isFinishing());

        // Saving my info asks the pay password: the old one is refused, the new one accepted.
        MyInfoTest.edit(info, R.id.tv_shopnumber, "13800138000", R.id.negativeButton);
        // The edit above changes one field and answers its dialog; saving then asks for the pay
        // password, which shows whether the change just made took effect.
        MyInfoTest.saveWith(info, "888888");
        confirm(shows("支付密码错误"));
        MyInfoTest.saveWith(info, "135790");
        confirm(shows("资料已更改"));
    }

    @Test
    public void shopWithoutPayPasswordSetsItFromTheWithdrawCheck() {
        assertTrue(logsIn("13700137000", "123456"));
        Activity check = Robolectric.buildActivity(SelectRechargeActivity.class).setup().get();
        // The shop logged in here has no pay password, so the withdraw check asks for one before
        // going on.
        confirm(shows("点击确定设置支付密码才能继续操作"));
        ShadowActivity.IntentForResult started = shadowOf(check).getNextStartedActivityForResult();
        // The screen is started for a result with key 1, the set mode whose title and button texts
        // are checked below.
        assertEquals(1, started.intent.getIntExtra("com.fentetia.dyshop.store.key", -1));
        // Robolectric only records the intent, so the pay screen is built from it by hand.
        Activity pay = Robolectric.buildActivity(PaymentPassActivity.class, started.intent).setup().get();
        assertTrue(TestSupport.texts(pay).containsAll(Arrays.asList("设置提现密码", "完成")));
        String code = requestCode(pay, "13700137000");

        // Both five and seven digits get the range toast on this form, while six digits pass.
        fill(pay, "1234567", "1234567", code);
        assertEquals("密码必须在6-16位之间", ShadowToast.getTextOfLatestToast());
        fill(pay, "246810", "246810", code);
        confirm(shows("提现密码设置成功"));
        // The pay screen reports RESULT_OK, which is handed back to the check by hand; the check
        // must stay open afterwards.
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        shadowOf(check).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertFalse(check.isFinishing());

        // The withdraw check now finds a pay password and lets the owner on.
        Activity recheck = Robolectric.buildActivity(SelectRechargeActivity.class).setup().get();
        // The check shows a loading dialog while it asks the backend. That dialog must close with
        // no newer dialog replacing it, and the screen must stay open.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.waitFor(() -> !loading.isShowing()));
        assertTrue(ShadowDialog.getLatestDialog() == loading && !recheck.isFinishing());
    }

    /** Every form rule refuses before any request: no code is sent, no reset reaches the backend. */
    @Test
    public void loginPassFormRefusesBadInputBeforeAnyRequest() {
        Activity pass = Robolectric.buildActivity(LoginPassActivity.class).setup().get();
        // The ten-digit phone fails the phone rule, so no code is logged for it and the button
        // keeps its idle label instead of counting down.
        Button send = (Button) pass.findViewById(R.id.btn_send_code);
        ((EditText) pass.findViewById(R.id.et_phone)).setText("1380013800");
        tap(send);
        assertNull(backend.lastSmsCode("1380013800"));
        assertEquals("获取验证码", send.getText().toString());

        // Rules are checked in order: phone, empty password, length, then empty code. Each step
        // fixes the previous fault so the next toast appears.
        fill(pass, "654321", "654321", "123456");
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) pass.findViewById(R.id.et_phone)).setText("13800138000");
        fill(pass, "", "", "123456");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        fill(pass, "12345", "12345", "123456");
        assertEquals("密码必须在6-16位之间", ShadowToast.getTextOfLatestToast());
        fill(pass, "654321", "654321", "");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // No dialog of any kind was shown, so no request was started.
        assertNull(ShadowDialog.getLatestDialog());
    }

    // ---------------------------------------------------------------- private helpers

    /** Types the phone, taps the send button, checks the confirmation and the countdown; the code the backend logged. */
    private String requestCode(Activity screen, String phone) {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        Button send = (Button) screen.findViewById(R.id.btn_send_code);
        tap(send);
        confirm(shows("请注意查看验证码短信"));
        // The label must match 5, one more digit and s, such as 59s, which shows the countdown has
        // begun. The screen is then recorded for tearDown.
        assertTrue(TestSupport.waitFor(() -> send.getText().toString().matches("5\\ds")));
        counting.add(screen);
        // While the countdown runs the button is not clickable, so a second code can't be
        // requested.
        assertFalse(send.isClickable());
        // The backend logs the last code sent per phone; null would mean no SMS was sent.
        String code = backend.lastSmsCode(phone);
        assertNotNull(code);
        return code;
    }

    /**
     * The phone must already be in et_phone; this fills the other three fields and taps the submit
     * button.
     */
    private static void fill(Activity screen, String pass, String confirm, String code) {
        ((EditText) screen.findViewById(R.id.et_find_pass)).setText(pass);
        ((EditText) screen.findViewById(R.id.et_find_config_pass)).setText(confirm);
        ((EditText) screen.findViewById(R.id.et_yanzheng_code)).setText(code);
        tap(screen.findViewById(R.id.btn_resert));
    }

    private static String wrong(String code) {
        // Adds one to the first digit modulo 10, so 482913 becomes 582913 and 912345 becomes
        // 012345. The first character must be a digit.
        return (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1);
    }

    /** Waits for a shown SweetAlertDialog with this content text. */
    private static SweetAlertDialog shows(String content) {
        // The wait's result is not checked here. The assertion below names the dialog actually
        // shown, printing a non-SweetAlert dialog by its string form.
        TestSupport.waitFor(() -> latestDialog() != null && content.equals(latestDialog().getContentText()));
        Dialog latest = ShadowDialog.getLatestDialog();
        assertEquals(content, latest instanceof SweetAlertDialog ? ((SweetAlertDialog) latest).getContentText()
                : String.valueOf(latest));
        assertTrue(latest.isShowing());
        // Callers confirm the returned dialog to dismiss it.
        return (SweetAlertDialog) latest;
    }

    /** Logs in through the login screen; whether it went on to the main screen. */
    private static boolean logsIn(String account, String pass) {
        LoginActivity login = TestSupport.typeLogin(account, pass);
        // A one-element array lets the lambda store the intent it finds.
        Intent[] next = new Intent[1];
        // Waits until the login either starts a screen or its dialog leaves the progress state, so
        // a shown error ends the wait as a failed login.
        TestSupport.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
                || ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() != SweetAlertDialog.PROGRESS_TYPE);
        // Only a start of MainActivity counts as a successful login.
        return next[0] != null && MainActivity.class.getName().equals(next[0].getComponent().getClassName());
    }
}
