/*
 * Draws a black bar from the left edge that fills the view's height and grows by STEP pixels per
 * tick while running. start, pause, reset and fill switch between states, and each redraw either
 * advances the bar or repaints it at its current length. A Handler schedules the next tick after
 * delay milliseconds, and framePending keeps redraws triggered by anything else from advancing
 * progress. OnDrawListener is told of every step and of the moment the bar reaches the full width.
 */
package com.nordenex.hepaiandroid.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class LineView extends View {


    /**
     * Serves as both the growth per tick in pixels and the default delay in milliseconds.
     */
    private static final int STEP = 10;

    private OnDrawListener listener;
    private boolean running;
    private boolean full;
    private long delay = STEP;
    private int width;
    private int height;
    private int progress = 0;
    /**
     * True from the time a tick is scheduled until its message arrives; while it is set, onDraw
     * repaints without advancing.
     */
    private boolean framePending;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the view.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            framePending = false;
            // Clearing the flag before invalidating lets the next onDraw advance the bar by one
            // step.
            invalidate();
        }
    };

    public LineView(Context context) {
        super(context);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);
        p.setColor(Color.BLACK);

        width = this.getWidth();
        height = this.getHeight();



        if (full) {
            canvas.drawRect(0, 0, width, height, p);
        }else {
            if (running) {
                // progress is reset to 0 only by reset(), so a restart after pause continues from
                // where it stopped.
                if (framePending) {
                    canvas.drawRect(0, 0, Math.min(progress, width), height, p);
                    return;
                }
                // Example with width 100: draws at 10 through 90 paint a partial bar and schedule
                // a tick about 10 ms apart; the tenth advance reaches 100, paints the full width
                // and calls onFinish, and no further tick is scheduled.
                progress += STEP;
                if (progress < width) {
                    canvas.drawRect(0, 0, progress, height, p);
                    if (listener != null) {
                        listener.onProgress(STEP);
                    }
                    framePending = true;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendMessage(handler.obtainMessage());
                        }
                    }, delay);
                } else {
                    canvas.drawRect(0, 0, width, height, p);
                    if (listener != null) {
                        listener.onProgress(STEP);
                        listener.onFinish(STEP);
                    }
                }
            } else {
                // When paused, the bar is repainted at its current length, capped at the width,
                // without notifying the listener.
                canvas.drawRect(0, 0, Math.min(progress, width), height, p);
            }
        }
    }

    public void start(){
        running = true;
        invalidate();
    }

    public void pause(){
        running = false;
        invalidate();
    }

    public void reset(){
        full = false;
        running = false;
        progress = 0;
        invalidate();
    }

    /**
     * Paints the whole view at once without reporting progress; full stays set until reset, so
     * calling start afterwards still paints the whole view.
     */
    public void fill(){
        full = true;
        running = false;
        invalidate();
    }

    public void setOnDrawListener(OnDrawListener listener) {
        this.listener = listener;
    }

    public static interface OnDrawListener{
        public void onProgress(int step);
        public void onFinish(int step);
    }

}
