/*
 * Checks the update flow against the backend. A newer version is offered at the main screen's
 * start and from settings, and it downloads through CodeService. A failed download offers a retry.
 * With nothing newer seeded, nothing is offered, settings reports the app is up to date, and it
 * says so when the backend cannot be reached. An update offer is found as the latest dialog that
 * holds btn_update_noew. updateNow taps that button, then creates and starts the recorded
 * CodeService itself, because Robolectric records service starts without running them.
 */
package com.fentetia.dyshop.store;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentetia.dyshop.backend.ShopBackend;
import com.fentetia.dyshop.store.global.service.CodeService;
import com.fentetia.dyshop.store.module.center.setting.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check at the main screen's start and in settings, and the download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private ShopBackend backend;

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Starts the backend from a small seed: one shop (13800138000 / 123456), no promotions, and
     * the app's own version (versionCode 1) as the newest. Shared with ExtensionTest.
     */
    static ShopBackend startBackendWithNothingNew() {
        // The seed property is read when the backend starts. The finally clears it even if the
        // start fails, so backends started later in the same JVM use the default seed.
        System.setProperty("dyshop.seed", "src/test/resources/seed-nothing-new.json");
        try {
            return TestSupport.startBackend();
        } finally {
            System.clearProperty("dyshop.seed");
        }
    }

    /** Waits for an update dialog other than {@code after}. */
    private static Dialog waitForOffer(Dialog after) {
        // Comparing identity with after skips an earlier offer that is still the latest dialog;
        // null accepts any offer, and the button check tells an offer from other dialogs.
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != after
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_noew) != null));
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Taps 立即更新 and runs the CodeService start it asks for; returns the progress dialog. */
    private static Dialog updateNow(Dialog offer) {
        Application app = RuntimeEnvironment.getApplication();
        // Cleared so that getNextStartedService returns the start caused by this tap, not one left
        // over from earlier.
        shadowOf(app).clearStartedServices();
        offer.findViewById(R.id.btn_update_noew).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(CodeService.class.getName(), start.getComponent().getClassName());
        // Creates the service and delivers one start command (flags 0, startId 1), as the system
        // would after startService.
        Robolectric.buildService(CodeService.class, start).create().startCommand(0, 1);
        // The download progress dialog is taken to be the latest dialog once the service has
        // started.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNewerVersionIsOfferedAtStartAndInSettingsAndDownloads() {
        backend = TestSupport.startBackend();
        Activity main = TestSupport.mainScreenOf("13800138000");
        Dialog atStart = waitForOffer(null);
        // The title starting with version 1.1 shows the offer came from the default seed's newer
        // version.
        assertTrue(text(atStart, R.id.tv_update_title).startsWith("版本：1.1 | 大小："));
        // Closing the start offer lets the settings check show a new dialog that waitForOffer can
        // tell apart from this one.
        atStart.findViewById(R.id.btn_update_close).performClick();

        main.findViewById(R.id.tv_main_setting).performClick();
        TestSupport.next(main).findViewById(R.id.rl_setting_version).performClick();
        Dialog offer = waitForOffer(atStart);
        assertTrue(text(offer, R.id.tv_update_msg).contains("订单列表支持按日期筛选"));
        Dialog downloading = updateNow(offer);
        // The download finishes asynchronously; the status text and the full progress bar are
        // checked only after it ends.
        assertTrue(TestSupport.waitFor(() -> "下载成功...".equals(text(downloading, R.id.tv_dowload_status))));
        assertEquals(100, ((ProgressBar) downloading.findViewById(R.id.progress_pv_linear)).getProgress());
        assertTrue(ShadowToast.showedToast("下载成功!"));
    }

    @Test
    public void aFailedDownloadOffersToRetry() {
        backend = TestSupport.startBackend();
        // Settings is built without logging in; the version check still reaches the backend and
        // gets an offer.
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.rl_setting_version).performClick();
        Dialog offer = waitForOffer(null);
        // The backend is stopped after the offer and before the download, so only the download
        // fails.
        backend.stop();

        Dialog downloading = updateNow(offer);
        assertTrue(TestSupport.waitFor(() -> "下载出错，请重试".equals(text(downloading, R.id.tv_dowload_status))));
        // The retry button records a new service start on the settings activity, and its KEY extra
        // is checked on the next line.
        downloading.findViewById(R.id.btn_update_algin).performClick();
        assertEquals(348384, shadowOf(settings).getNextStartedService().getIntExtra(CodeService.KEY, 0));
        // After the retry the close button reads 后台下载.
        assertEquals("后台下载", text(downloading, R.id.btn_update_close));
    }

    @Test
    public void withoutANewerVersionNothingIsOfferedAndSettingsSaysUpToDate() {
        backend = startBackendWithNothingNew();
        Activity main = TestSupport.mainScreenOf("13800138000");
        main.findViewById(R.id.tv_main_setting).performClick();
        Activity settings = TestSupport.next(main);
        settings.findViewById(R.id.rl_setting_version).performClick();
        assertTrue(TestSupport.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast())));
        // getShownDialogs lists every dialog shown in this test, so none of them may be an update
        // offer.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertNull(shown.findViewById(R.id.btn_update_noew));
        }

        // A check that cannot reach the backend says so in place of the 正在检查更新... dialog.
        backend.stop();
        // The same settings tap after the backend stops turns a network failure into the 提示
        // dialog.
        settings.findViewById(R.id.rl_setting_version).performClick();
        assertTrue(TestSupport.waitFor(() -> TestSupport.shownDialog("提示") != null));
        assertEquals("网络连接失败", TestSupport.shownDialog("提示").getContentText());
    }
}
