/*
 * Puts a FrameLayout over a target view and draws a horizontal ProgressBar on top of it. The
 * constructor attaches the overlay through setTargetView, and setProgress then creates, updates or
 * removes the bar.
 */
package unnamed;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class ProgressOverlay extends FrameLayout {

    private View targetView;
    private ProgressBar progressBar;

    public ProgressOverlay(View didView) {
        super(didView.getContext());
        setTargetView(didView);
    }

    public void setTargetView(View targetView) {
        // Detaching first lets a second call move the overlay to a new target without leaving it
        // in the old hierarchy.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (targetView == null) return;
        this.targetView = targetView;

        // Inside a FrameLayout the overlay is only added as the last child, which draws on top
        // and, with FrameLayout's default params, fills the container.
        if (targetView.getParent() instanceof FrameLayout) {
            FrameLayout container = (FrameLayout) targetView.getParent();
            container.addView(this);
        } else if (targetView.getParent() instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) targetView.getParent();
            // The index is taken before removal so the overlay takes the target's exact slot and
            // layout params, and the target then fills the overlay.
            int index = container.indexOfChild(targetView);
            container.removeView(targetView);
            ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
            setLayoutParams(layoutParams);
            targetView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, index, layoutParams);
            addView(targetView);
        } else if (targetView.getParent() == null) {
            Log.e(this.getClass().getSimpleName(), "ParentView is needed");
            throw new RuntimeException("ParentView is needed");
        }
    }

    private void createProgressBar() {
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar.setIndeterminate(false);
        progressBar.setProgress(20);
        // Added after the target, so it draws above it; progress starts at 20 of the default
        // maximum of 100.
        addView(progressBar);

    }



    public void setProgress(int percent) {
        if (progressBar == null) createProgressBar();

        // Zero or negative removes the bar; since a missing bar is created first, hideProgress
        // with no bar creates one and removes it at once.
        if (percent <= 0) {
            removeView(progressBar);
            progressBar = null;
        } else {
            progressBar.setProgress(percent);
        }
    }

    public void hideProgress() {
        setProgress(-1);
    }

    private int dpToPx(float dp) {
        Resources resources = getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int px = (int) (dp * metrics.density + 0.5f);
        return px;
    }
}
