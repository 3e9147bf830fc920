/*
 * Robolectric tests of the order manager and order detail screens, run against a backend started
 * before each test. The order manager pages tab fragments, each holding a SwipeRefreshLayout
 * around a RecyclerView. A list loads 15 orders at a time with a loading row below them, ends with
 * a footer row, and shows a single empty row when nothing matches. Screens built through open are
 * recorded in opened, and stop pauses, stops and destroys them before the backend stops. The
 * static helpers logIn and dialog are package-visible; the private ones find fragments, rows and
 * their texts.
 */
package com.fentetia.dyshop.store;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fentetia.dyshop.backend.ShopBackend;
import com.fentetia.dyshop.store.global.app.AppManager;
import com.fentetia.dyshop.store.module.center.order.activity.OrderDetailedActivity;
import com.fentetia.dyshop.store.module.center.order.activity.OrderManagerActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static com.fentetia.dyshop.store.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Manage orders, handle one order. Its static helpers serve PushTest and QrCodeTest too. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private ShopBackend backend;
    /**
     * Controllers of the screens built through open, kept so that stop can destroy them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startBackend() {
        backend = TestSupport.startBackend();
    }

    @After
    public void stop() {
        // The order lists stay subscribed to the process-wide EventBus until their screen is destroyed.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        backend.stop();
    }

    /** Logs in through LoginActivity (password 123456) and waits for the new login's token; PushTest uses it too. */
    static void logIn(String account) {
        // The previous token is kept so that a login in a process that already holds a token still
        // waits for the new one.
        String before = AppManager.getToken();
        TestSupport.typeLogin(account, "123456");
        assertTrue(waitFor(() -> AppManager.getToken() != null && !AppManager.getToken().equals(before)));
    }

    /** The SweetAlertDialog on top, once one shows (QrCodeTest uses it too). */
    static SweetAlertDialog dialog() {
        // The waitFor result is ignored, so this returns null if no dialog appears.
        waitFor(() -> TestSupport.latestDialog() != null);
        return TestSupport.latestDialog();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs the activity through create, start and resume.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    private OrderManagerActivity ordersFromMain() {
        Activity main = TestSupport.mainScreenOf("13800138000");
        main.findViewById(R.id.tv_main_order_manager).performClick();
        // The tile's own intent builds the screen, so it carries the same extras the main screen
        // put in.
        return open(OrderManagerActivity.class, shadowOf(main).getNextStartedActivity());
    }

    private OrderDetailedActivity detail(int oid) {
        // The order to show is passed as an int under "order_id_key".
        return open(OrderDetailedActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderDetailedActivity.class)
                .putExtra("order_id_key", oid));
    }

    private static View page(OrderManagerActivity orders, int tab) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>"; a tab
        // whose fragment has not been made yields no fragment and this call throws.
        return orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_order + ":" + tab).getView();
    }

    private static RecyclerView list(OrderManagerActivity orders, int tab) {
        return (RecyclerView) page(orders, tab).findViewById(R.id.rv_order_list);
    }

    private static int count(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    private static View row(RecyclerView rv, int position) {
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        // A row that is not laid out has no holder, and then this returns null.
        return holder == null ? null : holder.itemView;
    }

    private static String allText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        String s = "";
        // Concatenates the leaf texts depth first; views that are neither TextView nor ViewGroup
        // add nothing.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += allText(((ViewGroup) v).getChildAt(i));
        return s;
    }

    /**
     * Scrolls through the list as a person would (reaching the end loads the next page) and checks
     * that it shows n orders whose view id starts with prefix, then the end-of-list footer.
     */
    private static void assertRows(RecyclerView rv, int id, String prefix, int n) {
        List<String> texts = new ArrayList<>();
        // count is read again on each pass, so the loop keeps going as scrolling to the end loads
        // more pages.
        for (int i = 0; i < count(rv); i++) {
            int p = i;
            rv.scrollToPosition(p);
            // The spinner row under the orders stays until the next page arrives.
            waitFor(() -> row(rv, p) != null && !(((ViewGroup) row(rv, p)).getChildAt(0) instanceof ProgressBar));
            TextView text = (TextView) row(rv, p).findViewById(id);
            // Rows without the id, such as the footer, are read through allText.
            texts.add(text != null ? text.getText().toString() : allText(row(rv, p)));
        }
        // The expected size is n orders plus the footer; for example 44 orders give 45 texts, the
        // last being the end-of-list text.
        assertEquals(texts.toString(), n + 1, texts.size());
        for (String t : texts.subList(0, n)) assertTrue(texts.toString(), t.startsWith(prefix));
        assertEquals("没有更多数据了", texts.get(n));
    }

    private static void filter(OrderManagerActivity orders, int year, int month, int day) {
        orders.findViewById(R.id.tv_order_screen).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's month is zero-based, so 4 picks the fifth month.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void orderTabsPageByFifteenRefreshAndFilterTheVisibleTab() throws Exception {
        // The seed's busy day, 2024-05-20, has more than a page of orders.
        OrderManagerActivity orders = ordersFromMain();
        RecyclerView all = list(orders, 0);
        // The first load shows one page: 15 orders and the loading row.
        assertTrue(waitFor(() -> count(all) == 16)); // 15 orders and the loading row
        assertRows(all, R.id.tv_order_time, "下单时间：2024-05-", 44);

        // A pull hands the gesture to the SwipeRefreshLayout's refresh listener.
        SwipeRefreshLayout srl = (SwipeRefreshLayout) page(orders, 0).findViewById(R.id.srl_order);
        // The refresh listener is read by reflection from SwipeRefreshLayout's private mListener
        // and called directly, with the spinner set as a pull would set it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        srl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
        assertTrue(waitFor(() -> count(all) == 16 && row(all, 0) != null));

        filter(orders, 2024, 4, 20);
        assertTrue(waitFor(() -> count(all) == 16 && row(all, 0) != null));
        // The filter narrows the first tab to one day's 18 orders.
        assertRows(all, R.id.tv_order_time, "下单时间：2024-05-20", 18);

        ((TabLayout) orders.findViewById(R.id.tablayout)).getTabAt(1).select();
        RecyclerView fresh = list(orders, 1);
        assertTrue(waitFor(() -> count(fresh) == 16));
        filter(orders, 2024, 4, 19);
        // After filtering, the second tab shows seven orders and the footer, which is a single
        // page.
        assertTrue(waitFor(() -> count(fresh) == 8)); // the seven new orders of that day
        assertRows(fresh, R.id.tv_order_state, "待接单", 7);
        // The first tab still holds its 18 rows and footer, so filtering reloaded only the tab
        // that was shown.
        assertEquals(19, count(all));
        filter(orders, 2024, 0, 1);
        // A day with no orders leaves a single row, the empty view.
        assertTrue(waitFor(() -> count(fresh) == 1 && "暂无数据".equals(allText(row(fresh, 0)))));
    }

    @Test
    public void theShownTabLoadsAgainWhenThePagerRebuildsItsView() {
        OrderManagerActivity orders = ordersFromMain();
        ((TabLayout) orders.findViewById(R.id.tablayout)).getTabAt(1).select();
        assertTrue(waitFor(() -> count(list(orders, 1)) == 16));
        // The pager destroys the tab's view and builds it anew while the tab is the one shown.
        ViewPager vp = (ViewPager) orders.findViewById(R.id.vp_order);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) vp.getAdapter();
        // Destroying and then instantiating the item, each followed by finishUpdate, detaches the
        // fragment and attaches it again, which rebuilds its view.
        adapter.destroyItem(vp, 1, adapter.getItem(1));
        adapter.finishUpdate(vp);
        adapter.instantiateItem(vp, 1);
        adapter.finishUpdate(vp);
        assertTrue(waitFor(() -> count(list(orders, 1)) == 16));
    }

    @Test
    public void theOrdersSurviveTheirScreenRecreatedOrLeftAtOnce() {
        logIn("13800138000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderManagerActivity.class);
        // Left before the first tab's load, 500 ms after it opens.
        Robolectric.buildActivity(OrderManagerActivity.class, intent).setup().pause().stop().destroy();
        // Running the clock past the 500 ms delay lets the load the destroyed screen scheduled
        // come due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        // Recreated, as on rotation: the system makes the tabs' fragments again.
        ActivityController<OrderManagerActivity> c = Robolectric.buildActivity(OrderManagerActivity.class, intent).setup();
        opened.add(c);
        // recreate replaces the activity, so c.get() returns the new one, whose first tab must
        // load again.
        c.recreate();
        assertTrue(waitFor(() -> count(list(c.get(), 0)) == 16));
    }

    @Test
    public void aShopWithoutOrdersShowsTheEmptyView() {
        logIn("13900139000");
        OrderManagerActivity orders = open(OrderManagerActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderManagerActivity.class));
        SwipeRefreshLayout srl = (SwipeRefreshLayout) page(orders, 0).findViewById(R.id.srl_order);
        // After the delayed load the spinner stops, and the list holds only the empty row.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600)); // the first tab loads 500 ms after it opens
        assertTrue(waitFor(() -> !srl.isRefreshing()));
        assertEquals(1, count(list(orders, 0)));
        assertEquals("暂无数据", allText(row(list(orders, 0), 0)));
    }

    @Test
    public void aNewOrderIsAcceptedFromItsRowAndTheCallAsksForThePermission() {
        OrderManagerActivity orders = ordersFromMain();
        ((TabLayout) orders.findViewById(R.id.tablayout)).getTabAt(1).select();
        RecyclerView fresh = list(orders, 1);
        assertTrue(waitFor(() -> count(fresh) == 16 && row(fresh, 0) != null));
        // Tapping a row starts the detail screen; its intent is taken and used to build that
        // screen.
        row(fresh, 0).performClick();
        Intent toDetail = shadowOf(orders).getNextStartedActivity();
        OrderDetailedActivity detail = open(OrderDetailedActivity.class, toDetail);
        assertTrue(waitFor(() -> "待接单".equals(TestSupport.text(detail, R.id.tv_order_state))));
        assertEquals("订单编号：DY20240520101", TestSupport.text(detail, R.id.tv_order_number));
        // Until the order is accepted, the customer's number is hidden behind this text.
        assertEquals("接单后显示号码", TestSupport.text(detail, R.id.tv_order_phone));

        detail.findViewById(R.id.btn_call_phone).performClick();
        // Confirming the dialog accepts the order; the screen then shows the new state, the number
        // and the contact label.
        TestSupport.confirm(dialog());
        assertTrue(waitFor(() -> "待到店".equals(TestSupport.text(detail, R.id.tv_order_state))));
        assertEquals("13512340002", TestSupport.text(detail, R.id.tv_order_phone));
        assertEquals("联系客户", TestSupport.text(detail, R.id.btn_call_phone));
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());

        // Back in the list, which reloads: the order has left 待接单 at the backend.
        shadowOf(orders).receiveResult(toDetail, Activity.RESULT_CANCELED, null);
        // The accepted order no longer shows in the new-orders tab, so its top row becomes the
        // next order.
        assertTrue(waitFor(() -> row(fresh, 0) != null
                && "订单号：DY20240520102".equals(((TextView) row(fresh, 0).findViewById(R.id.tv_order_number)).getText().toString())));

        // After acceptance the same button calls the customer, and confirming it asks for the
        // CALL_PHONE permission.
        detail.findViewById(R.id.btn_call_phone).performClick();
        TestSupport.confirm(dialog());
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, shadowOf(detail).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void anUnknownOrderShowsItsDialogAndAnOrderAcceptedElsewhereIsRefused() {
        logIn("13800138000");
        // An id the backend does not know brings up the not-found dialog, and confirming it
        // finishes the screen.
        OrderDetailedActivity unknown = detail(999);
        assertTrue(waitFor(() -> "找不到订单".equals(dialog().getTitleText())));
        assertTrue(dialog().isShowing());
        TestSupport.confirm(dialog());
        assertTrue(unknown.isFinishing());

        // One new order open on two screens: accepted on the first, the backend refuses the second.
        OrderDetailedActivity first = detail(103);
        OrderDetailedActivity second = detail(103);
        // The second screen has loaded the order as new before the first accepts it, so its own
        // accept goes to the backend with out-of-date state.
        assertTrue(waitFor(() -> "待接单".equals(TestSupport.text(second, R.id.tv_order_state))));
        first.findViewById(R.id.btn_call_phone).performClick();
        TestSupport.confirm(dialog());
        assertTrue(waitFor(() -> "待到店".equals(TestSupport.text(first, R.id.tv_order_state))));
        second.findViewById(R.id.btn_call_phone).performClick();
        TestSupport.confirm(dialog());
        assertTrue(waitFor(() -> "该订单待到店，不能接单".equals(ShadowToast.getTextOfLatestToast())));
        // The backend's refusal is shown by toast, and the second screen keeps its old state.
        assertEquals("待接单", TestSupport.text(second, R.id.tv_order_state));
    }
}
