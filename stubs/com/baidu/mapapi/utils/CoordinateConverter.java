// Stand-in for Baidu's map SDK CoordinateConverter (not available here). The stand-in map draws any datum as given,
// so convert() hands the coordinate back unchanged (no GCJ-02 -> BD-09 shift).
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
    private LatLng coord;

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng coord) {
        this.coord = coord;
        return this;
    }

    public LatLng convert() {
        return coord;
    }

    public enum CoordType {
        COMMON
    }
}
