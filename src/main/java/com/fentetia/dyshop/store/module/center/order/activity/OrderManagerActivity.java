/*
 * Shows orders in six tabs, each an OrderListFragment built with its tab index, all kept alive by
 * the pager. The toolbar filter opens a date picker and posts a ScreenEvent carrying the current
 * tab index and the chosen date; only the fragment whose page matches reloads for that day. After
 * a new login only the visible tab is refreshed.
 */
package com.fentetia.dyshop.store.module.center.order.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.base.BaseActivity;
import com.fentetia.dyshop.store.base.BaseFragment;
import com.fentetia.dyshop.store.data.event.ScreenEvent;
import com.fentetia.dyshop.store.module.center.order.fragment.OrderListFragment;
import com.fentetia.dyshop.store.utils.FormatDateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单管理：按订单状态分页签的订单列表，工具栏的“筛选”按日期筛选当前页签的订单。
 */
public class OrderManagerActivity extends BaseActivity {
    /**
     * Tab index = the page and the order state given to its OrderListFragment: page 0 lists all
     * orders, pages 1 to 5 the states with the labels OrderAdapter shows.
     */
    private String[] titles = {"全部", "待接单", "待到店", "体验中", "已成交", "已取消"};
    private TabLayout tablayout;
    private ViewPager vpOrder;
    private TextView tvScreen;
    private FragmentPagerAdapter mAdapter;
    /**
     * Fragments in tab order: index i is titles[i] and pager position i, which loginRefresh and
     * the ScreenEvent page both rely on.
     */
    private List<Fragment> mFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manager);
        initView();
        // initView runs first so that mToolbar is assigned before initToolbar.
        initToolbar();
        initPager();
        initEvent();
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        vpOrder = (ViewPager) findViewById(R.id.vp_order);
        tvScreen = (TextView) findViewById(R.id.tv_order_screen);
    }

    private void initPager() {
        mFragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // Both arguments are the tab index: the page matched against ScreenEvent.pageNow and
            // the order state; for example tab 2, 待到店, gets (2, 2), and tab 0 lists every state.
            mFragments.add(new OrderListFragment(i, i));
        }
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
                // Tab labels are taken from here when setupWithViewPager builds the tabs.
                return titles[position];
            }
        };
        vpOrder.setAdapter(mAdapter);
        // Every page is created up front and none is ever destroyed, so each tab keeps its list
        // once loaded; pages other than 0 load on their first visibility.
        vpOrder.setOffscreenPageLimit(titles.length);
        // Must follow setAdapter: the tabs are created from the adapter's page count and titles.
        tablayout.setupWithViewPager(vpOrder);
    }

    private void initEvent() {
        tvScreen.setOnClickListener(v -> showDatePicker());
    }

    /**
     * 选择日期后，通知当前页签的列表筛选这一天的订单。
     */
    private void showDatePicker() {
        // The picker opens on today's date.
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(mActivity, (view, year, month, dayOfMonth) -> {
            Calendar chosen = Calendar.getInstance();
            // The picker's month is zero-based, the same as Calendar's, so it is passed straight
            // through; picking March gives month 2, which Calendar reads as March.
            chosen.set(year, month, dayOfMonth);
            String screenTime = FormatDateUtils.formatDate(chosen.getTime());
            // Only the list whose page equals pageNow filters (OrderListFragment.onEventMainThread).
            EventBus.getDefault().post(new ScreenEvent(vpOrder.getCurrentItem(), screenTime));
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 重新登录后刷新当前页签的订单。
     */
    @Override
    public void loginRefresh() {
        ((BaseFragment) mFragments.get(vpOrder.getCurrentItem())).loginRefresh();
    }
}
