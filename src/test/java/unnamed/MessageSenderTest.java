package unnamed;

import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.imkit.enums.HepErrorCode;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepTextMessage;
import com.nordenex.imsdk.imlib.HepIMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The chat job: a text message sent in a conversation is listed in that conversation. */
@RunWith(RobolectricTestRunner.class)
public class MessageSenderTest {

    @Test
    public void sentTextIsListedInItsConversation() {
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
        ShadowLooper.idleMainLooper();
        assertEquals("[created, sent]", events.toString());
        assertEquals(1, listed.size());
        assertEquals("u2", listed.get(0).getTargetId());
        assertEquals("hello", ((HepTextMessage) listed.get(0).getContent()).getContent());
    }
}
