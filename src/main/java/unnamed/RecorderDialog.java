/*
 * Records one audio clip into a timestamped .aac file while the dialog is shown. show calls
 * stopRecording, which resets and starts the recorder. Recorder then drives the dialog through
 * onAmplitude, which picks a volume image, and onProgress, which updates the time text and
 * finishes at the limit. dismiss is routed to finishRecording, which stops the recorder, closes
 * the dialog through the base dismiss, and reports the file and elapsed count to the listener
 * unless the recording was cancelled. The recording flag limits finishRecording to a single run
 * per dialog.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.utils.Recorder;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/*
*
* <功能>:
* 录音
*
*/

public class RecorderDialog extends BaseDialogFragment2 implements Recorder.RecordListener {
    public static final String AUDIO_EXTENSION = ".aac";

    private Recorder recorder;
    private String outputPath;
    private ImageView volumeView;
    private TextView timeView;
    private File outputFile;
    /**
     * Set by a start error or by onFailed. It suppresses the result callback and makes a too-short
     * recording close without waiting.
     */
    private boolean cancelled;
    /**
     * Stays -1 until onProgress reports an elapsed value below 1 after finishing has begun; the
     * value 1 makes onAmplitude show the too-short warning.
     */
    private int recordState;
    private RecordResultListener resultListener;
    private final int type = 1;
    private int elapsed;
    /**
     * False while the recorder runs after a start. finishRecording sets it to true, which turns
     * every later call into a no-op.
     */
    private boolean recording;
    private TextView titleView;

    /**
     * The recorder is made in the constructor, before attachment, so the path is built with a null
     * context, which StorageUtils takes as the application.
     */
    public RecorderDialog() {
        initRecorder();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.dialog_recoder, null);
        volumeView = (ImageView) view.findViewById(R.id.ivRecoderVolume);
        timeView = (TextView) view.findViewById(R.id.tvRecorderTime);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        return view;
    }

    private void initRecorder() {
        // A fixed locale keeps the digits of the file name independent of the device locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA);
        outputPath = StorageUtils.getRecordDir(getContext()) + File.separator + format.format(new Date()) + AUDIO_EXTENSION;
        recorder = new Recorder(outputPath);
        recorder.setListener(this);
        // A fresh recorder has no warning state, and finishing has not begun.
        recordState = -1;
        recording = false;
    }


    @Override
    protected void initViews(View contentView) {
        setGravity(Gravity.CENTER);
        setDimAmount(0f);
        // The dialog is a centred 200dp square with no dim.
        setWidth(DensityUtils.dp2px(getContext(), 200));
        setHeight(DensityUtils.dp2px(getContext(), 200));
    }

    public void stopRecording() {
        try {
            if (recorder != null) {
                // reset followed by start begins a new capture to the same output path.
                recorder.reset();
                recorder.start();
                recording = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed start counts as cancelled, so no result is reported.
            cancelled = true;
            onFailed();
        }
    }

    public void finishRecording() {
        if (recorder != null && !recording) {
            recording = true;
            // Example: a release with elapsed 0 waits one second before stopping. If the recording
            // is cancelled, the dialog instead closes at once without stopping the recorder.
            if (elapsed < 1) {
                if (cancelled) {
                    super.dismiss();
                } else
                    // 录音太短时延迟一秒再停止并关闭
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            boolean status = recorder.getStatus() != Recorder.State.STOP;
                            if (status) {
                                recorder.stop();
                            }
                            RecorderDialog.super.dismiss();
                        }
                    }, 1000);
            } else {
                // If the recorder already reports STOP, the dialog is not closed here.
                if (recorder.getStatus() != Recorder.State.STOP) {
                    recorder.stop();
                    super.dismiss();
                }
            }
            // The result is reported right away, even in the short case where the stop is still
            // pending.
            if (resultListener != null && !cancelled) {
                resultListener.onResult(getOutputFile(), elapsed);
            }
        }

    }

    public File getOutputFile() {
        return recorder.getOutputFile();
    }

    @Override
    public void onAmplitude(int value) {
        // In the warning state, volume updates only refresh the warning. Otherwise the value picks
        // an image bucket: for example, 50 falls in 45–59 and shows the third image, and negative
        // values change nothing.
        if (recordState == 1) {
            showTooShortWarning();
        } else if (value >= 0 && value < 35) {
            if (volumeView != null) {
                volumeView.setBackgroundResource(R.drawable.chat_voiceplay_1);
            }
        } else if (value >= 35 && value < 45) {
            if (volumeView != null) {
                volumeView.setBackgroundResource(R.drawable.chat_voiceplay_2);
            }
        } else if (value >= 45 && value < 60) {
            if (volumeView != null) {
                volumeView.setBackgroundResource(R.drawable.chat_voiceplay_3);
            }
        } else if (value >= 60 && value < 70) {
            if (volumeView != null) {
                volumeView.setBackgroundResource(R.drawable.chat_voiceplay_4);
            }
        } else if (value >= 70) {
            if (volumeView != null) {
                volumeView.setBackgroundResource(R.drawable.chat_voiceplay_5);
            }
        }
    }

    @Override
    public void onProgress(int elapsed, int max) {
        this.elapsed = elapsed;

        if (this.elapsed < 1 && recording) {
            recordState = 1;
        }
        if (elapsed < max) {
            if (timeView != null) {
                timeView.setText(elapsed + "/" + max + "\"");
            }
        } else {
            // finishRecording sets recording, so the dismiss call that follows runs it again as a
            // no-op.
            finishRecording();
            dismiss();
        }
    }

    @Override
    public void onFailed() {
        if (resultListener != null) {
            // cancelled is set only when a listener exists. It is set before dismiss, so
            // finishRecording skips onResult.
            cancelled = true;
            resultListener.onCancel();
        }
        dismiss();
    }

    @Override
    public void show(FragmentManager fragmentManager) {
        super.show(fragmentManager);
        // Recording starts only after the base show call.
        stopRecording();
    }

    @Override
    public void dismiss() {
        // Every dismiss, whether from a caller, from onProgress or from onFailed, goes through
        // finishRecording; the dialog actually closes through super.dismiss.
        finishRecording();
    }

    public void showTooShortWarning() {
        if (timeView != null) {
            timeView.setVisibility(View.GONE);
        }
        if (titleView != null) {
            titleView.setText("录音时间太短");
        }
        if (volumeView != null) {
            volumeView.setBackgroundResource(R.drawable.chat_voice_warn);
        }
    }

    public void setResultListener(RecordResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public interface RecordResultListener {
        void onResult(File file, int time);

        void onCancel();
    }
}
