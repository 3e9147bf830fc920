/*
 * Stand-in for the map SDK's point-of-interest record: one place found by a search.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * One place: its name, its address and where it is.
 */
public class PoiInfo {
    public String name;
    public String address;
    public LatLng location;
}
