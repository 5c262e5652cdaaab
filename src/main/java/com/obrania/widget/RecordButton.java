/*
 * Image button that drives a recording through one listener. The first press starts recording and
 * a 100 ms ticker that reports elapsed time. Releasing after more than 400 ms ends the recording,
 * while a shorter tap leaves it running until the next release. Recording also ends by itself at
 * 10 s. finishRecording resets all state before it tells the listener, while reset alone stops the
 * ticker without notifying anyone.
 */
package com.obrania.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.obrania.R;

public class RecordButton extends ImageButton {

    private final int tickInterval = 100;
    private final int longPressThreshold = 400;
    public static final int MAX_RECORD_TIME = 10000;
    public static final int WARN_DURATION = 3000;

    private boolean recording = false;
    private boolean tapStopped = false;

    private long pressStartTime = 0;
    private long pressDuration = 0;

    private Context context;

    private OnRecordListener listener;

    private String logTag = "jda";

    public RecordButton(Context context) {
        super(context);
        init(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.setBackground(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onPressDown();
                break;
            case MotionEvent.ACTION_UP:
                onPressUp();
                break;
        }
        // Consumes every event, including down, so the up of the same gesture is delivered here.
        return true;
    }

    Handler handler = new Handler();

    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                // Elapsed time since the first press. At 10000 ms or more, recording finishes
                // instead of reporting progress. With no listener set, the ticker does not repost
                // and stops after one run.
                int duration = (int) (System.currentTimeMillis() - pressStartTime);
                Log.e(logTag, "时间：" + duration);
                if (duration < MAX_RECORD_TIME) {
                    listener.onRecordProgress(duration);
                    handler.postDelayed(this, tickInterval);
                } else {
                    finishRecording();
                }
            }
        }
    };

    /**
     * Removing the ticker callback is what stops progress reports after a finish.
     */
    public void reset() {
        tapStopped = false;
        recording = false;
        pressStartTime = 0;
        pressDuration = 0;
        setImageResource(R.mipmap.live_lubo_start);
        handler.removeCallbacks(progressTicker);
    }

    public void startRecording() {
        setImageResource(R.mipmap.live_lubo_stop);
        if (listener != null) {
            listener.onRecordStart();
        }
    }

    public void finishRecording() {
        reset();
        if (listener != null) {
            listener.onRecordFinish();
        }
    }

    public void onPressDown() {
        // Ignored while recording, so the second press of a tap-to-stop sequence keeps the
        // original start time.
        if (!recording) {
            // 开始计时
            recording = true;
            pressStartTime = System.currentTimeMillis();
            // 初始化录制
            startRecording();
            // 定时向外发送进度回调
            handler.postDelayed(progressTicker, tickInterval);
        }
    }

    public void onPressUp() {
        if (!recording) {
            return;
        }
        if (!tapStopped) {
            pressDuration = System.currentTimeMillis() - pressStartTime;
            Log.e(logTag, "长度：" + pressDuration);
            // Down at 0 ms and up at 600 ms counts as hold-to-record and finishes. Up at 250 ms
            // counts as a tap: recording continues, and tapStopped marks that the next release
            // should end it.
            if (pressDuration > longPressThreshold) {
                Log.e(logTag, "长按");
                finishRecording();
            } else {
                Log.e(logTag, "点击");
                tapStopped = true;
                setImageResource(R.mipmap.live_lubo_stop);
            }
        } else {
            // The second release after a tap ends the recording, however long it was held.
            finishRecording();
        }
    }

    public void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    public interface OnRecordListener {
        void onRecordStart();

        void onRecordProgress(int timeMillis);

        void onRecordFinish();

        void onRecordCancel();
    }

}
