/*
 * Stand-in for the location SDK's fix: where the device is and the address there.
 */
package com.baidu.location;

/**
 * One fix, as delivered to a {@link BDLocationListener}. The city and the address are null when
 * the client was not asked for the address or none was found for the point.
 */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String addrStr;

    BDLocation(double latitude, double longitude, String city, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    /**
     * The full address of the point, as one line.
     */
    public String getAddrStr() {
        return addrStr;
    }
}
