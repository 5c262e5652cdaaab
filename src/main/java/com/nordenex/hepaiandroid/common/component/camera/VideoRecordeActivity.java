/*
 * A full-screen screen for recording a video through a VideoView, replaying it, and returning it
 * to the caller. Buttons start and stop recording, switch the camera and toggle the flash, while
 * the seek bar controls playback. The record listener stores the finished file and its duration in
 * fields, and the play button and the title bar's "完成" action read them. On "完成" the screen
 * returns RESULT_OK with the file's absolute path and duration. If no recorded file exists, it
 * shows a toast and stays open.
 */
package com.nordenex.hepaiandroid.common.component.camera;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroid.common.view.CenterTitleBar;
import com.nordenex.hepaiandroid.common.view.VideoView;

import java.io.File;

import unnamed.ToastUtils2;

/**
 * 录制视频界面
 */
public class VideoRecordeActivity extends MyBaseActivity {
    private final String tag = VideoRecordeActivity.class.getSimpleName();
    /**
     * Result key for the recorded file's absolute path. It is set only when that file exists on
     * disk.
     */
    public static final String extraObject = "extra_object";
    /**
     * Result key for the duration reported by onRecordFinished, sent as a long.
     */
    public static final String extraTime = "extra_time";
    private VideoView videoView;
    private Button recordButton;
    private Button finishButton;
    private Button playButton;
    private Button turnButton;
    private CheckBox lightCheckBox;
    private SeekBar seekBar;
    /**
     * Null until the first recording finishes; each later recording replaces it.
     */
    private File videoFile;
    private long videoDuration;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window setup is done here, together with inflating the layout that createView returns.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
        getWindow().setFormat(PixelFormat.TRANSLUCENT);// 设置透明背景

        return inflater.inflate(R.layout.activity_video_recorde, container, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        setCompStatus(CompStatus.CONTENT);

        clearTitleBar();
        CenterTitleBar titleBar = getTitleBar();
        titleBar.setRightText("完成");
        titleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exists() check also covers a file that was recorded but no longer exists on
                // disk. In both failing cases the toast is shown and nothing is returned.
                if (videoFile != null && videoFile.exists()){
                    Intent intent=new Intent();
                    intent.putExtra(extraObject,videoFile.getAbsolutePath());
                    intent.putExtra(extraTime,videoDuration);
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    ToastUtils2.showMessage("还没有录制");
                }
            }
        });
    }

    private void initViews() {
        videoView = (VideoView) findViewById(R.id.sv_video_activity_video_recorde);
        recordButton = (Button) findViewById(R.id.btn_recorder_activity_video_recorde);
        finishButton = (Button) findViewById(R.id.btn_finish_activity_video_recorde);
        playButton = (Button) findViewById(R.id.btn_play_layout_video_view);
        turnButton = (Button) findViewById(R.id.btn_trun_activity_video_recorde);
        lightCheckBox = (CheckBox) findViewById(R.id.cb_light_activity_video_recorde);
        seekBar = (SeekBar) findViewById(R.id.seek_bar_activity_video);
        videoView.setOnVideoListener(new VideoView.VideoRecordListener() {
            @Override
            public void onRecordStart() {
                // Camera switching is locked while recording and unlocked again once stopRecord
                // returns, also when a too-short recording is dropped without onRecordFinished.
                turnButton.setEnabled(false);
            }

            @Override
            public void onRecordFinished(File videoFile, long videoDuration) {
                // The qualified this is needed because the callback's parameters have the same
                // names as the activity's fields.
                VideoRecordeActivity.this.videoFile = videoFile;
                VideoRecordeActivity.this.videoDuration = videoDuration;
                turnButton.setEnabled(true);
                // Playback is offered once a recording has been delivered.
                playButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPlayStart() {
                // During playback the play button is swapped for the seek bar. onPlaybackCompleted
                // swaps them back.
                playButton.setVisibility(View.GONE);
                seekBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPlaybackCompleted() {
                playButton.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.GONE);
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plays whichever recording onRecordFinished last stored.
                videoView.play(videoFile);
            }
        });
        // The seek bar is handed to the VideoView as its playback control. Its visibility is
        // toggled only by the play callbacks above.
        videoView.setControlBar(seekBar);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.startRecord();
            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.stopRecord();
                turnButton.setEnabled(true);
            }
        });
        turnButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                videoView.switchCamera();
            }
        });
        lightCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flash follows the checkbox state directly, true for on and false for off.
                videoView.setFlashLightOpen(isChecked);
            }
        });

    }
}
