/*
 * Wraps TuSdk components to pick images from the album and to edit several images. It also saves
 * or downsizes bitmaps as JPEG files in StorageUtils.getImageDir. The picker and the editor both
 * report back through ImageSelectCallback with a list of local file paths. The save and compress
 * helpers name each file captureImage_ plus a timestamp and return its absolute path.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.nordenex.hepaiandroidnew.imagedeal.ImageCompressOption;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.StringHelper;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class ImageHelper {
    /**
     * 选择图片
     *
     * @param count 选择最大数量
     */
    public static void pickImages(Activity activity, int count, ImageSelectCallback callback) {

        // Runs once the album closes. A null result or image list gives an empty list, and the
        // callback still fires.
        TuSdkComponent.TuSdkComponentDelegate delegate = new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                TLog.d("onAlbumCommponentReaded: %s | %s", result, error);
                List<String> selected = new ArrayList<>();
                if (result != null && result.images != null) {
                    for (int i = 0; i < result.images.size(); i++) {
                        ImageSqlInfo info = result.images.get(i);
                        selected.add(info.path);
                    }
                }
                if (callback != null) {
                    callback.onImagesSelected(selected);
                }
            }
        };
        // count is the most images the album lets the user select, and the component is set to
        // close itself when done.
        TuSdkGeeV1.albumMultipleCommponent(activity, delegate, count).setAutoDismissWhenCompleted(true).showComponent();
    }

    /**
     * 编辑图片
     *
     * @param fileList 图片本地路径
     */
    public static void editImages(Activity activity, List<String> fileList, ImageSelectCallback callback) {
        editImagesWithOptions(activity, fileList, callback, null);
    }

    /**
     * fileList needs at least one path, since its first entry becomes the ImageSqlInfo source. A
     * null list returns at once without any callback.
     */
    public static void editImagesWithOptions(Activity activity, List<String> fileList, ImageSelectCallback callback, Intent intent) {
        if (fileList == null) {
            return;
        }

        // Here the compress option is only read for logging; the intent itself is handed to the
        // component below.
        ImageCompressOption option = intent != null
                ? (ImageCompressOption) intent.getSerializableExtra("key_image_compress_option") : null;
        if(option != null){
            Log.e("testTranslate", "width" + option.getWidth() +"height:" + option.getHeight());
        }

        TuSdkComponent.TuSdkComponentDelegate delegate = new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                List<String> selected = new ArrayList<>();
                Log.e("result","result:callback in open");
                if (result != null) {
                    // Edited output paths come from the result's extended data, not from
                    // result.images as in pickImages.
                    List<String> destList = ResultExtendDataHelper.getExtendData(result);
                    selected.addAll(destList);
                }
                for (int i = 0; i < selected.size(); i++) {
                    Log.e("result","result:" + selected.get(i));
                }

                if (callback != null) {
                    callback.onImagesSelected(selected);
                }
            }
        };

        EditMultipleComponent component = (EditMultipleComponent)EditMultipleComponent.newComponent(activity, delegate);
        // These names are passed to the component as its filter group.
        String [] filters = new String[] { "Abao", "Thick", "Vintage", "Nostalgic", "Forest", "Cheerful", "Lightup", "Relaxed", "Rough", "Instant" };
        component.componentOption().editFilterOption().setFilterGroup(Arrays.asList(filters));
        // Passes DIY_PIC as the album name for saved edits.
        component.componentOption().editMultipleOption().setSaveToAlbumName("DIY_PIC");
        component.componentOption().editSkinOption();
        component.componentOption().editStickerOption();
        component.componentOption().editAdjustOption();
        component.componentOption().editSharpnessOption();
        component.componentOption().editApertureOption();
        ImageSqlInfo imageSqlInfo = new ImageSqlInfo();
        imageSqlInfo.path = fileList.get(0);
        component.setDelegate(delegate);
        component.setSource(new EditSource(activity, fileList));
        component.setIntent(intent);
        component.setImageSqlInfo(imageSqlInfo).
                setAutoDismissWhenCompleted(true).
                showComponent();
    }

    public static String saveBitmap(Context context, Bitmap bm, int qty) {
        // qty is handed to BitmapHelper.saveBitmap unchanged; saveBitmapDefault below uses 95.
        File saveFile = new File(StorageUtils.getImageDir(context), String.format("captureImage_%s.jpg", StringHelper.timeStampString()));
        BitmapHelper.saveBitmap(saveFile, bm, qty);
        return saveFile.getAbsolutePath();
    }

    public static String saveBitmapDefault(Context context, Bitmap bm) {
        return saveBitmap(context, bm, 95);
    }

    /**
     * 根据屏幕尺寸进行压缩
     */
    public static String compressForUpload(Context context, File file) {
        // Each bound is 512 dp in pixels, raised to at least 1024 and capped at 1920. Density 2
        // gives 1024 and density 3 gives 1536. Density 1 gives 512, which is raised to 1024, and
        // density 4 gives 2048, which is capped to 1920.
        final int IMAGE_MAX_SIZE = 1920;
        final int MIN_UPLOAD_SIZE = 1024;
        int softMaxW = dpToPx(context, 512);
        int softMaxH = dpToPx(context, 512);
        int finalMaxW = softMaxW < MIN_UPLOAD_SIZE ? MIN_UPLOAD_SIZE : softMaxW;
        int finalMaxH = softMaxH < MIN_UPLOAD_SIZE ? MIN_UPLOAD_SIZE : softMaxH;
        return compressImage(context, file,
                finalMaxW > IMAGE_MAX_SIZE ? IMAGE_MAX_SIZE : finalMaxW,
                finalMaxH > IMAGE_MAX_SIZE ? IMAGE_MAX_SIZE : finalMaxH,
                95);
    }

    /**
     * 压缩图片，成功时返回图片新路径
     */
    public static String compressImage(Context context, File file, int maxW, int maxH, int qty) {
        String temp = null;
        try {
            TuSdkSize size = new TuSdkSize();
            size.width = maxW;
            size.height = maxH;
            // Loads the file bounded by maxW by maxH, then writes it as a new JPEG. Any exception
            // leaves temp null, so callers get null on failure.
            Bitmap thumb = BitmapHelper.getBitmap(file, size, true);
            File saveFile = new File(StorageUtils.getImageDir(context), String.format("captureImage_%s.jpg", StringHelper.timeStampString()));
            BitmapHelper.saveBitmap(saveFile, thumb, qty);
            if (saveFile != null)
                temp = saveFile.getAbsolutePath();
        } catch (Exception ex) {
            // 失败时返回 null
        }
        return temp;
    }

    private static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 1.75 is 17.5, plus
        // 0.5 gives 18.
        return (int) (dp * scale + 0.5F);
    }
}
