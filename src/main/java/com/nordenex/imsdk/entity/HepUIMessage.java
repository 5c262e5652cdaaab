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
    private boolean visible = true;

    /**
     * Copies the base message fields back to a plain HepMessage; the UI-only fields (position,
     * styled text, visibility, user) are left out.
     */
    public HepMessage toHepMessage() {
        HepMessage hepMessage = new HepMessage();

        hepMessage.a(a());
        hepMessage.a(b());
        hepMessage.a(c());
        hepMessage.c(j());
        hepMessage.a(k());
        hepMessage.a(g());
        hepMessage.b(e());
        hepMessage.a(f());
        hepMessage.a(d());
        hepMessage.b(h());
        hepMessage.c(i());
        hepMessage.d(l());
        hepMessage.e(m());

        return hepMessage;
    }

    /**
     * The user is taken from the content as k(), so k() must be non-null here or this throws.
     */
    public static HepUIMessage fromHepMessage(HepMessage message) {
        HepUIMessage uiMessage = new HepUIMessage();

        uiMessage.a(message.a());
        uiMessage.a(message.b());
        uiMessage.a(message.c());
        uiMessage.c(message.j());
        uiMessage.a(message.k());
        uiMessage.a(message.g());
        uiMessage.b(message.e());
        uiMessage.a(message.f());
        uiMessage.a(message.d());
        uiMessage.b(message.h());
        uiMessage.c(message.i());
        uiMessage.d(message.l());
        uiMessage.setUserEntity(message.k().getUserEntity());
        uiMessage.e(message.m());

        return uiMessage;
    }

    public void setStyledText(SpannableStringBuilder styledText) {
        this.styledText = styledText;
    }

    public HepUserEntity getUserEntity() {
        return userEntity;
    }

    public void setUserEntity(HepUserEntity userEntity) {
        // Only the first non-null user is kept; later calls are ignored while one is set.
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


}
