/*
 * Vertical list that shows link entries, one inflated row per entry, each with an icon, a title,
 * an optional media badge and a click callback. setLinks rebuilds every row from scratch through
 * createLinkView. The fromTransit flag and the click listener are plain fields that the rows read:
 * the flag when a row is built, and the listener when a row is tapped.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.base.R;
import com.nordenex.hepaiandroid.common.view.RoundImageViewByXfermode;
import com.nordenex.hepaiandroidnew.entity.json.resp.LinkInfoRespEntity;

import java.util.List;

import unnamed.ImageLoader2;

public class DynamicListMultiLinkLayout extends LinearLayout {

    private OnLinkClickListener linkClickListener;
    private boolean fromTransit;

    public interface OnLinkClickListener{
        void onLinkClick(LinkInfoRespEntity link);
    }

    public DynamicListMultiLinkLayout(Context context) {
        this(context,null);
    }

    public DynamicListMultiLinkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setLinks(List<LinkInfoRespEntity> links){
        // Old rows are dropped first on every call, so a null or empty list leaves the layout
        // empty.
        removeAllViews();
        if(links!=null && !links.isEmpty()){

            for (int i = 0; i< links.size(); i++){
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

                // Every row except the last gets a bottom margin of bdp_10, so with three links
                // only the first two are spaced.
                if(i < links.size()-1){
                    params.bottomMargin = getContext().getResources().getDimensionPixelSize(R.dimen.bdp_10);
                }

                addView(createLinkView(links.get(i)),params);
            }
        }
    }

    private View createLinkView(LinkInfoRespEntity link){

        View linkView = View.inflate(getContext(), com.nordenex.hepaiandroid.R.layout.item_dynamic_list_link,null);

        RoundImageViewByXfermode iconImv = (RoundImageViewByXfermode) linkView.findViewById(com.nordenex.hepaiandroid.R.id.imv_dynamic_list_link_icon);
        TextView titleTxv = (TextView) linkView.findViewById(com.nordenex.hepaiandroid.R.id.txv_dynamic_list_link_title);
        ImageView mediaTypeImv = (ImageView) linkView.findViewById(com.nordenex.hepaiandroid.R.id.imv_media_type_cov);

        // The icon is shown in both branches: the pic_link2 image when the link has no icon URL,
        // otherwise the URL loaded through ImageLoader2.
        if(TextUtils.isEmpty(link.getLinkIcon())){
            iconImv.setVisibility(VISIBLE);
            iconImv.setImageResource(com.nordenex.hepaiandroid.R.mipmap.pic_link2);
        } else {
            iconImv.setVisibility(VISIBLE);
            ImageLoader2.loadImage(getContext(),link.getLinkIcon(),iconImv);
        }

        // fromTransit is read when the row is built, so setFromTransit must be called before
        // setLinks for the white background to reach the rows.
        if (fromTransit){
            linkView.setBackgroundColor(getResources().getColor(com.nordenex.hepaiandroid.R.color.white));
        } else{
            linkView.setBackgroundColor(getResources().getColor(com.obrania.R.color.color_f7f7f7));
        }
        titleTxv.setText(link.getLinkTitle());
        // The link is taken from the row's tag, and the listener is looked up on each tap. A
        // listener set after setLinks therefore still receives clicks.
        linkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(linkClickListener!=null){
                    linkClickListener.onLinkClick((LinkInfoRespEntity) v.getTag());
                }
            }
        });
        linkView.setTag(link);
        // Flag 3 shows the pic_play_white_s badge and flag 4 the pic_music_white_s badge; any
        // other value hides the badge.
        if (link.getFlag()==3){
            mediaTypeImv.setVisibility(VISIBLE);
            mediaTypeImv.setBackgroundResource(com.nordenex.hepaiandroid.R.mipmap.pic_play_white_s);
        } else if (link.getFlag()==4){
            mediaTypeImv.setVisibility(VISIBLE);
            mediaTypeImv.setBackgroundResource(com.nordenex.hepaiandroid.R.mipmap.pic_music_white_s);
        } else {
            mediaTypeImv.setVisibility(GONE);
        }

        return linkView;
    }

    public void setLinkClickListener(OnLinkClickListener listener){
        this.linkClickListener = listener;
    }

    public void setFromTransit (boolean flag){
        this.fromTransit = flag;
    }
}
