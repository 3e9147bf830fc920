/*
 * Stand-in for the map SDK's marker image handle: the bitmap a marker is drawn with.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * An image for markers, made by {@link BitmapDescriptorFactory}.
 */
public class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The image, or null when the resource could not be decoded as a bitmap.
     */
    Bitmap getBitmap() {
        return bitmap;
    }
}
