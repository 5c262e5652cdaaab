/*
 * Fragment that only inflates the fragment_interest_dynamic_topic_main layout into its container,
 * without attaching it, and has no behaviour of its own.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;

public class DynamicTopicMainFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interest_dynamic_topic_main, container, false);
    }

}
