package unnamed;

public interface UploadListener {
    void onStart();
    /**
     * Called only when the response status is 200.
     */
    void onSuccess(int statusCode, String statusMsg, String respStr);
    /**
     * @param count 本次发送的byte数量
     * @param bytesSent 累计发送byte数量
     * @param totalBytes 总共需要发送的byte数量
     */
    void onProgress(long count, long bytesSent, long totalBytes);

    /**
     * filePath is null for multi-file uploads.
     */
    void onFailure(int statusCode, String filePath, String respStr);
}
