/*
 * Opens identity verification for a user. The logged-in user's own id opens the editable
 * IdentityValidateActivity; any other id opens IdentityValidateSeeActivity with the user's four
 * check values and id as extras.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nordenex.hepaiandroid.personal.IdentityValidateActivity;
import com.nordenex.hepaiandroid.personal.IdentityValidateSeeActivity;

public class IdentityNavigator {

    public static void openIdentityValidate(Context context, String userId, int videoChecked, int authChecked, int zhimaChecked, int zhiMaScore) {
        if (ObjectChecker.isNull(context)) {
            return;
        }
        // Counts as self only when someone is logged in, the session user is non-null and the ids
        // match; if any part fails, the read-only page opens.
        boolean isSelf = UserSession.getInstance().isLoggedIn() && UserSession.getInstance().getUser() != null
                && TextUtils.equals(userId, UserSession.getInstance().getUser().getUser_id());
        if (isSelf) {
            // The check values passed in are not used on this branch.
            context.startActivity(new Intent(context, IdentityValidateActivity.class));
        } else {
            Intent intent = new Intent(context, IdentityValidateSeeActivity.class);
            intent.putExtra(IdentityValidateSeeActivity.VIDEO_CHECK_EXTRA, videoChecked);
            intent.putExtra(IdentityValidateSeeActivity.REAL_NAME_CHECK_EXTRA, authChecked);
            intent.putExtra(IdentityValidateSeeActivity.ZHIMA_CHECK_EXTRA, zhimaChecked);
            intent.putExtra(IdentityValidateSeeActivity.ZHIMA_SCORE_EXTRA, zhiMaScore);
            intent.putExtra(IdentityValidateSeeActivity.USER_ID_EXTRA, userId);
            context.startActivity(intent);
        }
    }

}
