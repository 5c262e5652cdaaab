/*
 * Reads the theme's divider once in the constructor. getItemOffsets reserves size() pixels after
 * each row, and onDraw paints the divider into that gap. Both compare the orientation with
 * LinearLayoutManager.VERTICAL, so any other value is treated as horizontal.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider between the rows of a list: under each row for a vertical list
 * (orientation 1), right of each for a horizontal one (0).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;

    public DividerItemDecoration(Context context, int orientation) {
        // The TypedArray is recycled right after reading, and the drawable may be null when the
        // theme defines no divider.
        android.content.res.TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        this.orientation = orientation;
    }

    private int size() {
        if (divider == null) {
            return 0;
        }
        // A drawable without an intrinsic size reports -1, and Math.max lifts that to 1 pixel, so
        // the divider stays visible.
        int size = orientation == LinearLayoutManager.VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        return Math.max(size, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Example: a row whose bottom is at 200 with a 2-pixel divider gets bounds from
                // 200 to 202, inside the parent's horizontal padding.
                divider.setBounds(parent.getPaddingLeft(), child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + size());
            } else {
                divider.setBounds(child.getRight(), parent.getPaddingTop(),
                        child.getRight() + size(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // This also applies to the last row, so space is reserved after it as well; with no
            // divider the size is 0.
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }
}
