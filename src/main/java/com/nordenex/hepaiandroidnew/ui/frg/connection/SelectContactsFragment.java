/*
 * Contact picker screen with one tab and one pager page per contact group, both read from
 * GroupContactManager in the same order so a tab position doubles as a page index. Pages store
 * their picks in a shared list on SelectContactsActivity. The toolbar's right button runs confirm,
 * which reads that list and the fragment arguments to choose one outcome: close with RESULT_OK,
 * open a private chat, or post a request that creates a group chat or adds members to one. A group
 * request finishes the activity only on success, and an added-members success also posts an
 * InviteMessage on EventBus2.
 */
package com.nordenex.hepaiandroidnew.ui.frg.connection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;

import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.ui.act.SelectContactsActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.BaseFragment2;
import unnamed.ChatGroup;
import unnamed.EventBus2;
import unnamed.GroupContactManager;
import unnamed.GroupPagerAdapter2;
import unnamed.HttpClient;
import unnamed.IMManager;
import unnamed.OnIndexChangeListener;
import unnamed.PagedResponse;
import unnamed.RecordData;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;
import unnamed.ToastUtils2;

/**
 * Contact picker of SelectContactsActivity: one tab per contact group, each page a
 * ConnectionSelectFragment that reports picks to the activity. "确定" acts on the picks: from type 11
 * (SELECT_CONTACTS_FROM_TYPE) it starts a chat with one contact or creates a group chat of several, or adds
 * them to the group chat SELECT_CONTACTS_GROUD_ID; otherwise the picker closes with RESULT_OK and the caller
 * reads SelectContactsActivity's selection.
 */
public class SelectContactsFragment extends BaseFragment2 implements OnIndexChangeListener {

    private ViewPager viewPager;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout attributes on the root element of the XML have no
        // container to apply to.
        return inflater.inflate(R.layout.fragment_connection_select, null);
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
        // The toolbar's right text is the only confirm control; it is shown here because it is not
        // visible by default.
        getToolbarListener().setRightText("确定");
        getToolbarListener().setRightTextVisibility(View.VISIBLE);
        getToolbarListener().setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        TabLayout tabLayout = findView(contentView, R.id.tab_groups);
        viewPager = findView(contentView, R.id.vip_contacts);
        GroupPagerAdapter2 adapter = new GroupPagerAdapter2(getContext(), getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // A null group list adds no tabs; the adapter still receives the null.
        List<RecordData> groups = GroupContactManager.getInstance().getGroups();
        adapter.setGroups(groups);
        if (groups != null) {
            for (RecordData group : groups) {
                // Tabs are added in list order, matching the order the adapter got, which is what
                // lets tab.getPosition() select the right page.
                tabLayout.addTab(tabLayout.newTab().setText(group.getContent()));
            }
        }
        // Only tab-to-page is wired here; swiping the pager does not move the tab selection in
        // this code.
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
            }
        });
    }

    private void confirm() {
        // The selection lives in SelectContactsActivity, not in this fragment, so every page's
        // picks are seen together.
        List<ContactEntity> picked = SelectContactsActivity.getSharedSelectedContacts();
        // Missing arguments act as an empty bundle, so the from-type reads as 0 and the picker
        // simply closes with RESULT_OK.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // The group id is checked before the pick count, so adding to an existing group posts for
        // any number of picks, including one.
        if (args.getInt("SELECT_CONTACTS_FROM_TYPE", 0) != 11) {
            getActivity().setResult(Activity.RESULT_OK, new Intent());
            getActivity().finish();
        } else if (args.getString("SELECT_CONTACTS_GROUD_ID") != null) {
            postMembers(ApiConfig.URL_ADD_GROUP_MEMBERS, args.getString("SELECT_CONTACTS_GROUD_ID"), picked);
        } else if (picked.size() == 1) {
            ContactEntity contact = picked.get(0);
            // A single pick opens a private chat at once without any request.
            IMManager.getInstance().startPrivateChat(getActivity(), contact.getUserId(), contact.getUserNackname(), contact.getUserPic());
            getActivity().finish();
        } else if (picked.size() > 1) {
            // A null group id makes postMembers send no group_id, which is the create case.
            postMembers(ApiConfig.URL_CREATE_GROUP_CHAT, null, picked);
        }
    }

    /** Creates a group chat of the picked contacts (groupId null), or adds them to group chat groupId. */
    private void postMembers(String url, final String groupId, List<ContactEntity> picked) {
        // Joins user ids with commas and no trailing separator: ids 12, 34 and 56 become
        // "12,34,56", and an empty list gives "".
        StringBuilder ids = new StringBuilder();
        for (ContactEntity contact : picked) {
            ids.append(ids.length() == 0 ? "" : ",").append(contact.getUserId());
        }
        RequestParams params = ApiConfig.createParams(getContext());
        if (groupId != null) {
            params.put("group_id", groupId);
        }
        params.put("user_ids", ids.toString());
        // The same params are put into the URL and posted as the body; the response is parsed as a
        // list of ChatGroup.
        new HttpClient(getContext(), new PagedResponse<>(ChatGroup.class)).post(HttpClient.buildUrl(url, params), params, new ResponseCallback2<ArrayList<ChatGroup>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ArrayList<ChatGroup> groups) {
                // The reply can arrive after the fragment is detached; with no activity there is
                // nothing to start or finish, so it returns.
                if (getActivity() == null) {
                    return;
                }
                if (groupId != null) {
                    // Adding members only posts an InviteMessage carrying the group id.
                    EventBus2.getDefault().post(new InviteMessage().setGroupId(groupId));
                } else if (groups != null && !groups.isEmpty()) {
                    IMManager.getInstance().startGroupChat(getActivity(), groups.get(0).getGroupId(), groups.get(0).getGroupName());
                }
                getActivity().finish();
            }

            @Override
            public void onError(Throwable error, int code, String msg) {
                // On error only the server message is shown, and the picker stays open so the user
                // can try again.
                ToastUtils2.showMessage(msg);
            }
        });
    }

    /** A page asks to show another group. */
    @Override
    public void onIndexChanged(int index) {
        // Lets a page switch the pager to another group; the tab selection is not changed here.
        viewPager.setCurrentItem(index);
    }

    /** Event: members were invited into a group chat, whose conversation row should reload. */
    public static class InviteMessage {
        /**
         * Stays null unless setGroupId is called; setGroupId returns this so the event can be
         * built and posted in one expression.
         */
        private String groupId;

        public InviteMessage setGroupId(String groupId) {
            this.groupId = groupId;
            return this;
        }

        public String getGroupId() {
            return groupId;
        }
    }
}
