// Stand-in for the android-gif-drawable library's AnimationListener: told when a GifDrawable finishes a loop.
package pl.droidsonroids.gif;

/** Called by GifDrawable at the end of each loop of its animation. */
public interface AnimationListener {
    void onAnimationCompleted(int loopNumber);
}
