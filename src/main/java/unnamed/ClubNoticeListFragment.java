/*
 * Lists club notices through the paged pull-to-refresh base class. The request parameters get the
 * club id from the arguments, results are parsed as ClubNoticeListRespEntity, and the adapter
 * binds each ClubNoticeEntity row. The title-bar add action opens the edit page in SquareActivity
 * with no arguments. A long press asks for confirmation and then removes the row from the adapter,
 * switching to status 10005 once the list is empty. initView sets status 10001 and starts the
 * first load.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.module.club.ClubNoticeEntity;
import com.nordenex.hepaiandroidnew.module.club.ClubNoticeListRespEntity;
import com.nordenex.hepaiandroidnew.module.club.PullToRefreshPageFragment;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 俱乐部公告列表页面
 */
public class ClubNoticeListFragment extends PullToRefreshPageFragment<BasePresenter, ClubNoticeListRespEntity> {

    @Override
    public void initView(View root, Bundle savedInstanceStateful) {
        super.initView(root, savedInstanceStateful);

        initTitleBar();

        switchStatus(10001);
        loadData();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        getToolbarListener().setTitleText("俱乐部公告");
        getToolbarListener().setRightText("添加");
        getToolbarListener().setRightTextVisibility(View.VISIBLE);
        getToolbarListener().setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 填写公告
                openPage(ClubNoticeEditFragment.class, null);
            }
        });
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        return new ClubNoticeAdapter(getActivity());
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected Class<ClubNoticeListRespEntity> getResultClass() {
        return ClubNoticeListRespEntity.class;
    }

    @Override
    protected void addRequestParams(JSONObject object) throws JSONException {
        // Called when the request is built. The club id comes from this fragment's arguments.
        object.put("club_id", ClubUtils.getClubId(getArguments()));
    }

    @Override
    protected Builder<ClubNoticeListRespEntity> createBuilder() {
        return new Builder<ClubNoticeListRespEntity>()
                .setRequestUrl("")
                .setClss(ClubNoticeListRespEntity.class);
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View emptyView = inflater.inflate(R.layout.layout_club_notice_empty, null);
        TextView text = findView(emptyView, R.id.club_notice_empty);
        Button button = findView(emptyView, R.id.club_notice_create);
        // 设置显示文本
        text.setText("俱乐部还没有公告哦！");
        // 创建按钮，点击暂无操作
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        button.setVisibility(View.VISIBLE);

        return emptyView;
    }

    /**
     * 打开页面
     * @param cls 页面
     * @param args 参数
     */
    private void openPage(Class<?> cls, Bundle args) {
        Intent intent = new Intent(getContext(), SquareActivity.class);
        // The fragment class name and its bundle go into the intent as FRG_NAME and FRG_BUNDLE
        // extras. A null args value puts a null extra.
        intent.putExtra("FRG_NAME", cls.getName());
        intent.putExtra("FRG_BUNDLE", args);
        startActivity(intent);
    }

    /**
     * 俱乐部公告列表适配器
     */
    class ClubNoticeAdapter extends HeaderFooterAdapter2<ClubNoticeEntity> {
        public ClubNoticeAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated against the parent without being attached, so the RecyclerView can
            // attach them itself.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_club_notice, parent, false);
            return new NoticeViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            NoticeViewHolder noticeHolder = (NoticeViewHolder) holder;
            // Position is captured when bound; the delete confirmation looks up the row's current
            // index when confirmed.
            final ClubNoticeEntity notice = getDataList().get(position);
            noticeHolder.titleView.setText(notice.getNoticeTitle());
            noticeHolder.publisherView.setText(notice.getUserNickname());
            noticeHolder.publishTimeView.setText(String.valueOf(notice.getNoticeRefId()));
            noticeHolder.contentView.setText(notice.getNoticeContent());
            noticeHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    confirmDelete(notice, position);
                    // Returning true consumes the long press.
                    return true;
                }
            });
            noticeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        /**
         * 显示确认对话框
         * @param notice 要删除的公告
         * @param position 指定删除的position
         */
        private void confirmDelete(final ClubNoticeEntity notice, final int position) {
            // A new dialog is built for each long press. Dismissing it, including by touching
            // outside, leaves the list unchanged.
            AlertDialogFragment dialog = new AlertDialogFragment("提示", "删除公告");
            final int pos = position;
            // This listener makes no network request. Only the adapter's rows change.
            dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                @Override
                public void onClick(DialogInterface dialog) {
                    // Looks up the notice's current index, since the list may have shifted since
                    // it was bound.
                    int index = getDataList().indexOf(notice);
                    // indexOf returns -1 when the notice is no longer in the list, and then
                    // nothing is removed.
                    if (index >= 0)
                        removeItem(index);
                    // Checked after every confirmation, so removing the last row switches the
                    // page's status.
                    if (getItemCount() == 0)
                        switchStatus(10005);
                }
            });
            dialog.setCanceledOnTouchOutside(true);
            dialog.showDialog(getFragmentManager());
        }

        /**
         * 俱乐部公告ViewHolder
         */
        class NoticeViewHolder extends BaseViewHolder2 {
            private TextView titleView;
            private TextView publisherView;
            private TextView publishTimeView;
            private TextView contentView;

            NoticeViewHolder(View itemView) {
                super(itemView);
                titleView = findView(R.id.club_notice_title);
                publisherView = findView(R.id.club_notice_publisher);
                publishTimeView = findView(R.id.club_notice_publish_time);
                contentView = findView(R.id.club_notice_content);
            }
        }
    }
}
