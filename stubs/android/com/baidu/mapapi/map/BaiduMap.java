// Stand-in for the Baidu map SDK's BaiduMap: the map's state (status, my-location data) and its listeners.
// Moving the map (animateMapStatus) reports the change to the status listener as the SDK does.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final UiSettings mUiSettings = new UiSettings();
    private boolean mMyLocationEnabled;
    private MyLocationData mMyLocationData;
    private MapStatus mMapStatus = new MapStatus.Builder().build();
    private OnMapClickListener mOnMapClickListener;
    private OnMapStatusChangeListener mOnMapStatusChangeListener;

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
    }

    public MapStatus getMapStatus() {
        return mMapStatus;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mOnMapStatusChangeListener = listener;
    }

    /**
     * The new status takes effect at once and all four callbacks run before this returns, unlike
     * the SDK, which moves the map through an animation and reports as it goes.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        mMapStatus = update.mapStatus;
        OnMapStatusChangeListener listener = mOnMapStatusChangeListener;
        if (listener != null) {
            listener.onMapStatusChangeStart(mMapStatus);
            listener.onMapStatusChangeStart(mMapStatus, 3);
            listener.onMapStatusChange(mMapStatus);
            listener.onMapStatusChangeFinish(mMapStatus);
        }
    }
}
