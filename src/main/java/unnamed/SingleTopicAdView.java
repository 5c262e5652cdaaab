/*
 * Shows an ad card with an icon, a title and text, bound from one ad entity. bindAdItem sets the
 * texts, replaces the root click listener and loads a thumbnail from the first media item. A click
 * reports a banner event and then opens the URL: web URLs go to the in-app web page, other URLs go
 * through ACTION_VIEW, and any exception is logged.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicAdItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.DetailActivity;

public class SingleTopicAdView implements DynamicAdView {
    private Context context;
    private View rootView;
    private ImageView iconView;
    private TextView nameView;
    private TextView contentView;

    public SingleTopicAdView(Context context) {
        this.context = context;
        this.rootView = View.inflate(this.context, R.layout.item_dynamic_single_topic, null);
        initViews();
    }

    @Override
    public View getAdView() {
        return rootView;
    }

    @Override
    public void bindAdItem(int index, final DynamicAdItemRespEntity entity) {
        if (ObjectUtils.isEmpty(entity)) return;
        // Without a context nothing is bound, so the texts and listener from an earlier bind stay
        // in place.
        if (ObjectUtils.isEmpty(context)) return;

        nameView.setText(entity.getTitle());
        contentView.setText(entity.getContent());

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As on the multi-topic card, an empty or null URL ends the click before the
                // event is reported.
                if (ObjectUtils.isEmpty(context)) return;
                if (TextUtils.isEmpty(entity.getUrl())) return;
                // Reporting runs outside the try, so only failures while opening the URL are
                // caught and logged.
                EventReporter.reportBannerEvent("1302", entity.getBannerId());
                try {
                    if (ObjectUtils.isWebUrl(entity.getUrl())) {
                        // The fragment class name and a bundle carrying the URL under WEB_PAGE_URL
                        // travel as extras of the DetailActivity intent.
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
                    Log.w("SingleTopicAdView", "Unable to open card url: " + entity.getUrl(), e);
                }

            }
        });

        if (ObjectUtils.isNotEmpty(entity.getMediaSerial())
                && entity.getMediaSerial().size() > 0) {
            // The suffix is appended to the first media URL as it stands, so "a.jpg" is requested
            // as "a.jpg!s1". With no media the icon keeps its previous image.
            ImageLoader2.loadThumbnail(context, entity.getMediaSerial().get(0).getUrl() + "!s" + "1", iconView);
        }

    }

    private void initViews() {
        iconView = (ImageView) rootView.findViewById(R.id.imv_topic_icon);
        nameView = (TextView) rootView.findViewById(R.id.txv_topic_name);
        contentView = (TextView) rootView.findViewById(R.id.txv_topic_content);
    }
}
