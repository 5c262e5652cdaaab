/*
 * Shows a prompt screen with the signed-in user's current picture and one button. Pressing that
 * button while logged in opens ChatNavigator.openUserChat with the user's own id.
 */
package com.nordenex.hepaiandroid.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;

import unnamed.AccountManager;
import unnamed.ChatNavigator;
import unnamed.ImageUrlLoader;

public class NoAvatarPromptActivity extends MyBaseActivity {

    private ImageView avatarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("\u5174\u8da3\u76f8\u6295");
        // View lookups come after super.onCreate, once the layout from createContentView is
        // attached; before that findViewById would return null.
        initViews();
        loadAvatar();
        clearTitleBar();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_no_avatar_prompt, null);
    }

    private void initViews() {
        // The activity is the button's listener, so taps arrive in onClick below.
        findViewById(R.id.btnSetAvatar).setOnClickListener(this);
        avatarView = (ImageView) findViewById(R.id.ivUserIcon);
    }

    private void loadAvatar() {
        // The picture loads only when a user is logged in; otherwise the image view keeps its
        // layout default.
        if (AccountManager.getInstance().isLogin())
            ImageUrlLoader.load(avatarView,
                    AccountManager.getInstance().getUserInfo().getUser_pic());
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, and then the button id is matched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnSetAvatar:
                // A tap does nothing when no user is logged in.
                if (AccountManager.getInstance().isLogin()) {
                    openAvatarEditor(AccountManager.getInstance().getUserInfo().getUser_id());
                }
                break;
            default:
                break;
        }
    }

    private void openAvatarEditor(String userId) {
        // Passes the user's own id to ChatNavigator.openUserChat.
        ChatNavigator.openUserChat(this, userId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
