/*
 * Stand-in for the map SDK's map status change: a new centre and/or zoom level for a map.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A change of the map's centre, zoom level or both, made by {@link MapStatusUpdateFactory} and
 * applied with {@link BaiduMap#setMapStatus(MapStatusUpdate)}.
 */
public class MapStatusUpdate {
    /**
     * The new centre, or null to keep the centre.
     */
    final LatLng target;
    /**
     * The new zoom level, or null to keep the zoom level.
     */
    final Float zoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
