/*
 * Binds topic entries into rows of a header/footer RecyclerView list, each with an icon, title,
 * content, subscriber and topic counts, a horizontal strip of subscribed users and a subscribe
 * toggle. Row taps and toggle taps are not acted on here. They are forwarded to the ISquareOperate
 * listener given at construction, along with the operation, the topic and its bound position.
 * Every bind recomputes the toggle's label, colour and visibility from the topic's getIsSub and
 * isHide values.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.ISquareOperate;

public class InterestSquareAdapter extends HeaderFooterAdapter2<SquareTopicRespEntity>{

    private ISquareOperate operateListener;

    public InterestSquareAdapter(Context context,ISquareOperate listener){
        super(context);
        operateListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int type) {
        // Inflating with a null parent leaves the row without layout params, so they are set here
        // to fill the list's width and wrap the content's height.
        View view = View.inflate(getContext(), R.layout.item_interest_square,null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
        return new InterestSquareViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        InterestSquareViewHolder viewHolder = (InterestSquareViewHolder)holder;
        final SquareTopicRespEntity topic = getDataList().get(position);
        // A null entry ends binding early, and the recycled holder keeps whatever it last
        // displayed.
        if (ObjectUtils.isNull(topic)) {
            return;
        }
        ImageLoader2.loadIcon(getContext(),topic.getTopicMedia()+"!s2",viewHolder.icon);
        viewHolder.title.setText(topic.getTopicTitle());
        viewHolder.content.setText(topic.getTopicContent());
        viewHolder.amount.setText(""+topic.getSubCount());
        viewHolder.topicCount.setText(""+topic.getTopicCount());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed on is the one captured when this row was bound.
                if (ObjectUtils.isNotNull(operateListener)) {
                    operateListener.operate(ISquareOperate.Operate.topic_detail,topic,position);
                }
            }
        });
        // Each bind builds a new SubUserAdapter and LinearLayoutManager for the nested list. The
        // list is filled from the topic's subscribed users and laid out horizontally.
        SubUserAdapter subAdapter = new SubUserAdapter(getContext());
        subAdapter.getDataList().addAll(topic.getSubUsers());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.subUsers.setLayoutManager(layoutManager);
        viewHolder.subUsers.setAdapter(subAdapter);
        viewHolder.subButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subscription flag is read at click time, not at bind time: 0 sends
                // topic_sub, and any other value sends topic_unsub.
                if (topic.getIsSub() == 0) {
                    operateListener.operate(ISquareOperate.Operate.topic_sub,topic,position);
                } else {
                    operateListener.operate(ISquareOperate.Operate.topic_unsub,topic,position);
                }
            }
        });
        // The label follows the same rule as the click. A flag of 0 shows the subscribe text in
        // #858585, and anything else shows the unsubscribe text in #c8c8c8.
        if (topic.getIsSub() == 0) {
            viewHolder.subButton.setText("订阅");
            viewHolder.subButton.setTextColor(Color.parseColor("#858585"));
        } else {
            viewHolder.subButton.setText("退订");
            viewHolder.subButton.setTextColor(Color.parseColor("#c8c8c8"));
        }
        // Both branches set visibility because holders are recycled; otherwise a button hidden for
        // an earlier topic would stay hidden.
        if (topic.isHide()) {
            viewHolder.subButton.setVisibility(View.GONE);
        } else {
            viewHolder.subButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the row's views, looked up once per holder so that binding does not repeat the
     * lookups.
     */
    class InterestSquareViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView content;
        private TextView amount;
        private RecyclerView subUsers;
        private TextView subButton;
        private TextView topicCount;

        public InterestSquareViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
            icon = (ImageView)findView(view,R.id.imv_interest_square_icon);
            title = (TextView)findView(view,R.id.txv_interest_square_title);
            content = (TextView)findView(view,R.id.txv_interest_square_content);
            amount = (TextView)findView(view,R.id.txv_interest_square_amount);
            topicCount = (TextView)findView(view,R.id.txv_interest_square_topic_count);
            subUsers = (RecyclerView)findView(view,R.id.rcl_interest_square_sub_user);
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            subButton = (TextView) findView(view,R.id.btn_interest_square_sub);
        }
    }
}
