/*
 * Plain support Fragment whose view is just the fragment_jigsaw_dialog layout, inflated without
 * attaching to the container; it holds no state or logic.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;

public class JigsawDialogFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jigsaw_dialog,container,false);
    }

}
