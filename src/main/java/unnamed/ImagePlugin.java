/*
 * Chat plugin that sends gallery images. A click opens the album selector, allowing up to
 * ImagePicker.MAX_COUNT images with none preselected and multi-photo editing. The returned paths
 * become file URIs and are sent together to the conversation's target in one sendImages call.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.nordenex.hepaiandroidnew.imagedeal.ImageCompressOption;
import com.nordenex.hepaiandroidnew.imagedeal.ImageEditAction;
import com.nordenex.hepaiandroidnew.imagedeal.album.AlbumSelectorActivity;
import com.nordenex.imsdk.entity.HepConversationType;
import com.obrania.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePlugin extends ChatPlugin {

    public ImagePlugin() {
        super(R.drawable.image_plugin_selector, R.string.rc_plugins_image);
    }

    @Override
    public void onClick() {
        //从相册选择
        Intent intent =
                buildAlbumIntent(ImagePicker.MAX_COUNT, 0, new ImageCompressOption());
        ((Activity)getContext()).startActivityForResult(intent, encodeRequestCode(3));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result with resultCode 101 for request 3 is handled, and super runs only in this
        // branch.
        if (resultCode==101&&requestCode==3) {
            ArrayList<String> paths = ImagePicker.getSelectedPaths(data);
            // A null or empty selection sends nothing.
            if (paths != null && !paths.isEmpty()) {
                List<Uri> uris = new ArrayList<>();
                for (String s : paths) {
                    uris.add(Uri.parse("file://" + s));
                }
                HepConversationType conv = getConversation().getConversationType();
                ChatImageSender.getInstance().sendImages(conv, getConversation().getTargetId(), uris, false);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The size argument is the count already selected, which the selector subtracts from maxnum
     * under its own rules.
     */
    private Intent buildAlbumIntent(int maxnum, int size, ImageCompressOption compressOption) {
        Intent intent = new Intent(getContext(), AlbumSelectorActivity.class);
        intent.putExtra("intent_max_num", maxnum);
        intent.putExtra("key_picture_already_select", size);
        intent.putExtra("key_image_edit_action", ImageEditAction.Type_MultiPhotoEditer.name());
        intent.putExtra("key_image_compress_option", compressOption);
        intent.putExtra("KEY_FROM_PAGE", 7);
        return intent;
    }

}
