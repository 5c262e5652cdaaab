/*
 * Fills the style-2 detail layout with a club card from info.getClubInfo, an HTML operation line
 * from uiText, the creation time, an optional subtitle block and the handler row. bind does
 * nothing when the host has no detail or no style2. Newlines in server text become <br> before
 * Html.fromHtml, because HTML parsing would otherwise fold them into spaces.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.module.club.ClubNotifyClubInfo;

public class ClubNotifyStyle2Holder extends ClubNotifyDetailView {
    public ClubNotifyStyle2Holder(Context context, ViewGroup container, ClubNotifyDetailHost host) {
        super(context, container, host);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_club_notify_detail_style_2;
    }

    @Override
    public void bind() {
        ClubNotifyDetail detail = getHost().getDetail();
        if (detail != null && detail.getStyle2() != null) {
            final ClubNotifyInfo info = detail.getStyle2();
            bindStyle2(detail, info);
        }
    }

    /**
     * detail is final because the handler click listener captures it.
     */
    private void bindStyle2(final ClubNotifyDetail detail, ClubNotifyInfo info) {
        ImageView logoView = findView(getRootView(), R.id.club_notify_detail_club_logo);
        ImageView levelView = findView(getRootView(), R.id.club_notify_detail_club_level);
        TextView clubNameView = findView(getRootView(), R.id.club_notify_detail_club_name);
        TextView clubDescView = findView(getRootView(), R.id.club_notify_detail_club_desc);

        TextView manageOperationView = findView(getRootView(), R.id.club_notify_detail_manage_operation);
        TextView manageTimeView = findView(getRootView(), R.id.club_notify_detail_manage_time);

        LinearLayout manageHandlerLayout = findView(getRootView(), R.id.club_notify_detail_manage_handler);
        TextView manageHandlerView = findView(getRootView(), R.id.club_notify_manage_handler);

        //子标题内容布局
        LinearLayout manageSubLayout = findView(getRootView(), R.id.club_notify_detail_manage_sub_layout);
        TextView manageSubTitleView = findView(getRootView(), R.id.club_notify_detail_manage_sub_title);
        TextView manageSubContentView = findView(getRootView(), R.id.club_notify_detail_manage_sub_content);


        // Final so the club card's click listener can capture it.
        final ClubNotifyClubInfo clubInfo = info.getClubInfo();
        // Without club info, the card views keep their inflated content and get no click handler.
        if (clubInfo != null) {
            ImageLoader2.load(getContext(), clubInfo.getLogo(), logoView);
            ImageLoader2.load(getContext(), clubInfo.getClubVipUrl(), levelView);
            clubNameView.setText(clubInfo.getName());
            clubDescView.setText(clubInfo.getDesc());
            findView(getRootView(), R.id.club_notify_detail_club_info).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClubUtils.startTopicHome(getContext(),clubInfo.getClubId());
                }
            });
        }

        String uiText = info.getUiText();
        // An empty or null uiText clears the line; otherwise, for example, "A\nB" becomes "A<br>B"
        // and shows as two lines.
        manageOperationView.setText(TextUtils.isEmpty(uiText) ? null : Html.fromHtml(uiText.replaceAll("\n", "<br>")));
        manageTimeView.setText(detail.getCreateTime());

        //子标题内容布局数据绑定
        if (!TextUtils.isEmpty(info.getSubTitle()) && !TextUtils.isEmpty(info.getSubContent())) {
            manageSubLayout.setVisibility(View.VISIBLE);
            manageSubTitleView.setText(info.getSubTitle());
            // Only the subcontent goes through HTML; the subtitle is shown as plain text.
            manageSubContentView.setText(Html.fromHtml(info.getSubContent().replaceAll("\n", "<br>")));
        } else {
            manageSubLayout.setVisibility(View.GONE);
        }


        // Same rule as style 1: the row is hidden for an empty handler, yet the chat listener is
        // still attached.
        manageHandlerLayout.setVisibility(TextUtils.isEmpty(detail.getHandler()) ? View.GONE : View.VISIBLE);
        manageHandlerView.setText(detail.getHandler());
        manageHandlerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatNavigator.openUserChat(getContext(), detail.getHandlerId());
            }
        });
    }
}
