package unnamed;

import android.content.Intent;
import android.os.Bundle;

/**
 * Fragment navigation offered by a BaseAppActivity to its BaseFragment screens.
 */
public interface FragmentListener {

    void switchFragment(String clsName, Bundle extras);

    void startActivityTo(Class<?> cls, Intent intent, boolean finish);

    void goBack();

    void finishOrBack(boolean autoFinish);
}
