/*
 * Shows the poster's nickname followed by " : " and the content text, from
 * layout_dynamic_transit_vote. Tapping the nickname asks the operator held by dataSource to run
 * the userinfo operation with the bound entity and position. The class also implements
 * DynamicListItemView, whose setVoteListener forwards to setVoteResultCallback, which does nothing
 * here. setItemHolder must be called before the name is tapped.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteListView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteView;

public class TransitVoteHolder implements DynamicItemView, DynamicListItemView {
    private View rootView;
    private TextView userNameView, contentView;
    private int position;
    private DynamicItem dataSource;
    private Context context;

    public TransitVoteHolder(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_dynamic_transit_vote, null);
        userNameView = (TextView) rootView.findViewById(R.id.txv_dynamic_transit_vote_user_name);
        contentView = (TextView) rootView.findViewById(R.id.txv_dynamic_transit_vote_content);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void bindItem(final int position, final DynamicListItemRespEntity entity) {
        // A null or empty entity returns before the position is stored, so getItemType and both
        // texts keep the previous bind's values.
        if (ObjectUtils.isEmpty(entity)) {
            return;
        }
        this.position = position;
        userNameView.setText(entity.getUserNickname() + " : ");
        contentView.setText(entity.getContent());
        // The listener is replaced on each bind and captures this bind's entity and position.
        userNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The operator is fetched from dataSource when the tap happens, not at bind time;
                // a null operator makes the tap do nothing.
                if (dataSource.getOperator() != null) {
                    dataSource.getOperator().operate(IDynamicOperate.Operate.userinfo, entity, position);
                }
            }
        });
    }

    @Override
    public void bindImages(FrameLayout layout, DynamicListItemRespEntity entity, int position) {

    }

    /**
     * Returns the position from the last bind with a non-empty entity.
     */
    @Override
    public int getItemType() {
        return position;
    }

    @Override
    public void setItemHolder(DynamicItem dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {

    }

    @Override
    public void setVoteResultCallback(VoteView.VoteCallback mVoteResultCallback) {

    }

    /**
     * Delegates to setVoteResultCallback, whose empty body drops the callback.
     */
    @Override
    public void setVoteListener(VoteView.VoteCallback voteCallback) {
        setVoteResultCallback(voteCallback);
    }

    @Override
    public void setVoteListListener(VoteListView.VoteListCallback mVoteListResultCallback) {

    }

    @Override
    public void bindInfo(int dynamicType, String statSource, String statPage, String statModule) {

    }

    /**
     * Left empty: taps use the operator from dataSource instead.
     */
    @Override
    public void setOperator(IDynamicOperate operator) {

    }

}
