/*
 * Fills the style-1 detail layout from the host's ClubNotifyDetail. It binds the sender's user
 * block, then either a title plus HTML content or a single HTML uiText line, then the creation
 * time and the handler row. If the detail or its style1 is null, nothing is bound. Taps open the
 * club's topic home or a chat with the handler.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

public class ClubNotifyStyle1Holder extends ClubNotifyDetailView {
    public ClubNotifyStyle1Holder(Context context, ViewGroup container, ClubNotifyDetailHost host) {
        super(context, container, host);
    }

    /**
     * Cached by bind so the click listeners created in bindStyle1 can read them when they fire.
     */
    private ClubNotifyStyle1Info style1;
    private ClubNotifyDetail detail;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_club_notify_detail_style_1;
    }

    @Override
    public void bind() {
        detail = getHost().getDetail();
        if (detail != null && detail.getStyle1() != null) {
            style1 = detail.getStyle1();
            bindStyle1();
        }
    }

    private void bindStyle1() {
        TextView titleView = findView(getRootView(), R.id.club_notify_detail_title);
        TextView contentView = findView(getRootView(), R.id.club_notify_detail_content);
        TextView createTimeView = findView(getRootView(), R.id.club_notify_detail_create_time);
        LinearLayout handlerLayout = (LinearLayout) findView(getRootView(), R.id.club_notify_detail_handler_layout);
        TextView handlerView = findView(getRootView(), R.id.club_notify_detail_handler);

        // The user block is looked up inside this holder's root view, so the style-1 layout must
        // contain the avatar, name, sex/age and VIP ids.
        new ClubNotifyUserHolder(getRootView()).bind(style1.getUserInfo());

        // A non-empty uiText replaces both fields: the title shows it as HTML, and contentView is
        // left untouched.
        if (TextUtils.isEmpty(style1.getUiText())) {
            titleView.setText(style1.getTitle());
            contentView.setText(Html.fromHtml(style1.getContent()));
        } else {
            titleView.setText(Html.fromHtml(style1.getUiText()));
        }

        findView(getRootView(), R.id.club_notify_detail_operation_layout).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the operation area does nothing when the club id is empty.
                        if (!TextUtils.isEmpty(style1.getClubId())) {
                            ClubUtils.startTopicHome(getContext(), style1.getClubId());
                        }
                    }
                });
        createTimeView.setText(detail.getCreateTime());
        // The row is hidden when handler is empty, but its chat listener is attached either way.
        handlerLayout.setVisibility(TextUtils.isEmpty(detail.getHandler()) ? View.GONE : View.VISIBLE);
        handlerView.setText(detail.getHandler());
        handlerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatNavigator.openUserChat(getContext(), detail.getHandlerId());
            }
        });
    }
}
