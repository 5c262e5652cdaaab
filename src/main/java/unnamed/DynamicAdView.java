/*
 * Ad item view that supplies its View and binds an ad entity at a list position.
 */
package unnamed;

import android.view.View;

import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicAdItemRespEntity;

public interface DynamicAdView {
    View getAdView();
    void bindAdItem(int position, DynamicAdItemRespEntity entity);
}
