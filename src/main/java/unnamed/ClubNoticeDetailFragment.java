/*
 * Shows one club notice passed in the arguments and redraws it on ClubNoticeListEvent. initView
 * hides the host activity's toolbar, then shows either the notice or the empty state. showNotice
 * fills the texts and, for roles at or above the Admin code, reveals an edit button. The edit
 * button and the empty view's create button both open ClubNoticeEditFragment with this fragment's
 * own arguments, so the editor sees the same club id, role and notice.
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

public class ClubNoticeDetailFragment extends BaseFragment2 {
    public static final String EXTRA_NOTICE_ENTITY = "extra_club_notice_entity";

    private ClubNoticeEntity.ClubNoticeListEntity notice;
    private static final String  EXTRA_CLUB_ROLE= "extar_club_role";


    /**
     * Builds the bundle both this fragment and ClubNoticeEditFragment read; the club id goes under
     * the literal key club_id.
     */
    public static Bundle newArguments(String clubId, int clubRole, ClubNoticeEntity.ClubNoticeListEntity entity) {
        Bundle args = new Bundle();
        args.putString("club_id", clubId);
        args.putInt(EXTRA_CLUB_ROLE, clubRole);
        args.putParcelable(EXTRA_NOTICE_ENTITY, entity);
        return args;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus2.getDefault().register(this);
        // Null when the bundle holds no notice, which initView turns into status 10005.
        notice = getArguments().getParcelable(EXTRA_NOTICE_ENTITY);
    }

    @Override
    public void onDestroy() {
        EventBus2.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 收到公告更新的通知后刷新显示
     */
    @Subscribe2
    public void onEventMainThread(ClubEvents.ClubNoticeListEvent event) {
        // The event's notice replaces the field only; the arguments keep the original, which is
        // what the edit button passes on.
        notice = event.getNoticeList();
        showNotice(notice);
    }

    private TextView clubNameView,createTimeView,noticeContentView;
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_club_notice_detail, null);
        return view;
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
        // This screen relies on the back and edit buttons in its own layout instead of the
        // activity toolbar.
        getActivity().findViewById(R.id.rel_main_toolbar).setVisibility(View.GONE);
        clubNameView = (TextView) findView(getView(), R.id.club_notice_detail_club_name);
        createTimeView = (TextView) findView(getView(), R.id.club_notice_detail_create_Time);
        noticeContentView = (TextView) findView(getView(), R.id.club_notice_detail);

        if (notice == null) {
            switchStatus(10005);
        } else {
            showNotice(notice);
        }
    }

    private void showNotice(ClubNoticeEntity.ClubNoticeListEntity notice) {
        // 隐藏空提示界面
        switchStatus(10006);
        noticeContentView.setText(notice.getNoticeContent());
        String clubName = notice.getClubName();
        if (!TextUtils.isEmpty(clubName)) {
            // The suffix is added only when a club name is present; otherwise the view keeps its
            // layout text.
            clubNameView.setText(clubName.concat("宣"));
        }
        createTimeView.setText(notice.getEditTime());

        // 返回
        findView(getView(), R.id.club_notice_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // 编辑
        if (getArguments().getInt(EXTRA_CLUB_ROLE) >= ClubRole.Admin.getCode()) {
            ImageView view = (ImageView) findView(getView(), R.id.club_notice_edit);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContainerActivity.start(getActivity(), ClubNoticeEditFragment.class, getArguments());
                }
            });
        }
    }

    /**
     * Any positive role counts for the hint; 0, which getInt also returns for a missing key, gives
     * the short hint.
     */
    private boolean hasClubRole() {
        return getArguments().getInt(EXTRA_CLUB_ROLE) > 0;
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View emptyView = inflater.inflate(R.layout.layout_club_notice_empty, null);
        TextView emptyHint = (TextView) emptyView.findViewById(R.id.club_notice_empty);
        emptyHint.setText(hasClubRole()?"俱乐部还没有公告哦！\n 发布第一条来号令群雄吧！":"俱乐部还没有公告哦");

        // The create button is wired whatever the role; only the hint text depends on it.
        emptyView.findViewById(R.id.club_notice_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContainerActivity.start(getActivity(), ClubNoticeEditFragment.class, getArguments());
            }
        });

        return emptyView;
    }
}
