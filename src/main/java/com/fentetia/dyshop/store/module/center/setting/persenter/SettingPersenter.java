/*
 * Runs the settings screen's logout and app update flow. Logout clears the stored login values and
 * the current shop, opens the login screen and closes the other screens. A version check posts a
 * signed request with this object as the listener. On success it parses the reply, and if the
 * server's version code is higher than the installed one it shows an update dialog. That dialog's
 * download button starts CodeService and swaps in a progress dialog, whose widgets, kept in shared
 * fields, are then driven by DownloadEvent objects arriving through EventBus.
 */
package com.fentetia.dyshop.store.module.center.setting.persenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.biz.RequestUtils;
import com.fentetia.dyshop.store.data.dto.VersionResponseDto;
import com.fentetia.dyshop.store.data.event.DownloadEvent;
import com.fentetia.dyshop.store.global.app.AppManager;
import com.fentetia.dyshop.store.global.app.StoreApplication;
import com.fentetia.dyshop.store.global.service.CodeService;
import com.fentetia.dyshop.store.global.sign.Signature;
import com.fentetia.dyshop.store.module.center.setting.persenter.inf.SettingPersenterCallback;
import com.fentetia.dyshop.store.module.center.setting.persenter.inf.SettingPersenterInf;
import com.fentetia.dyshop.store.module.center.setting.version.VersionHelper;
import com.fentetia.dyshop.store.module.center.user.login.LoginActivity;
import com.fentetia.dyshop.store.utils.AppUtils;
import com.fentetia.dyshop.store.utils.L;
import com.fentetia.dyshop.store.utils.SPUtils;
import com.fentetia.dyshop.store.utils.T;

import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.http.RequestParams;

public class SettingPersenter implements SettingPersenterInf {
    private SettingPersenterCallback callback;
    private Gson mGson;
    private Activity mActivity;
    /**
     * Filled by success from the server reply and read by both dialogs for their title and time,
     * so neither dialog may be built before it is set.
     */
    private VersionResponseDto.DataEntity updateInfo;
    private final int LOGIN_OUT = 0;
    private final int CHECK_VERSION = 1;
    /**
     * Holds whichever dialog was built last: first the update dialog, then the downloading dialog
     * that overwrites it; it is set to null when the downloading dialog is closed.
     */
    private Dialog updateMsgDialog;
    private Button btnUpdateClose;
    private Button btnUpdateNow;
    private Button btnUpdateAglin;
    /**
     * Non-null only once the downloading dialog has been built; onEventMainThread uses this as the
     * sign that the download widgets exist.
     */
    private ProgressBar downProgressView;
    private TextView tvDowloadStatus;
    private int requestType;

    public SettingPersenter(SettingPersenterCallback callback, Activity activity) {
        this.callback = callback;
        this.mActivity = activity;
        mGson = new Gson();
    }

    /**
     * 退出登录：清除保存的登录状态和密码（下次启动进入登录页）和当前的登录信息，
     * 关闭所有打开的页面并打开登录页。
     */
    @Override
    public void commitLoginOut() {
        SPUtils.put(mActivity, "isLogin", false);
        SPUtils.put(mActivity, "pp", "");
        SPUtils.put(mActivity, "pl", "");
        AppManager.setShopInfo(null);
        mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
        // Every open screen shows the logged-out shop, so all of them close; back on the login
        // screen then leaves the app instead of returning to them.
        ((StoreApplication) mActivity.getApplication()).exitApplication();
        callback.complete(null);
    }

    @Override
    public void checkVersion() {
        PackageInfo packageInfo = AppUtils.getPackageInfo(mActivity);
        String versionName = packageInfo.versionName;
        // A TreeMap keeps the keys sorted, so the signature is computed over a stable key order;
        // it must hold the same os and ver values that are sent in the body below.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("os", "3");
        params.put("ver", versionName);
        // Signs the parameter map; the result goes out as the sign body parameter.
        String sign = Signature.signature(params, "00000000000");
        RequestParams requestParams = new RequestParams("http://api.store.example//api/DYShopVersion");
        requestParams.addBodyParameter("os", "3");
        requestParams.addBodyParameter("ver", versionName);
        requestParams.addBodyParameter("sign", sign);
        // The reply comes back to success or fial on this object, because this object is passed as
        // the response listener.
        RequestUtils.post(requestParams, this);
    }

    @Override
    public void loginOut() {
    }

    private void showDialogs() {
        // Reports completion with a null message before the dialog is shown; closing the dialog
        // reports it again.
        callback.complete(null);
        View customView = LayoutInflater.from(mActivity).inflate(R.layout.layout_update_dialog, null);
        updateMsgDialog = new AlertDialog.Builder(mActivity).setView(customView).create();
        btnUpdateClose = (Button) customView.findViewById(R.id.btn_update_close);
        btnUpdateNow = (Button) customView.findViewById(R.id.btn_update_noew);
        TextView tvTitle = (TextView) customView.findViewById(R.id.tv_update_title);
        TextView tvTime = (TextView) customView.findViewById(R.id.tv_update_time);
        TextView tvMsg = (TextView) customView.findViewById(R.id.tv_update_msg);
        tvTitle.setText("版本：" + updateInfo.getVersionName() + " | 大小：" + updateInfo.getSize());
        tvTime.setText("发布时间：" + updateInfo.getUpdateTime());
        tvMsg.setText(updateInfo.getUpdateMsg());
        updateMsgDialog.show();
        btnUpdateClose.setOnClickListener(v -> {
            updateMsgDialog.dismiss();
            callback.complete(null);
        });
        // Downloading asks CodeService to run its DOWNLOAD_APK action, then replaces the dismissed
        // update dialog with the progress dialog.
        btnUpdateNow.setOnClickListener(v -> {
            updateMsgDialog.dismiss();
            Intent intent = new Intent(mActivity, CodeService.class);
            intent.putExtra(CodeService.KEY, CodeService.DOWNLOAD_APK);
            mActivity.startService(intent);
            showDownloadingDialog();

        });
    }

    private void showDownloadingDialog() {
        callback.complete(null);
        View customView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_downloading_layout, null);
        // Reuses the shared dialog and close-button fields, so the update dialog's references are
        // replaced here.
        updateMsgDialog = new AlertDialog.Builder(mActivity).setView(customView).create();
        btnUpdateClose = (Button) customView.findViewById(R.id.btn_update_close);
        btnUpdateAglin = (Button) customView.findViewById(R.id.btn_update_algin);
        downProgressView = (ProgressBar) customView.findViewById(R.id.progress_pv_linear);
        tvDowloadStatus = (TextView) customView.findViewById(R.id.tv_dowload_status);
        TextView tvTitle = (TextView) customView.findViewById(R.id.tv_update_title);
        TextView tvTime = (TextView) customView.findViewById(R.id.tv_update_time);
        tvTitle.setText("版本：" + updateInfo.getVersionName() + " | 大小：" + updateInfo.getSize());
        tvTime.setText("发布时间：" + updateInfo.getUpdateTime());
        // Progress is set as a whole percentage, so the maximum is 100.
        downProgressView.setMax(100);
        updateMsgDialog.show();
        btnUpdateClose.setOnClickListener(v -> {
            updateMsgDialog.dismiss();
            callback.complete(null);
            // Clearing the field lets a later status 5 event skip dismissing a dialog that is
            // already gone.
            updateMsgDialog = null;
        });
        // Retry restarts the same download action and hides itself until status 4 shows it again.
        // It also relabels the close button to mean the download goes on in the background.
        btnUpdateAglin.setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, CodeService.class);
            intent.putExtra(CodeService.KEY, CodeService.DOWNLOAD_APK);
            mActivity.startService(intent);
            btnUpdateAglin.setVisibility(View.GONE);
            btnUpdateClose.setText("后台下载");
        });
    }


    /**
     * EventBus subscriber: it only receives events while this object is registered with EventBus,
     * and it ignores them until the downloading dialog exists.
     */
    @Subscribe
    public void onEventMainThread(DownloadEvent event) {
        if (downProgressView != null) {
            if (event.statue == 3) {
                // Float division keeps the fraction: current 512 of total 2048 gives 0.25, times
                // 100 is 25, shown as 25%. With total 0 the division gives Infinity or NaN, which
                // the int cast turns into Integer.MAX_VALUE or 0.
                float percent = ((float) event.current / event.total) * 100;
                downProgressView.setProgress((int) percent);
                tvDowloadStatus.setText("正在下载" + (int) percent + "%");
            }
            // Status 5 closes the dialog if one is still held and shows a success toast.
            if (event.statue == 5) {
                if (updateMsgDialog != null) {
                    updateMsgDialog.dismiss();
                }
                tvDowloadStatus.setText("下载成功...");
                T.showToast(mActivity, "下载成功!");

            }
            if (event.statue == 1)
                tvDowloadStatus.setText("正在连接服务器...");
            if (event.statue == 2)
                tvDowloadStatus.setText("开始下载...");
            // Status 4 brings back the retry button and relabels the close button from background
            // download back to close.
            if (event.statue == 4) {
                btnUpdateAglin.setVisibility(View.VISIBLE);
                tvDowloadStatus.setText("下载出错，请重试");
                btnUpdateClose.setText("关闭");
            }
        }
    }

    @Override
    public void success(String result) {
        // The whole reply is parsed with the shared Gson instance, and updateInfo is stored before
        // the result code is checked.
        VersionResponseDto versionResponseDto = mGson.fromJson(result, VersionResponseDto.class);
        updateInfo = versionResponseDto.getData();
        if ("0".equals(versionResponseDto.getRetvalue())) {
            //检查版本更新
            PackageInfo packageInfo = AppUtils.getPackageInfo(mActivity);
            int versionCode = packageInfo.versionCode;
            // Compares integer version codes, not names: server 12 against installed 11 shows the
            // update dialog, while a server code of 11 or lower reports that the app is already up
            // to date.
            if (updateInfo.getVersionCode() > versionCode) {
                //提示更新
                VersionHelper.downLoadUrl = updateInfo.getUpdateUrl();
                L.e("新版本下载地址：" + VersionHelper.downLoadUrl);
                showDialogs();
            } else {
                //没有新版本
                callback.complete("当前已是最新版本");
            }
        } else {
            // Any result code other than "0" passes the server's message to the callback.
            callback.complete(versionResponseDto.getMsg());
        }
    }

    @Override
    public void fial(String fialMsg) {
        // Request failures are forwarded unchanged to the screen's callback.
        callback.fial(fialMsg);
    }

    @Override
    public void cancle() {

    }
}
