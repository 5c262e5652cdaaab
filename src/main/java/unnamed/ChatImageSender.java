/*
 * Sends image messages in three steps: it stores each one locally as SENDING, uploads the file
 * with an upload token, and then sends the message with its image URI swapped for a URL obtained
 * for the upload. sendImages fetches and caches a token if none is held. prepareSendImages inserts
 * one message per URI and queues each on taskQueue. The queue runs an UploadTask per message,
 * which posts progress events and resolves the final URL. reset() and clearToken() drop the cached
 * token so the next send fetches a new one.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.entity.HepImageMessage;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.imkit.enums.HepErrorCode;
import com.nordenex.imsdk.imlib.HepIMClient;
import com.nordenex.imsdk.manager.QiniuManager;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class ChatImageSender extends MessageSenderBase {
    private static final String TAG = "SendImageManager";
    /**
     * Cached upload token that all UploadTasks share. It stays until clearToken() or reset().
     */
    private String uploadToken;

    /**
     * The nested holder class creates the instance the first time getInstance() is called.
     */
    static class SingletonHolder {
        static ChatImageSender INSTANCE = new ChatImageSender();
    }

    public static ChatImageSender getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ChatImageSender() {
    }

    @Override
    protected MessageTask createTask(ExecutorService queue) {
        return new UploadTask(queue);
    }

    /**
     * When no token is cached, sending waits for requestToken's callback and then continues with
     * the new token.
     */
    public void sendImages(final HepConversationType type, final String targetId, final List<Uri> originUris, final boolean isOrigin) {
        if (TextUtils.isEmpty(this.uploadToken)) {
            UploadTokenManager.getInstance().requestToken(new TokenCallback() {
                @Override
                public void onToken(String token) {
                    ChatImageSender.this.uploadToken = token;
                    ChatImageSender.this.prepareSendImages(type, targetId, originUris, isOrigin);
                }
            });
        } else {
            prepareSendImages(type, targetId, originUris, isOrigin);
        }

    }

    /**
     * Each URI is used for both image URIs of the new message. The optional interceptor may
     * replace the message before it is stored.
     */
    private void prepareSendImages(final HepConversationType type, final String targetId, final List<Uri> originUris, final boolean isOrigin) {
        for (final Uri originUri : originUris) {

            final HepImageMessage imageMessage = HepImageMessage.obtain(originUri, originUri, isOrigin);
            MessageInterceptor processor = MessageSender.getInstance().getProcessor();
            HepMessage message = HepMessage.obtain(targetId, type, imageMessage);
            if (processor != null) {
                message = processor.onSend(message);
            }

            // An interceptor returning null stops the whole loop, so this URI and every URI after
            // it are skipped.
            if (null == message) {
                Log.e(TAG, "prepareSendImages message is null");
                break;
            }
            message.setSentStatus(HepMessage.SentStatus.SENDING);
            message.setReceivedStatus(new HepMessage.ReceivedStatus(2));

            MessageSender.getInstance().insertMessage(message, MessageSender.getCurrentUserId(), new HepIMClient.ResultCallback<HepMessage>() {
                @Override
                public void onSuccess(HepMessage message) {
                    EventBus2.getDefault().post(message);
                    // The message is queued for upload only after it is stored and posted to the
                    // event bus. A failed insert goes to onPrepareFailed instead.
                    ChatImageSender.this.taskQueue.enqueue(message);
                }

                @Override
                public void onFailure() {
                    ChatImageSender.this.onPrepareFailed(type, targetId);
                }
            });
        }

    }

    @Override
    public void reset() {
        super.reset();
        clearToken();
    }

    public void clearToken() {
        this.uploadToken = null;
    }

    /**
     * Runs one message's upload. Each branch of the completion handler ends by calling finish().
     */
    class UploadTask extends MessageTask {

        AudioConfig.UploadProgressEvent progressMessage;

        UploadTask(ExecutorService queue) {
            super(queue);
        }

        @Override
        public void run() {
            ImageMessageHandler.prepareImageMessage(HepIMClient.getInstance().getContext(), message);
            HepImageMessage imageMessage = (HepImageMessage) message.getContent();
            String path = imageMessage.getImageUri().getPath();
            // The file name is whatever follows the last slash. For example, /a/b/pic.jpg gives
            // pic.jpg, and a path without a slash gives the whole path, since lastIndexOf returns
            // -1.
            int idx = path.lastIndexOf("/");
            String fileName = path.substring(idx+1);
            QiniuManager.getInstance().upload(QiniuManager.UploadType.Picture,imageMessage.getImageUri().getPath(), message.getTargetId(), fileName, uploadToken, new UpCompletionHandler() {
                @Override
                public void complete(String url, ResponseInfo info, JSONObject response) {
                    // A failed upload never reaches the URL request, and the task only finishes.
                    if (info == null || !info.isOK()) {
                        UploadTask.this.finish();
                        return;
                    }
                    // The upload's own progress may stop short of 100, so 100 is forced here.
                    UploadTask.this.updateProgress(100);
                    // The uploaded URL is exchanged for authUrl. An empty authUrl or a missing
                    // message finishes the task without sending.
                    UploadTokenManager.getInstance().requestTokenFor(url, new TokenCallback() {
                        @Override
                        public void onToken(String authUrl) {
                            if (!TextUtils.isEmpty(authUrl) && UploadTask.this.message != null) {
                                HepImageMessage imageMessage = (HepImageMessage) UploadTask.this.message.getContent();
                                imageMessage.setImageUri(Uri.parse(authUrl));
                                UploadTask.this.message.setContent(imageMessage);
                                MessageSender.getInstance().sendMessage(UploadTask.this.message, new SendCallbacks.SendCallback() {
                                    @Override
                                    public void onCreated(HepMessage message) {
                                        // Once the send creates the message, its stored content is
                                        // refreshed so it carries the new image URI.
                                        MessageStatusHelper.updateMessageContent(UploadTask.this.message);
                                    }

                                    @Override
                                    public void onSucceeded(HepMessage message) {
                                        UploadTask.this.finish();
                                    }

                                    @Override
                                    public void onFailed(HepMessage message, HepErrorCode errorCode) {
                                        UploadTask.this.finish();
                                    }
                                });
                            } else {
                                UploadTask.this.finish();
                            }
                        }
                    });
                }
            }, new UploadOptions(null, null, false, new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                    // The uploader reports a fraction from 0 to 1. For example, 0.456 gives 45.6,
                    // which truncates to 45.
                    UploadTask.this.updateProgress((int) (100.0D * percent));
                }
            }, null));
        }

        /**
         * The same event object is updated and posted again for every step. At 100 it is dropped,
         * so the next upload starts with a fresh object.
         */
        private void updateProgress(int progress) {
            if (this.progressMessage == null) {
                this.progressMessage = new AudioConfig.UploadProgressEvent();
            }

            this.progressMessage.setMessage(this.message);
            this.progressMessage.setProgress(progress);
            EventBus2.getDefault().post(this.progressMessage);
            if (progress >= 100) {
                this.progressMessage = null;
            }

        }
    }
}
