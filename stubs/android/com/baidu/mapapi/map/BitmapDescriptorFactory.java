// Stand-in for the Baidu map SDK's BitmapDescriptorFactory: a picture from the app's drawables.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.search.geocode.GeoCoder;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        Context context = GeoCoder.appContext();
        return new BitmapDescriptor(BitmapFactory.decodeResource(context.getResources(), resourceId));
    }
}
