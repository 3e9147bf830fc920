package com.fentetia.dyshop.store.data.event;

/**
 * Posted by the order screen's date filter: the order tab at index pageNow reloads its orders of
 * screenTime.
 */
public class ScreenEvent {

    public int pageNow;
    public String screenTime;

    public ScreenEvent(int pageNow, String screenTime) {
        this.pageNow = pageNow;
        this.screenTime = screenTime;
    }
}
