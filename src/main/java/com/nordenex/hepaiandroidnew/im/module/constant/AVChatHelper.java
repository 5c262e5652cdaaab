package com.nordenex.hepaiandroidnew.im.module.constant;

import android.content.Context;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.nordenex.hepaiandroidnew.im.module.provider.AVChatMessage;
import com.nordenex.imsdk.entity.HepConversationType;

import unnamed.MessageSender;

/**
 * Helpers of the call screens: the call record message sent into the chat with the peer, hints, and
 * the peer's portrait as the screen background.
 */
public class AVChatHelper {

    /**
     * How a call ended, as kept in the call record message.
     */
    public enum HepAVChatEventType {
        CALLEE_ACK_CANCEL(1), CALLEE_ACK_REJECT(2), CALLEE_ACK_BUSY(3), PEER_HANG_UP(4);

        private final int code;

        HepAVChatEventType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Unknown codes become PEER_HANG_UP.
         */
        public static HepAVChatEventType fromCode(int code) {
            for (HepAVChatEventType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return PEER_HANG_UP;
        }
    }

    /**
     * Sends the record of a call with account into their private chat; nothing is sent without an
     * open call screen (targetId null).
     */
    public static void sendCallEvent(String account, String targetId, AVChatType callType, HepAVChatEventType event, int duration) {
        if (account != null && targetId != null) {
            MessageSender.getInstance().sendMessage(HepConversationType.PRIVATE, account,
                    AVChatMessage.obtain(callType.getValue(), event.getCode(), duration), null);
        }
    }

    public static void reportCallEvent(String account, String targetId, AVChatType callType, HepAVChatEventType event, int duration) {
        sendCallEvent(account, targetId, callType, event, duration);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showTip(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void loadBackground(Context context, ImageView view, String url) {
        Glide.with(context).load(url).into(view);
    }

    public static void loadBlurPortrait(Context context, ImageView view, String url) {
        Glide.with(context).load(url).into(view);
    }

    public static void setBackgroundImage(Context context, ImageView view, String url) {
        Glide.with(context).load(url).into(view);
    }
}
