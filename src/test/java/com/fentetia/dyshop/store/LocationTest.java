/*
 * Robolectric tests of LocationActivity, reached after a login to an account without coordinates,
 * from settings, and directly. setUp starts the backend, grants fine location and has HostGeocoder
 * answer one address in Shenzhen; tearDown stops the backend. moveDevice pushes a GPS fix through
 * the shadow LocationManager, marker reads the point of the map's last overlay, and login and
 * shown wait for and pick out the SweetAlertDialog each step ends in. Stored points are checked by
 * logging in again and reading the shop info the backend returns.
 */
package com.fentetia.dyshop.store;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.fentetia.dyshop.backend.ShopBackend;
import com.fentetia.dyshop.store.global.app.AppManager;
import com.fentetia.dyshop.store.module.center.setting.SettingsActivity;
import com.fentetia.dyshop.store.module.center.user.login.LoginActivity;
import com.fentetia.dyshop.store.module.center.user.register.location.LocationActivity;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Setting the shop location after a login without coordinates and from settings. The host
 * feeds the location stand-in: the position through LocationManager, addresses through
 * {@link HostGeocoder}. Its helpers are shared with RegisterTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.HostGeocoder.class)
public class LocationTest {
    private ShopBackend backend;

    /** The host's address service: every look-up answers the places set here. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * Volatile so a value set on the test thread is seen by whatever thread calls
         * getFromLocation.
         */
        static volatile List<Address> places;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The coordinates and maxResults are ignored; setting an empty list makes every
            // look-up find no address.
            return places;
        }
    }

    @Before
    public void setUp() {
        backend = TestSupport.startBackend();
        // Granted up front, so the screen can locate without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Address place = new Address(Locale.CHINA);
        place.setLocality("深圳市");
        place.setAddressLine(0, "深圳市南山区科技园");
        HostGeocoder.places = Collections.singletonList(place);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void shopWithoutCoordinatesSetsItsFixAfterLoginThenMainFollows() {
        // The fix is reported before the login, so it is already there when the location screen
        // opens.
        moveDevice(22.5431, 113.9508);
        LoginActivity login = login("13900139000", "123456");
        // Confirming the login's success dialog leads on to the location screen, as this account
        // holds no point.
        TestSupport.confirm(shown(SweetAlertDialog.SUCCESS_TYPE));
        LocationActivity screen = (LocationActivity) TestSupport.next(login);
        assertTrue(TestSupport.waitFor(() -> marker(screen) != null));
        // The marker sits on the reported fix: latitude 22.5431 within 1e-9.
        assertEquals(22.5431, marker(screen).latitude, 1e-9);

        screen.findViewById(R.id.btn_use_location).performClick();
        assertTrue(TestSupport.waitFor(() -> shown(SweetAlertDialog.SUCCESS_TYPE) != null));
        assertEquals("设置位置成功", shown(SweetAlertDialog.SUCCESS_TYPE).getContentText());
        TestSupport.confirm(shown(SweetAlertDialog.SUCCESS_TYPE));
        // Confirming the second success dialog starts the main screen and closes this one.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // The backend holds the point: the next login goes straight on to the main screen.
        assertTrue(login("13900139000", "123456").isFinishing());
        // The backend returns the point as the strings "22.5431" and "113.9508", so it was stored
        // without rounding.
        assertEquals("22.5431", AppManager.getShopInfo().getMsg().getLatitude());
        assertEquals("113.9508", AppManager.getShopInfo().getMsg().getLongitude());
    }

    @Test
    public void fromSettingsATapReplacesTheFixAndTheScreenCloses() {
        // This account already holds a point, so its login closes the screen without a success
        // dialog.
        assertTrue(login("13800138000", "123456").isFinishing());
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.tv_setting_location).performClick();
        LocationActivity screen = (LocationActivity) TestSupport.next(settings);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_jump).getVisibility());
        screen.findViewById(R.id.btn_use_location).performClick();
        // No fix has been reported in this test yet, so using the location is refused with a
        // toast.
        assertEquals("定位数据为空，请重新定位", ShadowToast.getTextOfLatestToast());

        // 定位 while the first locating dialog still shows: the fix closes every loading dialog.
        screen.findViewById(R.id.iv_my_location).performClick();
        moveDevice(31.2304, 121.4737);
        assertTrue(TestSupport.waitFor(() -> marker(screen) != null));
        // Every dialog shown so far is checked: none may still be a showing progress dialog.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing() && shown instanceof SweetAlertDialog
                    && ((SweetAlertDialog) shown).getAlerType() == SweetAlertDialog.PROGRESS_TYPE);
        }
        View map = ((MapView) screen.findViewById(R.id.bmapView)).getChildAt(0);
        // A down and an up at the same point, (10, 10) near the top-left corner, make a tap on the
        // map's first child view.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        LatLng tapped = marker(screen);
        // The tapped point lies north-west of the fix at 31.2304, 121.4737: higher latitude and
        // lower longitude, as a point near the top-left corner would.
        assertTrue(tapped.latitude > 31.2304 && tapped.longitude < 121.4737);

        screen.findViewById(R.id.btn_use_location).performClick();
        assertTrue(TestSupport.waitFor(() -> shown(SweetAlertDialog.SUCCESS_TYPE) != null));
        assertEquals("修改位置成功", shown(SweetAlertDialog.SUCCESS_TYPE).getContentText());
        TestSupport.confirm(shown(SweetAlertDialog.SUCCESS_TYPE));
        assertTrue(screen.isFinishing());
        // Logging in again reloads the shop info from the backend.
        login("13800138000", "123456");
        // String.valueOf of the tapped doubles must match exactly, so the point is stored as
        // tapped, without formatting.
        assertEquals(String.valueOf(tapped.latitude), AppManager.getShopInfo().getMsg().getLatitude());
        assertEquals(String.valueOf(tapped.longitude), AppManager.getShopInfo().getMsg().getLongitude());
    }

    @Test
    public void aFixWithoutAnAddressWarnsAndIsNotMarked() {
        // With no address for any fix, locating is reported as failed.
        HostGeocoder.places = Collections.emptyList();
        moveDevice(22.5431, 113.9508);
        LocationActivity screen = Robolectric.buildActivity(LocationActivity.class,
                new Intent().putExtra("com.fentetia.dyshop.store.key", true)).setup().get();
        assertTrue(TestSupport.waitFor(() -> shown(SweetAlertDialog.WARNING_TYPE) != null));
        assertEquals("定位失败，请尝试重新定位", shown(SweetAlertDialog.WARNING_TYPE).getContentText());
        // A fix without an address puts no marker on the map, so there is nothing to use.
        assertNull(marker(screen));
        screen.findViewById(R.id.btn_use_location).performClick();
        assertEquals("定位数据为空，请重新定位", ShadowToast.getTextOfLatestToast());
    }

    private static LatLng marker(LocationActivity screen) {
        List<?> overlays = ((MapView) screen.findViewById(R.id.bmapView)).getMap().getOverlays();
        // The newest overlay is the last one, cast to Marker; an empty overlay list gives null,
        // which the waits above poll until it changes.
        return overlays.isEmpty() ? null : ((Marker) overlays.get(overlays.size() - 1)).getPosition();
    }

    /** The device reports a new position, as the host's location provider would. */
    static void moveDevice(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The current time gives the fix a fresh timestamp.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** Logs in through LoginActivity and waits for its answer: the screen closing or a dialog. */
    static LoginActivity login(String account, String password) {
        LoginActivity login = TestSupport.typeLogin(account, password);
        // Either ending counts: the screen finishing means the login went straight on, a success
        // dialog means another step follows.
        assertTrue(TestSupport.waitFor(() -> login.isFinishing() || shown(SweetAlertDialog.SUCCESS_TYPE) != null));
        return login;
    }

    /** The latest dialog when it is a shown SweetAlertDialog of that type, else null. */
    static SweetAlertDialog shown(int type) {
        SweetAlertDialog dialog = TestSupport.latestDialog();
        // Any other latest dialog, or none, gives null, so polling shown(type) != null waits until
        // a dialog of that type is the newest.
        return dialog != null && dialog.getAlerType() == type ? dialog : null;
    }
}
