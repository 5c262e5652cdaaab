/*
 * Static helpers for frame editing: opening FrameDiyActivity with a fade, building frame list
 * adapters, and turning frame image paths into bitmaps, URLs and rects. Bitmap decoding and URL
 * building both follow FrameDataManager.isLocalFrames. They read from downloaded files when the
 * saved catalogue is in use and from the app's assets otherwise.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.support.v4.app.Fragment;

import com.nordenex.hepaiandroidnew.imagedeal.frame.FrameDiyActivity;
import com.nordenex.hepaiandroidnew.imagedeal.model.FrameGroup;
import com.nordenex.hepaiandroidnew.imagedeal.model.FrameInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.lasque.tusdk.impl.TuAnimType;

/**
 * Frame utilities
 */
public class FrameUtils {

    public static final int NO_ID = -1;
    public static final int DEFAULT_FLAG = 0;
    static FrameGroup cachedGroup = null;
    public static int REQUEST_CODE = 1001;

    public static void startDiyActivity(Fragment fragment, int resultCode, int pageType) {
        startDiyActivityWithSource(fragment, resultCode, DEFAULT_FLAG, pageType);
    }

    /**
     * resultCode is passed to startActivityForResult as the request code. sourceId goes in under
     * "key_frame_id" and is DEFAULT_FLAG when the call comes through startDiyActivity.
     */
    public static void startDiyActivityWithSource(Fragment fragment, int resultCode,
                                                  int sourceId, int pageType) {
        Intent intent = new Intent();
        intent.putExtra("key_frame_id", sourceId);
        intent.putExtra("KEY_FROM_PAGE", pageType);
        intent.setClass(fragment.getContext(), FrameDiyActivity.class);
        fragment.startActivityForResult(intent, resultCode);
        // Called right after starting the activity, so the fade replaces the default transition
        // for that launch.
        overrideFadeTransition(fragment.getActivity());
    }

    /**
     * 风格切换渐现渐隐
     */
    public static void overrideFadeTransition(Activity activity) {
        activity.overridePendingTransition(TuAnimType.fade.getEnterAnim(), TuAnimType.fade.getExitAnim());
    }

    /**
     * 本地获取的bitmap
     */
    public static Bitmap decodeBitmap(Context context, String path) {
        Bitmap bitmap;
        if (FrameDataManager.getInstance().isLocalFrames()) {
            bitmap = BitmapFactory.decodeFile(path);
        } else {
            bitmap = decodeAssetBitmap(context, path);
        }
        return bitmap;
    }

    /**
     * Returns null when the asset cannot be opened (the IOException is printed) or when
     * BitmapFactory cannot decode the stream.
     */
    public static Bitmap decodeAssetBitmap(Context context, String path) {
        InputStream is;
        Bitmap bitmap = null;
        AssetManager assetManager = context.getResources().getAssets();
        try {
            is = assetManager.open(path);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static FrameListAdapter createFrameAdapter(Activity activity, int selectItemId) {
        List<FrameGroup> groups = getFrameGroups(activity);
        FrameListAdapter adapter = new FrameListAdapter(activity, groups,
                selectItemId);
        return adapter;
    }

    public static FrameListAdapter createFrameAdapterWithList(Activity activity, int selectItemId,
                                                              List<FrameInfo> data) {
        FrameListAdapter adapter = new FrameListAdapter(activity, selectItemId, data);
        return adapter;
    }

    public static List<FrameGroup> getFrameGroups(Context context) {
        FrameGroupLoader parser = FrameGroupLoader.getInstance();
        List<FrameGroup> groups = parser.loadFrameGroups(context);
        return groups;
    }

    public static String getFileUrl(String path) {
        String fileUrl;
        if (FrameDataManager.getInstance().isLocalFrames()) {
            fileUrl = "file://" + path;
        } else {
            fileUrl = "file:///android_asset/" + path;
        }
        return fileUrl;
    }

    /**
     * Builds the asset-relative path: "a.jpg" gives "frame/small/a.jpg". getBigImagePath does the
     * same under "frame/big/".
     */
    public static String getSmallImagePath(String path) {
        return "frame/small/" + path;
    }

    public static String getBigImagePath(String path) {
        return "frame/big/" + path;
    }

    /**
     * Converts a size into the right and bottom edges that Rect expects: x=10, y=20, width=100 and
     * height=50 give Rect(10, 20, 110, 70).
     */
    public static Rect createRect(int x, int y, int width, int height) {
        return new Rect(x, y, x + width, y + height);
    }
}
