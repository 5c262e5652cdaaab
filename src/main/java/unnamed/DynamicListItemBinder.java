/*
 * Binds a dynamic list response entity to the item at a given position.
 */
package unnamed;

import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;

public interface DynamicListItemBinder {
    void bindListItem(int position, DynamicListItemRespEntity entity);
}
