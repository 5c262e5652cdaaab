/*
 * Writes two 60×80 PNGs to the cache, opens JigsawDiyActivity with their paths under IMAGE_PATHS
 * and checks that layouts are listed. Confirming finishes the editor with RESULT_COMPLETE and
 * leaves the collage in BitmapHolder's second slot, not in a result intent.
 */
package com.nordenex.hepaiandroidnew.imagedeal.jigsaw;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;

import com.nordenex.hepaiandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import unnamed.BitmapHolder;
import unnamed.StickerNavigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The collage editor: two pictures laid out by the layouts for two, the collage handed back. */
@RunWith(RobolectricTestRunner.class)
public class JigsawDiyActivityTest {

    @Test
    public void twoPicturesMakeACollageThatGoesBack() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (String name : new String[] {"left.png", "right.png"}) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            FileOutputStream out = new FileOutputStream(file);
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            paths.add(file.getPath());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JigsawDiyActivity.class)
                .putStringArrayListExtra("IMAGE_PATHS", paths);
        // visible() attaches the window, so the editor's views are shown before the confirm tap.
        JigsawDiyActivity jigsaw = Robolectric.buildActivity(JigsawDiyActivity.class, intent).setup().visible().get();
        assertTrue(((RecyclerView) jigsaw.findViewById(R.id.rcv_jigsaw_list)).getAdapter().getItemCount() > 0);

        jigsaw.findViewById(R.id.imb_confirm).performClick();
        assertTrue(jigsaw.isFinishing());
        assertEquals(StickerNavigator.RESULT_COMPLETE, shadowOf(jigsaw).getResultCode());
        // The collage is handed over only through BitmapHolder, so a non-null second bitmap is the
        // test's proof.
        assertNotNull(BitmapHolder.getInstance().getSecondBitmap());
    }
}
