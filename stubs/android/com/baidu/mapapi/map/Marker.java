// Stand-in for the Baidu map SDK's Marker: a mark on the map.
package com.baidu.mapapi.map;

public final class Marker {
    /**
     * Does nothing in this stub; the SDK's remove takes the mark off the map.
     */
    public void remove() {
    }
}
