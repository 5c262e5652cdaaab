/*
 * Opens UserReportActivity, passing the reported user id, target id and source as extras. report,
 * launch and openReport all end in openUserReport.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.nordenex.hepaiandroidnew.ui.act.UserReportActivity;

public class ReportLauncher {

    public static void openUserReport(Context context, String userId, String postId, int from) {
        Intent intent = new Intent(context, UserReportActivity.class);
        intent.putExtra("EXTRA_REPORT_USER_ID", userId);
        intent.putExtra("EXTRA_REPORT_TARGET_ID", postId);
        intent.putExtra("EXTRA_REPORT_FROM", from);
        context.startActivity(intent);
    }

    /** The ids may be numbers or strings. */
    public static void report(Context context, Object userId, Object targetId, int from) {
        // String.valueOf turns a null id into the text "null" instead of throwing.
        openUserReport(context, String.valueOf(userId), String.valueOf(targetId), from);
    }

    public static void launch(Context context, Object userId, Object targetId, int from) {
        report(context, userId, targetId, from);
    }

    public static void openReport(Context context, Object userId, Object targetId, int from) {
        report(context, userId, targetId, from);
    }

}
