/*
 * Lists sticker packages in a store, each row showing name, description, a new badge and a
 * download state taken from the entity's priority. Priority 0 shows an active download button.
 * Priority 1 shows a progress bar filled from sortIndex. Priority 2 shows an inactive "downloaded"
 * button. Tapping the row sends sticker_detail, and tapping the button in state 0 sends down_load;
 * both pass the entity, position and this adapter to the callback.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.StickerPackageRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.IMotionOperate;

/**
 * 动作商店列表适配器
 */
public class StickerPackageAdapter extends HeaderFooterAdapter2<StickerPackageRespEntity> {

    private IMotionOperate operateCallback;

    public StickerPackageAdapter(Context context, IMotionOperate operateCallback) {
        super(context);
        this.operateCallback = operateCallback;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(getContext(), R.layout.item_motion_package, null);
        PackageViewHolder packageViewHolder = new PackageViewHolder(view);
        return packageViewHolder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, final int position) {
        PackageViewHolder packageViewHolder = (PackageViewHolder) holder;
        final StickerPackageRespEntity entity = getDataList().get(position);
        // For an empty entity nothing is set, and a recycled row keeps its previous views and
        // listeners.
        if (!ObjectUtils.isEmpty(entity)) {
            packageViewHolder.nameView.setText(entity.getName());
            packageViewHolder.descView.setText(entity.getInfo());
            // Only 1 shows the badge; any other value hides it.
            if (entity.getIsNew() == 1) {
                packageViewHolder.newBadge.setVisibility(View.VISIBLE);
            } else {
                packageViewHolder.newBadge.setVisibility(View.GONE);
            }
            // A new listener is set on every bind, so it always carries the current position and
            // entity.
            packageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ObjectUtils.isEmpty(operateCallback)) {
                        operateCallback.operate(IMotionOperate.Operate.sticker_detail, entity, position, StickerPackageAdapter.this);
                    }
                }
            });
            // Priority serves as the download state here. A value other than 0, 1 or 2 matches no
            // case and leaves the views as a recycled row had them.
            switch (entity.getPriority()) {
                case 0: {
                    packageViewHolder.progressBar.setVisibility(View.GONE);
                    packageViewHolder.downloadButton.setText("下载");
                    packageViewHolder.downloadButton.setVisibility(View.VISIBLE);
                    // Same background as state 2 but not the pressed variant, so only an available
                    // download looks active.
                    packageViewHolder.downloadButton.setBackgroundResource(R.drawable.theme_black_btn_bg);
                    packageViewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ObjectUtils.isEmpty(operateCallback)) {
                                operateCallback.operate(IMotionOperate.Operate.down_load, entity, position, StickerPackageAdapter.this);
                            }
                        }
                    });
                    break;
                }
                case 1: {
                    packageViewHolder.downloadButton.setVisibility(View.GONE);
                    packageViewHolder.progressBar.setVisibility(View.VISIBLE);
                    // sortIndex sets the progress directly; for example 40 fills 40 units of the
                    // bar's maximum.
                    packageViewHolder.progressBar.setProgress(entity.getSortIndex());
                    break;
                }
                case 2: {
                    packageViewHolder.progressBar.setVisibility(View.GONE);
                    packageViewHolder.downloadButton.setVisibility(View.VISIBLE);
                    packageViewHolder.downloadButton.setText("已下载");
                    packageViewHolder.downloadButton.setBackgroundResource(R.drawable.theme_black_btn_bg_pressed);
                    // Clears the listener so a holder recycled from state 0 no longer starts a
                    // download.
                    packageViewHolder.downloadButton.setOnClickListener(null);
                    break;
                }
            }
        }
    }

    /**
     * Looks up all row views once per holder through the inherited findView.
     */
    class PackageViewHolder extends ViewHolder {

        private TextView nameView;
        private TextView descView;
        private Button downloadButton;
        private ProgressBar progressBar;
        private ImageView newBadge;

        public PackageViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) findView(itemView, R.id.txv_sticker_package_name);
            descView = (TextView) findView(itemView, R.id.txv_sticker_package_desc);
            downloadButton = (Button) findView(itemView, R.id.btn_sticker_package_down_load);
            progressBar = (ProgressBar) findView(itemView, R.id.pb_down_load);
            newBadge = (ImageView) findView(itemView, R.id.txv_sticker_is_new);
        }

    }

}
