/*
 * Binds StickerPackageRespEntity items from HeaderFooterAdapter2's data list into
 * item_sticker_manager rows. Each row shows the package's name and cover, and the
 * IStickerManagerOperate given at construction receives its move-up and delete taps together with
 * the entity and its position.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.StickerPackageRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.IStickerManagerOperate;

/**
 * Rows of the installed sticker or motion packages on the manage screens: each shows the
 * package's cover and name, and hands a move-up or delete tap to the screen.
 */
public class StickerManagerAdapter extends HeaderFooterAdapter2<StickerPackageRespEntity> {

    /**
     * Receives every tap from every row, so it has to be non-null before the first tap.
     */
    private IStickerManagerOperate operateCallback;

    public StickerManagerAdapter(Context context, IStickerManagerOperate operateCallback) {
        super(context);
        this.operateCallback = operateCallback;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the inflater does not apply the root layout params from
        // the XML.
        return new ManagerViewHolder(View.inflate(getContext(), R.layout.item_sticker_manager, null));
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, final int position) {
        ManagerViewHolder managerViewHolder = (ManagerViewHolder) holder;
        // The position is used directly as an index into getDataList.
        final StickerPackageRespEntity entity = getDataList().get(position);
        managerViewHolder.nameView.setText(entity.getName());
        ImageLoader2.display(getContext(), entity.getCover(), managerViewHolder.coverView);
        // This listener and the delete listener below keep the entity and position of this bind.
        // They are replaced each time the holder is rebound, so a tap reports the values of the
        // most recent bind.
        managerViewHolder.upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operateCallback.operate(IStickerManagerOperate.Operate.change_index, entity, position);
            }
        });
        managerViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operateCallback.operate(IStickerManagerOperate.Operate.delete, entity, position);
            }
        });
    }

    /**
     * Looks up the four row views once for each inflated row, so binding only sets their text,
     * image and listeners.
     */
    class ManagerViewHolder extends ViewHolder {

        private ImageView coverView;
        private TextView nameView;
        private Button upButton;
        private Button deleteButton;

        public ManagerViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) findView(itemView, R.id.imv_sticker_manager_cover);
            nameView = (TextView) findView(itemView, R.id.txv_sticker_manager_name);
            upButton = (Button) findView(itemView, R.id.btn_sticker_manager_up);
            deleteButton = (Button) findView(itemView, R.id.btn_sticker_manager_delete);
        }
    }
}
