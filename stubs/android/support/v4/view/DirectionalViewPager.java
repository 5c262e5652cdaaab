// Stand-in for DirectionalViewPager (a ViewPager library in the support package): a ViewPager
// that pages vertically when its orientation is VERTICAL, by laying pages out top to bottom and
// turning vertical drags into horizontal ones; setCanScroll(false) stops paging by touch.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DirectionalViewPager extends ViewPager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int mOrientation = HORIZONTAL;
    private boolean mCanScroll = true;

    public DirectionalViewPager(Context context) {
        super(context);
    }

    public DirectionalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
        setPageTransformer(false, orientation == VERTICAL ? new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        } : null);
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    /** In vertical mode the pager sees a vertical drag as the horizontal one it pages by. */
    private MotionEvent swapXY(MotionEvent ev) {
        if (mOrientation == VERTICAL) {
            float width = getWidth();
            float height = getHeight();
            ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mCanScroll) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mCanScroll && super.onTouchEvent(swapXY(ev));
    }
}
