package unnamed;

/**
 * 不重要的常量
 */
public class TimeIntervals {
    /** 一秒 */
    public static final int ONE_SECOND = 1000;
    /** 三秒 */
    public static final int THREE_SECONDS = 3000;
    /** 十秒 */
    public static final int TEN_SECONDS = 10000;
    /** 二十秒 */
    public static final int TWENTY_SECONDS = 20000;
    /** 一分钟 */
    public static final int ONE_MINUTE = 60000;
    /** 两分钟 */
    public static final int TWO_MINUTES = 120000;
}
