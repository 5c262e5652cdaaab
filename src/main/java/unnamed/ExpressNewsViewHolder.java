/*
 * Builds and binds a list row that shows up to four moments from a module: the first in a large
 * top block and the next three in smaller rows with image, title, creation time, play icon and
 * duration. bindItem hides every block, then walks the moment list and fills one block per entry,
 * so entries after the fourth are ignored. Images go through DynamicItemHelper.displayImage using
 * the type of the DynamicItem set through setItemHolder. Taps call the IDynamicOperate set through
 * setOperator, so setItemHolder must run before binding and setOperator before the first tap.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteListView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteView;
import com.nordenex.hepaiandroidnew.ui.widgets.WrapImageView;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoImageView;

public class ExpressNewsViewHolder implements DynamicListItemView {

    private Context context;
    private View rootView;
    /**
     * Receives the detail operation from every block's click listener; it is read only when a
     * block is tapped.
     */
    private IDynamicOperate operateListener;

    private RelativeLayout topLayout;

    private RelativeLayout itemLayout1;
    private RelativeLayout itemLayout2;
    private RelativeLayout itemLayout3;

    private ImageView topPlayIcon;
    private ImageView playIcon1;
    private ImageView playIcon2;
    private ImageView playIcon3;

    private TextView topDuration;
    private TextView playTime1;
    private TextView playTime2;
    private TextView playTime3;

    private WrapImageView topImage;
    private FrameLayout videoLayout;
    private TextView topTitle;

    private PhotoImageView newsImage1;
    private PhotoImageView newsImage2;
    private PhotoImageView newsImage3;

    private TextView title1;
    private TextView title2;
    private TextView title3;

    private TextView timeLabel1;
    private TextView timeLabel2;
    private TextView timeLabel3;

    private VideoItemView videoHelper;

    /**
     * Last index passed to bindItem; getItemType returns it.
     */
    private int position;

    /**
     * Its getType() is passed to displayImage for every image. It is set through setItemHolder and
     * read on every bind, so it must be set first.
     */
    private DynamicItem listAdapter;
    private View.OnClickListener clickListener;

    public ExpressNewsViewHolder(Context context){
        this.context = context;
        // With a null parent, the layout_ attributes on the layout's root do not become layout
        // parameters; the list that adds this view supplies them.
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.item_news_express,null);
        topImage = (WrapImageView) rootView.findViewById(R.id.imvNewsTopImage);
        videoLayout = (FrameLayout) rootView.findViewById(R.id.flNewsExpressVideo);
        newsImage1  = (PhotoImageView) rootView.findViewById(R.id.imvNews1);
        newsImage2  = (PhotoImageView) rootView.findViewById(R.id.imvNews2);
        newsImage3  = (PhotoImageView) rootView.findViewById(R.id.imvNews3);
        topTitle = (TextView) rootView.findViewById(R.id.txvNewsTopTitle);
        title1 = (TextView) rootView.findViewById(R.id.txvNewsTitle1);
        title2 = (TextView) rootView.findViewById(R.id.txvNewsTitle2);
        title3 = (TextView) rootView.findViewById(R.id.txvNewsTitle3);
        timeLabel1 = (TextView) rootView.findViewById(R.id.txvNewsTimeLabel1);
        timeLabel2 = (TextView) rootView.findViewById(R.id.txvNewsTimeLabel2);
        timeLabel3 = (TextView) rootView.findViewById(R.id.txvNewsTimeLabel3);
        topLayout = (RelativeLayout) rootView.findViewById(R.id.rlNewsExpressTop);
        itemLayout1 = (RelativeLayout) rootView.findViewById(R.id.rlNews1);
        itemLayout2 = (RelativeLayout) rootView.findViewById(R.id.rlNews2);
        itemLayout3 = (RelativeLayout) rootView.findViewById(R.id.rlNews3);
        topPlayIcon = (ImageView) rootView.findViewById(R.id.imvNewsExpressTopPlayIcon);
        playIcon1 = (ImageView) rootView.findViewById(R.id.imvNewsExpressPlayIcon1);
        playIcon2 = (ImageView) rootView.findViewById(R.id.imvNewsExpressPlayIcon2);
        playIcon3 = (ImageView) rootView.findViewById(R.id.imvNewsExpressPlayIcon3);
        topDuration = (TextView) rootView.findViewById(R.id.txvNewsTopDur);
        playTime1 = (TextView) rootView.findViewById(R.id.txvNewsExpressPlayTime1);
        playTime2 = (TextView) rootView.findViewById(R.id.txvNewsExpressPlayTime2);
        playTime3 = (TextView) rootView.findViewById(R.id.txvNewsExpressPlayTime3);
        videoHelper = new VideoItemView(context);
    }


    @Override
    public View getView() {
        return this.rootView;
    }


    @Override
    public void bindItem(final int index, final DynamicListItemRespEntity func) {
        this.position = index;
        // A reused holder must not keep rows from a longer earlier list. The top layout and the
        // three small rows are reset here; the top layout is made visible whenever the list has an entry.
        topLayout.setVisibility(View.GONE);
        itemLayout1.setVisibility(View.GONE);
        itemLayout2.setVisibility(View.GONE);
        itemLayout3.setVisibility(View.GONE);
        // Blocks are filled by position in the moment list. With an empty list all four stay
        // hidden and the video layout keeps its previous visibility.
        for (int i =0;i<func.getModule().getMomentList().size();i++){
            switch (i){
                case 0:{
                    final DynamicListItemRespEntity item = func.getModule().getMomentList().get(i);
                    // The video area is hidden only in this case, so the top block always shows
                    // the still image.
                    videoLayout.setVisibility(View.GONE);
                    topLayout.setVisibility(View.VISIBLE);
                    // The index tag survives only when displayImage skips loading, because both
                    // loaders reset the tag to null before fetching.
                    topImage.setTag(index);
                    // The true flag forces the "!s4" suffix even onto GIF URLs, so "a.gif" is
                    // requested as "a.gif!s4".
                    DynamicItemHelper.displayImage(DynamicItemHelper.getImageUrlWithSuffixFlag(item,0,"!s4",true),listAdapter.getType(),listAdapter,context,topImage);
                    topTitle.setText(item.getDisplayTitle());
                    // The listener captures this moment and the row index, not the loop index, so
                    // every block reports the same list position with its own moment.
                    topLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            operateListener.operate(IDynamicOperate.Operate.detail,item,index);
                        }
                    });

                    // Play icon and duration are shown only when the first media entry has a cover
                    // URL. With no media, both keep their visibility from a previous bind.
                    DynamicItemHelper.updateImageVisibility(item,topPlayIcon);
                    DynamicItemHelper.bindFirstItemText(item,topDuration);
                    break;
                }
                case 1:{
                    final DynamicListItemRespEntity item = func.getModule().getMomentList().get(i);
                    newsImage1.setTag(index);
                    // setUrl receives the unsuffixed URL, while the displayed image uses the "!s2"
                    // variant of the same media entry.
                    newsImage1.setTextScale(0.6f);
                    newsImage1.setUrl(DynamicItemHelper.getImageUrl(item,0));
                    DynamicItemHelper.displayImage(DynamicItemHelper.getImageUrlWithSuffixFlag(item,0,"!s2",true),listAdapter.getType(),listAdapter,context,newsImage1);
                    title1.setText(item.getDisplayTitle());
                    timeLabel1.setText(item.getCreateTime());
                    itemLayout1.setVisibility(View.VISIBLE);
                    itemLayout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            operateListener.operate(IDynamicOperate.Operate.detail,item,index);
                        }
                    });
                    DynamicItemHelper.updateImageVisibility(item,playIcon1);
                    DynamicItemHelper.bindFirstItemText(item,playTime1);
                    break;
                }
                case 2:{
                    final DynamicListItemRespEntity item = func.getModule().getMomentList().get(i);
                    newsImage2.setTag(index);
                    newsImage2.setTextScale(0.6f);
                    newsImage2.setUrl(DynamicItemHelper.getImageUrl(item,0));
                    DynamicItemHelper.displayImage(DynamicItemHelper.getImageUrlWithSuffixFlag(item,0,"!s2",true),listAdapter.getType(),listAdapter,context,newsImage2);
                    title2.setText(item.getDisplayTitle());
                    timeLabel2.setText(item.getCreateTime());
                    itemLayout2.setVisibility(View.VISIBLE);
                    itemLayout2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            operateListener.operate(IDynamicOperate.Operate.detail,item,index);
                        }
                    });
                    DynamicItemHelper.updateImageVisibility(item,playIcon2);
                    DynamicItemHelper.bindFirstItemText(item,playTime2);
                    break;
                }
                case 3:{
                    final DynamicListItemRespEntity item = func.getModule().getMomentList().get(i);
                    newsImage3.setTag(index);
                    newsImage3.setTextScale(0.6f);
                    newsImage3.setUrl(DynamicItemHelper.getImageUrl(item,0));
                    DynamicItemHelper.displayImage(DynamicItemHelper.getImageUrlWithSuffixFlag(item,0,"!s2",true),listAdapter.getType(),listAdapter,context,newsImage3);
                    title3.setText(item.getDisplayTitle());
                    timeLabel3.setText(item.getCreateTime());
                    itemLayout3.setVisibility(View.VISIBLE);
                    itemLayout3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            operateListener.operate(IDynamicOperate.Operate.detail,item,index);
                        }
                    });
                    DynamicItemHelper.updateImageVisibility(item,playIcon3);
                    DynamicItemHelper.bindFirstItemText(item,playTime3);
                    break;
                }
            }
        }
    }

    @Override
    public void bindImages(FrameLayout container, DynamicListItemRespEntity item, int position) {
    }

    /**
     * Returns the last bound index rather than a fixed view type.
     */
    @Override
    public int getItemType() {
        return position;
    }

    /**
     * Must be called before bindItem, which dereferences listAdapter for every moment it binds.
     */
    @Override
    public void setItemHolder(DynamicItem holder) {
        this.listAdapter = holder;
    }

    @Override
    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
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
        this.operateListener = operate;
    }
}
