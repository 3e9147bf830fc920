/*
 * Reports whether the device currently has a connected network, using ConnectivityManager.
 */
package com.fentetia.dyshop.store.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtils {

    private NetUtils() {
    }

    /**
     * @return whether the device has a connected network
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, and that case counts
        // as not connected.
        return info != null && info.isConnected();
    }
}
