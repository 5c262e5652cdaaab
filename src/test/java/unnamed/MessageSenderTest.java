/*
 * Checks the chat sending paths against the test server and its im_messages store. A text sent
 * through MessageSender reports created and then sent, and getMessages then lists it. Pictures
 * sent through ChatImageSender end up listed once with an uploaded http link, even when the file
 * has no extension. A forward through MessageShareHelper lands in the picked friend's messages,
 * and a prepared image message takes its picture's own pixel size. The conversation head adds no
 * row for an append broadcast that has no message. The picture and forward tests register both
 * users and wait for the IM connection before sending.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroidnew.entity.ConnectionSelectEntity;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.imkit.enums.HepErrorCode;
import com.nordenex.imsdk.entity.HepImageMessage;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepTextMessage;
import com.nordenex.imsdk.imlib.HepIMClient;

import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The chat job: a message sent in a conversation is listed in that conversation. */
@RunWith(RobolectricTestRunner.class)
public class MessageSenderTest {

    @Test
    public void sentTextIsListedInItsConversation() {
        // MessageSender is a single shared instance, and init hands it the context, the user id
        // and the token before any send.
        MessageSender sender = MessageSender.getInstance();
        sender.init(RuntimeEnvironment.getApplication(), "u1", "tok");
        final List<String> events = new ArrayList<>();
        sender.sendMessage(HepConversationType.PRIVATE, "u2", HepTextMessage.obtain("hello"), new SendCallbacks.SendCallback() {
            @Override
            public void onCreated(HepMessage hepMessage) {
                events.add("created");
            }

            @Override
            public void onSucceeded(HepMessage hepMessage) {
                events.add("sent");
            }

            @Override
            public void onFailed(HepMessage hepMessage, HepErrorCode errorCode) {
                events.add("failed");
            }
        });
        // with an IM connection that an earlier test made, the server's answer comes later
        TestServer.waitUntil(() -> events.size() == 2);
        final List<HepMessage> listed = new ArrayList<>();
        sender.getMessages(HepConversationType.PRIVATE, "u2", 10, new HepIMClient.ResultCallback<List<HepMessage>>() {
            @Override
            public void onSuccess(List<HepMessage> messages) {
                listed.addAll(messages);
            }

            @Override
            public void onFailure() {
            }
        });
        // Idles the main looper so that a result posted there reaches listed before the checks
        // read it.
        ShadowLooper.idleMainLooper();
        assertEquals("[created, sent]", events.toString());
        // Exactly one entry is expected, the sent text, stored under target u2 with its content
        // intact.
        assertEquals(1, listed.size());
        assertEquals("u2", listed.get(0).getTargetId());
        assertEquals("hello", ((HepTextMessage) listed.get(0).getContent()).getContent());
    }

    /** A picture sent in a chat is stored while it uploads and then sent: it is listed once, with its uploaded link. */
    @Test
    public void sentPictureIsListedOnce() {
        Account bob = TestServer.register("13819002002", "Pic2");
        TestServer.newUser("13819002001", "Pic1");
        TestServer.waitUntil(IMManager.getInstance()::isConnected);
        ChatImageSender.getInstance().sendImages(HepConversationType.PRIVATE, bob.getUser_id(),
                Arrays.asList(Uri.fromFile(new File(MomentSteps.picture("lake")))), false);
        // A row addressed to the recipient in the server's im_messages table is the sign that the
        // picture went through upload and send.
        TestServer.waitUntil(() -> !TestServer.SERVER.store().table("im_messages", "message_id").findAll("to", bob.getUser_id()).isEmpty());
        final List<HepMessage> listed = new ArrayList<>();
        MessageSender.getInstance().getMessages(HepConversationType.PRIVATE, bob.getUser_id(), 10, new HepIMClient.ResultCallback<List<HepMessage>>() {
            @Override
            public void onSuccess(List<HepMessage> messages) {
                listed.addAll(messages);
            }

            @Override
            public void onFailure() {
            }
        });
        // One entry, not two: the copy stored while uploading and the sent message must end up as
        // the same listed message.
        assertEquals(1, listed.size());
        // The image URI must start with http, so it points at the uploaded copy rather than the
        // local file URI.
        assertTrue(((HepImageMessage) listed.get(0).getContent()).getImageUri().toString().startsWith("http"));
        TestServer.waitForDeliveries(); // the send's answer
    }

    /** A local picture prepared for sending takes its own size, also when its thumbnail is a link (not a file). */
    @Test
    public void preparedPictureTakesItsOwnSize() {
        // The picture is made 300 by 200 so that the prepared size can be checked against exact
        // numbers.
        Uri picture = Uri.fromFile(new File(MomentSteps.picture("wide", 300, 200)));
        // The thumbnail is an http URI and not a file, which is the case the preparation must
        // still size from the local picture.
        HepMessage message = HepMessage.obtain("u2", HepConversationType.PRIVATE,
                HepImageMessage.obtain(Uri.parse("http://127.0.0.1/thumb.png"), picture, false));
        message.setSentTime(System.currentTimeMillis());
        ImageMessageHandler.prepareImageMessage(RuntimeEnvironment.getApplication(), message);
        HepImageMessage prepared = (HepImageMessage) message.getContent();
        // Expected 300 by 200, the local picture's own pixels, whatever the thumbnail link holds.
        assertEquals(300, prepared.getWidth());
        assertEquals(200, prepared.getHeight());
    }

    /** A picture whose file name has no extension (as some apps save theirs) is sent too. */
    @Test
    public void sentPictureWithoutExtensionIsSent() {
        Account bob = TestServer.register("13819002004", "Pic4");
        TestServer.newUser("13819002003", "Pic3");
        TestServer.waitUntil(IMManager.getInstance()::isConnected);
        File picture = new File(MomentSteps.picture("pond"));
        // nanoTime gives the extension-less name a value unlikely to clash with a file left in the
        // same directory.
        File plain = new File(picture.getParentFile(), "pond" + System.nanoTime());
        // renameTo reports failure by returning false, and the test stops here instead of sending
        // the file under its old name.
        assertTrue(picture.renameTo(plain));
        ChatImageSender.getInstance().sendImages(HepConversationType.PRIVATE, bob.getUser_id(),
                Arrays.asList(Uri.fromFile(plain)), false);
        TestServer.waitUntil(() -> !TestServer.SERVER.store().table("im_messages", "message_id").findAll("to", bob.getUser_id()).isEmpty());
        TestServer.waitForDeliveries(); // the send's answer
    }

    /** A message forwarded through MessageShareHelper to a picked friend is sent to him. */
    @Test
    public void forwardedMessageIsSentToThePickedFriend() {
        Account bob = TestServer.register("13900004102", "Fwd2");
        TestServer.newUser("13900004101", "Fwd1");
        TestServer.waitUntil(IMManager.getInstance()::isConnected);
        ArrayList<ConnectionSelectEntity> picked = new ArrayList<>();
        // The picked friend entry carries the recipient's user id and display name, and the third
        // argument is left empty.
        picked.add(new ConnectionSelectEntity(bob.getUser_id(), "Fwd2", ""));
        // The forwarded content is the IM library's own TextMessage, not a HepTextMessage.
        MessageShareHelper.transmitMessage(picked, TextMessage.obtain("看看这个"));
        TestServer.waitForDeliveries(); // the send's answer
        List<JsonObject> sent = TestServer.SERVER.store().table("im_messages", "message_id").findAll("to", bob.getUser_id());
        assertEquals(1, sent.size());
        // The stored content is Base64. Decoded as UTF-8, it must contain the forwarded text.
        assertTrue(new String(Base64.getDecoder().decode(sent.get(0).get("content").getAsString()), StandardCharsets.UTF_8).contains("看看这个"));
    }

    /** A message list head takes the IM service's messages; an announcement without one (MessageNotifier's) adds no row. */
    @Test
    public void conversationHeadTakesAnAnnouncementWithoutMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class);
        intent.putExtra("FRG_NAME", ConversationHeadFragment.class.getName());
        // Set up and made visible so that the hosted fragment has run its lifecycle to a shown
        // screen before the broadcast goes out.
        Activity head = Robolectric.buildActivity(ContainerActivity.class, intent).setup().visible().get();
        // The broadcast carries no message extra, which is the announcement case the head must
        // ignore.
        head.sendBroadcast(new Intent("ACTION_MESSAGE_APPENDED"));
        ShadowLooper.idleMainLooper();
        // Zero items after idling the looper means the broadcast added no row.
        assertEquals(0, ((RecyclerView) head.findViewById(com.obrania.R.id.recyclerview)).getAdapter().getItemCount());
        // only this app's own broadcasts reach it
        MomentSteps.assertReceiverNotExported(ConversationHeadFragment.class);
    }
}
