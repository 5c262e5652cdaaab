// Stand-in for the PullZoomView library's PullToZoomBase: a vertical layout with a scroll view holding a header
// (zoom image under header view) above the content. Pull-to-zoom itself is left out: the header stays its size.
package com.ecloud.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/** Scrolling page with a header image. */
public abstract class PullToZoomBase extends LinearLayout {

    /** Told when a pull on the header starts and ends. */
    public interface OnPullZoomListener {
        void onPullZooming(int newScrollValue);

        void onPullZoomEnd();
    }

    protected final ScrollView scrollView;
    protected final FrameLayout headerContainer;
    private final LinearLayout scrollContent;
    protected OnPullZoomListener onPullZoomListener;

    public PullToZoomBase(Context context) {
        this(context, null);
    }

    public PullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scrollView = new ScrollView(context);
        scrollContent = new LinearLayout(context);
        scrollContent.setOrientation(VERTICAL);
        headerContainer = new FrameLayout(context);
        scrollContent.addView(headerContainer);
        scrollView.addView(scrollContent);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setZoomView(View zoomView) {
        headerContainer.addView(zoomView, 0);
    }

    public void setHeaderView(View headerView) {
        headerContainer.addView(headerView);
    }

    public void setScrollContentView(View contentView) {
        scrollContent.addView(contentView);
    }

    public void setOnPullZoomListener(OnPullZoomListener listener) {
        onPullZoomListener = listener;
    }
}
