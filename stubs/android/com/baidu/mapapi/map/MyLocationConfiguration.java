// Stand-in for the Baidu map SDK's MyLocationConfiguration: how the device's point is drawn.
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {
    public enum LocationMode {
        NORMAL
    }

    /**
     * Every argument is dropped in this stub; the SDK draws the device's point with them.
     */
    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker,
                                   int accuracyCircleFillColor, int accuracyCircleStrokeColor) {
    }
}
