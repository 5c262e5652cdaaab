package unnamed;

import android.content.Context;

/**
 * Records the live room screen into a file. Screen capture needs a media projection granted by
 * the user, which this recorder is not given, so start reports failure (info code -2008) to the
 * listener instead of recording.
 */
public class ScreenRecorder {
    public static final int INFO_RECORD_FAILED = -2008;

    private RecorderListener listener;

    public ScreenRecorder(Context context) {
    }

    public void setRecorderListener(RecorderListener listener) {
        this.listener = listener;
    }

    public void start(String path) {
        if (listener != null) {
            listener.onRecordInfo(INFO_RECORD_FAILED, 0, 0);
        }
    }

    public void stop() {
    }

    public interface RecorderListener {
        void onRecordInfo(int what, int extra, int width);
    }
}
