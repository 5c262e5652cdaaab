package unnamed;

import com.bumptech.glide.request.animation.GlideAnimation;

/**
 * Glide's GlideAnimation (the transition a loaded resource is shown with) under the name the
 * image targets use.
 */
public interface ImageTransition<R> extends GlideAnimation<R> {
}
