/*
 * Callbacks for one outgoing message: onCreated once the message object exists, then onSucceeded
 * or onFailed with an error code.
 */
package unnamed;

import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.imkit.enums.HepErrorCode;

/**
 * 发送消息回调
 */
public interface SendCallbacks {
    interface SendCallback {

        void onCreated(HepMessage hepMessage);

        void onSucceeded(HepMessage hepMessage);

        void onFailed(HepMessage hepMessage, HepErrorCode errorCode);
    }
}
