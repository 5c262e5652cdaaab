/*
 * Holds one KSYMediaPlayer for the whole process behind a double-checked singleton. init builds
 * and configures the player only while none exists. release frees its resources but keeps the
 * reference, and destroy frees it and clears the reference so that a later init builds a new
 * player.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

import com.ksyun.media.player.KSYMediaPlayer;

/**
 * 播放器
 * 全局单例
 */
public class PlayerHolder {

    private KSYMediaPlayer player;
    private static PlayerHolder instance;

    private PlayerHolder(){}

    public static PlayerHolder getInstance(){
        if (instance==null){
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (PlayerHolder.class){
                if (instance == null){
                    instance = new PlayerHolder();
                }
            }
        }
        return instance;
    }

    public void init(Context context){
        if (player == null){
            player = new KSYMediaPlayer.Builder(context).build();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setScreenOnWhilePlaying(true);
            player.setBufferTimeMax(5.0f);
            player.setTimeout(5, 30);
        }
    }

    public KSYMediaPlayer getPlayer(){
        return player;
    }

    public void release(){
        // getPlayer still returns the released object afterwards, and init will not replace it
        // because the field is not null.
        if (player != null){
            player.release();
        }
    }

    public void destroy(){
        if (player != null){
            player.release();
        }
        player = null;
    }
}
