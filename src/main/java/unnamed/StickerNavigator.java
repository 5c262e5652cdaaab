/*
 * Builds the intents that open the sticker editing and browse activities. Each is started for a
 * result from a fragment, so the answer returns to that fragment's onActivityResult. It also
 * defines the shared result codes and extra key, and applies a fade transition to the editor
 * launch and to any activity passed to overrideFadeTransition.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.nordenex.hepaiandroidnew.imagedeal.sticker.StickerBrowseActivity;
import com.nordenex.hepaiandroidnew.imagedeal.sticker.StickerDiyActivity;

import org.lasque.tusdk.impl.TuAnimType;

public class StickerNavigator {
    // 完成返回
    public static int RESULT_COMPLETE = 1001;
    // 选择贴纸后返回
    public static int RESULT_SELECT = 1002;
    // 选择贴纸或返回时是否结束贴纸页面
    public static String KEY_BACK_FINISH = "key_back_finish";


    public static void startStickerDiy(Fragment fragment, int requestCode, int fromPage) {

        Intent intent = new Intent();
        intent.putExtra("KEY_FROM_PAGE", fromPage);
        intent.setClass(fragment.getContext(), StickerDiyActivity.class);
        // The fade applies to this launch only; startStickerBrowse does not call it.
        fragment.startActivityForResult(intent, requestCode);
        // 淡入淡出过渡动画
        overrideFadeTransition(fragment.getActivity());
    }

    public static void overrideFadeTransition(Activity fromActivity) {
        fromActivity.overridePendingTransition(TuAnimType.fade.getEnterAnim(), TuAnimType.fade.getExitAnim());
    }

    public static void startStickerBrowse(Fragment fragment, int requestCode, boolean is, int fromPage) {
        Intent intent = new Intent();
        // The boolean is stored under KEY_BACK_FINISH for the browse activity to read.
        intent.putExtra(KEY_BACK_FINISH, is);
        intent.putExtra("KEY_FROM_PAGE", fromPage);
        intent.setClass(fragment.getContext(), StickerBrowseActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

}
