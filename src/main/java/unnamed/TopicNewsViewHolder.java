/*
 * Builds and binds a row of up to four recommended topics, each a block with a title and an image.
 * bindItem hides all four blocks, then shows and fills one per topic in list order. Each image
 * loads with a "!s2" suffix through DynamicItemHelper.displayImage using the type of the
 * DynamicItem set by setItemHolder, which must therefore be called first. A tap on a block opens
 * the topic screen directly through TopicHomeFragment3.launch with the topic's record id, and the
 * operator and click-listener setters leave this holder unchanged.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;
import com.nordenex.hepaiandroidnew.ui.widgets.AdapterWidthImageView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteListView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteView;

public class TopicNewsViewHolder implements DynamicListItemView {


    private Context context;
    private View rootView;

    private LinearLayout topicLayout1;
    private LinearLayout topicLayout2;
    private LinearLayout topicLayout3;
    private LinearLayout topicLayout4;

    private TextView topicTitle1;
    private TextView topicTitle2;
    private TextView topicTitle3;
    private TextView topicTitle4;

    private AdapterWidthImageView topicImage1;
    private AdapterWidthImageView topicImage2;
    private AdapterWidthImageView topicImage3;
    private AdapterWidthImageView topicImage4;

    /**
     * Set through setItemHolder; its getType() is what decides, inside displayImage, whether each
     * topic image is reloaded.
     */
    private DynamicItem listAdapter;

    private View.OnClickListener clickListener;

    /**
     * Index of the last bind, reported by getItemType.
     */
    private int position;

    public TopicNewsViewHolder(Context context){
        this.context = context;
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.item_news_recommendtopic,null);
        topicImage1 = (AdapterWidthImageView) rootView.findViewById(R.id.awiTopic1);
        topicImage2 = (AdapterWidthImageView) rootView.findViewById(R.id.awiTopic2);
        topicImage3 = (AdapterWidthImageView) rootView.findViewById(R.id.awiTopic3);
        topicImage4 = (AdapterWidthImageView) rootView.findViewById(R.id.awiTopic4);

        topicTitle1 = (TextView) rootView.findViewById(R.id.txvTopic1);
        topicTitle2 = (TextView) rootView.findViewById(R.id.txvTopic2);
        topicTitle3 = (TextView) rootView.findViewById(R.id.txvTopic3);
        topicTitle4 = (TextView) rootView.findViewById(R.id.txvTopic4);

        topicLayout1 = (LinearLayout) rootView.findViewById(R.id.llRcmTopic1);
        topicLayout2 = (LinearLayout) rootView.findViewById(R.id.llRcmTopic2);
        topicLayout3 = (LinearLayout) rootView.findViewById(R.id.llRcmTopic3);
        topicLayout4 = (LinearLayout) rootView.findViewById(R.id.llRcmTopic4);
    }


    @Override
    public View getView() {
        return this.rootView;
    }

    public Context getContext(){
        return this.context;
    }

    @Override
    public void bindItem(final int index, final DynamicListItemRespEntity func) {
        this.position = index;
        // Resetting first keeps a reused row from showing topics left over from a longer earlier
        // list.
        topicLayout1.setVisibility(View.GONE);
        topicLayout2.setVisibility(View.GONE);
        topicLayout3.setVisibility(View.GONE);
        topicLayout4.setVisibility(View.GONE);

        // Topics beyond the fourth are skipped, and an empty list leaves all four blocks hidden.
        for (int i=0;i<func.getModule().getTopicList().size();i++){
            switch (i){
                case 0:{
                    final DynamicListItemRespEntity.ModuleBean.TopicListBean topic = func.getModule().getTopicList().get(i);
                    topicTitle1.setText(topic.getTopicTitle());
                    topicLayout1.setVisibility(View.VISIBLE);
                    // The tag holds the row index only until a load starts, since both loaders in
                    // DynamicItemHelper clear it.
                    topicImage1.setTag(index);
                    // The suffix is appended unconditionally, unlike getImageUrlWithSuffix, which
                    // leaves .gif URLs alone, so "t.gif" is requested as "t.gif!s2".
                    DynamicItemHelper.displayImage(topic.getTopicMedia()+"!s2",listAdapter.getType(),listAdapter,context,topicImage1);
                    topicLayout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The record id goes through Integer.valueOf at tap time, using the
                            // topic captured for this block rather than whatever the row shows
                            // later.
                            TopicHomeFragment3.launch(context,Integer.valueOf(topic.getRecordId()));
                        }
                    });
                    break;
                }
                case 1:{
                    final DynamicListItemRespEntity.ModuleBean.TopicListBean topic = func.getModule().getTopicList().get(i);
                    topicTitle2.setText(topic.getTopicTitle());
                    topicLayout2.setVisibility(View.VISIBLE);
                    topicImage2.setTag(index);
                    DynamicItemHelper.displayImage(topic.getTopicMedia()+"!s2",listAdapter.getType(),listAdapter,context,topicImage2);
                    topicLayout2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TopicHomeFragment3.launch(context,Integer.valueOf(topic.getRecordId()));
                        }
                    });
                    break;
                }
                case 2:{
                    final DynamicListItemRespEntity.ModuleBean.TopicListBean topic = func.getModule().getTopicList().get(i);
                    topicTitle3.setText(topic.getTopicTitle());
                    topicLayout3.setVisibility(View.VISIBLE);
                    topicImage3.setTag(index);
                    DynamicItemHelper.displayImage(topic.getTopicMedia()+"!s2",listAdapter.getType(),listAdapter,context,topicImage3);
                    topicLayout3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TopicHomeFragment3.launch(context,Integer.valueOf(topic.getRecordId()));
                        }
                    });
                    break;
                }
                case 3:{
                    final DynamicListItemRespEntity.ModuleBean.TopicListBean topic = func.getModule().getTopicList().get(i);
                    topicTitle4.setText(topic.getTopicTitle());
                    topicLayout4.setVisibility(View.VISIBLE);
                    topicImage4.setTag(index);
                    DynamicItemHelper.displayImage(topic.getTopicMedia()+"!s2",listAdapter.getType(),listAdapter,context,topicImage4);
                    topicLayout4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TopicHomeFragment3.launch(context,Integer.valueOf(topic.getRecordId()));
                        }
                    });
                    break;
                }
            }
        }
    }

    @Override
    public void bindImages(FrameLayout container, DynamicListItemRespEntity item, int position) {

    }

    @Override
    public int getItemType() {
        // Reports the last bound index, not a fixed view type.
        return this.position;
    }

    @Override
    public void setItemHolder(DynamicItem holder) {
        this.listAdapter = holder;
    }

    /**
     * Ignored, because taps are handled by the per-block listeners set in bindItem.
     */
    @Override
    public void setClickListener(View.OnClickListener listener) {

    }

    @Override
    public void setVoteListener(VoteView.VoteCallback callback) {

    }

    @Override
    public void setVoteListListener(VoteListView.VoteListCallback callback) {

    }

    @Override
    public void bindInfo(int index, String url, String rankedId, String voteSurl) {

    }

    @Override
    public void setOperator(IDynamicOperate operate) {

    }
}
