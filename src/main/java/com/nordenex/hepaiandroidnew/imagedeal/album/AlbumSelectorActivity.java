package com.nordenex.hepaiandroidnew.imagedeal.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.nordenex.hepaiandroid.common.component.selectPicture.SelectPictureActivity;
import com.nordenex.hepaiandroidnew.imagedeal.frame.FrameDiyActivity;

import java.util.ArrayList;

import unnamed.BitmapHolder;
import unnamed.ImageHelper;
import unnamed.StickerNavigator;

/**
 * Album picker: hosts SelectPictureActivity for up to intent_max_num minus key_picture_already_select
 * pictures and hands the picked paths back to its caller under result code 101. With a frame id
 * (key_frame_id, a cover picker's frame) the picked picture first goes through the frame editor
 * (FrameDiyActivity) and the framed picture is handed back.
 */
public class AlbumSelectorActivity extends Activity {

    /** The result code of a finished pick. */
    public static final int RESULT_SELECTED = 101;
    /** The frame to put the picked picture in; 0 for none. */
    public static final String EXTRA_FRAME_ID = "key_frame_id";

    private static final int REQUEST_SELECT = 1;
    private static final int REQUEST_FRAME = 2;

    /** Most pictures the current pick may return. */
    public static int maxSelect = 9;

    /** Told of a finished pick. */
    public interface OnStickerScrollListener {
        void onSelected(ArrayList<String> paths, boolean completed);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxSelect = Math.max(1, getIntent().getIntExtra(SelectPictureActivity.intentMaxNum, 9)
                - getIntent().getIntExtra("key_picture_already_select", 0));
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, SelectPictureActivity.class);
            intent.putExtra(SelectPictureActivity.intentMaxNum, maxSelect);
            startActivityForResult(intent, REQUEST_SELECT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SELECT) {
            ArrayList<String> paths = data == null ? null
                    : (ArrayList<String>) data.getSerializableExtra(SelectPictureActivity.intentSelectedPicture);
            if (resultCode == RESULT_OK && paths != null && !paths.isEmpty()
                    && getIntent().getIntExtra(EXTRA_FRAME_ID, 0) > 0) {
                BitmapHolder.getInstance().setFirstBitmap(BitmapFactory.decodeFile(paths.get(0)));
                Intent frameIntent = new Intent(this, FrameDiyActivity.class);
                frameIntent.putExtras(getIntent());
                startActivityForResult(frameIntent, REQUEST_FRAME);
                return;
            }
            if (resultCode == RESULT_OK && data != null) {
                // The live screens read the paths under their own key.
                data.putStringArrayListExtra(unnamed.LiveExtraKeys.pictureListKey, unnamed.ImagePicker.getResult(data));
            }
            setResult(resultCode == RESULT_OK && data != null ? RESULT_SELECTED : RESULT_CANCELED, data);
            finish();
        } else if (requestCode == REQUEST_FRAME) {
            Bitmap framed = BitmapHolder.getInstance().getSecondBitmap();
            BitmapHolder.getInstance().setSecondBitmap(null);
            if (resultCode == StickerNavigator.RESULT_COMPLETE && framed != null) {
                ArrayList<String> paths = new ArrayList<>();
                paths.add(ImageHelper.saveBitmapDefault(this, framed));
                Intent result = new Intent();
                result.putExtra(SelectPictureActivity.intentSelectedPicture, paths);
                setResult(RESULT_SELECTED, result);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }
}
