package unnamed;

import android.annotation.SuppressLint;

/**
 * Tells the user which checks (video, Zhima credit) a meeting asks of the people who join it.
 */
@SuppressLint("ValidFragment")
public class VideoCheckDialog extends PromptDialog {

    public VideoCheckDialog(Integer videoCheck, Integer zhimaCheck) {
        super(buildMessage(videoCheck, zhimaCheck));
    }

    private static String buildMessage(Integer videoCheck, Integer zhimaCheck) {
        boolean video = videoCheck != null && videoCheck == 1;
        boolean zhima = zhimaCheck != null && zhimaCheck == 1;
        if (video && zhima) {
            return "该约会只接受通过视频认证和芝麻信用认证的用户报名";
        } else if (video) {
            return "该约会只接受通过视频认证的用户报名";
        }
        return "该约会只接受通过芝麻信用认证的用户报名";
    }
}
