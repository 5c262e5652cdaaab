/*
 * Builds its own view in code: a content FrameLayout above a horizontal RadioGroup of five text
 * tabs, where each tab click calls setCurrentItem. setCurrentItem hides the shown child fragment
 * and shows or first creates the chosen one, all in one transaction. The pages array, indexed like
 * TITLES and PAGES, caches those child fragments. After re-creation, onViewCreated finds restored
 * ones by their class-name tag and hides them before selecting the start tab. The container id is
 * saved in the state so restored fragments land in the same container, and activity results are
 * passed to the shown page.
 */
package com.nordenex.hepaiandroid.common.component;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import unnamed.AppNavigator;
import unnamed.ConnectionMainFragment;
import unnamed.ConversationsFragment;
import unnamed.DiscoveryFragment3;
import unnamed.InterestMainFragment;
import unnamed.PersonalFragment;

/**
 * The main screen's pages (discovery, interests, messages, contacts, me) over a bottom row of radio
 * buttons; a page is created when first chosen and kept while hidden.
 */
public class RadioButtonBottomTabFragment extends Fragment {

    /**
     * TITLES and PAGES are parallel: position i gives the tab text and the fragment class of page
     * i, so both must keep the same length and order.
     */
    private static final String[] TITLES = {"发现", "兴趣", "消息", "人脉", "我"};
    private static final String STATE_CONTAINER_ID = "containerId";
    private static final Class<?>[] PAGES = {DiscoveryFragment3.class, InterestMainFragment.class,
            ConversationsFragment.class, ConnectionMainFragment.class, PersonalFragment.class};

    /**
     * An entry stays null until its page is first chosen or is found again after a state restore.
     */
    private final Fragment[] pages = new Fragment[PAGES.length];
    private RadioGroup tabGroup;
    /**
     * -1 means no page is shown yet, so the first setCurrentItem call is never taken for a repeat.
     */
    private int currentItem = -1;
    private int containerId;

    public static RadioButtonBottomTabFragment newInstance() {
        return new RadioButtonBottomTabFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout content = new FrameLayout(getActivity());
        // Restored child fragments are re-attached by container id, so a re-created view must
        // reuse the saved id; a fresh view gets a newly generated one.
        containerId = savedInstanceState != null && savedInstanceState.containsKey(STATE_CONTAINER_ID)
                ? savedInstanceState.getInt(STATE_CONTAINER_ID) : View.generateViewId();
        content.setId(containerId);
        // Height 0 with weight 1 lets the content take all the height the tab row leaves.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        tabGroup = new RadioGroup(getActivity());
        tabGroup.setOrientation(RadioGroup.HORIZONTAL);
        for (int i = 0; i < TITLES.length; i++) {
            final int position = i;
            RadioButton tab = new RadioButton(getActivity());
            tab.setId(View.generateViewId());
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            // Without the radio circle only the centred text shows.
            tab.setButtonDrawable(null);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the row evenly among the five tabs.
            tabGroup.addView(tab, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(tabGroup, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < PAGES.length; i++) {
            // Only empty slots are looked up; slots this instance already holds are left as they
            // are.
            if (pages[i] == null) {
                pages[i] = getChildFragmentManager().findFragmentByTag(PAGES[i].getName());
                if (pages[i] != null) {
                    // Restored pages come back visible, so they are hidden here and setCurrentItem
                    // below shows just one.
                    transaction.hide(pages[i]);
                }
            }
        }
        transaction.commitAllowingStateLoss();
        // An out-of-range start tab makes setCurrentItem do nothing.
        setCurrentItem(AppNavigator.getStartTab());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CONTAINER_ID, containerId);
    }

    /** The shown page gets the results of the screens it started through the activity. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentItem >= 0 && pages[currentItem] != null) {
            pages[currentItem].onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Shows the page at position (0 discovery ... 4 me). */
    public void setCurrentItem(int position) {
        // Returns early for an out-of-range position, for the page already shown, or before
        // onCreateView has built the tab row.
        if (position < 0 || position >= PAGES.length || position == currentItem || tabGroup == null) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (currentItem >= 0 && pages[currentItem] != null) {
            transaction.hide(pages[currentItem]);
        }
        if (pages[position] == null) {
            try {
                // Each page class needs a public no-argument constructor; a failure is rethrown
                // before the transaction is committed.
                pages[position] = (Fragment) PAGES[position].newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // Tagged with the class name so onViewCreated can find it after re-creation.
            transaction.add(containerId, pages[position], PAGES[position].getName());
        } else {
            transaction.show(pages[position]);
        }
        transaction.commitAllowingStateLoss();
        currentItem = position;
        // Tabs were added in TITLES order, so child position is the matching tab; checking it
        // keeps the highlight in step when the change comes from code.
        tabGroup.check(tabGroup.getChildAt(position).getId());
    }
}
