/*
 * Loads a club's management settings from the server, shows them as rows of labelled buttons and
 * two avatar lists, and writes changes back. onCreate subscribes to the event bus. initView finds
 * the views, sets up the two horizontal adapters and requests MANAGE_INFO. bindClubInfo then fills
 * the rows, reveals sections by role and only then attaches the one shared click listener, which
 * sends each tap to a dialog, a settings post or another screen. Setting changes go through
 * postClubSettings with a ClubSettingsUpdate, and the nested permission classes convert between
 * the server's integers and the option labels. Bus events prune or extend the member lists, and
 * activity results update the join way or close the screen after a transfer.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.module.club.ClubJoinWay;
import com.nordenex.hepaiandroidnew.module.club.ClubJoinWayList;
import com.nordenex.hepaiandroidnew.module.club.ClubMemberConfig;
import com.nordenex.hepaiandroidnew.module.club.ClubMemberRespEntity;
import com.nordenex.hepaiandroidnew.module.club.ClubRole;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.nordenex.hepaiandroidnew.ui.widgets.CircleImageView;
import com.nordenex.hepaiandroidnew.ui.widgets.IconTextArrowButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubManageFragment extends BaseFragment2 {
    /**
     * Request code that openContainer uses for every screen it opens, including the manager
     * screen, not only the join-way screen. Any RESULT_OK with data under this code goes through
     * the join-way branch of onActivityResult.
     */
    private static final int REQUEST_JOIN_WAY = 351;
    /**
     * Request code for the transfer member picker; a RESULT_OK under this code makes
     * onActivityResult finish the host activity.
     */
    private static final int REQUEST_TRANSFER = 143;
    private IconTextArrowButton infoButton;
    private IconTextArrowButton joinWayButton;
    private IconTextArrowButton activityPermissionButton;
    private IconTextArrowButton livePermissionButton;
    private IconTextArrowButton fundButton;
    private LinearLayout managerLayout;
    private LinearLayout privateLayout;
    private CheckBox privateCheckBox;
    private LinearLayout fundLayout;
    private TextView normalQuestionText;
    private LinearLayout transferLayout;
    private IconTextArrowButton transferButton;
    private LinearLayout memberTitleLayout;
    private IconTextArrowButton memberTitleButton;
    private Button disbandButton;

    private MemberAdapter managerAdapter;
    private MemberAdapter memberAdapter;

    /**
     * Server snapshot of the club's settings, null until MANAGE_INFO succeeds. The click handlers
     * and onActivityResult read it without a null check, so listeners are attached only in
     * bindClubInfo, after it is set. Privacy and join way are also updated locally here after
     * successful edits.
     */
    private ClubDetail clubInfo;

    /**
     * One listener shared by every clickable row, dispatching on view id. A new row needs both a
     * case here and a setOnClickListener call in bindClickListeners. Ids without a case are
     * ignored.
     */
    private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.club_manage_info:
                    openClubInfo();
                    break;
                case R.id.club_manage_join_way:
                    openJoinWay();
                    break;
                // The manager and member row layouts open the same screens as tapping an avatar in
                // a MemberAdapter built with manageMode false and true respectively.
                case R.id.club_manage_manager_rcv_layout:
                    openContainer(ClubManagerFragment.class, ClubManagerFragment.newArguments(getClubId(), clubInfo.getRole(),
                            true));
                    break;
                case R.id.club_manage_member_rcv_layout:
                    ClubMemberConfig config = new ClubMemberConfig();
                    config.setClubId(getClubId()).setRole(clubInfo.getRole()).setMemberManage(true);
                    ContainerActivity.start(getActivity(), ClubMemberListFragment.class, ClubMemberListFragment.newArguments
                            (config));
                    break;
                case R.id.club_manage_member_title:
                    ContainerActivity.start(getActivity(), ClubLevelTemplateFragment.class, ClubUtils.newArguments
                            (getClubId()));
                    break;
                case R.id.club_manage_live_permission:
                    onLivePermissionClick();
                    break;
                case R.id.club_manage_activity_permission:
                    onActivityPermissionClick();
                    break;
                case R.id.club_manage_fund:
                    onFundClick();
                    break;
                // Passes the privacy state stored in clubInfo, not the box's already toggled
                // checked state; onPrivateToggle relies on this to know which direction the user
                // is switching.
                case R.id.club_manage_private:
                    onPrivateToggle(isPrivate());
                    break;
                case R.id.club_manage_data:
                    openClubData();
                    break;
                case R.id.club_manage_transfer:
                    onTransferClick();
                    break;
                case R.id.club_manage_normal_question:
                    ContainerActivity.startWebPage(getActivity(), "常见问题", clubInfo.getCommonProblemsUrl());
                    break;
                case R.id.club_manage_disband:
                    onDisbandClick();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Events can arrive before initView has built the adapters, which is why each handler
        // checks them for null; the matching unregister is in onDestroy.
        EventBus2.getDefault().register(this);
    }

    /**
     * Removes at most one entry, and only from the manager list: the first whose user id equals
     * the event's name string. For example, name "42" drops the manager with user id "42". A blank
     * name is ignored.
     */
    @Subscribe2
    public void onEventMainThread(ClubEvents.ClubNameEvent event) {
        if (managerAdapter == null || TextUtils.isEmpty(event.getName())) {
            return;
        }

        List<ClubMemberRespEntity> dataList = managerAdapter.getDataList();
        int pos = -1;
        for (int i = 0; i < dataList.size(); i++) {
            ClubMemberRespEntity member = dataList.get(i);
            if (event.getName().equals(member.getUserId())) {
                pos = i;
                break;
            }
        }

        if (pos != -1) {
            managerAdapter.removeItem(pos);
            managerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The title string is a comma-separated list of user ids. Matching users are dropped from both
     * the manager and member lists, each list only if its adapter exists.
     */
    @Subscribe2
    public void onEventMainThread(ClubEvents.ClubTitleEvent event) {
        String titles = event.getTitle();
        if (TextUtils.isEmpty(titles)) {
            return;
        }
        if (managerAdapter != null) {
            List<ClubMemberRespEntity> dataList = managerAdapter.getDataList();
            removeMembers(titles, dataList);
            managerAdapter.notifyDataSetChanged();
        }
        if (memberAdapter != null) {
            List<ClubMemberRespEntity> dataList = memberAdapter.getDataList();
            removeMembers(titles, dataList);
            memberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * For each id in the list, removes only the first entry with that user id and then moves to
     * the next id; the iterator keeps removal legal during traversal. Ids are not trimmed, so "7,
     * 9" removes user "7" but looks for " 9". A repeated id such as "7,7" removes up to two
     * entries for user 7.
     */
    private void removeMembers(String titles, List<ClubMemberRespEntity> list) {
        String[] splits = titles.split(",");
        for (String userId : splits) {
            Iterator<ClubMemberRespEntity> iterator = list.iterator();
            while (iterator.hasNext()) {
                ClubMemberRespEntity entity = iterator.next();
                if (userId.equals(entity.getUserId())) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Appends the event's member to the manager list unless List.contains finds an equal one, so
     * duplicates are judged by ClubMemberRespEntity.equals. The member list is not touched.
     */
    @Subscribe2
    public void onEventMainThread(ClubEvents.ClubMemberEvent event) {
        if (managerAdapter == null || event.getMember() == null) {
            return;
        }
        List<ClubMemberRespEntity> list = managerAdapter.getDataList();
        if (!list.contains(event.getMember())) {
            list.add(event.getMember());
            managerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        EventBus2.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_manage, null);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        getToolbarListener().setTitle("管理");

        infoButton = (IconTextArrowButton) findView(getView(), R.id.club_manage_info);
        joinWayButton = (IconTextArrowButton) findView(getView(), R.id.club_manage_join_way);
        activityPermissionButton = (IconTextArrowButton) findView(getView(), R.id.club_manage_activity_permission);
        livePermissionButton = (IconTextArrowButton) findView(getView(), R.id.club_manage_live_permission);
        fundButton = (IconTextArrowButton) findView(getView(), R.id.club_manage_fund);
        managerLayout = (LinearLayout) findView(getView(), R.id.club_manage_manager_layout);
        RecyclerView managerRecyclerView = (RecyclerView) findView(getView(), R.id.club_manage_manager_rcv);
        RecyclerView memberRecyclerView = (RecyclerView) findView(getView(), R.id.club_manage_member_rcv);
        fundLayout = (LinearLayout) findView(getView(), R.id.club_manage_fund_layout);
        privateLayout = (LinearLayout) findView(getView(), R.id.club_manage_private_layout);
        privateCheckBox = (CheckBox) findView(getView(), R.id.club_manage_private);
        normalQuestionText = (TextView) findView(getView(), R.id.club_manage_normal_question);
        transferLayout = (LinearLayout) findView(getView(), R.id.club_manage_transfer_layout);
        transferButton = (IconTextArrowButton) findView(getView(), R.id.club_manage_transfer);
        memberTitleLayout = (LinearLayout) findView(getView(), R.id.club_manage_member_title_layout);
        memberTitleButton = (IconTextArrowButton) findView(getView(), R.id.club_manage_member_title);
        disbandButton = (Button) findView(getView(), R.id.club_manage_disband);

        // A LayoutManager can be attached to only one RecyclerView, so each list gets its own;
        // both scroll horizontally as a row of avatars.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        managerRecyclerView.setLayoutManager(linearLayoutManager);
        // false makes avatar taps open the manager screen; the member adapter below passes true so
        // taps open the member list.
        managerAdapter = new MemberAdapter(getActivity(), false);
        managerRecyclerView.setAdapter(managerAdapter);

        LinearLayoutManager memberLayoutManager = new LinearLayoutManager(getActivity());
        memberLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        memberRecyclerView.setLayoutManager(memberLayoutManager);
        memberAdapter = new MemberAdapter(getActivity(), true);
        memberRecyclerView.setAdapter(memberAdapter);

        // The request is sent last, so every view and adapter exists by the time bindClubInfo runs
        // from its callback.
        loadClubInfo();
    }

    /**
     * Requests MANAGE_INFO for this club. switchStatus is called with one code before sending and
     * with a second code on both success and error, so the second state is reached whatever the
     * outcome. A JSONException while building the body skips the request and leaves the first
     * status in place.
     */
    private void loadClubInfo() {
        switchStatus(10001);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("club_id", getClubId());
            sendGetRequest(ApiUrls.Club.MANAGE_INFO, jsonObject, new ApiCallback<ClubDetail>(ClubDetail.class) {
                @Override
                public boolean onSuccess(ClubDetail entity) {
                    switchStatus(10006);

                    // clubInfo is assigned even when the entity is null. Binding happens only for
                    // a non-null entity while the activity is alive, so an empty load leaves every
                    // row without a click listener.
                    clubInfo = entity;
                    if (entity != null && ObjectUtils.isActivityAlive(getActivity())) {
                        bindClubInfo();
                    }
                    return false;
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    switchStatus(10006);
                    return false;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills every row's sub-text from clubInfo, appends the two member lists, reveals sections by
     * role and attaches listeners last. The casts require getManageList and getMemberList to
     * return ArrayList instances.
     */
    private void bindClubInfo() {
        infoButton.setSubTextOnly(clubInfo.getAuditStatus());
        // ClubJoinWay.fromCode turns the stored join-way code into a ClubJoinWay, and that value's
        // label becomes the row's sub-text.
        joinWayButton.setSubTextOnly(ClubJoinWay.fromCode(clubInfo.getJoinWay()).getJoinWay());
        livePermissionButton.setSubTextOnly(LivePermission.toLabel(clubInfo.getLivePermissions()));
        activityPermissionButton.setSubTextOnly(ActivityPermission.toLabel(clubInfo.getActivityPermissions()));
        fundButton.setSubTextOnly(FundPermission.toLabel(clubInfo.getFundManagement()));
        managerAdapter.addAll((ArrayList<ClubMemberRespEntity>) clubInfo.getManageList());
        memberAdapter.addAll((ArrayList<ClubMemberRespEntity>) clubInfo.getMemberList());
        privateCheckBox.setChecked(isPrivate());

        // Visibility is only raised here. Any role code at or above Admin shows the manager,
        // title, private and question sections. Only exactly Admin also shows fund, transfer and
        // disband. Lower roles keep the layout's default visibility.
        int role = clubInfo.getRole();
        if (role >= ClubRole.Admin.getCode()) {
            managerLayout.setVisibility(View.VISIBLE);
            memberTitleLayout.setVisibility(View.VISIBLE);
            privateLayout.setVisibility(View.VISIBLE);
            normalQuestionText.setVisibility(View.VISIBLE);
            if (role == ClubRole.Admin.getCode()) {
                fundLayout.setVisibility(View.VISIBLE);
                transferLayout.setVisibility(View.VISIBLE);
                disbandButton.setVisibility(View.VISIBLE);
            }
        }

        bindClickListeners();
    }

    /**
     * Only the value 1 counts as private; 0 or any other value counts as not private.
     */
    private boolean isPrivate() {
        return clubInfo.getIsSecret() == 1;
    }

    private void setPrivate(boolean isChecked) {
        clubInfo.setIsSecret(isChecked ? 1: 0);
    }

    private void bindClickListeners() {
        infoButton.setOnClickListener(toolbarClickListener);
        joinWayButton.setOnClickListener(toolbarClickListener);
        activityPermissionButton.setOnClickListener(toolbarClickListener);
        livePermissionButton.setOnClickListener(toolbarClickListener);
        fundButton.setOnClickListener(toolbarClickListener);
        privateCheckBox.setOnClickListener(toolbarClickListener);
        normalQuestionText.setOnClickListener(toolbarClickListener);
        transferButton.setOnClickListener(toolbarClickListener);
        disbandButton.setOnClickListener(toolbarClickListener);
        memberTitleButton.setOnClickListener(toolbarClickListener);
        findView(getView(), R.id.club_manage_data).setOnClickListener(toolbarClickListener);
        findView(getView(), R.id.club_manage_manager_rcv_layout).setOnClickListener(toolbarClickListener);
        findView(getView(), R.id.club_manage_member_rcv_layout).setOnClickListener(toolbarClickListener);
    }

    /**
     * isChecked is the stored state before the tap. Turning privacy on (stored false) needs
     * confirmation: confirm sends is_secret 1, and cancel puts the box back to unchecked. Turning
     * it off sends is_secret 0 at once, with no dialog.
     */
    private void onPrivateToggle(final boolean isChecked) {
        if (!isChecked) {
            showConfirmDialog("开启后，俱乐部不会被搜索到，也不会展示在发现页", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updatePrivate(true);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    privateCheckBox.setChecked(isChecked);
                }
            });
        } else {
            updatePrivate(false);
        }
    }

    /**
     * The box and the model commit to isChecked only after the server accepts. On error the box is
     * reset from clubInfo, so a failed request leaves the previous setting showing.
     */
    private void updatePrivate(final boolean isChecked) {
        ClubSettingsUpdate settingsUpdate = new ClubSettingsUpdate();
        settingsUpdate.secret = isChecked ? 1 : 0;
        postClubSettings(settingsUpdate, new ApiCallback<Void>(Void.class) {
            @Override
            public boolean onSuccess(Void entity) {
                privateCheckBox.setChecked(isChecked);
                setPrivate(isChecked);
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                privateCheckBox.setChecked(isPrivate());
                return false;
            }
        });
    }

    /**
     * Each field of ClubSettingsUpdate left at -1 is omitted from the request. A single call
     * therefore changes only the settings the caller set, for example secret = 1 alone sends
     * club_id and is_secret. The success toast is shown here. Errors skip the toast but are passed
     * on to the caller's callback.
     */
    private void postClubSettings(ClubSettingsUpdate settingsUpdate, final ApiCallback<Void> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Reads the id straight from the fragment arguments, the same source getClubId() uses.
            jsonObject.put("club_id", ClubUtils.getClubId(getArguments()));
            if (settingsUpdate.secret != -1) {
                jsonObject.put("is_secret", settingsUpdate.secret);
            }
            if (settingsUpdate.livePermission != -1) {
                jsonObject.put("live_permissions", settingsUpdate.livePermission);
            }
            if (settingsUpdate.activityPermission != -1) {
                jsonObject.put("activity_permissions", settingsUpdate.activityPermission);
            }
            if (settingsUpdate.fundPermission != -1) {
                jsonObject.put("fund_management", settingsUpdate.fundPermission);
            }
            sendPostRequest(ApiUrls.Club.UPDATE_SETTINGS, jsonObject, new ApiCallback<Void>(Void.class) {
                @Override
                public boolean onSuccess(Void entity) {
                    ToastUtils2.showMessage("设置成功");
                    if (callback != null) {
                        callback.onSuccess(entity);
                    }
                    return false;
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    if (callback != null) {
                        callback.onErrorCode(errorCode);
                    }
                    return false;
                }
            });
        } catch (JSONException e) {
            // If building the JSON fails, nothing is sent, so neither the toast nor the caller's
            // callback runs.
            e.printStackTrace();
        }
    }

    /**
     * Adapts two optional View listeners into dialog button handlers, calling them with a null
     * view; a null listener leaves that button only dismissing the dialog. The dialog is shown
     * through the child fragment manager.
     */
    private AlertDialogFragment showConfirmDialog(String message, final View.OnClickListener positiveListener, final View.OnClickListener negativeListener) {
        AlertDialogFragment alertDialog = new AlertDialogFragment("提示", message);
        alertDialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface) {
                if (positiveListener != null) {
                    positiveListener.onClick(null);
                }
            }
        });
        alertDialog.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface) {
                if (negativeListener != null) {
                    negativeListener.onClick(null);
                }
            }
        });
        alertDialog.setAutoDismiss(true);
        alertDialog.show(getChildFragmentManager());
        return alertDialog;
    }

    /**
     * Calls DISBAND_CHECK first and shows its message. On confirm, status 1 disbands at once
     * through disbandClub; any other status opens ClubDisbandFragment with the club id under
     * "CLUB_ID". Errors and null results show nothing.
     */
    private void onDisbandClick() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("club_id", getClubId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.postRequest(ApiUrls.Club.DISBAND_CHECK, jsonObject, new ApiCallback<StatusMsgResult>(StatusMsgResult.class) {
            @Override
            public boolean onSuccess(final StatusMsgResult result) {
                // The response can arrive after the fragment is detached; then getActivity() is
                // null and no dialog is shown.
                if (getActivity() == null || result == null) {
                    return false;
                }

                showMessageDialog(result.getMsg(), "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (result.getStatus() == 1) {
                            disbandClub();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("CLUB_ID", getClubId());
                            ContainerActivity.start(getContext(), ClubDisbandFragment.class, bundle);
                        }
                    }
                });
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }

    /**
     * Posts DISBAND. On a non-null response while attached, it posts a ClubChangeEvent for this
     * club with value 1 and a ClubCountEvent(1) to bus subscribers, shows the server message and
     * finishes the host activity.
     */
    private void disbandClub() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("club_id", getClubId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.postRequest(ApiUrls.Club.DISBAND, jsonObject, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 response) {
                if (getActivity() == null || response == null) {
                    return false;
                }

                EventBus2.getDefault().post(new ClubChangeEvent(ClubUtils.getClubId(getArguments()), 1));
                EventBus2.getDefault().post(new ClubEvents.ClubCountEvent(1));
                ToastUtils3.show(response.getMsg());
                getActivity().finish();
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }

    /**
     * Single-button counterpart of showConfirmDialog with custom confirm text. It is shown through
     * getFragmentManager(), the manager this fragment belongs to, rather than the child manager.
     */
    private AlertDialogFragment showMessageDialog(String message, String confirmText,
                                                  final View.OnClickListener listener) {
        AlertDialogFragment alertDialog = new AlertDialogFragment("提示", message);
        alertDialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onClick(null);
                }
            }
        });
        alertDialog.setConfirmText(confirmText);
        alertDialog.setAutoDismiss(true);
        alertDialog.show(getFragmentManager());
        return alertDialog;
    }

    /**
     * The role comes from the fragment arguments rather than clubInfo. The picker starts for a
     * result under REQUEST_TRANSFER, which onActivityResult handles by closing this screen.
     */
    private void onTransferClick() {
        String clubId = ClubUtils.getClubId(getArguments());
        int role = ClubUtils.getClubRole(getArguments());
        ContainerActivity.startForResult(getActivity(), ClubMemberListFragment.class, ClubMemberListFragment
                .newArguments(new ClubMemberConfig().setClubId(clubId).setRole(role).setTransfer(true)), REQUEST_TRANSFER);
    }

    /**
     * Offers the three fund labels. The chosen label becomes its index through
     * FundPermission.toIndex and is posted as the only setting; for example, MANAGER_ONLY posts
     * fund_management 1. The row's sub-text changes only after the server accepts, so a failure
     * leaves the old label.
     */
    private void onFundClick() {
        showOptionDialog(new OptionSelectCallback() {
            @Override
            public void onSelected(final String option) {
                ClubSettingsUpdate update = new ClubSettingsUpdate();
                update.fundPermission = FundPermission.toIndex(option);
                postClubSettings(update, new ApiCallback<Void>(Void.class) {
                    @Override
                    public boolean onSuccess(Void entity) {
                        fundButton.setSubTextOnly(option);
                        return false;
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        return false;
                    }
                });
            }
        }, FundPermission.OWNER_ONLY, FundPermission.MANAGER_ONLY, FundPermission.ALL_MEMBERS);
    }

    /**
     * Same flow for live permission. The dialog lists the labels as all, approved, manager-only,
     * whose indices are 2, 1, 0. toIndex maps by label, so the order shown does not change the
     * value posted.
     */
    private void onLivePermissionClick() {
        showOptionDialog(new OptionSelectCallback() {
            @Override
            public void onSelected(final String option) {
                ClubSettingsUpdate update = new ClubSettingsUpdate();
                update.livePermission = LivePermission.toIndex(option);
                postClubSettings(update, new ApiCallback<Void>(Void.class) {
                    @Override
                    public boolean onSuccess(Void entity) {
                        livePermissionButton.setSubTextOnly(option);
                        return false;
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        return false;
                    }
                });
            }
        }, LivePermission.ALL_MEMBERS_LIVE, LivePermission.APPROVED_LIVE, LivePermission.MANAGER_ONLY_LIVE);
    }

    /**
     * Two options: ALL_MEMBERS_ACTIVITY posts activity_permissions 1, and MANAGER_ONLY_ACTIVITY
     * posts 0.
     */
    private void onActivityPermissionClick() {
        showOptionDialog(new OptionSelectCallback() {
            @Override
            public void onSelected(final String option) {
                ClubSettingsUpdate update = new ClubSettingsUpdate();
                update.activityPermission = ActivityPermission.toIndex(option);
                postClubSettings(update, new ApiCallback<Void>(Void.class) {
                    @Override
                    public boolean onSuccess(Void entity) {
                        activityPermissionButton.setSubTextOnly(option);
                        return false;
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        return false;
                    }
                });
            }
        }, ActivityPermission.ALL_MEMBERS_ACTIVITY, ActivityPermission.MANAGER_ONLY_ACTIVITY);
    }

    private String getClubId() {
        return ClubUtils.getClubId(getArguments());
    }

    /**
     * Builds a ListSelectDialog from the options in the order given and forwards the chosen string
     * to the callback. The selection is read from "SELECT_ITEM_RESULT", and an empty or missing
     * choice is dropped, so the toIndex methods never receive null from here.
     */
    private void showOptionDialog(final OptionSelectCallback callback, String... options) {
        ArrayList<String> items = new ArrayList<>();
        items.addAll(Arrays.asList(options));

        Bundle args = new Bundle();
        args.putStringArrayList("DLG_LIST_SELECT_ITEMs", items);
        // The cast requires ListSelectDialog to be a NetworkDialogFragment; the result callback is
        // attached right after show().
        NetworkDialogFragment fragment = (NetworkDialogFragment) Fragment.instantiate(getActivity(), ListSelectDialog.class.getName(), args);
        fragment.show(getChildFragmentManager(), ListSelectDialog.class.getName());
        fragment.setResultCallback(new ActionListener() {
            @Override
            public void onAction(int action, Bundle bundle) {
                String option = bundle.getString("SELECT_ITEM_RESULT");
                if (!TextUtils.isEmpty(option) && callback != null) {
                    callback.onSelected(option);
                }
            }
        });
    }

    /**
     * Hands ClubJoinWayFragment the current join-way code and list. The edited values come back
     * through onActivityResult under REQUEST_JOIN_WAY.
     */
    private void openJoinWay() {
        Bundle args = new Bundle();
        args.putString("club_id", getClubId());
        args.putInt("joinWay", clubInfo.getJoinWay());
        args.putParcelable("joinWayList", clubInfo.getJoinWayList());
        openContainer(ClubJoinWayFragment.class, args);
    }

    private void openClubInfo() {
        Bundle args = new Bundle();
        args.putString("CLUB_ID", ClubUtils.getClubId(getArguments()));
        ContainerActivity.start(getActivity(), ClubCoverEditFragment.class, args);
    }

    private void openClubData() {
        ContainerActivity.startWebPage(getActivity(), "俱乐部数据", clubInfo.getClubDataUrl());
    }

    /**
     * Starts the activity through the fragment's own startActivityForResult, so the result reaches
     * this fragment's onActivityResult. Every call uses REQUEST_JOIN_WAY.
     */
    private void openContainer(Class<?> fragmentClass, Bundle args) {
        Intent intent = new Intent(getContext(), ContainerActivity.class);
        intent.putExtra("FRG_NAME", fragmentClass.getName());
        intent.putExtra("FRG_BUNDLE", args);
        startActivityForResult(intent, REQUEST_JOIN_WAY);
    }

    /**
     * Only RESULT_OK is handled, and super is called only in that case. For REQUEST_JOIN_WAY with
     * data, a missing "joinWayIndex" defaults to 0 before ClubUtils.getJoinWayByIndex picks the
     * way; its code goes into clubInfo and its label onto the row. REQUEST_TRANSFER finishes the
     * activity whether or not data is present.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_JOIN_WAY && data != null) {
                ClubJoinWay way = ClubUtils.getJoinWayByIndex(data.getIntExtra("joinWayIndex", 0));
                clubInfo.setJoinWay(way.getCode());
                joinWayButton.setSubText(way.getJoinWay());
                clubInfo.setJoinWayList((ClubJoinWayList) data.getParcelableExtra("joinWayList"));
            } else if (requestCode == REQUEST_TRANSFER) {
                getActivity().finish();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Adapter for one horizontal avatar list. manageMode decides where a tap goes: false opens
     * ClubManagerFragment, true opens ClubMemberListFragment in member-manage mode, matching the
     * two row layouts in the shared listener.
     */
    class MemberAdapter extends HeaderFooterAdapter2<ClubMemberRespEntity> {
        private boolean manageMode;

        public MemberAdapter(Context context, boolean manageMode) {
            super(context);
            this.manageMode = manageMode;
        }

        public MemberViewHolder createMemberViewHolder(ViewGroup parent, int viewType) {
            return new MemberViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_club_setting_manager,
                    parent, false));
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return createMemberViewHolder(parent, viewType);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            MemberViewHolder memberHolder = (MemberViewHolder) holder;
            ClubMemberRespEntity member = getDataList().get(position);
            ImageLoader2.load(getActivity(), member.getUserPic(), memberHolder.avatar);
            // A fresh listener is set on every bind, and clubInfo is read at tap time, so the role
            // passed on is the one current when the user taps.
            memberHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String clubId = getClubId();
                    int role = clubInfo.getRole();
                    if (!manageMode) {
                        openContainer(ClubManagerFragment.class, ClubManagerFragment.newArguments(
                                clubId, role, true));
                    } else {
                        ClubMemberConfig config = new ClubMemberConfig();
                        config.setClubId(getClubId()).setRole(clubInfo.getRole()).setMemberManage(true);
                        ContainerActivity.start(getActivity(), ClubMemberListFragment.class, ClubMemberListFragment.newArguments
                                (config));
                    }
                }
            });
        }

        class MemberViewHolder extends BaseViewHolder {
            /**
             * Instance field initializers run after super(itemView) returns, so the base holder
             * already has the item view when the icon is looked up.
             */
            private CircleImageView avatar = (CircleImageView) getView(android.R.id.icon);

            public MemberViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Receives the label chosen in showOptionDialog, which never calls it with an empty string.
     */
    interface OptionSelectCallback {
        void onSelected(String option);
    }

    /**
     * Settings for one update request. A field left at -1 is unset, and postClubSettings omits it
     * from the body.
     */
    public class ClubSettingsUpdate {
        int secret = -1;
        int livePermission = -1;
        int activityPermission = -1;
        int fundPermission = -1;

    }

    /**
     * Maps fund_management values to labels and back: 0 owner only, 1 manager only, any other
     * value all members. toIndex reverses this and gives 2 for any unknown label, so
     * toIndex(toLabel(5)) returns 2.
     */
    public static class FundPermission {
        public static final String OWNER_ONLY = "仅会长可查看账户金额";
        public static final String MANAGER_ONLY = "仅管理团队可查看账户金额";
        public static final String ALL_MEMBERS = "允许所有会员查看账户金额";

        public static String toLabel(int permission) {
            if (permission == 0) {
                return FundPermission.OWNER_ONLY;
            } else if (permission == 1) {
                return FundPermission.MANAGER_ONLY;
            } else {
                return FundPermission.ALL_MEMBERS;
            }
        }

        public static int toIndex(String label) {
            if (label.equals(OWNER_ONLY)) {
                return 0;
            } else if (label.equals(MANAGER_ONLY)) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    /**
     * 0 maps to manager only and any other value to all members. toIndex returns 1 only for
     * ALL_MEMBERS_ACTIVITY and 0 for every other label.
     */
    public static class ActivityPermission {
        public static final String MANAGER_ONLY_ACTIVITY = "仅管理团队可发活动";
        public static final String ALL_MEMBERS_ACTIVITY = "所有会员可发活动";

        public static String toLabel(int permission) {
            return permission == 0 ? MANAGER_ONLY_ACTIVITY : ALL_MEMBERS_ACTIVITY;
        }

        public static int toIndex(String label) {
            return label.equals(ALL_MEMBERS_ACTIVITY) ? 1 : 0;
        }
    }

    /**
     * 0 maps to manager only, 1 to approved, and any other value to all members. toIndex reverses
     * this by label, and unknown labels give 2.
     */
    public static class LivePermission {
        public static final String ALL_MEMBERS_LIVE = "所有会员可直播";
        public static final String MANAGER_ONLY_LIVE = "仅管理团队可直播";
        public static final String APPROVED_LIVE = "通过管理审核后可直播";

        public static String toLabel(int permission) {
            if (permission == 0) {
                return LivePermission.MANAGER_ONLY_LIVE;
            } else if (permission == 1) {
                return LivePermission.APPROVED_LIVE;
            } else {
                return LivePermission.ALL_MEMBERS_LIVE;
            }
        }

        public static int toIndex(String label) {
            if (label.equals(MANAGER_ONLY_LIVE)) {
                return 0;
            } else if (label.equals(APPROVED_LIVE)) {
                return 1;
            } else {
                return 2;
            }
        }
    }
}
