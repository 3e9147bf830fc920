/*
 * Stand-in for the map SDK's map status change factory.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Makes {@link MapStatusUpdate}s.
 */
public class MapStatusUpdateFactory {

    /**
     * Centres the map on latLng, keeping the zoom level.
     */
    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return new MapStatusUpdate(latLng, null);
    }

    /**
     * Sets the zoom level, keeping the centre. Higher levels show less ground, bigger.
     */
    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(null, zoom);
    }
}
