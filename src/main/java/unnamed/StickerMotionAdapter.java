/*
 * Adapts one page of motion stickers to a grid of at most 12 tiles, starting at a given offset and
 * optionally led by an add tile. Sticker tiles hide the icon and show the sticker name. They
 * report taps, long presses and the end of a touch (release or cancel) to the motion listener. The
 * add tile calls StickerManager3's action listener with false as the second argument.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.imsdk.uikit.module.emoji.Sticker;
import com.nordenex.libimsdk.R;

import java.util.List;

public class StickerMotionAdapter extends SelectableAdapter {

    /**
     * Receives the press, the end of the touch and the tap for each sticker tile.
     */
    private StickerActionListener motionListener;

    private int offset;
    private boolean addButtonEnabled;

    @Override
    protected void bindViewHolder(ViewHolder viewHolder, Object item) {
        bindMotionView(viewHolder, (Sticker) item);
    }

    @Override
    public Object getItem(int position) {
        return getStickerAt(position);
    }

    public StickerMotionAdapter(Context context, List<Sticker> model, int offset, boolean addButtonEnabled) {
        super(context, model);

        this.offset = offset;
        this.addButtonEnabled = addButtonEnabled;
    }

    @Override
    public int getCount() {
        // The add tile counts within the cap of 12. For example, 20 stickers at offset 0 give 12
        // tiles without it, or the add tile plus 11 stickers with it.
        int size = Math.min(getItems().size() - offset, 12);
        if (this.addButtonEnabled) {
            size++;
            size = Math.min(size, 12);
        }
        return size;
    }

    public Sticker getStickerAt(final int position) {
        int realPosition = position;
        if (this.addButtonEnabled) {
            // Same mapping as StickerItemAdapter: position 0 and position 1 both read the sticker
            // at offset.
            realPosition = Math.max(position - 1, 0);
        }
        return (Sticker) super.getItem(offset + realPosition);
    }

    @Override
    protected View createEmptyView(int position) {
        return View.inflate(this.context, R.layout.adapter_motion_item, null);
    }

    protected void bindMotionView(ViewHolder viewHolder, final Sticker sticker) {
        TextView stickerName = (TextView) viewHolder.findView(android.R.id.text1);
        ImageView camersAddView = (ImageView) viewHolder.findView(android.R.id.icon);

        if (this.addButtonEnabled && viewHolder.getPosition() == 0) {
            // Sticker Add Button
            camersAddView.setImageResource(R.drawable.pic_photo_add2);
            camersAddView.setVisibility(View.VISIBLE);
            viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 添加贴纸
                    if (StickerManager3.getInstance().getActionListener() != null) {
                        StickerManager3.getInstance().getActionListener().onStickerAdd(context, false);
                    }
                }
            });
            // Clears any name left over from the view's earlier use.
            stickerName.setText(null);
            stickerName.setVisibility(View.GONE);
        } else {
            camersAddView.setVisibility(View.GONE);
            stickerName.setVisibility(View.VISIBLE);
            stickerName.setText(sticker.getName());
            // Returns false, so the event keeps flowing to the long-click and click handlers.
            // Release or cancel then ends whatever onStickerPress started.
            viewHolder.getItemView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        if (motionListener != null) {
                            motionListener.onDismiss();
                        }
                    }
                    return false;
                }
            });

            viewHolder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (motionListener != null) {
                        motionListener.onStickerPress(v, sticker);
                    }
                    // Returning true consumes the long press, so the framework does not also
                    // deliver onClick when the finger lifts.
                    return true;
                }
            });
            viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (motionListener != null) {
                        motionListener.onStickerSelected(sticker);
                    }
                }
            });
        }
    }

    public void setMotionListener(StickerActionListener listener) {
        this.motionListener = listener;
    }
}
