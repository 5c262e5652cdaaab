/*
 * Input-panel entry whose icon comes from a drawable resource and whose title is the display name
 * of the chatType field. That field starts as AUDIO and is never reassigned in this class.
 * onItemClick checks connectivity through NetworkUtils and shows a short toast when there is no
 * connection. The nested AVChatType pairs each int type with a display name.
 */
package com.nordenex.imsdk.imkit.widget.provider.input;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.nordenex.libimsdk.R;

import unnamed.InputProviders;
import unnamed.NetworkUtils;

public class AVChatInputProvider extends InputProviders.InputProvider {

    private AVChatType chatType = AVChatType.AUDIO;

    public AVChatInputProvider(Context context) {
        super(context);
    }

    @Override
    public Drawable getIcon(Context context) {
        return context.getResources().getDrawable(R.drawable.av_chat_selector);
    }

    @Override
    public CharSequence getTitle(Context context) {
        return chatType.getName();
    }

    @Override
    public void onItemClick(View view) {
        boolean networkConnected = NetworkUtils.isNetworkConnected(view.getContext());
        if (!networkConnected) {
            Toast.makeText(view.getContext(), "网络连接失败，请检查你的网络设置", Toast.LENGTH_SHORT).show();
        }
    }


    public enum AVChatType {
        UNKNOWN(-1, "未知"),
        AUDIO(1, "语音通话"),
        VIDEO(2, "视频通话");
        private int type;
        private String name;

        private AVChatType(int type, String name) {
            this.type = type;
            this.name = name;
        }

        public int getType() {
            return this.type;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Scans values() in order for a matching type. For example, 2 returns VIDEO, and -1
         * matches UNKNOWN itself. Any unmatched value, such as 0 or 3, also falls through to
         * UNKNOWN.
         */
        public static AVChatType fromType(int type) {
            AVChatType[] types = values();
            int length = types.length;

            for (int index = 0; index < length; ++index) {
                AVChatType chatType = types[index];
                if (chatType.type == type) {
                    return chatType;
                }
            }
            return UNKNOWN;
        }
    }
}
