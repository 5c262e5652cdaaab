/*
 * Shows a club's members as a paged list whose mode (browse, member manage, remove, set manager,
 * transfer, search) comes from the ClubMemberConfig in the arguments. Outside set-manager mode,
 * refresh first fetches the management list, filters it into the members field, then loads the
 * pages. onPageReceived prepends that block to page 1. Removal runs selection, a confirm dialog
 * and a POST, then posts a ClubTitleEvent that prunes matching rows in each registered instance. A
 * child search fragment built from the same arguments takes the screen while the search box holds
 * text.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.module.club.ClubMemberConfig;
import com.nordenex.hepaiandroidnew.module.club.ClubMemberRespEntity;
import com.nordenex.hepaiandroidnew.module.club.ClubRole;
import com.nordenex.hepaiandroidnew.module.club.PullToRefreshPageFragment;
import com.nordenex.hepaiandroidnew.ui.act.ConnectionSelectMainActivity;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.nordenex.hepaiandroidnew.ui.widgets.ClearEditText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubMemberListFragment extends PullToRefreshPageFragment<BasePresenter, ClubMemberListResp> {

    /**
     * Bundle key for the serialized config; ClubMemberSearchFragment reads the same key from the
     * bundle this fragment hands it.
     */
    public static final String CONFIG_ARG = "config";
    private static final int FIRST_PAGE_INDEX = 1;
    private static final int REQUEST_CODE_INVITE = 8;

    /**
     * Management block built by filterMembers: a Manager header entity followed by the surviving
     * managers. It stays empty in set-manager mode, where refresh never requests it, so
     * onPageReceived then adds nothing.
     */
    private List<ClubMemberRespEntity> members = new ArrayList<>();
    private ClubMemberSearchFragment searchFragment;
    private LinearLayout searchLayout;
    private FrameLayout searchContainer;
    private ClearEditText searchEdit;
    private ClubMemberConfig config;
    private AnchorPopupWindow operationPopup;

    public static Bundle newArguments(ClubMemberConfig config) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(CONFIG_ARG, config);
        return arguments;
    }

    /**
     * Reads the config from the arguments on first use and caches it, so later calls on this
     * instance see the same object.
     */
    private ClubMemberConfig getConfig() {
        if (null == config) {
            config = (ClubMemberConfig) getArguments().getSerializable(CONFIG_ARG);
        }

        return config;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered until onDestroy, so ClubTitleEvent reaches this instance even while another
        // screen, such as a remove screen it opened, is on top.
        EventBus2.getDefault().register(this);
    }

    @Override
    public boolean isCacheEnabled() {
        // Sets RESULT_OK on the host activity as a side effect each time the base class asks, then
        // defers to the base answer.
        getActivity().setResult(Activity.RESULT_OK);
        return super.isCacheEnabled();
    }

    @Override
    public void onDestroy() {
        EventBus2.getDefault().unregister(this);
        ClubUtils.hideKeyboard(getActivity());
        super.onDestroy();
    }

    @Override
    protected Class<ClubMemberListResp> getResultClass() {
        return ClubMemberListResp.class;
    }

    @Override
    protected void addRequestParams(JSONObject json) throws JSONException {
        json.put("club_id", getConfig().getClubId());
        // Type 1 asks for the management team (ClubManagerFragment's list), 0 for every member;
        // onPageReceived keeps the ordinary members, which never hold the current user of a
        // set-manage picker.
        json.put("type", 0);
    }

    @Override
    protected Builder<ClubMemberListResp> createBuilder() {
        Builder<ClubMemberListResp> builder = new Builder<ClubMemberListResp>()
                .setRequestUrl(ApiUrls.CLUB_MEMBER_LIST)
                .setClss(ClubMemberListResp.class);
        return builder;
    }

    @Override
    protected void onPageReceived(ClubMemberListResp data) {
        // The management team comes in its own block on page 1, so the pages drop it.
        for (Iterator<ClubMemberRespEntity> it = data.getItems().iterator(); it.hasNext();) {
            if (it.next().getRole() >= ClubRole.Manager.getCode()) {
                it.remove();
            }
        }
        if (getBuilder().getPageIndex() == FIRST_PAGE_INDEX) {
            // 设置“会员”title
            if (!data.getItems().isEmpty()) {
                // The Member header goes in only when ordinary members remain, so a page 1 without
                // them shows no bare header.
                data.getItems().add(0, createRoleEntity(ClubRole.Member.getCode()));
            }

            // 合并管理层
            if (!members.isEmpty()) {
                // Inserted at index 0 after the Member header, giving Manager header, managers,
                // Member header, members. Example: block [MgrHdr, A] and page [B, C] become
                // [MgrHdr, A, MemHdr, B, C].
                data.getItems().addAll(0, this.members);
            }
        }
    }

    @Override
    protected boolean isEmptyResult(ClubMemberListResp data) {
        // Only a missing body or list counts as empty; a present but empty list is not reported as
        // empty here.
        return data == null || data.getItems() == null;
    }

    /**
     * Builds a section header row: a bare entity with only role and status 1 set, handed to the
     * adapter mixed in with real members.
     */
    private ClubMemberRespEntity createRoleEntity(int role) {
        ClubMemberRespEntity entity = new ClubMemberRespEntity();
        entity.setRole(role);
        entity.setStatus(1);
        return entity;
    }

    @Override
    protected BaseAdapter2 createAdapter() {
        return new ClubMemberAdapter(getActivity(), getConfig(), this);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_member_list, parent, false);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        return layout;
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        super.initView(contentView, savedInstanceState);
        setupToolbar();
        searchLayout = (LinearLayout) findView(contentView, R.id.club_member_search_layout);
        searchContainer = (FrameLayout) findView(getView(), R.id.club_member_search_container);
        setupSearch();
        switchStatus(10001);
        refresh();
    }

    @Override
    protected void refresh() {
        // Set-manager mode loads pages at once with no management block; every other mode loads
        // pages from the manage-list callback.
        if (!getConfig().isSetManager()) {
            requestMemberList();
        } else {
            loadData();
        }
    }

    private void requestMemberList() {
        JSONObject json = new JSONObject();
        try {
            json.put("club_id", getConfig().getClubId());
            // Both callbacks end in loadData, so pages load even when the manage list fails; on
            // error members keeps whatever it held before.
            sendGetRequest(ApiUrls.CLUB_MEMBER_MANAGE_LIST, json, new ApiCallback<ClubMemberListResp>(ClubMemberListResp.class) {
                @Override
                public boolean onSuccess(ClubMemberListResp data) {
                    filterMembers(data);
                    loadData();
                    return false;
                }

                @Override
                public boolean onErrorCode(int code) {
                    loadData();
                    return false;
                }
            });
        } catch (JSONException e) {
            // A JSONException skips the request and with it loadData.
            e.printStackTrace();
        }
    }

    private void filterMembers(ClubMemberListResp data) {
        members.clear();
        if (null == data || data.getItems() == null || data.getItems().isEmpty()) { return; }

        // Filtering runs only in set-manager, remove or transfer mode; member-manage mode alone
        // keeps the manage list whole.
        boolean shouldFilter = getConfig().isSetManager() || getConfig().isRemoveMember() || getConfig().isTransfer();
        if (shouldFilter) {
            for (Iterator<ClubMemberRespEntity> it = data.getItems().iterator(); it.hasNext();) {
                ClubMemberRespEntity member = it.next();
                if (getConfig().isTransfer()) { // 转让
                    if (member.getRole() == ClubRole.Admin.getCode()) {
                        it.remove();
                        // Transfer mode drops only the first Admin-code entry and stops the scan
                        // there. Example: [Admin X, Manager Y, Admin Z] becomes [Manager Y, Admin
                        // Z].
                        break;
                    }
                } else if ((getConfig().isMemberManage() || getConfig().isSetManager())
                        && member.getRole() >= ClubRole.Manager.getCode()) { // 重设包括副部长和部长
                    // The member-manage/set-manager branch is tested before the remove branch, so
                    // an entry matching it is dropped whatever the remove rules would say.
                    it.remove();
                } else if (getConfig().isRemoveMember()) { // 移除
                    // data.getRole() is the response's own role code: at the Manager code every
                    // entry at or above Manager is dropped, at the Admin code only Admin entries,
                    // at any other code nothing.
                    if (data.getRole() == ClubRole.Manager.getCode()) { // 当前用户是副部长
                        if (member.getRole() >= ClubRole.Manager.getCode()) {
                            it.remove();
                        }
                    } else { // 当前用户是部长
                        if (data.getRole() == ClubRole.Admin.getCode() && member.getRole() == ClubRole.Admin.getCode()) {
                            it.remove();
                        }
                    }
                }
            }
        }

        if (!data.getItems().isEmpty()) {
            // The Manager header is added only when entries survive; the whole list, header first,
            // is copied into members for page 1.
            data.getItems().add(0, createRoleEntity(ClubRole.Manager.getCode()));
            members.addAll(data.getItems());
        }
    }

    private void setupToolbar() {
        getToolbar().setTitleText("俱乐部会员");

        if (getConfig().isRemoveMember()) {
            // Remove mode shows a right-hand text action that submits the adapter's current
            // selection.
            getToolbar().setTitleText("移出俱乐部");
            getToolbar().setRightText("移除");
            getToolbar().setRightTextVisibility(View.VISIBLE);
            getToolbar().setRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeSelectedMembers();
                }
            });
        } else if (getConfig().isMemberManage()) {
            getToolbar().setRightIcon(0);
            getToolbar().setLeftVisibility(R.drawable.selector_btn_other);
            getToolbar().setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showOperationPopup();
                }
            });
        }
    }

    private void showOperationPopup() {
        if (null == operationPopup) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_club_member_operation, null);
            contentView.findViewById(R.id.club_member_invate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), ConnectionSelectMainActivity.class);
                    intent.putExtra("CONNECTION_SELECT_DO_WHAT", 17);
                    intent.putExtra("CONNECTION_SELECT_IS_INCLUDE_GROUP", false);
                    startActivityForResult(intent, REQUEST_CODE_INVITE);
                }
            });
            contentView.findViewById(R.id.club_member_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens a new instance of this fragment in remove mode, copying only club id
                    // and role; its successful removal posts a ClubTitleEvent that also prunes
                    // this list.
                    ClubMemberConfig config = new ClubMemberConfig();
                    config.setClubId(getConfig().getClubId()).setRole(getConfig().getRole()).setRemoveMember(true);
                    ContainerActivity.start(getActivity(), ClubMemberListFragment.class, newArguments(config));
                }
            });
            operationPopup = new AnchorPopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The horizontal offset is the screen width minus the popup's reported width, measured
        // from the anchor's left edge as showAsDropDown does.
        operationPopup.showAsDropDown(getToolbar().getRightButton(), getResources().getDisplayMetrics().widthPixels - operationPopup.getWidth(), 0);
    }

    /**
     * Takes the comma-joined ids posted by removeMembers, clears the selection, then drops
     * matching rows from the adapter's data.
     */
    @Subscribe2
    public void onEventMainThread(ClubEvents.ClubTitleEvent event) {
        String userIds = event.getTitle();
        if (!TextUtils.isEmpty(userIds)) {
            String[] userIdArray = userIds.split(",");
            ClubMemberAdapter adapter = (ClubMemberAdapter) getCurrentAdapter();
            adapter.getSelectedMembers().clear();
            // Each id scans the list from the start with its own iterator.
            for (String userId : userIdArray) {
                Iterator<ClubMemberRespEntity> iterator = adapter.getDataList().iterator();
                while (iterator.hasNext()) {
                    // Only the first row with each id is removed, and an id with no row changes
                    // nothing. Example: "12,34" removes the first row for 12 and the first for 34.
                    if (userId.equals(iterator.next().getUserId())) {
                        iterator.remove();
                        break;
                    }
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    private void removeSelectedMembers() {
        List<ClubMemberRespEntity> removeMembers = ((ClubMemberAdapter) getCurrentAdapter()).getSelectedMembers();
        // An empty selection shows a toast and stops; selected rows with an empty id are left out
        // of the join.
        if (removeMembers.isEmpty()) {
            ToastUtils2.showMessage("至少选择一个用户");
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (ClubMemberRespEntity member : removeMembers) {
            if (!TextUtils.isEmpty(member.getUserId())) {
                // Each id gets a leading comma, and the first comma is cut below. Example: ids 12,
                // empty, 34 build ",12,34" and send "12,34".
                sb.append(",").append(member.getUserId());
            }
        }

        // If every selected id was empty, no dialog appears and nothing is sent.
        if (!TextUtils.isEmpty(sb.toString())) {
            String userId = sb.substring(",".length(), sb.length());
            confirmRemove(getConfig().getClubId(), userId);
        }
    }

    private void confirmRemove(final String clubId, final String userIds) {
        AlertDialogFragment dialog = new AlertDialogFragment("提示", "确定将选中的会员移除俱乐部嘛");
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {

            @Override
            public void onClick(DialogInterface dialog) {
                removeMembers(clubId, userIds);
            }
        });
        dialog.setCloseable(true);
        dialog.show(getFragmentManager());
    }

    private void removeMembers(final String clubId, final String userIds) {
        // The status set here is switched to 10006 on both success and error.
        switchStatus(10001);
        JSONObject json = new JSONObject();
        try {
            json.put("club_id", clubId);
            json.put("user_ids", userIds);
        } catch (JSONException e) {
            // On a JSONException the request still goes out with whatever fields were put.
            e.printStackTrace();
        }

        sendPostRequest(ApiUrls.CLUB_REMOVE_MEMBERS, json, new ApiCallback<Void>(Void.class) {
            @Override
            public boolean onSuccess(Void data) {
                switchStatus(10006);
                ToastUtils3.showMessage("移除成功");
                // Posting the same id string lets every registered list, including the screen that
                // opened this one, prune those rows.
                EventBus2.getDefault().post(new ClubEvents.ClubTitleEvent(userIds));
                return false;
            }

            @Override
            public boolean onErrorCode(int code) {
                switchStatus(10006);
                return false;
            }
        });
    }

    private void setupSearch() {
        // Without the search flag no child is added, so getSearchFragment returns null.
        if (getConfig().isSearch()) {
            searchLayout.setVisibility(View.VISIBLE);

            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.club_member_search_container, ClubMemberSearchFragment.newInstance(getArguments()),
                    ClubMemberSearchFragment.class.getName());
            transaction.addToBackStack(null);
            // The commit runs asynchronously, so the child can be looked up by tag only after the
            // transaction executes.
            transaction.commitAllowingStateLoss();

            searchEdit = (ClearEditText) findView(getView(), R.id.edt_search);
            searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    // Searches on the search action or on Enter with a key event, and only while
                    // the search fragment is not hidden.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH
                            || (actionId == EditorInfo.IME_ACTION_UNSPECIFIED && keyEvent != null)) {
                        String keyword = searchEdit.getText().toString();
                        if (!TextUtils.isEmpty(keyword) && !getSearchFragment().isHidden()) {

                            // In remove mode the main adapter's selection list is handed to the
                            // search adapter, so search rows start from the main list's picks.
                            if (getConfig().isRemoveMember()) {
                                ClubMemberAdapter adapter = (ClubMemberAdapter) getCurrentAdapter();
                                getSearchFragment().replaceMembers(adapter.getSelectedMembers());
                            }

                            getSearchFragment().search(getConfig().getClubId(), keyword);
                        }
                    }
                    return false;
                }
            });

            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing the box restores the main list, empties the results and hides the
                    // container; any text hides the main list at once, before a search is
                    // submitted.
                    if (s.toString().isEmpty()) {
                        getRecyclerView().setVisibility(View.VISIBLE);
                        // 清空搜索结果
                        getSearchFragment().clearMembers();
                        if (getConfig().isRemoveMember()) {
                            // The main list redraws in remove mode, since its selection may have
                            // changed on search rows.
                            getCurrentAdapter().notifyDataSetChanged();
                        }
                        searchContainer.setVisibility(View.GONE);
                    } else {
                        getRecyclerView().setVisibility(View.GONE);
                        searchContainer.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    public ClubMemberSearchFragment getSearchFragment() {
        // Only a non-null lookup is cached, so a call made before the transaction ran is retried
        // on the next call.
        if (searchFragment == null) {
            searchFragment = (ClubMemberSearchFragment) getChildFragmentManager()
                    .findFragmentByTag(ClubMemberSearchFragment.class.getName());
        }

        return searchFragment;
    }
}
