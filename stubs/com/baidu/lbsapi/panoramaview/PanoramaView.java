// Stand-in for Baidu's panorama SDK PanoramaView (a street-view renderer, not available here): an empty FrameLayout
// that records the position asked for and reports loading begin/end to its listener on the main thread.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PanoramaView extends FrameLayout {
    private PanoramaViewListener listener;
    private double longitude;
    private double latitude;

    public PanoramaView(Context context) {
        super(context);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPanoramaImageLevel(ImageDefinition level) {
    }

    public void setPanoramaViewListener(PanoramaViewListener listener) {
        this.listener = listener;
    }

    public void setPanorama(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
        post(() -> {
            if (listener != null) {
                listener.onLoadPanoramaBegin();
                listener.onLoadPanoramaEnd("{\"X\":" + longitude + ",\"Y\":" + latitude + "}");
            }
        });
    }

    public double getPanoramaLongitude() {
        return longitude;
    }

    public double getPanoramaLatitude() {
        return latitude;
    }

    public void destroy() {
        listener = null;
    }

    public enum ImageDefinition {
        ImageDefinitionMiddle
    }
}
