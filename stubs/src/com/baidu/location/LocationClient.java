/*
 * Stand-in for the location SDK's client: finds where the device is and hands each fix to its
 * listeners. It asks the platform for the fix (LocationManager: the last known fix and updates
 * while started, from the satellite and network providers) and for the address
 * (Geocoder: city and address line), so it works wherever the host provides those services.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Finds fixes between {@link #start()} and {@link #stop()} and delivers them to the registered
 * {@link BDLocationListener}s on the main thread.
 * <p>
 * On start the client delivers the newest last known fix of its providers at once (when there is
 * one) and listens for new fixes. With a scan span below 1000 ms it delivers one fix per start;
 * otherwise a fix at most every scan span until stopped. Without any fix (no provider has one, or
 * the app may not read the location) nothing is delivered. When the option asks for the address,
 * the city ({@link Address#getLocality()}) and the first address line are looked up off the main
 * thread before delivery.
 */
public class LocationClient {
    private static final String TAG = "LocationClient";
    /**
     * Scan spans below this give one fix per start.
     */
    private static final int MIN_SCAN_SPAN = 1000;
    /**
     * Address look-ups may block, so they run on this thread.
     */
    private static final ExecutorService GEOCODER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, TAG + "-geocoder");
        thread.setDaemon(true);
        return thread;
    });

    private final LocationManager locationManager;
    private final Geocoder geocoder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    /**
     * With a one-fix scan span: whether this start still waits for its fix.
     */
    private boolean waitingForFix;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
        }
    };

    public LocationClient(Context context) {
        Context appContext = context.getApplicationContext();
        this.locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        this.geocoder = new Geocoder(appContext);
    }

    /**
     * Sets how fixes are found; takes effect at the next start.
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * Starts finding fixes. Calling it again while started asks for a fresh fix.
     */
    public void start() {
        started = true;
        waitingForFix = true;
        requestUpdates();
        Location lastKnown = getLastKnownLocation();
        if (lastKnown != null) {
            onFix(lastKnown);
        }
    }

    /**
     * Stops finding fixes; fixes still on their way are not delivered.
     */
    public void stop() {
        started = false;
        waitingForFix = false;
        locationManager.removeUpdates(updates);
    }

    /**
     * The providers asked: satellite when the option allows it, and network; only those the
     * device has.
     */
    private List<String> getProviders() {
        List<String> wanted = new ArrayList<>();
        if (option.openGps) {
            wanted.add(LocationManager.GPS_PROVIDER);
        }
        wanted.add(LocationManager.NETWORK_PROVIDER);
        List<String> available = locationManager.getAllProviders();
        List<String> providers = new ArrayList<>();
        for (String provider : wanted) {
            if (available.contains(provider)) {
                providers.add(provider);
            }
        }
        return providers;
    }

    private void requestUpdates() {
        locationManager.removeUpdates(updates);
        long minTime = option.scanSpan < MIN_SCAN_SPAN ? 0 : option.scanSpan;
        for (String provider : getProviders()) {
            try {
                locationManager.requestLocationUpdates(provider, minTime, 0f, updates, Looper.getMainLooper());
            } catch (SecurityException e) {
                // The app may not read the location: this provider gives no fixes.
                Log.w(TAG, "no permission for " + provider, e);
            }
        }
    }

    /**
     * The newest last known fix of the providers, or null when none has one.
     */
    private Location getLastKnownLocation() {
        Location newest = null;
        for (String provider : getProviders()) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException e) {
                Log.w(TAG, "no permission for " + provider, e);
            }
        }
        return newest;
    }

    /**
     * A fix from the platform: turned into a {@link BDLocation} (with the address when wanted) and
     * delivered on the main thread.
     */
    private void onFix(Location location) {
        if (!started) {
            return;
        }
        if (option.scanSpan < MIN_SCAN_SPAN) {
            if (!waitingForFix) {
                return;
            }
            waitingForFix = false;
            locationManager.removeUpdates(updates);
        }
        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();
        final boolean needAddress = option.isNeedAddress;
        GEOCODER.execute(() -> {
            String city = null;
            String addrStr = null;
            if (needAddress) {
                try {
                    List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        city = address.getLocality();
                        addrStr = address.getAddressLine(0);
                    }
                } catch (IOException e) {
                    // No address service reachable: the fix goes out without city and address.
                    Log.w(TAG, "address look-up failed", e);
                }
            }
            final BDLocation bdLocation = new BDLocation(latitude, longitude, city, addrStr);
            mainHandler.post(() -> deliver(bdLocation));
        });
    }

    private void deliver(BDLocation location) {
        if (!started) {
            return;
        }
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }
}
