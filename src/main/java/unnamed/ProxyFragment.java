package unnamed;

import android.support.v4.app.Fragment;

/**
 * Invisible helper fragment added on top of a screen's fragment; back handling looks past it.
 */
public class ProxyFragment extends Fragment {
}
