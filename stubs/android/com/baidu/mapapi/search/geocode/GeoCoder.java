// Stand-in for the Baidu search SDK's GeoCoder: reverse geocoding handed on to android.location.Geocoder,
// off the main thread, with the result delivered on the main thread.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public final class GeoCoder {
    private static Geocoder sGeocoder;
    private static Context sGeocoderContext;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    /** The one Android geocoder the SDK stand-in asks. */
    public static synchronized Geocoder androidGeocoder(Context context) {
        if (sGeocoder == null || sGeocoderContext != context.getApplicationContext()) {
            sGeocoderContext = context.getApplicationContext();
            sGeocoder = new Geocoder(sGeocoderContext, Locale.CHINA);
        }
        return sGeocoder;
    }

    /** The address line of a point; null when none is found. Throws on a network failure. */
    public static String findAddress(Context context, double latitude, double longitude) throws IOException {
        // Android's Geocoder, not Baidu's service, answers here, so the address text and coverage
        // follow the device's geocoding provider; where the device has none, the lookup usually
        // throws, and reverseGeoCode reports NETWORK_ERROR.
        List<Address> addresses = androidGeocoder(context).getFromLocation(latitude, longitude, 1);
        if (addresses == null || addresses.isEmpty()) {
            return null;
        }
        Address address = addresses.get(0);
        return address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getFeatureName();
    }

    /** The running application. */
    public static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng point = option.location;
        if (point == null) {
            return false;
        }
        final Context context = appContext();
        new Thread(() -> {
            ReverseGeoCodeResult result = new ReverseGeoCodeResult();
            result.setLocation(point);
            try {
                String address = findAddress(context, point.latitude, point.longitude);
                if (address == null) {
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } else {
                    result.setAddress(address);
                }
            } catch (IOException e) {
                result.error = SearchResult.ERRORNO.NETWORK_ERROR;
            }
            mMainHandler.post(() -> {
                OnGetGeoCoderResultListener listener = mListener;
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            });
        }, "GeoCoder").start();
        return true;
    }

    public void destroy() {
        mListener = null;
    }
}
