/*
 * Builds the optional call settings: proximity sensing on, video rotation off, front camera by
 * default and video quality set from VIDEO_QUALITY. Each call returns a new config object.
 */
package unnamed;

import com.netease.nimlib.sdk.avchat.model.AVChatOptionalConfig;

public class AVChatConfigs {

    public final static int VIDEO_QUALITY = 240;

    public static AVChatOptionalConfig createConfig() {
        AVChatOptionalConfig optionalConfig = new AVChatOptionalConfig();
        optionalConfig.enableCallProximity(true)
                .enableVideoRotate(false)
                .setDefaultFrontCamera(true)
                .setVideoQuality(VIDEO_QUALITY);
        return optionalConfig;
    }
}
