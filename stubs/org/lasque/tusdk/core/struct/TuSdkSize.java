// Stand-in for TuSDK's TuSdkSize: a width and height.
package org.lasque.tusdk.core.struct;

/** A width and height in pixels. */
public class TuSdkSize {

    public int width;
    public int height;

    public TuSdkSize() {
    }

    public TuSdkSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static TuSdkSize create(int width, int height) {
        return new TuSdkSize(width, height);
    }

    public int maxSide() {
        return Math.max(width, height);
    }
}
