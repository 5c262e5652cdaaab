/*
 * Fills a grid of share entries from a list of IndexedItem, where each cell shows an icon from the
 * item's code and the item's text. Views are recycled through a ShareViewHolder stored as the
 * cell's tag, so findViewById runs only when a cell is first inflated.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrania.R;

import java.util.List;

public class ShareGridAdapter2 extends BaseAdapter {

	final class ShareViewHolder{
		public ImageView icon;
		public TextView name;

		private ShareViewHolder() {}
	}
	
	private Activity activity;
	private List<IndexedItem> items;
	
	public ShareGridAdapter2(Activity activity, List<IndexedItem> items){
		this.activity = activity;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every cell reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.grideitem_share, null);
			holder = new ShareViewHolder();
			holder.icon = (ImageView)convertView.findViewById(R.id.iv_item_live_share_icon);
			holder.name = (TextView)convertView.findViewById(R.id.txt_item_live_share_name);

			convertView.setTag(holder);
		}else{
			// A recycled cell already carries its holder from the branch above.
			holder = (ShareViewHolder) convertView.getTag();
		}
		// getItem returns the list entry at this position.
		IndexedItem item = (IndexedItem) getItem(position);
		if (item != null){
			// The code is used as a drawable resource id. A value of -1 means no icon is set, and
			// the view's icon is cleared.
			if (item.code!=-1){
				holder.icon.setImageResource(item.code);
			}else{
				holder.icon.setImageDrawable(null);
			}
		}
		holder.name.setText(item.text);
		return convertView;
	}

}
