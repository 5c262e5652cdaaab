package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.obrania.R;
import com.obrania.model.LiveTypeEntity;

public class LiveTypeAdapter extends BaseRecyclerAdapter<LiveTypeEntity> {

    public LiveTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.listitem_live_type;
    }

    @Override
    public void bindItem(LiveViewHolder holder, final int position, final LiveTypeEntity entity) {
        TextView typeNameTv = (TextView) holder.findView(R.id.txt_item_live_type_name);

        // entity is read without a null check, so a null entry in items throws here.
        typeNameTv.setText(entity.getLiveRoomClassName());
    }
}
