/*
 * Shows six single-choice rows for how users may join a club, restores the current choice from the
 * fragment arguments, checks the extra input the chosen way needs, and posts it to the server. The
 * rows are children of joinWayContainer, and a row's child position doubles as its way index
 * through ClubUtils, so restoreSelectedWay, the confirm button and onWayChecked all depend on that
 * order. Checking a row opens its lazily built input panel and unchecks the other rows through
 * onWayChecked. On a successful save the activity finishes with RESULT_OK, carrying the chosen
 * index and a ClubJoinWayList rebuilt from what was sent.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.module.club.ClubJoinQuestion;
import com.nordenex.hepaiandroidnew.module.club.ClubJoinQuestionLayout;
import com.nordenex.hepaiandroidnew.module.club.ClubJoinWay;
import com.nordenex.hepaiandroidnew.module.club.ClubJoinWayLayout;
import com.nordenex.hepaiandroidnew.module.club.ClubJoinWayList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户加入社群的方式。
 */

public class ClubJoinWayFragment extends BaseFragment2 implements ClubJoinWayLayout.OnWayCheckedChangedListener {
    public static final String KEY_JOIN_WAY_INDEX = "joinWayIndex";   // 社群加入方式位置
    /**
     * Used in two places: as the argument key for the current ClubJoinWayList, and as the result
     * extra for the list built in submitJoinWay.
     */
    public static final String KEY_JOIN_WAY_LIST = "joinWayList";

    private LinearLayout joinWayContainer;
    /**
     * Kept as fields because onWayChecked compares the changed row against them by identity to
     * choose which input panel to toggle.
     */
    private ClubJoinWayLayout payWay;
    private ClubJoinWayLayout answerQuestionWay;
    private ClubJoinWayLayout answerCheckWay;

    /**
     * Input panels stay null until their row is first checked; the show methods inflate and attach
     * them once, then only toggle visibility. The confirm button reads payEdit, so the pay panel
     * must have been shown before Pay is submitted.
     */
    private LinearLayout payEditLayout;
    private EditText payEdit;
    private LinearLayout questionCheckLayout;
    private EditText questionCheckEdit;

    /**
     * Allowed fee range in yuan, 0 to 20 by default; restoreSelectedWay replaces a bound only when
     * the passed list carries a nonzero value, so a zero from the list keeps the default.
     */
    private int minAmount = 0;
    private int maxAmount = 20;

    private ClubJoinQuestionLayout questionLayout;
    private ClubJoinWayList wayList;

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent drops the root's layout params from the XML.
        return inflater.inflate(R.layout.fragment_club_join_way, null);
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
        initViews();
    }

    private void initViews() {
        initToolbar();
        // Views are looked up through getView(), not the contentView passed to initView, so the
        // fragment's root view must already be set when initView runs.
        joinWayContainer = findView(getView(), R.id.club_join_way_parent);
        ClubJoinWayLayout allWay = findView(getView(), R.id.club_join_way_all);
        ClubJoinWayLayout needCheckWay = findView(getView(), R.id.club_join_way_need_checked);
        ClubJoinWayLayout recommendWay = findView(getView(), R.id.club_join_way_recommend);
        payWay = findView(getView(), R.id.club_join_way_pay);
        answerQuestionWay = findView(getView(), R.id.club_join_way_answer_question);
        answerCheckWay = findView(getView(), R.id.club_join_way_answer_check);
        // All six rows report to onWayChecked, which unchecks the others.
        allWay.setWayCheckedChangedListener(this);
        needCheckWay.setWayCheckedChangedListener(this);
        recommendWay.setWayCheckedChangedListener(this);
        payWay.setWayCheckedChangedListener(this);
        answerQuestionWay.setWayCheckedChangedListener(this);
        answerCheckWay.setWayCheckedChangedListener(this);

        restoreSelectedWay();
    }

    private void restoreSelectedWay() {
        // The argument holds a join-way code that ClubJoinWay.fromCode decodes; ClubUtils maps the
        // way to its row index, from 0 for All to 5 for AnswerQuestionAndCheck. A way missing from
        // that map gives -1, so no row is checked.
        ClubJoinWay joinWay = ClubJoinWay.fromCode(getArguments().getInt(ClubUtils.KEY_JOIN_WAY));
        int joinWayIndex = ClubUtils.getJoinWayIndex(joinWay);
        // Only child i == joinWayIndex is used, and it is cast straight to ClubJoinWayLayout, so
        // that position must hold a row.
        for (int i = 0; i < joinWayContainer.getChildCount(); i++) {
            View childView = joinWayContainer.getChildAt(i);
            if (i == joinWayIndex) {
                ClubJoinWayLayout layout = (ClubJoinWayLayout) childView;
                layout.setWayChecked(true);
                break;
            }
        }

        // The list is optional; without it the bounds stay 0 to 20 and no input panel is restored
        // or filled.
        wayList = getArguments().getParcelable(KEY_JOIN_WAY_LIST);
        if (wayList != null) {
            // 最小金额和最大金额
            if (wayList.getAmountMin() != 0) {
                minAmount = wayList.getAmountMin();
            }
            if (wayList.getAmountMax() != 0) {
                maxAmount = wayList.getAmountMax();
            }

            // Each branch opens the matching panel before filling it, because the EditText or
            // question layout exists only after the show method has built it.
            if (joinWay == ClubJoinWay.Pay) {
                showPayLayout(true);
                payEdit.setText(wayList.getAmount());
            } else if (joinWay == ClubJoinWay.AnswerCorrectQuestion) {
                showQuestionLayout(true);
                questionLayout.setQuestions(wayList.getQuestions());
            } else if (joinWay == ClubJoinWay.AnswerQuestionAndCheck) {
                ClubJoinQuestion answer = wayList.getAnswer();
                // For the question-and-check way the panel is opened only when a saved answer
                // exists.
                if (answer != null) {
                    showQuestionCheckLayout(true);
                    questionCheckEdit.setText(answer.getQuestion());
                }
            }
        }

    }

    // 初始化状态栏
    private void initToolbar() {
        getToolbarListener().setTitleText("选择加入方式");
        getToolbarListener().setRightText("确定");
        getToolbarListener().setRightTextVisibility(View.VISIBLE);
        getToolbarListener().setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取选中的内容
                int checkedIndex = -1;
                // Takes the first checked row in container order; its position is the index passed
                // to getJoinWayByIndex.
                for (int i = 0; i < joinWayContainer.getChildCount(); i++) {
                    View childView = joinWayContainer.getChildAt(i);
                    if (childView instanceof ClubJoinWayLayout) {
                        if (((ClubJoinWayLayout) childView).isWayChecked()) {
                            checkedIndex = i;
                            break;
                        }
                    }
                }
                // -1 means no row is checked, because onWayUpdated does nothing and a checked
                // row can be unchecked.
                if (checkedIndex == -1) {
                    ToastUtils2.showMessage("请至少选择一种加入方式");
                    return;
                }
                // Each way with extra input validates it and shows a toast instead of submitting
                // on bad input; the other three ways submit with no payload.
                ClubJoinWay checkedWay = ClubUtils.getJoinWayByIndex(checkedIndex);
                if (checkedWay == ClubJoinWay.Pay) {
                    String payStr = payEdit.getText().toString();
                    if (TextUtils.isEmpty(payStr)) {
                        ToastUtils2.showMessage(getAmountHint());
                    } else {
                        try {
                            // Parsed as a float with inclusive bounds: with the defaults, "20" and
                            // "0.5" pass, "20.01" and "25" show "请输入金额，0~20元", and "abc" goes to
                            // the catch below. The raw string is passed on and only formatted in
                            // submitJoinWay.
                            float fee = Float.valueOf(payStr);
                            if (fee < minAmount || fee > maxAmount) {
                                ToastUtils2.showMessage(getAmountHint());
                            } else {
                                submitJoinWay(ClubJoinWay.Pay, payStr, null, null);
                            }
                        } catch (NumberFormatException e) {
                            ToastUtils2.showMessage(getAmountHint());    // 数字转换异常，说明用户输入的不是数字
                        }
                    }
                } else if (checkedWay == ClubJoinWay.AnswerCorrectQuestion) {
                    // questionLayout exists here because checking the row built it through
                    // showQuestionLayout.
                    if (!questionLayout.isComplete()) {
                        ToastUtils2.showMessage("问题或者答案不能为空");
                    } else {
                        submitJoinWay(checkedWay, null, questionLayout.getQuestions(), null);
                    }
                } else if (checkedWay == ClubJoinWay.AnswerQuestionAndCheck) {
                    String text = questionCheckEdit.getText().toString();
                    if (TextUtils.isEmpty(text)) {
                        ToastUtils2.showMessage("请输入问题");
                    } else {
                        // The single free-text question serves both as the one-item question list
                        // and as the answer argument, with no answer text set on it.
                        List<ClubJoinQuestion> list = new ArrayList<>();
                        ClubJoinQuestion question = new ClubJoinQuestion();
                        question.setQuestion(text);
                        list.add(question);
                        submitJoinWay(checkedWay, null, list, question);
                    }
                } else {
                    submitJoinWay(checkedWay, null, null, null);
                }
            }
        });
    }

    /**
     * Builds the range hint from the current bounds, e.g. "请输入金额，0~20元" with the defaults.
     */
    private String getAmountHint() {
        return String.format(Locale.getDefault(), "请输入金额，%d~%d元", minAmount, maxAmount);
    }

    // 提交数据到服务器
    private void submitJoinWay(final ClubJoinWay joinWay, String payAmount, List<ClubJoinQuestion> questions, ClubJoinQuestion answer) {
        // Builds the request body and, alongside it, the ClubJoinWayList handed back on success,
        // so the caller receives the same bounds, amount and questions that were sent.
        JSONObject json = new JSONObject();
        try {
            // 拼装后可返回
            final ClubJoinWayList returnJoinWay = new ClubJoinWayList();
            returnJoinWay.setAmountMin(minAmount);
            returnJoinWay.setAmountMax(maxAmount);

            json.put("club_id", ClubUtils.getClubId(getArguments()));
            // The server gets the enum's ordinal, its position in the ClubJoinWay declaration, not
            // the code read through fromCode, so reordering the enum changes what is sent.
            json.put("join_way", joinWay.ordinal());
            if (!TextUtils.isEmpty(payAmount)) {
                try {
                    // Locale.US forces a dot decimal separator with two decimals, e.g. "12.5"
                    // becomes "12.50"; that string is both sent and returned. If parsing fails,
                    // the amount is skipped and the request still goes out.
                    String payStr = String.format(Locale.US, "%.2f", Float.valueOf(payAmount));
                    json.put("amount", payStr);
                    returnJoinWay.setAmount(payStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (questions != null && !questions.isEmpty()) {
                JSONArray array = new JSONArray();
                for (ClubJoinQuestion question : questions) {
                    JSONObject object = new JSONObject();
                    // With org.json, putting a null value removes the key, so the
                    // question-and-check item, which has no answer, is sent without an "answer"
                    // field.
                    object.put("question", question.getQuestion());
                    object.put("answer", question.getAnswer());
                    array.put(object);
                }
                // The questions travel as a JSON-array string inside the body, not as a nested
                // array.
                json.put("questions", array.toString());

                // Only the way's own field is filled in the returned list: the whole list for
                // AnswerCorrectQuestion, the single answer for AnswerQuestionAndCheck.
                if (joinWay == ClubJoinWay.AnswerCorrectQuestion) {
                    returnJoinWay.setQuestions(questions);
                } else if (joinWay == ClubJoinWay.AnswerQuestionAndCheck) {
                    returnJoinWay.setAnswer(answer);
                }
            }

            sendPostRequest(ApiConfig2.ApiUrls.CLUB_JOIN_WAY_SET, json, new ApiCallback<Void>(Void.class) {
                @Override
                public boolean onSuccess(Void data) {
                    ToastUtils2.showMessage("设置成功");

                    Intent intent = new Intent();
                    intent.putExtra(KEY_JOIN_WAY_INDEX, ClubUtils.getJoinWayIndex(joinWay));
                    intent.putExtra(KEY_JOIN_WAY_LIST, returnJoinWay);
                    // The result is set and the activity finished only if the fragment is still
                    // attached when the response arrives.
                    if (getActivity() != null) {
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                    return false;
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    return false;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWayChecked(ClubJoinWayLayout joinWayLayout, boolean checked) {
        // Identity checks pick which panel to open or close; the other three rows have no panel.
        if (joinWayLayout == answerQuestionWay) {
            showQuestionLayout(checked);
        } else if (joinWayLayout == answerCheckWay) {
            showQuestionCheckLayout(checked);
        } else if (joinWayLayout == payWay) {
            showPayLayout(checked);
        }

        // Then every other row in the container is unchecked, making the rows a single choice.
        for (int i = 0; i < joinWayContainer.getChildCount(); i++) {
            View childView = joinWayContainer.getChildAt(i);
            // updateWayChecked is used, not setWayChecked, presumably so no listener callback
            // reenters here.
            if (childView instanceof ClubJoinWayLayout && childView != joinWayLayout) {
                ((ClubJoinWayLayout) childView).updateWayChecked(false);
            }
        }
    }

    @Override
    public void onWayUpdated(ClubJoinWayLayout joinWayLayout, boolean checked) {

    }

    /**
     * Builds the question editor on first check and appends it inside answerQuestionWay; later
     * calls only flip visibility, so entered questions survive unchecking and rechecking.
     */
    private void showQuestionLayout(boolean checked) {
        if (checked) {
            if (questionLayout == null) {
                questionLayout = new ClubJoinQuestionLayout(getActivity());
                answerQuestionWay.addView(questionLayout);
            }
            questionLayout.setVisibility(View.VISIBLE);
        } else {
            if (questionLayout != null) {
                questionLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates the pay panel once and adds it to payWay; after that only its inner edit layout is
     * hidden or shown, and payEdit keeps its text across toggles.
     */
    private void showPayLayout(boolean checked) {
        if (checked) {
            if (payEditLayout == null) {
                View payView = View.inflate(getActivity(), R.layout.layout_club_join_way_pay, null);
                payEditLayout = findView(payView, R.id.club_join_way_pay_edit_layout);
                payEdit = findView(payView, R.id.club_join_way_pay_edit);
                payWay.addView(payView);
            }
            payEditLayout.setVisibility(View.VISIBLE);
        } else {
            if (payEditLayout != null) {
                payEditLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same lazy pattern for the free-text question panel inside answerCheckWay.
     */
    private void showQuestionCheckLayout(boolean checked) {
        if (checked) {
            if (questionCheckLayout == null) {
                View view = View.inflate(getActivity(), R.layout.layout_club_join_way_question_check, null);
                questionCheckLayout = findView(view, R.id.club_join_way_check_question_layout);
                questionCheckEdit = findView(view, R.id.club_join_way_check_question);
                answerCheckWay.addView(view);
            }

            questionCheckLayout.setVisibility(View.VISIBLE);
        } else {
            if (questionCheckLayout != null) {
                questionCheckLayout.setVisibility(View.GONE);
            }
        }
    }
}
