// Stand-in for the PullZoomView library's PullToZoomObservableScrollView: a PullToZoomBase that fades a toolbar in
// as the header scrolls away. The hover view is kept where its layout put it.
package com.ecloud.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Scrolling page with a header image and a toolbar that fades in. */
public class PullToZoomObservableScrollView extends PullToZoomBase {

    private View hoverView;
    private View toolbar;

    public PullToZoomObservableScrollView(Context context) {
        super(context);
    }

    public PullToZoomObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHoverView(View hoverView) {
        this.hoverView = hoverView;
    }

    public void setToolbar(final View toolbar) {
        this.toolbar = toolbar;
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int headerHeight = Math.max(1, headerContainer.getHeight());
                toolbar.setAlpha(Math.min(1f, scrollY / (float) headerHeight));
            }
        });
    }
}
