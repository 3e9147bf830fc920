/*
 * Holds one download: the source url, the path the file is saved to, and a progress value that
 * DownloadViewHolder updates as data arrives.
 */
package com.fentetia.dyshop.store.module.center.setting.version.download;

/**
 * 一次下载：地址、保存位置，以及下载过程中记录的进度（百分比）。
 */
public class DownloadInfo {
    private String url;
    private String fileSavePath;
    /**
     * A percentage written by DownloadViewHolder.onLoading. It stays 0 until the first progress
     * callback.
     */
    private int progress;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
