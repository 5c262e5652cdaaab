/*
 * Groups small static nested value types used by the chat module: state codes, boolean flags and
 * builders, conversation identifiers, and event boxes that carry a message with an index, send
 * status, error code, upload progress or unread count. None of them holds logic beyond storing and
 * returning fields. Several setters return this so calls can be chained. ConversationInfo is
 * package-private, and UnreadConversationEvent extends it to reuse its type and target id fields.
 */
package unnamed;

import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepMessageContent;
import com.nordenex.imsdk.imkit.enums.HepErrorCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AudioConfig {

  public static class AudioConfigKeys {

    /**
     * State codes compared against getState(). They are static but not final, so they are not
     * compile-time constants and are read at run time: unknown is -1, idle 0, active 1.
     */
    public static int STATE_UNKNOWN = -1;

    public static int STATE_IDLE = 0;

    public static int STATE_ACTIVE = 1;

    /**
     * Holds any int; the constructor does not check it against the three codes above.
     */
    private int state;

    public AudioConfigKeys(int state) {
      setState(state);
    }

    public int getState() {
      return state;
    }

    public void setState(int state) {
      this.state = state;
    }

    /**
     * Static factory equivalent to the constructor, e.g. of(1) gives an object whose getState()
     * equals STATE_ACTIVE as currently set.
     */
    public static AudioConfigKeys of(int state) {
      return new AudioConfigKeys(state);
    }
  }

  /**
   * 标志builder
   */
  public static class FlagBuilder {

    private boolean enabled;

    /**
     * Builds a flag in one call; because setEnabled returns this, further setters can chain on the
     * result.
     */
    public static FlagBuilder of(boolean enabled) {
      FlagBuilder builder = new FlagBuilder();
      builder.setEnabled(enabled);
      return builder;
    }

    /**
     * Returns this so the call can be chained.
     */
    public FlagBuilder setEnabled(boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    public boolean isEnabled() {
      return enabled;
    }
  }

  /**
   * 双标志builder
   */
  public static class DualFlagBuilder {

    /**
     * Both flags default to false until set, and the setters chain, e.g. new
     * DualFlagBuilder().setFirst(true).setSecond(false) leaves first true and second false.
     */
    private boolean first;
    private boolean second;

    public boolean isSecond() {
      return second;
    }

    public DualFlagBuilder setSecond(boolean second) {
      this.second = second;
      return this;
    }

    public boolean isFirst() {
      return first;
    }

    public DualFlagBuilder setFirst(boolean first) {
      this.first = first;
      return this;
    }
  }

  /**
   * 会话键值
   */
  static class ConversationInfo {

    /**
     * Package-private fields, so code in this package and the subclass can read them directly
     * besides using the accessors.
     */
    HepConversationType conversationType;
    String targetId;

    public HepConversationType getConversationType() {
      return conversationType;
    }

    public void setConversationType(HepConversationType conversationType) {
      this.conversationType = conversationType;
    }

    public String getTargetId() {
      return targetId;
    }

    public void setTargetId(String targetId) {
      this.targetId = targetId;
    }
  }

  /**
   * 会话未读数事件box
   */
  public static class UnreadConversationEvent extends ConversationInfo {

    /**
     * Sets the inherited fields through their setters and the count directly; there is no range
     * check, so a negative count is stored as given.
     */
    public UnreadConversationEvent(HepConversationType conversationType, String targetId, int unreadCount) {
      setConversationType(conversationType);
      setTargetId(targetId);
      this.unreadCount = unreadCount;
    }

    /**
     * Unread count for the conversation named by the inherited type and target id; it has no
     * initialiser, so only the constructor or the setter sets it.
     */
    private int unreadCount;

    public void setUnreadCount(int unreadCount) {
      this.unreadCount = unreadCount;
    }

    public int getUnreadCount() {
      return unreadCount;
    }
  }

  public static class MessageRecallEvent {

    private HepMessage message;

    public MessageRecallEvent(HepMessage message) {
      this.message = message;
    }

    public HepMessage getMessage() {
      return message;
    }
  }

  public static class ResultHolder {

    /**
     * No setter exists and the implicit constructor leaves this null, so only the of factory gives
     * it a value.
     */
    private MessageResult result;

    public static ResultHolder of(MessageResult result) {
      ResultHolder box = new ResultHolder();
      box.result = result;
      return box;
    }

    public MessageResult getResult() {
      return result;
    }
  }

  /**
   * Has a chained setter but no getter, so the package-private message field can only be read
   * directly from within this package.
   */
  public static class MessageBuilder {

    HepMessage message;

    public MessageBuilder setMessage(HepMessage message) {
      this.message = message;
      return this;
    }

  }

  public static class BooleanState {

    /**
     * selected defaults to false, because of sets only enabled.
     */
    private boolean enabled;
    private boolean selected;

    public static BooleanState of(boolean enabled) {
      BooleanState state = new BooleanState();
      state.setEnabled(enabled);
      return state;
    }

    public boolean isEnabled() {
      return enabled;
    }

    public void setEnabled(boolean enabled) {
      this.enabled = enabled;
    }

    public boolean isSelected() {
      return selected;
    }

    /**
     * Unlike setEnabled, this setter returns this, so it can follow the factory, e.g.
     * BooleanState.of(true).setSelected(true).
     */
    public BooleanState setSelected(boolean selected) {
      this.selected = selected;
      return this;
    }
  }

  /**
   * 消息发送状态事件
   */
  public static class MessageStatusEvent {

    /**
     * Position the status applies to and the send status reported for it; both can be replaced
     * through the setters after construction.
     */
    int index;
    HepMessage.SentStatus sentStatus;

    public MessageStatusEvent(int index, HepMessage.SentStatus sentStatus) {
      this.index = index;
      this.sentStatus = sentStatus;
    }

    public int getIndex() {
      return index;
    }

    public void setIndex(int index) {
      this.index = index;
    }

    public HepMessage.SentStatus getSentStatus() {
      return sentStatus;
    }

    public void setSentStatus(HepMessage.SentStatus sentStatus) {
      this.sentStatus = sentStatus;
    }
  }

  /**
   * Carries no data; its type alone is the signal.
   */
  public static class ReloadEvent {

  }

  /**
   * Likewise has no fields; only its type carries meaning.
   */
  public static class RefreshEvent {

  }

  public static class ConnectionEvent {

    /**
     * Single boolean fixed at construction; there is no setter, so it cannot change afterwards.
     */
    private boolean flag;

    public ConnectionEvent(boolean flag) {
      this.flag = flag;
    }

    public boolean isFlag() {
      return flag;
    }
  }

  /**
   * 消息错误事件
   */
  public static class MessageErrorEvent {

    HepMessage message;
    /**
     * The failed message and its error code; both are set by the constructor and may be replaced
     * afterwards.
     */
    HepErrorCode errorCode;

    public MessageErrorEvent(HepMessage message, HepErrorCode errorCode) {
      this.message = message;
      this.errorCode = errorCode;
    }

    public HepMessage getMessage() {
      return message;
    }

    public void setMessage(HepMessage message) {
      this.message = message;
    }

    public HepErrorCode getErrorCode() {
      return errorCode;
    }

    public void setErrorCode(HepErrorCode errorCode) {
      this.errorCode = errorCode;
    }
  }

  public static class MessageAtIndex {

    /**
     * Both fields are package-private; the index field is declared after the constructor but is
     * assigned in it like the message.
     */
    HepMessage message;

    public MessageAtIndex(HepMessage message, int index) {
      this.message = message;
      this.index = index;
    }

    int index;

    public HepMessage getMessage() {
      return message;
    }

    public void setMessage(HepMessage message) {
      this.message = message;
    }

    public int getIndex() {
      return index;
    }

    public void setIndex(int index) {
      this.index = index;
    }
  }

  /**
   * 当前消息进度
   */
  public static class UploadProgressEvent {

    /**
     * There is no value-taking constructor, so message starts null and progress 0 until the
     * setters run.
     */
    HepMessage message;
    int progress;

    public int getProgress() {
      return progress;
    }

    public HepMessage getMessage() {
      return message;
    }

    public void setMessage(HepMessage message) {
      this.message = message;
    }

    public void setProgress(int progress) {
      this.progress = progress;
    }
  }

  /**
   * Same shape as ConversationChangeEvent and ConversationRequest: a conversation type and target
   * id set at construction and changeable later.
   */
  public static class ConversationTarget {

    HepConversationType conversationType;
    String targetId;

    public ConversationTarget(HepConversationType conversationType, String targetId) {
      this.conversationType = conversationType;
      this.targetId = targetId;
    }

    public HepConversationType getConversationType() {
      return conversationType;
    }

    public void setConversationType(HepConversationType conversationType) {
      this.conversationType = conversationType;
    }

    public String getTargetId() {
      return targetId;
    }

    public void setTargetId(String targetId) {
      this.targetId = targetId;
    }
  }

  public static class ConversationChangeEvent {

    HepConversationType conversationType;
    String targetId;

    public ConversationChangeEvent(HepConversationType conversationType, String targetId) {
      this.conversationType = conversationType;
      this.targetId = targetId;
    }

    public HepConversationType getConversationType() {
      return conversationType;
    }

    public void setConversationType(HepConversationType conversationType) {
      this.conversationType = conversationType;
    }

    public String getTargetId() {
      return targetId;
    }

    public void setTargetId(String targetId) {
      this.targetId = targetId;
    }
  }

  /**
   * 消息封装类
   */
  public static class MessageHolder {

    /**
     * Set once in the constructor; there is no setter, so the wrapped reference never changes.
     */
    private HepMessage message;

    public MessageHolder(HepMessage message) {
      this.message = message;
    }

    public HepMessage getMessage() {
      return message;
    }
  }

  public static class ConversationRequest {

    HepConversationType conversationType;
    String targetId;

    public ConversationRequest(HepConversationType conversationType, String targetId) {
      this.conversationType = conversationType;
      this.targetId = targetId;
    }

    public HepConversationType getConversationType() {
      return conversationType;
    }

    public void setConversationType(HepConversationType conversationType) {
      this.conversationType = conversationType;
    }

    public String getTargetId() {
      return targetId;
    }

    public void setTargetId(String targetId) {
      this.targetId = targetId;
    }
  }

  public static class MessageIds {


    /**
     * Starts as an empty list, so getMessageIds returns a list even when no ids were passed,
     * unless setMessageIds later stores null.
     */
    List<Long> messageIds = new ArrayList<>();

    public MessageIds(Long... messageIdList) {
      // A varargs call can pass an explicit null array or no ids at all; both leave the list
      // empty. For new MessageIds(3L, 7L) the list holds [3, 7].
      if (messageIdList != null && messageIdList.length != 0) {
        messageIds.addAll(Arrays.asList(messageIdList));
      }
    }

    public List<Long> getMessageIds() {
      return messageIds;
    }

    /**
     * Replaces the list reference instead of copying its elements.
     */
    public void setMessageIds(List<Long> messageIds) {
      this.messageIds = messageIds;
    }
  }

  public static class StringPairBuilder {

    /**
     * Two string slots, both null until set; their setters return this for chaining.
     */
    private String first;
    private String second;

    public String getFirst() {
      return first;
    }

    public StringPairBuilder setFirst(String first) {
      this.first = first;
      return this;
    }

    public String getSecond() {
      return second;
    }

    public StringPairBuilder setSecond(String second) {
      this.second = second;
      return this;
    }
  }

  public static class MessageEvent {

    /**
     * Set once in the constructor and exposed only through the getter.
     */
    private HepMessage message;

    public MessageEvent(HepMessage message) {
      this.message = message;
    }

    public HepMessage getMessage() {
      return message;
    }
  }

  public static class MessageContentState {

    /**
     * All three default to false or null; create sets them together and there are no setters, so a
     * created state cannot change afterwards.
     */
    private boolean visible;
    private boolean enabled;
    private HepMessageContent content;

    public boolean isEnabled() {
      return enabled;
    }

    public static MessageContentState create(HepMessageContent content, boolean visible, boolean enabled) {
      MessageContentState state = new MessageContentState();
      state.visible = visible;
      state.content = content;
      state.enabled = enabled;
      return state;
    }

    public HepMessageContent getContent() {
      return content;
    }

    public boolean isVisible() {
      return visible;
    }
  }
}
