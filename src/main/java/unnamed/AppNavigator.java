package unnamed;

import android.content.Context;
import android.content.Intent;

import com.nordenex.hepaiandroid.application.MainActivity;

/**
 * Takes the user to a tab of the main screen from anywhere in the app, and keeps the count the
 * launcher icon's badge shows.
 */
public class AppNavigator {

    private static int badgeCount;
    private static int startTab;

    /** Brings the main screen to the front showing tab. */
    public static void navigateToTab(Context context, int tab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(MainActivity.EXTRA_PAGE, tab);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /** Sets the tab that the main screen opens on next; opens nothing. */
    public static void setStartTab(Context context, int tab) {
        startTab = tab;
    }

    public static int getStartTab() {
        return startTab;
    }

    public static void setBadgeCount(Context context, int count) {
        badgeCount = count;
    }
}
