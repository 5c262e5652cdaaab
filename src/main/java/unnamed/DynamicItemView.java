package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteListView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteView;

/**
 * Content part of a dynamic's row (vote, gif, hot topic styles): its view, bound to one dynamic,
 * with the listeners its row hands on.
 */
public interface DynamicItemView {

    View getView();

    void bindItem(int position, DynamicListItemRespEntity entity);

    void bindInfo(int dynamicType, String statSource, String statPage, String statModule);

    void bindImages(FrameLayout layout, DynamicListItemRespEntity entity, int position);

    void setClickListener(View.OnClickListener listener);

    void setItemHolder(DynamicItem itemHolder);

    void setOperator(IDynamicOperate operator);

    void setVoteListListener(VoteListView.VoteListCallback callback);

    void setVoteResultCallback(VoteView.VoteCallback callback);

    int getItemType();
}
