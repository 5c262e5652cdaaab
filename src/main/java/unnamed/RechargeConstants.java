/*
 * Keys and codes shared by the recharge flow: an event bus code key, two sets of int codes, and
 * string keys and a value for passing payment results.
 */
package unnamed;

/**
 * 充值常量
 */
public class RechargeConstants {
    public static final String eventBusCodeKey = "event_bus_code";
    public static final int codeOne = 1;
    public static final int codeTwo = 2;
    public static final int codeThree = 3;
    public static final int codeFour = 4;
    /**
     * codeA to codeE run from 0x10000 to 0x10004, that is 65536 to 65540, so they never equal
     * codeOne to codeFour.
     */
    public static final int codeA = 0x10000;
    public static final int codeB = 0x10001;
    public static final int codeC = 0x10002;
    public static final int codeD = 0x10003;
    public static final int codeE = 0x10004;
    // 支付结果状态码
    public static final String rechargeResultKey = "KEY_RECHARGE_RESULT";
    // 支付成功广播码
    public static final String rechargeSuccessKey = "KEY_RECHARGE_SUCCESS";
    // 支付失败
    public static final String rechargeFailValue = "VALUE_RECHARGE_FAIL";
    // 充值数量
    public static final String rechargeNumKey = "KEY_RECHARGE_NUM";
    // 充值后货币总数
    public static final String totalHpCoinKey = "KEY_TOTAL_HP_COIN";
    // 是否是主播
    public static final String hostAuthKey = "KEY_HOST_AUTH";
}
