/*
 * Collects a text answer for each join question of an interest club and sends them in one request.
 * initView reads the arguments, turns the right toolbar text into a send button, and adds one row
 * per question, tagged with its question id. Sending finds each row again by that tag and stops at
 * the first blank answer. A success either notifies listeners or opens the result screen. A
 * refusal flags the rows whose ids the server returns.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.InterestClubJoinRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.nordenex.hepaiandroidnew.ui.frg.discovery.club.InterestClubMainChildFragment;
import com.nordenex.hepaiandroidnew.ui.widgets.DividerLinearLayout;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入兴趣社团时，回答问题
 */
public class ClubApplyFragment extends BaseFragment2 implements FooterController {

    /**
     * When true, a successful send ends with a toast and two EventBus2 events. When false, it
     * opens ClubApplyResultFragment with the club id.
     */
    private boolean needCorrect;
    private String clubId;
    /**
     * Read from the CLUB_QUESTIONS argument; attachView, submitAnswers and markIncorrectAnswers
     * each iterate it, so it must be non-null once the view is built.
     */
    private List<InterestClubJoinRespEntity.ClubJoinQuestionEntity> questions;
    private DividerLinearLayout questionContainer;

    /**
     * Stores the id and flag under the CLUB_ID and CLUB_NEED_CORRECT keys that readArguments reads
     * back.
     */
    public static ClubApplyFragment newInstance(String id, boolean needCorrect) {
        Bundle data = new Bundle();
        data.putString("CLUB_ID", id);
        data.putBoolean("CLUB_NEED_CORRECT", needCorrect);
        ClubApplyFragment fragment = new ClubApplyFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext())
                .inflate(R.layout.fragment_interest_club_apply_answer, container, false);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        // Arguments are read first because attachView loops over questions.
        readArguments();
        onShow();
        attachView(view);
    }

    public void readArguments() {
        Bundle data = getArguments();
        clubId = data.getString("CLUB_ID");
        needCorrect = data.getBoolean("CLUB_NEED_CORRECT");
        questions = data.getParcelableArrayList("CLUB_QUESTIONS");
    }

    @Override
    public void onShow() {
        // Each call to onShow registers a new click handler, so the send button always calls this
        // instance's submitAnswers.
        getToolbarListener().setTitleText("申请加入");
        getToolbarListener().setRightText("发送");
        getToolbarListener().setRightTextVisibility(View.VISIBLE);
        getToolbarListener().setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswers();
            }
        });
    }

    @Override
    public void attachView(View view) {
        questionContainer = (DividerLinearLayout) view.findViewById(R.id.dll_club_apply_questions);
        // The loop index only numbers the label. The question id set as the row tag is what later
        // lookups use.
        for (int i = 0; i < questions.size(); i++) {
            questionContainer.addView(createQuestionView(questions.get(i), i));
        }
    }

    @Override
    public void onHide() {

    }

    /**
     * Answers are built in question order. A missing row or blank answer returns before any
     * request is made, so a partial answer set is never posted.
     */
    private void submitAnswers() {
        JSONArray array = new JSONArray();
        for (InterestClubJoinRespEntity.ClubJoinQuestionEntity question : questions) {
            JSONObject answer = buildAnswerJson(question);
            if (answer == null) {
                return;
            } else {
                array.put(answer);
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("club_id", clubId);
            // The array is put as a string, so the body looks like
            // {"club_id":"7","answer":"[{\"question\":...}]"}, with the answers as text rather
            // than a nested array.
            json.put("answer", array.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The status switches to 10001 while the request runs; the refusal and error paths switch
        // it to 10006.
        switchStatus(10001);
        ApiRequest.postJson(ApiConfig2.ApiUrls.CLUB_JOIN_ANSWER, json.toString(),
                new ApiCallback<BatchResult>(BatchResult.class) {
                    @Override
                    public boolean onSuccess(BatchResult entity) {
                        // A detached fragment has no activity to finish or context to start from,
                        // so the callback stops here.
                        if (null == entity || getActivity() == null) {
                            return false;
                        }
                        // Any getSuccess() other than 1 is handled as wrong answers, listed
                        // through getErrorId().
                        if (entity.getSuccess() == 1) {
                            if (needCorrect) {
                                ToastUtils3.show("申请成功");
                                EventBus2.getInstance().post(new InterestClubMainChildFragment.ClubInfoChangedEvent(true));
                                EventBus2.getInstance().post(new ClubEvents.ClubCountEvent(2));
                            } else {
                                Bundle data = new Bundle();
                                data.putString("CLUB_ID", clubId);
                                ContainerActivity.start(getContext(), ClubApplyResultFragment.class, data);
                            }
                            // Both success branches close the hosting activity afterwards.
                            getActivity().finish();
                        } else {
                            switchStatus(10006);
                            markIncorrectAnswers(entity.getErrorId());
                        }
                        return true;
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        if (getActivity() == null) {
                            return false;
                        }
                        switchStatus(10006);
                        return false;
                    }
                });

    }


    /**
     * A null list leaves every flag as it was. Otherwise each rendered row is re-evaluated, so a
     * row answered correctly this time has its marker hidden again.
     */
    private void markIncorrectAnswers(List<BatchResult.ErrorItem> errorIds) {
        if (errorIds != null) {
            for (InterestClubJoinRespEntity.ClubJoinQuestionEntity question : questions) {
                View view = questionContainer.findViewWithTag(question.getQuestionId());
                if (view != null) {
                    updateIncorrectFlag(view, errorIds);
                }
            }
        }
    }

    private void updateIncorrectFlag(View view, List<BatchResult.ErrorItem> errorItems) {
        View incorrect = view.findViewById(R.id.ll_club_apply_incorrect);
        String id = (String) view.getTag();
        boolean hasError = false;
        for (BatchResult.ErrorItem error : errorItems) {
            // Stops at the first error whose text equals this row's question id. For example, tag
            // "q3" with errors "q1","q3" shows the marker, and an empty list hides it.
            hasError = TextUtils.equals(id, error.getError());
            if (hasError) {
                break;
            }
        }
        incorrect.setVisibility(hasError ? View.VISIBLE : View.GONE);
    }

    /**
     * 创建应答接口需要的答案对象
     */
    private JSONObject buildAnswerJson(InterestClubJoinRespEntity.ClubJoinQuestionEntity question) {
        // Returns null for a row that cannot be found or a blank answer. In the blank case,
        // getAnswerText has already shown a toast and focused the field.
        View view = questionContainer.findViewWithTag(question.getQuestionId());
        if (view == null) {
            return null;
        }
        String answerText = getAnswerText(view);
        if (!TextUtils.isEmpty(answerText)) {
            JSONObject json = new JSONObject();
            try {
                json.put("question", question.getQuestionText());
                json.put("id", question.getQuestionId());
                json.put("answer", answerText);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
        return null;
    }

    /**
     * The text is trimmed, so a whitespace-only answer counts as blank. The toast and focus
     * request are what point the user at the first unanswered question.
     */
    private String getAnswerText(View view) {
        EditText answer = (EditText) view.findViewById(R.id.et_club_apply_answer);
        String result = answer.getText().toString().trim();
        if (TextUtils.isEmpty(result)) {
            ToastUtils3.show("请填写答案");
            answer.requestFocus();
        }
        return result;
    }

    private View createQuestionView(InterestClubJoinRespEntity.ClubJoinQuestionEntity question, int index) {
        View item = LayoutInflater.from(getContext()).
                inflate(R.layout.item_interest_club_apply_question, null);
        item.setTag(question.getQuestionId());
        TextView text = (TextView) item.findViewById(R.id.txv_club_apply_question);
        // The label is 1-based: index 0 with text "Why?" gives "问题1：Why?".
        text.setText(String.format("问题%d：%s", index + 1, question.getQuestionText()));
        return item;
    }
}
