/*
 * Runs the contacts screen: a toolbar with search and a "more" menu, a tab strip bound to a
 * ViewPager of contact groups, and a guide panel for adding suggested groups. On view creation it
 * wires the views, asks GroupContactManager for the groups through groupCallback, registers a
 * receiver that reloads them on ACTION_UPDATE_GROUP, and shows a first-run dialog once. Loaded
 * groups go into pagerAdapter and the tab strip, and the same refresh runs when the add-group
 * animation ends. One clickListener serves the toolbar buttons, the popup menu items and the
 * guide's close button, branching on view id. The receiver is registered in initView and
 * unregistered in onDestroyView, so the two always come in pairs.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.connection.CallFriendsActivity;
import com.nordenex.hepaiandroid.connection.GridViewPagerNew;
import com.nordenex.hepaiandroid.personal.EditInterestActivity;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.ui.act.ConnectionMainActivity;
import com.nordenex.hepaiandroidnew.ui.act.SelectContactsActivity;
import com.nordenex.hepaiandroidnew.ui.widgets.tab.SlidingTabLayout;
import com.obrania.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ConnectionMainFragment extends ToolbarFragment {

    private View toolbarView;
    private ImageButton leftButton;
    private ImageButton rightButton;

    private SearchView mSearchView;
    private IntentFilter receiverFilter;
    private GroupUpdateReceiver updateReceiver;
    /**
     * True while the flying group label animates. onGroupClick checks it before calling
     * createGroup, so a second tap during the 500 ms flight creates no second group.
     */
    private boolean animating;

    /**
     * Built once in onCreate, so it outlives view re-creation and already exists when initViews
     * attaches it to the pager.
     */
    private ConnectionGroupPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private ViewStub groupsGuideStub;
    /**
     * Stays null until the guide stub is first inflated. A ViewStub can be inflated only once,
     * which is why showAddGroupPanel checks this field before inflating.
     */
    private View addGroupsView;

    private GroupGuideAdapter addGroupAdapter;
    private GridViewPagerNew addGroupPager;
    private TextView moveAddGroupText;
    /**
     * Lets the guide panel open at most once per fragment instance. After the first position-1
     * call, later calls take the hide branch.
     */
    private boolean firstLoad = true;

    /**
     * Both popups are built on first show and then reused. Only showSearch restores the toolbar on
     * dismiss.
     */
    private PopupWindow searchPopup = null;
    private PopupWindow morePopup = null;

    /**
     * Branches on the clicked view's id. Menu entries call dismissMoreMenu after acting, except
     * call-friend, which leaves the menu open.
     */
    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch(view.getId()){
                case R.id.imb_toolbar_left:
                    // Search opens as its own ConnectionMainActivity page, chosen by the fragment
                    // class name passed in FRG_NAME.
                    Intent intent = new Intent(getContext(),ConnectionMainActivity.class);
                    intent.putExtra("FRG_NAME",
                            ConnectionSearchFragment.class.getName());
                    startActivity(intent);
                    break;
                case R.id.imb_toolbar_right:
                    showMoreMenu();
                    break;
                case com.nordenex.hepaiandroid.R.id.txv_edit_group:
                    // Editing needs more than one group. With a single group the user only gets a
                    // toast.
                    if (GroupContactManager.getInstance().getGroups().size() > 1) {
                        intent = new Intent();
                        intent.putExtra("FRG_NAME", ConnectionGroupEditFragment.class.getName());
                        getFragmentListener().openActivity(ConnectionMainActivity.class, intent, false);
                    } else {
                        ToastUtils3.show("全部分组不能被编辑哦！");
                    }
                    dismissMoreMenu();
                    break;
                case com.nordenex.hepaiandroid.R.id.txv_add_group: {
                    int count = GroupContactManager.getInstance().getGroups().size();
                    Account account = AccountManager.getInstance().getAccount();
                    // With no account, vip is 0 and the limit stays 10. Tiers 1, 2 and 3 raise it
                    // to 15, 20 and 30. Any other value keeps 10.
                    int vip = ObjectUtils.isNotEmpty(account) ? account.getVip() : 0;
                    int max = 10;
                    if (vip == 1) {
                        max = 15;
                    } else if (vip == 2) {
                        max = 20;
                    } else if (vip == 3) {
                        max = 30;
                    }
                    // The check is strictly greater. For example, vip 0 with count 10 still opens
                    // the add screen (10 > 10 is false), while vip 2 with count 21 shows a toast
                    // naming limit 20. Non-tier users over the limit get GroupLimitDialog instead
                    // of a toast.
                    if (count > max) {
                        if (vip == 1 || vip == 2 || vip == 3) {
                            ToastUtils3.show("分组达到上限:" + max);
                        } else {
                            GroupLimitDialog.newInstance().showDialog(getChildFragmentManager());
                        }
                    } else {
                        intent = new Intent(getActivity(), EditInterestActivity.class);
                        intent.putExtra("extra_type", 30);
                        intent.putExtra("EXTRA_IS_FAST_ADD_GROUP", true);
                        startActivity(intent);
                    }
                    dismissMoreMenu();
                } break;
                case com.nordenex.hepaiandroid.R.id.txv_add_group_chat:
                    createGroupChat();
                    dismissMoreMenu();
                    break;
                case com.nordenex.hepaiandroid.R.id.txv_publish_invite: {     // 选择邀请通讯录下的朋友
                    intent = new Intent(getActivity(), SelectContactsActivity.class);
                    // Clears the static selection before the picker opens, so picks from an
                    // earlier session can't reach onActivityResult, which reads that same static
                    // list.
                    SelectContactsActivity.clearSelectedContacts();
                    Bundle bundle = new Bundle();
                    intent.putExtra("FRG_BUNDLE", bundle);
                    // The request is started on the host activity with code 5555, the code
                    // onActivityResult checks.
                    getActivity().startActivityForResult(intent, 5555);
                    dismissMoreMenu();
                }   break;
                case com.nordenex.hepaiandroid.R.id.txv_call_friend: {
                    getFragmentListener().openActivity(
                            CallFriendsActivity.class, null, false);
                }   break;
                case com.nordenex.hepaiandroid.R.id.btn_close:
                    // Reverses what showAddGroupPanel does: hides the guide and shows the group
                    // pager again.
                    addGroupsView.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Sets status 10001 when loading starts. Only onLoadSuccess sets 10006 and refreshes the tabs.
     * onLoadEnd does nothing.
     */
    private DataLoadCallback<List<RecordData>> groupCallback=new DataLoadCallback<List<RecordData>>(){

        @Override
        public void onLoadStart() {
            switchStatus(10001);
        }

        @Override
        public void onLoadSuccess(List<RecordData> groups, boolean refresh) {
            switchStatus(10006);
            updateGroups(groups);
        }

        @Override
        public void onLoadEnd() {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the child fragment manager, so the page fragments are nested inside this fragment.
        pagerAdapter=new ConnectionGroupPagerAdapter(getContext(),getChildFragmentManager());
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.nordenex.hepaiandroid.R.layout.fragment_connection_main, container, false);
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        super.initView(contentView, savedInstanceState);

        // initViews must run before loadGroups. The callback writes into tabLayout and
        // pagerAdapter, and it may fire before fetchGroups returns.
        initViews(contentView);

        loadGroups();

        registerUpdateReceiver();

        showGuideIfNeeded();
    }

    private void showGuideIfNeeded(){
        if (AppConfigUtil.isContactsFirstTime()) {
            // The flag is marked done before the dialog shows, so the dialog appears only once
            // even if it is never confirmed.
            AppConfigUtil.markContactsFirstTimeDone();
            FindContactDialog.newInstance().showDialog(getChildFragmentManager());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration made in initView. Each new view registers again.
        unregisterUpdateReceiver();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on request 5555 with non-null data. It reads the static selection filled in by
        // SelectContactsActivity, then clears it for the next use.
        if (data != null && requestCode == 5555) {
            startGroupChat(SelectContactsActivity.getSharedSelectedContacts());
            SelectContactsActivity.clearSelectedContacts();
        }
    }

    private void initViews(View contentView){
        toolbarView= findView(contentView,R.id.rel_toolbar);

        // The buttons come from ToolbarFragment and must be fetched before setSearchMode, which
        // sets their icons and listeners.
        leftButton =super.getLeftButton();
        leftButton.setVisibility(View.VISIBLE);
        rightButton =super.getRightButton();

        setSearchMode(false);

        moveAddGroupText= findView(contentView,com.nordenex.hepaiandroid.R.id.txv_move_add_group);

        tabLayout= findView(contentView,com.nordenex.hepaiandroid.R.id.tab_groups);
        viewPager= findView(contentView,com.nordenex.hepaiandroid.R.id.vip_contacts);
        groupsGuideStub= findView(contentView,com.nordenex.hepaiandroid.R.id.view_stub_groups_guide);

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // Tab selection arrives through onItemRemoved. It moves the pager to that tab and calls
        // onComplete on the page fragment if the fragment implements OnCompleteListener.
        // onItemMoved is ignored.
        tabLayout.setOnTabSelectListener(new ItemMoveListener(){
            @Override
            public void onItemMoved(int position) {
            }

            @Override
            public void onItemRemoved(int position) {
                viewPager.setCurrentItem(position);
                Fragment fragment=pagerAdapter.getItem(position);
                if(fragment!=null&&fragment instanceof OnCompleteListener){
                    ((OnCompleteListener)fragment).onComplete();
                }
            }
        });
    }

    private void loadGroups(){
        // Called from initView and from GroupUpdateReceiver. Each call goes through groupCallback.
        GroupContactManager.getInstance().fetchGroups(groupCallback);
    }

    private void updateGroups(List<RecordData> groups){
        // A null or empty result leaves the current tabs as they are.
        if(ObjectUtils.isNotEmpty(groups)){
            updateGroupTabs(groups);
        }
    }

    private void updateGroupTabs(List<RecordData> groups){
        if(ObjectUtils.isNotEmpty(groups)){
            tabLayout.setVisibility(View.VISIBLE);
            // The tab strip is made visible and rebuilt only after the adapter holds the new
            // groups.
            pagerAdapter.setGroups(groups);
            tabLayout.notifyDataSetChanged();
        }
    }

    /**
     * true swaps in a back icon with no click handler and hides the right button. false restores
     * the search icon and the more button, both routed to clickListener. The dismiss listener of
     * the search popup calls it with false.
     */
    private void setSearchMode(boolean isSearch){
        if (isSearch) {
            super.setTitle(com.nordenex.hepaiandroid.R.string.search);
            leftButton.setImageResource(R.drawable.btn_return);
            leftButton.setOnClickListener(null);
            rightButton.setVisibility(View.GONE);
        } else {
            super.setTitle(com.nordenex.hepaiandroid.R.string.friend);
            leftButton.setImageResource(com.nordenex.hepaiandroid.R.mipmap.btn_search);
            leftButton.setOnClickListener(clickListener);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setImageResource(com.nordenex.hepaiandroid.R.drawable.selector_btn_other);
            rightButton.setOnClickListener(clickListener);
        }
    }

    private void showSearch(){

        // The popup and its SearchView are built on first call only. Later calls just reset the
        // query and show the popup again.
        if(ObjectUtils.isEmpty(searchPopup)){
            View view = LayoutInflater.from(getContext()).inflate(com.nordenex.hepaiandroid.R.layout.layout_connection_search, null);

            mSearchView = (SearchView) findView(view, com.nordenex.hepaiandroid.R.id.search_view);
            mSearchView.setQueryHint(Html.fromHtml("<font color = #c3c3c3>" + getString(com.nordenex.hepaiandroid.R.string.search) + "</font>"));
            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    return false;
                }
            });

            SearchView.SearchAutoComplete textView = (SearchView.SearchAutoComplete) mSearchView.findViewById(
                    R.id.search_src_text);

            textView.setTextColor(getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
            textView.setHintTextColor(getResources().getColor(R.color.color_c3c3c3));
            textView.setTextSize(14);
            textView.setPadding(0, 5, 0, 0);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            mSearchView.setIconifiedByDefault(false);
            // Tapping the empty area outside the search box dismisses the popup, which triggers
            // the dismiss listener.
            findView(view, com.nordenex.hepaiandroid.R.id.view_empty).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchPopup.dismiss();
                }
            });

            // Reads SearchView's private mSearchPlate field to clear its background. If the field
            // can't be found or read, the exception is only printed and the default background
            // stays.
            try {
                // 通过反射将搜索框背景设为透明
                Field field = SearchView.class.getDeclaredField("mSearchPlate");
                field.setAccessible(true);
                View mSearchPlate = (View) field.get(mSearchView);
                mSearchPlate.setBackgroundColor(getResources().getColor(
                        com.nordenex.hepaiandroid.R.color.color_00000000));
            } catch (Exception e) {
                e.printStackTrace();
            }

            searchPopup = new DefaultPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            searchPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Puts the toolbar back in normal mode when the search popup closes, however
                    // it was closed.
                    setSearchMode(false);
                }
            });
        }

        // Clears the previous query without submitting it, since the flag is false.
        mSearchView.setQuery("", false);
        searchPopup.showAsDropDown(toolbarView);
    }

    private void showMoreMenu(){
        if(ObjectUtils.isEmpty(morePopup)){
            View view = LayoutInflater.from(getContext()).inflate(com.nordenex.hepaiandroid.R.layout.popup_connection_main_more, null);
            TextView txvAddGroup = (TextView) view.findViewById(com.nordenex.hepaiandroid.R.id.txv_add_group);
            TextView txvEditGroup = (TextView) view.findViewById(com.nordenex.hepaiandroid.R.id.txv_edit_group);
            TextView txvGroupChat = (TextView) view.findViewById(com.nordenex.hepaiandroid.R.id.txv_add_group_chat);
            TextView txvPublishInvite = (TextView) view.findViewById(com.nordenex.hepaiandroid.R.id.txv_publish_invite);
            TextView txvCallFriend = (TextView) view.findViewById(com.nordenex.hepaiandroid.R.id.txv_call_friend);
            txvEditGroup.setOnClickListener(clickListener);
            txvAddGroup.setOnClickListener(clickListener);
            txvGroupChat.setOnClickListener(clickListener);
            txvPublishInvite.setOnClickListener(clickListener);
            txvCallFriend.setOnClickListener(clickListener);
            morePopup = new DefaultPopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Shown under the toolbar and shifted right by the screen width less the width the popup
        // reports.
        morePopup.showAsDropDown(toolbarView, getResources().getDisplayMetrics().widthPixels - morePopup.getWidth(), 0);
    }

    private void dismissMoreMenu(){
        // Does nothing if the menu was never built.
        if (ObjectUtils.isNotEmpty(morePopup)) {
            morePopup.dismiss();
        }
    }

    /**
     * Position 1 on the first call shows the guide panel in place of the group pager. Every other
     * call hides the guide and shows the pager. For example, the first call with 1 opens the
     * guide, and a second call with 1 finds firstLoad false and closes it.
     */
    private void showAddGroupPanel(int position){
        if(position==1&&firstLoad){
            firstLoad=false;
            ArrayList<TagListResp.TagItem> groups=GroupContactManager.getInstance().getGuideGroupData();
            // Inflates only if there is no guide view yet and guide data exists. Otherwise any
            // existing adapter and pager get the fresh list.
            if (ObjectUtils.isEmpty(addGroupsView) && ObjectUtils.isNotEmpty(groups)) {
                addGroupsView=groupsGuideStub.inflate();
                addGroupAdapter=new GroupGuideAdapter(getContext(),groups);
                addGroupPager= findView(addGroupsView,com.nordenex.hepaiandroid.R.id.gridview_add_groups);
                addGroupAdapter.setItemListener(
                        new GroupGuideAdapter.OnGuideGroupClickListener() {
                            @Override
                            public void onGroupClick(String groupName, int position, final View view) {
                                if(!animating){
                                    // position is the tapped item's index in the guide adapter.
                                    // onItemChanged's pos is later used to remove that entry after
                                    // the animation.
                                    GroupContactManager.getInstance().createGroup(groupName, position, new OnGroupUpdateListener(){
                                        @Override
                                        public void onUpdated() {

                                        }

                                        @Override
                                        public void onItemChanged(int pos) {
                                            // Places the label over the tapped cell, then flies it
                                            // toward the tabs. For example, with the cell at
                                            // screen (300, 900) and an action bar height of 168
                                            // px, topMargin is 732 and leftMargin is 300. The
                                            // translation is then bdp_72 minus 300 on x and
                                            // (bdp_60 + 168) minus 900 on y.
                                            int[] arr=new int[2];
                                            view.getLocationOnScreen(arr);
                                            int targetX=arr[0];
                                            int targetY=arr[1];

                                            // Reads the theme's actionBarSize. The TypedArray is
                                            // recycled after the one read. If the value isn't
                                            // found, the height stays 0 and fixed bdp dimensions
                                            // are used instead.
                                            TypedArray a = getContext().obtainStyledAttributes(new int[] { R.attr.actionBarSize });
                                            int actionBarHeight = 0;
                                            if (ObjectUtils.isNotEmpty(a)) {
                                                actionBarHeight = a.getDimensionPixelOffset(0, 0);
                                                a.recycle();
                                            }

                                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) moveAddGroupText.getLayoutParams();
                                            // When no action bar height resolved, bdp_60 replaces
                                            // it for the start position and bdp_124 for the target
                                            // y.
                                            if(actionBarHeight==0){
                                                lp.topMargin=targetY- getContext().getResources().getDimensionPixelSize(R.dimen.bdp_60);
                                            }else{
                                                lp.topMargin = targetY - actionBarHeight;
                                            }
                                            lp.leftMargin=targetX ;
                                            moveAddGroupText.setLayoutParams(lp);
                                            moveAddGroupText.setText(groupName);


                                            Resources r=getContext().getResources();
                                            final int moveToX=r.getDimensionPixelSize(R.dimen.bdp_72);
                                            int originY = actionBarHeight == 0 ? r.getDimensionPixelSize(R.dimen.bdp_124)
                                                    : r.getDimensionPixelOffset(R.dimen.bdp_60) + actionBarHeight;

                                            final int moveToY=originY;

                                            animateMoveTo(moveToX-targetX,moveToY-targetY,pos);
                                        }
                                    });
                                }
                            }
                        }
                );
                // Keeps one guide page on each side of the current page alive.
                addGroupPager.setOffscreenPageLimit(1);
                addGroupPager.setAdapter(addGroupAdapter);
                CirclePageIndicator indicator= findView(addGroupsView,com.nordenex.hepaiandroid.R.id.cpi_add_groups);
                indicator.setViewPager(addGroupPager);
                ((Button) findView(addGroupsView,com.nordenex.hepaiandroid.R.id.btn_close)).setOnClickListener(clickListener);
            } else {
                if (addGroupAdapter != null) {
                    addGroupAdapter.setItems(groups);
                }
                if (addGroupPager != null) {
                    addGroupPager.refresh();
                }
            }

            viewPager.setVisibility(View.GONE);
            if (addGroupsView != null) {
                addGroupsView.setVisibility(View.VISIBLE);
            }
        }else {

            if (ObjectUtils.isNotEmpty(addGroupsView)) {
                addGroupsView.setVisibility(View.GONE);
            }

            if (viewPager.getVisibility() != View.VISIBLE) {
                viewPager.setVisibility(View.VISIBLE);
            }
        }
    }

    private void createGroupChat(){ // 创建群聊
        // Shows status 10001 while the server returns the chat count and limit. Both callbacks set
        // 10006 again.
        super.switchStatus(10001);
        String params = "";
        ApiRequestBuilder.getJsonString(ApiConfig2.Url.GROUP_CHAT_COUNT, params, new ApiCallback<Pagination>(Pagination.class) {
            @Override
            public boolean onSuccess(Pagination pagination) {
                if (ObjectUtils.isNotEmpty(pagination)) {
                    // The picker opens only while there is room. For example, limit 5 with count 5
                    // leaves 0, so the user gets a toast with the limit of 5.
                    if (pagination.getLimit() - pagination.getCount() > 0) {
                        Intent intent = new Intent(getActivity(), SelectContactsActivity.class);
                        // The picker starts with an empty static selection.
                        // SELECT_CONTACTS_FROM_TYPE 11 goes to it inside the FRG_BUNDLE bundle.
                        SelectContactsActivity.clearSelectedContacts();

                        Bundle b = new Bundle();
                        b.putInt("SELECT_CONTACTS_FROM_TYPE", 11);
                        intent.putExtra("FRG_BUNDLE", b);
                        startActivity(intent);
                    } else {
                        ToastUtils3.show("您最多只能创建"+pagination.getLimit()+"个群聊");
                    }
                }
                switchStatus(10006);
                return false;
            }

            @Override
            public boolean onErrorCode(int code) {
                switchStatus(10006);
                return false;
            }
        });
    }

    private void startGroupChat(List<ContactEntity> phoneContacts){
        // Copies the selection into its own list, so clearing the shared selection right after
        // this call can't empty what was passed on.
        ArrayList<ContactEntity> contacts=new ArrayList<>();
        contacts.addAll(phoneContacts);
        //创建会议
        MeetingLauncher.chooseMeetingForContacts(getActivity(), contacts, 4);
    }

    private void registerUpdateReceiver(){
        Activity activity=getActivity();
        // Skipped when the fragment has no activity. The filter and receiver are created once and
        // reused for every later registration.
        if(!ObjectUtils.isEmpty(activity)){
            if(ObjectUtils.isEmpty(receiverFilter)){
                receiverFilter=new IntentFilter();
                receiverFilter.addAction("ACTION_UPDATE_GROUP");
            }
            if(ObjectUtils.isEmpty(updateReceiver)){
                updateReceiver=new GroupUpdateReceiver();
            }
            activity.registerReceiver(updateReceiver,receiverFilter);
        }
    }

    private void unregisterUpdateReceiver(){
        Activity activity=getActivity();
        if(!ObjectUtils.isEmpty(activity)){
            // Passes the same receiver instance that registerUpdateReceiver registered.
            activity.unregisterReceiver(updateReceiver);
        }
    }

    class GroupUpdateReceiver extends BroadcastReceiver{
        private GroupUpdateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_UPDATE_GROUP triggers a reload. Each reload runs the full groupCallback
            // cycle, including the status switches.
            if("ACTION_UPDATE_GROUP".equals(intent.getAction())){
                loadGroups();
            }
        }
    }

    private void animateMoveTo(int movex,int movey,final int position){
        // Moves the label from its laid-out spot by (movex, movey) over 500 ms, once. The label is
        // visible and animating is true for the whole flight.
        TranslateAnimation animation=new TranslateAnimation(0, movex, 0, movey);
        animation.setDuration(500);
        animation.setRepeatCount(0);
        animation.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation animation) {
                if(ObjectUtils.isNotEmpty(moveAddGroupText)){
                    moveAddGroupText.setVisibility(View.VISIBLE);
                }
                animating=true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (ObjectUtils.isNotEmpty(moveAddGroupText)) {
                    moveAddGroupText.setVisibility(View.INVISIBLE);
                }
                // The tabs and the guide are refreshed only if the manager has groups. animating
                // is cleared either way, so new taps are accepted again.
                List<RecordData> recordDatas = GroupContactManager.getInstance().getGroups();
                if (ObjectUtils.isNotEmpty(recordDatas)) {
                    updateGroupTabs(recordDatas);

                    int curItem = addGroupPager.getCurrentItem();
                    // Removes the guide entry at the index handed to onItemChanged, so the created
                    // group no longer appears as a suggestion.
                    addGroupAdapter.getItems().remove(position);
                    addGroupAdapter.notifyDataSetChanged();

                    addGroupPager.refresh();
                    int count = addGroupPager.getChildCount();
                    // Keeps the current page within range after the removal. For example, with
                    // curItem 3 and a child count of 3 it moves to page 2.
                    int next = curItem >= count ? count-1 : curItem;
                    addGroupPager.setCurrentItem(next);
                }
                animating = false;

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        moveAddGroupText.startAnimation(animation);
    }
}
