/*
 * Binds topic entries into list rows that behave in one of two modes, chosen by manageMode. In
 * normal mode a row shows a subscribe toggle; in manage mode it hides the toggle and shows a
 * show/hide checkbox with its label. Row and toggle taps go to the ISquareOperate listener.
 * Checkbox taps update the topic's show_detail and post the new value through saveShowDetail.
 * Topics of type 1 get a coloured suffix on their title and are kept in the hidden state: checking
 * their box is undone and a prompt dialog appears instead.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.ISquareOperate;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicRelatedAdapter extends HeaderFooterAdapter2<SquareTopicRespEntity>{

    private ISquareOperate operateListener;

    /**
     * This flag is read only during binding. setManageMode does not refresh the list, so a change
     * appears only once rows are bound again, for example after notifyDataSetChanged.
     */
    private boolean manageMode;

    public TopicRelatedAdapter(Context context,ISquareOperate listener){
        super(context);
        operateListener = listener;
    }

    public void setManageMode(boolean manageMode) {
        this.manageMode = manageMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int type) {
        // The row is inflated without a parent, so its width-filling, height-wrapping layout
        // params are set explicitly.
        View view = View.inflate(getContext(), R.layout.item_topic_related_create,null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
        return new RelatedViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final RelatedViewHolder viewHolder = (RelatedViewHolder)holder;
        final SquareTopicRespEntity topic = getDataList().get(position);
        // A null entry stops binding and leaves the recycled holder's earlier contents in place.
        if (ObjectUtils.isNull(topic)) {
            return;
        }
        ImageLoader2.loadImage(getContext(),topic.getTopicMedia()+"!s2",viewHolder.icon);
        viewHolder.commenceCount.setText(""+topic.getTopicCount());
        viewHolder.subCount.setText(""+topic.getSubCount());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ObjectUtils.isNotNull(operateListener)) {
                    operateListener.operate(ISquareOperate.Operate.topic_detail,topic,position);
                }
            }
        });
        // For type 1 the title becomes the topic title followed by the five-character "(未公开)",
        // coloured over its whole span, 0 to 5. The show state is forced to 0 whatever show_detail
        // holds; other types take it from show_detail.
        if (topic.getTopicType() == 1) {
            SpannableStringBuilder title = new SpannableStringBuilder(topic.getTopicTitle());
            SpannableString unOpened = new SpannableString("(未公开)");
            ForegroundColorSpan span = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_ffF6060F));
            unOpened.setSpan(span,0,unOpened.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            title.append(unOpened);
            viewHolder.title.setText(title);
            applyShowState(viewHolder.hintCheckBox, viewHolder.hint, 0);
        } else {
            viewHolder.title.setText(topic.getTopicTitle());
            applyShowState(viewHolder.hintCheckBox, viewHolder.hint,topic.getShow_detail());
        }
        // Each view touched in one branch is also set in the other, because holders are recycled
        // across modes. In manage mode the hidden button's listener is cleared as well.
        if (manageMode) {
            viewHolder.hintCheckBox.setVisibility(View.VISIBLE);
            viewHolder.hint.setVisibility(View.VISIBLE);
            viewHolder.subButton.setVisibility(View.GONE);
            viewHolder.subButton.setOnClickListener(null);
        } else {
            viewHolder.hintCheckBox.setVisibility(View.GONE);
            viewHolder.hint.setVisibility(View.GONE);
            viewHolder.subButton.setVisibility(View.VISIBLE);
            viewHolder.subButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (topic.getIsSub() == 0) {
                        operateListener.operate(ISquareOperate.Operate.topic_sub,topic,position);
                    } else {
                        operateListener.operate(ISquareOperate.Operate.topic_unsub,topic,position);
                    }
                }
            });
            if (topic.getIsSub() == 0) {
                viewHolder.subButton.setText("订阅");
                viewHolder.subButton.setTextColor(Color.parseColor("#858585"));
            } else {
                viewHolder.subButton.setText("退订");
                viewHolder.subButton.setTextColor(Color.parseColor("#c8c8c8"));
            }
        }
        // This listener is attached in both modes, although the box is visible only in manage
        // mode. When onClick runs, the CheckBox has already toggled, so isChecked holds the state
        // the user just chose.
        viewHolder.hintCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For type 1, a check is reverted to unchecked and the prompt is shown. An uncheck
                // needs no action, because the box is already in the hidden state.
                if (topic.getTopicType() == 1) {
                    if (viewHolder.hintCheckBox.isChecked()) {
                        applyShowState(viewHolder.hintCheckBox, viewHolder.hint, 0);
                        String content = "话题只有升级为公开，才可选择对其他用户可见";
                        PromptDialog dialog = new PromptDialog(content);
                        // The dialog needs a FragmentManager, which is reachable only when the
                        // listener is a support Fragment. Otherwise the box is reset without any
                        // prompt.
                        if (operateListener instanceof Fragment) {
                            android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment)operateListener;
                            if (!fragment.getChildFragmentManager().isDestroyed()) {
                                dialog.show(fragment.getFragmentManager());
                            }
                        }
                    }
                } else {
                    // The topic and label are updated first so the row reflects the change at
                    // once, and then the same value is sent to the server.
                    topic.setShow_detail(viewHolder.hintCheckBox.isChecked()? 1 : 0);
                    applyShowState(viewHolder.hintCheckBox, viewHolder.hint,topic.getShow_detail());
                    saveShowDetail(topic.getId(), viewHolder.hintCheckBox);
                }
            }
        });
    }

    /**
     * Posts topic_id and show_detail (1 when the box is checked, else 0) as a JSON string to
     * topicShowDetail. Neither callback touches the checkbox or the topic, so a failed request
     * leaves the local state as the user set it.
     */
    private void saveShowDetail(int topic_id, CheckBox checkBox) {
        JSONObject params = new JSONObject();
        try {
            params.put("topic_id",topic_id);
            params.put("show_detail",checkBox.isChecked()?1:0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.topicShowDetail, params.toString(),
            new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                @Override
                public boolean onSuccess(BaseResponse2 resp) {
                    return false;
                }

                @Override
                public boolean onErrorCode(int errCode) {
                    return false;
                }
            }
        );
    }

    /**
     * Maps 1 to a checked box labelled "展示", and any other value, including 0, to an unchecked box
     * labelled "隐藏".
     */
    private void applyShowState(CheckBox box, TextView textView, int state) {
        if (state == 1) {
            box.setChecked(true);
            textView.setText("展示");
        } else {
            box.setChecked(false);
            textView.setText("隐藏");
        }
    }

    class RelatedViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private CheckBox hintCheckBox;
        private TextView hint;
        private TextView subButton;
        private TextView commenceCount;
        private TextView subCount;

        public RelatedViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
            icon = (ImageView)findView(view,R.id.imv_interest_square_icon);
            title = (TextView)findView(view,R.id.txv_interest_square_title);
            hintCheckBox = (CheckBox)findView(view,R.id.chb_interest_square_hint);
            hint = (TextView)findView(view,R.id.txv_interest_square_hint);
            // itemView is already set by the superclass constructor before bindViews runs, so it
            // is the same view as the parameter.
            commenceCount = (TextView)findView(itemView,R.id.txv_topic_my_commence_count);
            subCount = (TextView)findView(itemView,R.id.txv_topic_my_sub_count);
            subButton = (TextView)findView(view,R.id.btn_interest_square_sub);
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }
}
