/*
 * Tests shop registration, starting from the login screen, against a local backend with fine
 * location granted. openRegister opens the register screen and runs by hand the location service
 * that screen starts, which stores the device's fix. submit types one value per field in FIELDS
 * order and taps register. The tests cover the field rules in order, a successful registration
 * whose fix reaches the new shop's info, a failed location upload that still leads on after a
 * warning, an already registered mobile, and the agreement page.
 */
package com.fentetia.dyshop.store;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fentetia.dyshop.backend.ShopBackend;
import com.fentetia.dyshop.store.global.app.AppManager;
import com.fentetia.dyshop.store.global.service.CodeService;
import com.fentetia.dyshop.store.module.center.setting.LoadHtmlActivity;
import com.fentetia.dyshop.store.module.center.user.login.LoginActivity;
import com.fentetia.dyshop.store.module.center.user.register.RegisterSuccessActivity;
import com.fentetia.dyshop.store.utils.SPUtils;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static cn.pedant.SweetAlert.SweetAlertDialog.ERROR_TYPE;
import static cn.pedant.SweetAlert.SweetAlertDialog.WARNING_TYPE;
import static com.fentetia.dyshop.store.LocationTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering a shop from the login screen, and reading the service agreement. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * Field ids in the order submit fills them and the form checks them.
     */
    private static final int[] FIELDS = {R.id.etShopname, R.id.etAddress, R.id.etName, R.id.etShopphone, R.id.etPhone, R.id.et_pass};
    private ShopBackend backend;
    /**
     * Set by openRegister, which every test calls first.
     */
    private Activity register;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        // With the permission granted, the location service can read a fix without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void registerUploadsTheFixCodeServiceStoredAndOpensTheSuccessScreen() {
        // Sets the fix the service will read once the register screen starts it.
        LocationTest.moveDevice(22.5431, 113.9508);
        openRegister();
        // The service stores the latitude as a string in shared preferences. Waiting for it makes
        // sure the fix is known before submitting.
        assertTrue(TestSupport.waitFor(() -> "22.5431".equals(SPUtils.get(register, "latitude", ""))));
        // The register button stays disabled until the agreement checkbox is ticked.
        assertFalse(register.findViewById(R.id.btn_register).isEnabled());
        ((CheckBox) register.findViewById(R.id.switches_sw1)).setChecked(true);
        assertTrue(register.findViewById(R.id.btn_register).isEnabled());
        submit("", "", "", "", "", "");
        assertEquals("店铺名称不能为空", ShadowToast.getTextOfLatestToast());
        // A ten-digit mobile fails the phone rule.
        submit("老街茶铺", "深圳市南山区", "王五", "075586001234", "1360013600", "654321");
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        submit("老街茶铺", "深圳市南山区", "王五", "075586001234", "13600136000", "654321");

        assertTrue(TestSupport.waitForNext(register) instanceof RegisterSuccessActivity);
        // The new shop logs in with its mobile number and already has the fix.
        assertTrue(LocationTest.login("13600136000", "654321").isFinishing());
        // Latitude and longitude from the fix come back with the new shop's info after login.
        assertEquals("22.5431", AppManager.getShopInfo().getMsg().getLatitude());
        assertEquals("113.9508", AppManager.getShopInfo().getMsg().getLongitude());
    }

    @Test
    public void failedLocationUploadWarnsAndStillReachesTheSuccessScreen() {
        // No fix is set here, so the location upload fails.
        openRegister();
        ((CheckBox) register.findViewById(R.id.switches_sw1)).setChecked(true);
        submit("老街茶铺", "深圳市南山区", "王五", "075586001234", "13600136000", "654321");
        assertTrue(TestSupport.waitFor(() -> shown(WARNING_TYPE) != null));
        assertEquals("上传位置数据失败", shown(WARNING_TYPE).getTitleText());
        // Nothing starts until the warning is confirmed.
        assertNull(shadowOf(register).getNextStartedActivity());
        TestSupport.confirm(shown(WARNING_TYPE));
        assertTrue(TestSupport.next(register) instanceof RegisterSuccessActivity);
    }

    @Test
    public void agreementLinkOpensTheAgreementPage() throws Exception {
        openRegister();
        register.findViewById(R.id.tv_xieyi).performClick();
        Activity page = TestSupport.next(register);
        assertTrue(page instanceof LoadHtmlActivity);
        assertTrue(TestSupport.texts(page).contains("服务协议"));
        String url = shadowOf((WebView) page.findViewById(R.id.wv_html)).getLastLoadedUrl();
        assertEquals(backend.url() + "/Agreement.html", url);
        // Reads the page from the backend itself, so the served content is checked and not only
        // the URL.
        byte[] html = new URL(url).openStream().readAllBytes();
        assertTrue(new String(html, StandardCharsets.UTF_8).contains("店铺入驻服务协议"));
    }

    @Test
    public void fieldsAreCheckedInOrderAndATakenMobileIsRefused() {
        openRegister();
        ((CheckBox) register.findViewById(R.id.switches_sw1)).setChecked(true);
        String[] values = {"老街茶铺", "深圳市南山区", "王五", "075586001234", "13800138000", "12345"};
        String[] refusals = {"店铺地址不能为空", "店铺负责人姓名不能为空", "请输入手机号码不能为空", "手机号码不正确", "密码不能为空", "密码必需为6位"};
        String[] filled = {"", "", "", "", "", ""};
        // Each round fills one more field, so the refusal names the next rule. At i 0 only the
        // shop name is set and the address is refused. At i 3 the shop phone is set and the empty
        // mobile is refused as incorrect. At i 5 the five-character password is refused for not
        // being six characters.
        for (int i = 0; i < values.length; i++) {
            filled[i] = values[i];
            submit(filled);
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
        }
        // Valid fields with the mobile of an existing shop reach the backend and come back as an
        // error dialog.
        submit("老街茶铺", "深圳市南山区", "王五", "075586001234", "13800138000", "123456");
        assertTrue(TestSupport.waitFor(() -> shown(ERROR_TYPE) != null));
        assertEquals("注册失败！", shown(ERROR_TYPE).getTitleText());
        assertEquals("该手机号已注册", shown(ERROR_TYPE).getContentText());
        // The register screen stays open after the refusal.
        assertFalse(register.isFinishing());
    }

    /** Login → 注册, running the location service the screen starts as the host would. */
    private void openRegister() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_regeost).performClick();
        register = TestSupport.next(login);
        // The service is only recorded as started, so it is created and started by hand below. Its
        // key extra must be 9.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(9, started.getIntExtra(CodeService.KEY, 0));
        // startCommand with flags 0 and start id 1 runs the service's start handling once.
        Robolectric.buildService(CodeService.class, started).create().startCommand(0, 1);
    }

    private void submit(String... values) {
        // values must have at least as many entries as FIELDS; any extra entries are ignored.
        for (int i = 0; i < FIELDS.length; i++) ((EditText) register.findViewById(FIELDS[i])).setText(values[i]);
        register.findViewById(R.id.btn_register).performClick();
    }
}
