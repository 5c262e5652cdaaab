/*
 * Shows a tappable image ad card: the constructor inflates the layout and finds its image view,
 * and bindAdItem attaches a click handler and loads the first media image. A click reports a
 * banner event and then opens the entity's URL. Web URLs open in an in-app web page hosted by
 * DetailActivity, and any other URL goes through a system ACTION_VIEW intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicAdItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.DetailActivity;

public class AdvertView implements DynamicAdView {
    private Context context;
    private View rootView;
    private ImageView advertImage;

    public AdvertView(Context context) {
        this.context = context;
        this.rootView = View.inflate(this.context, R.layout.item_dynamic_advert, null);
        initViews();
    }

    @Override
    public View getAdView() {
        return rootView;
    }

    @Override
    public void bindAdItem(int index, final DynamicAdItemRespEntity entity) {
        // A null or empty entity leaves the view and any earlier click listener untouched.
        if (ObjectUtils.isEmpty(entity)) return;

        // The listener is replaced on every bind, so a recycled view always opens the URL of the
        // entity bound last.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reporting sits inside the try, so an exception while reporting also skips
                // navigation; the exception is logged.
                try {
                    EventReporter.reportBannerEvent("1302", entity.getBannerId());
                    if (ObjectUtils.isWebUrl(entity.getUrl())) {
                        // The fragment class name and an argument bundle travel as extras of the
                        // DetailActivity intent, and the bundle carries the page URL under
                        // WEB_PAGE_URL.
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
                    Log.e("AdvertView", "Ad click failed", e);
                }

            }
        });

        // Only the first media item is shown; with no media the image view keeps whatever it
        // showed before.
        if (ObjectUtils.isNotEmpty(entity.getMediaSerial()) && entity.getMediaSerial().size() > 0) {
            ImageLoader2.loadImage(this.context, entity.getMediaSerial().get(0).getUrl(), advertImage);
        }


    }

    /**
     * Matches the url's own scheme, in any case; a null url throws, and that is caught by the
     * click handler's catch.
     */
    private void initViews() {
        advertImage = (ImageView) rootView.findViewById(R.id.imv_advert);
    }
}
