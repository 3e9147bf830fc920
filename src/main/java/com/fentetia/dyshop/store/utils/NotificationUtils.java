/*
 * Removes every notification this app has posted, using the NotificationManager system service
 * from the given context.
 */
package com.fentetia.dyshop.store.utils;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 类描述 消息alert 工具
 */
public class NotificationUtils {
    /**
     * 清除通知栏所有通知
     */
    public static void clearAllNotification(Context mContext) {
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();

    }
}
