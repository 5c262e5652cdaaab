/*
 * Lets the user drag down on a fully expanded app bar to stretch a chosen view taller, then
 * springs it back when the finger lifts. The offset listener added in onFinishInflate records the
 * AppBarLayout offset. onInterceptTouchEvent claims a gesture once it is mostly vertical, downward
 * and past the paging touch slop while that offset is zero. handleTouch then sets the view's
 * layout height to its measured height plus a third of the pull distance. On up or cancel, a 150
 * ms linear animator walks the extra height back to zero, and setZoomContainer must be called
 * first so the baseline height is captured.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;

import com.nordenex.hepaiandroid.R;

/**
 * 可下拉放大图片的协调布局(CollapsingToolbarLayout)
 *
 */
public class PullToZoomCoordinatorLayout extends CoordinatorLayout {
    public String TAG = "PullToZoomCoordinatorLayout";

    private PullToZoomCallback pullToZoomCallback;
    private AppBarLayout appBarLayout;
    private View zoomContainer;

    //AppBarLayout偏移值
    private int appBarOffset = 0;
    /**
     * Only updated while a callback is set, because the offset listener returns before computing
     * it otherwise.
     */
    private CollapsingState collapsingState = CollapsingState.EXPANDED;

    //放大View的原始高度
    private int zoomContainerHeight;

    //放大时，用于回复原样的动画
    private ValueAnimator restoreAnimator;

    /**
     * Paging touch slop in pixels; it gates both interception and the smallest pull that changes
     * the height.
     */
    private int touchSlop;
    /**
     * Set once a downward drag qualifies; while true, every event except down, up and cancel is
     * intercepted.
     */
    private boolean isPulling;

    private float touchDownX;
    private float touchDownY;

    //最后一次下拉的距离
    private float lastPullDistance;

    protected int activePointerId = -1;
    private static final int INVALID_POINTER = -1;
    /**
     * Same value as MotionEvent.ACTION_CANCEL, compared against the raw action.
     */
    private static final int ACTION_CANCEL = 3;

    public PullToZoomCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout must contain an AppBarLayout with this id, since the listener is added to it
        // directly.
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        //设置监听器
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {//AppBarLayout发生偏移变化时回调
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                appBarOffset = offset;
                // Without a callback the offset is still stored for the touch checks, but no state
                // is derived or reported.
                if (pullToZoomCallback == null)
                    return;

                // Offsets are 0 when fully expanded and grow negative while collapsing; with a
                // scroll range of 300, -300 gives COLLAPSED and -120 gives INTERNEDIATE.
                if (offset == 0)
                    collapsingState = CollapsingState.EXPANDED;
                else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange())
                    collapsingState = CollapsingState.COLLAPSED;
                else
                    collapsingState = CollapsingState.INTERNEDIATE;

                pullToZoomCallback.onOffsetChanged(appBarLayout, offset, collapsingState);
            }
        });
    }

    //设置需要放大的View
    public void setZoomContainer(View zoomContainer) {
        this.zoomContainer = zoomContainer;

        //监听View大小改变
        this.zoomContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16; older releases only have the
                // deprecated spelling.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
                    PullToZoomCoordinatorLayout.this.zoomContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else
                    PullToZoomCoordinatorLayout.this.zoomContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                zoomContainerHeight = PullToZoomCoordinatorLayout.this.zoomContainer.getHeight();
            }
        });
    }

    //整个View是否拦截touch事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        // Ending the gesture clears the pull so the next one starts fresh and children get the
        // release.
        if (action == ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isPulling = false;
            return false;
        }

        // Once pulling, later events stay with this view so onTouchEvent keeps receiving the
        // moves.
        if (action != MotionEvent.ACTION_DOWN && isPulling) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                float x = ev.getX();
                float diffY = y - touchDownY;
                float diffX = x - touchDownX;
                float absDiffY = Math.abs(diffY);

                //如果垂直方向上滑动大于touchslop,并且大于x方向,则拦截处理
                if ((absDiffY > touchSlop) && (absDiffY > Math.abs(diffX))) {
                    // The start point moves to where the pull is recognised, so the slop distance
                    // itself doesn't add to the zoom.
                    if (appBarOffset == 0 && diffY >= 1) {
                        touchDownY = y;
                        touchDownX = x;
                        isPulling = true;
                    }
                }
                break;

            case MotionEvent.ACTION_DOWN:
                touchDownY = ev.getY();
                touchDownX = ev.getX();
                isPulling = false;
                break;
        }
        return isPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        // handleTouch only observes; the event still goes through CoordinatorLayout's own
        // handling.
        return super.onTouchEvent(ev);
    }

    private void handleTouch(MotionEvent ev) {
        // Masking strips the pointer-index bits so multi-touch actions compare equal to the base
        // constants.
        int normalEvent = ev.getAction() & MotionEventCompat.ACTION_MASK;
        int pointerIndex = 0;

        switch (normalEvent) {
            case MotionEvent.ACTION_DOWN:
                //一个手指触摸屏幕时被回调
                //还有一个重要的方法就是getPointerId(int)以获取指定索引的触摸点的id号,这个id号在手指移动过程中是不会变动的.
                //如果不去调用事件类的getPointerId方法,你可忽略pointer的概念,默认是操作第一次触摸的pointer
                pointerIndex = MotionEventCompat.getActionIndex(ev);
                activePointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                if (activePointerId == INVALID_POINTER) {
                    break;
                }
                touchDownY = MotionEventCompat.getY(ev, pointerIndex);
                break;
            case MotionEvent.ACTION_MOVE:
                //在屏幕上滑动时被回调
                pointerIndex = MotionEventCompat.getActionIndex(ev);
                activePointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                // Without a usable pointer id, any stretch is animated back instead of being
                // updated.
                if (activePointerId == INVALID_POINTER) {
                    animateZoomBack();
                    break;
                }
                if (appBarOffset == 0) {
                    float diffY = MotionEventCompat.getY(ev, pointerIndex) - touchDownY;
                    // From touchDownY 200 to a finger at 290, diffY is 90 and the height grows by
                    // 30 px; upward moves, repeats of the same distance and pulls under the slop
                    // are ignored.
                    if (diffY > 0 && diffY != lastPullDistance && Math.abs(diffY) >= touchSlop) {
                        lastPullDistance = diffY;
                        setZoomOffset((int) (lastPullDistance / 3));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                //平移或滑动操作完成离开屏幕时回调
                if (isZoomed()) {
                    animateZoomBack();
                }
                break;
        }
    }

    //是否已放大过
    private boolean isZoomed() {
        // False until setZoomContainer has been called.
        return zoomContainer != null && zoomContainer.getLayoutParams().height > zoomContainerHeight;
    }

    /**
     * @param offset 偏移量
     */
    private void setZoomOffset(int offset) {
        // Negative offsets are dropped, so the view never shrinks below its measured height.
        if (offset < 0 || zoomContainer == null)
            return;

        //设置放大View高度
        zoomContainer.getLayoutParams().height = (zoomContainerHeight + offset);
        // Changing the layout params alone does not resize the view; a new layout pass is needed.
        zoomContainer.requestLayout();

        if (pullToZoomCallback != null)
            pullToZoomCallback.onZoomChanged();
    }

    //恢复原样
    private void animateZoomBack() {
        // A running animation is not restarted, so repeated up or cancel events don't stack
        // animators.
        if (restoreAnimator == null || !restoreAnimator.isRunning()) {
            // Starts from the last applied extra height: a pull of 90 animates 30 down to 0, and
            // the final 0 restores the exact baseline.
            restoreAnimator = ObjectAnimator.ofInt((int) lastPullDistance / 3, 0);
            restoreAnimator.setInterpolator(new LinearInterpolator());
            restoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    setZoomOffset(value);
                }
            });

            restoreAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Fires once the spring-back finishes, after the last setZoomOffset call.
                    if (pullToZoomCallback != null)
                        pullToZoomCallback.onZoomReset();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            restoreAnimator.setDuration(150L);
            restoreAnimator.start();
        }
    }

    public void setPullToZoomCallback(PullToZoomCallback pullToZoomCallback) {
        this.pullToZoomCallback = pullToZoomCallback;
    }

    //Toolbar折叠状态回调,所有状态:EXPANDED,COLLAPSED,INTERNEDIATE
    public interface PullToZoomCallback {
        //AppBarLayout偏移量发送变化回调
        void onOffsetChanged(AppBarLayout appBarLayout, int offset, CollapsingState state);
        //偏移量被重置（bouncing animation）
        void onZoomReset();
        //被拉伸大小变化回调
        void onZoomChanged();
    }

    /**
     * Derived from the AppBarLayout offset against its total scroll range.
     */
    public enum CollapsingState {
        EXPANDED,       // 展开完全状态
        COLLAPSED,      // 折叠完全状态
        INTERNEDIATE    // 过渡状态
    }
}
