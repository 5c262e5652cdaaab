/*
 * Inflates the fragment_user_same_interest layout as its view, and returns null from both the
 * adapter and layout-manager factory hooks of BaseListFragment.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;

public class SameInterestFragment extends BaseListFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated view is handed back for the fragment machinery to
        // add to the container.
        return inflater.inflate(R.layout.fragment_user_same_interest, container, false);
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        return null;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return null;
    }


}
