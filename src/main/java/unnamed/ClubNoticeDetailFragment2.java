/*
 * Shows one club notice: the publisher's avatar, name and role label, the time and the content.
 * The arguments built by newArguments carry the club id, the viewer's role and the notice. A role
 * above 0 adds an edit action and changes the empty-view text. The fragment stays registered on
 * the event bus from onCreate to onDestroy, so a notice published from the edit page replaces the
 * shown one through the same bindNotice used at start-up. With no notice in the arguments, it
 * switches to status 10005 instead of binding.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubNoticeEntity;
import com.nordenex.hepaiandroidnew.module.club.ClubRole;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;

/**
 * 俱乐部公告详情页Fragment
 */
public class ClubNoticeDetailFragment2 extends BaseFragment2 {
    public static final String EXTRA_NOTICE_ENTITY = "extra_club_notice_entity";
    public static final String EXTRA_CLUB_ROLE = "extar_club_role";

    private TextView publisherView;
    private TextView publishTimeView;
    private TextView contentView;
    private TextView roleView;
    private ImageView avatarView;

    private ClubNoticeEntity.ClubNoticeListEntity notice;

    /**
     * 实例化参数
     *
     * @param clubId     俱乐部id
     * @param clubRole   管理员角色（大于0：管理员）
     * @param noticeInfo 公告实体
     * @return 参数Bundle
     */
    public static Bundle newArguments(String clubId, int clubRole, ClubNoticeEntity.ClubNoticeListEntity noticeInfo) {
        // This bundle is later handed unchanged to the edit page, which reads the notice and the
        // club id from it.
        Bundle bundle = new Bundle();
        bundle.putString("club_id", clubId);
        bundle.putInt(EXTRA_CLUB_ROLE, clubRole);
        bundle.putParcelable(EXTRA_NOTICE_ENTITY, noticeInfo);

        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus2.getDefault().register(this);
        notice = getArguments().getParcelable(EXTRA_NOTICE_ENTITY);
    }

    @Override
    public void onDestroy() {
        EventBus2.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 处理公告信息变动
     * @param noticeEvent 事件
     */
    @Subscribe2
    public void onEventMainThread(ClubEvents.ClubNoticeListEvent noticeEvent) {
        // The event's notice replaces the one from the arguments, so later binds use the new one.
        notice = noticeEvent.getNoticeList();
        bindNotice(notice);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_notice_detail_backup, null);
    }

    @Override
    protected void initView(View root, @Nullable Bundle savedInstanceStateful) {
        // 设置标题栏
        getToolbarListener().setTitleText("公告详情");
        // 如果是管理员，则显示编辑按钮可编辑公告
        if (getArguments().getInt(EXTRA_CLUB_ROLE) > 0) {
            // The edit page receives this fragment's own arguments, so it opens with the current
            // notice and the title "编辑公告".
            getToolbarListener().setRightText("编辑");
            getToolbarListener().setRightTextVisibility(View.VISIBLE);
            getToolbarListener().setRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContainerActivity.start(getActivity(), ClubNoticeEditFragment.class, getArguments());
                }
            });
        }
        // 初始化公告视图
        avatarView = findView(getView(), R.id.club_notice_detail_publisher_avatar);
        publisherView = findView(getView(), R.id.club_notice_detail_publisher);
        publishTimeView = findView(getView(), R.id.club_notice_detail_publish_time);
        roleView = findView(getView(), R.id.club_notice_detail_publisher_role);
        contentView = findView(getView(), R.id.club_notice_detail);

        // 更新公告信息显示
        if (notice != null) {
            bindNotice(notice);
        } else {
            // Without a notice nothing is bound, and the views keep their layout defaults.
            switchStatus(10005);
        }
    }

    /**
     * 绑定公告信息显示
     * @param entity 公告实体
     */
    private void bindNotice(final ClubNoticeEntity.ClubNoticeListEntity entity) {
        // Switches to status 10006 on every bind, including an event-driven bind after an empty
        // start.
        switchStatus(10006);

        publisherView.setText(entity.getUserNickname());
        try {
            String timeString = entity.getEditTime();
            // Only all-digit strings are parsed. A formatted value such as the "yyyy-MM-dd" text
            // posted by the edit page clears the time view.
            if (!TextUtils.isEmpty(timeString) && TextUtils.isDigitsOnly(timeString)) {
                long time = Long.valueOf(timeString);
                // 位数少于当前毫秒时间戳时按秒处理
                if (timeString.length() < String.valueOf(System.currentTimeMillis()).length()) {
                    time = time * 1000;
                }
                publishTimeView.setText(TimeFormatter.formatTime(time, true));
            } else {
                publishTimeView.setText(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        contentView.setText(entity.getNoticeContent());

        // 绑定用户信息
        ImageLoader2.displayImage(getActivity(), ImageLoader2.buildImageUrl(entity.getUserPic()), avatarView);
        publisherView.setText(entity.getUserNickname());
        // The role label is the publisher's role, which the notice entity carries.
        int clubRole = entity.getRole();
        // Plain members get no label and the view is hidden. Any other code shows the text from
        // ClubRole.fromCode.
        if (clubRole != ClubRole.Member.getCode()) {
            roleView.setText(ClubRole.fromCode(clubRole).getRole());
            roleView.setVisibility(View.VISIBLE);
        } else {
            roleView.setText(null);
            roleView.setVisibility(View.GONE);
        }
        // 点击头像打开发布者
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar opens a chat with the notice's editing user id.
                ChatNavigator.openUserChat(getActivity(), entity.getEditUserId());
            }
        });
    }

    /**
     * @return true：管理员；false：普通成员
     */
    private boolean isClubAdmin() {
        return getArguments().getInt(EXTRA_CLUB_ROLE) > 0;
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View emptyView = inflater.inflate(R.layout.layout_club_notice_empty, null);
        TextView text = (TextView) emptyView.findViewById(R.id.club_notice_empty);
        // Admins get text inviting them to post the first notice, and members get the short text.
        // The create button's listener is attached in both cases.
        text.setText(isClubAdmin()
                ? "俱乐部还没有公告哦！\n 发布第一条来号令群雄吧！"
                : "俱乐部还没有公告哦");
        // 创建按钮点击打开编辑页
        View createView = emptyView.findViewById(R.id.club_notice_create);
        createView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContainerActivity.start(getActivity(), ClubNoticeEditFragment.class, getArguments());
            }
        });
        return emptyView;
    }
}
