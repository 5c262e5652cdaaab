/*
 * Integer codes are built by adding decimal offsets to hexadecimal bases, so each family sits in
 * its own high range. For example, CODE_FF_ONE is 0xff0000 + 1000 = 16712680, and CODE_TWO is
 * 0x110000 + 2001 = 1116113.
 */
package unnamed;

/**
 * 消息基础类型
 */
public class MessageTypeCodes {
    public static final int BASE_ONE = 0x100000;
    public static final int BASE_TWO = 0x110000 ;
    public static final int BASE_THREE = 0x120000;

    public static final int CODE_FF_BASE = 0xff0000;
    public static final int CODE_FF_ONE = CODE_FF_BASE + 1000;
    public static final int CODE_FF_TWO = CODE_FF_BASE + 1001;
    public static final int CODE_FF_THREE = CODE_FF_BASE + 1002;
    public static final int CODE_FF_FOUR = CODE_FF_BASE + 1003;

    public static final int CODE_ONE = BASE_TWO + 2000;
    public static final int CODE_TWO = CODE_ONE + 1;

    public static final int CODE_THREE = BASE_ONE + 3000;
    public static final int CODE_FOUR = CODE_THREE + 1;
    public static final int CODE_FIVE = CODE_THREE + 2;

    public static final int CODE_SIX = BASE_THREE + 4000;

    /**
     * Belongs to the FF family: 0xff0000 + 4001 = 16715681.
     */
    public static final int CODE_SEVEN = CODE_FF_BASE + 4001;

    public static final int CODE_BASE_MILLION = 1000000;

}
