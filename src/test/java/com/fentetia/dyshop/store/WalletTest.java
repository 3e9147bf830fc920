package com.fentetia.dyshop.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fentetia.dyshop.backend.ShopBackend;
import com.fentetia.dyshop.store.module.center.user.pass.PaymentPassActivity;
import com.fentetia.dyshop.store.module.center.wallet.activity.RechargeActivity;
import com.fentetia.dyshop.store.module.center.wallet.activity.WalletActivity;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.fentetia.dyshop.store.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Wallet, recharge, no pay password yet. The static helpers serve WithdrawTest too. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private ShopBackend backend;

    @Before
    public void startBackend() {
        backend = TestSupport.startBackend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Logs in on the login screen, taps 钱包 on the main screen; the wallet is resumed once its balance shows. */
    static ActivityController<WalletActivity> openWallet(String account) {
        Activity main = TestSupport.mainScreenOf(account);
        main.findViewById(R.id.tv_main_money).performClick();
        ActivityController<WalletActivity> wallet = Robolectric.buildActivity(WalletActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        assertTrue(waitFor(() -> !"￥0.00".equals(TestSupport.text(wallet.get(), R.id.tv_money))));
        return wallet;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Clicks the view and returns the latest toast. */
    static String tap(Activity a, int id) {
        a.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the latest dialog is a shown SweetAlertDialog with this title; returns it. */
    static SweetAlertDialog waitDialog(String title) {
        assertTrue(title, waitFor(() -> TestSupport.latestDialog() != null
                && title.equals(TestSupport.latestDialog().getTitleText())));
        return TestSupport.latestDialog();
    }

    /** Selects tab i; its list once it holds n rows and the end-of-list footer: each row "name money state" as shown. */
    static List<String> tab(WalletActivity w, int i, int n) {
        RecyclerView rv = list(w, i);
        assertTrue("tab " + i, waitFor(() -> rv.getAdapter().getItemCount() == n + 1 && rv.getChildCount() > 1));
        List<String> rows = new ArrayList<>();
        for (int k = 0; k < n && k < rv.getChildCount(); k++) {
            rows.add(text(rv.getChildAt(k), R.id.tv_name) + " " + text(rv.getChildAt(k), R.id.tv_money)
                    + " " + text(rv.getChildAt(k), R.id.tv_type));
        }
        return rows;
    }

    static RecyclerView list(WalletActivity w, int i) {
        ((TabLayout) w.findViewById(R.id.tablayout)).getTabAt(i).select();
        ViewPager vp = (ViewPager) w.findViewById(R.id.vp_wallet_main);
        return (RecyclerView) ((FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView().findViewById(R.id.rv_wallet_list);
    }

    @Test
    public void walletShowsBalanceAndEveryTabRefreshesAndPages() {
        WalletActivity w = openWallet("13800138000").get();
        assertEquals("￥1280.50", TestSupport.text(w, R.id.tv_money));
        assertTrue(tab(w, 1, 6).get(0).startsWith("平台服务费 ￥"));
        assertTrue(tab(w, 2, 5).get(0).startsWith("维系酬金 ￥+"));
        assertTrue(tab(w, 3, 3).get(0).startsWith("提现 ￥"));
        assertTrue(tab(w, 4, 3).get(0).startsWith("充值 ￥"));
        // 全部 refreshes 500 ms after it shows: 16 seed movements, a page of 15, the rest at the list's end.
        RecyclerView all = list(w, 0);
        SwipeRefreshLayout srl = (SwipeRefreshLayout) all.getParent();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(waitFor(() -> !srl.isRefreshing() && all.getAdapter().getItemCount() == 15 + 1));
        all.scrollToPosition(15);
        assertTrue(waitFor(() -> all.getAdapter().getItemCount() == 16 + 1));
    }

    @Test
    public void aFullLastPageEndsTheListAtTheEmptyNextPage() {
        ActivityController<WalletActivity> wallet = openWallet("13800138000");
        // Twelve more recharge orders make the 15 recharges one full page.
        for (int i = 0; i < 12; i++) {
            RechargeActivity r = Robolectric.buildActivity(RechargeActivity.class).setup().get();
            type(r, R.id.etMoney, "1");
            r.findViewById(R.id.btn_wallet).performClick();
            TestSupport.waitForNext(r);
        }
        RecyclerView rv = list(wallet.get(), 4);
        assertTrue(waitFor(() -> rv.getAdapter().getItemCount() == 15 + 1));
        rv.scrollToPosition(15);
        // The row under them: the end-of-list footer, not a spinner that waits for ever.
        assertTrue(waitFor(() -> {
            RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(15);
            View first = row == null ? null : ((ViewGroup) row.itemView).getChildAt(0);
            return first instanceof TextView && "没有更多数据了".equals(((TextView) first).getText().toString());
        }));
    }

    @Test
    public void leavingTheWalletBeforeItsListsAnswer() throws Exception {
        OrdersTest.logIn("13800138000");
        // Left before 全部 loads, 500 ms after it opens.
        ActivityController<WalletActivity> wallet = Robolectric.buildActivity(WalletActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        wallet.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Left while two tabs' records are on their way: the backend serves a call only under its
        // service's lock, so holding it keeps the answers back until the wallet is gone.
        ActivityController<WalletActivity> again = Robolectric.buildActivity(WalletActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Field service = ShopBackend.class.getDeclaredField("service");
        service.setAccessible(true);
        synchronized (service.get(backend)) {
            list(again.get(), 1);
            list(again.get(), 2);
            again.pause().stop().destroy();
        }
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void rechargeRefusesBadAmountsAndTheUnpaidOrderFails() {
        ActivityController<WalletActivity> wallet = openWallet("13800138000");
        wallet.get().findViewById(R.id.btn_recharge).performClick();
        Intent start = shadowOf(wallet.get()).getNextStartedActivity();
        RechargeActivity r = Robolectric.buildActivity(RechargeActivity.class, start).setup().get();
        String[][] refused = {{"", "金额不能为空"}, {"0", "金额不能0"}, {"10001", "单次充值金额最高为10,000元"}};
        for (String[] c : refused) {
            type(r, R.id.etMoney, c[0]);
            assertEquals(c[1], tap(r, R.id.btn_wallet));
            assertNull(shadowOf(r).getNextStartedActivity());
        }
        type(r, R.id.etMoney, "10000");
        r.findViewById(R.id.btn_wallet).performClick();
        Activity pay = TestSupport.waitForNext(r);
        assertTrue(pay.isFinishing());
        shadowOf(r).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        TestSupport.confirm(waitDialog("充值失败"));
        assertTrue(r.isFinishing());
        // The backend keeps the order as a pending recharge; the balance stays.
        assertEquals("充值 ￥10000.0元 待支付", tab(wallet.get(), 4, 4).get(0));
        assertEquals("￥1280.50", TestSupport.text(wallet.get(), R.id.tv_money));

        // Paid, as the payment service would answer it: success, and the wallet hears of it.
        r = Robolectric.buildActivity(RechargeActivity.class, start).setup().get();
        shadowOf(r).receiveResult(pay.getIntent(), 101, new Intent().putExtra("result", "pay_successed"));
        TestSupport.confirm(waitDialog("充值成功"));
        assertEquals(WalletActivity.CONG_ZHI, shadowOf(r).getResultCode());
        assertTrue(r.isFinishing());
    }

    @Test
    public void withoutPayPasswordWithdrawLeadsToPaymentPassWithKey1() {
        WalletActivity w = openWallet("13700137000").get();
        w.findViewById(R.id.btn_withdraw_cash).performClick();
        Activity select = TestSupport.next(w);
        SweetAlertDialog d = waitDialog("检测到您未设置支付密码");
        TestSupport.confirm(d);
        Activity pass = TestSupport.next(select);
        assertTrue(pass instanceof PaymentPassActivity);
        assertEquals(1, pass.getIntent().getIntExtra("com.fentetia.dyshop.store.key", -1));
    }
}
