/*
 * A ViewPager whose swipe paging can be switched off with setNoScroll. While it is off, the pager
 * neither intercepts nor handles touches, so children still receive them, and setCurrentItem still
 * changes pages from code.
 */
package com.obrania.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context){
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    private boolean noScroll = false;

    public void setNoScroll(boolean noScroll){
        this.noScroll = noScroll;
    }

    /**
     * Passes straight through, so scrolling from code is not blocked by noScroll.
     */
    @Override
    public void scrollTo(int x, int y){
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent){
        // Returning false leaves the event unconsumed, so no page drag starts.
        if (noScroll){
            return false;
        }else{
            return super.onTouchEvent(motionEvent);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent){
        if (noScroll){
            return false;
        }else{
            return super.onInterceptTouchEvent(motionEvent);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll){
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item){
        super.setCurrentItem(item);
    }
}
