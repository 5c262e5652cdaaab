/*
 * Shows a match result with two avatars: the logged-in user's on the right and the matched user's,
 * taken from the EXTRA_OBJECT extra, on the left. Tapping an avatar opens a chat with that user's
 * id through ChatNavigator. The chat button starts a private chat through IMManager with the
 * matched user and closes the screen, while the continue button only closes it. When no user is
 * logged in, only a message is shown and no avatars or user data are loaded.
 */
package com.nordenex.hepaiandroid.discovery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.beans.UserInfo;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;

import unnamed.AccountManager;
import unnamed.ChatNavigator;
import unnamed.IMManager;
import unnamed.ImageUrlLoader;
import unnamed.ToastUtils2;

/**
 * 见面的匹配结果Activity
 */
public class MatchSuccessActivity extends MyBaseActivity {

    public static final String EXTRA_OBJECT = "extra_object";
    private ImageView leftIconView;
    private ImageView rightIconView;
    /**
     * Matched user from the intent; set only in the logged-in branch of loadAvatars and may be
     * null, which onClick checks.
     */
    private UserInfo userInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("兴趣相投");
        bindViews();
        loadAvatars();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_same_interest,null);
    }

    private void bindViews() {
        leftIconView = (ImageView) findViewById(R.id.ivIconLeft);
        rightIconView = (ImageView) findViewById(R.id.ivIconRight);
        // Both buttons use this activity as their listener and are handled in onClick below.
        findViewById(R.id.btnChat).setOnClickListener(this);
        findViewById(R.id.btnContinueCard).setOnClickListener(this);
    }

    private void loadAvatars() {
        if (AccountManager.getInstance().isLogin()) {
            // The "!s2" suffix is added to the stored picture path before loading.
            ImageUrlLoader.loadMaybeSuffixed(rightIconView, AccountManager.getInstance().getCurrentUser().getUser_pic() + "!s2", false);
            rightIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This opens a chat with the current user's own id.
                    ChatNavigator.openUserChat(MatchSuccessActivity.this, AccountManager.getInstance().getCurrentUser().getUser_id());
                }
            });

            // The extra is read only when logged in, so in the logged-out case userInfo stays null
            // and the left avatar is left empty.
            userInfo = (UserInfo) getIntent().getSerializableExtra(EXTRA_OBJECT);
            if (userInfo != null) {
                ImageUrlLoader.loadMaybeSuffixed(leftIconView, userInfo.getUser_pic() + "!s2", false);
                leftIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatNavigator.openUserChat(MatchSuccessActivity.this, userInfo.getUser_id());
                    }
                });

            }
        }else{
            // Nothing else happens here; the screen stays open with empty avatars until a button
            // is pressed.
            ToastUtils2.showMessage("先登录");
        }

    }

    /**
     * The base class handles the click first; views other than the two buttons fall through with
     * no action.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnChat:
                // userInfo stays null when the user is not logged in or no EXTRA_OBJECT was passed;
                // the chat is then not opened and the screen just closes.
                if (userInfo != null) {
                    IMManager.getInstance().startPrivateChat(this, userInfo.getUser_id(), userInfo.getUser_nickname(), userInfo.getUser_pic());
                }
                finish();
                break;
            case R.id.btnContinueCard:
                finish();
                break;
        }
    }

}
