package unnamed;

import android.os.Bundle;
import android.view.View;

/**
 * BaseFragment3 that loads its data (initData) only once it is first shown to the user, so the
 * pages of a pager that are never opened load nothing. onVisible()/onInvisible() follow the page
 * coming into and out of view once its views exist; isPrepared tells that they exist, shown that
 * the page is the one in view.
 */
public abstract class LazyFragment extends BaseFragment3 {

    private boolean viewCreated;
    private boolean dataLoaded;
    protected boolean isPrepared;
    protected boolean shown;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewCreated = true;
        dataLoaded = false;
        initViews();
        isPrepared = true;
        shown = getUserVisibleHint();
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        shown = isVisibleToUser;
        loadIfVisible();
        if (viewCreated) {
            if (isVisibleToUser) {
                onVisible();
            } else {
                onInvisible();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        isPrepared = false;
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    private void loadIfVisible() {
        if (viewCreated && !dataLoaded && getUserVisibleHint()) {
            dataLoaded = true;
            initData();
        }
    }
}
