/*
 * Groups small event types for audio and video calls. The empty marker classes carry no data, so
 * their class alone tells one event from another. Each holder wraps a single value: an int, a
 * string, or one of the NIM SDK event objects. The value is set once in the constructor and read
 * back through a getter, and no setter exists.
 */
package unnamed;

import com.netease.nimlib.sdk.avchat.constant.AVChatTimeOutEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;

/**
 * 音视频通话事件持有者
 */
public class AVChatEvents {

    /**
     * Has no fields, so a receiver can tell this event apart only by its type.
     */
    public static class UserJoinEventMarker {}

    public static class ConnectEventMarker {}

    public static class ReadyEventMarker {}

    public static class CloseEventMarker {}

    /** 携带整型值的事件 */
    public static class IntCodeHolder {
        /**
         * The field is named exitCode, but it is read through getValue, just as in IntValueHolder.
         */
        private int exitCode;
        public IntCodeHolder(int exitCode) { this.exitCode = exitCode; }
        public int getValue() { return exitCode; }
    }

    /** 携带文本的事件 */
    public static class StringValueHolder {
        private String value;
        public StringValueHolder(String value) { this.value = value; }
        public String getValue() { return value; }
    }

    /** 携带整型值的事件 */
    public static class IntValueHolder {
        private int value;
        public IntValueHolder(int value) { this.value = value; }
        public int getValue() { return value; }
    }

    /** 携带通用事件数据的事件 */
    public static class CommonEventHolder {
        /**
         * Stored exactly as given, so a null event passes straight through to getEvent.
         */
        private AVChatCommonEvent data;
        public CommonEventHolder(AVChatCommonEvent data) { this.data = data; }
        public AVChatCommonEvent getEvent() { return data; }
    }

    /** 携带控制事件数据的事件 */
    public static class ControlEventHolder {
        private AVChatControlEvent data;
        public ControlEventHolder(AVChatControlEvent data) { this.data = data; }
        public AVChatControlEvent getEvent() { return data; }
    }

    /** 携带超时事件数据的事件 */
    public static class TimeoutEventHolder {
        private AVChatTimeOutEvent data;
        public TimeoutEventHolder(AVChatTimeOutEvent data) { this.data = data; }
        public AVChatTimeOutEvent getEvent() { return data; }
    }

    /** 携带接听确认事件数据的事件 */
    public static class CalleeAckEventHolder {
        private AVChatCalleeAckEvent data;
        public CalleeAckEventHolder(AVChatCalleeAckEvent data) { this.data = data; }
        public AVChatCalleeAckEvent getEvent() { return data; }
    }
}
