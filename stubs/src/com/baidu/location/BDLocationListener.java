/*
 * Stand-in for the location SDK's listener: receives each fix a LocationClient finds.
 */
package com.baidu.location;

/**
 * Receives fixes from a {@link LocationClient}, on the main thread.
 */
public interface BDLocationListener {

    /**
     * @param location the fix: position, how it was found and, when asked for, the address
     */
    void onReceiveLocation(BDLocation location);
}
