/*
 * Shows an ad card with a title, text and a horizontal list of topics, and opens the card's URL on
 * click. bindAdItem fills in the texts, builds a new AdTopicAdapter for the entity's topics and
 * replaces the root click listener. A click reports a banner event and then sends web URLs to an
 * in-app web page in DetailActivity and other URLs to ACTION_VIEW.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicAdItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.DetailActivity;

public class MultiTopicAdView implements DynamicAdView {
    private Context context;
    private View rootView;
    private TextView nameView;
    private TextView contentView;
    private RecyclerView topicList;

    public MultiTopicAdView(Context context) {
        this.context = context;
        this.rootView = View.inflate(this.context, R.layout.item_dynamic_multi_topic, null);
        initViews();
    }

    @Override
    public View getAdView() {
        return rootView;
    }

    @Override
    public void bindAdItem(int index, DynamicAdItemRespEntity entity) {
        if (ObjectUtils.isEmpty(entity)) return;
        // Without a context nothing is bound, so the views keep their previous content and click
        // listener.
        if (ObjectUtils.isEmpty(context)) return;

        nameView.setText(entity.getTitle());
        contentView.setText(entity.getContent());

        // With no topics the list's adapter is cleared, so a reused view shows no earlier card's
        // topics.
        if (ObjectUtils.isNotEmpty(entity.getTopicList())) {
            // A new adapter and layout manager are created on every bind instead of updating the
            // previous adapter's data.
            AdTopicAdapter adapter = new AdTopicAdapter(context);
            adapter.getDataList().addAll(entity.getTopicList());
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            topicList.setLayoutManager(manager);
            topicList.setAdapter(adapter);
        } else {
            topicList.setAdapter(null);
        }

        // The anonymous listener captures the entity parameter, so that parameter must stay
        // effectively final.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or null URL stops the click before anything is reported.
                if (TextUtils.isEmpty(entity.getUrl())) return;
                // Reporting runs outside the try, so an exception thrown while reporting leaves
                // onClick instead of being logged.
                EventReporter.reportBannerEvent("1302", entity.getBannerId());
                try {
                    // Web URLs open in the in-app web fragment via DetailActivity; anything else
                    // goes to ACTION_VIEW, where a scheme no app handles throws and is logged
                    // below.
                    if (ObjectUtils.isWebUrl(entity.getUrl())) {
                        Intent intent = new Intent(context, DetailActivity.class);
                        intent.putExtra("FRG_NAME", DynamicWebFragment.class.getName());
                        Bundle bundle = new Bundle();
                        bundle.putString("WEB_PAGE_URL", entity.getUrl());
                        intent.putExtra("FRG_BUNDLE", bundle);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(entity.getUrl()));
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    Log.w("MultiTopicAdView", "Unable to open card url: " + entity.getUrl(), e);
                }

            }
        });
    }

    private void initViews() {
        // The three child views are looked up once here, and bindAdItem relies on all of them
        // being present in the inflated layout.
        nameView = (TextView) rootView.findViewById(R.id.txv_topic_name);
        contentView = (TextView) rootView.findViewById(R.id.txv_topic_content);
        topicList = (RecyclerView) rootView.findViewById(R.id.rcv_topic_list);
    }
}
