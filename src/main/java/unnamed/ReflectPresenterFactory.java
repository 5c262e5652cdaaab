package unnamed;

import android.support.annotation.Nullable;

/**
 * A factory that is able to specialize to a given presenter class by reflection.
 *
 * @param <P> the presenter type
 */
public class ReflectPresenterFactory<P extends BasePresenter> implements PresenterFactory2<P> {

    /**
     * Create a new factory instance from the annotation found in a class.
     *
     * @param cls the class to interpret annotation from
     * @return the factory, or null if the {@link RequiresPresenter} annotation is missing
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public static <P extends BasePresenter> ReflectPresenterFactory<P> fromAnnotation(Class<?> cls) {
        // The annotation is @Inherited, so a subclass uses its superclass's presenter unless it
        // declares its own.
        final RequiresPresenter annotation = cls.getAnnotation(RequiresPresenter.class);
        final Class<P> presenter = annotation == null ? null : (Class<P>) annotation.value();
        return presenter == null ? null : new ReflectPresenterFactory<>(presenter);
    }

    private Class<P> presenterClass;

    /**
     * Creates a factory for the given presenter class.
     *
     * @param presenterClass the presenter type
     */
    public ReflectPresenterFactory(final Class<P> presenterClass) {
        this.presenterClass = presenterClass;
    }

    @Override
    public P createPresenter() {
        try {
            return presenterClass.newInstance();
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

}
