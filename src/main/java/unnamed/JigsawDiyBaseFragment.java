/*
 * Supplies the fragment_jigsaw_diy_base layout as this fragment's view. The view is inflated with
 * attach set to false, leaving the container to add it.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;

public class JigsawDiyBaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View baseView = inflater.inflate(R.layout.fragment_jigsaw_diy_base, container, false);
        return baseView;
    }

}
