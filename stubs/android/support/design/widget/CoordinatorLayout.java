// Stand-in for the Android design library's CoordinatorLayout: a FrameLayout whose children take
// CoordinatorLayout.LayoutParams. When it holds an AppBarLayout, the children after the bar sit below
// it, and a vertical nested scroll from them first collapses the bar (scrolling up) or, once the
// content is back at its top, expands it again (scrolling down).
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {

    public CoordinatorLayout(Context context) {
        super(context);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private AppBarLayout findAppBar() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AppBarLayout) {
                return (AppBarLayout) getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        AppBarLayout appBar = findAppBar();
        if (appBar == null) {
            return;
        }
        for (int i = indexOfChild(appBar) + 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.offsetTopAndBottom(appBar.getBottom());
            child.setTranslationY(appBar.getOffset());
        }
    }

    /** Moves the app bar by dy (positive collapses); returns how much of dy it took. */
    private int moveAppBar(int dy) {
        AppBarLayout appBar = findAppBar();
        if (appBar == null) {
            return 0;
        }
        int old = appBar.getOffset();
        appBar.setOffset(old - dy);
        return old - appBar.getOffset();
    }

    /** Keeps the children after the app bar moved along with it. */
    private final AppBarLayout.OnOffsetChangedListener contentFollower = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBar, int verticalOffset) {
            for (int i = indexOfChild(appBar) + 1; i < getChildCount(); i++) {
                getChildAt(i).setTranslationY(verticalOffset);
            }
        }
    };

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof AppBarLayout) {
            ((AppBarLayout) child).addOnOffsetChangedListener(contentFollower);
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return (axes & SCROLL_AXIS_VERTICAL) != 0 && findAppBar() != null;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (dy > 0) {
            consumed[1] = moveAppBar(dy);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed < 0) {
            moveAppBar(dyUnconsumed);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /** A child's layout params: the FrameLayout ones (size, margins, gravity). */
    public static class LayoutParams extends FrameLayout.LayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
