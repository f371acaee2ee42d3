// Stand-in for Baidu's map SDK MapStatusUpdate (a renderer, not available here): the status a map is asked to take.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
