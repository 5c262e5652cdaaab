/*
 * Declares the callbacks a conversation screen offers: resetting input, showing three guide
 * overlays and handling back presses.
 */
package unnamed;

public interface ConversationCallbacks {

  interface ConversationCallback {

    void resetInput();

    void showCustomCreateGuide();

    void showPreviewGuide();

    void showFirstGuide();

    /**
     * 处理返回事件
     *
     * @return true:界面内存在需要处理的事件
     */
    boolean handleBackPressed(boolean allowInterrupt);
  }
}
