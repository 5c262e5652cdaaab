package unnamed;

import com.bumptech.glide.request.animation.GlideAnimation;

/**
 * Glide's SimpleTarget whose result may also be taken as onResourceReady(resource, ImageTransition).
 */
public abstract class SimpleTarget<T> extends com.bumptech.glide.request.target.SimpleTarget<T> {

    public SimpleTarget() {
    }

    public SimpleTarget(int width, int height) {
        super(width, height);
    }

    @Override
    public void onResourceReady(T resource, final GlideAnimation<? super T> animation) {
        onResourceReady(resource, new ImageTransition<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public boolean animate(T current, ViewAdapter adapter) {
                return animation != null && ((GlideAnimation<T>) animation).animate(current, adapter);
            }
        });
    }

    /**
     * Called with the loaded resource; subclasses override this or Glide's onResourceReady.
     */
    public void onResourceReady(T resource, ImageTransition<? super T> transition) {
    }
}
