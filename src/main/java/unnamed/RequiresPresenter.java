/*
 * Names the presenter class that ReflectPresenterFactory.fromAnnotation reads at runtime;
 * subclasses inherit it.
 */
package unnamed;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiresPresenter {
    Class<? extends BasePresenter> value();
}
