/*
 * Declares a generic hook that returns a component of the requested type for the given response
 * info.
 */
package unnamed;

public abstract class ComponentFactory {
    /**
     * 获取组件对象
     */
    public abstract <T> T provide(Class<T> type, ResponseInfo2 responseInfo);
}
