/*
 * Shows each live tag's name in one text view. A null entity leaves the recycled text unchanged.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.obrania.R;
import com.obrania.model.LiveTagEntity;

public class LiveTagAdapter extends BaseRecyclerAdapter<LiveTagEntity> {

    public LiveTagAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_live_tag;
    }

    @Override
    public void bindItem(LiveViewHolder holder, final int position, final LiveTagEntity entity) {
        TextView mark2Tv = (TextView) holder.findView(R.id.mark_tv);

        if (entity!= null) {
            mark2Tv.setText(entity.getName());
        }
    }
}
