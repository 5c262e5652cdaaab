/*
 * UI-side form of HepMessage that adds list position, styled text, sender, visibility and
 * progress. fromHepMessage copies the message fields and takes the sender from the content.
 * toHepMessage copies the same message fields back into a new HepMessage and leaves out every
 * UI-only field.
 */
package com.nordenex.imsdk.entity;

import android.annotation.SuppressLint;
import android.text.SpannableStringBuilder;

import com.nordenex.imsdk.dao.HepUserEntity;

/**
 * <p>
 * UI展示消息，在{@link HepMessage}基础上包含样式字符串、所属用户、位置及可见状态。
 */
@SuppressLint("ParcelCreator")
public class HepUIMessage extends HepMessage {

    private int position;
    private SpannableStringBuilder styledText;
    private HepUserEntity userEntity;
    /**
     * Starts true, so a new item counts as visible until setVisible(false) is called.
     */
    private boolean visible = true;
    private int progress;

    public HepMessage toHepMessage() {
        HepMessage hepMessage = new HepMessage();

        hepMessage.setConversationType(getConversationType());
        hepMessage.setTargetId(getTargetId());
        hepMessage.setMessageId(getMessageId());
        hepMessage.setObjectName(getObjectName());
        hepMessage.setContent(getContent());
        hepMessage.setSentStatus(getSentStatus());
        hepMessage.setSenderUserId(getSenderUserId());
        hepMessage.setReceivedStatus(getReceivedStatus());
        hepMessage.setDirection(getDirection());
        hepMessage.setReceivedTime(getReceivedTime());
        hepMessage.setSentTime(getSentTime());
        hepMessage.setExtra(getExtra());
        hepMessage.setUId(getUId());

        return hepMessage;
    }

    /**
     * The user is taken from the content, so the content must be non-null here or this throws.
     */
    public static HepUIMessage fromHepMessage(HepMessage message) {
        // Fields are copied one by one, so a field added to HepMessage must be added here and in
        // toHepMessage as well.
        HepUIMessage uiMessage = new HepUIMessage();

        uiMessage.setConversationType(message.getConversationType());
        uiMessage.setTargetId(message.getTargetId());
        uiMessage.setMessageId(message.getMessageId());
        uiMessage.setObjectName(message.getObjectName());
        uiMessage.setContent(message.getContent());
        uiMessage.setSentStatus(message.getSentStatus());
        uiMessage.setSenderUserId(message.getSenderUserId());
        uiMessage.setReceivedStatus(message.getReceivedStatus());
        uiMessage.setDirection(message.getDirection());
        uiMessage.setReceivedTime(message.getReceivedTime());
        uiMessage.setSentTime(message.getSentTime());
        uiMessage.setExtra(message.getExtra());
        // Goes through setUserEntity, and on a fresh object this stores the content's user. That
        // user can be null when the payload carried none.
        uiMessage.setUserEntity(message.getContent().getUserEntity());
        uiMessage.setUId(message.getUId());

        return uiMessage;
    }

    public void setStyledText(SpannableStringBuilder styledText) {
        this.styledText = styledText;
    }

    public HepUserEntity getUserEntity() {
        return userEntity;
    }

    public void setUserEntity(HepUserEntity userEntity) {
        // Once a non-null user is stored, later calls are ignored, including calls with null.
        // While it is still null, each call replaces it.
        if (getUserEntity() == null) { //默认取第一次的值
            this.userEntity = userEntity;
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }


}
