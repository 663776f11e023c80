// Stand-in for the Baidu map SDK's MapView: a map renderer no registry serves. It draws nothing; it holds
// the BaiduMap whose state and listeners the app's code uses.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap mMap = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void onCreate(Context context, Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mMap.setOnMapClickListener(null);
        mMap.setOnMapStatusChangeListener(null);
    }

    public void showScaleControl(boolean show) {
    }

    public void showZoomControls(boolean show) {
    }
}
