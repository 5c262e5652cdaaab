/*
 * Forwards every call on a dynamic proxy to the RpcClient's invoke together with proxiedType, and
 * returns its result unchanged.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ProxyInvocationHandler implements InvocationHandler {

  protected ClubHost target;
  protected Class<?> proxiedType;
  protected RpcClient handler;

  public ProxyInvocationHandler(ClubHost target, Class<?> proxiedType, RpcClient handler) {
    this.target = target;
    this.proxiedType = proxiedType;
    this.handler = handler;
  }

  @Override
  public Object invoke(Object proxy, Method method, Object[] args){
    return handler.invoke(proxy, proxiedType, method, args);
  }
}
