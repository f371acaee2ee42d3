// Stand-in for Baidu's map SDK BitmapDescriptor (a renderer, not available here): names the image resource of a marker.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
