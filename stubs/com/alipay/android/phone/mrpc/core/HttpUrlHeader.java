// Stand-in for the Alipay mobile RPC library's HttpUrlHeader: the headers of an HTTP response.
package com.alipay.android.phone.mrpc.core;

/** Response headers. */
public class HttpUrlHeader {
}
