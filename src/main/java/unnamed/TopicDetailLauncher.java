/*
 * Opens TopicHomeActivity with TopicHomeFragment3, passing the given id under the same
 * "extra_topic_id" key that TopicDetailFragment.launch uses.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.nordenex.hepaiandroidnew.ui.act.TopicHomeActivity;

public class TopicDetailLauncher {

    public static void launch(Context context, int channelId) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_topic_id", channelId);
        TopicHomeActivity.startWithBundle(context, TopicHomeFragment3.class.getName(), bundle);
    }

}
