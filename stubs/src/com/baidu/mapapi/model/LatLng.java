/*
 * Stand-in for the map SDK's geographic point: a latitude and a longitude in degrees.
 */
package com.baidu.mapapi.model;

/**
 * A point on the map, in degrees.
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
