/*
 * Shows a club's group chats in a pull-to-refresh list and lets the user create, open or join
 * them. loadClubGroups fetches the club's group data, stores it in clubInfo, and flattens it into
 * one adapter list: a header entity comes before the joined groups and another before the other
 * groups, and every row is tagged through its flag. The toolbar create button, the unread badges
 * and the join dialogs all read that stored response, so each of these actions depends on a first
 * successful load. Creating or joining a group reloads the list. A pull-down refresh and a
 * FilterBuilder event whose isSorted() is true also reload it.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.module.club.ClubGroupRespEntity;
import com.nordenex.hepaiandroidnew.module.club.ClubRole;
import com.nordenex.imsdk.entity.HepConversationType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubGroupFragment extends BasePullListFragment {

    /**
     * Flag value 1 marks rows for groups the user has joined. Other-group rows get this value
     * shifted left once, which is 2, and GroupHolder.bind tells the two kinds apart by comparing
     * the flag against 1.
     */
    private static final int TYPE_FLAG_UNUSED = 1;
    private static final int TYPE_JOINED_HEADER = 1 << 1;
    /**
     * Flags 4 and 8 are the only values getItemType maps to a category row, and CategoryHolder
     * picks its title by testing for 4.
     */
    private static final int TYPE_MY_GROUPS_HEADER = 1 << 2;
    private static final int TYPE_OTHER_GROUPS_HEADER = 1 << 3;

    /**
     * Holds the latest successful list response. It is null until the first load succeeds, and it
     * is read only by handlers that are wired up after that load.
     */
    private ClubInfoResp clubInfo;
    /**
     * Set while a create request is in flight, so repeated confirms send a single request. Both
     * the success and the error callback clear it.
     */
    private boolean creatingGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so FilterBuilder events reach this
        // fragment for its whole created lifetime.
        EventBus2.getDefault().register(this);
    }

    @Subscribe2
    public void onEventMainThread(FilterBuilder event) {
        if (event.isSorted()) {
            loadClubGroups();
        }
    }

    @Override
    public void onDestroy() {
        EventBus2.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView(View root, Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);

        getToolbarListener().setTitleText("俱乐部群聊");

        // Puts the screen into status 10001 before the first request. The success callback later
        // moves it to 10005 or 10006.
        switchStatus(10001);
        loadClubGroups();
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        return new GroupListAdapter(getActivity());
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected PullToRefreshLayout.RefreshListener createRefreshListener() {
        return new PullToRefreshLayout.RefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                loadClubGroups();
            }

            // Left empty because the whole list comes back in one request, so a refresh is the
            // only way to reload.
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        };
    }

    /**
     * Requests the group lists for the current club and rebuilds the adapter contents from
     * scratch. With two joined groups and no others, dataList becomes [header 4, joined A, joined
     * B]. When both lists are empty or null, the status becomes 10005 and the adapter keeps its
     * old rows. Error codes and JSON failures change neither the status nor the list.
     */
    private void loadClubGroups() {
        JSONObject params = new JSONObject();
        try {
            params.put("club_id", getClubId());

            sendGetRequest(ApiConfig.ApiUrls.CLUB_GROUP_LIST, params, new ApiCallback<ClubInfoResp>(ClubInfoResp.class) {

                @Override
                public boolean onSuccess(ClubInfoResp data) {
                    // A null body switches to 10005 before clubInfo is replaced, so the previous
                    // response stays in use.
                    if (data == null) {
                        switchStatus(10005);
                        return false;
                    }

                    //  创建群聊按钮设置
                    clubInfo = data;
                    // Runs again on every load, so the button's visibility follows the latest
                    // role.
                    setupCreateButton();

                    final List<ClubGroupRespEntity> myGroups = data.getListIn();
                    final List<ClubGroupRespEntity> otherGroups = data.getListOther();
                    final List<ClubGroupRespEntity> dataList = new ArrayList<>();

                    // A section and its header are added only when that section's list has items,
                    // so an empty section leaves no header behind.
                    if (myGroups != null && !myGroups.isEmpty()) {
                        dataList.add(newHeaderEntity(TYPE_MY_GROUPS_HEADER));
                        for (ClubGroupRespEntity e : myGroups) {
                            e.setFlag(TYPE_FLAG_UNUSED);
                            // Unread counts are looked up through MessageSender for each group id
                            // rather than taken from the response.
                            e.setUnreadCount(MessageSender.getInstance().getUnreadCount(HepConversationType.GROUP, e.getGroupId()));
                        }
                        dataList.addAll(myGroups);
                    }

                    if (otherGroups != null && !otherGroups.isEmpty()) {
                        dataList.add(newHeaderEntity(TYPE_OTHER_GROUPS_HEADER));
                        for (ClubGroupRespEntity e : otherGroups) {
                            e.setFlag(TYPE_FLAG_UNUSED << 1);
                        }
                        dataList.addAll(otherGroups);
                    }

                    if (dataList.isEmpty()) {
                        switchStatus(10005);
                    } else {
                        switchStatus(10006);

                        // Replaces the adapter's list in place and redraws everything, because the
                        // set of rows and headers can change between loads.
                        final GroupListAdapter adapter = (GroupListAdapter) getCurrentAdapter();
                        adapter.getDataList().clear();
                        adapter.getDataList().addAll(dataList);
                        adapter.notifyDataSetChanged();
                        setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
                    }
                    return false;
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    return false;
                }
            });
        } catch (JSONException ignore) {
            ignore.printStackTrace();
        }
    }

    private String getClubId() {
        return ClubUtils.getClubId(getArguments());
    }

    private void setupCreateButton() {
        getToolbarListener().setRightText("创建");
        // The button is shown only when role equals the Admin code and is hidden otherwise. The
        // click listener is still attached in both cases.
        getToolbarListener().setRightTextVisibility(clubInfo.getRole() == ClubRole.Admin.getCode() ? View.VISIBLE : View.GONE);

        getToolbarListener().setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCreateButtonClick();
            }
        });
    }

    /**
     * Compares the stored count with the cap. With curCount 2 and sum 3 it asks for confirmation;
     * with curCount 3 and sum 3 it opens the upgrade prompt instead.
     */
    private void onCreateButtonClick() {
        if (clubInfo.getCurCount() < clubInfo.getSum()) {
            AlertDialogFragment dialog = new AlertDialogFragment("提示", "是否创建群聊");
            dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {

                @Override
                public void onClick(DialogInterface dialog) {
                    requestCreateGroup();
                }
            });
            dialog.setShowCancel(true);
            dialog.show(getFragmentManager());
        } else {
            showUpgradeDialog();
        }
    }

    /**
     * Posts the club id to create a group. On success it raises the stored count by one, so a
     * quick second tap sees the new total, and then reloads, which replaces clubInfo with the
     * server's values.
     */
    private void requestCreateGroup() {
        if (creatingGroup) {
            return;
        }
        creatingGroup = true;

        JSONObject params = new JSONObject();
        try {
            params.put("club_id", getClubId());
            sendPostRequest(ApiConfig.ApiUrls.CREATE_CLUB_GROUP, params, new ApiCallback<BaseResponse2>(BaseResponse2.class) {

                @Override
                public boolean onSuccess(BaseResponse2 data) {
                    creatingGroup = false;
                    clubInfo.setCurCount(clubInfo.getCurCount() + 1);
                    loadClubGroups();

                    return false;
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    creatingGroup = false;
                    return false;
                }
            });
        } catch (JSONException ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Puts the cap taken from sum into the message. The confirm button opens the club's growth
     * page from growUrl and then closes the dialog itself.
     */
    private AlertDialogFragment showUpgradeDialog() {
        final String hint = String.format(Locale.getDefault(), "当前最多创建%d个群聊，升级俱乐部可以创建更多群聊", clubInfo.getSum());
        final AlertDialogFragment dialog = new AlertDialogFragment("提示", hint);
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface) {
                InterestClubWebFragment.start(getContext(), 0, getClubId(), clubInfo.getGrowUrl());
                dialog.dismissAllowingStateLoss();
            }
        });
        dialog.setShowCancel(true);
        dialog.setConfirmText("查看俱乐部成长");
        dialog.show(getFragmentManager());
        return dialog;
    }

    /**
     * Header rows are blank entities whose only set field is the flag, which is all that
     * getItemType and CategoryHolder read.
     */
    private ClubGroupRespEntity newHeaderEntity(int typeHeader) {
        final ClubGroupRespEntity e = new ClubGroupRespEntity();
        e.setFlag(typeHeader);
        return e;
    }

    /**
     * Uses two view types, 1 for section headers and 0 for group rows, and chooses between them
     * from each item's flag.
     */
    class GroupListAdapter extends HeaderFooterAdapter2<ClubGroupRespEntity> {

        private static final int TYPE_CATEGORY = 1;

        public GroupListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemType(int position) {
            final ClubGroupRespEntity entity = getItem(position);
            final int type = entity.getFlag();
            if (type == TYPE_MY_GROUPS_HEADER
                    || type == TYPE_OTHER_GROUPS_HEADER) {
                return TYPE_CATEGORY;
            }
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_CATEGORY) {
                return new CategoryHolder(LayoutInflater.from(getContext())
                        .inflate(R.layout.item_club_category, parent, false));
            } else {
                return new GroupHolder(LayoutInflater.from(getActivity())
                        .inflate(R.layout.item_club_group_list, parent, false));
            }
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            ClubGroupRespEntity data = getDataList().get(position);
            // Repeats the type test from onCreateItemViewHolder, so the cast matches the holder
            // class created for that type.
            if (getItemType(position) == TYPE_CATEGORY) {
                ((CategoryHolder) holder).bind(data);
            } else {
                ((GroupHolder) holder).bind(data);
            }
        }

        class CategoryHolder extends BaseViewHolder2 {

            /**
             * The field initializer runs after super(itemView) returns, so findView already has
             * the item view to search.
             */
            private TextView titleView = (TextView) findView(android.R.id.text1);

            CategoryHolder(View itemView) {
                super(itemView);
            }

            void bind(ClubGroupRespEntity entity) {
                titleView.setText(entity.getFlag() == TYPE_MY_GROUPS_HEADER ? "我已加入的群" : "其他群聊");
            }
        }

        class GroupHolder extends BaseViewHolder2 {

            private ImageView avatarView;
            private TextView nameView;
            private TextView memberCountView;

            GroupHolder(View itemView) {
                super(itemView);
                avatarView = (ImageView) findView(android.R.id.icon);
                nameView = (TextView) findView(R.id.club_group_name);
                memberCountView = (TextView) findView(R.id.club_group_member_count);
            }

            /**
             * Every branch sets size, style, visibility, text and click listener, because a
             * recycled holder keeps whatever the previous row set.
             */
            void bind(final ClubGroupRespEntity entity) {

                final String iconUrl = ApiConfig.ApiUrls.GROUP_AVATAR + entity.getGroupId();
                ImageLoader2.with(getContext())
                        .load(iconUrl)
                        .placeholder(R.mipmap.pic_xiaoxi_crowd)
                        .into(avatarView);

                nameView.setText(entity.getGroupName());

                final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) memberCountView.getLayoutParams();
                // Joined rows show a 16dp red unread dot that is hidden when the count is zero.
                // Other rows show grey member-count text sized to its content.
                if (entity.getFlag() == TYPE_FLAG_UNUSED) {
                    //  类型属于我已加入的群
                    lp.width = DensityUtil.dp2px(getContext(), 16);
                    lp.height = DensityUtil.dp2px(getContext(), 16);

                    setCountStyle(9, "#ffffff", com.obrania.R.drawable.pic_point_red);
                    final int num = entity.getUnreadCount();
                    memberCountView.setVisibility(num != 0 ? View.VISIBLE : View.GONE);
                    memberCountView.setText(String.valueOf(num));

                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears the badge locally before opening the chat, so the row reads
                            // as read without a reload.
                            entity.setUnreadCount(0);
                            memberCountView.setText(null);
                            memberCountView.setVisibility(View.GONE);

                            IMManager.getInstance().startGroupChat(getContext(), entity.getGroupId(), entity.getGroupName());
                        }
                    });
                } else {
                    //  类型为其他群聊
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                    // A background resource of 0 removes the red dot that an earlier joined-row
                    // binding may have left on this view.
                    setCountStyle(12, "#c3c3c3", 0);
                    //  人数为 -1 表示群人数已满
                    memberCountView.setVisibility(View.VISIBLE);
                    final int num = entity.getMemberCount();
                    memberCountView.setText(num == -1 ? "人数已满" :
                            String.format(Locale.getDefault(), "%s人", num));
                    // A member count of -1 opens a notice instead of the join flow, matching the
                    // "full" label set above.
                    if (num == -1) {
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showMaxedDialog();
                            }
                        });
                    } else {
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmJoin(entity);
                            }
                        });
                    }
                }
            }

            /**
             * Only the cancel button is shown, since there is nothing to confirm.
             */
            private AlertDialogFragment showMaxedDialog() {
                AlertDialogFragment dialog = new AlertDialogFragment("提示", "该群人数已满，请加入别的群吧");
                dialog.setShowCancel(true);
                dialog.setConfirmVisibility(View.GONE);
                dialog.show(getFragmentManager());
                return dialog;
            }

            /**
             * Joins at once when the stored response lists no joined groups. Otherwise it asks
             * first, because the dialog text warns that joining means leaving the old group and no
             * longer receiving its messages.
             */
            private void confirmJoin(final ClubGroupRespEntity entity) {
                if (clubInfo.getListIn() == null || clubInfo.getListIn().isEmpty()) {
                    joinGroup(entity);
                } else {
                    AlertDialogFragment dialog = new AlertDialogFragment("提示",
                            String.format(Locale.getDefault(), "是否退出旧群加入%s?\n退出后将无法再接收旧群消息", entity.getGroupName()));
                    dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog) {
                            joinGroup(entity);
                        }
                    });
                    dialog.setShowCancel(true);
                    dialog.setConfirmText("加入");
                    dialog.show(getFragmentManager());
                }
            }

            /**
             * Posts the club and group ids. Success shows a toast and reloads both lists; an error
             * code changes nothing.
             */
            private void joinGroup(ClubGroupRespEntity entity) {
                JSONObject params = new JSONObject();
                try {
                    params.put("club_id", getClubId());
                    params.put("group_id", entity.getGroupId());

                    sendPostRequest(ApiConfig.ApiUrls.JOIN_CLUB_GROUP, params, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                        @Override
                        public boolean onSuccess(BaseResponse2 data) {
                            //  加入新群成功，重新刷新数据
                            ToastUtils2.showMessage("成功加入新群");
                            loadClubGroups();
                            return false;
                        }

                        @Override
                        public boolean onErrorCode(int errorCode) {
                            return false;
                        }
                    });
                } catch (JSONException ignore) {
                    ignore.printStackTrace();
                }
            }

            /**
             * size is in sp, and color is a string for Color.parseColor, which throws
             * IllegalArgumentException when it cannot parse the value.
             */
            private void setCountStyle(int size, String color, int resBgId) {
                memberCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                memberCountView.setTextColor(Color.parseColor(color));
                memberCountView.setBackgroundResource(resBgId);
            }
        }
    }
}
