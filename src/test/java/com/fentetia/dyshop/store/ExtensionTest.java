/*
 * Robolectric tests of the promotion list reached from settings, each run against a ShopBackend it
 * starts itself and that stopBackend shuts down afterwards. openPromotions logs in and walks from
 * the main screen through settings to the list, and rows gives the list's RecyclerView. The list
 * loads after the screen opens, so each test waits through TestSupport.waitFor for the adapter
 * count or the toast before checking anything else.
 */
package com.fentetia.dyshop.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.fentetia.dyshop.backend.ShopBackend;
import com.fentetia.dyshop.store.module.center.setting.extension.ExtensionActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings → 推广 lists the promotions; a row opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class ExtensionTest {

    private ShopBackend backend;

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Logs in and opens settings → 推广; the list loads from the backend after it opens. */
    private static Activity openPromotions() {
        Activity main = TestSupport.mainScreenOf("13800138000");
        main.findViewById(R.id.tv_main_setting).performClick();
        Activity settings = TestSupport.next(main);
        settings.findViewById(R.id.tv_setting_extension).performClick();
        return TestSupport.next(settings);
    }

    private static RecyclerView rows(Activity list) {
        return (RecyclerView) list.findViewById(R.id.rl_extension);
    }

    @Test
    public void theBackendsPromotionsAreListedAndARowOpensItsDetail() {
        backend = TestSupport.startBackend();
        Activity list = openPromotions();
        // Three promotions and the footer.
        assertTrue(TestSupport.waitFor(() -> rows(list).getAdapter().getItemCount() == 4));

        rows(list).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Clicking a row only records the intent it started; the test then builds the detail
        // screen from that intent itself.
        Intent started = shadowOf(list).getNextStartedActivity();
        // The extra crosses to the new screen as a parcel, as the system passes it.
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Without the app's class loader, a Parcelable extra read back from the parcel could not
        // be resolved to the app's classes.
        delivered.setExtrasClassLoader(ExtensionActivity.class.getClassLoader());
        Activity detail = Robolectric.buildActivity(ExtensionActivity.class, delivered).setup().get();
        assertTrue(TestSupport.texts(detail).containsAll(Arrays.asList("会员拉新季", "拉新",
                "活动期间邀请新会员完成首单，平台额外奖励维系酬金。", "http://www.shop.example/spread/162")));
    }

    @Test
    public void withoutPromotionsTheEmptyViewShows() {
        backend = UpdateTest.startBackendWithNothingNew();
        Activity list = openPromotions();
        assertTrue(TestSupport.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast())));
        // With three promotions the count is four, so a count of one is the footer alone.
        assertEquals(1, rows(list).getAdapter().getItemCount());
        assertTrue(TestSupport.texts(list).contains("暂无数据"));
    }

    @Test
    public void aRefreshAnsweredWithNoPromotionsEmptiesTheList() {
        backend = TestSupport.startBackend();
        Activity list = openPromotions();
        assertTrue(TestSupport.waitFor(() -> rows(list).getAdapter().getItemCount() == 4));
        // The promotions are gone at the backend; the shop's login there is new.
        backend.stop();
        backend = UpdateTest.startBackendWithNothingNew();
        // Logging in again gives the new backend a session, so the refresh below is answered by
        // it.
        TestSupport.mainScreenOf("13800138000");
        ((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
        // The refresh replaces the loaded rows instead of adding to them: the count falls from
        // four to one.
        assertTrue(TestSupport.waitFor(() -> rows(list).getAdapter().getItemCount() == 1));
        assertTrue(TestSupport.texts(list).contains("暂无数据"));
    }
}
