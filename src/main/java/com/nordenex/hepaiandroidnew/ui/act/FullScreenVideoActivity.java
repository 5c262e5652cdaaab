/*
 * Plays one video in landscape on a SuperTextureViewPlayer. It starts from the position, total
 * length and play state passed in the Intent, with the cover image loaded. On a play-state toggle
 * or back press, finishWithBroadcast runs. It sends the player's current position, total, URL and
 * playing flag in an ACTION_UPDATE_VIDEO_STATE broadcast for any receiver registered for that
 * action, then pauses and finishes.
 */
package com.nordenex.hepaiandroidnew.ui.act;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.widgets.video.view.MediaController;
import com.nordenex.hepaiandroidnew.ui.widgets.video.view.SuperTextureViewPlayer;

import unnamed.ImageLoader2;

public class FullScreenVideoActivity extends AppCompatActivity {
    private SuperTextureViewPlayer player;
    private String videoUrl;
    private String coverUrl;
    private boolean isPlaying;
    private int currentDuration;
    private int totalDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_full_screen_video);
        initViews();
        loadIntentData();
    }

    private void initViews() {
        player = (SuperTextureViewPlayer) findViewById(R.id.superTextureView);
    }

    private void loadIntentData() {
        videoUrl = getIntent().getStringExtra("VIDEO_PLAY_URL");
        coverUrl = getIntent().getStringExtra("VIDEO_PLAY_COVER_URL");
        // Missing durations read as -1 and become 0 below; a missing play flag defaults to true.
        currentDuration = getIntent().getIntExtra("VIDEO_CURRENT_DUCATION", -1);
        totalDuration = getIntent().getIntExtra("VIDEO_TOTAL_DUCATION", -1);
        isPlaying = getIntent().getBooleanExtra("VIDEO_IS_PLAYING", true);


        // With an empty or missing URL nothing is set up: no playback, no callback, no cover and
        // no landscape request.
        if (!TextUtils.isEmpty(videoUrl)) {
            if (currentDuration == -1) {
                currentDuration = 0;
            }
            if (totalDuration == -1) {
                totalDuration = 0;
            }
            player.playUrlWithProgress(videoUrl, currentDuration, totalDuration, isPlaying, false);
            player.setVideoPlayCallback(new SuperTextureViewPlayer.VideoPlayCallback() {
                @Override
                public void onCompletion() {
                }

                @Override
                public void onPlayStateToggle() {
                    if (player != null) {
                        finishWithBroadcast();
                    }
                }


                @Override
                public void onPlayWithoutUrl() {

                }

            });
            ImageLoader2.loadImage(this, coverUrl, player.getCoversImageView());

            player.setPageType(MediaController.PageType.EXPAND);
            setExpandMode();
        }
    }

    private void setExpandMode() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        player.setPageType(MediaController.PageType.EXPAND);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    public void finishWithBroadcast() {
        Intent intent = new Intent("ACTION_UPDATE_VIDEO_STATE");
        intent.putExtra("VIDEO_CURRENT_DUCATION", player.getCurrentPosition());
        intent.putExtra("VIDEO_TOTAL_DUCATION", player.getTotalPosition());
        intent.putExtra("VIDEO_PLAY_URL", videoUrl);
        // Position and playing flag are read before pauseVideo, so receivers see the state from
        // just before leaving.
        intent.putExtra("VIDEO_IS_PLAYING", player.isPlaying());
        sendBroadcast(intent);
        player.pauseVideo(false);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super has already requested finish. finishWithBroadcast still reads the player, sends
        // the state and repeats the finish request.
        super.onBackPressed();
        if (player != null) {
            finishWithBroadcast();
        }
    }
}
