package unnamed;

import com.nordenex.imsdk.entity.HepMessage;

public interface FailedMessageHandler {

  /**
   * Reports a message that failed to send, with the service's error code and the client mode.
   */
  void onSendResult(HepMessage message, int errorCode, int extra);
}
