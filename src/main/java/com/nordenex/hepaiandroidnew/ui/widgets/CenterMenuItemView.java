/*
 * Menu cell that inflates its own icon, title, badge and background container and binds them to a
 * CenterMenuItem. A click opens the item's schema as an ACTION_VIEW intent. The parent grid sends
 * badge and background updates to every cell through SelectionListener2. Each cell acts only when
 * the key matches its title or the position matches its widget number. handleUri routes usercenter
 * and system schema URIs to specific screens by host and path.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.connection.CallFriendsActivity;
import com.nordenex.hepaiandroid.personal.IdentityValidateActivity;
import com.nordenex.hepaiandroid.personal.MyInterestActivity;
import com.nordenex.hepaiandroid.personal.MyInviteActivity;
import com.nordenex.hepaiandroid.personal.PersonalVipCenterActivity;
import com.nordenex.hepaiandroid.personal.SystemSettingActivity;
import com.nordenex.hepaiandroidnew.ui.act.AccountMainActivity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;

import unnamed.AccountMainFragment;
import unnamed.AccountManager;
import unnamed.CenterMenuItem;
import unnamed.ChatNavigator;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import unnamed.ImageLoader4;
import unnamed.ImageTransition;
import unnamed.SelectionListener2;
import unnamed.SimpleTarget;
import unnamed.TopicTabsFragment;

/**
 * One cell of the center menu: icon, title, badge and background, all driven by a
 * CenterMenuItem.
 */
public class CenterMenuItemView extends LinearLayout implements SelectionListener2 {
    /**
     * Set by bind and read without a null check by every callback and by the click, so bind must
     * run before the parent sends any update.
     */
    private CenterMenuItem item;

    private ImageView icon;
    private TextView title;
    private ImageView badge;
    private RelativeLayout container;

    public CenterMenuItemView(Context context) {
        this(context, null);
    }

    public CenterMenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenterMenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout to the cell, so the lookups below
        // search the cell's own children.
        View rootView = inflate(getContext(), R.layout.item_center_menu, this);

        icon = (ImageView) rootView.findViewById(R.id.imv_icon);
        title = (TextView) rootView.findViewById(R.id.txv_title);
        container = (RelativeLayout) rootView.findViewById(R.id.rl_container);
        badge = (ImageView) rootView.findViewById(R.id.imv_new);
    }

    /**
     * Binding again replaces both the item and the click listener, so a cell can be reused for
     * another item.
     */
    public void bind(final CenterMenuItem item) {
        this.item = item;

        title.setText(item.getTitle());
        // Any exception while starting the icon load is caught and dropped. The icon stays as it
        // was, while the title above is already set.
        try {
            ImageLoader4.with(getContext())
                    .load(item.getIcon())
                    .centerCrop()
                    .into(icon);
        } catch (Exception e) {
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The schema is read at click time from the item captured at bind, so it must
                // parse into a URI that some installed activity can handle.
                intent.setData(Uri.parse(item.getSchema()));
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void onValueChanged(String key, int value) {
        // The value goes straight to setVisibility, so callers send View.VISIBLE, INVISIBLE or
        // GONE. Cells whose title differs ignore it.
        if (TextUtils.equals(item.getTitle(), key)) {
            badge.setVisibility(value);
        }
    }

    @Override
    public void onPositionChanged(int position, int value) {
        // The position is matched against the item's widget number, not the cell's place in the
        // grid.
        if (item.getWidget() == position) {
            badge.setVisibility(value);
        }
    }

    @Override
    public void onItemSelected(int position, int type, String content) {
        if (item.getWidget() == position) {
            // Type 0 clears the background. Type 1 loads content as an image and sets it once
            // ready. Any other type changes nothing.
            if (type == 0) {
                container.setBackground(null);
            } else if (type == 1) {
                ImageLoader4.with(getContext())
                        .load(content)
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, ImageTransition<? super GlideDrawable> glideAnimation) {
                                container.setBackground(resource);
                            }
                        });
            }
        }
    }

    private void handleUri() {
        // Only the host and path are used. Any other host, or a usercenter path not listed below,
        // starts nothing.
        Uri uri = Uri.parse(item.getSchema());
        String authority = uri.getHost();

        if ("usercenter".equals(authority)) {
            String path = uri.getPath();

            // One intent is shared by the cases that set a class on it. Each case sets its own
            // target and extras before starting it.
            Intent intent = new Intent();

            switch (path) {
                case "/wallet": // 钱包
                    intent.setClass(getContext(), AccountMainActivity.class);
                    intent.putExtra("FRG_NAME", AccountMainFragment.class.getName());
                    getContext().startActivity(intent);
                    break;
                case "/member": // 超级鸟
                    intent.setClass(getContext(), PersonalVipCenterActivity.class);
                    getContext().startActivity(intent);
                    break;
                case "/userinfo": // 个人信息
                    // Opens a chat with the signed-in user's own id, and does nothing when no
                    // account is signed in.
                    Account account = AccountManager.getInstance().getCurrentAccount();
                    if (account != null) {
                        ChatNavigator.openUserChat(getContext(), account.getUser_id());
                    }
                    break;
                case "/userAuthentication": // 身份认证
                    intent.setClass(getContext(), IdentityValidateActivity.class);
                    getContext().startActivity(intent);
                    break;
                case "/interest": // 可约的爱好
                    Intent interestIntent = new Intent(getContext(), MyInterestActivity.class);
                    getContext().startActivity(interestIntent);
                    break;
                case "/topic": // 关注的话题
                    // Passes a fragment's class name under FRG_NAME, as the wallet case does.
                    intent.setClass(getContext(), SquareActivity.class);
                    intent.putExtra("FRG_NAME", TopicTabsFragment.class.getName());
                    getContext().startActivity(intent);
                    break;
                case "/meet": // 我的邀约
                    intent.setClass(getContext(), MyInviteActivity.class);
                    getContext().startActivity(intent);
                    break;
                case "/callfriend": // 手机通讯录加好友
                    intent.setClass(getContext(), CallFriendsActivity.class);
                    getContext().startActivity(intent);
                    break;
            }
        } else if ("system".equals(authority)) { // 设置
            Intent intent = new Intent();
            intent.setClass(getContext(), SystemSettingActivity.class);
            getContext().startActivity(intent);
        }
    }
}
