/*
 * Records microphone audio to an AMR narrow-band file in the cache directory and, on a saving
 * stop, hands it to VoiceMessageSender. startRecording takes transient audio focus, posts an
 * active audio state on the event bus, sets up the recorder and notes the start time.
 * stopRecording gives up focus, stops and releases the recorder, then either deletes the file or
 * checks its length and playability before sending. getVolumeLevel reads the live amplitude, and
 * each start builds a new recorder because both a stop and a failed start drop it.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.widget.Toast;

import com.nordenex.imsdk.entity.HepConversation;
import com.nordenex.libimsdk.R;

import java.io.File;
import java.io.FileInputStream;

public class VoiceRecorder {

    public static final String TAG = VoiceRecorder.class.getSimpleName();

    /**
     * 8000 Hz is the sampling rate AMR narrow-band uses.
     */
    private static final int SAMPLE_RATE = 8000;
    private static final int BIT_RATE = 7950;
    private long startTime;
    private Context context;
    private Uri outputUri;
    private AudioManager audioManager;
    private MediaRecorder mediaRecorder;
    private VoiceMessageSender sender = new VoiceMessageSender();

    public VoiceRecorder(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setConversation(HepConversation conversation) {
        sender.setConversation(conversation);
    }

    public void startRecording() {
        muteAudioFocus(context, true);
        AppEventBus.getInstance().post(AudioConfig.AudioConfigKeys.of(AudioConfig.AudioConfigKeys.STATE_ACTIVE));
        audioManager.setMode(AudioManager.MODE_NORMAL);
        try {
            // The recorder is configured only when it is created; if it already exists, it just
            // gets a new output file.
            if (mediaRecorder == null) {
                mediaRecorder = new MediaRecorder();
                mediaRecorder.setAudioSamplingRate(SAMPLE_RATE); // 采样率
                mediaRecorder.setAudioEncodingBitRate(BIT_RATE); // 比特率
                mediaRecorder.setAudioChannels(1); // 单声道
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                // 录制文件为AMR NB格式
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);// 音频编码 AMR_NB(窄带)
            }
            // Each start writes a new file named by the current time in milliseconds followed by
            // temp.voice.
            outputUri = Uri.fromFile(createTempFile());
            mediaRecorder.setOutputFile(outputUri.getPath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the recorder is reset, released and dropped, so getVolumeLevel returns 0
            // and stopRecording leaves the file alone.
            if (mediaRecorder != null) {
                mediaRecorder.reset();
                mediaRecorder.release();
            }
            mediaRecorder = null;
        }
        // The start time is set even when setup failed.
        startTime = SystemClock.elapsedRealtime();
    }

    public int getVolumeLevel() {
        if (mediaRecorder == null) {
            return 0;
        }
        // Peak amplitude since the last call, divided by 600: 9000 gives 15, which the popup maps
        // to icon index 3.
        return mediaRecorder.getMaxAmplitude() / 600;
    }

    private File createTempFile() {
        return new File(context.getCacheDir(), System.currentTimeMillis() + "temp.voice");
    }

    public void stopRecording(boolean saveFile) {
        muteAudioFocus(context, false);
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            } finally {
                mediaRecorder.release();
                mediaRecorder = null;
            }

            File file = new File(outputUri.getPath());
            if (!saveFile) {
                if (file.exists()) {
                    file.delete();
                }
                outputUri = null;
            } else {
                // Whole seconds plus 400, so 400 means under one second: 700 ms gives 400 and
                // nothing is sent, while 1500 ms gives 401.
                int duration = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000 + 400);
                if (duration != 400) { // 不足一秒的录音不发送
                    // A missing file, or one a MediaPlayer cannot prepare, shows a failure toast
                    // instead of being sent.
                    if (isInvalidFile(file)) {
                        Toast.makeText(context, R.string.rc_voice_failure, Toast.LENGTH_SHORT).show();
                    } else {
                        // The file is kept here; the sender uploads it from outputUri.
                        sender.sendVoice(outputUri, startTime);
                    }
                }
            }
        }
    }

    private boolean isInvalidFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        // Preparing a MediaPlayer on the file checks that it is readable audio; the player is
        // stopped and released and the stream closed whatever the result.
        final MediaPlayer player = new MediaPlayer();
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            player.setDataSource(in.getFD());
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        } finally {
            try {
                // Stopping a player that never started can throw IllegalStateException, which is
                // only logged.
                player.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            player.release();
            IoUtils.closeQuietly(in);
        }
        return false;
    }

    @TargetApi(8)
    private boolean muteAudioFocus(Context context, boolean bMute) {
        boolean granted = false;
        if (context == null) {
            android.util.Log.d(TAG, "muteAudioFocus context is null.");
            return granted;
        }
        // Audio focus calls need API 8, so older releases return false without trying.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            android.util.Log.d(TAG, "muteAudioFocus Android 2.1 and below can not stop music");
            return granted;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Muting requests transient focus on the music stream so other players are asked to pause,
        // and unmuting abandons it; the result is true only when the request was granted.
        int result = bMute ? am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                : am.abandonAudioFocus(null);
        granted = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        android.util.Log.d(TAG, "muteAudioFocus pauseMusic bMute=" + bMute + " result=" + granted);
        return granted;
    }

}
