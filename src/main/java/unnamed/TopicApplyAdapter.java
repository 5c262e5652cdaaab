/*
 * Lists pending requests to join a topic, each showing the applicant's avatar, nickname and reason
 * with reject and agree buttons; tapping the row opens a chat with the applicant. A button posts
 * the request id and a status, 0 from reject and 1 from agree, as JSON to the review endpoint.
 * Only on a successful reply does the adapter show the server's message, drop the entry from its
 * data list, animate the row away and call ApplyListener.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicMemberRespEntity;

public class TopicApplyAdapter extends HeaderFooterAdapter2<TopicMemberRespEntity> {

    private ApplyListener listener;

    public TopicApplyAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View root = View.inflate(getContext(), R.layout.item_topic_appley_manager, null);
        return new ApplyViewHolder(root);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ApplyViewHolder holder = (ApplyViewHolder) viewHolder;

        // position here is an index into the data list, not the adapter position that counts a
        // header.
        final TopicMemberRespEntity entity = getDataList().get(position);

        ImageUrlLoader.load(holder.portrait, entity.getPath());
        holder.nameText.setText(entity.getUserNickname());
        holder.reasonText.setText(entity.getContent());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatNavigator.openUserChat(getContext(), entity.getUserId());
            }
        });

        holder.rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is passed along so handleReview can find it by object when the reply
                // arrives.
                handleReview(position, entity, 0);
            }
        });

        holder.agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleReview(position, entity, 1);
            }
        });
    }

    private void handleReview(final int position, final TopicMemberRespEntity entity, final int status) {
        // The server needs only the request's id and the chosen status.
        final OperateRequest request = new OperateRequest(entity.getId(), status);
        String json = GsonUtils.toJson(request, OperateRequest.class);
        // The request is asynchronous; the list is untouched until onSuccess runs.
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.REVIEW_TOPIC_APPLY, json, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 response) {
                // The server's message is shown only when the response exists and its msg is not
                // blank.
                if (ObjectUtils.isNotNull(response)) {
                    if (!SpanUtils.isBlank(response.getMsg())) {
                        ToastUtils2.showMessage(response.getMsg());
                    }
                }

                // Removes by object rather than index, so the right entry goes even if earlier
                // rows were removed since binding; the row's current position is notified (shifted
                // by one when a header is shown), not the bound one, which an earlier removal
                // leaves one row too far (on the footer, whose view the list then takes twice).
                int index = getDataList().indexOf(entity);
                getDataList().remove(entity);
                notifyItemRemoved(toAdapterPosition(index));

                // onAgreed fires only for status 1 and always before onProcessed, which fires for
                // both reject and agree.
                if (ObjectUtils.isNotNull(listener) && status == 1) {
                    listener.onAgreed();
                }

                if (ObjectUtils.isNotNull(listener)) {
                    listener.onProcessed();
                }

                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                // On an error code the entry stays in the list, so its buttons can be pressed
                // again.
                return false;
            }
        });
    }

    public void setListener(ApplyListener l) {
        this.listener = l;
    }

    public static class ApplyViewHolder extends RecyclerView.ViewHolder {
        private ImageView portrait;
        private TextView nameText;
        private TextView reasonText;
        private Button rejectButton;
        private Button agreeButton;

        public ApplyViewHolder(View root) {
            super(root);
            bindViews(root);
        }

        private void bindViews(View root) {
            portrait = (ImageView) root.findViewById(R.id.portrait);
            nameText = (TextView) root.findViewById(R.id.name);
            reasonText = (TextView) root.findViewById(R.id.reason);
            rejectButton = (Button) root.findViewById(R.id.reject);
            agreeButton = (Button) root.findViewById(R.id.agree);
        }
    }

    public interface ApplyListener{
        void onAgreed();

        void onProcessed();//处理消息的回调接口
    }
}
