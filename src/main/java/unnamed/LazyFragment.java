package unnamed;

import android.os.Bundle;
import android.view.View;

/**
 * BaseFragment3 that loads its data (initData) only once it is first shown to the user, so the
 * pages of a pager that are never opened load nothing.
 */
public abstract class LazyFragment extends BaseFragment3 {

    private boolean viewCreated;
    private boolean dataLoaded;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewCreated = true;
        dataLoaded = false;
        initViews();
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfVisible();
    }

    private void loadIfVisible() {
        if (viewCreated && !dataLoaded && getUserVisibleHint()) {
            dataLoaded = true;
            initData();
        }
    }
}
