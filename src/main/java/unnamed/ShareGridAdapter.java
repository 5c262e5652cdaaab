/*
 * Shows one grid cell per share platform item, each with the item's name as text, its icon drawn
 * above the text, and the item's platform stored as the cell's tag. The icon size is converted
 * from 40 dp to pixels once in the constructor and used for every cell.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrania.R;

import java.util.List;

public class ShareGridAdapter extends BaseAdapter{
	
	private Context context;
	
	private LayoutInflater inflater;
	private List<SharePlatformItem> items;
	
	/**
	 * Icon size in pixels, computed once from the screen density at construction.
	 */
	private float iconWidth;
	private float iconHeight;
	
	public ShareGridAdapter(Context context, List<SharePlatformItem> items){
		this.context = context;
		this.items = items;
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// For example, at density 2.0 the 40 dp size becomes 80 px for both width and height.
		iconWidth = dpToPx(context ,40);
		iconHeight = dpToPx(context ,40);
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
		
		View item_view = inflater.inflate(R.layout.grid_item_share_platform, null);
		TextView text_view = (TextView)item_view.findViewById(R.id.tvPlatform);
		text_view.setText(item.getName());
		// setCompoundDrawables draws with the drawable's own bounds, which is why scaleDrawable
		// sets them first; a null drawable leaves the top slot empty.
		text_view.setCompoundDrawables(null, loadIconDrawable(item.getIconRes(), iconWidth, iconHeight), null, null);
		// Code holding the cell can read the platform back from its tag.
		item_view.setTag(item.getPlatform());
		return item_view;
	}
	
	private Drawable loadIconDrawable(int iconRes, float imgWidth, float imgHeight) {
		// Resource ids of zero or less mean no icon.
		if(iconRes <= 0){
			return null;
		}
		return scaleDrawable(context.getResources().getDrawable(iconRes) , imgWidth, imgHeight);
	}

	private Drawable scaleDrawable(Drawable drawable, float imgWidth,
			float imgHeight) {
		if (drawable != null) {
			// A negative size falls back to the drawable's minimum size, and the int cast drops
			// any fractional pixels.
			int width = (int) (imgWidth >= 0 ? imgWidth : drawable.getMinimumWidth());
			int height = (int) (imgHeight >= 0 ? imgHeight : drawable.getMinimumHeight());
			drawable.setBounds(0, 0, width, height);
		}
		return drawable;
	}
	
	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 40 dp gives
		// 60.5, stored as 60.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
