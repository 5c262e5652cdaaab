/*
 * Bottom popup for recording the live stream, with start/stop, cancel and screenshot buttons that
 * report to a RecordListener. While recording, a Runnable posted on a Handler advances a tick
 * counter every 100 ms and ends the recording on its own at 100 ticks. Stopping by hand finishes
 * only past 30 ticks; otherwise a warning animates and the popup stays open. A start click begins
 * the local counter only after resumeRecording has been called; before that it only reports
 * onStart. dismiss resets the counter, progress bar and button.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obrania.R;

public class RecordPopup extends PopupWindow {
    private android.content.Context context;
    private boolean recording;
    /**
     * Set by resumeRecording and never cleared, not even by dismiss, so once set every start click
     * both reports onStart and starts the counter.
     */
    private boolean resumeRequested = false;
    private static final int TICK_LIMIT = 10;
    private android.widget.TextView warnText;
    private android.widget.ProgressBar progressBar;
    private android.view.animation.Animation recordAnim;
    private android.view.animation.Animation warnAnim;
    private android.widget.ImageView recordButton;
    private android.widget.ImageView recordOutImage;
    /**
     * Number of 100 ms ticks since startRecording; it is kept after a manual stop so the 30-tick
     * check can read it.
     */
    private int elapsed = 0;
    /**
     * Bound to the constructing thread's looper, so the ticker runs on that thread and updates the
     * progress bar from it.
     */
    private android.os.Handler handler = new android.os.Handler();
    private RecordListener listener;

    public RecordPopup(Context context) {
        this.context = context;
        recordAnim = AnimationUtils.loadAnimation(this.context, R.anim.live_record_anim);
        warnAnim = AnimationUtils.loadAnimation(this.context, R.anim.live_record_warn_anim);
        initViews();

    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }
    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            // Each run adds one tick and reposts itself 100 ms later until 100 ticks, about 10
            // seconds, are reached.
            elapsed++;
            progressBar.setProgress(elapsed);

            if ((elapsed >= 100)) {
                // dismiss runs before onFinish, so elapsed and the progress bar are already back
                // at 0 when the listener is called.
                RecordPopup.this.dismiss();
                if (listener != null) {
                    listener.onFinish();
                }
            } else {
                handler.postDelayed(this, 100);

            }
        }

    };

    private void initViews() {
        View layout = LayoutInflater.from(context).inflate(R.layout.live_dialog_record_operation, null);
        warnText = (android.widget.TextView) layout.findViewById(R.id.live_record_warn_tv);
        progressBar = (android.widget.ProgressBar) layout.findViewById(R.id.record_pb);
        recordButton = (android.widget.ImageView) layout.findViewById(R.id.start_record_img);
        recordOutImage = (android.widget.ImageView) layout.findViewById(R.id.start_record_out_img);
        recordButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // Stop path: the ticker is removed before onStop so no tick arrives afterward; the
                // bar is cleared, but elapsed keeps its value for the length check below.
                if (recording) {
                    recording = false;
                    recordButton.setImageResource(R.mipmap.live_lubo_start);
                    progressBar.setProgress(0);
                    handler.removeCallbacks(progressTicker);
                    if (listener != null) {
                        listener.onStop();
                    }
                    // A stop at 25 ticks (about 2.5 s) fails this check and shows the warning,
                    // while one at 31 ticks finishes. Both onFinish and the dismiss happen only
                    // when a listener is set.
                    if (elapsed > 30) {
                        if (listener != null) {
                            listener.onFinish();
                            RecordPopup.this.dismiss();
                        }
                    } else {
                        warnText.startAnimation(warnAnim);

                        // The animation listener hides the text again when the animation ends.
                        warnText.setVisibility(View.VISIBLE);
                        warnAnim.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationStart(Animation animation) {
                            }

                            public void onAnimationEnd(Animation animation) {
                                warnText.setVisibility(TextView.INVISIBLE);
                            }

                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    }
                } else {
                    // Before resumeRecording, recording stays false after this click, so the next
                    // click comes back to this branch.
                    if (resumeRequested) {
                        if (listener != null) {
                            listener.onStart();
                        }
                        startRecording();
                    } else {
                        if (listener != null) {
                            listener.onStart();
                        }
                    }
                }
            }
        });

        layout.findViewById(R.id.live_cancel)
              .setOnClickListener(new android.view.View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      // Goes through the overridden dismiss, which also stops any running counter.
                      RecordPopup.this.dismiss();
                  }
              });

        layout.findViewById(R.id.live_screen_shot)
              .setOnClickListener(new android.view.View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      // The popup is dismissed, and the recording state reset, before onScreenshot
                      // is called.
                      RecordPopup.this.dismiss();
                      if (listener != null) {
                          listener.onScreenshot();
                      }
                  }
              });
        setContentView(layout);
        // Spans the full width; show anchors it to the bottom of the parent's window.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopAnimBottom);
        setBackgroundDrawable(new BitmapDrawable());
        // The later call with 16 (SOFT_INPUT_ADJUST_RESIZE) replaces this mode.
        setSoftInputMode(1);
        setSoftInputMode(16);
    }

    public void resumeRecording() {
        // Lets later start clicks begin the counter, then starts it now without calling onStart.
        resumeRequested = true;
        startRecording();
    }

    private void startRecording() {
        recording = true;
        elapsed = 0;
        recordOutImage.startAnimation(recordAnim);
        recordButton.setImageResource(R.mipmap.live_lubo_stop);
        // Posted rather than run directly, so the first tick, which takes elapsed to 1, happens on
        // a later pass of the looper.
        handler.post(progressTicker);
    }

    @Override
    public void dismiss() {
        // Overridden so each dismissal, including the finish, cancel and screenshot paths, stops
        // the ticker and puts the counter, bar and button icon back to their idle state.
        super.dismiss();
        recording = false;
        elapsed = 0;
        progressBar.setProgress(0);
        handler.removeCallbacks(progressTicker);
        recordButton.setImageResource(R.mipmap.live_lubo_start);

    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public interface RecordListener {
        void onStart();

        void onStop();

        void onFinish();

        void onScreenshot();
    }
}
