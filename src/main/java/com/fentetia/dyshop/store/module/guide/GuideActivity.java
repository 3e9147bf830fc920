/*
 * Shows a pager of guide pages, one GuideFragment per entry of imageIds, and flags only the final
 * page as last. initPager creates the fragments once and holds them in mFragments. The adapter
 * returns them by position, so the page order and count follow imageIds.
 */
package com.fentetia.dyshop.store.module.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.base.BaseActivity;
import com.fentetia.dyshop.store.module.guide.fragment.GuideFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：SplashActivity 在第一次启动时打开。每一页是一个 GuideFragment，只有最后一页显示按钮，
 * 按钮保存引导标记并回到闪屏页（见 GuideFragment.onClick）。
 */
public class GuideActivity extends BaseActivity {

    /**
     * 引导图片，按页的顺序排列；最后一张是 isLast 的那一页。
     */
    private final int[] imageIds = {R.mipmap.info_bg, R.mipmap.dayunlogo, R.mipmap.logo_login};
    private ViewPager vpGuide;
    private FragmentPagerAdapter mAdapter;
    /**
     * Filled before the adapter is set, because the adapter's getItem and getCount read it.
     */
    private List<Fragment> mFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        vpGuide = (ViewPager) findViewById(R.id.vp_guide);
        initPager();
    }

    private void initPager() {
        mFragments = new ArrayList<>();
        for (int i = 0; i < imageIds.length; i++) {
            // With three images, i runs from 0 to 2 and only i == 2 gets true, so the button shows
            // on the third page.
            mFragments.add(new GuideFragment(imageIds[i], i == imageIds.length - 1));
        }
        // FragmentPagerAdapter keeps the fragments it has added in the FragmentManager, so getItem
        // is only asked for positions not yet added.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        vpGuide.setAdapter(mAdapter);
    }

    /**
     * 引导页不发请求，登录返回后没有要刷新的数据。
     */
    @Override
    public void loginRefresh() {
    }
}
