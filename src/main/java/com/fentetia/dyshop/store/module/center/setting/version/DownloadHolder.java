/*
 * Tracks an APK download, mirroring its progress in a notification and posting each state change
 * to the EventBus as a DownloadEvent. When the download starts, the notification is built. Each
 * progress tick updates it, and success, error or cancellation removes it. After a successful
 * download, the file is offered for install only if it carries this app's package name and signing
 * certificates.
 */
package com.fentetia.dyshop.store.module.center.setting.version;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.data.event.DownloadEvent;
import com.fentetia.dyshop.store.module.center.setting.version.download.DownloadInfo;
import com.fentetia.dyshop.store.module.center.setting.version.download.DownloadViewHolder;
import com.fentetia.dyshop.store.utils.T;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;

public class DownloadHolder extends DownloadViewHolder {

    /**
     * Both of these notification fields are set in initNotification, so the update and cancel
     * methods rely on onStarted having run first.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private Context context;
    /**
     * Last whole percent seen, used to skip notification updates when the shown value would not
     * change.
     */
    private int preProgress;

    public DownloadHolder(Context context,DownloadInfo downloadInfo){
        super(downloadInfo);
        this.context = context;
    }

    @Override
    public void onWaiting() {
        EventBus.getDefault().post(new DownloadEvent(1));
    }

    @Override
    public void onStarted() {
        initNotification();
            EventBus.getDefault().post(new DownloadEvent(2));
    }

    @Override
    public void onLoading(long total, long current) {
        // The cast to float comes before the division, which avoids integer division. For example,
        // current 512 of total 2048 gives 25.0.
        float progress = (float) current / total * 100;
        updateNotification(progress);
        EventBus.getDefault().post(new DownloadEvent(total, current, 3));
    }

    @Override
    public void onSuccess(File result) {
        cancelNotification();
        EventBus.getDefault().post(new DownloadEvent(5, result.getAbsolutePath()));
        installApk(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        cancelNotification();
        EventBus.getDefault().post(new DownloadEvent(4, ex.getMessage()));
        ex.printStackTrace();
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        cancelNotification();
        EventBus.getDefault().post(new DownloadEvent(4, "取消"));
    }

    /**
     * Install runs only for a file ending in .apk whose signatures match the installed app. Any
     * other file shows a failure toast instead.
     */
    public void installApk(File file) {
        if (file.toString().endsWith(".apk") && hasSameSignature(file)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The new-task flag is needed because the context passed in may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
        } else {
            T.showToast(context, "安装失败");
        }
    }

    /**
     * The archive must name this app's own package and carry at least one signature. Its
     * signatures are then compared as sets with the installed app's, so order and duplicates do
     * not matter. A missing package or missing signatures gives false.
     */
    private boolean hasSameSignature(File file) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            Set<Signature> current = new HashSet<>(Arrays.asList(installed.signatures));
            Set<Signature> downloaded = new HashSet<>(Arrays.asList(archive.signatures));
            return current.equals(downloaded);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void initNotification() {
        builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.dayunlogo)
                .setContentText("0%")
                .setContentTitle(context.getString(R.string.app_name))
                .setProgress(100, 0, false);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The icon resource id also serves as the notification id, and update and cancel use the
        // same id to target this notification.
        notificationManager.notify(R.mipmap.dayunlogo, builder.build());
    }

    public void updateNotification(float progress) {
        // A notify is sent only when the whole percent rises. With preProgress 25, a progress of
        // 25.7 truncates to 25 and is skipped, while 26.1 triggers an update.
        if(preProgress < (int)progress) {
            builder.setContentText(((int)progress) + "%");
            builder.setProgress(100, (int)progress, false);
            notificationManager.notify(R.mipmap.dayunlogo, builder.build());
        }
        // This runs even when no update was sent, so the next call compares against the latest
        // value.
        preProgress = (int)progress;
    }

    public void cancelNotification() {
        notificationManager.cancel(R.mipmap.dayunlogo);
    }
}
