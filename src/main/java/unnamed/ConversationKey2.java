/*
 * Joins the target id, SEPARATOR and the numeric type code into one string key, keeping the parts
 * alongside the joined key. create returns null for an empty id or a null type. parse returns null
 * for any string it cannot split into an id and an integer code. The private constructor means
 * instances come only from these two factories.
 */
package unnamed;

import android.text.TextUtils;

import com.nordenex.imsdk.entity.HepConversationType;

import io.rong.common.RLog;

/**
 * 会话唯一标识
 */
public final class ConversationKey2 {

  public static final String SEPARATOR = "#@6RONG_CLOUD9@#";

  /**
   * 会话唯一标识
   */
  private String key;

  /**
   * 会话ID
   */
  private String targetId;

  /**
   * 会话类型
   */
  private HepConversationType conversationType;

  private ConversationKey2() {

  }

  public static ConversationKey2 create(String targetId, HepConversationType conversationType) {

    if (!TextUtils.isEmpty(targetId) && conversationType != null) {
      ConversationKey2 conversationKey = new ConversationKey2();
      conversationKey.setTargetId(targetId);
      conversationKey.setConversationType(conversationType);
      // For target id "42" and a type whose code is 1, the key is "42" + SEPARATOR + "1".
      conversationKey.setKey(targetId + SEPARATOR + conversationType.getCode());
      return conversationKey;
    } else {
      return null;
    }
  }

  public static ConversationKey2 parse(String target) {
    if (!TextUtils.isEmpty(target) && target.contains(SEPARATOR)) {
      ConversationKey2 conversationKey = new ConversationKey2();
      if (target.contains(SEPARATOR)) {
        // String.split treats SEPARATOR as a regular expression; for the key above it yields
        // ["42", "1"].
        String[] strings = target.split(SEPARATOR);
        // Too few parts gives null rather than a half-filled key, e.g. for a string ending in
        // SEPARATOR, because split drops trailing empty parts.
        if (strings.length < 2) {
          return null;
        }
        conversationKey.setTargetId(strings[0]);
        conversationKey.setKey(target);
        try {
          conversationKey.setConversationType(HepConversationType.fromCode(Integer.parseInt(strings[1])));
        } catch (NumberFormatException e) {
          // A code that is not an integer is logged and reported as null.
          RLog.e("ConversationKey ", "NumberFormatException");
          return null;
        }
        return conversationKey;
      }
    }
    return null;
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getTargetId() {
    return targetId;
  }

  public void setTargetId(String targetId) {
    this.targetId = targetId;
  }

  public HepConversationType getConversationType() {
    return conversationType;
  }

  public void setConversationType(HepConversationType conversationType) {
    this.conversationType = conversationType;
  }
}
