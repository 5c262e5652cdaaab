// Stand-in for NetEase AVChat's AVChatOptionalConfig: call settings, set in a chain.
package com.netease.nimlib.sdk.avchat.model;

/**
 * Settings are only stored here; the SDK applies them to the call.
 */
public class AVChatOptionalConfig {
    private boolean callProximity;
    private boolean videoRotate;
    private boolean frontCamera;
    private int videoQuality;

    public AVChatOptionalConfig enableCallProximity(boolean enable) {
        callProximity = enable;
        return this;
    }

    public AVChatOptionalConfig enableVideoRotate(boolean enable) {
        videoRotate = enable;
        return this;
    }

    public AVChatOptionalConfig setDefaultFrontCamera(boolean front) {
        frontCamera = front;
        return this;
    }

    public AVChatOptionalConfig setVideoQuality(int quality) {
        videoQuality = quality;
        return this;
    }
}
