/*
 * A selectable join-way row: a title, a check mark and a container of extra option views shown
 * only while the row is checked. Attributes read in init give the initial title, checked state and
 * divider visibility; onFinishInflate binds the child views and applies them through setChecked,
 * which every state change goes through. Tapping the row toggles the state and reports it to an
 * optional listener.
 */
package com.nordenex.hepaiandroidnew.module.club;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

/**
 * 入圈选项（加入方式）
 */

public class ClubJoinWayLayout extends LinearLayout {
    private String title;
    private boolean checked;
    private boolean lineVisible;

    TextView titleView;
    CheckedTextView checkedView;
    View lineView;
    LinearLayout container;
    View blockView;

    public ClubJoinWayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Styleable indices 0, 1 and 2 are read as title, divider visibility (default true) and
        // checked state (default false).
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ClubJoinWay);
        if (arr != null) {
            title = arr.getString(0);
            checked = arr.getBoolean(2, false);
            lineVisible = arr.getBoolean(1, true);
            arr.recycle();
        }
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.layout_club_join_way, this);
    }

    public ClubJoinWayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClubJoinWayLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Child views are looked up only here, so setChecked and addView(View) depend on inflation
     * having finished.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.club_join_way_title);
        checkedView = (CheckedTextView) findViewById(R.id.club_join_way_checked);
        lineView = findViewById(R.id.club_join_way_line);
        blockView = findViewById(R.id.club_join_way_block);
        container = (LinearLayout) findViewById(R.id.club_join_way_container);
        titleView.setText(title);
        setChecked(checked);
        View wayLayout = findViewById(R.id.club_join_way_category_layout);
        wayLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setWayChecked(!checked);
            }
        });
    }

    /**
     * setWayChecked reports through onWayChecked and updateWayChecked through onWayUpdated; both
     * apply the state first and pass the stored value, letting a listener tell the two paths
     * apart.
     */
    public void setWayChecked(boolean checked) {
        setChecked(checked);
        if (listener != null) listener.onWayChecked(this, this.checked);
    }

    private void setLineVisiable(boolean visiable) {
        lineView.setVisibility(visiable ? VISIBLE : GONE);
    }

    public void updateWayChecked(boolean checked) {
        setChecked(checked);
        if (listener != null) listener.onWayUpdated(this, this.checked);
    }

    /**
     * Only this single-argument overload is redirected, placing the caller's view full-width
     * inside container; other addView overloads still add to this layout itself.
     */
    @Override
    public void addView(View child) {
        container.addView(child, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void setChecked(boolean checked) {
        this.checked = checked;
        checkedView.setChecked(this.checked);
        // The divider shows only when the lineVisible attribute allows it and the row is
        // unchecked; checking also shows blockView and every container child, unchecking hides
        // them.
        setLineVisiable(lineVisible && !this.checked);
        blockView.setVisibility(this.checked ? VISIBLE : GONE);
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            child.setVisibility(this.checked ? VISIBLE : GONE);
        }
    }

    public void setWayCheckedChangedListener(OnWayCheckedChangedListener listener) {
        this.listener = listener;
    }

    private OnWayCheckedChangedListener listener;

    public boolean isWayChecked() {
        return checked;
    }

    public interface OnWayCheckedChangedListener {
        void onWayChecked(ClubJoinWayLayout layout, boolean checked);

        void onWayUpdated(ClubJoinWayLayout layout, boolean checked);
    }
}
