/*
 * Shows an item of a dynamic list made of links, plus an optional media area filled by bindImages.
 * bindItem gives the link layout its links and a click handler that reports the item's statistics
 * and then opens the link. bindImages uses the entity's vote media type to choose between an image
 * grid, an embedded VideoItemView or hiding the area. setItemHolder and setClickListener must run
 * before bindImages for the grid and video cases, and bindInfo supplies the statistics values both
 * paths report.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ImageInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.LinkInfoRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;
import com.nordenex.hepaiandroidnew.ui.widgets.DynamicListMultiLinkLayout;
import com.nordenex.hepaiandroidnew.ui.widgets.GridImageView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteListView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteView;

import java.util.List;

public class MultiLinkItemView implements DynamicListItemView {
    private DynamicListMultiLinkLayout linkLayout;
    private final Context context;
    private GridImageView gridView;
    private VideoItemView itemView;
    private DynamicItem queueOperate;
    private View.OnClickListener clickListener;

    private int position;

    private int logPosition;
    private String logPage;
    private String logModule;
    private String logSource;

    /**
     * The link layout is created once per instance and reused across binds, while the grid and
     * video views are rebuilt on every bindImages call.
     */
    public MultiLinkItemView(Context context) {
        this.context = context;
        linkLayout = new DynamicListMultiLinkLayout(context, null);
    }

    @Override
    public View getView() {
        return linkLayout;
    }

    @Override
    public void bindItem(int index, final DynamicListItemRespEntity entity) {
        // entity is dereferenced at once, so callers must pass a non-null item.
        linkLayout.setLinks(entity.getLinkInfo());
        position = index;
        //记录点击链接的打点信息
        linkLayout.setLinkClickListener(new DynamicListMultiLinkLayout.OnLinkClickListener() {
            @Override
            public void onLinkClick(LinkInfoRespEntity linkInfo) {
                // The log fields are read when the link is clicked, not when it is bound, so a
                // bindInfo after bindItem still changes what is reported.
                EventReporter.reportTopicLike(logPosition, "" + entity.getItemId(), logPage, logModule, logSource);
                // The context is cast at click time, so it must be a FragmentActivity or the click
                // throws ClassCastException.
                CollectionApi.openLink((FragmentActivity) context, linkInfo, entity);
            }
        });
    }

    @Override
    public void setOperator(IDynamicOperate operate) {
    }

    @Override
    public void bindImages(FrameLayout layout, DynamicListItemRespEntity entity, int index) {
        // A value of 1 shows an image grid, 2 shows a video, and any other value hides the area
        // with GONE.
        int vt = entity.getVoteMediaType();
        if (1 == vt) {
            layout.setVisibility(View.VISIBLE);
            // A fresh grid is inflated and swapped in on every call, replacing whatever the
            // container held from a previous bind.
            gridView = (GridImageView) LayoutInflater.from(context).inflate(R.layout.layout_grid_image, null);
            layout.removeAllViews();
            layout.addView(gridView);

            List<ImageInfoRespEntity> list = entity.getMediaSerial();
            if (entity == null) return;

            // An empty image list collapses the container to 0 by 0 while it stays VISIBLE.
            // LinearLayout params are used here, so the container's parent is expected to be a
            // LinearLayout.
            if (list.size() == 0) {
                layout.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // A non-empty list fills the width, wraps the height and takes the bdp_10
                // dimension as its bottom margin.
                params.bottomMargin = context.getResources().getDimensionPixelSize(com.nordenex.base.R.dimen.bdp_10);

                layout.setLayoutParams(params);
                gridView.setSquare(true);

                gridView.setTag(index);
                gridView.setQueueOperate(queueOperate);
                // queueOperate must already be set through setItemHolder here, or this throws
                // NullPointerException.
                gridView.setScrollState(queueOperate.getType());
                gridView.setImages(entity.getMediaSerial());
                gridView.setStatParams(logPosition, "" + entity.getItemId(), logPage, logModule, logSource);
            }
        } else if (2 == vt) {
            layout.setVisibility(View.VISIBLE);
            layout.removeAllViews();
            // The embedded video view gets this view's holder and click listener before its
            // bindItem, because that bind reads the holder and wires the play button to the
            // listener.
            itemView = new VideoItemView(context);
            itemView.setItemHolder(queueOperate);
            itemView.setClickListener(clickListener);
            layout.addView(itemView.getView());
            itemView.bindItem(index, entity);
        } else {
            layout.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemType() {
        // Returns the index from the last bindItem, not a type constant.
        return position;
    }

    @Override
    public void setItemHolder(DynamicItem queueOperate) {
        this.queueOperate = queueOperate;
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void setVoteListener(VoteView.VoteCallback callback) {

    }

    @Override
    public void setVoteListListener(VoteListView.VoteListCallback callback) {

    }

    //设置是否是转发
    public void setFromTransit(boolean isFromTransit) {
        // The flag is only passed on to the link layout; nothing else in this class reads it.
        linkLayout.setFromTransit(isFromTransit);
    }

    @Override
    public void bindInfo(int position, String page, String module, String source) {
        logPosition = position;
        logPage = page;
        logModule = module;
        logSource = source;
    }

}
