/*
 * A RelativeLayout that shifts its header, content and footer children together to give
 * pull-to-refresh at the top and load-more at the bottom. dispatchTouchEvent turns finger movement
 * into pullDownDistance or pullUpDistance, damped by dragRatio, and moves the header status
 * between normal, ready and refreshing or loading. onLayout then offsets all three children by the
 * sum of the two distances. On release, or when setState reports a result, AutoScroller's Timer
 * posts messages to refreshHandler, which steps the offset back toward zero or parks it at the
 * threshold while work runs. Callers register a RefreshListener and call setState when their work
 * ends.
 */
package com.nordenex.hepaiandroid.libpulltorefresh;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.Toggleable;

/**
 * 提供实现了上拉和下拉功能的Layout 实现了下拉刷新，上拉加载更多功能
 */
public class PullToRefreshLayout extends RelativeLayout {
    public static final String logTag = "PullToRefreshLayout";

    /**
     * 默认状态（上拉、下拉）.
     */
    public static final int STATE_NORMAL = 0;
    /**
     * 下拉结束时状态.
     */
    public static final int STATE_PULL_DOWN_READY = 1;
    /**
     * 刷新状态
     */
    public static final int STATE_REFRESHING = 2;
    /**
     * 上拉结束时状态
     */
    public static final int STATE_PULL_UP_READY = 3;
    /**
     * 加载状态
     */
    public static final int STATE_LOADING = 4;
    /**
     * 刷新或加载完成后的状态
     */
    public static final int STATE_SETTLING = 5;


    /**
     * 默认状态.
     */
    public static final int STATE_IDLE=0;
    public static final int STATE_PULLING=1;
    /**
     * 加载结束状态
     */
    public static final int STATE_LOAD_DONE=6;

    /**
     * 当前的state.
     */
    private int state = STATE_IDLE;

    /**
     * 执行自动回滚的计时器.
     */
    private AutoScroller autoScroller;
    /**
     * 下拉刷新的回调接口
     */
    private RefreshListener refreshListener;
    /**
     * 按下时当前触点的y坐标
     */
    private float touchDownY;

    /**
     * 上一次移动时手指的y坐标
     */
    private float lastTouchY;
    /**
     * 下拉的距离。注意：pullDownDistance和pullUpDistance不可能同时不为0
     */
    public float pullDownDistance = 0;

    /**
     * 上拉的距离
     */
    private float pullUpDistance = 0;

    /**
     * 下拉刷新的门限
     */
    private float refreshThreshold = 200;
    /**
     * 上拉获取更多的门限
     */
    private float loadMoreThreshold = 200;
    /**
     * 自动回滚的速度
     */
    public float moveStep = 8;
    /**
     * 刷新进度的视图
     */
    private View refreshLoadingView;
    /**
     * Footer progress view; setState shows it for values 0 and 4 and hides it otherwise. It is
     * null when the footer has no R.id.pbMoreLoading.
     */
    private View moreLoadingView;
    /**
     * Footer加载完毕
     */
    private TextView moreStateTextView;

    /**
     * 随着手指滑动而移动的视图.contentView是下拉、上拉时移动的实际的视图
     */
    private View contentView;

    /**
     * First child, laid out directly above contentView; the height of its own first child becomes
     * refreshThreshold.
     */
    private View headView;

    /**
     * 是否已获取刷新和加载的门限
     */
    private boolean viewsInitialized =false;

    /**
     * 是否在刷新或加载时保持当前位置
     */
    private boolean holdPosition = false;

    /**
     * 手指拖动的阻力，数字越大，拖动时移动的距离越小
     */
    private float dragRatio = 2;
    /**
     * Header caption updated by setStatus; it is null-checked because findViewById returns null
     * when the header has no R.id.txv_tips.
     */
    private TextView tipsTextView;
    /**
     * Header icon whose background setStatus swaps between the pull image and the release image.
     */
    private View pullIconView;

    /**
     * 不为0时表示多点触控后的下一次移动事件不处理
     */
    private int touchPointerState;
    /**
     * Cleared when a downward pull is pushed back past zero, so the rest of that gesture can
     * become an upward pull. It is restored on ACTION_DOWN or when neither direction applies.
     */
    private boolean canPullDown = true;
    /**
     * Cleared when an upward pull is pushed back past zero, so the same gesture can turn into a
     * downward pull. It is restored like canPullDown.
     */
    private boolean canPullUp = true;

    /**
     * 下拉刷新的DragListener
     */
    private DragListener dragListener;

    private Context context;

    /**
     * Both callbacks run on the UI thread, from dispatchTouchEvent, autoLoadMore or
     * RefreshTask.onPostExecute. The implementer ends the work by calling setState.
     */
    public interface RefreshListener {
        /**
         * 刷新操作.
         *
         * @param pullToRefreshLayout
         */
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /**
         * 加载更多操作.
         *
         * @param pullToRefreshLayout
         */
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * The name most screens give the refresh listener.
     */
    public interface OnRefreshListener extends RefreshListener {
    }

    /**
     * onDragging receives 1 during a downward pull and 2 during an upward one, once for each move
     * event that pull handles.
     */
    public interface DragListener {
        /**
         * 开始拖动.
         *
         * @param pullToRefreshLayout
         */
        public void onDragStart(PullToRefreshLayout pullToRefreshLayout);

        /**
         * 拖动中.
         *
         * @param pullToRefreshLayout
         * @param dragType 1:向下  2:向上
         */
        public void onDragging(PullToRefreshLayout pullToRefreshLayout, int dragType);
    }


    /**
     * 顶头出现的当前状态.
     */
    private int status = STATE_NORMAL;

    /**
     * Footer加载完毕文案
     */
    private String loadDoneText = "我是有底线的...";

    /**
     * Replaces any earlier listener. Null turns the callbacks off, because every call site checks
     * for null.
     */
    public void setOnRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public PullToRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Called from all three constructors. The AutoScroller needs refreshHandler, which as a field
     * initializer is already assigned when a constructor body runs.
     */
    private void init(Context context) {
        this.context = context;
        autoScroller = new AutoScroller(refreshHandler);
    }

    private void startScrollTimer() {
        // With a 5 ms period, refreshHandler gets a message about every 5 ms and moves moveStep
        // each time; schedule replaces any task already running.
        autoScroller.schedule(5);
    }

    /**
     * Called when a refresh or load ends; the value picks the footer text. STATE_LOAD_DONE shows
     * loadDoneText and makes later released pull-ups skip onLoadMore, while any value other than
     * 0, 4 or 6 shows the failure text.
     */
    public void setState(int state) {
        switch (state) {
            case STATE_IDLE:
            case STATE_LOADING:
                if (moreLoadingView != null) {
                    moreLoadingView.setVisibility(View.VISIBLE);
                }

                if (moreStateTextView != null) {
                    moreStateTextView.setVisibility(View.VISIBLE);
                    moreStateTextView.setText("加载中...");
                }
                break;
            case STATE_LOAD_DONE:
                if (moreLoadingView != null) {
                    moreLoadingView.setVisibility(View.GONE);
                }

                if (moreStateTextView != null) {
                    moreStateTextView.setVisibility(View.VISIBLE);
                    moreStateTextView.setText(this.loadDoneText);
                }
                break;
            default:
                if (moreLoadingView != null) {
                    moreLoadingView.setVisibility(View.GONE);
                }

                if (moreStateTextView != null) {
                    moreStateTextView.setVisibility(View.VISIBLE);
                    moreStateTextView.setText("数据加载失败");
                }
                break;
        }

        this.state = state;
        // Leaving REFRESHING or LOADING lets refreshHandler scroll past the threshold back to
        // zero, where it sets STATE_NORMAL.
        setStatus(STATE_SETTLING);
        startScrollTimer();
    }

    /**
     * Only the header views change here. STATE_PULL_UP_READY, STATE_LOADING and STATE_SETTLING
     * update the field without touching any view.
     */
    private void setStatus(int status) {
        this.status = status;
        switch (status) {
            case STATE_REFRESHING:
                if (pullIconView != null) {
                    pullIconView.setVisibility(View.INVISIBLE);
                }

                if (refreshLoadingView != null) {
                    refreshLoadingView.setVisibility(View.VISIBLE);
                }

                if (tipsTextView != null) {
                    tipsTextView.setText("加载中...");
                }
                break;
            case STATE_PULL_DOWN_READY:
                if (pullIconView != null) {
                    pullIconView.setVisibility(View.VISIBLE);
                    pullIconView.setBackgroundResource(R.mipmap.pic_update2);
                }

                if (refreshLoadingView != null) {
                    refreshLoadingView.setVisibility(View.GONE);
                }

                if (tipsTextView != null) {
                    tipsTextView.setText("释放更新");
                }
                break;
            case STATE_PULL_UP_READY:
                break;
            case STATE_NORMAL:
                if (pullIconView != null) {
                    pullIconView.setVisibility(View.VISIBLE);
                    pullIconView.setBackgroundResource(R.mipmap.pic_renovate);
                }

                if (refreshLoadingView != null) {
                    refreshLoadingView.setVisibility(View.GONE);
                }

                if (tipsTextView != null) {
                    tipsTextView.setText("下拉刷新");
                }
                break;
        }
    }

    private void resetDragFlags() {
        canPullDown = true;
        canPullUp = true;
    }

    /**
     * Always passes the event on to super and returns true, so this layout keeps receiving the
     * rest of the gesture whether or not a child handles it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With setCanPull(false), no pull logic runs and events go straight to the children.
        if (pullEnabled) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownY = ev.getY();
                    lastTouchY = touchDownY;
                    // A new touch stops any automatic scrolling, so the finger takes over from the
                    // current offset.
                    autoScroller.cancel();
                    touchPointerState = 0;
                    resetDragFlags();
                    break;
                case MotionEvent.ACTION_UP:
                    // 抬起手指，回归准备状态
                    if (pullDownDistance > refreshThreshold || -pullUpDistance > loadMoreThreshold) {
                        holdPosition = false; // 是否需要继续保持露出头部或者底部
                    }
                    // Only a pull that reached a ready status starts work. If state is
                    // STATE_LOAD_DONE, a ready pull-up skips onLoadMore and just scrolls back.
                    if (status == STATE_PULL_DOWN_READY) {
                        // 正在刷新
                        setStatus(STATE_REFRESHING);
                        if (refreshListener != null) {
                            refreshListener.onRefresh(this);
                        }
                    } else if (status == STATE_PULL_UP_READY) {
                        // 正在加载
                        if (state != STATE_LOAD_DONE) {
                            setStatus(STATE_LOADING);
                            if (refreshListener != null) {
                                refreshListener.onLoadMore(this);
                            }
                        }
                    }
                    // Started in every case: for a started refresh or load, refreshHandler stops
                    // near the threshold; otherwise it returns to zero.
                    startScrollTimer();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // After a second finger goes down or up, the next move is skipped and only
                    // resets lastTouchY. This keeps the jump between pointers from counting as a
                    // pull.
                    if (touchPointerState == 0) {
                        // contentView must implement Toggleable or this cast fails. isOn() gates
                        // pulling down and canPullUp() gates pulling up. A pull already under way
                        // continues regardless.
                        if (pullDownDistance > 0 || (((Toggleable) contentView).isOn() && canPullDown && status != STATE_LOADING)) {
                            // 可以下拉，正在加载的时候不能下拉
                            // 对实际滑动距离做缩小，造成用力拉的感觉
                            pullDownDistance = pullDownDistance + (ev.getY() - lastTouchY) / dragRatio;
                            // 如果手指下拉又上推这样的往复动作
                            if (pullDownDistance < 0) {
                                // Reversing past zero clears canPullDown, so later moves in this
                                // gesture fall to the upward branch.
                                pullDownDistance = 0;
                                canPullDown = false;
                                canPullUp = true;
                            }
                            // Clamped to the layout's height; in a 1200 px layout the content
                            // never shifts more than 1200 px.
                            if (pullDownDistance > getMeasuredHeight()) {
                                pullDownDistance = getMeasuredHeight();
                            }
                            if (status == STATE_REFRESHING) {
                                // 正在刷新的时候触摸移动
                                holdPosition = true;
                            }
                            if (dragListener != null) {
                                dragListener.onDragging(this, 1);
                            }
                        } else if (pullUpDistance < 0 || (((Toggleable) contentView).canPullUp() && canPullUp && status != STATE_REFRESHING)) {
                            // 可以上拉，正在刷新的时候不能上拉
                            // 对实际滑动距离做缩小，造成用力拉的感觉
                            pullUpDistance = pullUpDistance + (ev.getY() - lastTouchY) / dragRatio;
                            // 如果手指上拉又下推这样的往复动作
                            if (pullUpDistance > 0) {
                                // Pushing back past zero clears canPullUp, so the downward branch
                                // can take over in the same gesture.
                                pullUpDistance = 0;
                                canPullDown = true;
                                canPullUp = false;
                            }
                            if (pullUpDistance < -getMeasuredHeight()) {
                                pullUpDistance = -getMeasuredHeight();
                            }
                            if (status == STATE_LOADING) {
                                // 正在加载的时候触摸移动
                                holdPosition = true;
                            }
                            if (dragListener != null) {
                                dragListener.onDragging(this, 2);
                            }
                        } else {
                            // Neither direction applies, so both flags reset and the next move
                            // tries both again.
                            resetDragFlags();
                        }
                    } else {
                        // Consumes the skip set by a pointer change.
                        touchPointerState = 0;
                    }

                    lastTouchY = ev.getY();
                    // Resistance grows with the total offset. With height h, dragRatio = 2 +
                    // 2*tan(pi/2 * offset/h): 2 at rest, 4 at offset h/2, and rising without bound
                    // as the offset nears h.
                    dragRatio = (float) (2 + 2 * Math.tan(Math.PI / 2 / getMeasuredHeight()
                            * (pullDownDistance + Math.abs(pullUpDistance))));

                    // Layout is redone only while an offset exists; onLayout places the children
                    // from the two distances.
                    if (pullDownDistance > 0 || pullUpDistance < 0) {
                        requestLayout();
                    }

                    // Status flips at the threshold. With refreshThreshold 200, a pull of 150
                    // shows the pull prompt and 210 shows release. At exactly 200 the first check
                    // sets NORMAL and the second then sets READY. A refreshing status is left
                    // unchanged.
                    if (pullDownDistance > 0) {
                        if (pullDownDistance <= refreshThreshold
                                && (status == STATE_PULL_DOWN_READY || status == STATE_SETTLING)) {
                            // 如果下拉距离没达到刷新的距离且当前状态是释放刷新，改变状态为下拉刷新
                            setStatus(STATE_NORMAL);
                        }
                        if (pullDownDistance >= refreshThreshold && status == STATE_NORMAL) {
                            // 如果下拉距离达到刷新的距离且当前状态是初始状态刷新，改变状态为释放刷新
                            setStatus(STATE_PULL_DOWN_READY);
                        }
                    } else if (pullUpDistance < 0) {
                        if (-pullUpDistance <= loadMoreThreshold
                                && (status == STATE_PULL_UP_READY || status == STATE_SETTLING)) {
                            // 上拉距离没有达到要刷新的距离且当前状态是释放刷新，改变状态为上拉刷新
                            setStatus(STATE_NORMAL);
                        }
                        if (-pullUpDistance >= loadMoreThreshold && status == STATE_NORMAL) {
                            // 上拉距离达到要刷新的距离且当前状态是初始状态刷新，改变状态为释放刷新
                            setStatus(STATE_PULL_UP_READY);
                        }
                    }

                    if ((pullDownDistance + Math.abs(pullUpDistance)) > 8) {
                        // 防止下拉过程中误触发长按事件和点击事件
                        // 防止上拉过程中误触发点击事件
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                    }
                    break;
                // Any extra finger going down or up marks the next move to be skipped.
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    touchPointerState = -1;
                    break;
            }
        }
        // 事件分发交给父类
        super.dispatchTouchEvent(ev);
        return true;
    }

    public int getState() {
        return state;
    }

    /**
     * 自动刷新
     */
    public void autoRefresh() {
        // Runs RefreshTask with a 20 ms step: the header is animated down to the threshold from a
        // background thread, then the refresh starts.
        new RefreshTask().execute(new Integer[]{20});
    }

    /**
     * 自动加载
     */
    public void autoLoadMore() {
        // Shows the footer at once at its full height, with no animation, and calls onLoadMore
        // directly whatever the current state.
        pullUpDistance = -loadMoreThreshold;
        requestLayout();
        setStatus(STATE_LOADING);
        if (refreshListener != null) {
            refreshListener.onLoadMore(this);
        }
    }

    /**
     * All three children stack at offset = pullDownDistance + pullUpDistance. The header ends at
     * the offset, the content starts there and the footer follows the content. For example, offset
     * 120 with a 300 px header puts the header at -180 to 120.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Thresholds are read once, on the first layout, from the measured height of the first
        // child of the header and of the footer; the flag is never reset.
        if (!viewsInitialized){
            viewsInitialized =true;
            // 获取下拉刷新门限距离
            refreshThreshold = ((ViewGroup) headView).getChildAt(0).getMeasuredHeight();

            // 获取上拉加载更多门限距离
            loadMoreThreshold = ((ViewGroup) footerView).getChildAt(0).getMeasuredHeight();
        }

        // 改变HeaderView的位置
        headView.layout(0,
                (int) (pullDownDistance + pullUpDistance) - headView.getMeasuredHeight(),
                headView.getMeasuredWidth(), (int) (pullDownDistance + pullUpDistance));

        // 改变ContentView的位置
        try {
            contentView.layout(0,
                    (int) (pullDownDistance + pullUpDistance),
                    contentView.getMeasuredWidth(), (int) (pullDownDistance + pullUpDistance)
                            + contentView.getMeasuredHeight());
        } catch (Exception e) {
        }

        // 改变FooterView的位置
        footerView.layout(0,
                (int) (pullDownDistance + pullUpDistance) + contentView.getMeasuredHeight(),
                footerView.getMeasuredWidth(), (int) (pullDownDistance + pullUpDistance)
                        + contentView.getMeasuredHeight() + footerView.getMeasuredHeight());
    }

    /**
     * Expects header, content and footer as children 0, 1 and 2. Header and footer must be
     * ViewGroups for onLayout, and contentView must implement Toggleable for dispatchTouchEvent.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headView = getChildAt(0);
        contentView = getChildAt(1);
        footerView = getChildAt(2);
        pullIconView = headView.findViewById(R.id.pull_icon);
        refreshLoadingView = headView.findViewById(R.id.pbRefreshLoading);
        tipsTextView = (TextView) headView.findViewById(R.id.txv_tips);

        moreLoadingView = footerView.findViewById(R.id.pbMoreLoading);
        moreStateTextView = (TextView) footerView.findViewById(R.id.tvMoreEndState);
    }

    private View footerView;

    @Override
    protected void onDetachedFromWindow() {
        // Stops the current task and the Timer thread; if the view is used again, schedule creates
        // a new Timer.
        autoScroller.release();
        super.onDetachedFromWindow();
    }

    /**
     * Wraps one java.util.Timer and at most one ScrollTask. The timer thread only posts empty
     * messages, so all distance changes happen in refreshHandler on the handler's thread.
     */
    class AutoScroller {
        private ScrollTask scrollTask;
        private Handler handler;
        private Timer timer;

        public AutoScroller(Handler handler) {
            this.handler = handler;
            timer = new Timer();
        }

        /**
         * 开始
         * @param delay
         */
        public void schedule(long delay) {
            // Cancelling the old task first keeps at most one task posting, so repeated calls do
            // not speed up the scroll.
            if (scrollTask != null) {
                scrollTask.cancel();
                scrollTask = null;
            }

            scrollTask = new ScrollTask(handler);
            if (timer == null) {
                timer = new Timer();
            }
            // No initial delay, then one message every delay ms.
            timer.schedule(scrollTask, 0, delay);
        }

        private void release() {
            cancel();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }

        /**
         * 关闭
         */
        public void cancel() {
            if (scrollTask != null) {
                scrollTask.cancel();
                scrollTask = null;
            }
        }

        class ScrollTask extends TimerTask {
            private Handler handler;

            public ScrollTask(Handler handler) {
                this.handler = handler;
            }

            @Override
            public void run() {
                // obtainMessage binds the message to this handler, so sendToTarget queues it
                // there.
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    /**
     * 执行自动滚动的Handler.
     */
    Handler refreshHandler= new Handler() {

        // Each tick moves one step of 8 + 5*tan(pi/2 * offset/h): 8 at rest and 13 at half the
        // height, so the return is fast from far out and slows near rest.
        @Override
        public void handleMessage(Message msg) {
            moveStep = (float) (8+5*Math.tan(Math.PI/2/getMeasuredHeight()*(pullDownDistance+ Math
                    .abs(pullUpDistance))));
            // Unless a drag during work set holdPosition, a refresh or load at or inside its
            // threshold resets the offset to the threshold and stops the timer. The step below
            // still applies on this final tick. holdPosition clears only on a release beyond a
            // threshold.
            if (!holdPosition) {
                if (status == STATE_REFRESHING && pullDownDistance <= refreshThreshold) {
                    // 正在刷新且已经下拉到头
                    pullDownDistance = refreshThreshold;
                    autoScroller.cancel();
                } else if (status == STATE_LOADING && -pullUpDistance <= loadMoreThreshold) {
                    // 正在加载且已经上拉到底
                    pullUpDistance = -loadMoreThreshold;
                    autoScroller.cancel();
                }

            }
            // Only one direction moves per tick, with pull-down checked first.
            if (pullDownDistance > 0) {
                pullDownDistance = pullDownDistance - moveStep;
            } else if (pullUpDistance < 0) {
                pullUpDistance = pullUpDistance + moveStep;
            }
            // Overshoot past zero snaps to 0 and ends the timer. The pull prompt comes back unless
            // a refresh or load is still running.
            if (pullDownDistance < 0) {
                // 已经下拉到头且不是正在刷新状态和正在加载状态
                pullDownDistance = 0;
                if (status != STATE_REFRESHING && status != STATE_LOADING) {
                    setStatus(STATE_NORMAL);
                }
                autoScroller.cancel();
                requestLayout();
            }

            if (pullUpDistance > 0) {
                // 已经上拉到头且不是正在刷新状态和正在加载状态
                pullUpDistance = 0;
                if (status != STATE_REFRESHING && status != STATE_LOADING) {
                    setStatus(STATE_NORMAL);
                }
                autoScroller.cancel();
                requestLayout();
            }
            // 刷新布局,会自动调用onLayout
            requestLayout();
            // Stops the timer once both distances are zero, including when it started with no
            // offset at all.
            if (pullDownDistance + Math.abs(pullUpDistance) == 0) {
                autoScroller.cancel();
            }
        }

    };

    /**
     * Untyped AsyncTask whose three callbacks delegate to the typed helpers below.
     */
    class RefreshTask extends AsyncTask {

        private RefreshTask() {
        }

        @Override
        protected Object doInBackground(Object[] objs) {
            return simulateDrag((Integer[]) objs);
        }

        @Override
        protected void onPostExecute(Object result) {
            finishRefresh((String) result);
        }

        @Override
        protected void onProgressUpdate(Object[] objs) {
            updateProgress((Float[]) objs);
        }

        protected String simulateDrag(Integer... ms) {
            // Starts from the current pull and adds moveStep every ms[0] ms until the threshold.
            // With threshold 200, moveStep 8 and 20 ms, that is 25 steps, about half a second.
            float distance = pullDownDistance;
            while (distance < 1 * refreshThreshold) {
                distance += moveStep;
                publishProgress(new Float[]{distance});
                try {
                    Thread.sleep(ms[0]);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread after the animation. The timer then brings the header back to the
         * threshold while status stays REFRESHING.
         */
        protected void finishRefresh(String result) {
            setStatus(STATE_REFRESHING);
            if (refreshListener != null) {
                refreshListener.onRefresh(PullToRefreshLayout.this);
            }
            startScrollTimer();
        }

        /**
         * Applied on the UI thread for each published distance. Status becomes release-ready only
         * once the distance passes the threshold, so it stays unchanged at exactly 200.
         */
        protected void updateProgress(Float... values) {
            pullDownDistance = values[0];
            if (pullDownDistance > refreshThreshold) {
                setStatus(STATE_PULL_DOWN_READY);
            }
            requestLayout();
        }

    }

    private boolean pullEnabled = true;
    /**
     * Read at the top of dispatchTouchEvent; it can be toggled at any time, including mid-gesture.
     */
    public void setCanPull(boolean pullEnabled){
        this.pullEnabled = pullEnabled;
    }

    public void setOnRefreshDragListener(DragListener dragListener){
        this.dragListener = dragListener;
    }

    /**
     * Used by setState(STATE_LOAD_DONE), which copies the text into the footer only at that call,
     * so set it beforehand.
     */
    public void setLoadDoneString(String loadDoneText) {
        this.loadDoneText = loadDoneText;
    }

}
