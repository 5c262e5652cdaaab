/*
 * Runs a chain of social shares one after another. share stores the activity, template and list of
 * share types in static fields and starts the first share. After each share completes, the shared
 * listener starts the next one 400 ms later. Each step shows a result toast, reports an event and
 * picks its target from type 256, 16 or 257. Any other type shares nothing, so the chain stops
 * there. A sequence counter cancels pending steps from an earlier chain once share is called
 * again.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.nordenex.hepaiandroidnew.entity.json.resp.ShareTemplateRespEntity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.List;

public class ShareDialogHelper {

    private static Activity activity;
    private static ShareTemplateRespEntity template;
    private static List<Integer> templateTypes;
    /**
     * Index into templateTypes of the share in progress. share resets it to 0.
     */
    private static int currentIndex = 0;
    /**
     * Incremented by every share call. A delayed step runs only if the value it captured still
     * matches.
     */
    private static int sequence = 0;

    private static SocializeListeners.SnsPostListener listener = new SocializeListeners.SnsPostListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeResponse sResponse) {
            // An SMS share shows no toast and does not continue the chain.
            if (null != platform && (platform == SHARE_MEDIA.SMS)) {
                // 过滤掉短信
                return;
            }
            if (ObjectUtils.isNull(activity)) {
                return;
            }
            // 200 is shown as success and 40000 as cancelled, and any other code counts as
            // failure. The chain continues in all three cases.
            if (eCode == 200) {
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
            } else if (eCode == 40000) {
                Toast.makeText(activity, "取消分享", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            }
            // For example, with types [256, 16, 257], after the first share currentIndex is 0,
            // which is below 2, so shareToQZone follows, then shareToWeixinCircle. After the third
            // share nothing more is posted.
            if (currentIndex < templateTypes.size() - 1) {
                // Captured now so that a chain restarted during the 400 ms wait is not advanced by
                // this stale callback.
                final int postedSequence = sequence;
                (new Handler()).postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (ObjectUtils.isNull(activity)) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again on the UI thread, because the activity or the
                                // sequence may change between posting and running.
                                if (ObjectUtils.isNull(activity) || postedSequence != sequence) {
                                    return;
                                }
                                // Incremented only when the next share actually starts, so the
                                // index always points at the active share.
                                currentIndex++;
                                // Uses the same type-to-target mapping as share.
                                switch (templateTypes.get(currentIndex)) {
                                    case 256:
                                        EventReporter.reportWithVia(341, 6);
                                        ShareHelper.getInstance().shareToSina(activity, template.getWeibo(), listener);
                                        break;
                                    case 16:
                                        EventReporter.reportWithVia(341, 5);
                                        ShareHelper.getInstance().shareToQZone(activity, template.getQzone(), listener);
                                        break;
                                    case 257:
                                        EventReporter.reportWithVia(341, 3);
                                        ShareHelper.getInstance().shareToWeixinCircle(activity, template.getWeixinTl(), listener);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    }
                }, 400L);
            }
        }
    };

    public static void share(Activity activity,
                             ShareTemplateRespEntity template, List<Integer> templateTypes) {
        // Null or empty input leaves the previous chain's state untouched.
        if (ObjectUtils.isNull(templateTypes) || templateTypes.size() == 0 ||
                ObjectUtils.isNull(activity) || ObjectUtils.isNull(template)) {
            return;
        }

        ShareDialogHelper.activity = activity;
        ShareDialogHelper.template = template;
        ShareDialogHelper.templateTypes = templateTypes;
        currentIndex = 0;
        sequence++;

        ShareHelper shareHelper = ShareHelper.getInstance();
        // The share SDK is initialized with the activity before the first share of each chain.
        shareHelper.initShareSdk(ShareDialogHelper.activity);

        switch (ShareDialogHelper.templateTypes.get(currentIndex)) {
            case 256:
                EventReporter.reportWithVia(341, 6);
                shareHelper.shareToSina(activity, template.getWeibo(), listener);
                break;
            case 257:
                EventReporter.reportWithVia(341, 3);
                shareHelper.shareToWeixinCircle(activity, template.getWeixinTl(), listener);
                break;
            case 16:
                EventReporter.reportWithVia(341, 5);
                shareHelper.shareToQZone(activity, template.getQzone(), listener);
                break;
            default:
                break;
        }
    }

}
