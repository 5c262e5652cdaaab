/*
 * Shows each TopicInfo as one image row in a RecyclerView list built on HeaderFooterAdapter2.
 * onBindItemViewHolder takes the topic at the given position, and the holder's bind loads its icon
 * and sets a tap that opens the topic's URL, either in an in-app web page hosted by DetailActivity
 * or through a system ACTION_VIEW intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.act.DetailActivity;

public class AdTopicAdapter extends HeaderFooterAdapter2 <TopicInfo> {

    public AdTopicAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(getContext(), R.layout.item_dynamic_ad_topic, null);
        return new AdTopicViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdTopicViewHolder viewHolder = (AdTopicViewHolder) holder;
        // The position is used directly as an index into getDataList.
        final TopicInfo topic = this.getDataList().get(position);
        viewHolder.bind(topic);
    }

    class AdTopicViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;

        public AdTopicViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View rootView) {
            iconView = (ImageView) rootView.findViewById(R.id.imv_topic_icon);
        }

        public void bind(final TopicInfo topic) {
            // Topics that EmptyUtil reports as empty get no click listener and no image load.
            if (!EmptyUtil.isEmpty(topic)) {
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null or empty URL makes the tap do nothing.
                        if (!TextUtils.isEmpty(topic.getTopicUrl())) {
                            // Any exception while building or starting the intent, for example
                            // when no activity handles the parsed Uri, is caught and dropped, so
                            // the tap simply has no effect.
                            try {
                                // web links open in the in-app page, other schemes go to the system
                                if (ObjectUtils.isWebUrl(topic.getTopicUrl())) {
                                    // DetailActivity gets the fragment class name under FRG_NAME
                                    // and a Bundle under FRG_BUNDLE that carries the address under
                                    // WEB_PAGE_URL. These key strings are what the receiving
                                    // screen has to read.
                                    Intent intent = new Intent(getContext(), DetailActivity.class);
                                    intent.putExtra("FRG_NAME", DynamicWebFragment.class.getName());
                                    Bundle args = new Bundle();
                                    args.putString("WEB_PAGE_URL", topic.getTopicUrl());
                                    intent.putExtra("FRG_BUNDLE", args);
                                    getContext().startActivity(intent);
                                } else {
                                    // A non-web address goes to whichever installed app handles
                                    // the parsed Uri.
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(topic.getTopicUrl()));
                                    getContext().startActivity(intent);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });
                // The fixed suffix "!s1" is appended to the media address before it is loaded into
                // the icon view.
                ImageUtil.loadImage(getContext(), topic.getTopicMedia() + "!s1", iconView);
            }
        }
    }
}
