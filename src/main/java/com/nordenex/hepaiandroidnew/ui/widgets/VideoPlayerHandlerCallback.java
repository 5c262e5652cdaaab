/*
 * Dispatches the player's Handler messages: 11 refreshes time and bar progress, and 10 toggles the
 * controller for auto-hide.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.os.Handler;
import android.os.Message;

class VideoPlayerHandlerCallback implements Handler.Callback {
    final VideoPlayer videoPlayer;

    VideoPlayerHandlerCallback(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 11: 刷新进度, 10: 自动隐藏控制器
        if(msg.what == 11) {
            videoPlayer.updateProgress();
            videoPlayer.updateBufferProgress();
        } else if(msg.what == 10) {
            videoPlayer.toggleController();
        }
        // Returning false also lets the Handler's own handleMessage run, and that method is empty
        // here.
        return false;
    }
}
