// Stand-in for TuSDK's TuAnimType: activity transition animations, using the framework's own.
package org.lasque.tusdk.impl;

/** Activity transition animations. */
public enum TuAnimType {
    fade(android.R.anim.fade_in, android.R.anim.fade_out);

    private final int enterAnim;
    private final int exitAnim;

    TuAnimType(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }
}
