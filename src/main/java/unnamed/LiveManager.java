/*
 * Holds process-wide live-streaming state behind a lazily created singleton: the API config and
 * session passed to init, the screen size, the gift category list, cached view preferences and the
 * last recording path. init must run first. It stores the Context that createRecordPath,
 * createPicPath and the category download rely on, and it starts the category request. That
 * request's success callback strips query strings from the URLs of non-static items and attaches a
 * downloaded file to each. Session changes made through updateSession fan out to UserListeners.
 * Click events go either to the single ClickHandler through dispatchClick or to every registered
 * ClickListener through notifyClick. release clears state and drops the singleton, so the next
 * getInstance starts fresh.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;

import com.google.gson.reflect.TypeToken;
import com.nordenex.imsdk.dao.HepUserEntity;
import com.obrania.model.LiveClickType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播Manager
 */
@SuppressWarnings("ALL")
public class LiveManager {
    /**
     * Public and reassignable. release sets it to null, so getInstance builds a new object on the
     * next call.
     */
    public static LiveManager instance;
    private ApiResponse config;
    private UserEntity session;
    private HepUserEntity userEntity;
    private int screenWidth;
    private int screenHeight;
    private TagListApi categoryFetcher;
    private String baseUrl = ApiUrls.HOST;
    private List<Goods> categories = new ArrayList<>();
    /**
     * Public, so code can edit it directly; only addClickListener keeps it free of duplicates.
     */
    public List<ClickListener> clickListeners = new ArrayList<>();
    private List<UserListener> userListeners = new ArrayList<>();
    private Context context;
    private TagQuery liveSettings;
    private ViewFlags preferences;
    private String lastRecordPath;
    public ClickHandler clickHandler;

    public void setClickHandler(ClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    /**
     * 用户值变化的回调接口
     */
    public interface UserListener {
        void onUserUpdated(UserEntity userEntity);
    }

    public void addUserListener(UserListener userListener) {
        this.userListeners.add(userListener);
    }

    public void removeUserListener(UserListener userListener) {
        this.userListeners.remove(userListener);
    }

    public interface ClickListener {
        void onLiveClick(Context context, Object entity, LiveClickType actionType);
    }

    public interface ClickHandler {
        void handleClick(Context context, LiveClickType actionType, Object entity);
        void handleClick(Fragment fragment, LiveClickType actionType, Object entity);
    }

    /**
     * Runs once per instance, so the instance created after release starts again with TagQuery(1,
     * 0, 0).
     */
    public LiveManager() {
        if (liveSettings == null) {
            liveSettings = new TagQuery(1, 0, 0);
        }
    }

    public static LiveManager getInstance() {
        if (instance == null) {
            instance = new LiveManager();
        }
        return instance;
    }

    /**
     * 初始化操作
     *
     * @param context 应用上下文
     * @param config  live中的api config
     * @param session 当前session
     */
    public void init(Context context, ApiResponse config, UserEntity session) {
        this.context = context;
        this.config = config;
        this.session = session;
        // Screen size is measured only while a dimension is still zero, so later init calls keep
        // the first measurement.
        if (screenWidth == 0 || screenHeight == 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }
        Logger2.setEnabled(true);
        // 获取分类（礼物）
        fetchCategories();
    }

    /**
     * Finishes every activity on ActivityStack before clearing state. The old object keeps its
     * categories, listeners, context and baseUrl, but getInstance no longer returns it.
     */
    public void release() {
        ActivityStack.getInstance().finishAll();
        session = null;
        userEntity = null;
        config = null;
        liveSettings = null;
        preferences = null;
        instance = null;
    }

    public TagQuery getLiveSettings() {
        return liveSettings;
    }

    public void setLiveSettings(TagQuery liveSettings) {
        this.liveSettings = liveSettings;
    }

    /**
     * Built on first call from LiveSettingsStore and then cached. Each ViewFlags field pairs with
     * a store flag: muted with isFirstLive, visible with isFirstLiveLiver, locked with
     * isFirstLivePlay, and expanded with isFirstCover.
     */
    public ViewFlags getPreferences() {
        if (preferences == null) {
            preferences = new ViewFlags();
            preferences.setMuted(LiveSettingsStore.getInstance().isFirstLive());
            preferences.setVisible(LiveSettingsStore.getInstance().isFirstLiveLiver());
            preferences.setLocked(LiveSettingsStore.getInstance().isFirstLivePlay());
            preferences.setExpanded(LiveSettingsStore.getInstance().isFirstCover());
        }
        return preferences;
    }

    /**
     * Writes through the cached preferences field, so getPreferences must have run first. The
     * value also goes to LiveSettingsStore, so a rebuilt preferences object reads it back. The
     * next three setters follow the same pattern.
     */
    public void setSoundEnabled(boolean soundEnabled) {
        preferences.setMuted(soundEnabled);
        LiveSettingsStore.getInstance().setFirstLive(soundEnabled);
    }

    public void setVibrateEnabled(boolean vibrateEnabled) {
        preferences.setVisible(vibrateEnabled);
        LiveSettingsStore.getInstance().setFirstLiveLiver(vibrateEnabled);
    }

    public void setFlashEnabled(boolean flashEnabled) {
        preferences.setLocked(flashEnabled);
        LiveSettingsStore.getInstance().setFirstLivePlay(flashEnabled);

    }

    public void setBeautyEnabled(boolean beautyEnabled) {
        preferences.setExpanded(beautyEnabled);
        LiveSettingsStore.getInstance().setFirstCover(beautyEnabled);
    }

    public ApiResponse getConfig() {
        return config;
    }

    public UserEntity getSession() {
        return session;
    }

    public void setSession(UserEntity session) {
        this.session = session;
    }

    /**
     * Affects getBaseUrl callers from now on, but not LiveApiUrls strings already built when that
     * class loaded.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Context getContext() {
        return context;
    }


    /**
     * Built lazily from the session's id, nickname, portrait and level, then kept; a later
     * setSession or updateSession does not rebuild it. Returns null while no session exists.
     */
    public HepUserEntity getUserEntity() {
        if (userEntity == null && session != null) {
            userEntity = new HepUserEntity(getSession().getUserId(), session.getNickname(), session.getPortrait(), session.getLevel());
        }
        return userEntity;
    }

    public void setUserEntity(HepUserEntity userEntity) {
        this.userEntity = userEntity;
    }

    /**
     * Falls back to 720 when init never measured the screen, and stores that value.
     * getScreenHeight does the same with 1280.
     */
    public int getScreenWidth() {
        if (screenWidth == 0) {
            screenWidth = 720;
        }
        return screenWidth;
    }

    public int getScreenHeight() {
        if (screenHeight == 0) {
            screenHeight = 1280;
        }
        return screenHeight;
    }

    /**
     * Unlike setSession, this notifies every UserListener in registration order. A listener added
     * twice is notified twice, since addUserListener does not check for duplicates.
     */
    public void updateSession(UserEntity session) {
        this.session = session;
        if (!CollectionUtils.isEmpty(userListeners)) {
            for (UserListener userListener : userListeners) {
                userListener.onUserUpdated(this.session);
            }
        }
    }

    /**
     * The request object is created once and reused, so each further init call runs fetchTags
     * again on the same object.
     */
    private void fetchCategories() {
        if (categoryFetcher == null) {
            categoryFetcher = new TagListApi(new ResponseCallback<List<Goods>>(new TypeToken<List<Goods>>() {
            }.getType()) {
                @Override public boolean onFailure(int ret) {
                    return false;
                }

                @Override public boolean onSuccess(List<Goods> categories) {
                    LiveManager.this.categories = categories;
                    for (Goods tokenCategory : LiveManager.this.categories) {
                        // Items whose isStatic is 1 are skipped. For the rest, a picUrl ending in
                        // /gift/a.gif?v=2 becomes /gift/a.gif, and downloadGif receives a.gif as
                        // the file name.
                        if (tokenCategory.getIsStatic() != 1) {
                            if (tokenCategory.getPicUrl().indexOf("?") != -1) {
                                tokenCategory.setPicUrl(tokenCategory.getPicUrl().substring(0, tokenCategory.getPicUrl().indexOf("?")));
                            }
                            File file = GifCacheManager.getInstance(getContext()).downloadGif(tokenCategory.getPicUrl(), tokenCategory.getPicUrl().substring(tokenCategory.getPicUrl().lastIndexOf("/") + 1));
                            tokenCategory.setExtra(file);
                        }
                    }
                    return false;
                }
            });
        }
        categoryFetcher.fetchTags();
    }

    /**
     * Repeats the same trimming and downloadGif call on every call. Trimming changes nothing once
     * the query is gone, and each non-static item's extra is set again to the file downloadGif
     * returns.
     */
    public List<Goods> getCategories() {
        for (Goods tokenCategory : categories) {
            if (tokenCategory.getIsStatic() != 1) {
                if (tokenCategory.getPicUrl().indexOf("?") != -1) {
                    tokenCategory.setPicUrl(tokenCategory.getPicUrl().substring(0, tokenCategory.getPicUrl().indexOf("?")));
                }
                File file = GifCacheManager.getInstance(getContext()).downloadGif(tokenCategory.getPicUrl(), tokenCategory.getPicUrl().substring(tokenCategory.getPicUrl().lastIndexOf("/") + 1));
                tokenCategory.setExtra(file);
            }

        }
        return categories;
    }

    public void setCategories(List<Goods> categories) {
        this.categories = categories;
    }

    /**
     * Needs the context from init. Builds <external
     * storage>/<package>/cache/live_record/live_record_<millis>.mp4, creating the directory when
     * it is absent, and remembers the path for getRecordPath. Two calls in the same millisecond
     * give the same path.
     */
    public String createRecordPath() {
        String mSaveDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        StringBuffer path = new StringBuffer(mSaveDirectory);
        path.append(context.getPackageName());
        path.append("/cache").append("/live_record/");
        File dir = new File(path.toString());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        lastRecordPath = path.append("live_record_").append(System.currentTimeMillis()).append(".mp4").toString();
        return lastRecordPath;
    }

    /**
     * Uses the same base scheme but ends at /cache/pic/ and returns only the directory, with a
     * trailing slash, leaving file naming to the caller.
     */
    public String createPicPath() {
        String mSaveDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        StringBuffer path = new StringBuffer(mSaveDirectory);
        path.append(context.getPackageName());
        path.append("/cache").append("/pic/");
        File dir = new File(path.toString());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path.toString();
    }

    public String getRecordPath() {
        return lastRecordPath;
    }

    /**
     * Forwards to the single ClickHandler with the arguments reordered to its (context, type,
     * entity) signature. Nothing happens when no handler is set.
     */
    public void dispatchClick(Context context, Object entity, LiveClickType actionType) {
        if (clickHandler != null) {
            clickHandler.handleClick(context, actionType, entity);
        }
    }

    public void dispatchClick(Fragment fragment, Object entity, LiveClickType actionType) {
        if (clickHandler != null) {
            clickHandler.handleClick(fragment, actionType, entity);
        }
    }

    /**
     * A listener already present is ignored, so each listener is called at most once per
     * notifyClick.
     */
    public void addClickListener(ClickListener clickListener) {
        if (clickListeners != null && !clickListeners.contains(clickListener)) {
            clickListeners.add(clickListener);
        }
    }

    public void removeClickListener(ClickListener clickListener) {
        if (clickListeners != null && clickListeners.contains(clickListener)) {
            clickListeners.remove(clickListener);
        }
    }

    /**
     * 通知Click事件
     *
     * @param context    activity
     * @param entity     数据
     * @param actionType 行为
     */
    public void notifyClick(Context context, Object entity, LiveClickType actionType) {
        // Calls each registered listener in the order it was added. clickHandler is not involved,
        // unlike in dispatchClick.
        for (int i = 0; i < clickListeners.size(); i++) {
            clickListeners.get(i).onLiveClick(context, entity, actionType);
        }
    }
}
