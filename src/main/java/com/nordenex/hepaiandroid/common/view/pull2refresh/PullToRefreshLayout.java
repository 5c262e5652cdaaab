/*
 * Implements a pull-down header above a scrolling child. Moves in dispatchTouchEvent grow
 * pullDistance, and onLayout shifts the header (child 0) and the content (child 1) down by it. As
 * the pull crosses refreshHeight, setState swaps the header's icon, spinner and tip text.
 * Releasing past that height enters the refreshing state and calls the OnRefreshListener. Any
 * release starts RefreshTimer, whose 5 ms ticks reach the handler, which shrinks pullDistance step
 * by step; while refreshing it parks the header at refreshHeight until finishRefresh switches to
 * STATE_DONE. Pulling happens only after setRefreshEnabled(true) and when the content, a
 * BooleanStateProvider, reports isEnabledState.
 */
package com.nordenex.hepaiandroid.common.view.pull2refresh;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.BooleanStateProvider;

public class PullToRefreshLayout extends RelativeLayout {

    /**
     * 刷新回调接口
     */
    public interface OnRefreshListener{
        /**
         * 刷新操作
         */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * 下拉状态
     */
    public static final int STATE_NORMAL = 0;
    /**
     * 释放刷新或加载
     */
    public static final int STATE_RELEASE = 1;
    /**
     * 正在刷新或加载..
     */
    public static final int STATE_REFRESHING = 2;
    /**
     * 加载完毕
     */
    public static final int STATE_DONE = 5;
    public static final String TAG = PullToRefreshLayout.class.getSimpleName();
    //刷新回调接口
    private OnRefreshListener refreshListener;
    //当前状态
    private int state = STATE_NORMAL;
    //下拉距离
    public float pullDistance=0;
    //刷新高度
    private float refreshHeight=200;

    /**
     * Pixels taken off pullDistance on each timer tick; the handler recomputes it on every tick,
     * so this start value is replaced before it is used.
     */
    public float scrollStep=8;
    private RefreshTimer refreshTimer;
    /**
     * Set when the user drags while a refresh runs; while true the spring-back does not park at
     * refreshHeight, so a header pushed up below that height retracts fully. ACTION_UP and
     * ACTION_CANCEL clear it only if the pull ended beyond refreshHeight.
     */
    private boolean holdingAtRefresh=false;
    private float lastY;
    private float downY;
    /**
     * The finger's movement is divided by this to give the added pull; it is recomputed on every
     * move, so the pull resists more as it grows.
     */
    private float dragRatio=2;

    private View contentView;

    private View headView;
    private View pullIcon;
    private View loadingView;
    private TextView tipsView;
    /**
     * Set to -1 on a pointer going down or up; the next move then only resets it to 0 and records
     * lastY, so a change of the finger at pointer index 0 adds no jump to the pull.
     */
    private int touchState;
    //是否启用刷新
    private boolean refreshEnabled=false;
    //定时器回调，逐步回弹头部
    private Handler handler = new Handler() {
        // Runs once per RefreshTimer tick on the handler's looper thread; each tick moves the
        // header back by one step and asks for a new layout.
        @Override
        public void handleMessage(Message msg) {
            // The step grows with the pull as 8 + 5·tan(π/2·pullDistance/height): with height
            // 1000, a pull of 0 gives 8 px and a pull of 500 gives 13 px per tick, so a long pull
            // snaps back faster.
            scrollStep= (float) (8+5*Math.tan(Math.PI / 2 / getMeasuredHeight() * (pullDistance + Math.abs(0))));
            // While refreshing and not held by the finger, the header is caught once it reaches
            // refreshHeight and the timer stops; the decrement below still runs once on this tick.
            if(!holdingAtRefresh&&state==STATE_REFRESHING&& (pullDistance<=refreshHeight)){
                pullDistance=refreshHeight;
                refreshTimer.cancel();
            }
            if(pullDistance>0){
                pullDistance-=scrollStep;
            }
            // Passing below zero ends the spring-back; the state returns to normal unless a
            // refresh is running, which is where a finished refresh (STATE_DONE) is reset.
            if (pullDistance < 0) {
                pullDistance = 0;

                if (state!= STATE_REFRESHING) {
                    setState(STATE_NORMAL);
                }
                refreshTimer.cancel();
            }
            // onLayout reads pullDistance, so the new offset shows on the next layout pass.
            requestLayout();
            if ((pullDistance + Math.abs(0)) == 0) {
                refreshTimer.cancel();
            }
        }
    };

    public PullToRefreshLayout(Context context) {
        super(context);
        initTimer();
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTimer();
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTimer();
    }

    public void setOnRefreshListener(OnRefreshListener listener){
        this.refreshListener=listener;
    }
    /**
     * One RefreshTimer per layout; its Timer thread is created here and rebuilt by schedule after
     * a detach.
     */
    private void initTimer(){
        refreshTimer=new RefreshTimer(handler);
    }

    /**
     * Ticks start at once and repeat every 5 ms; scheduling again replaces the task that was
     * running.
     */
    private void startTimer(){
        refreshTimer.schedule(5);
    }

    /**
     * 刷新加载结束
     *
     */
    public void finishRefresh() {
        loadingView.clearAnimation();
        loadingView.setVisibility(View.VISIBLE);

        // Called once the refresh work ends: STATE_DONE turns off the parking in the handler, so
        // the timer retracts the header to zero, and the handler then resets the state to normal.
        if (pullDistance > 0) {
            setState(STATE_DONE);
            startTimer();
        } else {
            setState(STATE_DONE);
            startTimer();
        }

    }

    /**
     * 设置当前状态并更新头部显示
     *
     * @param state 新状态
     */
    private void setState(int state) {
        // Only a real change updates the header; STATE_DONE leaves the views as they were during
        // the refresh.
        if(this.state!=state) {
            this.state = state;
            switch (this.state) {

                case STATE_REFRESHING: // 刷新操作
                    if(pullIcon!=null) pullIcon.setVisibility(View.INVISIBLE);
                    if(loadingView!=null) loadingView.setVisibility(View.VISIBLE);
                    if (tipsView != null) tipsView.setText("加载中...");
                    break;
                case STATE_DONE: // 加载完毕
                    break;
                case STATE_RELEASE: // 释放刷新
                    if(pullIcon!=null) {
                        pullIcon.setVisibility(View.VISIBLE);
                        pullIcon.setBackgroundResource(R.mipmap.pic_update2);
                    }
                    if(loadingView!=null) loadingView.setVisibility(View.GONE);
                    if (tipsView != null) tipsView.setText("释放更新");
                    break;
                case STATE_NORMAL: // 下拉刷新
                    if(pullIcon!=null) {
                        pullIcon.setVisibility(View.VISIBLE);
                        pullIcon.setBackgroundResource(R.mipmap.pic_renovate);
                    }
                    if(loadingView!=null) loadingView.setVisibility(View.GONE);
                    if (tipsView != null) tipsView.setText("下拉刷新");
                    break;

            }
        }
    }

    public void setRefreshEnabled(boolean enabled){
        if(this.refreshEnabled!=enabled){
            this.refreshEnabled=enabled;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Off by default; while off, every event goes straight to the children, and returning true
        // keeps the gesture in this layout.
        if (!refreshEnabled) {
            super.dispatchTouchEvent(event);
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                touchState=-1;
                break;
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running spring-back, so the finger takes over the header
                // at its current offset.
                downY=event.getY();
                lastY=downY;
                refreshTimer.cancel();
                touchState=0;
                break;

            case MotionEvent.ACTION_MOVE:
                //滑动支持多指
                if (touchState==0) {
                    // A move drags the header only when it is already showing or the content
                    // reports that it sits at its start; the cast requires child 1 to implement
                    // BooleanStateProvider.
                    if ((pullDistance> 0) || ((BooleanStateProvider)contentView).isEnabledState()) {
                        pullDistance += (event.getY() - lastY) / dragRatio;
                        // Pushing the header fully back hands the move to the children unchanged,
                        // so the content scrolls normally.
                        if (pullDistance < 0) {
                            pullDistance = 0;
                            super.dispatchTouchEvent(event);
                            return true;
                        }
                        // The pull is capped at this layout's measured height.
                        if (pullDistance > getMeasuredHeight()) {
                            pullDistance = getMeasuredHeight();
                        }
                        if (state == STATE_REFRESHING) {
                            // 正在刷新的时候触摸移动
                            holdingAtRefresh=true;
                        }
                    }
                }else {
                    touchState=0;
                }
                // Resistance is 2 + 2·tan(π/2·pullDistance/height): with height 1000, a pull of 0
                // gives ratio 2 and a pull of 500 gives 4, so a 40 px finger move then adds 10 px.
                lastY = event.getY();
                // 根据下拉距离改变比例
                dragRatio= (float) (Math.tan(Math.PI / 2 / getMeasuredHeight()*(pullDistance+Math.abs(0)))*2+2);
                if(pullDistance>0){
                    requestLayout();
                    // Crossing refreshHeight flips the header between its pull and release look;
                    // dragging back below it also returns STATE_DONE to normal, and
                    // STATE_REFRESHING is left alone.
                    if(pullDistance<=refreshHeight&&(state==STATE_RELEASE||state==STATE_DONE)) setState(STATE_NORMAL);
                    if(pullDistance>=refreshHeight&&state==STATE_NORMAL) setState(STATE_RELEASE);
                }

                // Once the pull passes 8 px, the event reaches the children as a cancel, so the
                // content drops its own press or scroll.
                if(pullDistance+Math.abs(0)>8){
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.e("vivi","state == "+ state);

                // A release beyond refreshHeight lets the spring-back park at that height, even if
                // the finger had grabbed the header during a refresh.
                if (pullDistance>refreshHeight) {
                    holdingAtRefresh=false;
                }
                // 下拉刷新
                if (state == STATE_RELEASE) {
                    // The listener runs on this touch event; the header stays parked until
                    // finishRefresh is called.
                    setState(STATE_REFRESHING);
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
                    }
                }

                startTimer();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                touchState=-1;
                break;
            // A cancel springs back like a release but never starts a refresh.
            case MotionEvent.ACTION_CANCEL:
                if (pullDistance>refreshHeight) {
                    holdingAtRefresh=false;
                }
                startTimer();
                break;
        }
        super.dispatchTouchEvent(event);
        return true;
    }

    /**
     * refreshHeight is read from the header's first child on the first layout only; later size
     * changes of that child are not picked up.
     */
    private boolean layoutInitialized=false;
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if(!layoutInitialized){
            layoutInitialized=true;
            // Requires the header to be a ViewGroup; the trigger height is its first child's
            // measured height.
            refreshHeight=(((ViewGroup)headView).getChildAt(0).getMeasuredHeight());
        }
        // The header sits just above the content and both slide down by pullDistance;
        // super.onLayout is not called, so only these two children are placed.
        headView.layout(0,
                (int) pullDistance-headView.getMeasuredHeight(),
                headView.getMeasuredWidth(),
                (int) pullDistance);
        contentView.layout(0, (int) pullDistance,
                contentView.getMeasuredWidth(), (int) pullDistance
                + contentView.getMeasuredHeight());

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child order is fixed: 0 is the header and 1 the content; the header's icon, spinner and
        // tip views are found by id, and setState skips any that are missing.
        headView=getChildAt(0);
        contentView=getChildAt(1);
        pullIcon=headView.findViewById(R.id.pull_icon);
        loadingView=headView.findViewById(R.id.pbRefreshLoading);
        tipsView=(TextView) headView.findViewById(R.id.txv_tips);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A spring-back stopped by a detach goes on once the view is back.
        if (pullDistance > 0) {
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        refreshTimer.cancel();
        // A cancelled Timer cannot be reused, so the field is nulled and schedule builds a new one
        // on reattach; removing queued messages drops ticks that were already posted.
        if (refreshTimer.timer != null) {
            refreshTimer.timer.cancel();
            refreshTimer.timer = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Bridges a java.util.Timer background thread to the handler: each task run only posts an
     * empty message, and every state change happens in handleMessage.
     */
    class RefreshTimer {
        private Timer timer;
        private RefreshTask task;
        private Handler handler;

        public RefreshTimer(Handler handler) {
            this.handler = handler;
            timer = new Timer();
        }

        public void schedule(long period) {
            // A TimerTask cannot be scheduled twice, so a fresh task replaces the old one and only
            // one task ticks at a time.
            if (task != null) {
                task.cancel();
                task = null;
            }
            task = new RefreshTask(handler);
            if (timer == null) {
                timer = new Timer();
            }
            timer.schedule(task, 0, period);
        }

        public void cancel() {
            if (task != null) {
                task.cancel();
                task=null;
            }
        }

        class RefreshTask extends TimerTask {
            private Handler handler;

            public RefreshTask(Handler handler) {
                this.handler = handler;
            }

            @Override
            public void run() {
                handler.obtainMessage().sendToTarget();
            }
        }
    }
}
