/*
 * Footer row for a list that shows one of three load-more looks: a small spinner with a loading
 * text, or a text alone for the no-more and idle states. The spinner and the text are built in
 * code, and setState picks which look is shown, so callers only pass a state number.
 */
package com.nordenex.hepaiandroidnew.ui.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Footer row of a list adapter showing the load-more state: 4 loading, 6 nothing more to load,
 * any other state idle.
 */
public class LoadingMoreFooter extends LinearLayout {

    private ProgressBar progressBar;
    private TextView textView;

    public LoadingMoreFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Converts 12 dp to pixels for the current screen; at density 2.0 this gives 24 px, used
        // above and below the row and again as the text's left gap.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        // The small built-in spinner style keeps the indicator about the height of one text line.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        textView = new TextView(context);
        // The text gets the same left padding so it stands apart from the spinner when both are
        // shown.
        textView.setPadding(padding, 0, 0, 0);
        addView(textView);
        // Starts in the idle look (state 0 falls to the else branch), so the spinner is hidden
        // until a load begins.
        setState(0);
    }

    /**
     * Only makes the footer visible and never hides it; the state text is left as it was.
     */
    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Only 4 and 6 have their own looks; every other value, negative ones included, shows the idle
     * text.
     */
    public void setState(int state) {
        if (state == 4) {
            progressBar.setVisibility(View.VISIBLE);
            textView.setText("正在加载...");
        } else if (state == 6) {
            progressBar.setVisibility(View.GONE);
            textView.setText("没有更多了");
        } else {
            progressBar.setVisibility(View.GONE);
            textView.setText("上拉加载更多");
        }
    }
}
