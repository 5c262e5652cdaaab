/*
 * Runs tab 3's jobs end to end on the test server. Each test registers users, logs in through the
 * real login screen and makes friends through the app's own requests. It then builds the screen
 * under test and waits for the server's answer to show. Screens are searched by text and id across
 * every window the activity owns, popups and dialogs included; windows reads that list from
 * WindowManagerGlobal by reflection. post sends one JSON request through ApiRequestBuilder and
 * blocks until a callback gives its code. login, befriend and syncContacts chain these, so the
 * order of logins decides whose token each request carries.
 */
package com.nordenex.hepaiandroid.connection;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nordenex.hepaiandroid.PhoneBook;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.account.LoginActivity;
import com.nordenex.hepaiandroid.application.MainActivity;
import com.nordenex.hepaiandroid.application.beans.Friend;
import com.nordenex.hepaiandroid.discovery.InterestActivity;
import com.nordenex.hepaiandroid.meet.MeetDetailActivity;
import com.nordenex.hepaiandroid.meet.MeetSteps;
import com.nordenex.hepaiandroid.personal.EditInterestActivity;
import com.nordenex.hepaiandroid.personal.InterestRequestActivity;
import com.nordenex.hepaiandroid.personal.MyInfoActivity;
import com.nordenex.hepaiandroidnew.im.message.RCMomentMessage;
import com.nordenex.hepaiandroidnew.ui.act.ConnectionMainActivity;
import com.nordenex.hepaiandroidnew.ui.act.ConnectionSelectMainActivity;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.nordenex.hepaiandroidnew.ui.act.ConversationDetailActivity;
import com.nordenex.hepaiandroidnew.ui.act.MessageMainActivity;
import com.nordenex.hepaiandroidnew.ui.act.SelectContactsActivity;
import com.nordenex.hepaiandroidnew.ui.act.TopicHomeActivity;
import com.nordenex.imsdk.entity.HepConversationType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import unnamed.AccountManager;
import unnamed.ApiCallback;
import unnamed.ApiConfig;
import unnamed.ApiRequestBuilder;
import unnamed.ApiUrls;
import unnamed.BaseResponse2;
import unnamed.ChatNavigator;
import unnamed.ConnectionFragment;
import unnamed.ConnectionSearchFragment;
import unnamed.EditGroupFragment;
import unnamed.GroupContactManager;
import unnamed.IMManager;
import unnamed.MessageSender;
import unnamed.MomentSteps;
import unnamed.NewFriendFragment;
import unnamed.RecentContactsFragment;
import unnamed.RecordData;

import static com.nordenex.hepaiandroid.TestServer.texts;
import static com.nordenex.hepaiandroid.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of tab 3 (connections, friends, groups), each from its screen to what the server and the screens show. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionJobsTest {

    @Test
    public void friendRequestSentFromProfileIsAcceptedInNewFriends() {
        String ann = TestServer.register("13818000101", "Ann1").getUser_id();
        String bob = TestServer.register("13818000102", "Bob1").getUser_id();
        // The second user is logged in to send the request from the first user's profile.
        login("13818000102");
        MyInfoActivity profile = profile(ann);
        tap(profile, "加好友");
        EditText greeting = (EditText) find(profile, R.id.etContent);
        greeting.setText("Hi Ann");
        // Sending is triggered by the keyboard's send action on the greeting field; the toast
        // confirms the request went through.
        greeting.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil(() -> "添加好友成功".equals(ShadowToast.getTextOfLatestToast()));

        login("13818000101");
        // The first user's groups are synced before the new-friends page opens.
        GroupContactManager.getInstance().syncCurrentGroups();
        Activity newFriends = start(ContainerActivity.class, NewFriendFragment.class, null);
        waitUntil(() -> texts(newFriends).contains("Hi Ann"));
        newFriends.findViewById(R.id.btnAgree).performClick();
        waitUntil(() -> texts(newFriends).contains("已通过"));
        // Accepting opens a group chooser in its own window; shown reads every window, where texts
        // would only read the page.
        assertTrue(shown(newFriends).contains("+添加新分组"));
        assertNotNull(GroupContactManager.getInstance().findContact(bob));

        login("13818000102");
        MyInfoActivity again = profile(ann);
        assertTrue(texts(again).contains("好友"));
        // Asking an existing friend again is answered 409 and asking oneself 400; post returns the
        // error code when the answer is not a success.
        assertEquals(409, post(ApiConfig.ADD_FRIEND_URL, "request_user_id", ann));
        assertEquals(400, post(ApiConfig.ADD_FRIEND_URL, "request_user_id", bob));
    }

    @Test
    public void contactsAreBrowsedByGroupAndGroupsAddedAndRenamed() {
        String ann = TestServer.register("13818000111", "Ann2").getUser_id();
        String bob = TestServer.register("13818000112", "Bob2").getUser_id();
        befriend("13818000111", ann, "13818000112", bob);
        // ContactManager loaded for this user, as the main screen starts it; the fast add extends its groups
        unnamed.ContactManager.getInstance().loadCachedConnection();
        TestServer.waitForAnswers();
        // Type 30 with the fast-add flag opens the group-naming screen; an empty name is refused
        // with a toast and the screen stays open.
        Intent add = new Intent(RuntimeEnvironment.getApplication(), EditInterestActivity.class)
                .putExtra("extra_type", 30).putExtra("EXTRA_IS_FAST_ADD_GROUP", true);
        Activity naming = Robolectric.buildActivity(EditInterestActivity.class, add).setup().get();
        naming.findViewById(R.id.btnRight).performClick();
        assertEquals("请填写分组名称", ShadowToast.getTextOfLatestToast());
        ((EditText) naming.findViewById(R.id.etGoupName)).setText("同事");
        naming.findViewById(R.id.btnRight).performClick();
        waitUntil(naming::isFinishing);
        // The user had one group before the add, so the new one is at index 1; its getType() is
        // the group id used below.
        RecordData group = GroupContactManager.getInstance().getGroups().get(1);
        assertEquals("同事", group.getContent());
        // Moving the friend into the new group has to report one moved contact.
        assertEquals(1, GroupContactManager.getInstance().moveContact(bob, group.getType()));
        // the move is uploaded before the main screen starts its own sync, as at a user's pace
        TestServer.waitForAnswers();

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab's text appears only once the main screen has built its tabs, so the tap waits
        // for it.
        waitUntil(() -> find(main, "人脉") != null);
        tap(main, "人脉");
        tap(main, "同事");
        // Tapping the new group lists its single member, counted as 共1位好友.
        waitUntil(() -> texts(main).contains("共1位好友"));
        assertTrue(texts(main).contains("Bob2"));

        // EditGroupFragment takes the group id as GROUP_ID in its arguments.
        Bundle which = new Bundle();
        which.putInt("GROUP_ID", group.getType());
        Activity edit = start(ConnectionMainActivity.class, EditGroupFragment.class, which);
        edit.findViewById(R.id.itb_group_name).performClick();
        // The rename runs as its own activity started for a result; Robolectric does not deliver
        // results, so code and intent are handed back by hand.
        ShadowActivity.IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
        Activity rename = Robolectric.buildActivity(EditInterestActivity.class, asked.intent).setup().get();
        ((EditText) rename.findViewById(R.id.etGoupName)).setText("朋友");
        rename.findViewById(R.id.btnRight).performClick();
        shadowOf(edit).receiveResult(asked.intent, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        tap(edit, "保存");
        waitUntil(edit::isFinishing);
        // After the save, a sync must bring back the new name under the same group id, with the
        // friend still in that group.
        syncContacts(bob);
        waitUntil(() -> "朋友".equals(GroupContactManager.getInstance().getGroups().get(1).getContent()));
        assertEquals(group.getType(), GroupContactManager.getInstance().findContact(bob).getGroupId());
    }

    @Test
    public void searchFindsContactsByName() {
        String ann = TestServer.register("13818000121", "Ann3").getUser_id();
        String bob = TestServer.register("13818000122", "鲍勃3").getUser_id();
        befriend("13818000121", ann, "13818000122", bob);
        Activity search = start(ConnectionMainActivity.class, ConnectionSearchFragment.class, null);
        ((EditText) search.findViewById(R.id.edt_search)).setText("鲍");
        // 分组:全部 appears with the results, so waiting for it means the search for 鲍 has run.
        waitUntil(() -> texts(search).contains("分组:全部"));
        assertTrue(texts(search).contains("鲍勃3"));
        ((EditText) search.findViewById(R.id.edt_search)).setText("张");
        waitUntil(() -> texts(search).contains("没有找到相关的联系人"));
    }

    /** Rows whose users picked avatars: once an avatar loads, contact and meeting rows keep their texts on screen, and a tap on a meeting row's middle opens the meeting. */
    @Test
    public void rowsKeepTheirTextsOnceAvatarsLoadAndAMeetingRowOpensTheMeeting() throws Exception {
        // A 640x640 PNG is uploaded as each user's avatar, so every row has a picture to load.
        File avatar = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar31.png");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String host = TestServer.register("13931000101", "Host31", avatar).getUser_id();
        String bob = TestServer.register("13931000102", "Bob31", avatar).getUser_id();
        String cat = TestServer.register("13931000103", "Cat31", avatar).getUser_id();
        befriend("13931000101", host, "13931000102", bob);
        befriend("13931000101", host, "13931000103", cat);
        // befriend leaves the first user logged in, so the meeting is published by the host.
        MeetSteps.publishEat("周末一起吃火锅");

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> find(main, "人脉") != null);
        tap(main, "人脉");
        // the list shown is looked up again while the test waits: the contact sync that MainActivity.onCreate starts
        // may end after the tap, and its ACTION_UPDATE_GROUP broadcasts rebuild the pages, each with a new list (the old
        // one is emptied); a row is checked on the list that is still shown after its 100 ms
        RecyclerView[] contacts = new RecyclerView[1];
        // Rows at adapter positions 1 and 2 are checked, one after another.
        for (int position = 1; position <= 2; position++) {
            int at = position;
            RecyclerView[] scrolled = new RecyclerView[1];
            do {
                // Each wait scrolls the current list to the row when the list changed or the row
                // is not bound yet. It ends once that row's header shows a loaded picture. The
                // outer loop repeats if another list is shown after 100 ms of looper time.
                MeetSteps.waitUntil(() -> {
                    contacts[0] = (RecyclerView) main.findViewById(R.id.rcv_content);
                    if (contacts[0] != null && (contacts[0] != scrolled[0] || contacts[0].findViewHolderForAdapterPosition(at) == null)) {
                        contacts[0].scrollToPosition(at);
                        scrolled[0] = contacts[0];
                    }
                    return contacts[0] != null && contacts[0].findViewHolderForAdapterPosition(at) != null
                            && loadedAvatars(contacts[0].findViewHolderForAdapterPosition(at).itemView, R.id.imv_user_header) == 1;
                });
                org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            } while (main.findViewById(R.id.rcv_content) != contacts[0]);
            View contact = contacts[0].findViewHolderForAdapterPosition(at).itemView;
            // getGlobalVisibleRect returns true only when part of the view is on screen, so the
            // name and the add-group text stayed visible after the picture came in.
            assertTrue(contact.findViewById(R.id.txv_user_name).getGlobalVisibleRect(new Rect()));
            assertTrue(contact.findViewById(R.id.txv_add_group).getGlobalVisibleRect(new Rect()));
        }

        login("13931000102");
        Activity meetings = Robolectric.buildActivity(InterestActivity.class).setup().get();
        // Logged in as a guest, the meetings list shows the host's meeting; the wait ends when its
        // one avatar has loaded.
        MeetSteps.waitUntil(() -> loadedAvatars(meetings.getWindow().getDecorView(), R.id.iv_user_icon_item_invitation_meeting) == 1);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Each text is given as the assertion message, naming the one that went off screen.
        for (String text : new String[]{"Host31", "不限地点", "不限时间", "AA制"}) {
            assertTrue(text, find(meetings, text).getGlobalVisibleRect(new Rect()));
        }
        View row = ((ViewGroup) meetings.findViewById(R.id.pullableRecycleView)).getChildAt(0);
        Rect shown = new Rect();
        row.getGlobalVisibleRect(shown);
        // A down and an up at the row's middle, 50 ms apart, make a real tap through the row's
        // touch handling instead of performClick on the row.
        long down = SystemClock.uptimeMillis();
        row.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
        row.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(MeetDetailActivity.class.getName(), shadowOf(meetings).getNextStartedActivity().getComponent().getClassName());
    }

    /** How many views of that id under root show a loaded picture. */
    private static int loadedAvatars(View root, int id) {
        // A view with the id is counted without looking further down; it has to be an ImageView
        // for the cast to hold.
        if (root.getId() == id) {
            return ((ImageView) root).getDrawable() != null ? 1 : 0;
        }
        int loaded = 0;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                loaded += loadedAvatars(((ViewGroup) root).getChildAt(i), id);
            }
        }
        return loaded;
    }

    @Test
    public void recentContactsListAndClear() {
        String ann = TestServer.register("13818000131", "Ann4").getUser_id();
        String bob = TestServer.register("13818000132", "Bob4").getUser_id();
        befriend("13818000131", ann, "13818000132", bob);
        Activity recent = start(ConnectionMainActivity.class, RecentContactsFragment.class, null);
        waitUntil(() -> texts(recent).contains("Bob4"));
        tap(recent, "清空");
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh page must load the list again and find it empty, not just the old page dropping
        // its rows.
        Activity again = start(ConnectionMainActivity.class, RecentContactsFragment.class, null);
        waitUntil(() -> texts(again).contains("您暂时没有最近联系人噢！"));
        assertFalse(texts(again).contains("Bob4"));
    }

    @Test
    public void groupEditorOpensBeforeTheGroupsAreSynced() {
        TestServer.register("13904000001", "Ann41");
        login("13904000001");
        assertTrue(GroupContactManager.getInstance().getGroups().isEmpty()); // nothing synced yet
        // The editor must open on an empty group list and still offer 添加新的分组.
        Activity editor = Robolectric.buildActivity(GroupEditActivity.class).setup().get();
        assertTrue(texts(editor).contains("添加新的分组"));
    }

    @Test
    public void groupChatIsMadeOfPickedFriendsAndListed() {
        String ann = TestServer.register("13818000141", "Ann5").getUser_id();
        String bob = TestServer.register("13818000142", "Bob5").getUser_id();
        String cat = TestServer.register("13818000143", "Cat5").getUser_id();
        befriend("13818000141", ann, "13818000143", cat);
        befriend("13818000141", ann, "13818000142", bob);
        Bundle type = new Bundle();
        // The picker reads its mode from SELECT_CONTACTS_FROM_TYPE inside FRG_BUNDLE; 11 is passed
        // as it stands.
        type.putInt("SELECT_CONTACTS_FROM_TYPE", 11);
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), SelectContactsActivity.class).putExtra("FRG_BUNDLE", type);
        Activity picker = Robolectric.buildActivity(SelectContactsActivity.class, pick).setup().get();
        waitUntil(() -> texts(picker).contains("Bob5") && texts(picker).contains("Cat5"));
        tap(picker, "Bob5");
        tap(picker, "Cat5");
        // 确定 with both friends ticked has to create the chat, finish the picker and open the
        // chat's conversation.
        tap(picker, "确定");
        waitUntil(picker::isFinishing);
        Intent chat = shadowOf(picker).getNextStartedActivity();
        assertEquals(ConversationDetailActivity.class.getName(), chat.getComponent().getClassName());

        Activity chats = Robolectric.buildActivity(MyGroupChatActivity.class).setup().get();
        // The group-chat list names an unnamed chat by its members joined with 、, creator first.
        waitUntil(() -> texts(chats).contains("Ann5、Bob5、Cat5"));
    }

    @Test
    public void groupMembersTickedAreTakenOut() {
        String ann = TestServer.register("13904000011", "Ann42").getUser_id();
        String bob = TestServer.register("13904000012", "Bob42").getUser_id();
        String cat = TestServer.register("13904000013", "Cat42").getUser_id();
        befriend("13904000011", ann, "13904000013", cat);
        befriend("13904000011", ann, "13904000012", bob);
        // befriend leaves the first user logged in, so the chat is created as its owner and can be
        // found under owner_id.
        assertEquals(1, post(ApiConfig.URL_CREATE_GROUP_CHAT, "user_ids", bob + "," + cat));
        JsonObject chat = TestServer.SERVER.store().table("group_chats", "group_id").findAll("owner_id", ann).get(0);
        // Operation 1002 with the group id opens the member screen in the mode whose 移出 takes out
        // the ticked members.
        Intent remove = new Intent(RuntimeEnvironment.getApplication(), com.nordenex.hepaiandroid.messages.GroupMembersActivity.class)
                .putExtra("KEY_GROUP_MEMBER_OPERATION", 1002).putExtra("KEY_GROUP_MEMBER_ID", chat.get("group_id").getAsString());
        Activity members = Robolectric.buildActivity(com.nordenex.hepaiandroid.messages.GroupMembersActivity.class, remove).setup().get();
        waitUntil(() -> texts(members).contains("Bob42") && texts(members).contains("Cat42"));
        View row = find(members, "Bob42");
        // Climbs from the name's TextView to the row that holds the checkbox.
        while (row.findViewById(R.id.cbxSelect) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.cbxSelect).performClick();
        tap(members, "移出");
        waitUntil(members::isFinishing);
        // The stored chat's members must lose the removed id and keep the other one.
        assertFalse(chat.getAsJsonArray("members").contains(new com.google.gson.JsonPrimitive(bob)));
        assertTrue(chat.getAsJsonArray("members").contains(new com.google.gson.JsonPrimitive(cat)));
    }

    /** A member invites a friend into a group chat; the friend taps the card in their chat, joins, and has the group. */
    @Test
    public void groupInvitationIsAcceptedFromItsCard() {
        String ann = TestServer.register("13818000221", "Ann13").getUser_id();
        String bob = TestServer.register("13818000222", "Bob13").getUser_id();
        String cat = TestServer.register("13818000223", "Cat13").getUser_id();
        befriend("13818000221", ann, "13818000223", cat);
        befriend("13818000221", ann, "13818000222", bob);
        assertEquals(1, post(ApiConfig.URL_CREATE_GROUP_CHAT, "user_ids", cat));
        String group = TestServer.SERVER.store().table("group_chats", "group_id").findAll("owner_id", ann).get(0).get("group_id").getAsString();
        // Adding a member makes the server send that member an invitation card in the adder's
        // private chat.
        assertEquals(1, post(ApiConfig.URL_ADD_GROUP_MEMBERS, "group_id", group, "user_ids", bob));

        login("13818000222");
        waitUntil(() -> MessageSender.getInstance().getUnreadCount(HepConversationType.PRIVATE, ann) == 1); // the card has come in
        // A bare Activity is only a context whose chat start is recorded and then replayed.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IMManager.getInstance().startPrivateChat(caller, ann, "Ann13", null);
        Activity chat = Robolectric.buildActivity(ConversationDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        waitUntil(() -> find(chat, "邀请你加入群聊") != null);
        View guide = find(chat, R.id.motion_step_first); // the chat's first-use guide, shown once (not if an earlier test opened a chat)
        if (guide != null) {
            guide.performClick(); // it takes the first tap
        }
        tap(chat, "邀请你加入群聊");
        // The card's tap starts MessageMainActivity, replayed here; it lists the two current
        // members before the join.
        Activity invite = Robolectric.buildActivity(MessageMainActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        waitUntil(() -> texts(invite).contains("Ann13、Cat13"));
        invite.findViewById(R.id.btn_add_group_chat).performClick();
        waitUntil(invite::isFinishing);
        Activity chats = Robolectric.buildActivity(MyGroupChatActivity.class).setup().get();
        waitUntil(() -> texts(chats).contains("Ann13、Cat13、Bob13"));
        // Joining by the same invitation once already a member is refused with 403.
        assertEquals(403, post(ApiUrls.Group.INVITE_JOIN, "group_id", group, "user_id", ann, "target_user_id", bob));
        TestServer.waitForDeliveries(); // the join's notice to the members, Bob's own included
    }

    /** The member who invited a friend into a group chat reads in it that he invited that friend, by name. */
    @Test
    public void theInviterReadsWhomHeInvitedIntoTheGroupChat() {
        String ann = TestServer.register("13906000021", "Ann63").getUser_id();
        String bob = TestServer.register("13906000022", "Bob63").getUser_id();
        String cat = TestServer.register("13906000023", "Cat63").getUser_id();
        befriend("13906000021", ann, "13906000023", cat);
        befriend("13906000021", ann, "13906000022", bob);
        assertEquals(1, post(ApiConfig.URL_CREATE_GROUP_CHAT, "user_ids", cat));
        String group = TestServer.SERVER.store().table("group_chats", "group_id").findAll("owner_id", ann).get(0).get("group_id").getAsString();
        assertEquals(1, post(ApiConfig.URL_ADD_GROUP_MEMBERS, "group_id", group, "user_ids", bob));
        login("13906000022");
        // The invitee joins by post, without opening the card.
        assertEquals(1, post(ApiUrls.Group.INVITE_JOIN, "group_id", group, "user_id", ann, "target_user_id", bob));

        login("13906000021");
        waitUntil(() -> TestServer.SERVER.store().table("im_messages", "message_id").findAll("to", ann).isEmpty()); // the notice has come in
        TestServer.waitForDeliveries();
        // The inviter opens the chat after the join notice has been delivered to him.
        Activity chat = openGroupChat(group);
        waitUntil(() -> texts(chat).contains("你邀请Bob63加入群聊"));
        TestServer.waitForDeliveries();
    }

    /** An unnamed group chat opened as its notification opens it (no title) is called 群聊, not 会话. */
    @Test
    public void anUnnamedGroupChatOpenedWithoutTitleIsCalledGroupChat() {
        String ann = TestServer.register("13906000001", "Ann61").getUser_id();
        String bob = TestServer.register("13906000002", "Bob61").getUser_id();
        befriend("13906000001", ann, "13906000002", bob);
        assertEquals(1, post(ApiConfig.URL_CREATE_GROUP_CHAT, "user_ids", bob));
        String group = TestServer.SERVER.store().table("group_chats", "group_id").findAll("owner_id", ann).get(0).get("group_id").getAsString();
        Activity chat = openGroupChat(group);
        TextView title = (TextView) chat.findViewById(R.id.txv_toolbar_title);
        // The title gets a bracketed member count once the group loads; waiting for the closing
        // bracket avoids reading it earlier.
        waitUntil(() -> title.getText().toString().endsWith(")"));
        assertTrue(title.getText().toString(), title.getText().toString().startsWith("群聊("));
    }

    /** 清空聊天记录 in a group chat's settings, once confirmed, deletes the chat's messages. */
    @Test
    public void clearingAGroupChatsHistoryDeletesItsMessages() {
        String ann = TestServer.register("13906000031", "Ann64").getUser_id();
        String bob = TestServer.register("13906000032", "Bob64").getUser_id();
        befriend("13906000031", ann, "13906000032", bob);
        assertEquals(1, post(ApiConfig.URL_CREATE_GROUP_CHAT, "user_ids", bob));
        String group = TestServer.SERVER.store().table("group_chats", "group_id").findAll("owner_id", ann).get(0).get("group_id").getAsString();
        Activity chat = openGroupChat(group);
        ((EditText) chat.findViewById(android.R.id.edit)).setText("周末一起爬山");
        chat.findViewById(R.id.send_message).performClick();
        assertNotNull(MessageSender.getInstance().getConversation(HepConversationType.GROUP, group).getLatestMessage());
        TestServer.waitForDeliveries();
        Activity settings = Robolectric.buildActivity(com.nordenex.hepaiandroid.messages.GroupChatInfoActivity.class, new Intent()
                .putExtra(com.nordenex.hepaiandroid.messages.GroupChatInfoActivity.KEY_GROUP_ID, group)).setup().get();
        tap(settings, "清空聊天记录");
        // btnOk confirms the clearing in its dialog, looked up across the activity's windows.
        find(settings, R.id.btnOk).performClick();
        assertNull(MessageSender.getInstance().getConversation(HepConversationType.GROUP, group).getLatestMessage());
    }

    @Test
    public void addressBookShowsUsersToAddAndNumbersToInvite() {
        String ann = TestServer.register("13818000151", "Ann6").getUser_id();
        TestServer.register("13818000152", "Bob6");
        login("13818000151");
        // PhoneBook.fill takes name and number pairs: the first number is written with spaces yet
        // belongs to the registered second user, the second belongs to nobody.
        PhoneBook.fill(new String[]{"鲍勃", "138 1800 0152"}, new String[]{"王五", "13818000159"});
        Activity book = Robolectric.buildActivity(CallContactsFriendActivity.class).setup().get();
        waitUntil(() -> texts(book).contains("王五"));
        // The registered number must show with the user's app name and 添加, the unknown one with
        // 邀请.
        waitUntil(() -> texts(book).containsAll(java.util.Arrays.asList("鲍勃", "Bob6", "添加", "邀请")));

        login("13818000152");
        Activity mayKnow = Robolectric.buildActivity(MayKnowFriendActivity.class).setup().get();
        // the list stands under the title bar, in MyBaseActivity's content
        ViewGroup screen = (ViewGroup) ((ViewGroup) mayKnow.findViewById(android.R.id.content)).getChildAt(0);
        // Child 1 of the content view holds the list at its child 0, as the layout is built.
        ViewGroup people = (ViewGroup) ((ViewGroup) screen.getChildAt(1)).getChildAt(0);
        // Exactly one person is suggested: the first user, whose address book held this number.
        waitUntil(() -> people.getChildCount() == 1);
        people.getChildAt(0).performClick();
        Intent next = shadowOf(mayKnow).getNextStartedActivity();
        assertEquals(ann, next.getStringExtra(MyInfoActivity.EXTRA_USER_ID));
    }

    @Test
    public void profileOfFriendBlacklistsAndDeletes() {
        String ann = TestServer.register("13818000161", "Ann7").getUser_id();
        String bob = TestServer.register("13818000162", "Bob7").getUser_id();
        String cat = TestServer.register("13818000163", "Cat7").getUser_id();
        befriend("13818000161", ann, "13818000163", cat);
        befriend("13818000161", ann, "13818000162", bob);
        MyInfoActivity profile = profile(bob);
        assertTrue(texts(profile).contains("好友"));
        // The title bar's right button opens the profile's action menu.
        profile.getTitleBar().findViewById(R.id.ibtnRight).performClick();
        tap(profile, "加入黑名单");
        tap(profile, "确定");
        waitUntil(profile::isFinishing);
        // Blacklisting also drops the contact locally; a fresh profile then shows 陌生人.
        assertNull(GroupContactManager.getInstance().findContact(bob));
        MyInfoActivity stranger = profile(bob);
        assertTrue(texts(stranger).contains("陌生人"));

        MyInfoActivity friend = profile(cat);
        friend.getTitleBar().findViewById(R.id.ibtnRight).performClick();
        tap(friend, "删除好友");
        tap(friend, "确定");
        waitUntil(friend::isFinishing);
        login("13818000162");
        // The blacklisted user's request to the one who blacklisted him is refused with 403.
        assertEquals(403, post(ApiConfig.ADD_FRIEND_URL, "request_user_id", ann));
        login("13818000163");
        GroupContactManager.getInstance().syncCurrentGroups();
        // Waiting for groups first makes sure the sync has run before the missing contact counts
        // as deleted.
        waitUntil(() -> GroupContactManager.getInstance().getGroups().size() > 0);
        waitUntil(() -> GroupContactManager.getInstance().findContact(ann) == null);
    }

    @Test
    public void contactPageOpensFriendEditorWhichSetsFavorAndNote() {
        String ann = TestServer.register("13818000171", "Ann8").getUser_id();
        String bob = TestServer.register("13818000172", "Bob8").getUser_id();
        befriend("13818000171", ann, "13818000172", bob);
        // A new empty group is added so the editor has one to move the friend into; it is listed
        // as 球友8（0）.
        assertEquals(1, post(ApiConfig.URL_ADD_GROUP, "name", "球友8"));
        Activity contacts = Robolectric.buildActivity(Activity.class).setup().get();
        ChatNavigator.openUserChat(contacts, bob);
        Intent opened = shadowOf(contacts).getNextStartedActivity();
        // Here openUserChat opens the connection page, checked through FRG_NAME, not a chat
        // screen.
        assertEquals(ConnectionFragment.class.getName(), opened.getStringExtra("FRG_NAME"));
        Activity page = Robolectric.buildActivity(ConnectionMainActivity.class, opened).setup().get();
        waitUntil(() -> texts(page).contains("Bob8"));
        tap(page, "Bob8");
        Intent editing = shadowOf(page).getNextStartedActivity();
        Activity editor = Robolectric.buildActivity(EditFriendActivity.class, editing).setup().get();
        waitUntil(() -> texts(editor).contains("Bob8"));
        editor.findViewById(R.id.ivSpecialTagEditfriend).performClick();
        waitUntil(() -> "已设为特别关注".equals(ShadowToast.getTextOfLatestToast()));
        editor.findViewById(R.id.btn_edit_group).performClick();
        tap(editor, "球友8（0）");
        waitUntil(() -> texts(editor).contains("球友8"));
        // The server's friend record must point at the group named 球友8.
        JsonObject record = TestServer.SERVER.store().table("friends", "friend_id").find("friend_user_id", bob);
        assertEquals("球友8", TestServer.SERVER.store().table("contact_groups", "group_id").get(record.get("group_id").getAsString()).get("name").getAsString());
        editor.findViewById(R.id.btn_edit_noteandtel).performClick();
        Activity note = Robolectric.buildActivity(EditFriendSetNoteActivity.class,
                shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) note.findViewById(R.id.edt_note_name)).setText("老鲍，好。");
        tap(note, "保存");
        waitUntil(note::isFinishing);
        // The result carries the edited Friend, whose note must match what was typed, punctuation
        // included.
        assertEquals("老鲍，好。", ((Friend) shadowOf(note).getResultIntent().getSerializableExtra("friend")).getNote_name());
        syncContacts(bob);
        waitUntil(() -> "老鲍，好。".equals(GroupContactManager.getInstance().findContact(bob).getNoteName()));
        // getIsFavor() reads 1 after the star was tapped.
        assertEquals(1, GroupContactManager.getInstance().findContact(bob).getIsFavor().intValue());
        // a new run (nothing cached) opens 兴趣人脉 again, which sorts the friends by their notes
        unnamed.ConnectionDataCache.getInstance().clearCache();
        // The same intent opens a fresh page, which must list the friend under the note name.
        Activity again = Robolectric.buildActivity(ConnectionMainActivity.class, opened).setup().get();
        waitUntil(() -> texts(again).contains("老鲍，好。"));
    }

    @Test
    public void groupMembersAreListedAndTakenOut() {
        String ann = TestServer.register("13818000181", "Ann9").getUser_id();
        String bob = TestServer.register("13818000182", "Bob9").getUser_id();
        String cal = TestServer.register("13818000183", "Cal9").getUser_id();
        String dan = TestServer.register("13818000184", "Dan9").getUser_id();
        befriend("13818000181", ann, "13818000182", bob);
        befriend("13818000181", ann, "13818000183", cal);
        befriend("13818000181", ann, "13818000184", dan);
        // group[0] stays 0 until the callback stores the new group's id; the array lets the
        // anonymous class write it.
        int[] group = {0};
        ApiRequestBuilder.postRequest(ApiConfig.URL_ADD_GROUP, json("name", "家人"), new ApiCallback<com.nordenex.hepaiandroid.application.beans.Group>(
                com.nordenex.hepaiandroid.application.beans.Group.class) {
            @Override
            public boolean onSuccess(com.nordenex.hepaiandroid.application.beans.Group data) {
                group[0] = data.getGroup_id();
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
        waitUntil(() -> group[0] != 0);
        for (String friend : new String[]{bob, cal, dan}) {
            // Each friend is put into group 0 and the new group, given as a comma list in
            // group_ids with an empty note.
            assertEquals(1, post(ApiConfig.UPDATE_FRIEND_URL, "friend_user_id", friend, "note_name", "", "group_ids", "0," + group[0]));
        }
        Activity members = Robolectric.buildActivity(GroupEditItemActivity.class,
                new Intent().putExtra("GROUP_ID", group[0])).setup().get();
        waitUntil(() -> texts(members).contains("Dan9"));
        // 删除 is searched in the row holding the name, two parents up; the group label's count then
        // falls from 3 to 2 as one member goes per round.
        find((View) find(members, "Bob9").getParent().getParent(), "删除").performClick();
        tap(members, "家人（3）");
        waitUntil(() -> !texts(members).contains("Bob9"));
        find((View) find(members, "Cal9").getParent().getParent(), "删除").performClick();
        tap(members, "家人（2）");
        // The wait ends on either name vanishing; the assertion then shows that only the second
        // one went.
        waitUntil(() -> !texts(members).contains("Cal9") || !texts(members).contains("Dan9"));
        assertTrue(texts(members).contains("Dan9"));
        GroupContactManager.getInstance().syncCurrentContacts();
        // After a sync, the kept member is still in the group and the removed one is back in group
        // 0.
        waitUntil(() -> group[0] == GroupContactManager.getInstance().findContact(dan).getGroupId());
        assertTrue(0 == GroupContactManager.getInstance().findContact(cal).getGroupId());
    }

    @Test
    public void interestRequestsListThoseWhoAsked() {
        String ann = TestServer.register("13818000191", "Ann10").getUser_id();
        String bob = TestServer.register("13818000192", "Bob10").getUser_id();
        login("13818000192");
        assertEquals(1, post(ApiConfig.ADD_FRIEND_URL, "request_user_id", ann, "content", "想认识你"));
        login("13818000191");
        Activity fans = Robolectric.buildActivity(InterestRequestActivity.class,
                new Intent().putExtra(InterestRequestActivity.EXTRA_TYPE, InterestRequestActivity.TYPE_INTEREST)).setup().get();
        waitUntil(() -> texts(fans).contains("Bob10"));
        // The header counts one person asking.
        assertTrue(texts(fans).contains("有1个人想要认识你"));
        find(fans, "同意").performClick();
        waitUntil(() -> texts(fans).contains("已通过"));
        assertNotNull(GroupContactManager.getInstance().findContact(bob));
    }

    @Test
    public void friendRequestLongPressedIsRemovedOnItsScreenAndServer() {
        String ann = TestServer.register("13850050101", "Ann50c").getUser_id();
        TestServer.register("13850050102", "Bob50c");
        login("13850050102");
        assertEquals(1, post(ApiConfig.ADD_FRIEND_URL, "request_user_id", ann, "content", "Hi50c"));
        login("13850050101");
        Activity requests = Robolectric.buildActivity(FriendsRequestActivity.class).setup().get();
        waitUntil(() -> texts(requests).contains("Hi50c"));
        // Earlier starts are dropped, so the null check sees only what the long press starts.
        shadowOf(requests).clearNextStartedActivities();
        press(requests, "Hi50c");
        assertNull(shadowOf(requests).getNextStartedActivity());
        // The confirm question is in a dialog window, so shown is used to read it.
        assertTrue(shown(requests).contains("是否移除该好友请求？"));
        tap(requests, "确定");
        waitUntil(() -> !texts(requests).contains("Hi50c"));
        // A fresh screen must find no request left on the server.
        Activity again = Robolectric.buildActivity(FriendsRequestActivity.class).setup().get();
        waitUntil(() -> texts(again).contains("您暂时没有好友申请噢！"));
    }

    @Test
    public void acceptedFriendRequestStaysAcceptedWhenItsRowIsBoundAgain() {
        String ann = TestServer.register("13900003101", "AnnH3r").getUser_id();
        TestServer.register("13900003102", "BobH3r");
        TestServer.register("13900003103", "CatH3r");
        // The third user asks first and the second user after, so the newer request is listed
        // above the older one.
        login("13900003103");
        assertEquals(1, post(ApiConfig.ADD_FRIEND_URL, "request_user_id", ann, "content", "Hi31c"));
        login("13900003102");
        assertEquals(1, post(ApiConfig.ADD_FRIEND_URL, "request_user_id", ann, "content", "Hi31b"));
        login("13900003101");
        Activity requests = Robolectric.buildActivity(FriendsRequestActivity.class).setup().get();
        waitUntil(() -> texts(requests).contains("Hi31c") && texts(requests).contains("Hi31b"));
        View catRow = find(requests, "Hi31c");
        // Climbs to the list's direct child, the row, whose btn_agree accepts that request.
        while (!(catRow.getParent() instanceof RecyclerView)) {
            catRow = (View) catRow.getParent();
        }
        catRow.findViewById(R.id.btn_agree).performClick();
        waitUntil(() -> shown(requests).contains("+添加新分组"));
        // The group chooser that accepting opens is dismissed without picking.
        tap(requests, "取消");
        // removing the newer request above it binds the accepted row again
        press(requests, "Hi31b");
        tap(requests, "确定");
        waitUntil(() -> !texts(requests).contains("Hi31b"));
        assertTrue(texts(requests).contains("已通过"));
        // No 同意 button may come back: the rebound row must still show 已通过.
        assertNull(find(requests, "同意"));
    }

    @Test
    public void deletedGroupGivesItsFriendsBackToNoGroup() {
        String ann = TestServer.register("13818000201", "Ann11").getUser_id();
        String bob = TestServer.register("13818000202", "Bob11").getUser_id();
        befriend("13818000201", ann, "13818000202", bob);
        assertEquals(1, post(ApiConfig.URL_ADD_GROUP, "name", "同学"));
        // A second group with the same name is refused with 409.
        assertEquals(409, post(ApiConfig.URL_ADD_GROUP, "name", "同学"));
        syncContacts(bob);
        // Two groups mean the existing one plus the new one, which is then at index 1.
        waitUntil(() -> GroupContactManager.getInstance().getGroups().size() == 2);
        int group = GroupContactManager.getInstance().getGroups().get(1).getType();
        assertEquals(1, GroupContactManager.getInstance().moveContact(bob, group));
        // The move must reach the server's friend record before the group is deleted.
        waitUntil(() -> group == TestServer.SERVER.store().table("friends", "friend_id").find("friend_user_id", bob).get("group_id").getAsInt());
        assertEquals(1, post(unnamed.ApiPaths.DELETE_GROUP, "group_id", String.valueOf(group)));
        // Deleting the same group again is answered 404.
        assertEquals(404, post(unnamed.ApiPaths.DELETE_GROUP, "group_id", String.valueOf(group)));
        GroupContactManager.getInstance().syncCurrentContacts();
        // After the delete, one group is left and the friend is back under group id 0.
        waitUntil(() -> GroupContactManager.getInstance().getGroups().size() == 1
                && GroupContactManager.getInstance().findContact(bob).getGroupId() == 0);
    }

    @Test
    public void groupChatsAreOnlyWithFriendsAndWithinTheLimit() {
        String ann = TestServer.register("13818000211", "Ann12").getUser_id();
        String bob = TestServer.register("13818000212", "Bob12").getUser_id();
        String cat = TestServer.register("13818000213", "Cat12").getUser_id();
        befriend("13818000211", ann, "13818000212", bob);
        // A chat that includes a non-friend is refused with 403.
        assertEquals(403, post(ApiConfig.URL_CREATE_GROUP_CHAT, "user_ids", bob + "," + cat));
        // Five chats with a friend succeed and the sixth is refused; the app's toast below names
        // the same limit of 5.
        for (int i = 0; i < 5; i++) {
            assertEquals(1, post(ApiConfig.URL_CREATE_GROUP_CHAT, "user_ids", bob));
        }
        assertEquals(403, post(ApiConfig.URL_CREATE_GROUP_CHAT, "user_ids", bob));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> find(main, "人脉") != null);
        tap(main, "人脉");
        // The 人脉 tab's toolbar right button opens the menu holding 发起群聊.
        main.findViewById(com.obrania.R.id.imb_toolbar_right).performClick();
        tap(main, "发起群聊");
        waitUntil(() -> "您最多只能创建5个群聊".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A moment shared through the share panel's app row goes to the friend picked in the picker, as a moment card. */
    @Test
    public void momentSharedInTheAppReachesThePickedFriendAsACard() {
        String ann = TestServer.register("13818000231", "Ann14").getUser_id();
        String bob = TestServer.register("13818000232", "Bob14").getUser_id();
        befriend("13818000231", ann, "13818000232", bob);
        // The topic and the post are made by the first user, logged in last by befriend.
        TopicHomeActivity home = MomentSteps.createTopic("山野徒步", "周末徒步");
        MomentSteps.postText(home, "香山北线走起");
        MomentSteps.waitForText(home, "香山北线走起");
        home.findViewById(R.id.imv_circle_dynamic_list_more_operate).performClick();
        MomentSteps.chooseInDialog("分享");
        MomentSteps.chooseInDialog("合拍");
        Activity picker = MomentSteps.started(home, ConnectionSelectMainActivity.class);
        // 确定 with nobody picked must leave the picker open.
        tap(picker, "确定");
        assertFalse(picker.isFinishing());
        tap(picker, "Bob14");
        // The send needs the IM connection, so the test waits for it before confirming.
        waitUntil(IMManager.getInstance()::isConnected);
        tap(picker, "确定");
        waitUntil(() -> !TestServer.SERVER.store().table("im_messages", "message_id").findAll("to", bob).isEmpty());
        // The card must be both stored by the server and marked SENT in the client's conversation.
        waitUntil(() -> RongIMClient.getInstance().getLatestMessage(Conversation.ConversationType.PRIVATE, bob).getSentStatus() == Message.SentStatus.SENT);
        JsonObject card = TestServer.SERVER.store().table("im_messages", "message_id").findAll("to", bob).get(0);
        // The stored message carries the moment card's object name, and its Base64 content decodes
        // into an RCMomentMessage whose info is the post's text.
        assertEquals("HEP:MomentMsg", card.get("object_name").getAsString());
        assertEquals("香山北线走起", new RCMomentMessage(Base64.getDecoder().decode(card.get("content").getAsString())).getInfo());
    }

    /** A friend ticked in the picker's recent contacts stays picked and gets the shared moment as a card. */
    @Test
    public void momentSharedToAFriendPickedFromRecentContactsReachesHim() {
        String ann = TestServer.register("13818000251", "Ann16").getUser_id();
        String bob = TestServer.register("13818000252", "Bob16").getUser_id();
        befriend("13818000251", ann, "13818000252", bob);
        TopicHomeActivity home = MomentSteps.createTopic("西山徒步", "周日徒步");
        MomentSteps.postText(home, "香山南线走起");
        MomentSteps.waitForText(home, "香山南线走起");
        home.findViewById(R.id.imv_circle_dynamic_list_more_operate).performClick();
        MomentSteps.chooseInDialog("分享");
        MomentSteps.chooseInDialog("合拍");
        Activity picker = MomentSteps.started(home, ConnectionSelectMainActivity.class);
        // the picker starts with no one picked, as after an earlier picker's onDestroy
        ConnectionSelectMainActivity.getSelectedEntities().clear();
        tap(picker, "最近联系人");
        tap(picker, "Bob16");
        // One tap in recent contacts must select exactly one entity.
        assertEquals(1, ConnectionSelectMainActivity.getSelectedEntities().size());
        waitUntil(IMManager.getInstance()::isConnected);
        tap(picker, "确定");
        waitUntil(() -> !TestServer.SERVER.store().table("im_messages", "message_id").findAll("to", bob).isEmpty());
        waitUntil(() -> RongIMClient.getInstance().getLatestMessage(Conversation.ConversationType.PRIVATE, bob).getSentStatus() == Message.SentStatus.SENT);
        JsonObject card = TestServer.SERVER.store().table("im_messages", "message_id").findAll("to", bob).get(0);
        assertEquals("香山南线走起", new RCMomentMessage(Base64.getDecoder().decode(card.get("content").getAsString())).getInfo());
        // the picker's onDestroy (which Robolectric doesn't run) empties its shared selection
        ConnectionSelectMainActivity.getSelectedEntities().clear();
    }

    /** A friend's interest tags come with the contacts' sync and are stored with his contact. */
    @Test
    public void friendsInterestsAreStoredWithTheirContacts() {
        String ann = TestServer.register("13818000241", "Ann15").getUser_id();
        String bob = TestServer.register("13818000242", "Bob15").getUser_id();
        login("13818000242");
        // The tags are saved before the friendship, so the contact sync that befriend ends with
        // brings them along.
        assertEquals(1, post(ApiConfig.URL_SAVE_TAGS, "type", "1", "tag_list", "[{\"name\":\"火锅\"}]"));
        befriend("13818000241", ann, "13818000242", bob);
        waitUntil(() -> String.valueOf(GroupContactManager.getInstance().findContact(bob).getInterests()).contains("火锅"));
    }

    // --- helpers ---

    private static void login(String phone) {
        // The stored account is cleared so typeLogin starts from no login; the login screen
        // finishing marks the login as done.
        AccountManager.getInstance().clear();
        LoginActivity activity = TestServer.typeLogin(phone, TestServer.PASSWORD);
        waitUntil(activity::isFinishing);
    }

    /** b asks a to be friends through the app's request, a (logged in after) accepts; a's contacts are synced. */
    private static void befriend(String aPhone, String a, String bPhone, String b) {
        login(bPhone);
        // The request goes out under b's login and is accepted under a's; each step must answer
        // success.
        assertEquals(1, post(ApiConfig.ADD_FRIEND_URL, "request_user_id", a, "content", "hi"));
        login(aPhone);
        assertEquals(1, post(ApiConfig.AGREE_USER_REQUEST, "request_user_id", b));
        // Waits until a's contact list holds b, so the caller can use the contact at once.
        syncContacts(b);
    }

    private static void syncContacts(String contact) {
        // Syncs the logged-in user's groups and waits until the contact shows up in them.
        GroupContactManager.getInstance().syncCurrentGroups();
        waitUntil(() -> GroupContactManager.getInstance().findContact(contact) != null);
    }

    /** Posts through the app's ApiRequestBuilder as the logged-in user; the answer's result code (1 is success). */
    /** Opens the group chat's conversation, as its row in 消息 does. */
    private static Activity openGroupChat(String group) {
        // USER_ID carries the group's id and CONVERSATION_TYPE the GROUP code.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ConversationDetailActivity.class)
                .putExtra("USER_ID", group).putExtra("CONVERSATION_TYPE", HepConversationType.GROUP.getCode());
        return Robolectric.buildActivity(ConversationDetailActivity.class, open).setup().get();
    }

    private static int post(String url, String... keysAndValues) {
        // Integer.MIN_VALUE marks "no answer yet"; either callback overwrites it, with 1 on
        // success and the error code otherwise, and both return true.
        int[] result = {Integer.MIN_VALUE};
        ApiRequestBuilder.postRequest(url, json(keysAndValues), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                result[0] = 1;
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                result[0] = errorCode;
                return true;
            }
        });
        waitUntil(() -> result[0] != Integer.MIN_VALUE);
        return result[0];
    }

    /**
     * Pairs each key with the value after it, always as strings, so numbers such as group ids go
     * as text; an odd count makes keysAndValues[i + 1] throw ArrayIndexOutOfBoundsException.
     */
    private static JSONObject json(String... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (org.json.JSONException e) {
            // JSONException is checked, so it is rethrown as an AssertionError to fail the test.
            throw new AssertionError(e);
        }
        return json;
    }

    private static MyInfoActivity profile(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class).putExtra(MyInfoActivity.EXTRA_USER_ID, userId);
        MyInfoActivity profile = Robolectric.buildActivity(MyInfoActivity.class, intent).setup().get();
        // The profile is ready once it shows the relationship, stranger or friend.
        waitUntil(() -> texts(profile).contains("陌生人") || texts(profile).contains("好友"));
        return profile;
    }

    private static Activity start(Class<? extends Activity> host, Class<?> fragment, Bundle args) {
        // The host activity reads the fragment's class name from FRG_NAME and its arguments from
        // FRG_BUNDLE.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), host).putExtra("FRG_NAME", fragment.getName());
        if (args != null) {
            intent.putExtra("FRG_BUNDLE", args);
        }
        return Robolectric.buildActivity(host, intent).setup().get();
    }

    /** The activity's windows (popups and dialogs first, then the screen). */
    @SuppressWarnings("unchecked")
    private static List<View> windows(Activity activity) {
        try {
            Field field = WindowManagerGlobal.class.getDeclaredField("mViews");
            field.setAccessible(true);
            // mViews is the global list of window roots; it is copied, then reversed so the latest
            // windows, such as popups and dialogs, come first.
            List<View> roots = new ArrayList<>((List<View>) field.get(WindowManagerGlobal.getInstance()));
            Collections.reverse(roots);
            List<View> mine = new ArrayList<>();
            for (View root : roots) {
                if (root == activity.getWindow().getDecorView()) {
                    mine.add(root);
                }
                // A popup's or dialog's context may wrap the activity in ContextWrapper layers, so
                // they are unwrapped until the activity is met; break stops the loop once the root
                // is claimed.
                for (Context c = root.getContext(); c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
                    if (c == activity) {
                        mine.add(root);
                        break;
                    }
                }
            }
            return mine;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> shown(Activity activity) {
        List<String> all = new ArrayList<>();
        for (View root : windows(activity)) {
            // Texts of every window, in windows' order, so dialog texts come before the screen's.
            all.addAll(texts(root));
        }
        return all;
    }

    private static View find(Activity activity, int id) {
        // The first window, latest first, that holds a view with the id wins.
        for (View root : windows(activity)) {
            View view = root.findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static View find(Activity activity, String text) {
        for (View root : windows(activity)) {
            View view = find(root, text);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        // A subtree that is not VISIBLE is skipped as a whole, so hidden copies of a text are
        // never found; the match is on the full text.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger held a second on the view showing text (a long press), then lifted. */
    private static void press(Activity activity, String text) {
        View view = find(activity, text);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // One second of looper time between down and up is well past the platform's long-press
        // timeout, so the long press fires while the finger is held.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x, y, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** Taps the view showing text: a touch at its middle, or, in an AdapterView, the row's item click. */
    private static void tap(Activity activity, String text) {
        // Waits until the text shows, then looks it up again for use.
        waitUntil(() -> find(activity, text) != null);
        View view = find(activity, text);
        // Rows in an AdapterView are clicked through the list, where their item listener sits; the
        // walk climbs from the text to the list's direct child.
        for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
                return;
            }
        }
        // A view with no visible area cannot take a touch at its middle, so performClick goes to
        // the nearest clickable ancestor, or to the topmost view if none is clickable.
        if (!view.getGlobalVisibleRect(new android.graphics.Rect())) {
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // Down and up carry the same time, so no time passes between them; each event is recycled
        // after dispatch.
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }
}
