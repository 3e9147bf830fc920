/*
 * Hosts the main screen: a non-scrolling pager whose adapter reads a one-item fragment list
 * holding MainFragment. A SettingPersenter is created with this activity as its callback,
 * registered on the default EventBus until onDestroy, and asked to check the version at startup.
 * The back key is intercepted so that two presses within two seconds send the user to the launcher
 * instead of finishing the activity.
 */
package com.fentetia.dyshop.store;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.fentetia.dyshop.store.base.BaseActivity;
import com.fentetia.dyshop.store.module.center.home.MainFragment;
import com.fentetia.dyshop.store.module.center.setting.persenter.SettingPersenter;
import com.fentetia.dyshop.store.module.center.setting.persenter.inf.SettingPersenterCallback;
import com.fentetia.dyshop.store.utils.L;
import com.fentetia.dyshop.store.widget.NoScollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 主页
 */
public class MainActivity extends BaseActivity implements SettingPersenterCallback {

    /**
     * Backing list for the adapter; getItem and getCount read it directly, so the page count is
     * whatever this list holds (one page here).
     */
    private List<Fragment> mFragments;
    private FragmentPagerAdapter mAdapter;
    private NoScollViewPager vpMain;
    /**
     * Time in milliseconds of the last back press that showed the exit prompt; it starts at 0, so
     * the first press always prompts.
     */
    private long mExitTime;
    SettingPersenter settingPersenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The translucent status bar flag only exists from KitKat on; older devices keep the
        // default bar.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // initView must run first because initPager calls setAdapter on vpMain, which would be
        // null otherwise.
        initView();
        initPager();
        settingPersenter = new SettingPersenter(this,mActivity);
        // This registration is paired with the unregister in onDestroy, so the presenter receives
        // events only while this activity exists.
        EventBus.getDefault().register(settingPersenter);
        settingPersenter.checkVersion();
    }

    private void initView() {
        vpMain = (NoScollViewPager) findViewById(R.id.vp_main);
    }

    private void initPager() {
        mFragments = new ArrayList<Fragment>();

        MainFragment mainFragment = new MainFragment();

        mFragments.add(mainFragment);
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()
        ) {

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        vpMain.setAdapter(mAdapter);
    }

    /**
     * 检查更新成功并且有更新
     */
    @Override
    public void newVersion() {
        
    }

    @Override
    public void loginOut() {

    }

    @Override
    public void loginRefresh() {

    }

    @Override
    public void fial(String fialMsg) {

    }

    @Override
    public void complete(String completeMsg) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK ){
            // Example: a prompt at 10,000 ms followed by a press at 11,500 ms gives 1,500, which
            // is not above 2000, so the user goes home; a press at 12,500 ms gives 2,500, which
            // prompts again and resets the timer.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                showToast("再按一次退出程序");
                mExitTime=System.currentTimeMillis();
            } else {
                // Starting the home intent moves the user to the launcher without finishing this
                // activity, so it stays in the back stack.
                Intent home=new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
                slideLeftOut();
            }
            // Back is always consumed here; every other key falls through to the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(settingPersenter);
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        L.d("MainActivity 回调了");
    }
}
