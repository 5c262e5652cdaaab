package unnamed;

import android.os.Bundle;

/**
 * One page of the guide screen (GuideActivity): a GuidePageFragment built from a group of
 * pictures, with the names the guide screen calls it by.
 */
public class GuideStageFragment extends GuidePageFragment {

    public interface OnAnimationListener {
        /** @param animaEnd whether this is the last page */
        void onAnimationStateChanged(boolean animaEnd);
    }

    public static GuideStageFragment newInstance(int[] drawables, boolean isLast) {
        Bundle bundle = new Bundle();
        bundle.putIntArray("RESOURCE_ID", drawables);
        bundle.putBoolean("IS_END", isLast);
        GuideStageFragment fragment = new GuideStageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnAnimationListener(final OnAnimationListener listener) {
        setFinishListener(new OnGuideFinishListener() {
            @Override
            public void onGuideFinish(boolean isEnd) {
                listener.onAnimationStateChanged(isEnd);
            }
        });
    }

    public void startAnimation() {
        playEntryAnimation();
    }

    public void showWithoutAnimation() {
        showGuideImages();
    }
}
