/*
 * Builds a dialog with a confirm label above a wheel of options, each label being the option plus
 * an optional unit. The constructor builds the labels once, and createContentView hands them to
 * the wheel's adapter. A preselected value may be set before or after the view exists:
 * setSelectedItem stores it, and selectCurrent applies it once the wheel is there. Confirming
 * reads the wheel's index, calls the select listener and then the confirm listener, and dismisses.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.common.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog with one wheel of options (each shown with a unit such as "cm") and a confirm button;
 * confirming tells the listeners the picked index and closes the dialog.
 */
public class YearPickerDialog extends BaseDialogFragment2 {

    /**
     * One label for each entry of items, in the same order, so wheel index i stands for items[i].
     */
    private final List<String> labels = new ArrayList<>();
    private final String[] items;
    private String selectedItem;
    private WheelView wheelView;
    private WheelItemSelectListener itemSelectListener;
    private WheelItemSelectListener confirmListener;

    public YearPickerDialog() {
        this(null, null);
    }

    public YearPickerDialog(String[] items, String unit) {
        // A null array becomes empty, so the wheel has no rows and selectCurrent never finds a
        // match.
        this.items = items == null ? new String[0] : items;
        for (String item : this.items) {
            // Example: item "170" with unit "cm" gives the label "170cm"; a null unit leaves the
            // item as it is.
            labels.add(unit == null ? item : item + unit);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        TextView confirmView = new TextView(inflater.getContext());
        confirmView.setText("确定");
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setPadding(0, 24, 0, 24);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        wheelView = new WheelView(inflater.getContext());
        wheelView.setViewAdapter(new ListWheelAdapter(inflater.getContext(), labels));
        layout.addView(confirmView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(wheelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Applies a value that was set while wheelView was still null.
        selectCurrent();
        return layout;
    }

    private void confirm() {
        int index = wheelView.getCurrentItem();
        if (itemSelectListener != null) {
            itemSelectListener.onItemSelected(wheelView, index);
        }
        if (confirmListener != null) {
            confirmListener.onItemSelected(wheelView, index);
        }
        // Both listeners have run by this point; dismissAllowingStateLoss still closes the dialog
        // after the host's state is saved.
        dismissAllowingStateLoss();
    }

    private void selectCurrent() {
        // With no wheel yet, the value waits in selectedItem until createContentView calls this
        // again; a null or empty value selects nothing.
        if (wheelView == null || TextUtils.isEmpty(selectedItem)) {
            return;
        }
        for (int i = 0; i < items.length; i++) {
            // Matches either the label or the bare item, so "170cm" and "170" select the same row;
            // the first match wins.
            if (selectedItem.equals(labels.get(i)) || selectedItem.equals(items[i])) {
                wheelView.setCurrentItem(i);
                return;
            }
        }
    }

    /** Preselects the option whose text (with or without the unit) equals the value. */
    public void setSelectedItem(String value) {
        selectedItem = value;
        selectCurrent();
    }

    public void setCurrentValue(String value) {
        setSelectedItem(value);
    }

    public void setDefaultValue(String value) {
        setSelectedItem(value);
    }

    public void setOnItemSelectedListener(WheelItemSelectListener listener) {
        itemSelectListener = listener;
    }

    public void setItemSelectListener(WheelItemSelectListener listener) {
        setOnItemSelectedListener(listener);
    }

    public void setWheelItemSelectListener(WheelItemSelectListener listener) {
        setOnItemSelectedListener(listener);
    }

    public void setOnSelectedListener(WheelItemSelectListener listener) {
        setOnItemSelectedListener(listener);
    }

    /**
     * Wraps the year listener so that it gets onWheelChanged with the same wheel and position;
     * null clears the listener.
     */
    public void setOnSelectedListener(final OnYearSelectedListener listener) {
        setOnItemSelectedListener(listener == null ? null : new WheelItemSelectListener() {
            @Override
            public void onItemSelected(WheelView wheelView, int position) {
                listener.onWheelChanged(wheelView, position);
            }
        });
    }

    public void setOnConfirmListener(WheelItemSelectListener listener) {
        confirmListener = listener;
    }
}
