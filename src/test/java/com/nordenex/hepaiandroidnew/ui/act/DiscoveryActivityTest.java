/*
 * Drives the discovery activity, opened on the tag list fragment, through its interest search
 * field under Robolectric. An empty query and a nine-character query must each raise their own
 * toast and start nothing. A three-character query must start the drag-cards screen with that tag
 * as an extra.
 */
package com.nordenex.hepaiandroidnew.ui.act;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.discovery.DragCardsActivity;
import com.nordenex.hepaiandroidnew.ui.frg.discovery.DiscoveryTagListFragmentNewTwo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The interest tag search of the discovery tab: a typed tag opens the cards of the people with it. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryActivityTest {

    @Test
    public void aTypedTagOpensItsCardsAndAnEmptyOrLongOneIsRefused() {
        // setup() carries the activity through its lifecycle to resume, so the search field exists
        // before it is looked up.
        DiscoveryActivity activity = Robolectric.buildActivity(DiscoveryActivity.class,
                new Intent().putExtra("FRG_NAME", DiscoveryTagListFragmentNewTwo.class.getName())).setup().get();
        EditText search = (EditText) activity.findViewById(R.id.cet_search_interest);

        pressSearch(search);
        assertEquals("搜索不能为空！", ShadowToast.getTextOfLatestToast());
        // Nine characters, past the six-character limit that the expected toast states.
        search.setText("羽毛球羽毛球羽毛球");
        pressSearch(search);
        assertEquals("搜索标签不能超过6个字", ShadowToast.getTextOfLatestToast());
        // This reads the oldest queued start, so a start from either refused press would show
        // here.
        assertNull(shadowOf(activity).getNextStartedActivity());

        search.setText("羽毛球");
        pressSearch(search);
        Intent cards = shadowOf(activity).getNextStartedActivity();
        assertEquals(DragCardsActivity.class.getName(), cards.getComponent().getClassName());
        assertEquals("羽毛球", cards.getStringExtra(DragCardsActivity.EXTRA_FROM_TAG));
    }

    /** The keyboard's action key, the one the field asks for. */
    private static void pressSearch(EditText field) {
        // Masking with IME_MASK_ACTION keeps only the action id the field declares and drops any
        // flags set beside it.
        field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
    }
}
