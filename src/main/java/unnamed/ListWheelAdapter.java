/*
 * Gives a wheel view one centred 18 sp TextView per list item. The text comes from String.valueOf,
 * so an item of any type, or null, can be shown.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Wheel adapter showing each item of a list as a centred line of text.
 */
public class ListWheelAdapter extends AbstractWheelAdapter {

    private Context context;
    private List<?> items;
    /**
     * Opaque black in ARGB; setTextColor affects only views bound after the call.
     */
    private int textColor = 0xFF000000;

    public ListWheelAdapter(Context context, List<?> items) {
        this.context = context;
        this.items = items;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Reuses the recycled view only when it is a TextView. Every property is set again, since
        // a reused view still holds the colour and text of its last item.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(18);
        textView.setTextColor(textColor);
        textView.setText(String.valueOf(items.get(index)));
        return textView;
    }
}
