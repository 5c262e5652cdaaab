/*
 * Shows the user's contact groups as tabs over a ViewPager, with one friend-list page per group,
 * and offers search, group editing, group chat and invites from the title bar. Data comes from the
 * ConnectionDataCache singleton. initData either applies the cached ConnectionData, which clears
 * the old tabs and pages and rebuilds them, or shows a loading dialog and forces a reload whose
 * callback calls initData again. A broadcast receiver, registered in onCreate and unregistered in
 * onDestroy, handles contact updates, logout and refresh requests. Some of these act at once;
 * others only set needsRefresh, which onResume acts on while the user is logged in.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.ConnectionData;
import com.nordenex.hepaiandroid.application.beans.Friend;
import com.nordenex.hepaiandroid.application.beans.Group;
import com.nordenex.hepaiandroid.common.view.CenterTitleBar;
import com.nordenex.hepaiandroid.connection.CallFriendsActivity;
import com.nordenex.hepaiandroid.connection.EditFriendActivity;
import com.nordenex.hepaiandroid.connection.FriendsRequestActivity;
import com.nordenex.hepaiandroid.connection.GroupEditActivity;
import com.nordenex.hepaiandroid.connection.SearchFriendActivity;
import com.nordenex.hepaiandroid.personal.EditInterestActivity;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.ui.act.SelectContactsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣人脉
 */
@SuppressLint("ValidFragment")
public class ConnectionFragment extends BaseStatusFragment implements View.OnClickListener {

    /**
     * Looked up from the root view in initViews and kept GONE until setupTabs first fills it.
     */
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Anchor under which the search popup drops down.
     */
    private View conLine;

    public final String TAG = ConnectionFragment.class.getSimpleName();

    /**
     * ACTION_UPDATE_CONTACTS only marks the data stale for the next onResume, while the
     * remove-group action re-reads the cache immediately.
     */
    public static final String ACTION_UPDATE_CONTACTS = "action_update_contacts";
    public static final String ACTION_UPDATE_REMOVE_GROUP_CONTACTS = "action_update_remove_group_contacts";

    private TextView tvCallFriend;
    private TextView tvEditGroup; //编辑分组
    private TextView tvAddGroup; //添加分组
    private TextView tvAddGroupChat; //添加群组聊天
    private TextView tvPublicInvite; //邀请好友
    private TextView tvTodoPost; //带办岗位
    /**
     * Set by an add-group result in onActivityResult and consumed by the next setupTabs, which
     * hands pendingUserId to the first page and then clears the flag, so only one rebuild carries
     * it.
     */
    boolean hasPendingSelect;
    private String pendingUserId;

    private ProgressDialog loadingDialog;
    private View rootView;
    private EmptyStateView contentHelper;
    /**
     * groups and friends mirror the last applied ConnectionData and are cleared and refilled
     * together; the size of friends decides whether a search may open results.
     */
    public ArrayList<Group> groups = new ArrayList<>();
    List<Friend> friends = new ArrayList<>();

    /**
     * One page per group, in the same order as groups; GroupPagerAdapter holds this same list by
     * reference, so clearing it also empties the adapter's pages.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private SearchPopupWindow searchPopup;
    boolean isFirstLoad = true;

    private ConnectionData connectionData;
    private Fragment currentFragment;

    public final static String ACTION_REFRESH_CONTACTS = "action_refresh_contacts";


    /**
     * Static, so it is shared by every instance of this fragment; it is notified only when the
     * root view is first built.
     */
    public static OnDataLoadedListener loadListener;
    private AnchorPopupWindow moreMenuPopup;
    /**
     * Pager position captured before a rebuild so the selected page is restored after refreshing.
     */
    private int currentTabIndex;

    @SuppressLint("ValidFragment")
    public ConnectionFragment() {
    }

    /**
     * Set by the receiver for contact and user-info broadcasts; onResume reloads once and clears
     * it, deferring the work until the fragment resumes.
     */
    private boolean needsRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is registered on the host activity for the fragment's whole life, not just
        // while it is resumed, so broadcasts arriving while paused still set needsRefresh.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPDATE_CONTACTS);
        filter.addAction(ACTION_UPDATE_REMOVE_GROUP_CONTACTS);
        filter.addAction("ACTION_UPDATE_USER_INFO");
        filter.addAction("action_logout");
        filter.addAction(ACTION_REFRESH_CONTACTS);
        getActivity().registerReceiver(connectionReceiver, filter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(connectionReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation; only the first call builds it and loads data.
        // Later calls detach it from its old parent, because a view can have only one parent, and
        // removeAllViews clears every child of that parent.
        if (rootView == null) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            setupTitleBar();
            initViews(rootView);
            // Starts a load with the false flag; initData then uses whatever the cache holds and,
            // if that is null, falls back to the forced reload.
            ConnectionDataCache.getInstance().loadConnectionData(getActivity(), false);
            initData();

            if (loadListener != null) {
                loadListener.onDataLoaded();
            }
            return rootView;
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeAllViews();
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the user is not logged in, needsRefresh stays true and is retried on a later resume.
        if (AccountManager.getInstance().isLoggedIn()) {
            if (needsRefresh) {
                reloadContacts();
                needsRefresh = false;
            }
        }
    }

    @Override
    public View createHeaderView(LayoutInflater inflater) {
        return super.createHeaderView(inflater);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the pager and the anchor line come from this layout; tabLayout is looked up from
        // the root view in initViews.
        View contentView = inflater.inflate(R.layout.fragment_connection, null);
        viewPager = (ViewPager) contentView.findViewById(R.id.vp);
        conLine = contentView.findViewById(R.id.con_line);
        return contentView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_todopost_connection:
                Intent requestsIntent = new Intent(getActivity(), FriendsRequestActivity.class);
                // Passes the pending-request count from the last applied ConnectionData to the
                // requests screen.
                requestsIntent.putExtra("key_request_count", connectionData.getTv_todopost_connection());
                startActivity(requestsIntent);
                break;
            case R.id.tvCallFriend:
                Intent callFriend = new Intent(getActivity(), CallFriendsActivity.class);
                startActivity(callFriend);
                // Each more-menu action dismisses the popup after it starts its work.
                moreMenuPopup.dismiss();
                break;
            case R.id.tvAddGroup:
                openEditInterest();
                moreMenuPopup.dismiss();
                break;
            case R.id.tvEditGroup:
                // Opens the editor only when groups exist, and passes only the editable ones; with
                // 5 groups of which 2 are editable, the list holds 2. The popup closes either way.
                if (groups.size() > 0) {
                    Intent intent = new Intent(getActivity(), GroupEditActivity.class);
                    ArrayList<Group> editableGroups = new ArrayList<>();
                    for (Group group : groups) {
                        if (group.isEditable()) {
                            editableGroups.add(group);
                        }
                    }
                    intent.putExtra("key_group_list", editableGroups);
                    startActivity(intent);
                }
                moreMenuPopup.dismiss();
                break;
            case R.id.txvAddGroupChat:
                Intent addGroupChat = new Intent(getActivity(), SelectContactsActivity.class);
                // Clears the static selection shared with SelectContactsActivity before opening
                // it, so an earlier pick is not carried over.
                SelectContactsActivity.clearSelectedContacts();
                Bundle bundle = new Bundle();
                bundle.putInt("SELECT_CONTACTS_FROM_TYPE", 11);
                addGroupChat.putExtra("FRG_BUNDLE", bundle);
                startActivity(addGroupChat);
                moreMenuPopup.dismiss();
                break;
            case R.id.tvPublicInvite:
                openContactsSelector();
                moreMenuPopup.dismiss();
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request other than the two group codes that returns RESULT_OK, such as 5555 from
        // openContactsSelector, forwards the static contact selection and then clears it.
        if (data != null) {
            if (requestCode != REQUEST_EDIT_INTEREST && requestCode != REQUEST_ADD_GROUP) {
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<ContactEntity> contacts = (ArrayList<ContactEntity>) SelectContactsActivity.getSharedSelectedContacts();
                    forwardContacts(contacts);
                    SelectContactsActivity.clearSelectedContacts();
                }
            }
            // An add-group result only records the user id; it takes effect on the next setupTabs
            // rebuild.
            if (data != null && requestCode == REQUEST_ADD_GROUP) {
                hasPendingSelect = true;
                pendingUserId = data.getStringExtra(KEY_ADD_GROUP_USER_ID);
            }
        }
    }

    private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The IntentFilter registered in onCreate limits which actions reach this switch.
            switch (action) {
                case ACTION_UPDATE_CONTACTS:
                    // Deferred: the reload happens in onResume.
                    needsRefresh = true;
                    break;
                case ACTION_UPDATE_REMOVE_GROUP_CONTACTS:
                    // Rebuilds the tabs from the cache right away, without forcing a network
                    // reload.
                    initData();
                    break;
                case "ACTION_UPDATE_USER_INFO":
                    needsRefresh = true;
                    break;
                case "action_logout":
                    // Empties lists, tabs and pages, then shows the base class's empty-refreshing
                    // state.
                    clearData();
                    setStatus(CompStatus.EMPTY_REFRESHING);
                    break;
                case ACTION_REFRESH_CONTACTS:
                    // An explicit refresh forces a reload now, even while the fragment is not
                    // resumed.
                    reloadContacts();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBecomeVisible() {

    }

    /**
     * The callback is set before the load starts so that completion runs initData, which reads the
     * fresh cache.
     */
    private void reloadContacts() {
        ConnectionDataCache.getInstance().setLoadedCallback(new ConnectionDataCache.Callback() {
            @Override
            public void onComplete() {
                initData();
            }
        });
        ConnectionDataCache.getInstance().loadConnectionData(getActivity(), true);

    }

    /**
     * With cached data, applies it and hides the loading dialog; otherwise shows the dialog and
     * forces a reload whose callback calls back here. The cycle repeats for as long as the cache
     * still returns null.
     */
    private void initData() {
        Log.d(TAG, "initData 1：" + System.currentTimeMillis());
        connectionData = ConnectionDataCache.getInstance().getConnectionData();
        Log.d(TAG, "initData 2：" + System.currentTimeMillis());
        if (connectionData != null) {
            applyConnectionData(connectionData);
            Log.d(TAG, "initData 3：" + System.currentTimeMillis());
            hideLoading();
        } else {
            showLoading();
            reloadContacts();
        }

    }

    /**
     * Clears first so repeated calls replace the groups rather than append duplicates, then
     * rebuilds the tabs and pages.
     */
    private void applyConnectionData(ConnectionData connectionData) {
        clearData();
        this.connectionData = connectionData;
        groups.addAll(connectionData.getGroup());
        friends.addAll(connectionData.getFriend());
        setupTabs();
    }

    /**
     * Old page fragments are removed from the child manager with commitAllowingStateLoss, so this
     * also works when a broadcast arrives after state has been saved. The tab listener is cleared
     * so that setupTabs installs a fresh one.
     */
    private void clearData() {
        groups.clear();
        friends.clear();
        tabLayout.removeAllTabs();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();
        fragments.clear();
        currentFragment = null;

        tabLayout.setOnTabSelectedListener(null);
    }

    private void setupTabs() {
        List<String> titles = new ArrayList<>();
        // Index i keeps groups, fragments and titles aligned: page i shows group i under title i.
        for (int i = 0; i < groups.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab().setText(groups.get(i).getName());
            tabLayout.addTab(tab);
            FriendListFragment2 fragment = new FriendListFragment2(groups.get(i).getGroup_id(), groups.get(i).getName(), groups.get(i));
            // A pending add-group user goes only to the first page (i == 0), and the flag is
            // cleared so later rebuilds do not repeat it.
            if (hasPendingSelect && i == 0) {
                fragment.shouldAddGroup = true;
                fragment.userId = pendingUserId;
                hasPendingSelect = false;
            }
            fragments.add(fragment);
            titles.add(groups.get(i).getName());
            Log.e("fragment111Test", "groupId:" + groups.get(i).getGroup_id());
        }
        // The position is read before the adapter is replaced; the old adapter is notified so
        // that, through POSITION_NONE, it drops its pages.
        currentTabIndex = viewPager.getCurrentItem();
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
        GroupPagerAdapter adapter = new GroupPagerAdapter(getChildFragmentManager(), fragments, titles);
        // The offscreen limit is the page count capped at 4: 3 groups give 3, and 7 groups give 4.
        int limit = fragments.size() < 4 ? fragments.size() : 4;
        viewPager.setOffscreenPageLimit(limit);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // Moves the pager back to the position that was selected before the rebuild.
        viewPager.setCurrentItem(currentTabIndex);
        // setupWithViewPager repopulates the tabs from the adapter's page titles, replacing the
        // tabs added in the loop.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(View.VISIBLE);
        // Tapping a tab, or tapping it again, moves the pager to that page.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });

        Log.e("fragment111Test", "size:" + fragments.size() + "");
        // Switches the base status view to its content state once the pages exist.
        setStatus(CompStatus.CONTENT);
    }


    private void initViews(View contentView) {
        tabLayout = (TabLayout) contentView.findViewById(R.id.tabLayout);
        tabLayout.setVisibility(View.GONE);
        tvTodoPost = (TextView) contentView.findViewById(R.id.tv_todopost_connection);
        tvTodoPost.setOnClickListener(this);
    }


    /**
     * The left icon switches the title to search mode and opens the search popup; the right icon
     * opens the more menu, anchored at itself.
     */
    private void setupTitleBar() {
        final CenterTitleBar titleBar=  new CenterTitleBar(getContext());
        titleBar.setTitle("兴趣人脉");
        titleBar.setLeftImage(R.drawable.selector_btn_whitesearch);
        titleBar.setLeftImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTitleMode(0);
                showSearchPopup(conLine); //搜索弹框

            }
        });
        titleBar.setRightImage(R.drawable.selector_btn_other);
        titleBar.setRightImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu(titleBar.getRightImageView());
            }
        });
        setTitleBar(titleBar);
    }

    /**
     * 点击邀请好友
     */
    private void openContactsSelector() {
        // Opens the contact picker with an empty bundle and request code 5555; the picked contacts
        // come back through onActivityResult's RESULT_OK branch.
        Intent intent = new Intent(getActivity(), SelectContactsActivity.class);
        SelectContactsActivity.clearSelectedContacts();
        Bundle bundle = new Bundle();
        intent.putExtra("FRG_BUNDLE", bundle);

        startActivityForResult(intent, 5555);
    }

    /**
     * 点击邀请好友-处理选中的联系人
     */
    private void forwardContacts(ArrayList<ContactEntity> contacts) {
        // Passes a new ArrayList, separate from the one returned by getSharedSelectedContacts, to
        // MeetingLauncher.
        List<ContactEntity> selectContacts = new ArrayList<ContactEntity>();
        selectContacts.addAll(contacts);
        MeetingLauncher.chooseMeetingForContacts(getActivity(), selectContacts, 4);
    }

    /**
     * The menu is inflated again on each open, and all five items are routed to onClick; the popup
     * is kept in moreMenuPopup so onClick can dismiss it.
     */
    private void showMoreMenu(View anchorView) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View contentView = layoutInflater.inflate(R.layout.popup_connection_more, null);

        tvCallFriend = (TextView) contentView.findViewById(R.id.tvCallFriend);
        tvEditGroup = (TextView) contentView.findViewById(R.id.tvEditGroup);
        tvAddGroup = (TextView) contentView.findViewById(R.id.tvAddGroup);
        tvAddGroupChat = (TextView) contentView.findViewById(R.id.txvAddGroupChat);
        tvPublicInvite = (TextView) contentView.findViewById(R.id.tvPublicInvite);

        tvEditGroup.setOnClickListener(this);
        tvCallFriend.setOnClickListener(this);
        tvAddGroup.setOnClickListener(this);
        tvAddGroupChat.setOnClickListener(this);
        tvPublicInvite.setOnClickListener(this);

        moreMenuPopup = EditFriendActivity.showPopup(getContext(), contentView, anchorView);
    }

    private void showSearchPopup(View view) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        final View contentView = layoutInflater.inflate(R.layout.dialog_select_search, null);
        // A new full-size popup is created on each open and dropped below conLine; its dismiss
        // listener restores the normal title through setTitleMode(1).
        searchPopup = new SearchPopupWindow(getContext(), contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        searchPopup.showAsDropDown(view);

        SearchView contactSearchView = (SearchView) contentView.findViewById(R.id.et_search_friends);
        contactSearchView.setQueryHint(Html.fromHtml("<font color = #c3c3c3>搜索</font>"));
        searchPopup.setQueryListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Opens search results only when friends are loaded, otherwise shows a toast;
                // returning true marks the submit as handled.
                if (friends.size() > 0) {
                    Intent intent = new Intent(getContext(), SearchFriendActivity.class);
                    intent.putExtra("keyword", query);
                    startActivity(intent);
                    searchPopup.dismiss();
                } else {
                    ToastUtils2.showMessage("暂时没有好友");
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to SearchView's default handling.
                return false;
            }
        });
        searchPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setTitleMode(1);
            }
        });

    }

    private void openEditInterest() {
        // Started through the activity, so the result goes to the host activity's onActivityResult
        // rather than this fragment's.
        Intent intent = new Intent(getActivity(), EditInterestActivity.class);
        intent.putExtra("extra_type", 30);
        getActivity().startActivityForResult(intent, REQUEST_EDIT_INTEREST);
    }

    /**
     * int type 0:搜索模式；1：普通模式
     */
    private void setTitleMode(int type) {
        // Mode 0 shows a back button with an empty click handler, hides the more icon and titles
        // the bar for search. Mode 1 restores the title, the more icon, the search icon and its
        // handler. Any other value changes nothing.
        switch (type) {
            case 0:
                ((CenterTitleBar) getTitleBar()).initBackButton();
                ((CenterTitleBar) getTitleBar()).setLeftImageOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                ((CenterTitleBar) getTitleBar()).getRightImageView().setVisibility(View.GONE);
                ((CenterTitleBar) getTitleBar()).setTitle("搜索");
                break;
            case 1:
                ((CenterTitleBar) getTitleBar()).setTitle("兴趣人脉");
                ((CenterTitleBar) getTitleBar()).getRightImageView().setVisibility(View.VISIBLE);
                ((CenterTitleBar) getTitleBar()).setLeftImage(R.drawable.selector_btn_whitesearch);
                ((CenterTitleBar) getTitleBar()).setLeftImageOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setTitleMode(0);
                        showSearchPopup(conLine);
                    }
                });

                break;
        }
    }


    private void showLoading() {
        // The dialog is created once; the isAdded check keeps repeated cache misses in initData
        // from showing it twice.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog();
        }
        if (loadingDialog.isAdded()) {
            return;
        }
        loadingDialog.showDialog(getChildFragmentManager());
    }


    private void hideLoading() {
        // Does nothing if the dialog was never created or is not currently shown.
        if (loadingDialog != null && loadingDialog.isAdded()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * onActivityResult checks these codes; a REQUEST_ADD_GROUP result is read for
     * KEY_ADD_GROUP_USER_ID.
     */
    public static final int REQUEST_EDIT_INTEREST = 500;
    public static final int REQUEST_ADD_GROUP = 501;
    public static final String KEY_ADD_GROUP_OVER = "key_add_group_over";
    public static final String KEY_ADD_GROUP_ID = "key_add_group_id";
    public static final String KEY_ADD_GROUP_USER_ID = "key_add_group_user_id";


    /**
     * Called after the first view build, once the initial cache read has been applied or a reload
     * started.
     */
    public interface OnDataLoadedListener {
        void onDataLoaded();
    }

    /**
     * Holds the caller's lists by reference and returns the pre-built fragments rather than
     * creating new ones, so the titles list must be at least as long as the fragments list.
     */
    public static class GroupPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments;
        private List<String> titles;

        public GroupPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, List<String> titles) {
            super(fragmentManager);
            this.fragments = fragments;
            this.titles = titles;
        }

        /**
         * Same as the list constructor, except the title array is copied element by element into a
         * new list.
         */
        public GroupPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, String[] titles) {
            super(fragmentManager);
            this.fragments = fragments;
            this.titles = new ArrayList<>();
            for (String s : titles) {
                this.titles.add(s);
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        // 每次刷新都重建所有页面
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
