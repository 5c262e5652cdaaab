/*
 * Drives AlbumSelectorActivity over a media provider that holds two 40×30 PNGs. The picker starts
 * SelectPictureActivity for a result, so each test builds that grid from the captured intent,
 * ticks cells and hands the grid's result back with receiveResult. A cover picked with a frame id
 * then goes through FrameDiyActivity, and the framed bitmap comes back through BitmapHolder
 * instead of the intent. A separate test checks that FrameDataManager's frame downloads continue
 * past a file that fails.
 */
package com.nordenex.hepaiandroidnew.imagedeal.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.GridView;

import com.nordenex.hepaiandroid.MediaAlbum;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.common.component.selectPicture.SelectPictureActivity;
import com.nordenex.hepaiandroidnew.imagedeal.frame.FrameDiyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import unnamed.BitmapHolder;
import unnamed.FrameDataManager;
import unnamed.ImagePicker;
import unnamed.Md5Utils;
import unnamed.StorageUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The album picker: pictures of the device's album ticked in the grid go back to the caller, a cover through its frame. */
@RunWith(RobolectricTestRunner.class)
public class AlbumSelectorActivityTest {

    @Test
    public void tickedPicturesGoBackToTheCallerAtMostTheMaximum() throws Exception {
        AlbumSelectorActivity album = openAlbum(new Intent().putExtra(SelectPictureActivity.intentMaxNum, 1));
        ShadowActivity.IntentForResult grid = shadowOf(album).getNextStartedActivityForResult();
        SelectPictureActivity select = Robolectric.buildActivity(SelectPictureActivity.class, grid.intent).setup().get();
        GridView cells = (GridView) select.findViewById(R.id.gridview);
        // There are three cells: the camera cell at 0 and the two album pictures.
        assertEquals(3, cells.getAdapter().getCount());
        // With a maximum of 1, the second tick is refused with a toast and does not count, so the
        // button reads 1/1.
        String first = tick(cells, 1);
        tick(cells, 2);
        assertEquals("最多选择1张", ShadowToast.getTextOfLatestToast());
        assertEquals("完成1/1", ((Button) select.findViewById(R.id.btn_ok)).getText().toString());
        select.findViewById(R.id.btn_ok).performClick();
        shadowOf(album).receiveResult(grid.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        assertEquals(AlbumSelectorActivity.RESULT_SELECTED, shadowOf(album).getResultCode());
        // The one result is the path that the first tick returned.
        assertEquals(first, ((ArrayList<?>) shadowOf(album).getResultIntent()
                .getSerializableExtra(SelectPictureActivity.intentSelectedPicture)).get(0));
    }

    /** The frames that the start downloads (ConfigService's loadFrames): a file that fails does not stop the files after it. */
    @Test
    public void aFrameFileThatFailsDoesNotStopTheFilesAfterIt() throws Exception {
        // The stored file's address serves as both the thumbnail and the original of the good
        // frame.
        String good = TestServer.SERVER.saveFile("frame/89.png", new byte[] {1, 2, 3});
        String gone = "frame/gone.png"; // a bad address: no host to ask
        server.Store.Table groups = TestServer.SERVER.store().table("frame_groups", "group_id");
        // The bad frame is listed before the good one, so the good file is only written if the
        // failure does not end the loop.
        groups.insert(com.google.gson.JsonParser.parseString("{\"group_id\":\"89\",\"group_name\":\"坏\",\"frame_list\":["
                + "{\"coverid\":891,\"thumbnailImage\":\"" + gone + "\",\"originalImage\":\"" + gone + "\"},"
                + "{\"coverid\":892,\"thumbnailImage\":\"" + good + "\",\"originalImage\":\"" + good + "\"}]}").getAsJsonObject());
        // The finally block removes group 89 so later frame loads do not see it.
        try {
            FrameDataManager.getInstance().loadFrames(RuntimeEnvironment.getApplication());
            // The expected file is the frame cache dir plus "big/", named by the MD5 of the good
            // address with .jpg.
            File last = new File(StorageUtils.getFrameCacheDir(RuntimeEnvironment.getApplication()) + "big" + File.separator, Md5Utils.md5(good) + ".jpg");
            // the last file is written and its download's thread has ended
            TestServer.waitUntil(() -> last.exists() && Thread.getAllStackTraces().keySet().stream()
                    .noneMatch(thread -> thread.getName().startsWith("download-")));
        } finally {
            groups.remove("89");
        }
    }

    @Test
    public void aCoverPickedWithAFrameGoesThroughTheFrameEditor() throws Exception {
        // A plain Activity serves as the caller so that the picker's starting intent can be
        // captured.
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // 101 is the frame id, checked below as EXTRA_FRAME_ID.
        ImagePicker.openCoverPicker(caller, 7, 101, 0);
        AlbumSelectorActivity album = openAlbum(shadowOf(caller).getNextStartedActivityForResult().intent);
        ShadowActivity.IntentForResult grid = shadowOf(album).getNextStartedActivityForResult();
        SelectPictureActivity select = Robolectric.buildActivity(SelectPictureActivity.class, grid.intent).setup().get();
        tick((GridView) select.findViewById(R.id.gridview), 1);
        select.findViewById(R.id.btn_ok).performClick();
        shadowOf(album).receiveResult(grid.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        ShadowActivity.IntentForResult frame = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(FrameDiyActivity.class.getName(), frame.intent.getComponent().getClassName());
        assertEquals(101, frame.intent.getIntExtra(AlbumSelectorActivity.EXTRA_FRAME_ID, 0));
        // The picked 40-wide picture is placed in BitmapHolder's first slot for the frame editor.
        assertEquals(40, BitmapHolder.getInstance().getFirstBitmap().getWidth());
        // the frame editor's finished picture
        BitmapHolder.getInstance().setSecondBitmap(Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888));
        // No result intent is sent. On RESULT_COMPLETE the album takes the framed picture from
        // BitmapHolder's second slot.
        shadowOf(album).receiveResult(frame.intent, unnamed.StickerNavigator.RESULT_COMPLETE, null);
        assertEquals(AlbumSelectorActivity.RESULT_SELECTED, shadowOf(album).getResultCode());
        String framed = (String) ((ArrayList<?>) shadowOf(album).getResultIntent()
                .getSerializableExtra(SelectPictureActivity.intentSelectedPicture)).get(0);
        // The returned path must name an existing file, and the path itself is the failure
        // message.
        assertTrue(framed, new File(framed).exists());
    }

    /** Two pictures in the device's album, then the picker opened with these extras. */
    private static AlbumSelectorActivity openAlbum(Intent extras) throws Exception {
        // Registers MediaAlbum as the provider for the "media" authority so the picker's queries
        // reach it.
        Robolectric.setupContentProvider(MediaAlbum.class, "media");
        for (String name : new String[] {"a.png", "b.png"}) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            FileOutputStream out = new FileOutputStream(file);
            // Each picture is 40 pixels wide, the width the cover test checks in BitmapHolder.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            MediaAlbum.add(RuntimeEnvironment.getApplication(), file);
        }
        // The given intent contributes only its extras, such as the maximum count or the cover
        // picker's values.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumSelectorActivity.class).putExtras(extras);
        return Robolectric.buildActivity(AlbumSelectorActivity.class, intent).setup().get();
    }

    /** Ticks the grid's cell N (cell 0 is the camera); answers its picture. */
    private static String tick(GridView cells, int n) {
        // getView with no view to reuse builds a fresh cell, and clicking its check box changes
        // the selection held by the adapter.
        cells.getAdapter().getView(n, null, cells).findViewById(R.id.check).performClick();
        // A second fresh cell is built to read the picture's path from the image view's tag.
        return String.valueOf(cells.getAdapter().getView(n, null, cells).findViewById(R.id.iv).getTag());
    }
}
