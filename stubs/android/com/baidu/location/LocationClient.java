// Stand-in for the Baidu location SDK's LocationClient: fixes handed on from android.location.LocationManager
// (GPS and network providers), with the address looked up through android.location.Geocoder when asked for.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.geocode.GeoCoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
    private LocationManager mLocationManager;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * The context is ignored in this stub, and start reaches the location service through
     * GeoCoder.appContext() instead, unlike the SDK, which works through the context it is given.
     */
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        // the device's location service, as the running application reaches it
        LocationManager manager = (LocationManager) GeoCoder.appContext().getSystemService(Context.LOCATION_SERVICE);
        mLocationManager = manager;
        boolean requested = false;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (manager != null && manager.isProviderEnabled(provider)) {
                    // Updates keep coming, with no least time or distance, until stop, unlike the
                    // SDK, whose default option locates only once.
                    manager.requestLocationUpdates(provider, 0L, 0f, mLocationListener, Looper.getMainLooper());
                    requested = true;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // not allowed or not there: try the next provider
            }
        }
        if (!requested) {
            BDLocation failure = new BDLocation();
            failure.setLocType(BDLocation.TypeCriteriaException);
            mMainHandler.post(() -> deliver(failure));
        }
    }

    public void stop() {
        if (!mStarted) {
            return;
        }
        mStarted = false;
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
            mLocationManager = null;
        }
    }

    private void onFix(Location location) {
        final BDLocation fix = new BDLocation();
        fix.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        fix.setLatitude(location.getLatitude());
        fix.setLongitude(location.getLongitude());
        fix.setRadius(location.getAccuracy());
        if (!mOption.isNeedAddress) {
            deliver(fix);
            return;
        }
        new Thread(() -> {
            try {
                fix.setAddrStr(GeoCoder.findAddress(GeoCoder.appContext(), fix.getLatitude(), fix.getLongitude()));
            } catch (IOException e) {
                // the fix goes on without its address
            }
            mMainHandler.post(() -> deliver(fix));
        }, "LocationClient").start();
    }

    private void deliver(BDLocation location) {
        if (!mStarted) {
            return;
        }
        for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
