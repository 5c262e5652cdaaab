package unnamed;

import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.imkit.enums.HepErrorCode;

/**
 * 消息拦截器
 */
public interface MessageInterceptor {

  /**
   * 出站拦截处理
   * <p>
   * 拦截并处理要发送的消息
   * @param message 要发送的消息
   */
  HepMessage onSend(HepMessage message);

  /**
   * 处理发送失败的错误
   *
   * @param message 发送失败的消息
   * @param errorCode 错误码
   */
  boolean onSendFailed(HepMessage message, HepErrorCode errorCode);
}
