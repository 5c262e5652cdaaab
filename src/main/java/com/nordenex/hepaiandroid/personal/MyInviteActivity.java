/*
 * Builds a two-tab screen in code: a tab bar of 我发布的 and 我参加的 above a FrameLayout with a generated
 * id. showTab colours the chosen tab and replaces the container's fragment with a new
 * PublishedMeetingFragment or JoinedMeetingFragment. The container id is saved in
 * onSaveInstanceState and reused after recreation, so restored fragments find their container. The
 * first tab is shown only on a fresh start.
 */
package com.nordenex.hepaiandroid.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.common.component.MyBaseActivity;

import unnamed.JoinedMeetingFragment;
import unnamed.PublishedMeetingFragment;

/**
 * 我的邀约: the current user's meets in two tabs, the ones published (PublishedMeetingFragment)
 * and the ones joined (JoinedMeetingFragment).
 */
public class MyInviteActivity extends MyBaseActivity {

    private TextView[] tabs;
    /**
     * The id of the fragment container, kept stable across recreation through the saved state.
     */
    private int containerId;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle("我的邀约");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabBar = new LinearLayout(this);
        String[] names = {"我发布的", "我参加的"};
        tabs = new TextView[names.length];
        for (int i = 0; i < names.length; i++) {
            // Copied into a final local so each click listener keeps its own tab index.
            final int index = i;
            tabs[i] = new TextView(this);
            tabs[i].setText(names[i]);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setPadding(0, 24, 0, 24);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
            // Zero width with weight 1 splits the bar evenly between the tabs.
            tabBar.addView(tabs[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(tabBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout content = new FrameLayout(this);
        // Reusing the saved id lets the FragmentManager put restored fragments back into this
        // container.
        if (savedInstanceState != null && savedInstanceState.containsKey("containerId")) {
            containerId = savedInstanceState.getInt("containerId");
        } else {
            containerId = View.generateViewId();
        }
        content.setId(containerId);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the FragmentManager restores the shown fragment itself; calling
        // showTab here would replace it with a new tab 0 fragment.
        if (savedInstanceState == null) {
            showTab(0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("containerId", containerId);
    }

    /**
     * Needs tabs and containerId from createContentView, so it must run after that method.
     */
    private void showTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(i == index ? Color.parseColor("#ff1313") : Color.parseColor("#858585"));
        }
        Fragment fragment = index == 0 ? new PublishedMeetingFragment() : new JoinedMeetingFragment();
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }
}
