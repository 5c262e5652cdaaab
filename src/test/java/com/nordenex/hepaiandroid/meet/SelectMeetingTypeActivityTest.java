/*
 * Walks the type screens by visible text: 运动 on the type screen starts SelectSportTypeActivity,
 * whose 其他 starts MeetingEatActivity with extra_type 5, titled 邀运动. Each step builds the next
 * screen from the intent the last one started.
 */
package com.nordenex.hepaiandroid.meet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a meeting's type and sub-type from the bundled type lists leads to the publish form. */
@RunWith(RobolectricTestRunner.class)
public class SelectMeetingTypeActivityTest {

    @Test
    public void sportTypeLeadsToTheForm() {
        Activity types = Robolectric.buildActivity(SelectMeetingTypeActivity.class).setup().get();
        // tap returns the intent the click started, which becomes the next screen.
        Intent sports = tap(types, "运动");
        assertEquals(SelectSportTypeActivity.class.getName(), sports.getComponent().getClassName());

        Activity sportTypes = Robolectric.buildActivity(SelectSportTypeActivity.class, sports).setup().get();
        Intent form = tap(sportTypes, "其他");
        assertEquals(MeetingEatActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(5, form.getIntExtra("extra_type", 0));

        Activity eat = Robolectric.buildActivity(MeetingEatActivity.class, form).setup().get();
        assertEquals("邀运动", eat.getTitle().toString());
    }

    private static Intent tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // A missing label fails with that label as the message.
        assertNotNull(text, view);
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static View find(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text matches too; the search
        // is depth first and takes the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null from a subtree lets the loop go on to the next child.
        return null;
    }
}
