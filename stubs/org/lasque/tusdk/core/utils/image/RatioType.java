// Stand-in for TuSDK's RatioType: crop ratio types, as bit flags.
package org.lasque.tusdk.core.utils.image;

/** Crop ratio types. */
public class RatioType {

    private static final int ratio_orgin = 1;
    private static final int ratio_1_1 = 2;
    private static final int ratio_2_3 = 4;
    private static final int ratio_3_4 = 8;

    /** Every ratio type, free (original) first. */
    public static final int[] ratioTypes = {ratio_orgin, ratio_1_1, ratio_2_3, ratio_3_4};

    /** Width over height of the first ratio in the flags; 0 for the original ratio. */
    public static float firstRatio(int ratioType) {
        if ((ratioType & ratio_1_1) != 0) {
            return 1f;
        }
        if ((ratioType & ratio_2_3) != 0) {
            return 2 / 3f;
        }
        if ((ratioType & ratio_3_4) != 0) {
            return 3 / 4f;
        }
        return 0;
    }
}
