// Stand-in for NetEase AVChat's AVChatAudioFrame: an audio frame offered to the filter callback.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatAudioFrame {
}
