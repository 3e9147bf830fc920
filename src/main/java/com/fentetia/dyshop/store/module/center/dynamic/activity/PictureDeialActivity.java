/*
 * Shows store notice images as swipeable full-screen pages. onCreate binds the ViewPager, reads
 * the starting page index from the launching Intent, and posts a notice query through RequestUtils
 * with this activity as the ResponseListener. parserDynicInfo routes the reply text. A no-data
 * marker shows a warning that closes the screen, and an expired-login marker logs out. Anything
 * else is parsed with Gson into one PictureFragment per notice, and the pager then jumps to the
 * requested index. A login refresh re-sends the same query.
 */
package com.fentetia.dyshop.store.module.center.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.base.BaseActivity;
import com.fentetia.dyshop.store.biz.RequestUtils;
import com.fentetia.dyshop.store.biz.inf.ResponseListener;
import com.fentetia.dyshop.store.data.dto.DynamicInfoDto;
import com.fentetia.dyshop.store.module.center.dynamic.fragment.PictureFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class PictureDeialActivity extends BaseActivity implements ResponseListener {
    private final String TAG;
    private ViewPager vpPicture;
    private List<DynamicInfoDto.DynamicInfo> dynamicInfos;
    private List<Fragment> mFragments;
    private FragmentPagerAdapter mAdapter;
    private DynamicInfoDto dy;
    /**
     * Index of the page to open first, taken from the "positon" extra; it defaults to 0.
     */
    private int positon;

    public PictureDeialActivity() {
        super();
        TAG = PictureDeialActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_deial);
        initView();
        initData();
    }

    private void initView() {
        vpPicture = (ViewPager) findViewById(R.id.vp_picture);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            dy = (DynamicInfoDto) intent.getSerializableExtra("data");
            positon = intent.getIntExtra("positon", 0);
            // The query runs only when an Intent is present, so without one the pager never gets
            // an adapter.
            getDataFraomServer();
        }
    }

    /**
     * 从服务器查询动态
     */
    private void getDataFraomServer() {
        RequestParams params = new RequestParams("https://api.dyshop.example//api/SelectNotice");
        params.addBodyParameter("token", mApplication.getToken());
        // The range 0 to 99999 requests the notices in one response, so the pager holds the whole
        // list rather than one page of it.
        params.addBodyParameter("startIndex", "0");
        params.addBodyParameter("endIndex", "99999");
        // success, fial and loginOut dismiss this dialog; cancle leaves it open, and loginRefresh
        // shows it again.
        initLodingDialog("正在查询...", false);
        RequestUtils.post(params, this);
    }

    private void parserDynicInfo(String result) {
        // The reply is classified by substring before any JSON parsing, so a body containing the
        // no-data or expired-login text never reaches Gson.
        if (result.contains("无此数据")) {
            dialogHelper.showWarningDialog("找不到动态","对不起，找不到动态");
            dialogHelper.warningDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    // Confirming the warning removes this activity from the application's list,
                    // plays the exit slide and finishes.
                    mApplication.removeOnStartActivity(mActivity);
                    slideLeftOut();
                    finish();
                }
            });
        } else if (result.contains("登陆失效")) {
            handlerLoginOut();
        } else {
            DynamicInfoDto dynamicInfoDto = gson.fromJson(result, DynamicInfoDto.class);
            dynamicInfos = dynamicInfoDto.getMsg();
            // A missing msg array becomes an empty list, which gives a pager with zero pages
            // rather than a NullPointerException in initAdapter.
            if (dynamicInfos == null) dynamicInfos = new ArrayList<>();
            initAdapter();
        }
    }

    private void initAdapter() {
        mFragments = new ArrayList<>();
        // All fragments are built up front, one per notice in server order, so page n shows the
        // nth notice's snimage.
        for (DynamicInfoDto.DynamicInfo dto : dynamicInfos) {
            PictureFragment fragment = new PictureFragment(dto.getSnimage());
            mFragments.add(fragment);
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

            // Both destroyItem overloads are empty, so pages scrolled away are not detached, and
            // each fragment stays attached for the activity's lifetime.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
            }
        };
        vpPicture.setAdapter(mAdapter);
        // ViewPager clamps the index to the page range, so a positon of 5 with 3 pages opens page
        // 2; with zero pages nothing is shown.
        vpPicture.setCurrentItem(positon);
    }

    @Override
    public void success(String result) {
        dialogHelper.dissMissDialog();
        parserDynicInfo(result);
    }

    @Override
    public void fial(String fialMsg) {
        dialogHelper.dissMissDialog();
        dialogHelper.showWarningDialog("提示", fialMsg);
    }

    @Override
    public void cancle() {
        //取消请求 do nothing
    }

    @Override
    public void loginOut() {
        dialogHelper.dissMissDialog();
        handlerLoginOut();
    }

    @Override
    public void loginRefresh() {
        // Re-sends the full query after the login is renewed, showing the loading dialog again.
        getDataFraomServer();
    }
}
