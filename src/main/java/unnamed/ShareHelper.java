/*
 * Central share flow. A content type and an id fetch a server template through ShareUtil. The
 * template's callback then either shows ShareDialogFragment with the chosen platforms and the
 * repost arguments, or goes straight to dispatchShare, which picks the template's entry for the
 * platform. Copy, SMS and the chooser build text from that entry; the in-app platform needs a
 * meet, moment or topic message; the outside platforms end in shareToSdk, whose result is posted
 * to the main thread. A fetch failure, a missing template and an unhandled intent all end in the
 * same failure toast.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.nordenex.hepaiandroid.application.beans.Meeting;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ShareInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ShareTemplateRespEntity;
import com.nordenex.hepaiandroidnew.im.message.RCMeetMessage;
import com.nordenex.hepaiandroidnew.im.message.RCMomentMessage;
import com.nordenex.hepaiandroidnew.im.message.RCTopicMessage;
import com.nordenex.hepaiandroidnew.ui.act.ConnectionSelectMainActivity;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.obrania.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.zwf.youmengsharelib.ShareConfig;

import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares app content: loads the share template of a content type from the server (ShareUtil),
 * shows the platform picker (ShareDialogFragment) and hands the pick on. Copy, SMS and "more" use
 * the clipboard and the system's intents; the app's own platform opens the contact picker with the
 * message; the outside platforms (WeChat, QQ, Weibo) are reached through the share SDK, which has
 * no platform apps here, so their listener hears a failed share.
 */
public class ShareHelper {
    /**
     * One lazily created shared instance; getInstance is synchronized so that two threads cannot
     * create two.
     */
    private static ShareHelper instance;
    /**
     * Bound to the main looper, so shareToSdk's result reaches listeners and toasts on the UI
     * thread whatever thread calls it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    /**
     * WeChat Moments, WeChat, QQ, QZone and Weibo.
     */
    public static List<SharePlatformItem> getBasicPlatforms() {
        // A new list is built on each call, so callers such as getAllPlatforms can append to it
        // without changing later results.
        List<SharePlatformItem> items = new ArrayList<SharePlatformItem>();
        items.add(new SharePlatformItem(ShareConfig.Platform.WECHATMOMENTS, "微信朋友圈", R.mipmap.btn_share_friends));
        items.add(new SharePlatformItem(ShareConfig.Platform.WECHAT, "微信", R.mipmap.btn_share_wechat));
        items.add(new SharePlatformItem(ShareConfig.Platform.QQ, "QQ", R.mipmap.btn_share_qq));
        items.add(new SharePlatformItem(ShareConfig.Platform.QZONE, "QQ空间", R.mipmap.btn_share_qqzone));
        items.add(new SharePlatformItem(ShareConfig.Platform.SINAWEIBO, "新浪微博", R.mipmap.btn_share_sina));
        return items;
    }

    /**
     * The basic platforms, then the app itself, the address book and copying the link.
     */
    public static List<SharePlatformItem> getAllPlatforms() {
        // The five basic entries plus three, eight in all, in picker order.
        List<SharePlatformItem> items = getBasicPlatforms();
        items.add(new SharePlatformItem(ShareConfig.Platform.NORDENEX, "合拍", R.mipmap.btn_share_nordenex));
        items.add(new SharePlatformItem(ShareConfig.Platform.SMS, "通讯录", R.mipmap.btn_share_tongxunlu));
        items.add(new SharePlatformItem(ShareConfig.Platform.COPY, "复制", com.nordenex.hepaiandroid.R.mipmap.btn_share_fuzhilianjie));
        return items;
    }

    /**
     * Keeps the order of getAllPlatforms, and excluded must not be null; for example, excluding
     * COPY and SMS leaves six items.
     */
    public List<SharePlatformItem> getPlatformsExcluding(List<ShareConfig.Platform> excluded) {
        List<SharePlatformItem> items = new ArrayList<SharePlatformItem>();
        for (SharePlatformItem item : getAllPlatforms()) {
            if (!excluded.contains(item.getPlatform())) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * The arguments of the repost screen: TRANSMIT_TYPE, and the meeting (ACTIVITY_TRANSMIT) or
     * dynamic (DYNAMIC_INTERES_TRANSMIT) being reposted.
     */
    public static Bundle buildArguments(ShareParams params) {
        Bundle bundle = new Bundle();
        // TRANSMIT_TYPE is always written, as 8 unless the params set another type. The meeting
        // and the dynamic are added only when present, so the repost screen has to treat them as
        // optional.
        bundle.putInt("TRANSMIT_TYPE", params.transmitType);
        if (params.meeting != null) {
            bundle.putSerializable("ACTIVITY_TRANSMIT", params.meeting);
        }
        if (params.dynamicItem != null) {
            bundle.putParcelable("DYNAMIC_INTERES_TRANSMIT", params.dynamicItem);
        }
        return bundle;
    }

    /**
     * The share SDK needs no setup here.
     */
    public void initShareSdk(Activity activity) {
    }

    /**
     * Opens the repost-as-dynamic screen.
     */
    public void openDynamicFragment(Activity activity, Bundle arguments) {
        ContainerActivity.start(activity, CreateDynamicTransmitFragment.class, arguments);
    }

    /**
     * Loads the plain share template (type 6) for the id.
     */
    public void loadTemplate(String extendId, ShareUtil.ShareCallback callback) {
        ShareUtil.getInstance().fetchTemplateByType(ShareUtil.TYPE_PLAIN_2, extendId, callback);
    }

    public void shareToPlatform(Activity activity, int type, SharePlatformItem item, int shareType) {
        // No id and no message are passed, so the NORDENEX choice falls into shareInApp's
        // cannot-share toast.
        shareToPlatformWithTemplate(activity, type, "", item, shareType, null);
    }

    /**
     * Loads the template of the content type and id, then shares it on the platform.
     */
    public void shareToPlatformWithTemplate(final Activity activity, int type, String extendId,
                                            final SharePlatformItem item, final int shareType,
                                            final MessageContent message) {
        // The callback runs when ShareUtil answers; a failure only shows a toast and never reaches
        // dispatchShare.
        ShareUtil.getInstance().fetchTemplateByType(type, extendId, new ShareUtil.ShareCallback() {
            @Override
            public void onFailure() {
                ToastUtils3.show("分享失败");
            }

            @Override
            public void onSuccess(ShareTemplateRespEntity template) {
                dispatchShare(activity, item, template, shareType, message);
            }
        });
    }

    public void shareWithPlatforms(FragmentActivity activity, int type, int shareType, List<SharePlatformItem> platforms) {
        // No title or id is set, so the template is fetched with an empty id.
        shareWithBuilder(activity, type, new ShareParams().setPosition(shareType).setPlatforms(platforms));
    }

    /**
     * Loads the template of the content type (id from the params' title or id) and shows the
     * platform picker with the params' platforms (all when none are set).
     */
    public void shareWithBuilder(final FragmentActivity activity, int type, final ShareParams params) {
        // The title wins over the id: setTitle("42") with setId("7") fetches with "42", and with
        // neither set the id is an empty string.
        String extendId = params.title != null ? params.title : params.id;
        ShareUtil.getInstance().fetchTemplateByType(type, extendId == null ? "" : extendId, new ShareUtil.ShareCallback() {
            @Override
            public void onFailure() {
                ToastUtils3.show("分享失败");
            }

            @Override
            public void onSuccess(ShareTemplateRespEntity template) {
                // The template arrives later; if the activity is closing by then, no dialog is
                // shown on it.
                if (activity.isFinishing()) {
                    return;
                }
                // Without chosen platforms the picker offers all eight.
                List<SharePlatformItem> platforms = params.platforms != null ? params.platforms : getAllPlatforms();
                ShareDialogFragment dialog = new ShareDialogFragment(platforms, template, params.position, params.message);
                dialog.setArguments(buildArguments(params));
                dialog.show(activity.getSupportFragmentManager(), ShareDialogFragment.class.getSimpleName());
            }
        });
    }

    /**
     * Same as shareWithBuilder; the picker is still shown.
     */
    public void shareWithBuilderDirect(FragmentActivity activity, int type, ShareParams params) {
        shareWithBuilder(activity, type, params);
    }

    public void shareDynamicTransmit(FragmentActivity activity, int type, String id, int shareType, MessageContent message) {
        // The id goes in as the title, so shareWithBuilder uses it as the template's id.
        shareWithBuilder(activity, type, new ShareParams().setTitle(id).setPosition(shareType).setMessage(message));
    }

    /**
     * Shares the template's text for the platform.
     */
    public void dispatchShare(Activity activity, SharePlatformItem item, ShareTemplateRespEntity template,
                              int shareType, MessageContent message) {
        // Without an activity or a platform nothing happens and no toast is shown; only a missing
        // template is reported.
        if (activity == null || item == null || item.getPlatform() == null) {
            return;
        }
        if (template == null) {
            ToastUtils3.show("分享失败");
            return;
        }
        switch (item.getPlatform()) {
            case COPY:
                // Copies the template's url entry: its link, or its text when the link is empty.
                ShareUtil.copyToClipboard(activity, link(template.getUrl()));
                ToastUtils3.show("复制成功");
                break;
            case SMS:
                // smsto: with no number opens the messaging app's composer, with the SMS entry's
                // text as the body.
                Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                sms.putExtra("sms_body", text(template.getSms()));
                startIfHandled(activity, sms);
                break;
            case MORE:
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, text(template.getMoreShare()));
                // Wrapped in a chooser so the user picks the receiving app.
                startIfHandled(activity, Intent.createChooser(send, "分享"));
                break;
            case NORDENEX:
                // Uses only the passed message; the template is not read for the in-app share.
                shareInApp(activity, message);
                break;
            case NORDENEX_DYNAMIC_TRANSMIT:
                // Opens the repost screen with an empty bundle, so no meeting or dynamic is
                // passed.
                openDynamicFragment(activity, new Bundle());
                break;
            case SINAWEIBO:
            case WEIBO:
                // Both Weibo entries take the template's Weibo entry. The SDK paths get no
                // listener here, so the share ends in the failure toast.
                shareToSina(activity, template.getWeibo(), null);
                break;
            case QZONE:
                shareToQZone(activity, template.getQzone(), null);
                break;
            case WECHATMOMENTS:
                shareToWeixinCircle(activity, template.getWeixinTl(), null);
                break;
            case WECHAT:
                // WeChat and QQ go straight to the SDK without a template entry.
                shareToSdk(SHARE_MEDIA.WEIXIN, null);
                break;
            case QQ:
                shareToSdk(SHARE_MEDIA.QQ, null);
                break;
            // Any other platform is ignored without a toast.
            default:
                break;
        }
    }

    /**
     * dispatchShare, telling the callback: onStart, then onSuccess (onFailure without a template).
     */
    public void dispatchShareWithCallback(Activity activity, SharePlatformItem item, ShareTemplateRespEntity template,
                                          int shareType, ShareCallback callback) {
        // onStart is called before the share begins. onSuccess follows whenever a template was
        // given, because dispatchShare returns nothing that tells how the share went. This method
        // does not call onCancel.
        callback.onStart();
        // Because the message is null, a NORDENEX pick shows the cannot-share toast.
        dispatchShare(activity, item, template, shareType, null);
        if (template == null) {
            callback.onFailure();
        } else {
            callback.onSuccess();
        }
    }

    public void shareToSina(Activity activity, ShareInfoRespEntity content, SocializeListeners.SnsPostListener listener) {
        shareToSdk(SHARE_MEDIA.SINA, listener);
    }

    public void shareToQZone(Activity activity, ShareInfoRespEntity content, SocializeListeners.SnsPostListener listener) {
        shareToSdk(SHARE_MEDIA.QQ, listener);
    }

    public void shareToWeixinCircle(Activity activity, ShareInfoRespEntity content, SocializeListeners.SnsPostListener listener) {
        shareToSdk(SHARE_MEDIA.WEIXIN, listener);
    }

    /**
     * The share SDK has no platform apps here: the share fails (code -1, toast "分享失败").
     */
    private void shareToSdk(final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        // onStart is heard at once and the completion only after the posted runnable runs, so the
        // listener always sees them in that order.
        if (listener != null) {
            listener.onStart();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Status -1 with no entity tells the listener the share failed.
                    listener.onComplete(platform, -1, null);
                } else {
                    ToastUtils3.show("分享失败");
                }
            }
        });
    }

    /**
     * Opens the contact picker to send the message (meet, moment or topic) to friends.
     */
    private void shareInApp(Activity activity, MessageContent message) {
        int doWhat;
        // instanceof is false for null, so a null message also ends in the cannot-share toast.
        if (message instanceof RCMeetMessage) {
            doWhat = ConnectionSelectMainActivity.DO_WHAT_SHARE_MEET;
        } else if (message instanceof RCMomentMessage) {
            doWhat = ConnectionSelectMainActivity.DO_WHAT_SHARE_MOMENT;
        } else if (message instanceof RCTopicMessage) {
            doWhat = ConnectionSelectMainActivity.DO_WHAT_SHARE_TOPIC;
        } else {
            Toast.makeText(activity, "该内容不能分享给好友", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(activity, ConnectionSelectMainActivity.class);
        intent.putExtra("CONNECTION_SELECT_DO_WHAT", doWhat);
        intent.putExtra("CONNECTION_SELECT_DO_WHAT_FOR_SHARE_MESSAGE", (Parcelable) message);
        activity.startActivity(intent);
    }

    /**
     * Builds the shared text: the content, or the title when the content is empty, followed by a
     * space and the url when there is one. An empty content with title "Hi" and url "u" gives "Hi
     * u"; a null entry gives "".
     */
    private static String text(ShareInfoRespEntity info) {
        if (info == null) {
            return "";
        }
        String content = TextUtils.isEmpty(info.getContent()) ? info.getTitle() : info.getContent();
        String url = info.getUrl();
        return (content == null ? "" : content) + (TextUtils.isEmpty(url) ? "" : " " + url);
    }

    /**
     * Prefers the bare url; without one it falls back to text, which is then just the content or
     * the title.
     */
    private static String link(ShareInfoRespEntity info) {
        if (info == null) {
            return "";
        }
        return TextUtils.isEmpty(info.getUrl()) ? text(info) : info.getUrl();
    }

    /**
     * Checks with ObjectUtils.isIntentValid before starting, so an intent that no app handles
     * gives the failure toast instead of an error.
     */
    private static void startIfHandled(Activity activity, Intent intent) {
        if (ObjectUtils.isIntentValid(activity, intent)) {
            activity.startActivity(intent);
        } else {
            ToastUtils3.show("分享失败");
        }
    }

    /**
     * What to share, built up with setters.
     */
    public static class ShareParams {
        /**
         * The id and the title both serve as the template's id; shareWithBuilder prefers the
         * title.
         */
        private String id;
        private String title;
        /**
         * Passed to ShareDialogFragment as its position.
         */
        private int position;
        private int requestCode;
        /**
         * The message for the in-app share; setMeetMessage sets this same field.
         */
        private MessageContent message;
        /**
         * Null means shareWithBuilder offers all platforms.
         */
        private List<SharePlatformItem> platforms;
        private Meeting meeting;
        private DynamicListItemRespEntity dynamicItem;
        /**
         * Written as TRANSMIT_TYPE by buildArguments; setChannel sets this field too.
         */
        private int transmitType = 8;

        public ShareParams setId(String id) {
            this.id = id;
            return this;
        }

        public ShareParams setTitle(String title) {
            this.title = title;
            return this;
        }

        /** The request code of the screen that shares; kept with the other params. */
        public ShareParams setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public ShareParams setPosition(int position) {
            this.position = position;
            return this;
        }

        public int getPosition() {
            return position;
        }

        public ShareParams setMessage(MessageContent message) {
            this.message = message;
            return this;
        }

        public MessageContent getMessage() {
            return message;
        }

        public ShareParams setMeetMessage(MessageContent message) {
            return setMessage(message);
        }

        public ShareParams setPlatforms(List<SharePlatformItem> platforms) {
            this.platforms = platforms;
            return this;
        }

        public List<SharePlatformItem> getPlatforms() {
            return platforms;
        }

        public ShareParams setMeeting(Meeting meeting) {
            this.meeting = meeting;
            return this;
        }

        public ShareParams setDynamicItem(DynamicListItemRespEntity dynamicItem) {
            this.dynamicItem = dynamicItem;
            return this;
        }

        public ShareParams setTransmitType(int transmitType) {
            this.transmitType = transmitType;
            return this;
        }

        public ShareParams setChannel(int channel) {
            return setTransmitType(channel);
        }
    }

    /**
     * Told how a share ended.
     */
    public interface ShareCallback {
        void onStart();

        void onSuccess();

        void onCancel();

        void onFailure();
    }
}
