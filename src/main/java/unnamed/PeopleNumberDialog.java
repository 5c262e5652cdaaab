/*
 * createContentView builds the label list, a confirm row and a wheel. A confirm tap reports the
 * wheel's current index and label, then dismisses. The preselected index lives in a field, so
 * setSelectedIndex works before the view exists (applied on creation) and after (applied to the
 * wheel at once).
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog with one wheel of people counts ("2人" up to the given maximum, then the special
 * entries of R.array.PeopleNumber) and a confirm button that reports the picked entry.
 */
public class PeopleNumberDialog extends BaseDialogFragment2 {

    private final int maxNumber;
    private final List<String> labels = new ArrayList<>();
    private WheelView wheelView;
    private NumberSelectListener submitListener;
    private int selectedIndex;

    public PeopleNumberDialog(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clearing first keeps the labels from doubling when the content view is created again.
        labels.clear();
        // Counts start at 2. With maxNumber 5 this adds 2 to 5 at indexes 0 to 3, and a maxNumber
        // below 2 adds nothing.
        for (int i = 2; i <= maxNumber; i++) {
            labels.add(i + "人");
        }
        // The last four entries of the array are the special choices (no limit, by sex).
        CharSequence[] items = inflater.getContext().getResources().getTextArray(R.array.PeopleNumber);
        // Math.max takes the whole array when it is shorter than four entries. With a ten-entry
        // array, indexes 6 to 9 are appended, and for maxNumber 5 they land at label indexes 4 to
        // 7.
        for (int i = Math.max(0, items.length - 4); i < items.length; i++) {
            labels.add(items[i].toString());
        }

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
                // The index is read from the wheel at tap time and looked up in the same list the
                // adapter shows.
                int index = wheelView.getCurrentItem();
                if (submitListener != null) {
                    submitListener.onNumberSelected(wheelView, index, labels.get(index));
                }
                // Allowing state loss avoids the exception a plain dismiss throws when the tap
                // arrives after the host saved its state.
                dismissAllowingStateLoss();
            }
        });
        wheelView = new WheelView(inflater.getContext());
        wheelView.setViewAdapter(new ListWheelAdapter(inflater.getContext(), labels));
        // An out-of-range index, such as the default 0 with an empty list, is skipped, and the
        // wheel keeps its own starting item.
        if (selectedIndex >= 0 && selectedIndex < labels.size())
            wheelView.setCurrentItem(selectedIndex);
        layout.addView(confirmView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(wheelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /** The entry preselected when the wheel shows. */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        if (wheelView != null && index >= 0 && index < labels.size())
            wheelView.setCurrentItem(index);
    }

    public void setOnSubmitListener(NumberSelectListener listener) {
        submitListener = listener;
    }

    public interface NumberSelectListener {
        void onNumberSelected(WheelView wheelView, int index, String text);
    }
}
