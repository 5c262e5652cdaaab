// Stand-in for NetEase AVChat's AVChatVideoRender: the view a call's video shows in; no camera or peer
// sends frames here, so it stays blank.
package com.netease.nimlib.sdk.avchat.model;

import android.content.Context;
import android.view.SurfaceView;

public class AVChatVideoRender extends SurfaceView {
    public AVChatVideoRender(Context context) {
        super(context);
    }
}
