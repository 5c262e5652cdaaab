package unnamed;

import com.nordenex.imsdk.entity.HepMessage;

public interface FailedMessageHandler {

  /**
   * Reports a message's progress with media type and status codes.
   */
  void onMessageProgress(HepMessage message, int mediaType, int status);
}
