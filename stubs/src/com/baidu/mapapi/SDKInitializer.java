/*
 * Stand-in for the map SDK's initializer: the one call that must come before any map screen is
 * built. It keeps the application context the map classes load their resources with.
 */
package com.baidu.mapapi;

import android.content.Context;

/**
 * Starts the map SDK for the process.
 */
public class SDKInitializer {
    private static Context sContext;

    /**
     * Starts the SDK. Call it before inflating a layout with a map view and before loading marker
     * icons.
     *
     * @param context any context; its application context is kept
     */
    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * The application context given to {@link #initialize(Context)}, null before that call.
     */
    public static Context getContext() {
        return sContext;
    }
}
