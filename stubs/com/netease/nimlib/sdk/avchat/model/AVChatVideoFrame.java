// Stand-in for NetEase AVChat's AVChatVideoFrame: a video frame offered to the filter callback.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatVideoFrame {
}
