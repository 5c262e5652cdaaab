/*
 * Pairs an int position with an Android Drawable in a holder whose public fields stay writable.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class DrawableEntry {
    public int position;
    public Drawable drawable;

    public DrawableEntry(int position, Drawable drawable) {
        this.position = position;
        this.drawable = drawable;
    }
}
