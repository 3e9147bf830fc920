/*
 * Stand-in for the map SDK's overlay: something drawn on the map above the ground.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;

/**
 * An item drawn on a map, as returned by {@link BaiduMap#addOverlay(OverlayOptions)}.
 */
public abstract class Overlay {

    /**
     * Draws this overlay where the map shows its position.
     */
    abstract void draw(Canvas canvas, BaiduMap map);

    /**
     * Whether the screen point (x, y) of the map view falls on this overlay.
     */
    abstract boolean contains(float x, float y, BaiduMap map);
}
