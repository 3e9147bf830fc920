/*
 * Shows promotion counts for day, week, month and total, fetched from the server with the user's
 * token. The activity is its own ResponseListener, so the request result comes back to success or
 * fial. A parse failure opens a warning dialog that can retry or close the page. A login refresh
 * repeats the request.
 */
package com.fentetia.dyshop.store.module.center.statistics;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.JsonSyntaxException;
import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.base.BaseActivity;
import com.fentetia.dyshop.store.biz.RequestUtils;
import com.fentetia.dyshop.store.biz.inf.ResponseListener;
import com.fentetia.dyshop.store.data.dto.StatisticsResponseDto;
import com.fentetia.dyshop.store.global.app.AppManager;

import org.xutils.http.RequestParams;

/**
 * desc   : 推广统计页面
 */
public class DownloadStatisticsActivity extends BaseActivity implements ResponseListener {


    @Bind(R.id.tv_day_data)
    TextView tvDayData;
    @Bind(R.id.tv_week_data)
    TextView tvWeekData;
    @Bind(R.id.tv_month_data)
    TextView tvMonthData;
    @Bind(R.id.tv_sum_data)
    TextView tvSumData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks the views up in
        // it.
        setContentView(R.layout.activity_download_statistics);
        ButterKnife.bind(this);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar();
        getDataFromServer();
    }

    private void getDataFromServer() {
        // Each request, including every retry, reopens the loading dialog, and success dismisses
        // it.
        initLodingDialog("正在获取相关数据", false);
        RequestParams params = new RequestParams("https://api.store.example//api/DYShopSpreadUsersStatistics");
        params.addBodyParameter("token", AppManager.getToken());
        RequestUtils.post(params, this);
    }

    @Override
    public void loginRefresh() {
        // After a login refresh, the statistics are requested again with the new token.
        getDataFromServer();
    }

    @Override
    public void success(String result) {
        dialogHelper.dissMissDialog();
        try {
            // Malformed JSON falls to the catch block, which offers a retry. Other failures while
            // reading the message are not caught here.
            StatisticsResponseDto responseDto = gson.fromJson(result, StatisticsResponseDto.class);
            setData(responseDto.getMsg());
        } catch (JsonSyntaxException e) {
            showWarring();
            e.printStackTrace();
        }
    }

    private void setData(final StatisticsResponseDto.MsgEntity data) {
        ValueAnimator valueAnimator;
        // Over 500 ms all four numbers count up from zero together.
        valueAnimator = ValueAnimator.ofFloat(100).setDuration(500);
        valueAnimator.addUpdateListener(animation -> {
            // The animated fraction from 0 to 1 is used, not the animated value. Each count is
            // scaled by it and truncated, so at fraction 0.5 a day count of 37 shows 18, and at 1
            // it shows 37.
            float per = animation.getAnimatedFraction();
            int day, week, month, sum;
            day = (int) (per * data.getDayCount());
            week = (int) (per * data.getWeekCount());
            month = (int) (per * data.getMonthCount());
            sum = (int) (per * data.getAllCount());
            tvDayData.setText(String.valueOf(day));
            tvWeekData.setText(String.valueOf(week));
            tvMonthData.setText(String.valueOf(month));
            tvSumData.setText(String.valueOf(sum));
        });
        valueAnimator.start();
    }

    private void showWarring() {
        dialogHelper.showWarningDialog("提示", mActivity.getString(R.string.something_error));
        // The dialog cannot be dismissed with back, so the user must choose retry or close.
        dialogHelper.warningDialog.setCancelable(false);
        dialogHelper.warningDialog.setConfirmText("重试");
        dialogHelper.warningDialog.setCancelText("关闭");
        dialogHelper.warningDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                getDataFromServer();
            }
        });
        dialogHelper.warningDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                // On close, the activity is removed from the application's tracked list before it
                // finishes with a slide-out animation.
                mApplication.removeOnStartActivity(mActivity);
                mActivity.finish();
                slideLeftOut();
            }
        });
    }

    @Override
    public void fial(String fialMsg) {
        // Any failure message from the request is shown as-is in a warning dialog.
        dialogHelper.showWarningDialog("提示", fialMsg);
    }

    @Override
    public void cancle() {

    }

    @Override
    public void loginOut() {
        // Logging out is handled by the shared logic in the base activity.
        handlerLoginOut();
    }
}
