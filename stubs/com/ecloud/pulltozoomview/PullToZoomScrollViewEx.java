// Stand-in for the PullZoomView library's PullToZoomScrollViewEx: see PullToZoomBase.
package com.ecloud.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;

/** Scrolling page with a header image. */
public class PullToZoomScrollViewEx extends PullToZoomBase {

    public PullToZoomScrollViewEx(Context context) {
        super(context);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
