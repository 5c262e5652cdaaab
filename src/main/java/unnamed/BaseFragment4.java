package unnamed;

import android.support.v4.app.Fragment;

/**
 * Base of the live room's fragments, which build their own views. onShow() and onHide() tell a
 * subclass when it comes into and out of the user's view (its page in a pager, or resume/pause).
 */
public abstract class BaseFragment4 extends Fragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (changed && isResumed()) {
            if (isVisibleToUser) {
                onShow();
            } else {
                onHide();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onHide();
        }
    }

    protected void onShow() {
    }

    protected void onHide() {
    }
}
