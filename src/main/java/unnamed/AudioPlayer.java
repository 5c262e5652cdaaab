/*
 * Plays one local audio file at a time through MediaPlayer and reports preparation, progress,
 * completion, errors, focus loss and speaker switches to one PlayerCallback. play() tears down any
 * earlier session, then requests audio focus, registers the sensor listener and headset receiver,
 * and starts the player synchronously. A main-looper Handler polls the playback position while the
 * player lives. stop(), completion, errors and focus loss all end in releasePlayer(), which undoes
 * every registration play() made. The shared state is the current MediaPlayer, the callback and
 * the wake lock.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import java.io.File;

public class AudioPlayer {
    public static final String TAG = AudioPlayer.class.getSimpleName();

    /**
     * Current MediaPlayer
     */
    private MediaPlayer mediaPlayer;

    /**
     * Callback
     */
    private PlayerCallback callback;

    /**
     * Interval for progress updates
     */
    private long progressIntervalMs;

    /**
     * AudioManager stream type
     */
    private int streamType;

    private Context context;
    private Handler handler;
    private AudioManager audioManager;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    private static final int MSG_PROGRESS = 0;

    /**
     * Full or transient focus loss ends the session through stop(), so the callback gets
     * onFocusLost. A duckable loss only drops the volume to 0.1 while playing, and regaining focus
     * puts it back to 1.0.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    AudioPlayer.this.stop();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    if (AudioPlayer.this.isPlaying()) {
                        AudioPlayer.this.mediaPlayer.setVolume(0.1F, 0.1F);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (AudioPlayer.this.isPlaying()) {
                        AudioPlayer.this.mediaPlayer.setVolume(1.0F, 1.0F);
                    }
            }

        }
    };

    /**
     * 提供距离感应，以便自动切换听筒和扬声器的播放功能
     */
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent se) {
            // With a wired headset plugged in, proximity readings are ignored and the headset
            // receiver alone picks the output. Readings that arrive while nothing is playing are
            // ignored too.
            if (!AudioPlayer.this.audioManager.isWiredHeadsetOn()) {
                if (!AudioPlayer.this.isPlaying()) {
                    return;
                }

                float distance = se.values[0];
                // A reading at or beyond the sensor's maximum range turns the speakerphone on and
                // releases the wake lock. A nearer reading turns it off and takes the wake lock.
                // For example, with a maximum range of 5.0, a reading of 5.0 gives true and a
                // reading of 0.0 gives false. The callback receives this same speakerphone flag.
                boolean closer = distance >= AudioPlayer.this.proximitySensor.getMaximumRange() ? true : false;
                AudioPlayer.this.audioManager.setSpeakerphoneOn(closer);
                if (distance >= AudioPlayer.this.proximitySensor.getMaximumRange()) {
                    AudioPlayer.this.releaseWakeLock();
                } else {
                    AudioPlayer.this.acquireWakeLock();
                }

                if (AudioPlayer.this.callback != null) {
                    AudioPlayer.this.callback.onSpeakerChanged(closer);
                }
            }

        }

        @Override
        public void onAccuracyChanged(Sensor se, int accuracy) {
        }
    };

    /**
     * Switches the speakerphone to match the headset state and reports it through
     * onSpeakerChanged. ACTION_HEADSET_PLUG is a sticky broadcast, so registering can deliver the
     * current state right away.
     */
    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                if (AudioPlayer.this.audioManager == null) {
                    return;
                }

                // A state of 0 means no headset, so sound goes to the speakerphone. Any other
                // value sends it to the earpiece or headset.
                int state = intent.getIntExtra("state", 0);
                boolean closer = state == 0;
                AudioPlayer.this.audioManager.setSpeakerphoneOn(closer);
                if (AudioPlayer.this.callback != null) {
                    AudioPlayer.this.callback.onSpeakerChanged(closer);
                }
            }

        }
    };

    /**
     * Defaults are a 500 ms progress interval and the voice-call stream. Both the handler and the
     * system services are fetched once here and reused by every later session.
     */
    public AudioPlayer(Context context) {
        this.context = context;
        this.progressIntervalMs = 500L;
        this.streamType = AudioManager.STREAM_VOICE_CALL;
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case AudioPlayer.MSG_PROGRESS:
                        if (AudioPlayer.this.mediaPlayer != null && AudioPlayer.this.callback != null) {
                            AudioPlayer.this.callback.onProgress((long) AudioPlayer.this.mediaPlayer.getCurrentPosition());
                        }

                        // It reschedules itself until the player is released. play() posts the
                        // first message.
                        this.sendEmptyMessageDelayed(AudioPlayer.MSG_PROGRESS, AudioPlayer.this.progressIntervalMs);
                }

            }
        };
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // The proximity listener registers this sensor and compares each reading against its
        // maximum range.
        this.proximitySensor = this.sensorManager.getDefaultSensor(8);
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running. It is taken only while the proximity reading
        // is near.
        this.wakeLock = this.powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
    }

    /**
     * releaseWakeLock() nulls the lock, so it is rebuilt here on demand. Repeated near readings
     * may call acquire() many times.
     */
    private void acquireWakeLock() {
        if (this.wakeLock == null) {
            this.wakeLock = this.powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        }

        this.wakeLock.acquire();
    }

    private void releaseWakeLock() {
        if (this.wakeLock != null) {
            // Turning off reference counting lets a single release() free the lock however many
            // times it was acquired.
            this.wakeLock.setReferenceCounted(false);
            this.wakeLock.release();
            this.wakeLock = null;
        }

    }

    private boolean isPlaying() {
        return this.mediaPlayer != null && this.mediaPlayer.isPlaying();
    }

    /**
     * Because the focus listener also routes through here, both an explicit stop and a lost focus
     * report onFocusLost.
     */
    public void stop() {
        this.audioManager.abandonAudioFocus(this.focusListener);
        this.releasePlayer();
        if (this.callback != null) {
            this.callback.onFocusLost();
        }

    }

    /**
     * Each step checks or tolerates its own state, so this method can run when nothing is playing.
     * play() relies on that before every start. Removing pending MSG_PROGRESS ends the
     * self-rescheduling progress loop.
     */
    private void releasePlayer() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }

        this.sensorManager.unregisterListener(this.sensorListener);
        this.unregisterHeadsetReceiver();
        this.releaseWakeLock();
        this.handler.removeMessages(MSG_PROGRESS);
    }

    /**
     * A null uri does nothing at all, and no callback fires.
     */
    public void play(int streamType, Uri uri) {
        if (null != uri) {
            // Clears the previous player, listeners, receiver and wake lock, so only one session
            // exists at a time.
            this.releasePlayer();
            this.registerHeadsetReceiver();
            this.streamType = streamType;
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setLooping(false);
            this.mediaPlayer.setAudioStreamType(0);
            // The speakerphone starts on only for the music stream. Every other stream type starts
            // on the earpiece until a sensor or headset event changes it.
            this.audioManager.setSpeakerphoneOn(this.streamType == AudioManager.STREAM_MUSIC);
            // Transient focus asks other apps to pause rather than stop. The focus listener is
            // what later reacts to losing it.
            this.audioManager.requestAudioFocus(this.focusListener, this.streamType, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            this.sensorManager.registerListener(this.sensorListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (AudioPlayer.this.callback != null) {
                        AudioPlayer.this.callback.onPrepared();
                    }
                }
            });
            this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Teardown runs before the callback, so onCompletion sees a player that is
                    // already released.
                    AudioPlayer.this.releasePlayer();
                    AudioPlayer.this.audioManager.abandonAudioFocus(AudioPlayer.this.focusListener);
                    if (AudioPlayer.this.callback != null) {
                        AudioPlayer.this.callback.onCompletion();
                    }
                }
            });
            this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    AudioPlayer.this.releasePlayer();
                    if (AudioPlayer.this.callback != null) {
                        AudioPlayer.this.callback.onError();
                    }
                    // Returning false tells MediaPlayer the error was not handled.
                    return false;
                }
            });

            try {
                String path = uri.getPath();
                // Only existing local files can be played. A missing file releases the player and
                // reports onError.
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    this.releasePlayer();
                    this.audioManager.abandonAudioFocus(this.focusListener);
                    if (this.callback != null) {
                        this.callback.onError();
                    }
                    return;
                }
                this.mediaPlayer.setDataSource(uri.getPath());
                this.mediaPlayer.prepare();
                this.mediaPlayer.start();
                // prepare() and start() are synchronous, so the progress loop starts only after
                // playback has begun.
                this.handler.sendEmptyMessage(MSG_PROGRESS);
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any failure in setDataSource, prepare or start tears the session down and
                // reports onError.
                this.releasePlayer();
                if (this.callback != null) {
                    this.callback.onError();
                }
            }
        }

    }

    private void registerHeadsetReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            // Registration failures are swallowed, which leaves headset switching simply inactive.
            this.context.registerReceiver(this.headsetReceiver, filter);
        } catch (Exception ignored) {
        }

    }

    private void unregisterHeadsetReceiver() {
        try {
            // play() calls releasePlayer() before the receiver is registered, so unregistering a
            // receiver that is not registered has to be tolerated here.
            this.context.unregisterReceiver(this.headsetReceiver);
        } catch (Exception ignored) {
        }

    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

}
