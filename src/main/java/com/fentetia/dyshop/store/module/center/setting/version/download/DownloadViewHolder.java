package com.fentetia.dyshop.store.module.center.setting.version.download;

import com.fentetia.dyshop.store.utils.L;

import java.io.File;

import org.xutils.common.Callback;

/**
 * xUtils 下载回调的基类：记录下载进度到 DownloadInfo，再交给子类的 onLoading(total, current)。
 * 等待、开始、成功、出错、取消由子类处理。
 */
public abstract class DownloadViewHolder implements Callback.ProgressCallback<File> {

    protected DownloadInfo downloadInfo;

    public DownloadViewHolder(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        // xUtils also reports upload progress here (isDownloading false); only download
        // progress is recorded and passed on.
        if (isDownloading) {
            downloadInfo.setProgress((int) ((float) current / total * 100));
            onLoading(total, current);
        }
    }

    /**
     * 下载进度
     *
     * @param total   文件大小
     * @param current 已下载大小
     */
    public abstract void onLoading(long total, long current);

    @Override
    public void onFinished() {
        L.d("DownloadViewHolder", "下载结束：" + downloadInfo.getUrl() + " " + downloadInfo.getProgress() + "%");
    }
}
