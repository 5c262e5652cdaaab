/*
 * Sends a local video file as a chat message in two phases. sendVideo makes sure an upload token
 * is cached. sendVideoMessage then reads the video's size and duration, inserts a SENDING message
 * that still points at the local path, posts it on EventBus2 and hands it to sendListener.
 * VideoUploadTask uploads a thumbnail to Qiniu and swaps in its URL, then uploads the video with
 * progress events, swaps in the video URL and sends the message. Each failure branch in the task
 * calls finish(), as do the send's success and failure callbacks; reset clears the cached token.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepVideoMessage;
import com.nordenex.imsdk.imkit.enums.HepErrorCode;
import com.nordenex.imsdk.imlib.HepIMClient;
import com.nordenex.imsdk.manager.QiniuManager;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class VideoMessageSender extends MessageSenderBase {
    public static final String TAG = VideoMessageSender.class.getName();
    /**
     * Cached between sends and read by every upload; null or empty makes sendVideo fetch a new one
     * first.
     */
    private String uploadToken;

    public static VideoMessageSender getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    protected MessageTask createTask(ExecutorService service) {
        return new VideoUploadTask(service);
    }

    /**
     * The token request is made only when none is cached, and the send then continues inside its
     * callback.
     */
    public void sendVideo(HepConversationType type, String targetId, String path) {
        if (TextUtils.isEmpty(uploadToken)) {
            UploadTokenManager.getInstance().requestToken(new TokenCallback() {
                @Override
                public void onToken(String token) {
                    uploadToken = token;
                    sendVideoMessage(type, targetId, path);
                }
            });
        } else {
            sendVideoMessage(type, targetId, path);
        }
    }

    /**
     * Both URLs start as the local path; VideoUploadTask later replaces each with an uploaded URL.
     * A missing metadata key gives null, which makes Integer.valueOf throw, so the method shows a
     * toast and returns without inserting anything. The retriever is released in finally on both
     * paths.
     */
    private void sendVideoMessage(final HepConversationType type, final String targetId, String path) {
        HepVideoMessage message = new HepVideoMessage();
        message.setThumbnailVideoUrl(path);
        message.setVideoUrl(path);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            message.setWidth(Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
            message.setHeight(Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
            message.setDuration(Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
        } catch (Exception e) {
            ToastUtils3.showToast("请选择视频文件");
            e.printStackTrace();
            return;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        HepMessage hepMessage = HepMessage.obtain(targetId, type, message);
        hepMessage.setSentStatus(HepMessage.SentStatus.SENDING);
        hepMessage.setReceivedStatus(new HepMessage.ReceivedStatus(2));
        // On success the message is posted for display and passed to sendListener; on failure
        // retry is called with the type and target.
        MessageSender.getInstance().insertMessage(hepMessage, MessageSender.getCurrentUserId(), new HepIMClient.ResultCallback<HepMessage>() {
            @Override
            public void onSuccess(HepMessage message) {
                EventBus2.getInstance().post(message);
                sendListener.onSent(message);
            }

            @Override
            public void onFailure() {
                retry(type, targetId);
            }
        });
    }

    /**
     * Clears the cached token too, so the next sendVideo requests a fresh one.
     */
    @Override
    public void reset() {
        super.reset();
        resetToken();
    }

    public void resetToken() {
        uploadToken = null;
    }

    /**
     * The holder class creates the single instance the first time getInstance reads it.
     */
    static class SingletonHolder {
        static VideoMessageSender INSTANCE = new VideoMessageSender();
    }

    class VideoUploadTask extends MessageTask {
        /**
         * One event object reused across this task's progress posts; postProgress drops it once
         * 100 is reached.
         */
        AudioConfig.UploadProgressEvent progressEvent;

        VideoUploadTask(ExecutorService service) {
            super(service);
        }

        @Override
        public void run() {
            // message is the HepMessage this task was given; its content must be a HepVideoMessage
            // or the cast fails.
            final HepVideoMessage videoMessage = (HepVideoMessage) message.getContent();
            // createVideoThumbnail can return null for an unreadable file, and then the task ends
            // here.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoMessage.getVideoUrl(), MediaStore.Video.Thumbnails.MINI_KIND);
            if (bitmap == null) {
                finish();
                return;
            }
            // The stored width and height are replaced by the thumbnail bitmap's size, which may
            // differ from the video dimensions read earlier.
            videoMessage.setWidth(bitmap.getWidth());
            videoMessage.setHeight(bitmap.getHeight());

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            // The file name combines a one-second timestamp with a random suffix, so thumbnails
            // made in the same second do not share a name.
            String fileId = simpleDateFormat.format(new Date()) + "_" + UUID.randomUUID().toString() + ".jpg";
            String tmpFile = StorageUtils.getCacheDir(ToastUtils3.getContext()) + fileId;
            // The thumbnail is written to the cache dir under fileId, and that name is also passed
            // to the upload.
            BitmapUtils.saveBitmap(bitmap, tmpFile, true);

            QiniuManager.getInstance().upload(QiniuManager.UploadType.Video, tmpFile, message.getSenderUserId(), fileId, uploadToken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    // A failed upload never reaches the URL request, and the task only finishes.
                    if (info == null || !info.isOK()) {
                        finish();
                        return;
                    }
                    final String token = key;
                    // The returned key is exchanged for a URL; with a URL the thumbnail URL is
                    // set, the message is marked sent, and the video upload starts.
                    UploadTokenManager.getInstance().requestTokenFor(token, new TokenCallback() {
                        @Override
                        public void onToken(String url) {
                            if (!TextUtils.isEmpty(url) && message != null) {
                                HepVideoMessage videoMessage = (HepVideoMessage) message.getContent();
                                videoMessage.setThumbnailVideoUrl(url);
                                message.setContent(videoMessage);
                                MessageStatusHelper.markSent(message);
                                uploadVideoFile(message);
                            } else {
                                finish();
                            }
                        }
                    });
                }
            }, null);
        }

        /**
         * The file id is the last path segment of the local video path, e.g. "/videos/clip.mp4"
         * gives "clip.mp4"; a path with no slash is used whole, since lastIndexOf returns -1.
         * Progress is reported through UploadOptions, and 100 is posted here once the upload
         * succeeds.
         */
        private void uploadVideoFile(HepMessage message) {
            HepVideoMessage videoMessage = (HepVideoMessage) message.getContent();
            String videoUrl = videoMessage.getVideoUrl();
            String fileId = videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
            QiniuManager.getInstance().upload(QiniuManager.UploadType.Video, videoUrl, VideoUploadTask.this.message.getSenderUserId(), fileId, uploadToken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    // A failed upload never reaches the URL request, and the task only finishes.
                    if (info == null || !info.isOK()) {
                        finish();
                        return;
                    }
                    postProgress(100);
                    UploadTokenManager.getInstance().requestTokenFor(key, new TokenCallback() {
                        @Override
                        public void onToken(String url) {
                            if (!TextUtils.isEmpty(url) && VideoUploadTask.this.message != null) {
                                HepVideoMessage videoMessage = (HepVideoMessage) VideoUploadTask.this.message.getContent();
                                videoMessage.setVideoUrl(url);
                                VideoUploadTask.this.message.setContent(videoMessage);

                                // The send callbacks end the task on success or failure; onCreated
                                // only marks the message sent again.
                                MessageSender.getInstance().sendMessage(VideoUploadTask.this.message, new SendCallbacks.SendCallback() {
                                    @Override
                                    public void onCreated(HepMessage message) {
                                        MessageStatusHelper.markSent(VideoUploadTask.this.message);
                                    }

                                    @Override
                                    public void onSucceeded(HepMessage message) {
                                        finish();
                                    }

                                    @Override
                                    public void onFailed(HepMessage message, HepErrorCode errorCode) {
                                        finish();
                                    }
                                });
                            } else {
                                finish();
                            }
                        }
                    });
                }
            }, new UploadOptions(null, null, false, new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                    // percent runs from 0 to 1 and is scaled and truncated, e.g. 0.456 becomes 45.
                    postProgress((int) (100 * percent));
                }
            }, null));
        }

        /**
         * Each post carries the current message and progress; at 100 or more the event is dropped,
         * so a later post starts with a new object. Subscribers that keep the event see it change
         * on later posts.
         */
        private void postProgress(int progress) {
            if (progressEvent == null) {
                progressEvent = new AudioConfig.UploadProgressEvent();
            }
            progressEvent.setMessage(message);
            progressEvent.setProgress(progress);
            EventBus2.getInstance().post(progressEvent);
            if (progress >= 100) {
                progressEvent = null;
            }
        }
    }
}
