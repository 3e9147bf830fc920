/*
 * Shows the shop's wallet balance above five paged lists of wallet records, and opens the withdraw
 * and recharge screens. The balance is re-requested in every onResume and on loginRefresh; success
 * parses the reply into AppManager.Shopbalance, which WithdrawApplyActivity also reads, then shows
 * it in tvMoney. Tabs, titles and fragments share one index order. Each page change is broadcast
 * with its index, and a TI_XIAN result from a child screen jumps to the withdraw-records page.
 */
package com.fentetia.dyshop.store.module.center.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.base.BaseActivity;
import com.fentetia.dyshop.store.biz.RequestUtils;
import com.fentetia.dyshop.store.biz.inf.ResponseListener;
import com.fentetia.dyshop.store.data.dto.WalletDto;
import com.fentetia.dyshop.store.global.app.AppManager;
import com.fentetia.dyshop.store.module.center.wallet.fragment.AllRecordListFragment;
import com.fentetia.dyshop.store.module.center.wallet.fragment.PresentRecordListFragment;
import com.fentetia.dyshop.store.module.center.wallet.fragment.RechargeRecordListFragment;
import com.fentetia.dyshop.store.module.center.wallet.fragment.RemunerationRecordListFragment;
import com.fentetia.dyshop.store.module.center.wallet.fragment.ServiceRecordListFragment;
import com.fentetia.dyshop.store.utils.StringUtil;
import com.fentetia.dyshop.store.utils.anim.ZoomOutPageTransformer;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class WalletActivity extends BaseActivity implements ResponseListener {
    private final String TAG = "WalletActivity";
    private final int WAHT = 0X11C0;
    /**
     * Index order must match the order fragments are added in initPager, since getPageTitle and
     * getItem share the position; index 3 is the withdraw-records tab selected in
     * onActivityResult.
     */
    private String[] titles = {"全部", "平台服务费", "维系酬金", "提现记录", "充值记录"};
    private TabLayout tablayout;
    private ViewPager vpWalletMain;
    private FragmentPagerAdapter mAdapter;
    private List<Fragment> mFragments;
    private TextView tvMoney;
    /**
     * 充值
     */
    public static final int CONG_ZHI = 8664344;
    /**
     * 提现
     */
    public static final int TI_XIAN = 243486;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        initView();
        initToolbar();
        initPager();
        initEvent();
    }

    /**
     * 获取钱包金额
     */
    private void getMoney() {
        // Sends only the token; the reply arrives asynchronously in success or fial because this
        // activity is passed as the ResponseListener.
        RequestParams params = new RequestParams("https://api.shop.example//api/ShopBalance");
        params.addBodyParameter("token", AppManager.getToken());
        RequestUtils.post(params, this);
    }

    private void initEvent() {
        // Both buttons use request code 0, the only code onActivityResult reacts to.
        findViewById(R.id.btn_withdraw_cash).setOnClickListener(v -> {//提现
            startActivityForResult(new Intent(mActivity, SelectRechargeActivity.class), 0);
            slideRightIn();
        });
        findViewById(R.id.btn_recharge).setOnClickListener(v -> {//充值
            startActivityForResult(new Intent(mActivity, RechargeActivity.class), 0);
            slideRightIn();
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // TI_XIAN is the result code WithdrawApplyActivity sets after a successful
                // withdrawal; it switches to page 3 without a scroll animation, and any other
                // result leaves the page unchanged.
                if (resultCode == TI_XIAN)
                    vpWalletMain.setCurrentItem(3, false);
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refetching here also updates the balance after returning from the withdraw or recharge
        // screens.
        getMoney();
    }
    private void initPager() {
        mFragments = new ArrayList<>();

        Fragment allRecordListFragment = new AllRecordListFragment();
        Fragment serviceRecordListFragment = new ServiceRecordListFragment();
        Fragment remunerationRecordListFragment = new RemunerationRecordListFragment();
        Fragment presentRecordListFragment = new PresentRecordListFragment();
        Fragment rechargeRecordListFragment = new RechargeRecordListFragment();
        mFragments.add(allRecordListFragment);
        mFragments.add(serviceRecordListFragment);
        mFragments.add(remunerationRecordListFragment);
        mFragments.add(presentRecordListFragment);
        mFragments.add(rechargeRecordListFragment);


        // getItem hands back the prebuilt instances from mFragments instead of creating fragments,
        // so each page keeps the same fragment object.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            // Both destroyItem overrides are empty, so the adapter never removes a page's fragment
            // when it leaves the offscreen range.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
            }
        };
        //设置初始的viewpager
        vpWalletMain.setAdapter(mAdapter);
        // A limit of 10 exceeds the five pages, so every page stays loaded once created.
        vpWalletMain.setOffscreenPageLimit(10);
        tablayout.setupWithViewPager(vpWalletMain);
        tablayout.setTabsFromPagerAdapter(mAdapter);//刷新数据
        vpWalletMain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected index travels in the "wall_pager" extra; selecting the
                // withdraw-records tab, for example, sends 3.
                Intent intent = new Intent("com.fentetia.dyshop.store.getdatafromserver.wite");
                intent.putExtra("wall_pager", position);
                sendBroadcast(intent);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vpWalletMain.setPageTransformer(true, new ZoomOutPageTransformer());
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        vpWalletMain = (ViewPager) findViewById(R.id.vp_wallet_main);
        tvMoney = (TextView) findViewById(R.id.tv_money);
    }

    @Override
    public void success(String result) {
        /**余额*/
        dialogHelper.dissMissDialog();
        // Dismissing first means the dialog closes even if parsing then fails.
        parserData(result);
    }

    @Override
    public void fial(String fialMsg) {
        dialogHelper.showWarningDialog("提示", fialMsg);
    }

    @Override
    public void cancle() {

    }

    @Override
    public void loginOut() {

    }

    /**
     * Any exception from JSON parsing or a missing msg is swallowed, so a bad reply leaves the
     * previous balance on screen; a null DTO is skipped the same way.
     */
    private void parserData(String result) {
        try {
            WalletDto walletDto = gson.fromJson(result, WalletDto.class);
            if (walletDto != null) {
                // Stored globally so WithdrawApplyActivity can compare a requested amount against
                // it without another request.
                AppManager.Shopbalance = walletDto.getMsg().getShopbalance();
                setShopbalance();
            }
        } catch (Exception e) {

        }
    }

    private void setShopbalance() {
        // Appending "" turns the numeric balance into the string fromatMoney takes, and the result
        // is prefixed with the yuan sign.
        tvMoney.setText("￥" + StringUtil.fromatMoney(AppManager.Shopbalance + ""));
    }

    @Override
    public void loginRefresh() {
        getMoney();
    }
}
