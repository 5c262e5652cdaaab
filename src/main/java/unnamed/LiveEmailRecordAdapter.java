/*
 * Shows every message record with one fixed row layout. bindItem writes nothing, so each row keeps
 * the layout's own content whatever entity it holds.
 */
package unnamed;

import android.content.Context;

import com.obrania.R;
import com.obrania.model.LiveEmailMsgEntity;

/**
 * 直播私信记录适配器
 */
public class LiveEmailRecordAdapter extends BaseRecyclerAdapter<LiveEmailMsgEntity> {
    public LiveEmailRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.listitem_email_record;
    }

    @Override
    public void bindItem(LiveViewHolder holder, int position, LiveEmailMsgEntity entity) {

    }
}
