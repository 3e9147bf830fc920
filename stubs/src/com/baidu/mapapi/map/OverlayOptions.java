/*
 * Stand-in for the map SDK's overlay description: what to draw on a map, before it is added.
 */
package com.baidu.mapapi.map;

/**
 * Describes an overlay; {@link BaiduMap#addOverlay(OverlayOptions)} turns it into an
 * {@link Overlay} on the map.
 */
public abstract class OverlayOptions {

    /**
     * Makes the overlay this describes.
     */
    abstract Overlay createOverlay();
}
