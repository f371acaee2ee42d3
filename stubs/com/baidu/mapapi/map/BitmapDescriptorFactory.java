// Stand-in for Baidu's map SDK BitmapDescriptorFactory (a renderer, not available here).
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
