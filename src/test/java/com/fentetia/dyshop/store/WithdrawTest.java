/*
 * Robolectric tests that drive the wallet's withdrawal flow, to Alipay and to a bank card, against
 * a ShopBackend started before each test and stopped after it, so every test begins from the same
 * seed balance. form opens the wallet, goes through the select screen and returns the chosen form.
 * submit taps next and enters the pay password. succeedAndReturn confirms success, passes each
 * activity result back by hand and checks the wallet's withdrawal tab and balance.
 */
package com.fentetia.dyshop.store;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.fentetia.dyshop.backend.ShopBackend;
import com.fentetia.dyshop.store.module.center.wallet.activity.WalletActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.fentetia.dyshop.store.WalletTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Withdrawals to Alipay and to a bank card, from the wallet and back to it. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    private ShopBackend backend;
    /**
     * form sets wallet and select and succeedAndReturn reads them, so each test must call form
     * first.
     */
    private ActivityController<WalletActivity> wallet;
    private Activity select;

    @Before
    public void startBackend() {
        backend = TestSupport.startBackend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Wallet → 提现 → the way chosen on the select screen; returns the form. */
    private Activity form(int way) {
        wallet = openWallet("13800138000");
        wallet.get().findViewById(R.id.btn_withdraw_cash).performClick();
        select = TestSupport.next(wallet.get());
        // The way is tapped only after the select screen's latest dialog has closed.
        assertTrue(TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        select.findViewById(way).performClick();
        return TestSupport.next(select);
    }

    private static void submit(Activity form, String pass) {
        form.findViewById(R.id.btn_next).performClick();
        TestSupport.typePayPassword(ShadowDialog.getLatestDialog(), pass);
    }

    /** Confirms 提现成功 and hands the results back as the host would; the wallet shows the withdrawal tab. */
    private void succeedAndReturn(Activity form, String row, String balance) {
        TestSupport.confirm(waitDialog("提现成功"));
        assertTrue(form.isFinishing());
        // Results are handed back by hand, in order: form's result reaches select, which must
        // finish on it, and only then does select's own result reach the wallet.
        wallet.pause();
        shadowOf(select).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
        assertTrue(select.isFinishing());
        shadowOf(wallet.get()).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), null);
        wallet.resume();
        // Index 3 is the withdrawal tab, and its first row must be the new withdrawal.
        assertEquals(3, ((ViewPager) wallet.get().findViewById(R.id.vp_wallet_main)).getCurrentItem());
        assertEquals(row, tab(wallet.get(), 3, 4).get(0));
        // Polled, because the balance text is refreshed after the wallet resumes rather than at
        // once.
        assertTrue(TestSupport.waitFor(() -> balance.equals(TestSupport.text(wallet.get(), R.id.tv_money))));
    }

    @Test
    public void alipayChecksAccountBalanceAndPayPasswordThenRecordsIt() {
        Activity apply = form(R.id.ll_pingpp_alipay);
        type(apply, R.id.etAlipayname, "陈丽");
        type(apply, R.id.etSwrelevanceno, "chenli");
        type(apply, R.id.etSwmoney, "300");
        // Both of these refusals come from tap's message, before any password is asked.
        assertEquals("支付宝账号不正确", tap(apply, R.id.btn_next));
        type(apply, R.id.etSwrelevanceno, "chenli@mail.example");
        type(apply, R.id.etSwmoney, "20001");
        assertEquals("金额不能大于2万", tap(apply, R.id.btn_next));
        type(apply, R.id.etSwmoney, "1281");
        // The seed balance is 1280.50, which the success case shows: 980.50 + 300. 1281 is over
        // it, so the withdrawal fails for lack of funds.
        submit(apply, "888888");
        assertEquals("钱包余额不足", waitDialog("提现失败").getContentText());
        type(apply, R.id.etSwmoney, "300");
        submit(apply, "123456");
        assertEquals("支付密码错误", waitDialog("提现失败").getContentText());
        submit(apply, "8881x888");
        succeedAndReturn(apply, "提现 ￥300.00元 等待管理员审核", "￥980.50");
    }

    @Test
    public void bankCardNameComesFromTheCardNumberAndShortNumbersAreRefused() {
        Activity cash = form(R.id.ll_pingpp_unionpay);
        type(cash, R.id.etName, "陈丽");
        type(cash, R.id.etMoney, "100");
        EditText card = (EditText) cash.findViewById(R.id.etCardNumber);
        // Appending one digit at a time lets the field's watcher see each length; the bank fills
        // from the prefix, but 15 digits are refused.
        for (char c : "622588011234567".toCharArray()) card.append(String.valueOf(c));
        assertEquals("招商银行", TestSupport.text(cash, R.id.etBank));
        assertEquals("银行卡卡号输入不正确", tap(cash, R.id.btn_next));
        // Back to two digits clears the bank; a number of an unknown bank leaves it empty.
        card.setText("62");
        assertEquals("", TestSupport.text(cash, R.id.etBank));
        card.setText("");
        // A 16-digit number whose prefix names no bank leaves etBank empty, so the bank check
        // refuses it.
        for (char c : "9999991234567890".toCharArray()) card.append(String.valueOf(c));
        assertEquals("开户行不能为空", tap(cash, R.id.btn_next));
        card.setText("");
        for (char c : "6225880112345678".toCharArray()) card.append(String.valueOf(c));
        submit(cash, "888888");
        // 1280.50 − 100 = 1180.50, starting from the same seed balance as the Alipay test.
        succeedAndReturn(cash, "提现 ￥100.00元 等待管理员审核", "￥1180.50");
    }
}
