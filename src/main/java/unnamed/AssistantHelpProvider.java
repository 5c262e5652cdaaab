/*
 * Shows an assistant help message as an HTML title above a list of question rows. updateContent
 * fills the title and, when the message carries questions, gives the RecyclerView a new
 * QuestionAdapter; otherwise it hides the list. Each row's click depends on the question's type:
 * type 1 stores the question id as the message adapter's position and asks AssistantHelpApi for
 * answers, passing the position stored before, while type 2 opens the question's schema through
 * SchemeRouter.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.im.message.AssistantHelpMessage;

import java.util.List;

@ProviderTag(messageContent = AssistantHelpMessage.class, showProgress = false, showReadState = false)
public class AssistantHelpProvider extends BaseMessageProvider {

    private TextView titleView;

    private RecyclerView questionView;

    public AssistantHelpProvider(MessageContext context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_assistant_help;
    }

    @Override
    protected void initContent(ViewGroup rootView) {
        titleView = (TextView) findView(rootView, android.R.id.text1);
        questionView = (RecyclerView) findView(rootView, R.id.question_recyclerview);
    }

    @Override
    protected void updateContent() {
        AssistantHelpMessage helpMessage = (AssistantHelpMessage) message.getContent();
        // An empty content clears the title instead of parsing an empty string as HTML.
        titleView.setText(TextUtils.isEmpty(helpMessage.getContent()) ? null : Html.fromHtml(helpMessage.getContent()));

        List<AssistantHelpMessage.Question> list = helpMessage.getQuestionList();
        // A new layout manager is set on every bind, replacing the one a reused view already had.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        questionView.setLayoutManager(layoutManager);

        // A null or empty list hides the RecyclerView; an adapter set by an earlier bind stays
        // attached but is not visible.
        if (list != null && !list.isEmpty()) {
            questionView.setVisibility(View.VISIBLE);
            QuestionAdapter adapter = new QuestionAdapter(context, helpMessage.getQuestionList());
            questionView.setAdapter(adapter);
        } else {
            questionView.setVisibility(View.GONE);
        }
    }

    class QuestionAdapter extends BaseRecyclerAdapter2<AssistantHelpMessage.Question, QuestionAdapter.QuestionViewHolder> {

        QuestionAdapter(Context context, List<AssistantHelpMessage.Question> list) {
            super(context, list);
        }

        @Override
        protected void convert(QuestionViewHolder holder, int position, final AssistantHelpMessage.Question question) {
            // The last row drops its divider and, unless it is also row 0, gets the bottom
            // background.
            boolean lastOne = position == getItemCount() - 1;
            holder.dividerView.setVisibility(lastOne ? View.GONE : View.VISIBLE);
            holder.descriptionView.setText(question.getDesc());

            // Row 0 is checked first, so a list with a single question uses the top background
            // even though that row is also the last one.
            if (position == 0) {
                holder.itemLayout.setBackgroundResource(R.drawable.assistant_help_top_selector);
            } else if (lastOne) {
                holder.itemLayout.setBackgroundResource(R.drawable.assistant_help_bottom_selector);
            } else {
                holder.itemLayout.setBackgroundResource(R.drawable.assistant_help_middle_selector);
            }

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (question.getType() == 1) {
                        MessageAdapter messageAdapter = AssistantHelpProvider.this.getAdapter();
                        // A stored position of 0 is treated as no earlier click and sent as null;
                        // any other stored value is sent as the last clicked question id.
                        Integer lastClickQuestionId = null;
                        if (messageAdapter != null) {
                            lastClickQuestionId = messageAdapter.getPosition() == 0 ?
                                    null : messageAdapter.getPosition();

                            // The clicked id is stored before the request, so the next click
                            // reports this question as the previous one.
                            messageAdapter.setPosition(question.getId());
                        }

                        // With no message adapter the previous id is null and nothing is stored,
                        // but the request is still made.
                        AssistantHelpApi.requestAnswers(null, question, question.getId(), lastClickQuestionId);

                    } else if (question.getType() == 2) {
                        // A type 2 question with an empty schema does nothing, and types other
                        // than 1 and 2 are ignored.
                        if (!TextUtils.isEmpty(question.getSchema())) {
                            SchemeRouter.open(v.getContext(), question.getSchema());
                        }
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            // Every row inflates the same item layout whatever the view type.
            return new QuestionViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.adapter_assistant_help_item, parent, false));
        }

        class QuestionViewHolder extends BaseViewHolder2 {

            private TextView descriptionView;

            private LinearLayout itemLayout;

            private View dividerView;

            QuestionViewHolder(View itemView) {
                super(itemView);

                descriptionView = (TextView) findView(android.R.id.text1);
                itemLayout = (LinearLayout) findView(R.id.assistant_help_layout);
                dividerView = findView(R.id.assistant_help_divider);
            }
        }
    }
}
