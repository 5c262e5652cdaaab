/*
 * Two groups of constants. MessageConverter turns the SENDER_ ids into text with String.valueOf
 * and compares them with a message's sender user id to pick a system route. It stores the TYPE_
 * values as a UserMessage type.
 */
package unnamed;

/**系统消息发送者参数**/
public class SystemMessageIds {

    public static final int SENDER_FRIEND_SYSTEM = 100002;
    public static final int SENDER_CHAT_SYSTEM = 100001;
    public static final int SENDER_NOTICE_SYSTEM= 100000;

    public static final int SENDER_GROUP_SYSTEM = 100004;
    public static final int SENDER_EXTRA_SYSTEM = 100005;
    public static final int SENDER_MEET_SYSTEM = 100006;

    public static final int SENDER_SEVEN = 100007;
    public static final int SENDER_EIGHT = 100008;
    public static final int SENDER_NINE = 100009;
    public static final int SENDER_TEN = 100010;

    public static final int TYPE_PRIVATE_MESSAGE = 10000000;
    public static final int TYPE_GROUP_MESSAGE = 10000001;
    public static final int TYPE_SYSTEM_MESSAGE = 10000002;

    /**
     * These are targets of the converter's remapping; for example, a friend-system text whose
     * extra carries type 4001 becomes TYPE_FRIEND_SYS_ADD.
     */
    public static final int TYPE_GROUP_SYS_UPDATE = 104002;
    public static final int TYPE_FRIEND_SYS_ADD = 104003;

    public static final int TYPE_FRIEND_SYS_AGREE = 102001;

    public static final int TYPE_FRIEND_SYS_ACCEPT = 102002;


}
