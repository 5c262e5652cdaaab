/*
 * Checks the three system message lists against change broadcasts and receiver cleanup. Each test
 * creates a fresh user and sets up one list screen, then either sends it broadcasts that carry no
 * message or destroys it and checks the application's remaining receivers. The helpers hold the
 * steps the tests share, so each test differs only in its screen class and user.
 */
package com.nordenex.hepaiandroid.messages;

import android.app.Activity;
import android.content.Intent;

import com.nordenex.hepaiandroid.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import unnamed.MomentSteps;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The system message lists (新朋友, 小秘书, SameInterestActivity): they take the messages that the app's own broadcasts announce, and a
 * broadcast that only says something changed (no message in it, as MessageNotifier's) leaves the list as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageListsTest {

    @Test
    public void newFriendListTakesAnAnnouncementWithoutMessage() {
        // The list is built only after its user exists, so whatever it loads at setup belongs to
        // this user.
        TestServer.newUser("13800002111", "Msg2111");
        assertTakesAnnouncement(Robolectric.buildActivity(NewFriendActivity.class).setup().get());
    }

    @Test
    public void secretaryListTakesAnAnnouncementWithoutMessage() {
        TestServer.newUser("13800002112", "Msg2112");
        assertTakesAnnouncement(Robolectric.buildActivity(NordeNexSecretaryActivity.class).setup().get());
    }

    @Test
    public void sameInterestListTakesAnAnnouncementWithoutMessage() {
        TestServer.newUser("13800002113", "Msg2113");
        assertTakesAnnouncement(Robolectric.buildActivity(SameInterestActivity.class).setup().get());
    }

    @Test
    public void newFriendListLetsGoOfItsReceiverWhenDestroyed() {
        TestServer.newUser("13900002101", "Msg2101");
        assertNoReceiverLeftAfterDestroy(NewFriendActivity.class);
    }

    @Test
    public void sameInterestListLetsGoOfItsReceiverWhenDestroyed() {
        TestServer.newUser("13900002102", "Msg2102");
        assertNoReceiverLeftAfterDestroy(SameInterestActivity.class);
    }

    /**
     * Only receivers whose class is declared inside the screen class are checked, since the match
     * is by enclosing class. A top-level receiver class would pass unnoticed.
     */
    private static void assertNoReceiverLeftAfterDestroy(Class<? extends Activity> list) {
        Robolectric.buildActivity(list).setup().destroy();
        // Each receiver still registered with the application after onDestroy is checked.
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertNotEquals(list, wrapper.broadcastReceiver.getClass().getEnclosingClass());
        }
    }

    /**
     * Both intents carry only an action and no extras. The test passes when the screen's receivers
     * handle them without throwing.
     */
    private static void assertTakesAnnouncement(Activity list) {
        list.sendBroadcast(new Intent("ACTION_MESSAGE_APPENDED"));
        list.sendBroadcast(new Intent("action_message_update"));
        // Runs the queued main-looper work, so any receiver registered for these actions gets its
        // onReceive call before the next step.
        ShadowLooper.idleMainLooper();
        // only this app's own broadcasts reach it
        MomentSteps.assertReceiverNotExported(list.getClass());
    }
}
