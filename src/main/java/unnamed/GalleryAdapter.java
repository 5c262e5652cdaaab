/*
 * RecyclerView adapter for the picker's horizontal strip: each cell loads one path from items and
 * shows a check mark when that path is in selectedPaths. Tapping a cell toggles its path in
 * selectedPaths, up to maxCount, and rebinds the cell. Every bind also updates the count badge and
 * enables or dims the two labels, whose click handler is the owning PhotoPickFragment. Both lists
 * are held by reference, so the owner sees selection changes directly.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.imagedeal.tusdk.ImageLoader;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {
    /**
     * Selection limit, taken from the constructor's mode argument.
     */
    private int maxCount;
    private FragmentActivity activity;
    private LayoutInflater inflater;
    private List<String> items;
    /**
     * List that item taps write into; the owner passes its own images list here.
     */
    private List<String> selectedPaths;
    private OnItemClickListener listener;
    private PhotoPickFragment owner;
    /**
     * Shows how many paths are selected; it is hidden when nothing is selected.
     */
    private TextView countBadge;
    private TextView leftLabel;
    private TextView rightLabel;


    public static class GalleryViewHolder extends  RecyclerView.ViewHolder {

        public GalleryViewHolder(View itemView) {
            super(itemView);
        }

        ImageView imageView;
        Button checkButton;
        String path;
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder viewHolder, int i) {
        bindHolder(viewHolder,i);
    }


    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return createHolder(viewGroup,i);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }
    public GalleryViewHolder createHolder(ViewGroup viewGroup, int i) {

        View view = inflater.inflate(
                R.layout.activity_index_gallery_item,viewGroup, false);
        GalleryViewHolder viewHolder = new GalleryViewHolder(view);

        viewHolder.imageView = (ImageView) view
                .findViewById(R.id.id_index_gallery_item_image);
        viewHolder.checkButton = (Button) view
                .findViewById(R.id.check);
        return viewHolder;
    }

    public void setLeftLabel(TextView textView) {
        leftLabel = textView;
    }

    public void setRightLabel(TextView textView) {
        rightLabel = textView;
    }

    public void bindHolder(final GalleryViewHolder viewHolder, int i) {
        ImageLoader.getInstance(3,
                ImageLoader.Type.LIFO).loadImage(
                items.get(i),
                viewHolder.imageView);
        viewHolder.path = items.get(i);
        // The path is stored on the holder so the click handler reads the path bound most
        // recently, not the one from the first bind.
        updateCheckState(viewHolder.checkButton,viewHolder.path);
        // Taps are wired only when an item-click listener has been registered.
        if (this.listener != null) viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // A selected path is removed, and an unselected one is added only while fewer than
                // maxCount are selected; with maxCount 9 and 9 already selected, a new tap shows
                // the limit toast and changes nothing.
                if (selectedPaths.contains(viewHolder.path)) {
                    selectedPaths.remove(viewHolder.path);
                } else if (selectedPaths.size() < maxCount) {
                    selectedPaths.add(viewHolder.path);
                }else {
                    ToastUtils2.showMessage("最多选择" + maxCount + "张");
                }

                // Rebinding at the holder's current adapter position refreshes its check mark as
                // well as the badge and labels.
                notifyItemChanged(viewHolder.getAdapterPosition());
            }
        });

        // The badge and labels reflect the whole selection, so every bind refreshes them;
        // countBadge, leftLabel and rightLabel must be set before binding or this throws.
        if (selectedPaths.size() > 0) {
            countBadge.setText(selectedPaths.size()+"");
            countBadge.setVisibility(View.VISIBLE);
            rightLabel.setOnClickListener(owner);
            leftLabel.setOnClickListener(owner);
            rightLabel.setTextColor(activity.getResources().getColor(R.color.white));
            leftLabel.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            countBadge.setVisibility(View.GONE);
            rightLabel.setOnClickListener(null);
            leftLabel.setOnClickListener(null);
            rightLabel.setTextColor(activity.getResources().getColor(R.color.color_3e3e3e));
            leftLabel.setTextColor(activity.getResources().getColor(R.color.color_3e3e3e));
        }
    }

    public void updateCheckState(Button checkButton,String path) {
        // The check mark is VISIBLE only for a selected path; INVISIBLE keeps the button's space,
        // so every cell has the same layout.
        if (selectedPaths != null && selectedPaths.size() > 0) {
            if (selectedPaths.contains(path)) {
                checkButton.setVisibility(View.VISIBLE);
            } else {
                checkButton.setVisibility(View.INVISIBLE);
            }
        } else {
            checkButton.setVisibility(View.INVISIBLE);
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    /**
     * The inflater and activity come from owner.getActivity(), so the owner must be attached when
     * the adapter is built.
     */
    public GalleryAdapter(PhotoPickFragment owner,List<String> items,List<String> selectedPaths,TextView tv,int mode) {
        this.inflater = LayoutInflater.from(owner.getActivity());
        this.activity = owner.getActivity();
        this.items = items;
        this.maxCount = mode;
        this.selectedPaths = selectedPaths;
        this.countBadge = tv;
        this.owner = owner;
    }

    // 为recyclerView定义点击事件
    public interface OnItemClickListener {
        void onItemClick(View paramView,GalleryViewHolder viewHolder);
    }
}
