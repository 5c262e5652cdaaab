/*
 * Manages up to three photos for the template as local file paths in picPaths. Paths arrive from
 * two sources: setTemplate downloads each template picture URL to a file, and the picker result
 * delivers paths to onImagesSelected. Each change calls refreshImages, which fills the three
 * square slots in order and hides the rest. getTemplate writes the current paths back into the
 * template, and hasChanged records user edits.
 */
package com.nordenex.hepaiandroidnew.ui.frg.meet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.MeetBlindTemplateRespEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseFragment2;
import unnamed.ImageLoader2;
import unnamed.ImageLoader3;
import unnamed.ImagePicker;
import unnamed.ImageSelectCallback;
import unnamed.ImageTransition;
import unnamed.ObjectUtils;
import unnamed.SimpleTarget;
import unnamed.TemplateSelectionView;
import unnamed.ToastUtils2;

/**
 * Also receives the picker's selected paths through ImageSelectCallback.
 */
public class MeetCreateImageFragment extends BaseFragment2 implements ImageSelectCallback, TemplateSelectionView {

    //第一张图片
    private RelativeLayout imageOneLayout;
    private ImageView imageOne;
    private ImageView closeOne;
    //第二张图片
    private RelativeLayout imageTwoLayout;
    private ImageView imageTwo;
    private ImageView closeTwo;
    //第三张图片
    private RelativeLayout imageThreeLayout;
    private ImageView imageThree;
    private ImageView closeThree;
    //添加图片
    private LinearLayout addImageLayout;
    //屏幕宽度
    private int screenWidth;

    //模板信息
    private MeetBlindTemplateRespEntity blindTemplate;
    // 图片地址
    private List<String> picPaths = new ArrayList<>();

    /**
     * Caps the combined count of template downloads and picked images checked in onImagesSelected,
     * and sizes each picker request.
     */
    public final int maxPics = 3;
    //判断模板是否有修改
    private boolean hasChanged;

    public MeetCreateImageFragment() {
        hasChanged = false;
    }


    @Nullable
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_meet_create_image, null);
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        initViews(rootView);
        setListeners();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 is handled, the value openImagePicker passes to ImagePicker.pick.
        // This method does not call super.
        if (requestCode == 100 && ImagePicker.isResultOk(resultCode)) {
            // Set before the size check in onImagesSelected, so a batch rejected for being too
            // large still counts as a change.
            hasChanged = true;
            onImagesSelected(ImagePicker.getResults(data));
        }
    }

    @Override
    public void onImagesSelected(List<String> paths) {
        if (!ObjectUtils.isNull(getActivity())) {
            if (!ObjectUtils.isNull(paths) && paths.size() != 0) {
                // A batch that would exceed the cap is refused as a whole, and nothing is added.
                // For example, 2 existing + 2 picked = 4 > 3 gives the toast, while 2 + 1 is
                // accepted.
                if (picPaths.size() + paths.size() > maxPics) {
                    ToastUtils2.showMessage("图片最多只能选择" + maxPics + "张");
                } else {
                    picPaths.addAll(paths);
                    refreshImages();
                }
            }
        }
    }

    @Override
    public void setTemplate(MeetBlindTemplateRespEntity blindTemplate) {
        if (!ObjectUtils.isNull(getActivity())) {
            if (ObjectUtils.isNull(blindTemplate)) {
                blindTemplate = new MeetBlindTemplateRespEntity();
            }
            this.blindTemplate = blindTemplate;
            List<MeetBlindTemplateRespEntity.PicInfo> picInfos = blindTemplate.getPics();
            if (ObjectUtils.notNull(picInfos)) {
                // Cleared only when the template has a picture list. Downloads then append
                // asynchronously in completion order, so slot order can differ from list order,
                // and each completion redraws.
                picPaths.clear();
                for (int i = 0; i < picInfos.size(); i++) {
                    ImageLoader3.with(getActivity()).load(picInfos.get(i).getUrl()).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, ImageTransition<? super File> transition) {
                            // A download with a missing file is skipped, leaving fewer than
                            // getPics().size() paths.
                            if (ObjectUtils.notNull(resource) && resource.exists()) {
                                picPaths.add(resource.getAbsolutePath());
                                refreshImages();
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public boolean hasTemplate() {
        // Template downloads never set this, so only picker results and removals count as changes.
        return hasChanged;
    }

    @Override
    public MeetBlindTemplateRespEntity getTemplate() {
        // Requires setTemplate to have run while attached. Otherwise blindTemplate is null here.
        blindTemplate.setImages(picPaths);
        return blindTemplate;
    }

    private void initViews(View rootView) {
        imageOneLayout = (RelativeLayout) rootView.findViewById(R.id.rel_iamge_one);
        imageOne = (ImageView) rootView.findViewById(R.id.imv_image_one);
        closeOne = (ImageView) rootView.findViewById(R.id.imv_close_one);
        imageTwoLayout = (RelativeLayout) rootView.findViewById(R.id.rel_iamge_two);
        imageTwo = (ImageView) rootView.findViewById(R.id.imv_image_two);
        closeTwo = (ImageView) rootView.findViewById(R.id.imv_close_two);
        imageThreeLayout = (RelativeLayout) rootView.findViewById(R.id.rel_iamge_three);
        imageThree = (ImageView) rootView.findViewById(R.id.imv_image_three);
        closeThree = (ImageView) rootView.findViewById(R.id.imv_close_three);
        addImageLayout = (LinearLayout) rootView.findViewById(R.id.lin_add_image);
    }

    private void setListeners() {
        // screenWidth must be read before setSquareSize, which divides it.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        setSquareSize(imageOneLayout);
        setSquareSize(imageTwoLayout);
        setSquareSize(imageThreeLayout);
        setSquareSize(addImageLayout);
        addImageLayout.setOnClickListener(clickListener);
        closeOne.setOnClickListener(clickListener);
        closeTwo.setOnClickListener(clickListener);
        closeThree.setOnClickListener(clickListener);
    }


    /**
     * 更新图片
     */
    private synchronized void refreshImages() {
        // Fills slot i for each path. The add tile stays visible until the third slot is filled.
        for (int i = 0; i < picPaths.size(); i++) {
            switch (i) {
                case 0:
                    imageOneLayout.setVisibility(View.VISIBLE);
                    ImageLoader2.display(getActivity(), "file://" + picPaths.get(i), imageOne);
                    addImageLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    imageTwoLayout.setVisibility(View.VISIBLE);
                    ImageLoader2.display(getActivity(), "file://" + picPaths.get(i), imageTwo);
                    addImageLayout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    imageThreeLayout.setVisibility(View.VISIBLE);
                    ImageLoader2.display(getActivity(), "file://" + picPaths.get(i), imageThree);
                    addImageLayout.setVisibility(View.GONE);
                    break;
            }
        }
        // Hides slots from 2 down to the path count. For example, a count of 1 hides slots 2 and
        // 1, and a count of 0 hides all three.
        for (int i = 2; i >= picPaths.size(); i--) {
            switch (i) {
                case 0:
                    imageOneLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    imageTwoLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    imageThreeLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * 移除图片
     */
    private void removePic(int position) {
        // Removes only an occupied slot. A close click on an index at or past the path count is
        // ignored.
        switch (position) {
            case 0:
                if (picPaths.size() >= 1) {
                    // Removing shifts later paths down one index. After removing slot 0 of 3, the
                    // old second image redraws in slot 0 and slot 2 is hidden.
                    picPaths.remove(position);
                    hasChanged = true;
                    refreshImages();
                }
                break;
            case 1:
                if (picPaths.size() >= 2) {
                    picPaths.remove(position);
                    hasChanged = true;
                    refreshImages();
                }
                break;
            case 2:
                if (picPaths.size() >= 3) {
                    picPaths.remove(position);
                    hasChanged = true;
                    refreshImages();
                }
                break;
        }
    }

    /**
     * 正方形
     */
    private void setSquareSize(View view) {
        // The cast requires each of these views to sit inside a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Each side is (screen width − bdp_60) / 3. For example, with a 1080 px screen and a 180
        // px dimension, each side is 300 px square.
        params.width = (this.screenWidth - getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_60)) / 3;
        params.height = (this.screenWidth - getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_60)) / 3;
        view.setLayoutParams(params);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imv_close_one:
                    removePic(0);
                    break;
                case R.id.imv_close_two:
                    removePic(1);
                    break;
                case R.id.imv_close_three:
                    removePic(2);
                    break;
                case R.id.lin_add_image:
                    openImagePicker();
                    break;
            }

        }
    };

    /**
     * 打开图片Picker
     */
    private void openImagePicker() {
        // Asks only for the remaining room, for example 3 − 1 = 2 when one image is present.
        ImagePicker.pick(getActivity(), maxPics - picPaths.size(), 0, 100, 6);
    }


}
