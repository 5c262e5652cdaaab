// Stand-in for the Alipay mobile RPC library's RpcException: a failed RPC call.
package com.alipay.android.phone.mrpc.core;

/** An RPC failure, tagged with the operation that failed. */
public class RpcException extends RuntimeException {

    private String operationType;

    public RpcException(String message) {
        super(message);
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }
}
