/*
 * Starts the album selector for a result and reads its answer back. The pick-style methods funnel
 * into the private launch, which puts only a maximum count into the intent and starts it with the
 * caller's request code; the many open, start and pick names differ only in which overload they
 * reach. In the caller's onActivityResult, isResultOk tests the result code, getResult and its
 * aliases read the path list, and getImagePath takes the first entry. openCoverPicker builds its
 * own intent so it can add a frame id and source page.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.selectPicture.SelectPictureActivity;
import com.nordenex.hepaiandroidnew.imagedeal.ImageCompressOption;
import com.nordenex.hepaiandroidnew.imagedeal.album.AlbumSelectorActivity;
import com.nordenex.hepaiandroidnew.imagedeal.model.FrameInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the album picker (AlbumSelectorActivity, which answers with result code 101) for a result
 * and reads the picked paths back from that result. The several names callers use for one thing share one body.
 */
public class ImagePicker {

    /** Most pictures one pick may return. */
    public static final int MAX_COUNT = 9;
    /** The picture count of a dynamic's picker. */
    public static final int PICK_TYPE = 5;

    /** The selection screen needs no set-up. */
    public static void init(Context context) {
    }

    // Pick up to maxCount pictures, of which alreadySelected are already chosen.

    public static void pick(Activity activity, int requestCode, int maxCount, int alreadySelected,
                            ImageCompressOption option, int fromPage) {
        // Passes the remaining room, not the total: maxCount 9 with alreadySelected 3 lets the
        // selector return at most 6 more pictures.
        launch(activity, null, requestCode, maxCount - alreadySelected);
    }

    public static void openPicker(Activity activity, int requestCode, int maxCount, int alreadySelected,
                                  ImageCompressOption option, int fromPage) {
        // openPicker, pickImages, startPicker and start are this same call under other names, so
        // changing pick changes all of them.
        pick(activity, requestCode, maxCount, alreadySelected, option, fromPage);
    }

    public static void pickImages(Activity activity, int requestCode, int maxCount, int alreadySelected,
                                  ImageCompressOption option, int fromPage) {
        pick(activity, requestCode, maxCount, alreadySelected, option, fromPage);
    }

    public static void startPicker(Activity activity, int requestCode, int maxCount, int alreadySelected,
                                   ImageCompressOption option, int fromPage) {
        pick(activity, requestCode, maxCount, alreadySelected, option, fromPage);
    }

    public static void start(Activity activity, int requestCode, int maxCount, int alreadySelected,
                             ImageCompressOption option, int fromPage) {
        pick(activity, requestCode, maxCount, alreadySelected, option, fromPage);
    }

    /**
     * Unlike the six-argument pick, the request code comes third here; passing it second still
     * compiles but swaps the request code and the maximum.
     */
    public static void pick(Activity activity, int maxCount, int alreadySelected, int requestCode, int fromPage) {
        launch(activity, null, requestCode, maxCount - alreadySelected);
    }

    public static void open(Activity activity, int maxCount, int alreadySelected, int requestCode, int fromPage) {
        pick(activity, maxCount, alreadySelected, requestCode, fromPage);
    }

    public static void openGallery(Activity activity, int maxCount, int alreadySelected, int requestCode, int fromPage) {
        pick(activity, maxCount, alreadySelected, requestCode, fromPage);
    }

    /**
     * Launches from the fragment so the result reaches the fragment's onActivityResult; the full
     * maxCount is passed as the limit.
     */
    public static void pickImages(Fragment fragment, int requestCode, int maxCount, List<String> selected) {
        launch(null, fragment, requestCode, maxCount);
    }

    // Pick one picture (to be cut to width x height).

    public static void pick(Activity activity, int requestCode, int width, int height, int quality,
                            boolean crop, int fromPage) {
        // Asks the selector for exactly one picture.
        launch(activity, null, requestCode, 1);
    }

    public static void startPicker(Activity activity, int requestCode, int width, int height, int quality,
                                   boolean crop, int fromPage) {
        // startPicker, openPicker and openGalleryWithCrop all land in this single-picture pick.
        pick(activity, requestCode, width, height, quality, crop, fromPage);
    }

    public static void openPicker(Activity activity, int requestCode, int width, int height, int quality,
                                  boolean crop, int fromPage) {
        pick(activity, requestCode, width, height, quality, crop, fromPage);
    }

    public static void openGalleryWithCrop(Activity activity, int requestCode, int width, int height,
                                           int quality, boolean crop, int fromPage) {
        pick(activity, requestCode, width, height, quality, crop, fromPage);
    }

    public static void pickImage(Activity activity, int requestCode, int width, int height, int quality,
                                 int fromPage) {
        launch(activity, null, requestCode, 1);
    }

    public static void pickImage(Activity activity, int requestCode) {
        launch(activity, null, requestCode, 1);
    }

    public static void open(Activity activity, int requestCode) {
        // open(activity, requestCode) is another name for this one-picture pickImage.
        pickImage(activity, requestCode);
    }

    /** One picture for a cover, to be framed with frameId (the frame editor opens on it; 0: no frame). */
    public static void openCoverPicker(Activity activity, int requestCode, int frameId, int fromPage) {
        Intent intent = new Intent(activity, AlbumSelectorActivity.class);
        // The cover picker is limited to a single picture, and the frame id and page travel as
        // extras for the selector to read.
        intent.putExtra(SelectPictureActivity.intentMaxNum, 1);
        intent.putExtra(AlbumSelectorActivity.EXTRA_FRAME_ID, frameId);
        intent.putExtra("KEY_FROM_PAGE", fromPage);
        // Started from the activity, so the result arrives in the activity's onActivityResult, not
        // a fragment's.
        activity.startActivityForResult(intent, requestCode);
    }

    private static void launch(Activity activity, Fragment fragment, int requestCode, int maxCount) {
        // One of activity and fragment must be non-null; when activity is null, the fragment
        // supplies the context through getActivity and must be attached.
        Context context = activity != null ? activity : fragment.getActivity();
        Intent intent = new Intent(context, AlbumSelectorActivity.class);
        intent.putExtra(SelectPictureActivity.intentMaxNum, maxCount);
        // Starting through the fragment routes the result to that fragment; starting through the
        // activity routes it to the activity.
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    public static boolean isResultOk(int resultCode) {
        // Accepts both the standard RESULT_OK and the selector's own RESULT_SELECTED, so either
        // way of finishing counts as a successful pick.
        return resultCode == Activity.RESULT_OK || resultCode == AlbumSelectorActivity.RESULT_SELECTED;
    }

    // The picked paths, never null.

    @SuppressWarnings("unchecked")
    public static ArrayList<String> getResult(Intent data) {
        // A null intent and a missing extra both end in an empty list; the extra is cast unchecked
        // to a list of strings.
        ArrayList<String> paths = data == null ? null
                : (ArrayList<String>) data.getSerializableExtra(SelectPictureActivity.intentSelectedPicture);
        return paths != null ? paths : new ArrayList<String>();
    }

    public static ArrayList<String> getResults(Intent data) {
        // getResults through getImages all return this same list, so every alias behaves
        // identically.
        return getResult(data);
    }

    public static ArrayList<String> getResultPaths(Intent data) {
        return getResult(data);
    }

    public static ArrayList<String> getPickedPaths(Intent data) {
        return getResult(data);
    }

    public static ArrayList<String> getSelectedPaths(Intent data) {
        return getResult(data);
    }

    public static ArrayList<String> getResultImages(Intent data) {
        return getResult(data);
    }

    public static ArrayList<String> getSelectedImages(Intent data) {
        return getResult(data);
    }

    public static ArrayList<String> getPickedImagePaths(Intent data) {
        return getResult(data);
    }

    public static ArrayList<String> getImagePaths(Intent data) {
        return getResult(data);
    }

    public static ArrayList<String> getImages(Intent data) {
        return getResult(data);
    }

    // The first picked path, or null.

    public static String getImagePath(Intent data) {
        ArrayList<String> paths = getResult(data);
        // An empty result, including one from a null intent, yields null; otherwise it returns the
        // first of possibly several paths.
        return paths.isEmpty() ? null : paths.get(0);
    }

    public static String getPickedPath(Intent data) {
        // getPickedPath and getResultPath are further names for getImagePath.
        return getImagePath(data);
    }

    public static String getResultPath(Intent data) {
        return getImagePath(data);
    }

    /** Writes a copy of file at most maxW x maxH and returns its path. */
    public static String compressImage(Context context, File file, int maxW, int maxH, int quality) {
        // Delegates the resizing and writing to ImageHelper and returns whatever path ImageHelper
        // gives back.
        return ImageHelper.compressImage(context, file, maxW, maxH, quality);
    }

    public static FrameListAdapter createFrameAdapter(Activity activity, List<FrameInfo> frames) {
        // Each frame row is inflated from imgdeal_frame_list_item.
        return new FrameListAdapter(activity, R.layout.imgdeal_frame_list_item, frames);
    }
}
