// Stand-in for the Baidu search SDK's geocoding listener (the reverse lookup only).
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
