/*
 * Glide download target that takes a fetched image file and uploads it as a new sticker. Files
 * that StickerAddListener.isAnimatedImage judges animated are sent as they are; others first go
 * through BitmapUtils.loadCompressedFile with 200 by 200. The upload goes to UPLOAD_PIC under the
 * form field "UploadForm[pic][0]", and StickerUploadCallback handles the reply.
 */
package unnamed;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nordenex.hepaiandroidnew.entity.json.resp.StickerRespEntity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class ImageUploadCallback extends SimpleTarget<File> {
        /**
         * Also supplies the Context that the upload reply uses to broadcast.
         */
        final StickerAddListener listener;

        ImageUploadCallback(StickerAddListener outer) {
            listener = outer;
        }

        @Override public void onResourceReady(File resource,
                                               GlideAnimation<? super File> imageTransition) {
            if (ObjectUtils.isNotNull(resource) && resource.exists()) {
                // Animated images are uploaded unchanged, others are downscaled first
                if (!listener.isAnimatedImage(resource)) {
                    resource = BitmapUtils.loadCompressedFile(resource,
                        200,
                        200);
                }
                if (resource.exists()) {
                    // With no network the upload is skipped without any message to the user.
                    if (NetworkUtils2.isNetworkAvailable(listener.context)) {
                        Map<String, File> files = new HashMap<>();
                        files.put("UploadForm[pic][0]", resource);
                        ApiRequestBuilder.uploadFiles(ApiConfig2.ApiUrls.UPLOAD_PIC, "", files,
                            new StickerUploadCallback(this, StickerRespEntity.class));
                    }
                } else {
                    // Reached when the compressed file does not exist; nothing is uploaded.
                    ToastUtils3.showToast("网络不给力，请检查网络！");
                }
            }
        }
    }
