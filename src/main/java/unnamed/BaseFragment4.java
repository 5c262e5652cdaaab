package unnamed;

import android.support.v4.app.Fragment;

/**
 * Base of the live room's fragments, which build their own views.
 */
public abstract class BaseFragment4 extends Fragment {
}
