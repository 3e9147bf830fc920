/*
 * Settings menu. Each row opens a screen, except the version row, which shows a loading dialog and
 * asks SettingPersenter to check for a newer version, and logout, which confirms first and then
 * asks the presenter to log out. The presenter stays registered on EventBus while this screen
 * lives, to receive download events. Its results return through the callback methods: complete
 * closes the loading dialog and shows a toast, fial shows a warning, and loginOut goes to
 * BaseActivity's logout handling.
 */
package com.fentetia.dyshop.store.module.center.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.base.BaseActivity;
import com.fentetia.dyshop.store.module.center.setting.extension.ExtensionListActivity;
import com.fentetia.dyshop.store.module.center.setting.info.MyInfoActivity;
import com.fentetia.dyshop.store.module.center.setting.persenter.SettingPersenter;
import com.fentetia.dyshop.store.module.center.setting.persenter.inf.SettingPersenterCallback;
import com.fentetia.dyshop.store.module.center.user.register.location.LocationActivity;
import com.fentetia.dyshop.store.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置：我的资料、推广、修改位置、检查更新、退出登录。
 */
public class SettingsActivity extends BaseActivity implements SettingPersenterCallback, View.OnClickListener {

    private TextView tvVersionName;
    private SettingPersenter settingPersenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initView();
        initToolbar();
        // Registered for the download progress events of the update dialog; unregistered in
        // onDestroy.
        settingPersenter = new SettingPersenter(this, mActivity);
        // Registered only after the presenter exists, and paired with the unregister in onDestroy
        // so it receives no events once the screen is gone.
        EventBus.getDefault().register(settingPersenter);
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        tvVersionName = (TextView) findViewById(R.id.tv_setting_version_name);
        // The installed package's versionName; for example "1.0.1" is shown as "V 1.0.1".
        tvVersionName.setText("V " + AppUtils.getPackageInfo(mActivity).versionName);
        findViewById(R.id.tv_setting_info).setOnClickListener(this);
        findViewById(R.id.tv_setting_extension).setOnClickListener(this);
        findViewById(R.id.tv_setting_location).setOnClickListener(this);
        findViewById(R.id.rl_setting_version).setOnClickListener(this);
        findViewById(R.id.btn_login_out).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_setting_info:
                startActivity(new Intent(mActivity, MyInfoActivity.class));
                slideRightIn();
                break;
            case R.id.tv_setting_extension:
                startActivity(new Intent(mActivity, ExtensionListActivity.class));
                slideRightIn();
                break;
            case R.id.tv_setting_location:
                Intent intent = new Intent(mActivity, LocationActivity.class);
                // LocationActivity compares this value with "update_address" to edit the shop's
                // existing location.
                intent.putExtra("update_address", "update_address");
                startActivity(intent);
                slideRightIn();
                break;
            case R.id.rl_setting_version:
                // The loading dialog is up before the request starts; complete closes it when the
                // reply arrives.
                initLodingDialog("正在检查更新...", true);
                settingPersenter.checkVersion();
                break;
            case R.id.btn_login_out:
                confirmLoginOut();
                break;
        }
    }

    private void confirmLoginOut() {
        showWarningDialog("退出登录", "确定要退出当前账号吗？");
        // The cancel text and confirm listener apply to the warning dialog that showWarningDialog
        // has just opened, so this call must come after it.
        dialogHelper.warningDialog.setCancelText("取消");
        dialogHelper.warningDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // The confirmation is dismissed before the logout request is sent.
                sweetAlertDialog.dismiss();
                settingPersenter.commitLoginOut();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops download events from reaching a presenter whose screen has been destroyed.
        EventBus.getDefault().unregister(settingPersenter);
    }

    /**
     * SettingPersenter shows the update dialog itself when a newer version exists.
     */
    @Override
    public void newVersion() {
    }

    @Override
    public void complete(String completeMsg) {
        // The loading dialog is closed before the toast, so the message is not hidden behind it.
        dialogHelper.dissMissDialog();
        showToast(completeMsg);
    }

    @Override
    public void fial(String fialMsg) {
        dialogHelper.showWarningDialog("提示", fialMsg);
    }

    @Override
    public void loginOut() {
        // Logout handling is left to BaseActivity.
        handlerLoginOut();
    }

    /**
     * 设置页不显示需要登录的数据，重新登录后不需要刷新。
     */
    @Override
    public void loginRefresh() {
    }
}
