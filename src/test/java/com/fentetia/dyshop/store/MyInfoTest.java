/*
 * Robolectric tests of the shop profile screen reached from settings, run against a backend
 * started and stopped around each test. Each field is edited in its own dialog. Saving first
 * validates the form locally, then asks for a pay password on a key sheet, and only then updates
 * the backend. The static helpers edit and saveWith drive those two dialogs; assertSaveSays taps
 * save and reads the toast, which covers both the unchanged-form refusal and validation failures.
 * Results come from screen texts, toasts, the latest SweetAlert dialog and the shop info held by
 * AppManager.
 */
package com.fentetia.dyshop.store;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.fentetia.dyshop.backend.ShopBackend;
import com.fentetia.dyshop.store.global.app.AppManager;
import com.fentetia.dyshop.store.module.center.setting.info.MyInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Settings → 我的资料, edit, save with the pay password. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {

    private ShopBackend backend;

    @Before
    public void startBackend() {
        backend = TestSupport.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Types the value in the field's dialog and taps 确定 (or 取消); returns the dialog. PasswordTest uses it too. */
    static Dialog edit(Activity info, int field, String value, int button) {
        // Tapping the field opens its edit dialog, so the latest dialog is that one.
        TestSupport.tap(info.findViewById(field));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_data_msg)).setText(value);
        // In these tests negativeButton commits the value and positiveButton discards it, as the
        // checks after each edit show.
        dialog.findViewById(button).performClick();
        // Returning the dialog lets a caller check that it stayed open after a refused value and
        // type into it again.
        return dialog;
    }

    /** Saves and types the keys on the pay password sheet ('x' is 删除); PasswordTest uses it too. */
    static void saveWith(Activity info, String keys) {
        TestSupport.tap(info.findViewById(R.id.fab_save));
        // The pay password sheet is the latest dialog once save has passed local validation.
        TestSupport.typePayPassword(ShadowDialog.getLatestDialog(), keys);
    }

    private static void assertSaveSays(Activity info, String toast) {
        TestSupport.tap(info.findViewById(R.id.fab_save));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editedInfoIsSavedWithThePayPasswordAndTheMainScreenFollows() {
        Activity main = TestSupport.mainScreenOf("13800138000");
        main.findViewById(R.id.tv_main_setting).performClick();
        Activity settings = TestSupport.next(main);
        settings.findViewById(R.id.tv_setting_info).performClick();
        Activity info = TestSupport.next(settings);
        assertEquals("悦颜美容生活馆", TestSupport.text(info, R.id.tv_shopname));
        // With nothing edited, save is refused locally before any request.
        assertSaveSays(info, "未做任何更改");

        // An empty value is refused with a toast and the dialog stays open, so the same dialog
        // takes the corrected name.
        Dialog dialog = edit(info, R.id.tv_shopname, "", R.id.negativeButton);
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_data_msg)).setText("悦颜美容旗舰店");
        dialog.findViewById(R.id.negativeButton).performClick();
        assertEquals("悦颜美容旗舰店", TestSupport.text(info, R.id.tv_shopname));
        // The stored shop phone is a landline; the form takes mobile numbers only.
        assertSaveSays(info, "手机号码不正确");
        edit(info, R.id.tv_shopnumber, "13812345678", R.id.negativeButton);

        // The backend accepts this pay password; the main screen's shop name then changes without
        // a new launch.
        saveWith(info, "888888");
        assertTrue(TestSupport.waitFor(() -> "悦颜美容旗舰店".equals(TestSupport.text(main, R.id.tv_shop_name))));
        assertEquals("操作成功", TestSupport.latestDialog().getTitleText());
        // After a successful save the saved values become the baseline, so saving again finds
        // nothing changed.
        assertSaveSays(info, "未做任何更改");
        // The backend kept it: a new login shows it.
        assertEquals("悦颜美容旗舰店", TestSupport.text(TestSupport.mainScreenOf("13800138000"), R.id.tv_shop_name));
        assertEquals("13812345678", AppManager.getShopInfo().getMsg().getShopphone());
    }

    @Test
    public void cancelledEditBadSalesPhoneAndWrongPayPasswordChangeNothing() {
        TestSupport.mainScreenOf("13800138000");
        Activity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        edit(info, R.id.tv_cname, "张三", R.id.positiveButton);
        // Discarding with positiveButton leaves the original value on the screen.
        assertEquals("陈丽", TestSupport.text(info, R.id.tv_cname));
        assertSaveSays(info, "未做任何更改");

        edit(info, R.id.tv_shopnumber, "13812345678", R.id.negativeButton);
        // Ten digits fail the mobile-number check, so save is refused before the pay password
        // sheet.
        edit(info, R.id.tv_salenumber, "1360013600", R.id.negativeButton);
        assertSaveSays(info, "手机号码不正确");
        edit(info, R.id.tv_salenumber, "13600136001", R.id.negativeButton);
        // 12345, 删除, 67: the backend gets 123467 and refuses it.
        saveWith(info, "12345x67");
        // The backend's refusal arrives asynchronously as a dialog, and latestDialog may be null
        // until then.
        assertTrue(TestSupport.waitFor(() -> TestSupport.latestDialog() != null
                && "操作失败".equals(TestSupport.latestDialog().getTitleText())));
        assertEquals("支付密码错误", TestSupport.latestDialog().getContentText());
        // A refused save leaves the shop info in AppManager unchanged.
        assertEquals("0571-88886666", AppManager.getShopInfo().getMsg().getShopphone());
    }

    @Test
    public void aFieldLeftEmptyInTheShopDataIsRefusedOnSave() {
        // This shop has no coordinates (login stops at the location step) and no 商户简介.
        TestSupport.typeLogin("13900139000", "123456");
        // Login for this account stops at the location step, so the test waits for the shop info
        // itself rather than for a main screen.
        assertTrue(TestSupport.waitFor(() -> AppManager.getShopInfo() != null
                && "简约造型工作室".equals(AppManager.getShopInfo().getMsg().getShopname())));
        Activity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        edit(info, R.id.tv_shopnumber, "13912345678", R.id.negativeButton);
        // The profile's missing description is caught by local validation even though the phone
        // field was fixed.
        assertSaveSays(info, "商户简介不能为空");
    }
}
