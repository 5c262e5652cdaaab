package unnamed;

import android.content.Context;
import android.content.Intent;

import com.nordenex.hepaiandroidnew.ui.act.UserReportActivity;

public class ReportLauncher {

    /**
     * The caller's context must be able to start an activity; a non-activity context would need
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void openUserReport(Context context, String userId, String postId, int from) {
        Intent intent = new Intent(context, UserReportActivity.class);
        intent.putExtra("EXTRA_REPORT_USER_ID", userId);
        intent.putExtra("EXTRA_REPORT_TARGET_ID", postId);
        intent.putExtra("EXTRA_REPORT_FROM", from);
        context.startActivity(intent);
    }

}
