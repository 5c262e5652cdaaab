/*
 * Builds service objects on request. Each call to provide wraps the given ResponseInfo2 in a new
 * AppContextWrapper, which also receives this creator, and hands that handler to a fresh
 * ServiceProxyFactory, whose createService returns the instance for clazz.
 */
package unnamed;

import android.content.Context;

public class ServiceCreator extends ComponentFactory{

    Context context;

    public ServiceCreator(Context context) {
        this.context = context;
    }

    private ClubHost createHandler(ResponseInfo2 responseInfo){
        return new AppContextWrapper(this, responseInfo);
    }

    @Override
    public <T> T provide(Class<T> clazz, ResponseInfo2 responseInfo) {

        ServiceProxyFactory proxyFactory = new ServiceProxyFactory(createHandler(responseInfo));
        return proxyFactory.createService(clazz);
    }
}
