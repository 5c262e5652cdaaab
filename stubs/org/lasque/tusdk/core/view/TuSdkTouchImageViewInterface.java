// Stand-in for TuSDK's TuSdkTouchImageViewInterface: a zoomable image view.
package org.lasque.tusdk.core.view;

import android.graphics.Rect;
import android.graphics.RectF;

/** A zoomable, rotatable image view. */
public interface TuSdkTouchImageViewInterface {
    void changeRegionRatio(Rect rect, float ratio);

    boolean isInAnimation();

    int getImageOrientation();

    RectF getZoomedRect();

    float getCurrentZoom();
}
