package unnamed;

import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * Shows or hides a view with an animation.
 */
public class AnimationUtils2 {

    public static void animateVisibility(View view, int animRes, int visibility) {
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), animRes));
        view.setVisibility(visibility);
    }
}
