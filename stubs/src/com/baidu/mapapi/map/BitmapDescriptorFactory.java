/*
 * Stand-in for the map SDK's marker image factory: loads marker images from the app's resources.
 */
package com.baidu.mapapi.map;

import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

/**
 * Makes {@link BitmapDescriptor}s. The SDK must be initialized first, since the resources come
 * from the context given to {@link SDKInitializer#initialize(android.content.Context)}.
 */
public class BitmapDescriptorFactory {

    /**
     * Decodes a drawable or mipmap resource of the app.
     *
     * @param resourceId id of an image resource
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(BitmapFactory.decodeResource(
                SDKInitializer.getContext().getResources(), resourceId));
    }
}
