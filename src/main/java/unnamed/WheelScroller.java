/*
 * Turns touch input into vertical scroll distances for a wheel: finger moves go straight to the
 * listener's onScrollBy, while flings and startScroll run an android Scroller whose progress a
 * Handler loop passes out as deltas. isScrolling makes each scroll report onScrollStarted and
 * onScrollFinished once. A fling or timed scroll that runs to its end goes through finishScroll,
 * which calls onFlingFinished and then runs a STOP loop that ends in onScrollFinished; a new touch
 * down cancels both loops.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Wheel scrolled.
 * Stands for scroll operation of a wheel.
 */
public class WheelScroller {

	public static final int MIN_DELTA = 1;

	private final int MESSAGE_FLING = 0;
	private final int MESSAGE_STOP = 1;

	private int lastY;
	private float lastTouchY;
	private boolean isScrolling;
	private Scroller scroller;

	private GestureDetector gestureDetector;
	private ScrollerListener listener;
	private Context context;

	/** 滑动动画持续时间 */
	private static final int DEFAULT_DURATION = 400;

	/**
	 * Each message advances the Scroller and reports the step since the last message through
	 * onScrollBy. It requeues itself until the Scroller finishes.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			Scroller scroller = WheelScroller.this.scroller;
			scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			// The sign is flipped: startScroll(100) yields deltas summing to -100, and a downward
			// fling (positive velocityY, passed negated) yields positive deltas, matching a
			// downward finger move.
			int delta = lastY - currY;
			lastY = currY;
			if (delta != 0) {
				listener.onScrollBy(delta);
			}

			// Snaps to the end once within a pixel, so the tail of the interpolation does not keep
			// the loop running.
			if (Math.abs(currY - scroller.getFinalY()) < 1) {
				scroller.getFinalY();
				scroller.forceFinished(true);
			}
			if (!scroller.isFinished()) {
				// Requeued at once with the same what, so the loop runs at message-queue pace and
				// keeps its FLING or STOP role.
				handler.sendEmptyMessage(message.what);
			} else if (message.what == MESSAGE_FLING) {
				// 手指离开屏幕时滚动结束时触发
				// 中途用户触摸时不回调
				finishScroll();
			} else {
				endScroll();
			}
		}
	};

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Returning true marks drags as handled; on ACTION_UP the detector returns true only
			// when onFling ran, which is how handleTouch tells a release with a fling from one
			// without.
			return true;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			lastY = 0;
			scroller.fling(0, lastY, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
			scheduleMessage(MESSAGE_FLING);
			return true;
		}
	};

	public WheelScroller(Context context, ScrollerListener listener) {
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		this.listener = listener;
		this.context = context;
	}

	/**
	 * Sets the interpolator
	 * @param interpolator the interpolator
	 */
	public void setInterpolator(Interpolator interpolator) {
		scroller.forceFinished(true);
		scroller = new Scroller(context, interpolator);
	}

	/**
	 * 滚动指定距离,控制滚动可达动画持续时间.
	 * @param distance the scrolling distance
	 * @param duration the scrolling duration
	 */
	public void startScroll(int distance, int duration) {
		scroller.forceFinished(true);
		lastY = 0;
		scroller.startScroll(0, 0, 0, distance, duration != 0 ? duration : DEFAULT_DURATION);
		scheduleMessage(MESSAGE_FLING);
		// The first step runs on a later message, so a due onScrollStarted comes before its
		// onScrollBy calls.
		beginScroll();
	}

	/**
	 * 停止滚动
	 */
	public void stop() {
		// Only stops the Scroller; a pending handler message then ends the loop with its usual
		// callbacks, and with none pending nothing is reported.
		scroller.forceFinished(true);
	}

	/**
	 * 手势滑动.
	 * @param event the motion event
	 * @return <code>true</code> if the event is processed, <code>false</code> otherwise
	 */
	public boolean handleTouch(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchY = event.getY();
				// Dropping the queued messages also ends a running settle without
				// onScrollFinished; isScrolling stays set, so the next move does not report
				// onScrollStarted again.
				scroller.forceFinished(true);
				removeMessages();
				break;
			case MotionEvent.ACTION_MOVE:
				int deltaY = (int) (event.getY() - lastTouchY);
				if (deltaY != 0) {
					beginScroll();
					listener.onScrollBy(deltaY);
					// lastTouchY advances only when a whole pixel was reported, so fractional
					// moves add up: three moves of 0.4 px report 1 on the third.
					lastTouchY = event.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
				break;
			default:
				break;
		}

		// 手势滑动触发onScroll,onFiling
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			// A release without a fling settles at once through finishScroll; after a fling the
			// handler calls it when the fling ends.
			finishScroll();
		}
		return true;
	}

	/**
	 * 发送消息
	 * @param message the message
	 */
	private void scheduleMessage(int message) {
		removeMessages();
		handler.sendEmptyMessage(message);
	}

	private void removeMessages() {
		handler.removeMessages(MESSAGE_FLING);
		handler.removeMessages(MESSAGE_STOP);
	}

	/**
	 * 结束滚动
	 */
	private void finishScroll() {
		// The listener runs before STOP is queued, so a startScroll it makes here has its FLING
		// message replaced by STOP, and that follow-up scroll ends in endScroll instead of another
		// onFlingFinished.
		listener.onFlingFinished();
		scheduleMessage(MESSAGE_STOP);
	}

	/**
	 * 滚动开始.
	 */
	private void beginScroll() {
		if (!isScrolling) {
			isScrolling = true;
			listener.onScrollStarted();
		}
	}

	/**
	 * 滚动结束.
	 */
	void endScroll() {
		if (isScrolling) {
			listener.onScrollFinished();
			isScrolling = false;
		}
	}

	/**
	 * Scrolling listener interface
	 */
	public interface ScrollerListener {

		void onScrollStarted();
		void onScrollBy(int distance);
		void onScrollFinished();
		void onFlingFinished();
	}
}
