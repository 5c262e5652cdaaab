package com.nordenex.hepaiandroidnew.imagedeal.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nordenex.hepaiandroid.common.component.selectPicture.SelectPictureActivity;

import java.util.ArrayList;

/**
 * Album picker: hosts SelectPictureActivity for up to intent_max_num minus key_picture_already_select
 * pictures and hands the picked paths back to its caller under result code 101.
 */
public class AlbumSelectorActivity extends Activity {

    /** The result code of a finished pick. */
    public static final int RESULT_SELECTED = 101;

    private static final int REQUEST_SELECT = 1;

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
            if (resultCode == RESULT_OK && data != null) {
                setResult(RESULT_SELECTED, data);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }
}
