/*
 * Builds its row in code: back, play/pause, a seek bar stretched over the free width, and a time
 * label. Callers push state in through setPlayState, setProgress, setTime, setPageType and
 * setCompleted. User input flows out through a single MediaControlListener. Seek drags are
 * reported as START, DOING and STOP, and any touch-down on the bar is reported as onMediaShow.
 * Every callback is skipped while no listener is set.
 */
package com.nordenex.hepaiandroidnew.ui.widgets.video.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Control bar of SuperTextureViewPlayer: play/pause button, played time, a seek bar (with the
 * buffered part as secondary progress), total time and a back button in full screen. It hands
 * taps and drags to its MediaControlListener.
 */
public class MediaController extends LinearLayout {

    public enum PageType {
        EXPAND, SHRINK
    }

    public enum PlayState {
        PLAY, PAUSE
    }

    /**
     * These are the phases of a user seek: START when the thumb is touched, DOING for each user
     * move, and STOP on release. Each is sent with the bar's progress.
     */
    public enum ProgressState {
        START, DOING, STOP
    }

    public interface MediaControlListener {
        void onMediaShow();

        void onPlayToggle();

        void onBackClick();

        void onProgressChanged(ProgressState state, int progress);
    }

    private final TextView playButton;
    private final TextView timeText;
    private final SeekBar seekBar;
    private final TextView backButton;
    private MediaControlListener listener;

    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.argb(0x88, 0, 0, 0));
        // Plain TextViews serve as buttons. The play button's empty label is filled by the
        // setPlayState call below.
        backButton = textButton("返回");
        playButton = textButton("");
        timeText = textButton("00:00/00:00");
        seekBar = new SeekBar(context);
        // A max of 100 makes the progress a percent, matching setProgress and setCompleted.
        seekBar.setMax(100);
        addView(backButton);
        addView(playButton);
        // Zero width with weight 1 gives the seek bar all the width left after the other views.
        // The order of the addView calls sets the left-to-right order.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(timeText);
        // The bar starts paused and shrunk, so the back button stays hidden until
        // setPageType(EXPAND).
        setPlayState(PlayState.PAUSE);
        setPageType(PageType.SHRINK);

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlayToggle();
                }
            }
        });
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // setProgress from code also fires this callback, with fromUser false. The check
                // keeps those updates from going back to the listener as seeks.
                if (fromUser && listener != null) {
                    listener.onProgressChanged(ProgressState.DOING, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    // START and STOP carry the bar's current value, so a plain tap on the track
                    // still reports where it landed.
                    listener.onProgressChanged(ProgressState.START, bar.getProgress());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    listener.onProgressChanged(ProgressState.STOP, bar.getProgress());
                }
            }
        });
    }

    private TextView textButton(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        // The padding values are raw pixels.
        view.setPadding(12, 8, 12, 8);
        return view;
    }

    /** A touch on the bar tells the listener, so it can keep the bar shown. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onMediaShow();
        }
        // Returning false leaves every touch with the child views. Only ACTION_DOWN notifies the
        // listener, so it hears once per gesture.
        return false;
    }

    public void setMediaControl(MediaControlListener listener) {
        this.listener = listener;
    }

    /** The back button shows only in full screen (EXPAND). */
    public void setPageType(PageType pageType) {
        backButton.setVisibility(pageType == PageType.EXPAND ? VISIBLE : GONE);
    }

    /** PLAY: the video plays, the button offers pause. */
    public void setPlayState(PlayState playState) {
        playButton.setText(playState == PlayState.PLAY ? "暂停" : "播放");
    }

    /** Played and buffered parts, in percent. */
    public void setProgress(int playPercent, int downPercent) {
        seekBar.setProgress(playPercent);
        seekBar.setSecondaryProgress(downPercent);
    }

    /** Played position and duration, in milliseconds. */
    public void setTime(int position, int duration) {
        timeText.setText(format(position) + "/" + format(duration));
    }

    /** The end: full progress, the whole duration shown and the button offering play again. */
    public void setCompleted(int duration) {
        // Both the played and the buffered parts show as full.
        setProgress(100, 100);
        setTime(duration, duration);
        setPlayState(PlayState.PAUSE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private static String format(int millis) {
        // Milliseconds are truncated to whole seconds, and minutes are not wrapped into hours; for
        // example, 3,725,000 ms gives "62:05".
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
