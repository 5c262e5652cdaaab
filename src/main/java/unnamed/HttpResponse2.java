/*
 * Holds one HTTP response: its header, status code, body text and raw bytes. It also holds the
 * request URL and the send and receive times, which are set after construction through setters.
 */
package unnamed;

import com.alipay.android.phone.mrpc.core.HttpUrlHeader;

public class HttpResponse2 extends ByteRecord {

    private HttpUrlHeader header;

    private int statusCode;

    private String content;

    /**
     * Stays 0 until setSendTime is called, just as receiveTime stays 0 until setReceiveTime is
     * called.
     */
    private long sendTime;

    private long receiveTime;

    private String requestUrl;

    public HttpResponse2(HttpUrlHeader header, int statusCode, String content , byte[] bytes){
        this.header = header;
        this.statusCode = statusCode;
        this.content = content;
        // bytes is a field inherited from ByteRecord.
        this.bytes = bytes;
    }

    public int getStatusCode(){
        return this.statusCode;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setHeader(HttpUrlHeader header) {
        this.header = header;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public String getContent() {
        return content;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public long getSendTime() {
        return sendTime;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public HttpUrlHeader getHeader() {
        return header;
    }
}
