/*
 * Shows puzzle layout thumbnails from the app's assets, with a border on the selected one. A tap
 * only reports position and item to OnJigsawClickListener; the highlight moves when
 * setSelectedPosition is called, which redraws the old and new rows.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordenex.hepaiandroid.R;

import java.util.ArrayList;

public class JigsawListAdapter extends HeaderFooterAdapter2<PuzzleItem> {

    /**
     * Starts at 0, so the first item is highlighted before any selection is made.
     */
    private int selectedPosition = 0;
    private OnJigsawClickListener listener;
    private Context context;

    public JigsawListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_jigsaw_list, parent, false);
        return new JigsawViewHolder(v);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PuzzleItem puzzleItem = super.getDataList().get(position);
        JigsawViewHolder viewHolder = (JigsawViewHolder) holder;
        if (selectedPosition == position) {
            viewHolder.borderView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.borderView.setVisibility(View.GONE);
        }
        String photoName = puzzleItem.getThumbnailImage();
        String imageUrl = "file:///android_asset/jigsaw/small/" + (photoName) + ".png";
        ImageLoader2.with(context).load(imageUrl).into(viewHolder.imageView);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ObjectUtils.nonNull(listener)) {
                    listener.onJigsawClick(position, puzzleItem);
                }
            }
        });
    }

    @Override
    public void addAll(ArrayList<PuzzleItem> arrayList) {
        if (ObjectUtils.nonNull(arrayList)) {
            getDataList().addAll(arrayList);
            notifyDataSetChanged();
        }
    }

    public void setSelectedPosition(int position) {
        // The old position is kept so both rows are redrawn; when old and new are equal the same
        // row is refreshed twice.
        int old = selectedPosition;
        this.selectedPosition = position;
        notifyItemChanged(old);
        notifyItemChanged(selectedPosition);
    }

    public void setOnJigsawClickListener(OnJigsawClickListener listener) {
        this.listener = listener;
    }

    class JigsawViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private ImageView borderView;

        public JigsawViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) findView(itemView, R.id.imv_jigsaw);
            borderView = (ImageView) findView(itemView, R.id.imv_border);
        }
    }

    public interface OnJigsawClickListener {
        void onJigsawClick(int position, PuzzleItem model);
    }

}
