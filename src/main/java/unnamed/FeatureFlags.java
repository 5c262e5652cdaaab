package unnamed;

/**
 * 不重要的常量
 */
public class FeatureFlags {
    /** 真 */
    public static final boolean FLAG_TRUE = true;
    /** 假 */
    public static final boolean FLAG_FALSE = false;
}
