package com.nordenex.hepaiandroidnew.ui.act;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.meet.MeetSteps;
import com.nordenex.hepaiandroid.personal.Screens;
import com.nordenex.hepaiandroidnew.entity.NewMessageEntity;
import com.nordenex.hepaiandroidnew.im.message.RCMomentMessage;
import com.nordenex.hepaiandroidnew.im.module.provider.AVChatMessage;
import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.entity.HepImageMessage;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepTextMessage;
import com.nordenex.imsdk.uikit.module.emoji.Sticker;
import com.nordenex.libimsdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AVChatCallManager;
import unnamed.AccountManager;
import unnamed.ChatImageSender;
import unnamed.DynamicDetailFragment;
import unnamed.ApiUrls;
import unnamed.IMManager;
import unnamed.MessageAdapter;
import unnamed.StickerManager;
import unnamed.StickerManager2;
import unnamed.StickerItemAdapter;
import unnamed.StickerManager3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat job: the chat screen, opened as a private chat is opened, sends a typed text and lists it. */
@RunWith(RobolectricTestRunner.class)
public class ConversationDetailActivityTest {

    /** The chat's sticker pickers get their categories as MainActivity hands them on at the start. */
    @Before
    public void startStickers() {
        StickerManager3.getInstance().setCategoryProvider(StickerManager2.getInstance());
    }

    @Test
    public void typedTextIsSentAndListed() {
        Account account = new Account();
        account.setUser_id("4711");
        account.setToken("tk");
        AccountManager.getInstance().saveAccount(account);
        AccountManager.getInstance().setLoggedIn(true);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IMManager.getInstance().startPrivateChat(caller, "5001", "Lily", null);
        Intent intent = shadowOf(caller).getNextStartedActivity();

        ConversationDetailActivity activity = Robolectric.buildActivity(ConversationDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((EditText) activity.findViewById(android.R.id.edit)).setText("hello");
        activity.findViewById(R.id.send_message).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals("Lily", ((TextView) activity.findViewById(com.nordenex.hepaiandroid.R.id.txv_toolbar_title)).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(android.R.id.edit)).getText().toString());
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.recyclerview);
        TestServer.waitUntil(() -> texts(list).toString().contains("hello|"));
    }

    /** A friend's chat: the typed text goes through the server to the friend, the friend's answer shows. */
    @Test
    public void textsTravelBetweenTwoUsers() throws Exception {
        Account bob = TestServer.register("13819001002", "Bob");
        Account ann = TestServer.newUser("13819001001", "Ann");
        ConversationDetailActivity activity = openChat(bob.getUser_id(), "Bob");
        TestServer.waitUntil(IMManager.getInstance()::isConnected);
        ((EditText) activity.findViewById(android.R.id.edit)).setText("你好鲍勃");
        activity.findViewById(R.id.send_message).performClick();
        TestServer.waitUntil(() -> !TestServer.SERVER.store().table("im_messages", "message_id").findAll("to", bob.getUser_id()).isEmpty());

        sendAs(bob, ann, "你好安");
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.recyclerview);
        TestServer.waitUntil(() -> shown(list, "你好安"));
        assertTrue(shown(list, "你好鲍勃"));
    }

    /** A reply that the server answers after the chat listed it is listed once (a chat opened on an unread message). */
    @Test
    public void aReplyAnsweredLateIsListedOnce() throws Exception {
        Account bob = TestServer.register("13929000002", "Bob29");
        Account ann = TestServer.newUser("13929000001", "Ann29");
        TestServer.waitUntil(IMManager.getInstance()::isConnected);
        sendAs(bob, ann, "在吗");
        ConversationDetailActivity activity = openChat(bob.getUser_id(), "Bob29");
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.recyclerview);
        TestServer.waitUntil(() -> shown(list, "在吗"));
        ((EditText) activity.findViewById(android.R.id.edit)).setText("在的");
        synchronized (TestServer.SERVER.store()) {
            // the server answers once the chat has listed the reply, as a slower network would
            activity.findViewById(R.id.send_message).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        MessageAdapter adapter = (MessageAdapter) ((RecyclerView) list).getAdapter();
        TestServer.waitUntil(() -> shown(list, "在的")
                && ((HepMessage) adapter.getItem(adapter.getDataCount() - 1)).getSentStatus() == HepMessage.SentStatus.SENT);
        assertEquals(texts(list).toString(), 2, texts(list).toString().split("在的", -1).length);
    }

    /** A picture that arrives in the open chat is listed as a picture row (a received message has its sent status). */
    @Test
    public void aPictureArrivingInTheOpenChatIsListed() throws Exception {
        Account bob = TestServer.register("13950050002", "Bob50a");
        Account ann = TestServer.newUser("13950050001", "Ann50a");
        ConversationDetailActivity activity = openChat(bob.getUser_id(), "Bob50a");
        TestServer.waitUntil(IMManager.getInstance()::isConnected);
        HepImageMessage picture = HepImageMessage.obtain(null, Uri.parse(ApiUrls.HOST + "/files/none50a.png"), false);
        send(bob, ann, "HEP:ImgMsg", picture.encode());
        View list = activity.findViewById(R.id.recyclerview);
        TestServer.waitUntil(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return list.findViewById(R.id.image_message_layout) != null;
        });
    }

    /** A call record of over an hour that arrives in the open chat shows its length as hours:minutes:seconds. */
    @Test
    public void aLongCallRecordShowsItsLengthInHours() throws Exception {
        Account bob = TestServer.register("13932062002", "Bob62call");
        Account ann = TestServer.newUser("13932062001", "Ann62call");
        ConversationDetailActivity activity = openChat(bob.getUser_id(), "Bob62call");
        TestServer.waitUntil(IMManager.getInstance()::isConnected);
        send(bob, ann, "HEP:AVChatMsg", AVChatMessage.obtain(1, 4, 3725).encode());
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.recyclerview);
        TestServer.waitUntil(() -> shown(list, "对方已挂断,时长01:02:05"));
    }

    /** A call from the chat (更多 -> 语音通话 -> 视频聊天) is answered: the call screen shows a call's buttons, not an incoming call's, and 挂断 ends it. */
    @Test
    public void aVideoCallFromTheChatConnectsAndHangsUp() {
        Account bob = TestServer.register("13931029002", "Bob31call");
        TestServer.newUser("13931029001", "Ann31call");
        ConversationDetailActivity chat = openChat(bob.getUser_id(), "Bob31call");
        Screens.tapId(chat, R.id.more_funtion);
        Screens.tap("语音通话");
        Screens.tap("确定");
        Screens.tap("视频聊天");
        Activity call = Screens.next();
        List<String> shown = TestServer.texts(call);
        assertTrue(AVChatCallManager.getInstance().isEstablished());
        assertTrue(shown.toString(), shown.contains("挂断") && shown.contains("切换到语音") && !shown.contains("接听"));
        Screens.tap("挂断");
        assertTrue(call.isFinishing());
    }

    /** The video call's keep-in-background button sends the call screen to the back, and the call goes on. */
    @Test
    public void aVideoCallKeptInTheBackgroundStaysConnected() {
        Account bob = TestServer.register("13931030002", "Bob31bg");
        TestServer.newUser("13931030001", "Ann31bg");
        ConversationDetailActivity chat = openChat(bob.getUser_id(), "Bob31bg");
        Screens.tapId(chat, R.id.more_funtion);
        Screens.tap("语音通话");
        Screens.tap("确定");
        Screens.tap("视频聊天");
        Activity call = Screens.next();
        Screens.tapId(call, R.id.avchat_keep_in_background);
        assertTrue(shadowOf(call).isTaskMovedToBack());
        assertTrue(AVChatCallManager.getInstance().isEstablished() && !call.isFinishing());
        Screens.tap("挂断");
    }

    /** The voice call's keep-in-background icon does the same. */
    @Test
    public void aVoiceCallKeptInTheBackgroundStaysConnected() {
        Account bob = TestServer.register("13931030004", "Bob31bv");
        TestServer.newUser("13931030003", "Ann31bv");
        ConversationDetailActivity chat = openChat(bob.getUser_id(), "Bob31bv");
        Screens.tapId(chat, R.id.more_funtion);
        Screens.tap("语音通话");
        Screens.tap("确定");
        Screens.tap("语音聊天");
        Activity call = Screens.next();
        Screens.tapId(call, R.id.audio_keep_in_background);
        assertTrue(shadowOf(call).isTaskMovedToBack());
        assertTrue(AVChatCallManager.getInstance().isEstablished() && !call.isFinishing());
        Screens.tapId(call, R.id.avchat_audio_hangup);
    }

    /** 表情 shows the sticker bar; the tab of a sticker pack shows its stickers with their names. */
    @Test
    public void aStickerPacksTabShowsItsStickers() {
        Account bob = TestServer.register("13940040002", "Bob40");
        TestServer.newUser("13940040001", "Ann40");
        // the built-in pack, as MainActivity installs it at the start
        StickerManager2.getInstance().initBuiltinStickers();
        TestServer.waitUntil(() -> !StickerManager2.getInstance().getStickerPackages().isEmpty());
        ConversationDetailActivity chat = openChat(bob.getUser_id(), "Bob40");
        Screens.tapId(chat, R.id.emoji);
        RecyclerView tabs = (RecyclerView) chat.findViewById(R.id.emoj_tab_recyclerview);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestServer.waitUntil(() -> TestServer.texts(chat.findViewById(R.id.emoticon_picker_view)).size() > 0);
    }

    /** A GIF sticker whose picture lies in its pack's folder shows from that file, though its address serves nothing. */
    @Test
    public void aGifStickerKeptOnTheDeviceShowsFromItsFile() throws Exception {
        Account bob = TestServer.register("13940076002", "Bob76");
        TestServer.newUser("13940076001", "Ann76");
        String uuid = "7676A0B1-0000-4000-8000-000000000076";
        String dir = unnamed.StorageUtils.getExternalDir(RuntimeEnvironment.getApplication());
        new File(dir + uuid).mkdirs();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "gif", new File(dir + uuid, "1.gif"));
        String sticker = "{\"stickerUUID\":\"" + uuid + "\",\"stickerName\":\"动图\",\"stickerPackageUUID\":\"" + uuid
                + "\",\"fileName\":\"/1.gif\",\"stickerUrl\":\"" + TestServer.SERVER.base() + "/files/sticker/" + uuid + "/1.gif\"}";
        StickerManager2.getInstance().saveStickerPackages(Arrays.asList(unnamed.GsonUtils.fromJson("{\"stickerPackageUUID\":\"" + uuid
                + "\",\"stickerPackageName\":\"动图\",\"sticker_list\":[" + sticker + "]}",
                com.nordenex.hepaiandroidnew.entity.json.resp.StickerPackageRespEntity.class)));
        // where MainActivity's start keeps the packs' folders
        StickerManager3.getInstance().setStickerDirectory(dir);
        ConversationDetailActivity chat = openChat(bob.getUser_id(), "Bob76");
        Screens.tapId(chat, R.id.emoji);
        RecyclerView tabs = (RecyclerView) chat.findViewById(R.id.emoj_tab_recyclerview);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        MeetSteps.waitUntil(() -> showsGif(chat.findViewById(R.id.emoj_view_pager)));
    }

    /**
     * A kept sticker pack whose folder is gone (the pack as the server describes it, with its zip) is downloaded and
     * unpacked again once the sticker bar reads the packs.
     */
    @Test
    public void aKeptPackWithoutItsFolderIsDownloadedAndUnpacked() throws Exception {
        TestServer.newUser("13905005001", "Ann55");
        final String uuid = "36D80575-8706-A5E5-B080-6948F4FF716C";
        final List<com.nordenex.hepaiandroidnew.entity.json.resp.StickerPackageRespEntity> packs = new ArrayList<>();
        unnamed.ApiRequestBuilder.postJsonString(unnamed.ApiUrls2.ApiEndpoints.STICKER_PACKAGE_DETAIL,
                new org.json.JSONObject().put("sticker_package_uuid", uuid).toString(),
                new unnamed.ApiCallback<com.nordenex.hepaiandroidnew.entity.json.resp.StickerPackageRespEntity>(
                        com.nordenex.hepaiandroidnew.entity.json.resp.StickerPackageRespEntity.class) {
                    @Override
                    public boolean onSuccess(com.nordenex.hepaiandroidnew.entity.json.resp.StickerPackageRespEntity pack) {
                        packs.add(pack);
                        return true;
                    }

                    @Override
                    public boolean onErrorCode(int code) {
                        return false;
                    }
                });
        TestServer.waitUntil(() -> !packs.isEmpty());
        StickerManager2.getInstance().saveStickerPackages(packs);
        // a device with room on its storage, where the unpacking looks first
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        File folder = new File(unnamed.StorageUtils.getExternalDir(RuntimeEnvironment.getApplication()) + uuid);
        assertFalse(folder.exists());
        final boolean[] changed = {false};
        RuntimeEnvironment.getApplication().registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                changed[0] = true;
            }
        }, new android.content.IntentFilter("ACTION_STICKERE_CHANGE"), android.content.Context.RECEIVER_NOT_EXPORTED);

        // the sticker bar's read of the packs (EmoticonPikcerView's tabs)
        StickerManager3.getInstance().getCategoryProvider().loadCategories(true);
        // the main thread takes each of the download's reports as it comes, as a device's does
        for (long until = System.currentTimeMillis() + 20000; !changed[0] && System.currentTimeMillis() < until; ) {
            ShadowLooper.idleMainLooper();
        }
        assertTrue(changed[0]);
        assertTrue(new File(folder, "sticker.json").exists());
        assertTrue(new File(folder, "1.png").exists());
    }

    /** A sticker of the built-in pack, sent from its tab, shows its picture in the sent row. */
    @Test
    public void aSentStickerShowsItsPicture() {
        Account cat = TestServer.register("13946000002", "Cat46");
        TestServer.newUser("13946000001", "Dan46");
        StickerManager2.getInstance().initBuiltinStickers();
        TestServer.waitUntil(() -> !StickerManager2.getInstance().getStickerPackages().isEmpty());
        ConversationDetailActivity chat = openChat(cat.getUser_id(), "Cat46");
        Screens.tapId(chat, R.id.emoji);
        RecyclerView tabs = (RecyclerView) chat.findViewById(R.id.emoj_tab_recyclerview);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Screens.tap("开心");
        View list = chat.findViewById(R.id.recyclerview);
        MeetSteps.waitUntil(() -> list.findViewById(android.R.id.icon) != null
                && ((ImageView) list.findViewById(android.R.id.icon)).getDrawable() instanceof GlideDrawable);
        TestServer.waitForDeliveries(); // the send's answer
    }

    /** A picture collected in the open chat (long press -> 添加表情) shows in that chat's 收藏 tab. */
    @Test
    public void aPictureCollectedInTheChatShowsInItsCollectionTab() throws Exception {
        Account bob = TestServer.register("13903001002", "Bob03c");
        Account ann = TestServer.newUser("13903001001", "Ann03c");
        StickerManager2.getInstance().initBuiltinStickers();
        TestServer.waitUntil(() -> !StickerManager2.getInstance().getStickerPackages().isEmpty());
        ConversationDetailActivity chat = openChat(bob.getUser_id(), "Bob03c");
        TestServer.waitUntil(IMManager.getInstance()::isConnected);
        Screens.tapId(chat, R.id.emoji);
        File picture = new File("src/main/res/drawable/guide_1_1.png").getAbsoluteFile();
        send(bob, ann, "HEP:ImgMsg", HepImageMessage.obtain(null, Uri.fromFile(picture), false).encode());
        longPressPicture(chat);
        Screens.tap("添加表情");
        TestServer.waitUntil(() -> !TestServer.SERVER.store().table("sticker_collects", "collect_id").findAll("user_id", ann.getUser_id()).isEmpty());
        String uuid = TestServer.SERVER.store().table("sticker_collects", "collect_id").findAll("user_id", ann.getUser_id()).get(0).get("stickerUUID").getAsString();
        RecyclerView tabs = (RecyclerView) chat.findViewById(R.id.emoj_tab_recyclerview);
        TestServer.waitUntil(() -> {
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
            // the 收藏 tab, after the store's and the emojis'
            tabs.findViewHolderForAdapterPosition(2).itemView.performClick();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return shownStickers(chat.findViewById(R.id.emoj_view_pager)).contains(uuid);
        });
    }

    /** Waits for a picture message in the chat and long-presses its content. */
    private static void longPressPicture(ConversationDetailActivity chat) {
        View list = chat.findViewById(R.id.recyclerview);
        TestServer.waitUntil(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return list.findViewById(R.id.image_message_layout) != null;
        });
        // the message's content takes the long press
        View content = list.findViewById(R.id.image_message_layout);
        while (!content.isLongClickable()) {
            content = (View) content.getParent();
        }
        content.performLongClick();
    }

    /** A picture that the user sent himself offers no 添加表情 on a long press; it can still be deleted. */
    @Test
    public void ownPictureOffersNoCollecting() throws Exception {
        Account bob = TestServer.register("13903002002", "Bob03d");
        Account ann = TestServer.newUser("13903002001", "Ann03d");
        ConversationDetailActivity chat = openChat(bob.getUser_id(), "Bob03d");
        TestServer.waitUntil(IMManager.getInstance()::isConnected);
        File picture = new File("src/main/res/drawable/guide_1_1.png").getAbsoluteFile();
        ChatImageSender.getInstance().sendImages(HepConversationType.PRIVATE, bob.getUser_id(), Arrays.asList(Uri.fromFile(picture)), false);
        TestServer.waitUntil(() -> !TestServer.SERVER.store().table("im_messages", "message_id").findAll("to", bob.getUser_id()).isEmpty());
        longPressPicture(chat);
        Screens.settle();
        assertTrue(Screens.texts().toString(), Screens.texts().contains("删除"));
        assertFalse(Screens.texts().toString(), Screens.texts().contains("添加表情"));
    }

    /** A shared card of a link moment (type 6), which carries the moment's id and no link, opens that moment. */
    @Test
    public void aSharedLinkMomentCardOpensTheMoment() throws Exception {
        Account bob = TestServer.register("13903003002", "Bob03e");
        Account ann = TestServer.newUser("13903003001", "Ann03e");
        ConversationDetailActivity chat = openChat(bob.getUser_id(), "Bob03e");
        TestServer.waitUntil(IMManager.getInstance()::isConnected);
        RCMomentMessage card = new RCMomentMessage();
        card.setId("4242");
        card.setType("6");
        card.setInfo("看看这个链接");
        send(bob, ann, "HEP:MomentMsg", card.encode());
        View list = chat.findViewById(R.id.recyclerview);
        TestServer.waitUntil(() -> shown(list, "看看这个链接"));
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, "看看这个链接", View.FIND_VIEWS_WITH_TEXT);
        View content = found.get(0);
        while (!content.isClickable()) {
            content = (View) content.getParent();
        }
        content.performClick();
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(DynamicDetailFragment.class.getName(), opened.getStringExtra("FRG_NAME"));
        assertEquals("4242", opened.getBundleExtra("FRG_BUNDLE").getString("DYNAMIC_ID"));
    }

    /** 动作 -> a pack shows its custom-create guide once: 知道了, another tab, the same pack again goes on, and a second chat has no guide. */
    @Test
    public void aMotionPackChosenTwiceShowsItsGuideOnce() {
        Account bob = TestServer.register("13904000052", "Bob04g");
        Account cat = TestServer.register("13904000053", "Cat04g");
        TestServer.newUser("13904000051", "Ann04g");
        // the shipped motion packs, as MainActivity unpacks them at the start
        StickerManager.getInstance().initDefaultMotions();
        TestServer.waitUntil(() -> !StickerManager.getInstance().getStickerPackages().isEmpty());
        ActivityController<ConversationDetailActivity> first = chatScreen(bob.getUser_id(), "Bob04g");
        ConversationDetailActivity chat = first.get();
        Screens.settle();
        dismissGuides();
        Screens.tapId(chat, R.id.motion_text);
        RecyclerView tabs = (RecyclerView) chat.findViewById(R.id.motion_picker_view).findViewById(R.id.emoj_tab_recyclerview);
        // the store's cell and 收藏 come first: 动作, 问候, then 动作 again
        for (int position : new int[]{2, 3, 2}) {
            dismissGuides();
            tabs.findViewHolderForAdapterPosition(position).itemView.performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertFalse(Screens.texts().toString(), Screens.texts().contains("知道了"));

        ActivityController<ConversationDetailActivity> next = chatScreen(cat.getUser_id(), "Cat04g");
        ConversationDetailActivity second = next.get();
        Screens.tapId(second, R.id.motion_text);
        tabs = (RecyclerView) second.findViewById(R.id.motion_picker_view).findViewById(R.id.emoj_tab_recyclerview);
        tabs.findViewHolderForAdapterPosition(2).itemView.performClick();
        Screens.settle();
        assertFalse(Screens.texts().toString(), Screens.texts().contains("知道了"));
        // both chats are left, so their motion panels take no later test's sticker changes
        next.pause().stop().destroy();
        first.pause().stop().destroy();
    }

    /** Taps 知道了 on each guide that shows. */
    private static void dismissGuides() {
        while (Screens.texts().contains("知道了")) {
            Screens.tap("知道了");
        }
    }

    /** Whether a picture in this view or below it shows a GIF. */
    private static boolean showsGif(View view) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof pl.droidsonroids.gif.GifDrawable) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsGif(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** The uuids of the stickers that the pages of a sticker pager hold. */
    private static List<String> shownStickers(View view) {
        List<String> uuids = new ArrayList<>();
        if (view instanceof GridView && ((GridView) view).getAdapter() instanceof StickerItemAdapter) {
            for (Object sticker : ((StickerItemAdapter) ((GridView) view).getAdapter()).getItems()) {
                uuids.add(((Sticker) sticker).getUuid());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                uuids.addAll(shownStickers(((ViewGroup) view).getChildAt(i)));
            }
        }
        return uuids;
    }

    /** The other user's device sends a text as the IM client does. */
    private static void sendAs(Account from, Account to, String text) throws Exception {
        send(from, to, "HEP:TxtMsg", HepTextMessage.obtain(text).encode());
    }

    /** The other user's device sends a message of that type and content. */
    private static void send(Account from, Account to, String objectName, byte[] content) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(ApiUrls.HOST + "/rongcloud/send").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("token=" + from.getRongCloudToken() + "&conversation_type=1&object_name=" + objectName + "&target_id="
                    + to.getUser_id() + "&content=" + URLEncoder.encode(Base64.getEncoder().encodeToString(
                    content), "UTF-8")).getBytes("UTF-8"));
        }
        assertEquals(200, http.getResponseCode());
    }

    /** The new-message screen over a locked phone, with six chats on it, shows a seventh chat's message when it comes. */
    @Test
    public void aSeventhChatsMessageShowsOnTheNewMessageScreen() {
        ActivityController<NewMessageActivity> screen = null;
        for (int i = 1; i <= 7; i++) {
            HepMessage message = HepMessage.obtain("580" + i, HepConversationType.PRIVATE, HepTextMessage.obtain("消息" + i));
            message.setSentTime(1700000000000L + i * 1000L);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewMessageActivity.class)
                    .putExtra("EXTRA_MESSAGE", new NewMessageEntity("好友" + i, "消息" + i, null, message));
            if (screen == null) {
                screen = Robolectric.buildActivity(NewMessageActivity.class, intent).setup();
            } else {
                screen.newIntent(intent);
            }
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(texts(screen.get().getWindow().getDecorView()).toString(),
                texts(screen.get().getWindow().getDecorView()).toString().contains("好友7|"));
    }

    /** Reporting the chat's other user from the report screen keeps the report on the server; an unknown user is refused. */
    @Test
    public void reportIsKept() {
        Account cat = TestServer.register("13819001004", "Cat");
        TestServer.newUser("13819001003", "Dan");
        for (String reported : new String[]{"999999", cat.getUser_id()}) {
            Intent intent = new Intent().putExtra("EXTRA_REPORT_USER_ID", reported);
            UserReportActivity report = Robolectric.buildActivity(UserReportActivity.class, intent).setup().get();
            // the screen's title, its question, then its button
            ArrayList<View> found = new ArrayList<>();
            report.getWindow().getDecorView().findViewsWithText(found, "举报", View.FIND_VIEWS_WITH_TEXT);
            found.get(found.size() - 1).performClick();
            TestServer.waitUntil(() -> (reported.equals("999999") ? "用户不存在" : "举报成功").equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
        }
        assertEquals(1, TestServer.SERVER.store().table("reports", "report_id").findAll("r_user_id", cat.getUser_id()).size());
    }

    /** True once the list shows text (its spaces drawn as no-break spaces); a message is drawn 100 ms after it came. */
    private static boolean shown(View list, String text) {
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return TestServer.texts(list).contains(text.replace(' ', '\u00a0'));
    }

    private static ConversationDetailActivity openChat(String userId, String name) {
        return chatScreen(userId, name).get();
    }

    private static ActivityController<ConversationDetailActivity> chatScreen(String userId, String name) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IMManager.getInstance().startPrivateChat(caller, userId, name, null);
        return Robolectric.buildActivity(ConversationDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
    }

    private static StringBuilder texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
