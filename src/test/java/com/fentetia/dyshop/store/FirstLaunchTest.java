/*
 * Robolectric tests of the first-launch path: the guide pager, then the splash screen's permission
 * dialog and system request, then login. State passes between steps through the IS_GUIDE
 * preference, the permissions granted on the application shadow and the dialogs ShadowDialog
 * records. letGo finds the guide's button among the pager's page views, and answer plays the
 * system's part by granting permissions before handing the results to the splash screen.
 */
package com.fentetia.dyshop.store;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fentetia.dyshop.store.global.app.Constant;
import com.fentetia.dyshop.store.module.center.user.login.LoginActivity;
import com.fentetia.dyshop.store.module.guide.GuideActivity;
import com.fentetia.dyshop.store.utils.SPUtils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static com.fentetia.dyshop.store.TestSupport.confirm;
import static com.fentetia.dyshop.store.TestSupport.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First launch and guide. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    @Test
    public void freshInstallGoesThroughTheGuideAndGrantedPermissionsToLogin() {
        // With IS_GUIDE unset, the launched screen goes on to the guide.
        Activity guide = TestSupport.next(TestSupport.launch());
        assertTrue(guide instanceof GuideActivity);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.vp_guide);
        assertEquals(3, pages.getAdapter().getCount());
        assertNull("only the last page has the button", letGo(pages));
        pages.setCurrentItem(2);
        // Runs the work the page change posted before the pages are searched for the button.
        shadowOf(getMainLooper()).idle();
        letGo(pages).performClick();
        // The tap stores IS_GUIDE as true and finishes the guide, which then starts the splash
        // screen.
        assertEquals(true, SPUtils.get(guide, Constant.IS_GUIDE, false));
        assertTrue(guide.isFinishing());

        Activity splash = TestSupport.next(guide);
        assertTrue(splash instanceof SplashActivity);
        // Confirming the 权限申请 dialog is what leads to the request read below.
        confirm(shownDialog("权限申请"));
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(200, asked.requestCode);
        // A fresh int array is all zeros and PERMISSION_GRANTED is 0, so every requested
        // permission is granted.
        answer(splash, asked, new int[asked.requestedPermissions.length]);
        assertTrue(TestSupport.next(splash) instanceof LoginActivity);
    }

    @Test
    public void oneDeniedPermissionShowsTheErrorAndHeldOnesSkipTheRequest() {
        SPUtils.put(RuntimeEnvironment.getApplication(), Constant.IS_GUIDE, true);
        Activity splash = TestSupport.launch();
        confirm(shownDialog("权限申请"));
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        int[] results = new int[asked.requestedPermissions.length];
        // Every other entry stays 0, granted; CAMERA must be among the requested names, or indexOf
        // gives -1 and the write throws.
        results[Arrays.asList(asked.requestedPermissions).indexOf("android.permission.CAMERA")] = PackageManager.PERMISSION_DENIED;
        answer(splash, asked, results);
        SweetAlertDialog error = shownDialog("权限错误");
        assertEquals("没有获得所需权限，请重新启动", error.getContentText());
        assertEquals("no login: the last start is the host's request", PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(splash).getNextStartedActivity().getAction());
        confirm(error);
        assertTrue("confirming ends the app", splash.isFinishing());

        // The next launch with everything held goes straight to login, without the request dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Clears the recorded dialogs, so the null check sees only what the second launch shows.
        ShadowDialog.reset();
        Activity again = TestSupport.launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(TestSupport.next(again) instanceof LoginActivity);
    }

    @Test
    public void recreatedGuidePagesKeepTheirPictureAndButton() {
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
        ((ViewPager) guide.get().findViewById(R.id.vp_guide)).setCurrentItem(2);
        shadowOf(getMainLooper()).idle();
        // Recreation destroys the activity and rebuilds it from its saved state; the pager must
        // come back on page 2 with the button still shown.
        guide.recreate();
        ViewPager pages = (ViewPager) guide.get().findViewById(R.id.vp_guide);
        assertEquals(2, pages.getCurrentItem());
        assertNotNull("the last page keeps its button", letGo(pages));
    }

    /** The shown 立即体验 button among the pager's pages, or null. */
    private static View letGo(ViewPager pages) {
        // Searches only the page views the pager holds as children; each must contain btn_let_go,
        // since the result is used without a null check.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View button = pages.getChildAt(i).findViewById(R.id.btn_let_go);
            if (button.getVisibility() == View.VISIBLE) return button;
        }
        return null;
    }

    /** The host's answer to the request: grants what results grants, then reports them. */
    private static void answer(Activity splash, ShadowActivity.PermissionsRequest asked, int[] results) {
        // Grants come before the callback so permission checks made inside it agree with results;
        // the idle then runs what the callback posted.
        for (int i = 0; i < results.length; i++) {
            if (results[i] == PackageManager.PERMISSION_GRANTED) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions[i]);
            }
        }
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        shadowOf(getMainLooper()).idle();
    }
}
