/*
 * Process-wide singleton, created by init and read through getInstance, which returns null before
 * init. It holds the IM module's shared settings and pluggable parts: plugin lists per
 * conversation type, message provider tags, user and profile lookups, location, permission and
 * click handlers, a message interceptor, flags, and a single-thread executor for background work.
 * It also tracks open conversations as joined ConversationKey2 strings, which ConversationFragment
 * adds and removes. Tokens come from a registered TokenProvider; the plain token is cached until
 * clearToken, while path tokens are requested every time.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nordenex.imsdk.dao.HepUserEntity;
import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.entity.HepMessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadTokenManager {

  /**
   * Log tag used for the error messages below.
   */
  private static final String TAG = "ProviderManager";

  private static UploadTokenManager instance;

  private Context context;

  /**
   * Single thread, so runnables passed to execute run one at a time in submission order.
   */
  private ExecutorService executor;

  /**
   * 对话支持插件
   */
  private Map<HepConversationType, List<ChatPlugin>> conversationProviders;

  /**
   * Provider tags keyed by message content class; getMessageProvider returns null for a class with
   * no entry.
   */
  private Map<Class<? extends HepMessageContent>, ProviderTag> messageProviders;

  /**
   * 用户信息提供者，用于提供用户信息
   */
  private UserInfoProvider userInfoProvider;

  private ProfileLookup profileLookup;

  private ProfileResolver profileResolver;

  /**
   * 地理信息回调方法，用于跳转地理选择界面
   */
  private LocationProvider locationProvider;

  private PermissionCallback permissionCallback;

  /**
   * 聊天点击监听器
   */
  private ActionHandler chatClickListener;

  /**
   * 统计会话数据，将正在会话中的key存储
   */
  private List<String> conversationKeys = new ArrayList<>();

  /**
   * 七牛token提供者
   */
  private TokenProvider tokenProvider;

  /**
   * 七牛token缓存的字段
   */
  private String cachedToken;

  private ImConfig config;

  /**
   * These flags default to false until their setters run.
   */
  private boolean pushEnabled;

  private boolean recallEnabled;

  private boolean debugEnabled;

  /**
   * 消息流拦截处理器
   */
  private MessageInterceptor messageInterceptor;

  private ValueSupplier tokenSupplier;
  /**
   * key-value监听器
   */
  private KeyValueListener keyValueListener;

  private UploadTokenManager(Context context) {
    this.context = context;
    this.executor = Executors.newSingleThreadExecutor();
    this.messageProviders = new HashMap<>();
    this.conversationProviders = new HashMap<>();
    // Emoji data and the shared context holder are set up once, together with the first
    // construction.
    EmojiRepository.init(context);

    ContextHolder.init(context);
  }

  public static void init(Context context) {
    // Later calls keep the existing instance and the context it was created with.
    if (instance == null) {
      instance = new UploadTokenManager(context);
      // Runs after the constructor, so ImConfig is built from the stored context.
      instance.initConfig();
    }
  }

  public static UploadTokenManager getInstance() {
    return instance;
  }

  private void initConfig() {
    config = new ImConfig(context);
  }

  public Context getContext() {
    return context;
  }

  public void execute(Runnable runnable) {
    // Null runnables are skipped instead of being handed to the executor.
    if (runnable != null) {
      executor.execute(runnable);
    }
  }

  /**
   * 注册会话支持消息类型
   */
  public void registerConversationProviders(HepConversationType conversationType, List<ChatPlugin> plugins) {
    // A null list is rejected even when the type is null, while a null type with a list is
    // silently ignored.
    if (plugins == null) throw new IllegalArgumentException();
    if (conversationType != null) {

      // For a known type, the stored list object is kept and only its contents replaced, so anyone
      // holding it from getConversationProviders sees the new plugins. The copy is taken before
      // clear, so passing the stored list itself does not leave it empty.
      if (conversationProviders.containsKey(conversationType)) {
        List<ChatPlugin> stored = conversationProviders.get(conversationType);
        List<ChatPlugin> incoming = new ArrayList<>(plugins);
        stored.clear();
        stored.addAll(incoming);
      } else {
        // A new type stores the caller's list itself, not a copy.
        conversationProviders.put(conversationType, plugins);
      }
    }
  }

  public ProviderTag getMessageProvider(Class<? extends HepMessageContent> messageType) {
    return messageProviders.get(messageType);
  }

  public ProfileResolver getProfileResolver() {
    return profileResolver;
  }

  public void setProfileResolver(ProfileResolver profileResolver) {
    this.profileResolver = profileResolver;
  }

  public ProfileLookup getProfileLookup() {
    return profileLookup;
  }

  public void setProfileLookup(ProfileLookup profileLookup) {
    this.profileLookup = profileLookup;
  }

  public UserInfoProvider getUserInfoProvider() {
    return userInfoProvider;
  }

  public void setUserInfoProvider(UserInfoProvider userInfoProvider) {
    this.userInfoProvider = userInfoProvider;
  }

  public LocationProvider getLocationProvider() {
    return locationProvider;
  }

  public void setLocationProvider(LocationProvider locationProvider) {
    this.locationProvider = locationProvider;
  }

  public boolean isPushEnabled() {
    return pushEnabled;
  }

  public void setPushEnabled(boolean pushEnabled) {
    this.pushEnabled = pushEnabled;
  }

  public boolean isDebugEnabled() {
    return debugEnabled;
  }

  public void setDebugEnabled(boolean debugEnabled) {
    this.debugEnabled = debugEnabled;
  }

  public ActionHandler getChatClickListener() {
    return chatClickListener;
  }

  public void setChatClickListener(ActionHandler chatClickListener) {
    this.chatClickListener = chatClickListener;
  }

  public MessageInterceptor getMessageInterceptor() {
    return messageInterceptor;
  }

  public void setMessageInterceptor(MessageInterceptor messageInterceptor) {
    this.messageInterceptor = messageInterceptor;
  }

  public List<ChatPlugin> getConversationProviders(HepConversationType conversationType) {
    // Null for a type that was never registered.
    return conversationProviders.get(conversationType);
  }

  public ImConfig getConfig() {
    return config;
  }

  public void addConversation(ConversationKey conversationKey) {
    if (conversationKey != null) {
      // Converted to a joined string so duplicates compare by value. A key with an empty target id
      // or a null type makes create return null and is skipped.
      ConversationKey2 key = ConversationKey2.create(conversationKey.getTargetId(), conversationKey.getType());
      // Adding the same conversation twice keeps a single entry.
      if (key != null && !conversationKeys.contains(key.getKey())) {
        conversationKeys.add(key.getKey());
      }
    }
  }

  public void removeConversation(ConversationKey conversationKey) {
    if (conversationKey != null) {
      ConversationKey2 key = ConversationKey2.create(conversationKey.getTargetId(), conversationKey.getType());
      if (key != null && conversationKeys.size() > 0) {
        // Removes one matching string; a key that is absent leaves the list unchanged.
        conversationKeys.remove(key.getKey());
      }
    }
  }

  /**
   * Rebuilds ConversationKey objects by parsing each stored string, in the order they were added;
   * the result is a new list each call.
   */
  public List<ConversationKey> getConversations() {
    List<ConversationKey> allKeyList = new ArrayList<>();
    int size = conversationKeys.size();
    if (size > 0) {
      ConversationKey2 key;
      for (int i = 0; i < size; i++) {
        key = ConversationKey2.parse(conversationKeys.get(i));
        allKeyList.add(ConversationKey.of(key.getConversationType(), key.getTargetId()));
      }
    }
    return allKeyList;
  }

  public boolean isRecallEnabled() {
    return recallEnabled;
  }

  public void setRecallEnabled(boolean recallEnabled) {
    this.recallEnabled = recallEnabled;
  }

  public void setUserInfoProviderWithSync(UserInfoProvider userInfoProvider, boolean syncAll) {
    this.userInfoProvider = userInfoProvider;
    // Also passes the syncAll flag on to UserInfoManager.
    UserInfoManager.getInstance().setSyncAll(syncAll);
  }

  public void setPermissionCallback(PermissionCallback permissionCallback) {
    this.permissionCallback = permissionCallback;
  }

  public PermissionCallback getPermissionCallback() {
    return permissionCallback;
  }

  /**
   * 获取用户信息
   */
  public HepUserEntity getUserInfo(String targetId) {
    // Delegates to UserInfoManager rather than calling the provider field held here.
    return UserInfoManager.getInstance().getUserInfo(targetId);
  }

  private TokenProvider getTokenProvider() {
    return tokenProvider;
  }

  public void setTokenProvider(TokenProvider tokenProvider) {
    this.tokenProvider = tokenProvider;
  }

  /**
   * 请求七牛的token，已缓存时直接返回缓存
   */
  public void requestToken(final TokenCallback callback) {
    // A null or empty cache triggers a provider request; otherwise the cached token is passed to
    // the callback at once.
    if (TextUtils.isEmpty(cachedToken)) {
      if (getTokenProvider() != null) {
        getTokenProvider().requestToken(new TokenCallback() {
          @Override
          public void onToken(String token) {
            // The cache is filled before the caller hears the token; an empty token leaves the
            // cache counted as empty, so the next call asks again.
            cachedToken = token;
            if (callback != null) {
              callback.onToken(token);
            }
          }
        });
      } else {
        // Without a provider, only an error is logged and the callback is never called.
        Log.e(TAG, "QiniuTokenProvider unregistered");
      }
    } else {
      if (callback != null) {
        callback.onToken(cachedToken);
      }
    }
  }

  /**
   * 请求七牛的token
   */
  public void requestTokenFor(String path, final TokenCallback callback) {
    if (getTokenProvider() != null) {
      // Bypasses the cache: every call goes to the provider and the answer is not stored.
      getTokenProvider().requestTokenFor(path, new TokenCallback() {
        @Override
        public void onToken(String token) {
          if (callback != null) {
            callback.onToken(token);
          }
        }
      });
    } else {
      Log.e(TAG, "QiniuTokenProvider unregistered");
    }
  }

  /**
   * 清除缓存的token
   */
  public void clearToken() {
    // The next requestToken goes back to the provider.
    cachedToken = null;
  }

  public void setTokenSupplier(ValueSupplier tokenSupplier) {
    this.tokenSupplier = tokenSupplier;
  }

  public ValueSupplier getTokenSupplier() {
    return tokenSupplier;
  }

  public KeyValueListener getKeyValueListener() {
    return keyValueListener;
  }

  public void setKeyValueListener(KeyValueListener keyValueListener) {
    this.keyValueListener = keyValueListener;
  }

  /**
   * 权限处理回调
   */
  public interface PermissionCallback {

    void onPermissionsResult(String[] permissions, int requestCode);
  }
}
