/*
 * Drives the real-name check end to end under Robolectric. A new viewer taps the start button and
 * is sent from its dialog to LiveAuthActivity, then to LiveIdCardAuthActivity, where takePhoto
 * answers each of three photo slots before the form is submitted. The first test expects the same
 * start button to open LiveActivity afterwards. The second submits a minor's number and expects a
 * failure toast and the dialog again. Each screen is built from the intent the one before it
 * started, so the order of clicks and queue clears matters.
 */
package com.obrania.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.nordenex.hepaiandroid.TestServer;
import com.obrania.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The real-name job: a user who wants to broadcast passes the hosts' ID card check before LiveActivity opens. */
@RunWith(RobolectricTestRunner.class)
public class LiveAuthActivityTest {

    @Test
    public void idCardCheckOpensBroadcasting() throws Exception {
        // A fresh phone number per test gives a user who has not passed the check, so the start
        // button asks for verification.
        LiveHosts.newViewer("13822000101", "Auth101");
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        // the page's own lists answered before the tap
        TestServer.waitForAnswers();
        main.findViewById(R.id.live_start).performClick();
        // The dialog appears only after a server answer, so the test polls the dialog's texts
        // instead of asserting at once.
        TestServer.waitUntil(() -> LiveHosts.dialogTexts().contains("去认证"));
        // Clearing the started-activity queue just before the dialog click makes the next intent
        // the one this click starts.
        shadowOf(main).clearNextStartedActivities();
        LiveHosts.clickInDialog("去认证");

        LiveAuthActivity auth = Robolectric.buildActivity(LiveAuthActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The form arrives filled with the phone number of the logged-in user.
        assertEquals("13822000101", ((EditText) auth.findViewById(R.id.tv_tel)).getText().toString());
        ((EditText) auth.findViewById(R.id.edit_live_auth_name)).setText("张三");
        ((EditText) auth.findViewById(R.id.edit_live_auth_id)).setText(LiveHosts.ID_NUMBER);
        auth.findViewById(R.id.tv_live_auth_click_this).performClick();

        LiveIdCardAuthActivity card = Robolectric.buildActivity(LiveIdCardAuthActivity.class,
                shadowOf(auth).getNextStartedActivity()).setup().get();
        // Each slot click starts a capture intent that takePhoto must answer before the next slot
        // is clicked, so each click and its photo stay paired.
        for (int slot : new int[]{R.id.rl_add_front, R.id.rl_add_inverse, R.id.rl_add_hand}) {
            card.findViewById(slot).performClick();
            takePhoto(card);
        }
        card.findViewById(R.id.submit_tv).performClick();
        TestServer.waitUntil(() -> LiveHosts.dialogTexts().contains("您的信息已提交成功,我们将在24小时内进行审核,审核通过后即可直播"));
        LiveHosts.clickInDialog("确定");
        // Confirming the success dialog finishes the ID card screen.
        assertTrue(card.isFinishing());

        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.live_start).performClick();
        // Once the check is submitted, the same tap starts LiveActivity, but only after the server
        // answers, hence the wait.
        TestServer.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LiveActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void minorFailsTheCheckAndIsAskedAgain() throws Exception {
        LiveHosts.newViewer("13822000102", "Auth102");
        // a well-formed number (the screen's own check passes it) of someone born in 2015
        LiveIdCardAuthActivity card = Robolectric.buildActivity(LiveIdCardAuthActivity.class, new Intent()
                .putExtra("extra:live_auth_realname", "李四").putExtra("extra:live_auth_id_card", "110105201501010017")
                .putExtra("extra:live_auth_tel", "13822000102")).setup().get();
        for (int slot : new int[]{R.id.rl_add_front, R.id.rl_add_inverse, R.id.rl_add_hand}) {
            card.findViewById(slot).performClick();
            takePhoto(card);
        }
        card.findViewById(R.id.submit_tv).performClick();
        // the loading dialog closes when the server has answered
        TestServer.waitUntil(() -> LiveHosts.dialogTexts().isEmpty());
        // An empty dialog list means the loading dialog closed; the ID card screen stays open
        // because the check failed.
        assertFalse(card.isFinishing());

        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        TestServer.waitForAnswers();
        shadowOf(main).clearNextStartedActivities();
        // Resetting the toasts ensures the toast read below comes from this tap.
        ShadowToast.reset();
        main.findViewById(R.id.live_start).performClick();
        TestServer.waitUntil(() -> LiveHosts.dialogTexts().contains("去认证"));
        assertEquals("认证失败,请重新认证", ShadowToast.getTextOfLatestToast());
        // Nothing is started, so the user is left at the verification dialog.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    /** The camera's part: the photo lands where the capture asked and the camera answers OK. */
    private static void takePhoto(Activity activity) throws Exception {
        // getNextStartedActivity also removes this capture intent from the queue, so the next slot
        // yields its own intent.
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The photo is written to the path named in EXTRA_OUTPUT, as a camera app would write it,
        // after any missing folders are created.
        File target = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        target.getParentFile().mkdirs();
        Files.copy(Paths.get(LiveHosts.picture("photo")), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Null data is enough because the photo already sits at the requested path.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    }
}
