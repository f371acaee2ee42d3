// Stand-in for Baidu's map SDK Stroke (a renderer, not available here): a circle's border.
package com.baidu.mapapi.map;

public final class Stroke {
    public Stroke(int strokeWidth, int color) {
    }
}
