package unnamed;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one local audio file at a time and tells its listener when playback starts and stops.
 */
public class PlayManager {

    private static PlayManager instance;

    private MediaPlayer player;
    private PlayListener listener;

    public interface PlayListener {
        void onStart();

        void onStop();
    }

    public static synchronized PlayManager getInstance(Context context) {
        if (instance == null) {
            instance = new PlayManager();
        }
        return instance;
    }

    public void setListener(PlayListener listener) {
        this.listener = listener;
    }

    /**
     * Stops what plays and starts the file once it is prepared; a file that cannot be read only
     * reports a stop.
     */
    public void playFile(String path, boolean looping) {
        stop();
        player = new MediaPlayer();
        player.setLooping(looping);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException e) {
            stop();
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
            if (listener != null) {
                listener.onStop();
            }
        }
    }
}
