// Stand-in for Baidu's map SDK OverlayOptions (a renderer, not available here): builds the overlay BaiduMap.addOverlay keeps.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
