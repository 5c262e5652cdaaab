/*
 * Contract for opening activities, navigating by URL with a Bundle, toggling a loading state and
 * closing the current screen.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

public interface ActivityNavigator {
    void openActivity(Class<?> c, Intent intent, boolean finish);
    void navigate(String url, Bundle data);
    void setLoading(boolean loading);
    void closeCurrent();
}
