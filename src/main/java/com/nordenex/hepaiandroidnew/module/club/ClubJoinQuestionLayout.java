/*
 * Builds an editable list of up to three question-and-answer pairs for joining a club. Each pair
 * is an inflated item view inside questionContainer, and the child order sets the numbered titles;
 * the first item never has a delete button. The add button appends empty items and is hidden at
 * the cap, while deleting an item renumbers the rest and shows it again. getQuestions and
 * isComplete read the EditText contents straight from the item views, and setQuestions rebuilds
 * the list from ClubJoinQuestion data.
 */
package com.nordenex.hepaiandroidnew.module.club;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 验证问题
 */

public class ClubJoinQuestionLayout extends LinearLayout {

    private LinearLayout questionContainer;
    private LinearLayout addButton;

    public ClubJoinQuestionLayout(Context context) {
        this(context, null);
    }

    public ClubJoinQuestionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        View wrapper = View.inflate(getContext(), R.layout.layout_club_join_way_add_question, this);
        questionContainer = (LinearLayout) wrapper.findViewById(R.id.club_join_way_question_container);
        // An empty first item exists from the start; it is created at index 0 and so cannot be
        // deleted.
        questionContainer.addView(createQuestionItem(questionContainer.getChildCount(), null));
        addButton = (LinearLayout) wrapper.findViewById(R.id.club_join_way_question_add);
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addQuestion(null);
            }
        });
    }

    private void addQuestion(ClubJoinQuestion question) {
        // Adding stops at MAX_QUESTION_COUNT: with 2 items a third is added and the button hidden,
        // with 3 the call only hides the button, so extra entries passed to setQuestions are
        // dropped.
        if (questionContainer.getChildCount() < MAX_QUESTION_COUNT) {
            View contentView = createQuestionItem(questionContainer.getChildCount(), question);
            questionContainer.addView(contentView);
            int count = questionContainer.getChildCount();
            if (count == MAX_QUESTION_COUNT) addButton.setVisibility(GONE);
        } else {
            addButton.setVisibility(GONE);
        }
    }

    private static final int MAX_QUESTION_COUNT = 3;

    /**
     * Stops at the first item missing either text and returns false; an empty container gives
     * true.
     */
    public boolean isComplete() {
        boolean complete = true;
        for (int i = 0; i < questionContainer.getChildCount(); i++) {
            View child = questionContainer.getChildAt(i);
            String question = getQuestionText(child);
            String answer = getAnswerText(child);
            if (TextUtils.isEmpty(question) || TextUtils.isEmpty(answer)) {
                complete = false;
                break;
            }
        }
        return complete;
    }

    /**
     * Items with an empty question or answer are skipped, so the list may be shorter than the
     * number of items shown.
     */
    public List<ClubJoinQuestion> getQuestions() {
        List<ClubJoinQuestion> questions = new ArrayList<>();
        for (int i = 0; i < questionContainer.getChildCount(); i++) {
            View child = questionContainer.getChildAt(i);
            String question = getQuestionText(child);
            String answer = getAnswerText(child);
            if (!TextUtils.isEmpty(question) && !TextUtils.isEmpty(answer)) {
                ClubJoinQuestion q = new ClubJoinQuestion();
                q.setQuestion(question);
                q.setAnswer(answer);
                questions.add(q);
            }
        }
        return questions;
    }

    public void setQuestions(List<ClubJoinQuestion> questions) {
        // Null or empty input keeps the current items; otherwise every existing item, including
        // the initial blank one, is replaced, and the first added item takes index 0.
        if (questions == null || questions.isEmpty()) return;
        questionContainer.removeAllViews();
        for (ClubJoinQuestion question : questions) {
            addQuestion(question);
        }
    }

    private String getQuestionText(View parent) {
        // Both readers expect each item to carry these EditText ids; an empty field yields an
        // empty string, which TextUtils.isEmpty treats as missing.
        EditText questionText = (EditText) parent.findViewById(R.id.club_join_way_question);
        return questionText.getText().toString();
    }

    private String getAnswerText(View parent) {
        EditText answerText = (EditText) parent.findViewById(R.id.club_join_way_question_answer);
        return answerText.getText().toString();
    }

    private View createQuestionItem(int index, ClubJoinQuestion joinWayQuestion) {
        final View contentView = View.inflate(getContext(), R.layout.layout_club_join_way_question_item, null);
        View deleteButton = contentView.findViewById(R.id.club_join_way_question_delete);
        TextView questionTitle = (TextView) contentView.findViewById(R.id.club_join_way_question_title);
        RelativeLayout questionLayout = (RelativeLayout) contentView.findViewById(R.id.club_join_way_question_layout);
        LayoutParams params = (LayoutParams) questionLayout.getLayoutParams();
        // Items after the first are spaced by the bdp_10 dimension; the cast requires
        // questionLayout's parent in the item layout to be a LinearLayout.
        int size = (index == 0) ? 0 : getResources().getDimensionPixelSize(com.nordenex.base.R.dimen.bdp_10);
        params.topMargin = size;
        deleteButton.setVisibility((index == 0) ? GONE : VISIBLE);
        // Titles number from 1, so index 2 shows the third title.
        questionTitle.setText(String.format(Locale.getDefault(), "问题%d：", index + 1));
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remaining items are renumbered from their new positions, e.g. deleting the
                // second of three makes the old third item number 2, and the add button returns
                // because the count is now below the cap.
                questionContainer.removeView(contentView);
                if (questionContainer.getChildCount() > 0) {
                    for (int i = 0; i < questionContainer.getChildCount(); i++) {
                        View child = questionContainer.getChildAt(i);
                        TextView questionTitle = (TextView) child.findViewById(R.id.club_join_way_question_title);
                        View deleteButton = child.findViewById(R.id.club_join_way_question_delete);
                        int removeIndex = i;
                        deleteButton.setVisibility((removeIndex == 0) ? GONE : VISIBLE);
                        questionTitle.setText(String.format(Locale.getDefault(), "问题%d：", removeIndex + 1));
                    }
                }
                addButton.setVisibility(VISIBLE);
            }
        });
        if (joinWayQuestion != null) {
            EditText questionText = (EditText) contentView.findViewById(R.id.club_join_way_question);
            EditText answerText = (EditText) contentView.findViewById(R.id.club_join_way_question_answer);
            // Prefilled data goes into the fresh item before it is returned; blank items stay
            // empty.
            questionText.setText(joinWayQuestion.getQuestion());
            answerText.setText(joinWayQuestion.getAnswer());
        }
        return contentView;
    }
}
