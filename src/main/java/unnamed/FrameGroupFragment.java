/*
 * Shows one frame group as a two-column grid. onCreate reads the group from the arguments under
 * FrameMallFragment.EXTRA_FRAME_INFO, createAdapter hands it to the adapter, and initView copies
 * its frame list into the adapter's data. Both pull directions are turned off and no refresh
 * listener is supplied, so the list stays as first shown.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.imagedeal.model.FrameGroup;
import com.obrania.R;

public class FrameGroupFragment extends BasePullListFragment {

    private FrameGroup frameGroup;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments frameGroup stays null, and initView then leaves the adapter's list as
        // it is.
        Bundle bundle = getArguments();
        if (!ObjectUtils.isEmpty(bundle)) {
            frameGroup = (FrameGroup) bundle.getSerializable(FrameMallFragment.EXTRA_FRAME_INFO);
        }
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        FrameMallAdapter adapter = new FrameMallAdapter(getActivity());
        adapter.setGroup(frameGroup);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
        return null;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        getRecyclerView().setIsCanPullDown(false);
        getRecyclerView().setIsCanPullUp(false);
        getRecyclerView().setPadding(getResources().getDimensionPixelSize(R.dimen.bdp_5), 0, getResources().getDimensionPixelSize(R.dimen.bdp_5), 0);
        if (!ObjectUtils.isEmpty(frameGroup)) {
            // Clearing before adding keeps the list from holding the frames twice if the view is
            // created again.
            getCurrentAdapter().getDataList().clear();
            getCurrentAdapter().getDataList().addAll(frameGroup.getFrameList());
            getCurrentAdapter().notifyDataSetChanged();
        }
    }
}
