/*
 * Makes dynamic proxies for service interfaces. Each proxy gets a new ProxyInvocationHandler, but
 * all of them share this factory's ClubHost and the single RpcClient built in the constructor.
 */
package unnamed;

import java.lang.reflect.Proxy;

public class ServiceProxyFactory {

    private ClubHost client;
    private RpcClient handler;

    public ServiceProxyFactory(ClubHost client) {
        this.client = client;
        handler = new RpcClient(this);
    }

    public ClubHost getClient() {
        return client;
    }

    public <T> T createService(Class<T> serviceClazz) {
        return (T) Proxy.newProxyInstance(serviceClazz.getClassLoader(),
                new Class[]{serviceClazz},
                new ProxyInvocationHandler(client, serviceClazz, handler));
    }
}
