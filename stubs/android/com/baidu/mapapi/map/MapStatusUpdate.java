// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map's status.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    final MapStatus mapStatus;

    MapStatusUpdate(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
    }
}
