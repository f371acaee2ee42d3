// Stand-in for Baidu's map SDK MyLocationConfiguration (a renderer, not available here): the stand-in draws no
// my-location layer, so the configuration is not kept.
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {
    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
    }

    public enum LocationMode {
        NORMAL
    }
}
