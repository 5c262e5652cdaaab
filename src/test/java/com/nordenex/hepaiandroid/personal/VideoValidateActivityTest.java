/*
 * Records a short video through the recorder that VideoValidateActivity starts, then checks that
 * the server keeps it for review. Robolectric has no camera, so a low-quality camcorder profile is
 * registered and the preview surface's callbacks are fired by hand. Recording runs on real time
 * for about 3.1 seconds. Finishing it and confirming in the title bar ends the recorder, whose
 * result is handed back to the validate screen before that screen submits.
 */
package com.nordenex.hepaiandroid.personal;

import android.app.Activity;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;

import com.google.gson.JsonObject;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.common.component.camera.VideoRecordeActivity;
import com.nordenex.hepaiandroid.common.view.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowSurfaceView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Video verification: VideoValidateActivity opens the recorder through RecordLauncher (the app's
 * VideoRecordeActivity behind its QupaiService); the recording it hands back goes to the server for review.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoValidateActivityTest {

    @Test
    public void aRecordedVideoIsSubmittedForReview() throws Exception {
        String userId = TestServer.newUser("13824400201", "Video201").getUser_id();
        // the device's camera records at low quality
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW, ShadowCamcorderProfile.createProfile(30,
                CamcorderProfile.QUALITY_LOW, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                192000, 30, 176, 144, MediaRecorder.AudioEncoder.AAC, 64000, 8000, 1));
        Activity validate = Screens.open(VideoValidateActivity.class, null);
        validate.findViewById(R.id.llValidateVideo).performClick();
        // The start-for-result intent is kept so the recorder can be built from it and its result
        // matched back at the end.
        ShadowActivity.IntentForResult started = shadowOf(validate).getNextStartedActivityForResult();
        VideoRecordeActivity recorder = Robolectric.buildActivity(VideoRecordeActivity.class, started.intent).setup().get();
        // the device makes the preview's surface, where the camera opens
        VideoView preview = (VideoView) recorder.findViewById(R.id.sv_video_activity_video_recorde);
        // ShadowSurfaceView only records the callbacks it is given, so calling surfaceCreated on
        // each one stands in for the device creating the surface.
        for (SurfaceHolder.Callback callback : ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }

        recorder.findViewById(R.id.btn_recorder_activity_video_recorde).performClick();
        // This real 3100 ms sleep is what lets the stored auth_duration reach the 3000 asserted
        // below.
        Thread.sleep(3100);
        recorder.findViewById(R.id.btn_finish_activity_video_recorde).performClick();
        // The title bar's right text button confirms the recording and finishes the recorder.
        recorder.getTitleBar().getRightTextButton().performClick();
        assertTrue(recorder.isFinishing());
        // The recorder's result code and intent go to the validate screen, as the system would
        // deliver them.
        shadowOf(validate).receiveResult(started.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        Screens.tapId(validate, R.id.btnValidateIdentifi);
        TestServer.waitUntil(validate::isFinishing);

        assertEquals("上传成功", Screens.toast());
        JsonObject user = TestServer.SERVER.store().table("users", "user_id").get(userId);
        assertEquals(3, user.get("video_check").getAsInt());
        // auth_duration is stored as a string, and the raw value is the failure message.
        assertTrue(user.get("auth_duration").getAsString(), Long.parseLong(user.get("auth_duration").getAsString()) >= 3000);
    }
}
