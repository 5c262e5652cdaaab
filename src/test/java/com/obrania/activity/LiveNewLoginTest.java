/*
 * Checks that after one user logs out in settings and another logs in within the same process, the
 * app's main screen opens the live area and lists a room broadcast by a third user. The host's
 * config is saved first so keepLive can refresh the room before the list is read.
 */
package com.obrania.activity;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.account.LoginActivity;
import com.nordenex.hepaiandroid.application.MainActivity;
import com.nordenex.hepaiandroid.personal.SystemSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** Logging out and in within one run of the app: the live area works for the user then logged in. */
@RunWith(RobolectricTestRunner.class)
public class LiveNewLoginTest {

    @Test
    public void secondUserSeesTheLiveListAfterTheFirstLogsOut() throws Exception {
        LiveHosts.newHost("13902009001", "Host02n");
        unnamed.ApiResponse host = unnamed.LiveManager.getInstance().getConfig();
        LiveActivity live = LiveHosts.broadcast("换号再看02");
        TestServer.waitUntil(() -> TestServer.texts(live).contains("Host02n"));
        // The second account exists before the first user logs in, so its login can be typed after
        // logout.
        TestServer.register("13902009003", "Second02n");
        LiveHosts.newViewer("13902009002", "First02n");

        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        settings.findViewById(R.id.btnExit).performClick();
        // The main looper is run so the exit dialog shows before its button is clicked.
        ShadowLooper.idleMainLooper();
        LiveHosts.clickInDialog("确定");
        TestServer.waitUntil(settings::isFinishing);
        LoginActivity login = TestServer.typeLogin("13902009003", TestServer.PASSWORD);
        TestServer.waitUntil(login::isFinishing);

        LiveHosts.keepLive(live, host);
        unnamed.AppConfigUtil.setHideLiveFlag(1);
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        shadowOf(start).clearNextStartedActivities();
        start.findViewById(R.id.rl_live).performClick();
        LiveMainActivity hot = Robolectric.buildActivity(LiveMainActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        // Seeing 跑步 marks the lists as loaded; tapInLists then scrolls every RecyclerView up to 40
        // times until the room's theme shows, and fails if it never does.
        TestServer.waitUntil(() -> TestServer.texts(hot).contains("跑步"));
        LiveHosts.tapInLists(hot, "换号再看02");
    }
}
