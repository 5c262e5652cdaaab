/*
 * View that renders one dynamic list entry. It exposes its root View and its item type. It binds
 * the entry entity, the entry's counters and its images into a given FrameLayout. It also accepts
 * the click listener, the operator, the item holder and the two vote callbacks that its owner
 * wires in.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteListView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteView;

public interface DynamicListItemView {

    View getView();

    void bindItem(int position, DynamicListItemRespEntity entity);

    void bindInfo(int position, String comment, String like, String window);

    void setClickListener(View.OnClickListener listener);

    void bindImages(FrameLayout mFrlRoot, DynamicListItemRespEntity entity, int type);

    void setItemHolder(DynamicItem dynamicItem);

    void setOperator(IDynamicOperate mOperator);

    void setVoteListListener(VoteListView.VoteListCallback listener);

    void setVoteListener(VoteView.VoteCallback defaultVoteCall);

    int getItemType();
}
