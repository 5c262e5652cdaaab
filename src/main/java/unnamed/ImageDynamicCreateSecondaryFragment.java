/*
 * Shows the images of a post in a grid backed by DynamicImageAdapter, starting from the
 * "image_list" array in the fragment's arguments. Adapter actions either open a full-screen
 * viewer, launch the picker for up to 9 images in total, or hand control back to a ResultListener
 * parent. Picked paths return through onActivityResult and are appended to the adapter.
 * getRequestEntity exports the adapter's images as the entity's extra list.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.photoview.PhotoViewActivity;
import com.nordenex.hepaiandroidnew.entity.json.req.DynamicCreateReqEntity;
import com.nordenex.hepaiandroidnew.imagedeal.ImageCompressOption;

import java.util.ArrayList;
import java.util.List;

public class ImageDynamicCreateSecondaryFragment extends BaseFragment2 implements ImageSelectCallback, DynamicImageAdapter.ImageActionListener, DynamicCreateCallback {

    /**
     * LinkDynamicFragment forwards its results to whichever child is showing, so this code only
     * has to be unique among that child's own requests.
     */
    public static final int REQUEST_PICK_IMAGES = 3000;

    private GridView photoGrid;

    private DynamicImageAdapter imageAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
    }

    @Nullable
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return inflater.inflate(R.layout.fragment_create_image_dynamic, container, false);
    }

    @Override
    public void initView(View contentView, Bundle savedState) {
        initViews(contentView);
        setupAdapter(contentView);
    }

    /**
     * action is the code reported by DynamicImageAdapter: 0 views the images, 1 calls
     * requestImagePick and 2 picks more. index is the tapped position, used only by case 0.
     */
    @Override
    public void onAction(int action, int index, String item) {
        switch (action) {
            // 图片放大
            case 0:
                List<String> images = imageAdapter.getImages();
                ArrayList<String> imageUris = new ArrayList<>();
                for (int i = 0; i < images.size(); i++) {
                    imageUris.add("file://" + images.get(i));
                }
                Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
                intent.putExtra("extra_pic", imageUris);
                intent.putExtra("extra_small_pic", imageUris);
                intent.putExtra("extra_position", index);
                startActivity(intent);
                break;
            case 1:
                requestImagePick();
                break;
            // 选择图片
            case 2:
                // The picker may return only enough images to reach 9, e.g. 4 already in the grid
                // allows 5 more.
                ImagePicker.openPicker(getActivity(), REQUEST_PICK_IMAGES, 9 - imageAdapter.getImages().size(), 0,
                        new ImageCompressOption(), 5);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGES && ImagePicker.isResultOk(resultCode)) {
            ArrayList<String> resultPaths = ImagePicker.getResultPaths(data);
            // A null or empty result is ignored in onImagesSelected.
            onImagesSelected(resultPaths);
        }
    }

    @Override
    public DynamicCreateReqEntity getRequestEntity() {
        DynamicCreateReqEntity entity = new DynamicCreateReqEntity();
        // The request carries only the image list; LinkDynamicFragment adds the links and media
        // type afterwards.
        entity.setExtraList(imageAdapter.getImages());
        return entity;
    }

    @Override
    public void restoreState(Bundle savedState) {
        // Fed the fragment's arguments, or the Bundle passed when LinkDynamicFragment switches
        // back to this fragment; a null Bundle leaves the current images untouched.
        if (!ObjectUtils.isEmpty(savedState)) {
            ArrayList<String> images = savedState.getStringArrayList("image_list");
            imageAdapter.setImages(images);
        }
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public void onImagesSelected(List<String> paths) {
        if (!ObjectUtils.isEmpty(paths) && paths.size() != 0) {
            // A copy is appended, so later changes to the caller's list do not reach the adapter.
            imageAdapter.appendImages(new ArrayList<String>(paths));
        }
    }

    /**
     * 初始化View
     *
     * @param contentView 根视图
     */
    private void initViews(View contentView) {
        photoGrid = findView(contentView, R.id.grd_create_image_dynamic_photos);
    }

    /**
     * 设置适配器
     *
     * @param contentView 根视图
     */
    private void setupAdapter(View contentView) {
        imageAdapter = new DynamicImageAdapter(getActivity(), this);
        photoGrid.setAdapter(imageAdapter);
        // 恢复数据
        Bundle arguments = getArguments();
        // Arguments are the Bundle given to Fragment.instantiate, so images passed at creation
        // appear as soon as the adapter exists.
        restoreState(arguments);
    }

    /**
     * 图片不足两张时通知父Fragment切换
     */
    private void requestImagePick() {
        if (!ObjectUtils.isEmpty(getActivity())) {
            List<String> images = imageAdapter.getImages();
            // Acts only when the grid holds at most one image. LinkDynamicFragment, as a
            // ResultListener, treats code 0 as a switch to its text mode.
            if (ObjectUtils.isEmpty(images) || 1 >= images.size()) {
                Fragment fragment = getParentFragment();
                if (!ObjectUtils.isEmpty(fragment) && fragment instanceof ResultListener) {
                    ((ResultListener) fragment).onResult(0, null);
                }
            }
        }
    }

}
