// Stand-in for the Baidu map SDK's BitmapDescriptorFactory: a picture from the app's drawables.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.BitmapFactory;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        Context context;
        try {
            context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return new BitmapDescriptor(BitmapFactory.decodeResource(context.getResources(), resourceId));
    }
}
