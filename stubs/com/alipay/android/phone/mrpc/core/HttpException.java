// Stand-in for the Alipay mobile RPC library's HttpException: a failed HTTP call with its code and message.
package com.alipay.android.phone.mrpc.core;

/** An HTTP failure. */
public class HttpException extends Exception {

    private final int code;
    private final String msg;

    public HttpException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
