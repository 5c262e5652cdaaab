/*
 * On attach, reads a transmit type from the view's arguments, defaulting to 8, and builds a share
 * preview for a moment, an activity or a topic carried in the same arguments. The shared item's id
 * is kept in smId for callers of getSmId. Moments choose their preview by type code. An empty
 * author name is filled with the current user's nickname when that user is the author.
 */
package unnamed;

import android.text.TextUtils;

import com.nordenex.hepaiandroid.application.beans.Meeting;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicDocumentRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicHomeRespEntityV8;

import java.util.Locale;

public class SharePresenter extends BasePresenter<ShareContract.View> implements ShareContract.Presenter {

    private static final int TYPE_TEXT = 1;
    private static final int TYPE_IMAGE = 2;
    private static final int TYPE_VIDEO = 3;
    private static final int TYPE_AUDIO = 4;
    private static final int TYPE_TOPIC = 5;
    private static final int TYPE_WEB = 6;
    private static final int TYPE_DOCUMENT = 7;

    private String smId;

    @Override
    protected void onAttach(ShareContract.View view) {
        super.onAttach(view);
        // The view's arguments must be set before attach; a missing type falls back to 8, which
        // shares a moment.
        dispatchTransmitType(getView().getArguments().getInt("TRANSMIT_TYPE", 8));
    }

    // 8: moment, 9: activity, 10: topic
    @Override
    public void dispatchTransmitType(int transmitType) {
        // Any value other than 8, 9 or 10 renders nothing and leaves smId null.
        if (transmitType == 8) {
            shareMoment();
        } else if (transmitType == 9) {
            shareActivity();
        } else if (transmitType == 10) {
            shareTopic();
        }
    }

    @Override
    public void shareMoment() {
        // The moment must be present under this key, since entity is dereferenced without a null
        // check.
        DynamicListItemRespEntity entity = (DynamicListItemRespEntity) getView().getArguments().getParcelable("DYNAMIC_INTERES_TRANSMIT");
        // An empty nickname is filled only for the current user's own moment, before showContent
        // reads it.
        if (UserAccountManager.getInstance().getCurrentUser().getUser_id().equals(String.valueOf(entity.getUserId())) && TextUtils.isEmpty(entity.getUserNickname())) {
            entity.setUserNickname(UserAccountManager.getInstance().getCurrentUser().getUser_nickname());
        }
        smId = entity.getItemId();
        getView().showContent(entity.getUserNickname(), entity.getContent());
        switch (entity.getType()) {
            case TYPE_TEXT:
                getView().showTitle(entity.getUserPic());
                break;
            case TYPE_IMAGE:
                // Image and video moments need at least one media entry; empty content falls back
                // to a fixed placeholder label.
                getView().showLink(entity.getMediaSerial().get(0).getUrl(),
                        TextUtils.isEmpty(entity.getContent()) ? "[分享图片]" : entity.getContent());
                break;
            case TYPE_VIDEO:
                getView().showVideo(entity.getMediaSerial().get(0).getCoverUrl(),
                        TextUtils.isEmpty(entity.getContent()) ? "[分享视频]" : entity.getContent());
                break;
            // Audio and topic moments share one path that loads the vote share picture.
            case TYPE_AUDIO:
            case TYPE_TOPIC:
                getView().loadImage(entity.getVoteSharePic());
                break;
            case TYPE_WEB:
                getView().showWebLink(entity.getFirstLinkTitle(),
                        TextUtils.isEmpty(entity.getFirstLinkUrl()) ? "[分享网页]" : entity.getFirstLinkUrl());
                break;
            case TYPE_DOCUMENT:
                String docImg = null;
                DynamicDocumentRespEntity documentRespEntity = entity.getLongTextInfo();
                // With long-text info present, only its first video cover is used, or null if it
                // has no videos; media entries are used only when long-text info is absent, and
                // showImage may receive null.
                if (documentRespEntity != null) {
                    if (documentRespEntity.getVideoSerial() != null && !documentRespEntity.getVideoSerial().isEmpty()) {
                        docImg = entity.getLongTextInfo().getVideoSerial().get(0).getCoverUrl();
                    }
                } else if (entity.getMediaSerial() != null && !entity.getMediaSerial().isEmpty()){
                    docImg = entity.getMediaSerial().get(0).getUrl();
                }
                getView().showImage(docImg);
                break;
            default:
                break;
        }
    }

    @Override
    public void shareActivity() {
        Meeting entity = (Meeting) getView().getArguments().getSerializable("ACTIVITY_TRANSMIT");
        // The formatted title is never empty, so sendTo never swaps it for the nickname here.
        sendTo(entity.getUser_id(), String.format(Locale.getDefault(), "【邀%s】", entity.getMeet_type_name()), entity.getMeet_memo());
        getView().showLink(entity.getUser_pic(),null);
        smId = entity.getSm_id();
        // smId is set before finishView, which is called right after the preview is rendered.
        getView().finishView();
    }

    private void sendTo(String userId, String title, String content) {
        // The nickname replaces the title only when the current user is the author and the title
        // is empty.
        if (UserAccountManager.getInstance().getCurrentUser().getUser_id().equals(userId) && TextUtils.isEmpty(title)) {
            title = UserAccountManager.getInstance().getCurrentUser().getUser_nickname();
        }
        getView().showContent(title, content);
    }

    @Override
    public void shareTopic() {
        TopicHomeRespEntityV8.TopicInfoBean entity = getView().getArguments().getParcelable("TOPIC_TRANSMIT");
        sendTo(entity.getUserId(), entity.getTopicTitle(), entity.getTopicContent());
        // Local file URIs are passed unchanged; other media URLs get a fixed suffix appended.
        getView().showLink(entity.getTopicMedia().startsWith("file://") ? entity.getTopicMedia() : entity.getTopicMedia() + "!s2", null);
        smId = entity.getTopicId();
    }


    public String getSmId() {
        return smId;
    }
}
