/*
 * Shows a list of strings in a dialog fragment built in code. createContentView makes a white
 * ListView over the items field, and onActivityCreated sizes the window once the dialog exists.
 * Set the items, listener and size before showing: the adapter wraps the same list, and the window
 * layout is applied only once. Tapping an item dismisses the dialog before passing the tap on.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A dialog listing text items; a tap dismisses it and reports the item's position.
 */
public class ListDialog extends BaseDialogFragment2 {
    /**
     * The adapter is built on this list, so setItems changes what it holds. The list is cleared
     * and refilled, never replaced.
     */
    private final List<String> items = new ArrayList<String>();
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Window width in pixels or a LayoutParams constant; starts as match parent.
     */
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * Minimum row height in dp; zero or less leaves each row at its own height.
     */
    private int itemHeight;
    /**
     * Zero or less means no height cap, so the window wraps its content.
     */
    private int maxHeightPercent;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if (itemHeight > 0) {
                    // Converted to pixels on each bind, so a value of 48 gives every row, new or
                    // recycled, a 48 dp minimum.
                    view.setMinimumHeight(DensityUtils.dp2px(getContext(), itemHeight));
                }
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses with state loss allowed, so a tap after the host has saved its state
                // does not throw. The listener then runs while the dialog is already going away.
                dismissAllowingStateLoss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null && getDialog().getWindow() != null) {
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            View content = getView();
            if (maxHeightPercent > 0 && content != null) {
                // For example, a 2000 px tall screen at 60 percent gives a cap of 1200 px.
                int maxHeight = getResources().getDisplayMetrics().heightPixels * maxHeightPercent / 100;
                // Measures with at most one pixel over the cap, so a taller list measures as
                // maxHeight + 1 and is caught below. A shorter list measures at its own height and
                // keeps wrap content.
                content.measure(View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(maxHeight + 1, View.MeasureSpec.AT_MOST));
                if (content.getMeasuredHeight() > maxHeight) {
                    height = maxHeight;
                }
            }
            getDialog().getWindow().setLayout(width, height);
        }
    }

    public void setItems(List<String> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setItems(String[] items) {
        // A null array is passed on as null, which clears the items.
        setItems(items == null ? null : Arrays.asList(items));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        setCancelOutside(cancel);
    }

    public void setCancelEnabled(boolean cancel) {
        setDialogCancelable(cancel);
    }

    public void setShowCancel(boolean cancel) {
        // Has the same effect as setCancelEnabled: both only set whether the dialog can be
        // cancelled.
        setDialogCancelable(cancel);
    }

    public void showInManager(FragmentManager manager) {
        show(manager);
    }

    public void showMenu(FragmentManager manager) {
        show(manager);
    }

    /**
     * The width as a share of the screen's width, in percent.
     */
    public void setWidthPercent(int percent) {
        // Reads the screen width through ToastUtils3.getContext(), not through the dialog. For
        // example, 1081 px at 50 percent gives 540 px, because integer division drops the
        // fraction.
        this.width = ToastUtils3.getContext().getResources().getDisplayMetrics().widthPixels * percent / 100;
    }

    /**
     * True makes the dialog 85% of the screen's width.
     */
    public void setUseRatioWidth(boolean useRatio) {
        if (useRatio) {
            setWidthPercent(85);
        }
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * The most the dialog may take of the screen's height, in percent.
     */
    public void setMaxHeightPercent(int percent) {
        this.maxHeightPercent = percent;
    }

    /**
     * The height of each item in dp.
     */
    public void setHeight(int heightDp) {
        this.itemHeight = heightDp;
    }

}
