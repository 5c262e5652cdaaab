/*
 * Lets a leftward fling on a row open a popup of menu items over that row. Every touch goes first
 * to a GestureDetector; when its fling callback accepts the gesture the list's own handling is
 * skipped for that event. showMenu builds a fresh SwipeMenu each time, lets the MenuCreator fill
 * it, and lays the items out as text views in a horizontal row inside a focusable PopupWindow the
 * height of the row; a tap dismisses the popup and passes the row position, the menu and the item
 * index to the listener.
 */
package com.obrania.widget.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import unnamed.MenuCreator;
import unnamed.SwipeMenu;
import unnamed.SwipeMenuItem;

/**
 * List view whose rows open a menu (built by a MenuCreator) when swiped to the left; a tap on a
 * menu item is reported with the row position and the item index.
 */
public class SwipeMenuListView extends ListView {

    private MenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private GestureDetector gestureDetector;

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A mostly horizontal fling to the left opens the menu of the row it started on.
                if (e1 != null && e1.getX() - e2.getX() > 0 && Math.abs(velocityX) > Math.abs(velocityY)) {
                    // The position comes from the down event's coordinates, so the menu opens for
                    // the row where the fling started even if it ended over another.
                    int position = pointToPosition((int) e1.getX(), (int) e1.getY());
                    if (position != INVALID_POSITION) {
                        showMenu(position);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void setMenuCreator(MenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the event that completes an accepted fling is withheld from ListView; the rest
        // still reach its scrolling and clicking.
        if (gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void showMenu(final int position) {
        if (menuCreator == null) {
            return;
        }
        final SwipeMenu menu = new SwipeMenu(getContext());
        menuCreator.accept(menu);
        if (menu.getItems().isEmpty()) {
            return;
        }
        // getChildAt takes an index among the visible child views, hence the offset by the first
        // visible position; a row no longer on screen gives null and no menu.
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row == null) {
            return;
        }
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, row.getHeight(), true);
        popup.setOutsideTouchable(true);
        for (int i = 0; i < menu.getItems().size(); i++) {
            final int index = i;
            SwipeMenuItem item = menu.getItem(i);
            TextView itemView = new TextView(getContext());
            itemView.setGravity(Gravity.CENTER);
            itemView.setText(item.getTitle());
            // A title size of 0 or less keeps the TextView's default size; likewise a width of 0
            // or less makes the item wrap its text.
            if (item.getTitleSize() > 0) {
                itemView.setTextSize(item.getTitleSize());
            }
            itemView.setTextColor(item.getTitleColor());
            itemView.setBackground(item.getBackground());
            layout.addView(itemView, new LinearLayout.LayoutParams(
                    item.getWidth() > 0 ? item.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    if (menuItemClickListener != null) {
                        menuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                }
            });
        }
        // A y offset of minus the row height lifts the popup from below the row onto it, and
        // Gravity.END aligns it to the row's end edge.
        popup.showAsDropDown(row, 0, -row.getHeight(), Gravity.END);
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
