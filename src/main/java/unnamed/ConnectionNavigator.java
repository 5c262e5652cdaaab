package unnamed;

import android.content.Intent;
import android.os.Bundle;

/**
 * Fragment navigation offered by the hosting activity to BaseFragment2 screens: fragments are
 * named by class name and get the bundle as arguments.
 */
public interface ConnectionNavigator extends ActivityNavigator {

    /** Shows the fragment on top of the current one; back returns to the current one. */
    void navigate(String fragmentName, Bundle args);

    /** Replaces the current fragment without keeping it for back. */
    void switchFragment(String fragmentName, Bundle args);

    void goBack();

    /** Closes the current fragment: back to the one before it, or the screen if it is the last. */
    void closeCurrent();

    void onBackRequested(boolean finishIfLast);

    void exit(boolean finish);

    void setLoading(boolean loading);

    void startActivity(Class<?> cls, Intent intent, boolean finish);

    void openActivity(Class<?> cls, Intent intent, boolean finish);
}
