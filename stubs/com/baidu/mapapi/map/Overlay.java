// Stand-in for Baidu's map SDK Overlay (a renderer, not available here): something drawn on the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
    public void setZIndex(int zIndex) {
    }
}
