package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.nordenex.hepaiandroid.meet.SelectMeetingTypeActivity;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicHomeRespEntityV8;

/**
 * Opens the meeting creation screens from a topic or club page.
 */
public class InterestLauncher {

    /**
     * The meeting-type picker for a meeting posted in the topic (and club, when given).
     */
    public static void createMeetingForTopic(Activity activity, String clubId,
                                             TopicHomeRespEntityV8.TopicInfoBean topicInfo, int from) {
        Intent intent = new Intent(activity, SelectMeetingTypeActivity.class);
        intent.putExtra(SelectMeetingTypeActivity.EXTRA_CLUB_ID, clubId);
        intent.putExtra(SelectMeetingTypeActivity.EXTRA_TOPIC_INFO, topicInfo);
        intent.putExtra(SelectMeetingTypeActivity.EXTRA_FROM, from);
        activity.startActivity(intent);
    }
}
