/*
 * Sets the player's controller GONE when the exit animation started by
 * VideoPlayer.toggleController ends.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.view.View;
import android.view.animation.Animation;

class VideoPlayerAnimationListener extends VideoPlayer.EmptyAnimationListener {
    final VideoPlayer videoPlayer;

    VideoPlayerAnimationListener(VideoPlayer videoPlayer) {
        // The superclass is an inner class of VideoPlayer, so this qualified super call supplies
        // its enclosing instance.
        videoPlayer.super();
        this.videoPlayer = videoPlayer;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        videoPlayer.controller.setVisibility(View.GONE);
    }
}
