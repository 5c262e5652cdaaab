/*
 * Lets the user drag a grid cell to a new slot. A long press snapshots the cell into a bitmap and
 * records which position was lifted. From then on the grid intercepts and consumes the rest of the
 * gesture, and dispatchDraw redraws the snapshot under the finger. On release or cancel the drag
 * state is cleared and the adapter gets onTabSelected(INVALID_POSITION). onTabScrolled follows
 * only for an ACTION_UP over a different cell. The touch coordinates are shared between the touch
 * methods and the long-press handler, so startDrag works from the latest finger position the grid
 * has seen.
 */
package com.nordenex.hepaiandroidnew.ui.widgets.draggridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import unnamed.TabListener;

/**
 * GridView whose items are reordered by dragging: a long press lifts the item (the adapter, as a
 * TabListener, hides its cell through onTabSelected), a copy follows the finger, and on release
 * over another cell the adapter gets onTabScrolled(from, to).
 */
public class DragGridView extends GridView {
    /**
     * INVALID_POSITION means no drag is in progress; both touch methods branch on it.
     */
    private int dragPosition = INVALID_POSITION;
    private Bitmap dragBitmap;
    /**
     * The offset is the grab point inside the cell. A touch at (150, 220) on a cell at (100, 200)
     * gives (50, 20), so with the finger at (300, 400) the copy is drawn at (250, 380).
     */
    private float touchX, touchY, offsetX, offsetY;

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return startDrag(view, position);
            }
        });
    }

    private boolean startDrag(View view, int position) {
        ListAdapter adapter = getAdapter();
        // Zero-size views are refused because Bitmap.createBitmap throws for a width or height of
        // zero. Returning false leaves the long press unhandled by this grid.
        if (!(adapter instanceof TabListener) || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        dragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(dragBitmap));
        offsetX = touchX - view.getLeft();
        offsetY = touchY - view.getTop();
        dragPosition = position;
        ((TabListener) adapter).onTabSelected(position);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        touchX = ev.getX();
        touchY = ev.getY();
        // While a drag is active, intercepting moves the rest of the gesture away from the child
        // cells to onTouchEvent here.
        return dragPosition != INVALID_POSITION || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        touchX = ev.getX();
        touchY = ev.getY();
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int from = dragPosition;
            // pointToPosition gives INVALID_POSITION when the finger is outside every cell, so
            // such a drop moves nothing.
            int to = pointToPosition((int) touchX, (int) touchY);
            dragPosition = INVALID_POSITION;
            dragBitmap = null;
            TabListener listener = (TabListener) getAdapter();
            listener.onTabSelected(INVALID_POSITION);
            // A cancelled gesture, or a drop back on the starting cell, only restores the cell.
            if (action == MotionEvent.ACTION_UP && to != INVALID_POSITION && to != from) {
                listener.onTabScrolled(from, to);
            }
            // lets the pressed state and long-press check of the grid end as well
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        // Each event triggers a redraw so dispatchDraw places the copy at the new finger position.
        invalidate();
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The copy is drawn after the children so it sits above every cell.
        super.dispatchDraw(canvas);
        if (dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, touchX - offsetX, touchY - offsetY, null);
        }
    }
}
