package com.fentetia.dyshop.store.data.event;

/**
 * Posted on the EventBus while the new version downloads. statue: 1 waiting/connecting,
 * 2 started, 3 progress (total and current bytes), 4 failed or cancelled (msg: the reason),
 * 5 finished (msg: the downloaded file's path).
 */
public class DownloadEvent {

    public int statue;
    public long total;
    public long current;
    public String msg;

    public DownloadEvent(int statue) {
        this.statue = statue;
    }

    public DownloadEvent(long total, long current, int statue) {
        this.total = total;
        this.current = current;
        this.statue = statue;
    }

    public DownloadEvent(int statue, String msg) {
        this.statue = statue;
        this.msg = msg;
    }
}
