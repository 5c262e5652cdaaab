/*
 * Routes touches between a ViewPager and up to two DragView rectangles laid over it. Once an event
 * outside both rectangles reaches the pager, every later event of that gesture goes to the pager
 * too; otherwise, events inside either rectangle are declined. The rectangles are read from their
 * views on the first touch after setAreaView or setCusAreaView, and can be shifted or overwritten
 * from outside. A release more than 120 px left of the down point also fires OnRightSlideListener.
 */
package com.obrania.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LiveViewpager extends ViewPager {

    public interface OnRightSlideListener {
        void onRightSlide();
    }

    /**
     * X of the last down event, recorded in both touch paths so the up handler can measure
     * horizontal travel.
     */
    private float downX;

    private OnRightSlideListener rightSlideListener;

    public LiveViewpager(Context context) {
        super(context);
    }

    public LiveViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //第一个view的区域左坐标
    private float areaLeft;
    //第一个view的区域上坐标
    private float areaTop;
    //第一个view的区域右坐标差
    private float areaWidth;
    //第一个view的区域下坐标差
    private float areaHeight;
    //第二个view的区域左坐标
    private float cusAreaLeft;
    //第二个view的区域上坐标
    private float cusAreaTop;
    //第二个view的区域右坐标差
    private float cusAreaWidth;
    //第二个view的区域下坐标差
    private float cusAreaHeight;

    //第一个拖动view
    private DragView areaView;
    //第二个拖动view
    private DragView cusAreaView;
    //触摸点坐标
    private float touchX;
    private float touchY;

    //是否需要重新读取areaView的区域
    private boolean areaPending = true;
    //是否需要重新读取cusAreaView的区域
    private boolean cusAreaPending = true;
    //ViewPager是否正在处理一次拖动
    private boolean pagerDragging;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //获取触摸点坐标
        touchX = event.getX();
        touchY = event.getY();
        //初始化区域坐标
        if (areaPending&&areaView != null) {
            areaPending = false;
            areaLeft = areaView.getLeft();
            areaTop = areaView.getTop();
            areaWidth = areaView.getWidth();
            areaHeight = areaView.getHeight();
        }
        //初始化区域坐标
        if (cusAreaPending&&cusAreaView != null) {
            cusAreaPending = false;
            cusAreaLeft = cusAreaView.getLeft();
            cusAreaTop = cusAreaView.getTop();
            cusAreaWidth = cusAreaView.getWidth();
            cusAreaHeight = cusAreaView.getHeight();
        }
        //触摸点不在两个区域内时，或ViewPager已在拖动时，交给ViewPager处理
        if (pagerDragging || (!isInside(touchX, touchY, areaLeft, areaTop, areaLeft + areaWidth, areaTop + areaHeight)&&!isInside(touchX, touchY, cusAreaLeft, cusAreaTop, cusAreaLeft + cusAreaWidth, cusAreaTop + cusAreaHeight))){
            // Stays true until the gesture's up or cancel, so a drag the pager has begun is not
            // cut off when the finger crosses a drag rectangle.
            pagerDragging = event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    // Fires when the finger lifts more than 120 px left of where it went down.
                    // Down at 400 and up at 250 gives 150, which fires; up at 300 gives 100, which
                    // does not.
                    if (downX - event.getX() > 120) {
                        if (rightSlideListener != null){
                            rightSlideListener.onRightSlide();
                        }
                    }
                    ;break;
            }
                return super.onTouchEvent(event);
        }
        // Declines events inside a drag rectangle so the pager does not page on them.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    //偏移第一个区域的左、上坐标
    public void offsetArea(float offsetX, float offsetY){
        areaLeft += offsetX;
        areaTop += offsetY;
    }

    /**
     * Overwrites the first rectangle directly. If a setAreaView re-read is still pending, the next
     * touch replaces these values with the view's own bounds.
     */
    public void setAreaRect(float areaLeft, float areaTop, float areaWidth, float areaHeight){
        this.areaLeft = areaLeft;
        this.areaTop = areaTop;
        this.areaWidth = areaWidth;
        this.areaHeight = areaHeight;
    }

    public void offsetCusArea(float offsetX, float offsetY){
        cusAreaLeft += offsetX;
        cusAreaTop += offsetY;
    }

    public boolean isInside(float x, float y, float left, float top, float right, float bottom) {
        return x > left && x < right && y > top && y < bottom;
    }

    public void setAreaView(DragView view) {
        areaPending = true;
        areaView = view;
    }

    public void setCusAreaView(DragView view) {
        cusAreaPending = true;
        cusAreaView = view;
    }

    public void setOnRightSlideListener(OnRightSlideListener listener){
        rightSlideListener = listener;
    }
}
