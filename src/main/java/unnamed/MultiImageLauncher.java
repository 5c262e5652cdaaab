/*
 * Starts the jigsaw activity for a result with the image paths under "IMAGE_PATHS", the key the
 * jigsaw fragment reads, then applies a fade transition.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.nordenex.hepaiandroidnew.imagedeal.jigsaw.JigsawDiyActivity;

import java.util.ArrayList;

public class MultiImageLauncher {

    public static void startJigsawDiy(Fragment fragment, int requestCode, ArrayList<String> imagePathList,int from){
        Intent intent = new Intent();
        intent.setClass(fragment.getContext(), JigsawDiyActivity.class);
        intent.putStringArrayListExtra("IMAGE_PATHS",imagePathList);
        fragment.startActivityForResult(intent,requestCode);
        FrameUtils.overrideFadeTransition(fragment.getActivity());
    }
}
