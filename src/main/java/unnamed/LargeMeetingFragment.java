package unnamed;

import android.support.v4.app.Fragment;

/**
 * Content of LargeMeetingActivity (the large-meeting screen); the activity only places it and
 * hands it activity results, so it holds no views of its own yet.
 */
public class LargeMeetingFragment extends Fragment {
}
