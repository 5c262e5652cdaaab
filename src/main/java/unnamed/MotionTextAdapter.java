/*
 * Lists motion text stickers, one row per entity, showing the name and the motion content. The
 * content goes through TextFormatter.fillNames with the signed-in user's nickname as sender, or an
 * empty string when no user is signed in, plus a fixed receiver name. The result is rendered with
 * Html.fromHtml.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.StickerRespEntity;

/**
 * 动作文字列表适配器
 */
public class MotionTextAdapter extends HeaderFooterAdapter2<StickerRespEntity> {

    /**
     * Regex patterns for the literal placeholders [sender] and [receiver]; the brackets are
     * escaped because they are regex metacharacters.
     */
    private static final String SENDER_PATTERN = "\\[sender\\]";
    private static final String RECEIVER_PATTERN = "\\[receiver\\]";

    public MotionTextAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item layout's own root layout parameters are not
        // applied from a parent.
        View view = View.inflate(getContext(), R.layout.item_motion, null);
        MotionViewHolder motionViewHolder = new MotionViewHolder(view);
        return motionViewHolder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        MotionViewHolder motionViewHolder = (MotionViewHolder) holder;
        StickerRespEntity entity = getDataList().get(position);
        // For an empty entity nothing is set, and a recycled row keeps its previous texts.
        if (!ObjectUtils.isEmpty(entity)) {
            motionViewHolder.nameView.setText(entity.getName());
            // 以当前用户昵称作为发送者填入动作文字
            motionViewHolder.contentView.setText(Html.fromHtml(TextFormatter.fillNames(
                    entity.getMotionContent()
                    , AccountManager.getInstance().getCurrentUser() != null ? AccountManager.getInstance().getCurrentUser().getUser_nickname() : "", "乔峰")));
        }
    }

    class MotionViewHolder extends ViewHolder {

        private TextView nameView;
        private TextView contentView;

        public MotionViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.txv_motion_name);
            contentView = (TextView) itemView.findViewById(R.id.txv_motion_content);
        }

    }

}
