/*
 * Caches the recommended sticker resource through a lazily created singleton. loadRecommend
 * fetches it over HTTP. On success it writes the JSON to preferences, keeps it in memory and
 * notifies the single registered listener. getRecommend returns the in-memory copy and falls back
 * to parsing the preferences JSON while that is null. clearCache empties only the stored JSON.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.nordenex.hepaiandroidnew.imagedeal.model.StickerResource;

/**
 * 贴纸推荐管理，用于加载和保存贴纸推荐
 */

public class StickerRecommendManager {
    public interface OnRecommendLoadedListener {
        void onLoaded();
    }

    public static final String KEY_STICKER_RECOMMEND = "key_sticker_recommend";

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static StickerRecommendManager instance;

    private Context context;
    private StickerResource recommendResource;

    /**
     * Only one listener is kept; setListener replaces any earlier one, and null disables
     * notification.
     */
    private OnRecommendLoadedListener listener;

    public static StickerRecommendManager getInstance() {
        if (NullChecks.isNull(instance)) {
            instance = new StickerRecommendManager();
        }
        return instance;
    }

    private StickerRecommendManager() {

    }

    /**
     * 加载推荐贴纸
     */
    public void loadRecommend(Context context) {
        RequestParams params = RequestParamsFactory.create(context);
        BeanResponse<StickerResource> parser = new BeanResponse<StickerResource>(StickerResource.class);
        HttpClient httpClient = new HttpClient(context, parser);
        httpClient.get(ApiConfig2.ApiUrls.STICKER_RECOMMEND, params, new ResponseCallback2<StickerResource>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(StickerResource response) {
                // The literal key equals KEY_STICKER_RECOMMEND, so getRecommend and clearCache
                // read and write the same entry.
                PrefsHelper.getInstance().putString("key_sticker_recommend", GsonUtils.toJson(response, StickerResource.class));
                recommendResource = response;
                if (listener != null) {
                    listener.onLoaded();
                }
            }

            @Override
            public void onError(Throwable throwable, int responseCode, String msg) {
                super.onError(throwable, responseCode, msg);
                // On error both the memory copy and the stored JSON stay as they were.
                ToastUtils2.showMessage("加载失败");
            }
        });
    }

    /**
     * 获取推荐贴纸
     */
    public StickerResource getRecommend() {
        // The memory copy wins; preferences are read only while it is null.
        if (NullChecks.isNull(recommendResource)) {
            String cachedStr = PrefsHelper.getInstance().getString("key_sticker_recommend", "");
            // An empty string means nothing is stored, and that is also what clearCache writes.
            if (!TextUtils.isEmpty(cachedStr)) {
                StickerResource cached = GsonUtils.fromJson(cachedStr, StickerResource.class);
                if (NullChecks.isNotNull(cached)) {
                    recommendResource = cached;
                }
            }
        }

        return recommendResource;
    }

    /**
     * 清空缓存
     */
    public void clearCache() {
        // The in-memory copy is not reset here, so getRecommend keeps returning it after this
        // call.
        PrefsHelper.getInstance().putString("key_sticker_recommend", "");
    }

    public void setListener(OnRecommendLoadedListener l) {
        this.listener = l;
    }
}
