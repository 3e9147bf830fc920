/*
 * Runs the command given as the int extra KEY of each start intent: start or stop a one-shot Baidu
 * location fix, or download the new APK. The location client is built on the first start and
 * reused. Each fix writes the coordinates, and the city when known, to SharedPreferences and then
 * stops the client, so every new fix needs another START_LOCATION command. The download saves into
 * the app's download folder, or its internal files folder when that is absent, sends the URL
 * through RequestUtils.toServer and leaves progress reporting to DownloadHolder.
 */
package com.fentetia.dyshop.store.global.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fentetia.dyshop.store.biz.RequestUtils;
import com.fentetia.dyshop.store.module.center.setting.version.DownloadHolder;
import com.fentetia.dyshop.store.module.center.setting.version.VersionHelper;
import com.fentetia.dyshop.store.module.center.setting.version.download.DownloadInfo;
import com.fentetia.dyshop.store.utils.L;
import com.fentetia.dyshop.store.utils.SPUtils;

import java.io.File;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 后台服务，按 KEY 传入的指令工作：
 * 9 开始定位，-9 停止定位，348384 下载新版本安装包（VersionHelper.downLoadUrl）。
 * 定位结果保存在 SharedPreferences："city"（城市）、"latitude"、"longitude"（经纬度，字符串）。
 * 下载进度由 DownloadHolder 通过 EventBus 发出 DownloadEvent。
 */
public class CodeService extends Service {
    /**
     * 指令在 Intent 里的名字
     */
    public static final String KEY = "com.fentetia.dyshop.store.service.key";

    /**
     * Command values compared with the KEY extra; an intent without KEY reads as 0, which matches
     * none of them and does nothing.
     */
    public static final int START_LOCATION = 9;
    public static final int STOP_LOCATION = -9;
    public static final int DOWNLOAD_APK = 348384;

    /**
     * Null until the first START_LOCATION, then kept for the service's life; stopLocation and
     * onDestroy check for null because a stop can come before any start.
     */
    private LocationClient mLocationClient;
    /**
     * One listener instance, registered only in the lazy setup below, so repeated start commands
     * never register it twice.
     */
    private BDLocationListener myListener = new MyLocationListener();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service gets a null intent and has no command to run.
        if (intent != null) {
            switch (intent.getIntExtra(KEY, 0)) {
                case START_LOCATION:
                    startLocation();
                    break;
                case STOP_LOCATION:
                    stopLocation();
                    break;
                case DOWNLOAD_APK:
                    downloadApk();
                    break;
                default:
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startLocation() {
        // Options are applied only when the client is built; changing them later has no effect on
        // an existing client.
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(getApplicationContext());
            mLocationClient.registerLocationListener(myListener);
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            // Coordinates come in Baidu's BD-09 latitude/longitude system, and that is what gets
            // saved.
            option.setCoorType("bd09ll");
            // One fix per start(); every 9 asks again.
            option.setScanSpan(0);
            // Without the address option getCity stays empty, and the listener would then never
            // update "city".
            option.setIsNeedAddress(true);
            option.setOpenGps(true);
            mLocationClient.setLocOption(option);
        }
        // Called on every command, so after the listener has stopped the client a new start asks
        // for a fresh fix.
        mLocationClient.start();
    }

    private void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    /**
     * 下载新版本，保存到应用的下载目录，文件名为 VersionHelper.apkName
     */
    private void downloadApk() {
        // getExternalFilesDir returns null when external storage is unavailable, hence the
        // fallback to internal storage.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = getFilesDir();
        }
        // A fixed file name, so each download overwrites the previous APK at the same path.
        File apkFile = new File(dir, VersionHelper.apkName);
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setUrl(VersionHelper.downLoadUrl);
        downloadInfo.setFileSavePath(apkFile.getAbsolutePath());
        L.e("CodeService", "下载：" + downloadInfo.getUrl() + " -> " + downloadInfo.getFileSavePath());

        // Sent through toServer, so the "dyshop.server" property redirects the download just as it
        // does API calls.
        RequestParams params = new RequestParams(RequestUtils.toServer(downloadInfo.getUrl()));
        params.setSaveFilePath(downloadInfo.getFileSavePath());
        // No resume and no rename: each download starts from the first byte and writes exactly to
        // fileSavePath, the path DownloadHolder is given.
        params.setAutoResume(false);
        params.setAutoRename(false);
        // Asynchronous; the service returns at once and DownloadHolder receives every download
        // callback.
        x.http().get(params, new DownloadHolder(getApplicationContext(), downloadInfo));
    }

    @Override
    public void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * 保存每次定位得到的城市和经纬度
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Saved as strings, so readers must parse them; for example a latitude of 39.9 is
            // stored as "39.9".
            SPUtils.put(getApplicationContext(), "latitude", String.valueOf(location.getLatitude()));
            SPUtils.put(getApplicationContext(), "longitude", String.valueOf(location.getLongitude()));
            String city = location.getCity();
            // A null or empty city keeps the previously saved city instead of clearing it.
            if (city != null && !"".equals(city)) {
                SPUtils.put(getApplicationContext(), "city", city);
            }
            L.e("CodeService", "定位：" + city + " " + location.getLatitude() + "," + location.getLongitude());
            // Matches scan span 0: one result per start, after which the client rests until the
            // next START_LOCATION.
            mLocationClient.stop();
        }
    }
}
