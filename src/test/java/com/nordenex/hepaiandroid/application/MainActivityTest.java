/*
 * Builds MainActivity for a user registered on the test server and drives its bottom tabs by their
 * texts. Each tab must end checked, with exactly one visible child page of the expected class. The
 * discovery tab's tag panel must fill from a cached answer before it asks the server. The interest
 * tab's right button must open a publish popup leading to SelectMeetingTypeActivity. withText
 * finds tab buttons by a depth-first walk of the view tree.
 */
package com.nordenex.hepaiandroid.application;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.meet.SelectMeetingTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfigUtil;
import unnamed.ConnectionMainFragment;
import unnamed.ConversationsFragment;
import unnamed.DiscoveryFragment3;
import unnamed.InterestMainFragment;
import unnamed.PersonalFragment;
import unnamed.PrefsReflector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen for a stored logged-in account: its five tabs, each chosen by its text. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachTabShowsItsPageAndDiscoveryListsTheTagGroups() {
        // a user the server knows: the start's requests (e.g. the contact sync) would log a made-up token out
        TestServer.newUser("13818000991", "Main991");
        // the discovery tab shows its last answer, kept by the app, before it asks again
        String name = DiscoveryFragment3.class.getName();
        // The cached answer is stored under the fragment's class name as both file and key; it
        // holds one group, 户外运动, with one tag, so the panel's adapter should count one item.
        PrefsReflector.putValue(name, name, "{\"tag_list\":[{\"name\":\"户外运动\",\"list\":[{\"tag\":\"登山\",\"count\":\"3\"}]}]}");

        AppConfigUtil.setHideLiveFlag(1); // the server's config shows the live rooms: the Interest tab has 直播间
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the start's posted work run, so the tab fragment and the cached list exist before
        // they are read.
        ShadowLooper.idleMainLooper();
        View root = activity.findViewById(R.id.lytMain);
        // the tag panel holds the kept groups; it stays hidden until the search opens it
        RecyclerView tagPanel = (RecyclerView) activity.findViewById(R.id.frg_tag_list);
        assertEquals(1, tagPanel.getAdapter().getItemCount());
        // The pages live in the child fragment manager of the fragment placed in lytMain, so that
        // is where visibility is checked.
        Fragment tabFragment = activity.getSupportFragmentManager().findFragmentById(R.id.lytMain);

        String[] tabs = {"发现", "兴趣", "消息", "人脉", "我"};
        Class<?>[] pages = {DiscoveryFragment3.class, InterestMainFragment.class, ConversationsFragment.class,
                ConnectionMainFragment.class, PersonalFragment.class};
        // The tabs are walked from 我 back to 发现, so 发现 is clicked last, after another tab has been
        // shown.
        for (int i = tabs.length - 1; i >= 0; i--) {
            RadioButton tab = withText(root, tabs[i]);
            tab.performClick();
            ShadowLooper.idleMainLooper();
            // The tab's text is the assertion message, naming the tab that failed.
            assertTrue(tabs[i], tab.isChecked());
            List<Fragment> shown = new ArrayList<>();
            for (Fragment page : tabFragment.getChildFragmentManager().getFragments()) {
                if (page.isVisible()) {
                    shown.add(page);
                }
            }
            // Exactly one visible page means a switch hides the page it leaves.
            assertEquals(tabs[i], 1, shown.size());
            assertEquals(tabs[i], pages[i], shown.get(0).getClass());
        }
        assertFalse(activity.isFinishing());
    }

    @Test
    public void interestTabsRightButtonOpensThePublishPopup() {
        TestServer.newUser("13818000992", "Main992");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        withText(activity.findViewById(R.id.lytMain), "兴趣").performClick();
        ShadowLooper.idleMainLooper();
        Fragment tabFragment = activity.getSupportFragmentManager().findFragmentById(R.id.lytMain);
        View interest = null;
        for (Fragment page : tabFragment.getChildFragmentManager().getFragments()) {
            if (page instanceof InterestMainFragment) {
                interest = page.getView();
            }
        }
        // The right toolbar button belongs to the interest page's own view, so it is looked up
        // under that page, not the activity.
        View right = interest.findViewById(R.id.imb_toolbar_right);
        assertEquals(View.VISIBLE, right.getVisibility());
        right.performClick();
        // The popup is the latest the application has shown; its publish entry has to start the
        // meeting-type screen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.txv_publish_interest).performClick();
        assertEquals(SelectMeetingTypeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first search for the first RadioButton whose text equals text, or null. The TextView
     * cast holds because RadioButton is a TextView.
     */
    private static RadioButton withText(View view, String text) {
        if (view instanceof RadioButton && text.contentEquals(((TextView) view).getText())) {
            return (RadioButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RadioButton found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
