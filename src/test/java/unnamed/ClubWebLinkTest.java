/*
 * Follows a club web link from the scheme router through the routing screen to the container page.
 * It then reads the page's HTML straight from the URL the WebView last loaded, to check the
 * figures the server filled in.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;

import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.meet.MeetSteps;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.nordenex.hepaiandroidnew.ui.act.SchemaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A club web link, opened as a chat card or the assistant opens one (SchemeRouter): SchemaActivity routes it to the
 * club's fund award page, which the server fills from the club's fund and members.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubWebLinkTest {

    @Test
    public void theFundAwardLinkShowsTheClubsFund() throws Exception {
        TestServer.newUser("13824400301", "Awardee");
        String clubId = ClubJobsTest.createClub("基金奖励部", 0);
        Application app = RuntimeEnvironment.getApplication();
        SchemeRouter.open(app, "nordenex://club-web/fund-award?club_id=" + clubId);
        // The router starts SchemaActivity from the application context, so its intent is taken
        // from the application's list of started screens.
        Activity schema = Robolectric.buildActivity(SchemaActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // SchemaActivity finishes itself once it has started the routed page, whose intent is read
        // from its own started list.
        assertTrue(schema.isFinishing());
        Activity page = Robolectric.buildActivity(ContainerActivity.class, shadowOf(schema).getNextStartedActivity()).setup().get();
        assertTrue(TestServer.texts(page).contains("活动规则"));

        WebView web = MeetSteps.find(page.getWindow().getDecorView(), WebView.class, null);
        try (Scanner html = new Scanner(new URL(shadowOf(web).getLastLoadedUrl()).openStream(),
                StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            String text = html.next();
            // A club with no funds shows a balance of ¥0.00, and the new user is listed with a
            // contribution of 0.
            assertTrue(text, text.contains("基金奖励部基金余额：¥0.00") && text.contains("Awardee 贡献值0"));
        }
    }
}
