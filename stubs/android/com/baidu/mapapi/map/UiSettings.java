// Stand-in for the Baidu map SDK's UiSettings.
package com.baidu.mapapi.map;

public final class UiSettings {
    private boolean mCompassEnabled;

    public boolean isCompassEnabled() {
        return mCompassEnabled;
    }

    /**
     * Only kept in this stub; the SDK shows or hides the compass.
     */
    public void setCompassEnabled(boolean enabled) {
        mCompassEnabled = enabled;
    }
}
