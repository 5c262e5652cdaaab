package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.VoteInfoRespEntity;

/**
 * Two-option vote of a dynamic: a left and a right option around a centre circle. A tap on an
 * option votes for it; a long press on an option, a tap on the circle and touches go to the
 * circle listener.
 */
public class VoteView extends LinearLayout {

    /** Told of a vote made in this view. */
    public interface VoteCallback {
        void onVoteResult(int position, DynamicListItemRespEntity entity, boolean isLeft);
    }

    /** Told of a vote made in this view, as the list adapters take it. */
    public interface VoteResultCallback {
        void onVoted(int position, DynamicListItemRespEntity entity, boolean isLeft);
    }

    public interface OnCircleClickListener {
        void onCircleClick();

        void onTouch(MotionEvent event);

        /** An option was long-pressed: true for the left one. */
        void onCircleSelect(boolean isLeft);
    }

    private int position;
    private DynamicListItemRespEntity entity;
    private VoteCallback voteCallback;
    private VoteResultCallback voteResultCallback;
    private OnCircleClickListener circleClickListener;
    private TextView leftOption;
    private TextView rightOption;

    public VoteView(Context context) {
        this(context, null);
    }

    public VoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftOption = createOption("支持", true);
        addView(leftOption, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView circle = new TextView(context);
        circle.setText("VS");
        circle.setGravity(Gravity.CENTER);
        circle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (circleClickListener != null) {
                    circleClickListener.onCircleClick();
                }
            }
        });
        addView(circle);
        rightOption = createOption("反对", false);
        addView(rightOption, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private TextView createOption(String text, final boolean isLeft) {
        TextView option = new TextView(getContext());
        option.setText(text);
        option.setGravity(Gravity.CENTER);
        option.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                vote(isLeft);
            }
        });
        option.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (circleClickListener != null) {
                    circleClickListener.onCircleSelect(isLeft);
                }
                return true;
            }
        });
        return option;
    }

    private void vote(boolean isLeft) {
        if (entity == null) {
            return;
        }
        if (voteCallback != null) {
            voteCallback.onVoteResult(position, entity, isLeft);
        }
        if (voteResultCallback != null) {
            voteResultCallback.onVoted(position, entity, isLeft);
        }
    }

    /** Shows the vote of the dynamic at list position position. */
    public void bind(int position, DynamicListItemRespEntity entity) {
        this.position = position;
        this.entity = entity;
        VoteInfoRespEntity info = entity == null ? null : entity.getVoteInfo();
        // Once voted, each side shows its count, the chosen one (vote option 1 left, 2 right) marked as the list vote marks it.
        boolean done = info != null && 1 == info.getVoteDone();
        leftOption.setText(done ? "支持 " + (1 == info.getVoteOption() ? "√ " : "") + info.getLeftOptionCount() + "票" : "支持");
        rightOption.setText(done ? "反对 " + (2 == info.getVoteOption() ? "√ " : "") + info.getRightOptionCount() + "票" : "反对");
    }

    public void bindVote(int position, DynamicListItemRespEntity entity) {
        bind(position, entity);
    }

    public void bindItem(int position, DynamicListItemRespEntity entity) {
        bind(position, entity);
    }

    public void setVoteResultCallBack(VoteCallback callback) {
        this.voteCallback = callback;
    }

    public void setVoteResultCallBack(VoteResultCallback callback) {
        this.voteResultCallback = callback;
    }

    public void setOnCircleClickListener(OnCircleClickListener listener) {
        this.circleClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (circleClickListener != null) {
            circleClickListener.onTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }
}
