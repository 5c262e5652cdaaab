/*
 * Persists one completion flag per step of the motion guide in a dedicated preference store named
 * by PREF_NAME. Each isXxxDone reads its key with a default of false, so a step counts as
 * unfinished until the matching setXxxDone writes true. No method here writes false, so a finished
 * step stays finished for as long as the stored value survives.
 */
package unnamed;

/**
 * 动作新手引导的持久化开关
 * <p>
 * 每个引导步骤独立记录是否已完成。
 */
public class MotionGuidePrefs {
    private static final String PREF_NAME = "motion_guide";

    private static final String KEY_STEP_FIRST = "motion_guide_step_first";
    private static final String KEY_OPERATION = "motion_guide_operation";
    private static final String KEY_CUSTOM_CREATE = "motion_guide_custom_create";
    private static final String KEY_CUSTOM_EDIT = "motion_guide_custom_edit";

    /**
     * Looks the store up on every call instead of caching it, so every getter and setter goes
     * through PreferenceHelper.getInstance with the same name.
     */
    private static PreferenceHelper prefs() {
        return PreferenceHelper.getInstance(PREF_NAME);
    }

    public static boolean isFirstStepDone() {
        return prefs().getBoolean(KEY_STEP_FIRST, false);
    }

    public static void setFirstStepDone() {
        prefs().putBoolean(KEY_STEP_FIRST, true);
    }

    public static boolean isOperationDone() {
        return prefs().getBoolean(KEY_OPERATION, false);
    }

    public static void setOperationDone() {
        prefs().putBoolean(KEY_OPERATION, true);
    }

    public static boolean isCustomCreateDone() {
        return prefs().getBoolean(KEY_CUSTOM_CREATE, false);
    }

    public static void setCustomCreateDone() {
        prefs().putBoolean(KEY_CUSTOM_CREATE, true);
    }

    public static boolean isCustomEditDone() {
        return prefs().getBoolean(KEY_CUSTOM_EDIT, false);
    }

    public static void setCustomEditDone() {
        prefs().putBoolean(KEY_CUSTOM_EDIT, true);
    }
}
