/*
 * Base fragment for a conversation screen. It keeps the target id and conversation type, registers
 * itself with EventBus2 and publishes a Handler, tying each registration to a DisposableRegistry
 * that onDestroy empties. In onCreate the id and type come from saved state when present,
 * otherwise from the arguments, under the same two keys that onSaveInstanceState writes.
 * setConversation and updateConversation switch the conversation later; ConversationFragment
 * overrides updateConversation.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.nordenex.imsdk.entity.HepConversationType;

/**
 * 会话界面
 */
public abstract class BaseConversationFragment extends Fragment implements Handler.Callback,
    DisposableRegistry.DisposableHost {

  /**
   * Simple name of the runtime subclass, not of this base class.
   */
  public String tag = this.getClass().getSimpleName();

  /**
   * 对话ID
   */
  public static final String TARGET_ID_KEY = "targetId";

  /**
   * 对话类型
   */
  public static final String CONVERSATION_TYPE_KEY = "conversationType";

  /**
   * Static: each onCreate overwrites it, so it holds the Handler of the most recently created
   * fragment, which may not be this one; once that fragment is destroyed, a plain Handler.
   */
  public static Handler handler;

  /**
   * 资源管理类
   */
  private DisposableRegistry disposables = new DisposableRegistry();

  /**
   * 对话类型
   */
  private HepConversationType conversationType = HepConversationType.PRIVATE;

  /**
   * 对话ID
   */
  private String targetId;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The matching unregister is registered right after, so the EventBus2 subscription ends when
    // onDestroy runs disposeAll.
    EventBus2.getDefault().register(this);
    register(new DisposableRegistry.Disposable() {
      @Override
      public void dispose() {
        EventBus2.getDefault().unregister(BaseConversationFragment.this);
      }
    });

    // Its callback is this fragment, so messages sent to this handler go to handleMessage, which
    // here returns false.
    final Handler ownHandler = new Handler(BaseConversationFragment.this);
    handler = ownHandler;
    register(new DisposableRegistry.Disposable() {
      @Override
      public void dispose() {
        // Drops pending messages and callbacks on this fragment's handler, so none of them run
        // after destroy.
        ownHandler.removeCallbacksAndMessages(null);
        // A plain handler takes its place, so fragments still alive can post to it, and nothing
        // reaches this one.
        if (handler == ownHandler) {
          handler = new Handler(Looper.getMainLooper());
        }
      }
    });

    // Saved state wins over arguments. With neither present, targetId stays null and the type
    // stays PRIVATE.
    if (savedInstanceState != null) {
      targetId = savedInstanceState.getString(TARGET_ID_KEY);
      conversationType = HepConversationType.fromCode(
          savedInstanceState.getInt(CONVERSATION_TYPE_KEY));
    } else {
      Bundle bundle = getArguments();
      if (bundle != null) {
        targetId = bundle.getString(TARGET_ID_KEY);
        // Bundle.getInt returns 0 when the key is absent, so fromCode then receives 0.
        conversationType = HepConversationType.fromCode(
            bundle.getInt(CONVERSATION_TYPE_KEY));
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    outState.putString(TARGET_ID_KEY, targetId);
    // Written under the same keys onCreate reads, so a recreated fragment restores the same
    // conversation.
    outState.putInt(CONVERSATION_TYPE_KEY, conversationType.getCode());
  }

  /**
   * 更新类型与对话ID
   */
  public void setConversation(String targetId, int conversationType) {
    // Null or empty ids are ignored silently here, whereas updateConversation throws on them.
    if (TextUtils.isEmpty(targetId)) return;
    routeConversation(targetId, conversationType);
  }

  /**
   * 转发至改变会话方法
   *
   * @param targetId 对话唯一ID
   * @param conversationType 对话类型
   */
  private void routeConversation(String targetId, int conversationType) {
    updateConversation(targetId, conversationType);
  }

  @Override
  public void onDestroy() {
    // Runs every registered disposal before the superclass teardown: it unregisters from EventBus2
    // and replaces the shared handler if it is still this fragment's.
    disposables.disposeAll();
    super.onDestroy();
  }

  /**
   * 寻找view
   *
   * @param parent view的父View
   * @param id view的id
   */
  public <T extends View> T findView(View parent, int id) {
    // Unchecked cast: the caller's expected type decides T, so a wrong type shows up as a
    // ClassCastException where the result is used.
    return (T) parent.findViewById(id);
  }

  /**
   * 获取全局Handler
   */
  public Handler getHandler() {
    return handler;
  }

  /**
   * 更新对话<br/>
   * 提示：子类可覆盖
   */
  public void updateConversation(String targetId, int conversationType) {
    if (TextUtils.isEmpty(targetId)) {
      throw new RuntimeException("targetId can not be null, please fix it");
    }

    // Only the assignment is conditional; after this line this.targetId always equals the
    // argument.
    if (TextUtils.isEmpty(this.targetId) || !this.targetId.equals(targetId)) {
      this.targetId = targetId;
    }

    // Converts the int through fromCode only when there is no current type or its code differs.
    if (this.conversationType == null || (this.conversationType.getCode() != conversationType)) {
      this.conversationType = HepConversationType.fromCode(conversationType);
    }
  }

  @Override
  public boolean handleMessage(Message msg) {
    // Returning false leaves every message unhandled at this level.
    return false;
  }

  /**
   * 注册事件回收
   */
  @Override
  public void register(DisposableRegistry.Disposable disposable) {
    disposables.add(disposable);
  }

  public String getTargetId() {
    return targetId;
  }

  public HepConversationType getConversationType() {
    return conversationType;
  }
}
