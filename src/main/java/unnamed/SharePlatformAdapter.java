/*
 * Grid adapter for share targets. Each cell is a grey label with the platform icon drawn above it,
 * scaled to a 28dp square. The cell view's tag holds the item's platform value, so code receiving
 * the cell view can read which platform it stands for.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrania.R;

import java.util.List;

public class SharePlatformAdapter extends BaseAdapter {

    private List<SharePlatformItem> items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Icon box in pixels, computed once in the constructor from 28dp.
     */
    private float iconWidth;
    private float iconHeight;

    public SharePlatformAdapter(Context context, List<SharePlatformItem> items) {
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.iconWidth = dpToPx(context, 28.0f);
        this.iconHeight = dpToPx(context, 28.0f);
    }



    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SharePlatformItem item = items.get(position);
        // A new cell is inflated on every call, with no reuse of convertView.
        View view = inflater.inflate(R.layout.grid_item_share_platform, null);
        TextView textView = (TextView) view.findViewById(R.id.tvPlatform);
        textView.setText(item.getName());
        // setTextSize(float) uses sp units, so the label follows the user's font scale.
        textView.setTextSize(10f);
        //给个10dp间隔
        textView.setPadding(0, 0, 0,context.getResources().getDimensionPixelSize(com.nordenex.base.R.dimen.bdp_10));
        textView.setBackgroundColor(Color.parseColor("#00000000"));
        textView.setTextColor(Color.parseColor("#858585"));
        // setCompoundDrawables draws using the drawable's bounds, which scaleDrawable sets, and
        // the second argument places the icon above the text.
        textView.setCompoundDrawables(null, loadDrawable(item.getIconRes(), iconWidth, iconHeight), null, null);
        view.setTag(item.getPlatform());
        return view;
    }

    private Drawable loadDrawable(int id, float maxWidth, float maxHeight) {
        Drawable drawable = null;
        // An id of 0 or below yields null, so that cell shows no icon.
        if (id > 0) {
            drawable = context.getResources().getDrawable(id);
            drawable = scaleDrawable(drawable, maxWidth, maxHeight);
        }
        return drawable;
    }

    private Drawable scaleDrawable(Drawable drawable, float maxWidth,
                                   float maxHeight) {
        if (drawable != null) {
            // A negative maximum falls back to the drawable's minimum size; with the 28dp values
            // passed here both sides use the full box, e.g. 84x84 pixels at density 3.
            int width = (int) (maxWidth >= 0 ? maxWidth : drawable
                    .getMinimumWidth());
            int height = (int) (maxHeight >= 0 ? maxHeight : drawable
                    .getMinimumHeight());

            drawable.setBounds(0, 0, width, height);
        }
        return drawable;
    }

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.625, 28dp gives
        // 73.5, plus 0.5 is 74.0, so 74.
        int px = (int) (dp * displayMetrics.density + 0.5f);
        return px;
    }
}
