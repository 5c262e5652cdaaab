/*
 * Shows the user's contact groups as tabs over a pager of per-group friend lists, loading them
 * through ContactManager.requestGroups with a loading dialog shown from start to result. When a
 * load returns exactly one group and firstLoadDone is still false, a guide grid of suggested
 * groups replaces the pager. Tapping a suggestion creates that group, flies a text label toward
 * the tab bar, then rebuilds the tabs and drops the suggestion from the grid. The animating flag
 * gates guide taps, and firstLoadDone, set in onResume and loadGroups, decides whether the guide
 * may appear. The title bar and a drop-down menu share one click listener that launches the other
 * screens, and the invite flow returns its picked contacts through onActivityResult.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.Friend;
import com.nordenex.hepaiandroid.application.beans.Group;
import com.nordenex.hepaiandroid.common.view.CenterTitleBar;
import com.nordenex.hepaiandroid.connection.CallFriendsActivity;
import com.nordenex.hepaiandroid.connection.GridViewPagerNew;
import com.nordenex.hepaiandroid.connection.GroupEditActivity;
import com.nordenex.hepaiandroid.connection.SearchFriendActivity;
import com.nordenex.hepaiandroid.personal.EditInterestActivity;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.ui.act.SelectContactsActivity;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ConnectionFragment2 extends BaseStatusFragment{
    private boolean firstLoadDone = false;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View addGroupsView;
    private ViewStub addGroupsStub;
    private TextView moveView;
    private boolean animating;

    private GridViewPagerNew addGroupsPager;
    private GroupPagerAdapter groupPagerAdapter;
    private GroupGuideAdapter addGroupsAdapter;
    private AnchorPopupWindow moreWindow;
    private SearchPopupWindow searchWindow;
    private ProgressDialog loadingDialog;

    /**
     * The pager adapter is built here, before createContentView runs, so bindViews can attach it;
     * the child fragment manager keeps the page fragments nested inside this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupPagerAdapter = new GroupPagerAdapter(getChildFragmentManager());
    }

    @Override
    public void onRefreshData() {

    }

    /**
     * Views are bound before loadGroups starts because the load callback writes straight into
     * tabLayout, viewPager and the stub.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_connection_fragment_new, null);
        bindViews(rootView);
        loadGroups();
        return rootView;
    }

    /**
     * Only reacts when data is non-null and the request code is 5555, the code the public-invite
     * menu item passes to startActivityForResult. The picked contacts come from a static holder on
     * SelectContactsActivity, not from the intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 5555:
                    List<ContactEntity> contactEntities = SelectContactsActivity.getSharedSelectedContacts();
                    selectContacts(contactEntities);
                    // The shared selection is cleared after use so the next picker session starts
                    // empty.
                    SelectContactsActivity.clearSelectedContacts();
                    break;
            }
        }
    }

    /**
     * Both flags are read before the test, so neither call is skipped by short-circuiting.
     * firstLoadDone becomes the inverse of the dirty flag: a dirty reload (isDirty true) sets it
     * false so the guide may show again if one group remains, while a ready-only reload sets it
     * true and keeps the guide hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean isDirty = ContactManager.getInstance().consumeGroupsDirty();
        boolean isReady = ContactManager.getInstance().consumeDataReady();
        if (isDirty || isReady) {
            firstLoadDone = !isDirty;
            loadGroups();
        }
    }

    /**
     * Copies the list into a new ArrayList before handing it to MeetingLauncher together with the
     * constant 4.
     */
    private void selectContacts(List<ContactEntity> contactEntities) {
        ArrayList<ContactEntity> entities = new ArrayList<>();
        entities.addAll(contactEntities);
        MeetingLauncher.chooseMeetingForContacts(getActivity(), entities, 4);
    }

    /**
     * The title bar is installed first; the stub stays uninflated until loadGroups decides the
     * guide is needed.
     */
    private void bindViews(View rootView) {
        setupTitleBar();
        tabLayout = findView(rootView, R.id.tabLayout);
        viewPager = findView(rootView, R.id.vipContact);
        viewPager.setAdapter(groupPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        addGroupsStub = findView(rootView, R.id.view_stub_add_groups);
        moveView = findView(rootView, R.id.tvMoveView);
    }

    //添加标题栏
    private void setupTitleBar() {
        // The left button opens CallFriendsActivity and the right one opens the drop-down menu;
        // switchTitleMode later replaces the left button's handler.
        CenterTitleBar titleBar = new CenterTitleBar(getContext());
        titleBar.setTitle("兴趣人脉");
        titleBar.setLeftImage(R.drawable.selector_btn_add_friends);
        titleBar.setLeftImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CallFriendsActivity.class);
                startActivity(intent);
            }
        });
        titleBar.setRightImage(R.drawable.selector_btn_other);
        titleBar.setRightImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });
        setTitleBar(titleBar);
    }

    /**
     * The loading dialog is shown in onStart and hidden at the end of onResult. A null result
     * skips all view updates but still hides the dialog.
     */
    private void loadGroups() {
        ContactManager.getInstance().requestGroups(new DataCallback<ArrayList<Group>>() {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onResult(ArrayList<Group> groups) {
                if (ObjectUtils.isNotNull(groups)) {
                    // Tabs are cleared and rebuilt from the group names on each load, so repeated
                    // loads do not stack duplicate tabs.
                    tabLayout.removeAllTabs();
                    for (int i = 0, count = groups.size(); i < count; i++) {
                        String title = groups.get(i).getName();
                        TabLayout.Tab tab = tabLayout.newTab().setText(title);
                        tabLayout.addTab(tab);
                    }
                    // The adapter gets the same list after the tabs, so tab positions and page
                    // positions line up one to one.
                    groupPagerAdapter.setGroups(groups);
                    // The listener is replaced on every load; both select and reselect move the
                    // pager to the tab's position.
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

                    // The guide appears only when exactly one group exists and it has not yet been
                    // shown. For example, a first load with one group shows it and sets
                    // firstLoadDone; a later load with one group, and no dirty reset, falls
                    // through to the else branch and shows the pager.
                    if (groups.size() == 1 && !firstLoadDone) {//第一次进入时，添加一个分组
                        firstLoadDone = true;
                        final ArrayList<TagListResp.TagItem> guideGroups = ContactManager.getInstance().getGuideGroups();
                        // The stub can be inflated only once, so later loads reuse the inflated
                        // view. If guideGroups is null the first time, no guide view exists and
                        // the pager stays shown.
                        if (ObjectUtils.isNull(addGroupsView) && ObjectUtils.isNotNull(guideGroups)) {
                            //第一次添加分组界面
                            addGroupsView = addGroupsStub.inflate();
                            addGroupsAdapter = new GroupGuideAdapter(getContext(), guideGroups);
                            addGroupsPager = findView(addGroupsView, R.id.gridview_add_groups);
                            addGroupsAdapter.setItemListener(new GroupGuideAdapter.OnGuideGroupClickListener() {
                                @Override
                                public void onGroupClick(final String tabName, final int tagId, final View selectedView) {
                                    // Taps are ignored while a fly-to-tab animation runs; a tap
                                    // made while a creation is still unanswered is not blocked.
                                    if (!animating) {
                                        // Creation is asynchronous; the fly-to-tab animation
                                        // starts only when onItemChanged reports the new item's
                                        // position.
                                        ContactManager.getInstance().createGroup(tabName, tagId, new OnGroupUpdateListener() {
                                            @Override
                                            public void onUpdated() {

                                            }

                                            @Override
                                            public void onItemChanged(final int itemPosition) {
                                                //获取当前选择的按钮的坐标
                                                int[] location = new int[2];
                                                // getLocationOnScreen fills the array with the
                                                // tapped view's absolute x and y in pixels.
                                                selectedView.getLocationOnScreen(location);
                                                int startX = location[0];
                                                int startY = location[1];
                                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moveView.getLayoutParams();
                                                //调整文字偏移
                                                params.topMargin = startY - getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_60);
                                                // The label's margins are set to the tap point, with
                                                // the top raised by a fixed dimension, so the
                                                // animation starts over the tapped item.
                                                params.leftMargin = startX;
                                                //设置位置
                                                moveView.setLayoutParams(params);
                                                moveView.setText(tabName);
                                                int endX = getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_72);
                                                int endY = getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_68);
                                                // The values passed are deltas, not end points. For
                                                // example, with the tapped view at x = 500 and the
                                                // end dimension resolving to 216 px, the label
                                                // travels -284 px, leftward.
                                                animateMoveView(endX - startX, endY - startY, itemPosition);
                                            }
                                        });
                                    }
                                }
                            });
                            // Keeps one page on each side of the visible guide page alive.
                            addGroupsPager.setOffscreenPageLimit(1);
                            addGroupsPager.setAdapter(addGroupsAdapter);
                            CirclePageIndicator addGroupsIndicator = findView(addGroupsView, R.id.cpi_add_groups);
                            addGroupsIndicator.setViewPager(addGroupsPager);

                            Button closeBtn = findView(addGroupsView, R.id.btn_close);
                            // The close button uses the shared menu listener, whose btn_close case
                            // hides the guide and shows the pager.
                            closeBtn.setOnClickListener(menuClickListener);
                        } else if (ObjectUtils.isNotNull(addGroupsView)) {
                            addGroupsAdapter.setItems(guideGroups);
                            addGroupsPager.refresh();
                        }
                        if (ObjectUtils.isNotNull(addGroupsView)) {
                            viewPager.setVisibility(View.GONE);
                            addGroupsView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // When the guide is not wanted, an already inflated guide is hidden and
                        // the group pager shown.
                        if (ObjectUtils.isNotNull(addGroupsView)) {
                            addGroupsView.setVisibility(View.GONE);
                        }
                        viewPager.setVisibility(View.VISIBLE);
                    }
                }
                // Runs whether or not groups was null, so the dialog from onStart is always
                // dismissed once a result arrives.
                hideLoading();
            }
        });
    }

    /**
     * The translation is relative to the label's current layout position and runs for 500 ms with
     * no repeat. The animating flag is true only between start and end, which is the window in
     * which guide taps are ignored.
     */
    private void animateMoveView(int endX, int endY, final int itemPosition) {
        TranslateAnimation animation = new TranslateAnimation(0, endX, 0, endY);
        animation.setDuration(500);
        animation.setRepeatCount(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (moveView != null) {
                    moveView.setVisibility(View.VISIBLE);
                }
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (moveView != null) {
                    moveView.setVisibility(View.INVISIBLE);
                }

                // After the animation the tabs are rebuilt from ContactManager's cached group list
                // rather than by a new request.
                List<Group> groups = ContactManager.getInstance().getGroups();
                if (ObjectUtils.isNotNull(groups)) {
                    //重新添加分组标签
                    tabLayout.removeAllTabs();
                    for (int i = 0, count = groups.size(); i < count; i++) {
                        String title = groups.get(i).getName();
                        TabLayout.Tab tab = tabLayout.newTab().setText(title);
                        tabLayout.addTab(tab);
                    }
                    // The current guide page is read before the tapped item is removed, because
                    // removing it can shrink the page count.
                    int currentItem = addGroupsPager.getCurrentItem();
                    groupPagerAdapter.setGroups(groups);
                    // itemPosition comes from the createGroup callback and indexes the adapter's
                    // own item list.
                    addGroupsAdapter.getItems().remove(itemPosition);
                    addGroupsAdapter.notifyDataSetChanged();
                    addGroupsPager.refresh();
                    //处理position
                    int pageCount = addGroupsPager.getAdapter().getCount();
                    // Clamps the saved page to the last remaining page. For example, being on page
                    // index 2 of 3 when removal leaves 2 pages gives a pageCount of 2, so the
                    // pager moves to index 1.
                    currentItem = currentItem >= pageCount ? pageCount -1 : currentItem;
                    addGroupsPager.setCurrentItem(currentItem);
                }
                // Cleared after the rebuild, so a tap cannot start a new creation mid-update.
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        moveView.startAnimation(animation);
    }

    /**
     * The popup is built once, on first use, and reused afterwards; all items route to
     * menuClickListener.
     */
    private void showMoreMenu() {
        if (ObjectUtils.isNull(moreWindow)) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_connection_more, null);
            TextView callFriendView = (TextView) contentView.findViewById(R.id.tvCallFriend);
            callFriendView.setOnClickListener(menuClickListener);
            TextView editGroupView = (TextView) contentView.findViewById(R.id.tvEditGroup);
            TextView addGroupView = (TextView) contentView.findViewById(R.id.tvAddGroup);
            TextView createGroupChatView = (TextView) contentView.findViewById(R.id.txvAddGroupChat);
            TextView publicInvite = (TextView) contentView.findViewById(R.id.tvPublicInvite);
            editGroupView.setOnClickListener(menuClickListener);
            callFriendView.setOnClickListener(menuClickListener);
            addGroupView.setOnClickListener(menuClickListener);
            createGroupChatView.setOnClickListener(menuClickListener);
            publicInvite.setOnClickListener(menuClickListener);
            moreWindow = new AnchorPopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Drops below the title bar, shifted right by the screen width minus the width the window
        // reports.
        moreWindow.showAsDropDown(getTitleBar(), getResources().getDisplayMetrics().widthPixels - moreWindow.getWidth(), 0);
    }

    /**
     * The popup is built once; later calls only clear the query and show it again.
     */
    private void showSearchPopup() {
        if (ObjectUtils.isNull(searchWindow)) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_search, null);
            searchWindow = new SearchPopupWindow(getContext(), contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            SearchView editText = (SearchView) contentView.findViewById(R.id.et_search_friends);
            editText.setQueryHint(Html.fromHtml("<font color = #c3c3c3>搜索</font>"));
            searchWindow.setQueryListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting opens SearchFriendActivity with the query as "keyword" and
                    // dismisses the popup, but only when the ungrouped-friends list is non-empty;
                    // otherwise a toast appears and the popup stays open. Returning true marks the
                    // submit as handled.
                    ArrayList<Friend> allFriends = ContactManager.getInstance().getUngroupedFriends();
                    if (ObjectUtils.isNotNull(allFriends) && allFriends.size() > 0) {
                        Intent intent = new Intent(getContext(), SearchFriendActivity.class);
                        intent.putExtra("keyword", query);
                        startActivity(intent);
                        searchWindow.dismiss();
                    } else {
                        ToastUtils2.showMessage("暂时没有好友");
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }
            });

            // Dismissing the popup always restores the normal title bar.
            searchWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    switchTitleMode(false);
                }
            });
        }

        SearchView editText = (SearchView) searchWindow.getContentView().findViewById(R.id.et_search_friends);
        // Clears any previous text without submitting it, since the second argument is false.
        editText.setQuery("", false);
        searchWindow.showAsDropDown(getTitleBar());
    }


    /**
     * Asks the server for the group-chat quota and opens the contact picker only when there is
     * room. For example, count 3 and limit 5 leave 2, so the picker opens; count 5 and limit 5
     * leave 0, so a toast shows the limit.
     */
    private void createGroupChat() {
        showLoading();
        ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.GROUP_CHAT_QUOTA, "", new ApiCallback<Pagination>(Pagination.class) {
            @Override
            public boolean onSuccess(Pagination results) {
                if (ObjectUtils.isNotNull(results)) {
                    int count = results.getCount();
                    int max = results.getLimit();
                    if (max - count > 0) {
                        Intent intent = new Intent(getActivity(), SelectContactsActivity.class);
                        // The shared selection is cleared before the picker opens, so stale picks
                        // are not carried over.
                        SelectContactsActivity.clearSelectedContacts();
                        Bundle bundle = new Bundle();
                        bundle.putInt("SELECT_CONTACTS_FROM_TYPE", 11);
                        intent.putExtra("FRG_BUNDLE", bundle);
                        startActivity(intent);
                    } else {
                        ToastUtils3.showToast("您最多只能创建" + results.getLimit() + "个群聊");
                    }
                }
                // The dialog is hidden on both the success and the error path, including when
                // results is null.
                hideLoading();
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                hideLoading();
                return false;
            }
        });

    }

    /**
     * true swaps in the search header, hiding the right image and adding a back button. false
     * restores the title and right image and turns the left image into a search button that opens
     * the popup and then enters search mode.
     */
    private void switchTitleMode(boolean isSearch) {
        if (isSearch) {
            ((CenterTitleBar)getTitleBar()).setTitle("搜索");
            ((CenterTitleBar)getTitleBar()).getRightImageView().setVisibility(View.GONE);
            ((CenterTitleBar)getTitleBar()).initBackButton();
            ((CenterTitleBar)getTitleBar()).setLeftImageOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            ((CenterTitleBar)getTitleBar()).setTitle("兴趣人脉");
            ((CenterTitleBar)getTitleBar()).getRightImageView().setVisibility(View.VISIBLE);
            ((CenterTitleBar)getTitleBar()).setLeftImage(R.drawable.selector_btn_whitesearch);
            ((CenterTitleBar)getTitleBar()).setLeftImageOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSearchPopup();
                    switchTitleMode(true);
                }
            });
        }
    }

    /**
     * One listener serves the guide's close button and every menu item, dispatching on view id.
     * Every menu case dismisses moreWindow, which exists by then because those ids live only in
     * the popup. The close case does not touch the popup.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_close:
                    addGroupsView.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                    break;
                case R.id.tvCallFriend:
                    Intent intent = new Intent(getActivity(), CallFriendsActivity.class);
                    startActivity(intent);
                    moreWindow.dismiss();
                    break;
                case R.id.tvAddGroup:
                    Intent intent_addGroup = new Intent(getActivity(), EditInterestActivity.class);
                    intent_addGroup.putExtra("extra_type", 30);
                    intent_addGroup.putExtra("EXTRA_IS_FAST_ADD_GROUP", true);
                    startActivity(intent_addGroup);
                    moreWindow.dismiss();
                    break;
                // Editing is allowed only when the cached group list is non-empty.
                case R.id.tvEditGroup:
                    List<Group> groups = ContactManager.getInstance().getGroups();
                    if (ObjectUtils.isNotNull(groups) && groups.size() > 0) {
                        Intent intent_edit = new Intent(getActivity(), GroupEditActivity.class);
                        startActivity(intent_edit);
                    } else {
                        ToastUtils3.showToast("全部分组不能被编辑哦！");
                    }
                    moreWindow.dismiss();
                    break;
                case R.id.txvAddGroupChat:
                    createGroupChat();
                    moreWindow.dismiss();
                    break;
                // Uses request code 5555 so the result lands in the matching onActivityResult
                // case, with an empty bundle under "FRG_BUNDLE".
                case R.id.tvPublicInvite:
                    Intent inviteIntent = new Intent(getActivity(), SelectContactsActivity.class);
                    SelectContactsActivity.clearSelectedContacts();
                    inviteIntent.putExtra("FRG_BUNDLE", new Bundle());
                    startActivityForResult(inviteIntent, 5555);
                    moreWindow.dismiss();
                    break;
            }
        }
    };

    /**
     * The dialog is created once and shown only when not already added, so overlapping loads do
     * not stack dialogs.
     */
    private void showLoading() {
        if (ObjectUtils.isNull(loadingDialog)) {
            loadingDialog = new ProgressDialog();
        }
        if (!loadingDialog.isAdded()) {
            loadingDialog.show(getChildFragmentManager());
        }
    }

    private void hideLoading() {
        // Dismisses only a dialog that exists and is currently added; otherwise does nothing.
        if (ObjectUtils.isNotNull(loadingDialog) && loadingDialog.isAdded()) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }
}
