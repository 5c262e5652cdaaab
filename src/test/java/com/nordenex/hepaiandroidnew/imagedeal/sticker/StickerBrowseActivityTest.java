/*
 * Checks the sticker browser, the sticker editor that opens it and the unpacking of the shipped
 * motion packs. The browser test waits for the server-fed recommended grid, expects nine stickers
 * and checks that picking the first returns a server sticker path with RESULT_SELECT. The editor
 * test shows that recreating the editor does not start the browser a second time. The motion test
 * waits for the packs, which unpack asynchronously, to reach eight.
 */
package com.nordenex.hepaiandroidnew.imagedeal.sticker;

import android.widget.GridView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import unnamed.StickerManager;
import unnamed.StickerNavigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picture editor's sticker browser: the server's recommended stickers and categories, one picked and handed back. */
@RunWith(RobolectricTestRunner.class)
public class StickerBrowseActivityTest {

    @Test
    public void theRecommendedStickersShowAndAPickedOneGoesBack() {
        TestServer.newUser("13824000101", "Sticky");
        final StickerBrowseActivity browse = Robolectric.buildActivity(StickerBrowseActivity.class).setup().get();
        // The grid, or its adapter, can be missing until the server answers, so both are checked.
        TestServer.waitUntil(() -> browse.findViewById(R.id.gv_recommend) != null
                && ((GridView) browse.findViewById(R.id.gv_recommend)).getAdapter() != null);
        assertTrue(TestServer.texts(browse).toString(), TestServer.texts(browse).containsAll(Arrays.asList("推荐", "贴纸", "动作")));

        GridView grid = (GridView) browse.findViewById(R.id.gv_recommend);
        // the first sticker of each shipped package is recommended
        assertEquals(9, grid.getAdapter().getCount());
        // performItemClick with no view and id 0 still sends position 0 to the grid's item
        // listener.
        grid.performItemClick(null, 0, 0);
        assertEquals(StickerNavigator.RESULT_SELECT, shadowOf(browse).getResultCode());
        String path = shadowOf(browse).getResultIntent().getStringExtra("key_sticker_path");
        // The returned path must lie under the test server's files/sticker folder.
        assertTrue(path, path.startsWith(TestServer.SERVER.base() + "/files/sticker/"));
    }

    @Test
    public void aTurnedStickerEditorDoesNotOpenTheBrowserAgain() {
        ActivityController<StickerDiyActivity> diy = Robolectric.buildActivity(StickerDiyActivity.class).setup();
        // the editor opens the browser once, as it starts
        assertEquals(StickerBrowseActivity.class.getName(),
                shadowOf(diy.get()).getNextStartedActivity().getComponent().getClassName());
        // recreate() rebuilds the editor as a configuration change such as a rotation would.
        diy.recreate();
        assertNull(shadowOf(diy.get()).getNextStartedActivity());
    }

    @Test
    public void theShippedMotionPacksUnpackAtStart() {
        StickerManager.getInstance().initDefaultMotions();
        // Waits for exactly eight packages after the shipped motions are unpacked.
        TestServer.waitUntil(() -> StickerManager.getInstance().getStickerPackages().size() == 8);
    }
}
