/*
 * Runs proxied interface method calls as remote calls. invoke requires an OperationType
 * annotation, reads an optional Idempotent marker and numbers the call with a per-client counter.
 * It serializes the arguments into request params, sends them through a DefaultRpcRequest built on
 * the transport's client, and parses the response bytes into the method's generic return type. The
 * result and any pending headers live in ThreadLocals, so each calling thread has its own; while
 * suspend is in effect, invoke sends nothing and returns null.
 */
package unnamed;

import com.alipay.android.phone.mrpc.core.RpcException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * RPC 调用器.
 */
public class RpcClient {
    /**
     * Per-thread result slot: invoke clears it at the start and returns its content at the end, so
     * void methods and suspended calls return null.
     */
    private static final ThreadLocal<Object> resultHolder = new ThreadLocal<Object>();
    /**
     * Per-thread header map filled by putHeader and created on the first put.
     */
    private static final ThreadLocal<Map<String, Object>> pendingHeaders = new ThreadLocal<Map<String, Object>>();

    private static final byte STATE_NORMAL = 0;
    private static final byte STATE_SUSPENDED = 1;

    /**
     * Checked by invoke before each request; only suspend and resume change it.
     */
    private byte state = STATE_NORMAL;
    /**
     * Incremented on every call, whether or not a request is sent, so ids run 1, 2, 3 across calls
     * on this client.
     */
    private AtomicInteger requestId;
    private ServiceProxyFactory transport;

    // 构造函数
    public RpcClient(ServiceProxyFactory transport) {
        this.transport = transport;
        this.requestId = new AtomicInteger();
    }

    // 生命周期方法
    private void beforeInvoke(Object ifaceInstance, Class<?> iface, Method method, Object args[], Annotation[] annotations) {
        // Nothing.
    }

    private void afterInvoke(Object ifaceInstance, byte[] body, Class<?> iface, Method method, Object args[], Annotation[] annotations) {
        // Nothing.
    }

    /**
     * Rethrows the exception, so a failed call skips afterInvoke and the exception reaches the
     * caller with its operation type set.
     */
    private void handleError(Object ifaceInstance, byte[] bodyData, Class<?> iface, Method method, Object args[], Annotation[] annotations, RpcException e) throws RpcException {
        throw e;
    }

    /* 请求头控制 */
    public static void putHeader(String key, Object value) {
        if (pendingHeaders.get() == null) {
            pendingHeaders.set(new HashMap<String, Object>());
        }
        pendingHeaders.get().put(key, value);
    }

    /**
     * Attaches whatever the thread's header map holds at this point and clears the map after the
     * response arrives; if provide throws, the map is cleared at the start of the next invoke.
     */
    private byte[] invokeRemote(Method method, Object[] args, String operationType, int id, boolean idempotent) {
        // 参数封装
        RpcParams params = createParams(id, operationType, args);

        // 添加请求头
        if (pendingHeaders.get() != null)
            params.putHeaders(pendingHeaders.get());

        // 申请请求对象
        DataProvider request = createRequest(method, id, operationType, params.serialize(), idempotent);

        byte[] responseBody = (byte[]) request.provide();

        // 清理现场
        pendingHeaders.set(null);

        return responseBody;
    }

    /**
     * 构造请求对象.
     *
     * @param method        方法.
     * @param id            请求流水号.
     * @param operationType 接口名称.
     * @param body          请求体.
     * @param idempotent    是否幂等.
     * @return 请求对象.
     */
    public DataProvider createRequest(Method method, int id, String operationType, byte[] body, boolean idempotent) {
        // Each request carries the transport's client, the call id, the operation name, the
        // serialized body and the idempotent flag.
        return new DefaultRpcRequest(transport.getClient(), method, id, operationType, body, idempotent);
    }

    public BodyParser createResponse(Type returnType, byte[] des) {
        return new DefaultRpcResponse(returnType, des);
    }

    public RpcParams createParams(int id, String operationType, Object[] args) {
        return new DefaultRpcParams(id, operationType, args);
    }

    /**
     * 发起调用并返回结果.
     *
     * @param proxy  代理对象
     * @param iface  代理接口
     * @param method 方法
     * @param args   参数
     * @return 处理结果
     */
    public Object invoke(Object proxy, Class<?> iface, Method method, Object[] args) {
        // 检查主线程
        if (ThreadUtils.isMainThread())
            throw new IllegalThreadStateException("can't in main thread call rpc .");

        // 尝试解析操作类型
        String operationType;
        // Annotations are read on each call; a missing OperationType raises IllegalStateException
        // after the thread's result and headers have been cleared.
        OperationType opt = method.getAnnotation(OperationType.class);
        boolean idempotent = method.getAnnotation(Idempotent.class) != null;
        Type returnType = method.getGenericReturnType();
        Annotation[] annotations = method.getAnnotations();

        // 现场清理
        resultHolder.set(null);
        // Clears headers left on this thread, including ones queued by putHeader before this call.
        pendingHeaders.set(null);

        if (opt == null)
            throw new IllegalStateException("OperationType must be set.");
        else {
            operationType = opt.value();
        }

        byte responseBody[] = null;
        // The id is taken before the suspended check, so a suspended call still uses up an id.
        int id = requestId.incrementAndGet();

        // 执行之前
        beforeInvoke(proxy, iface, method, args, annotations);

        try {
            // 先判断是否休眠(中间曾执行过暂停，但未恢复)
            if (state == STATE_NORMAL) {
                // Request and parsing run only in the normal state; when suspended, both are
                // skipped and the cleared result gives null.
                responseBody = invokeRemote(method, args, operationType, id, idempotent);

                // 解析响应
                BodyParser bodyProcessor = createResponse(returnType, responseBody);
                Object result = bodyProcessor.parse();

                // 非 void 返回值交给调用方
                if (returnType != void.class) {
                    // For void methods the slot stays null.
                    resultHolder.set(result);
                }
            }
        } catch (RpcException rpcException) {
            // The operation type is added to the exception before handleError rethrows it.
            rpcException.setOperationType(operationType);
            handleError(proxy, responseBody, iface, method, args, annotations, rpcException);
        }

        // 执行之后
        afterInvoke(proxy, responseBody, iface, method, args, annotations);

        return resultHolder.get();
    }

    // 暂停、恢复
    public void suspend() {
        this.state = STATE_SUSPENDED;
    }

    public FutureTask<?> resume() {
        this.state = STATE_NORMAL;
        // Returns null in every case; only the state is changed.
        return null;
    }
}
