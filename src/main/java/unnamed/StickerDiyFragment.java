package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import unnamed.SimpleTarget;

/**
 * 贴纸DIY编辑
 */

public class StickerDiyFragment extends BaseCropFragment implements View.OnClickListener {
    /**
     * The automatic and the manual browse launches share this code, so onActivityResult handles
     * both alike.
     */
    public static final int REQUEST_CODE_STICKER_DIY = 110;     // 贴纸Diy编辑页

    /**
     * Must equal the "key_sticker_path" extra that StickerSortFragment puts on its result intent.
     */
    public static final String EXTRA_STICKER_PATH = "key_sticker_path";

    private ImageButton cancelButton;
    private ImageButton completeButton;
    private Button addStickerButton;

    private String stickerPath;
    /**
     * Read from the "KEY_FROM_PAGE" argument, default 0, and passed on to every browse launch.
     */
    private int fromPage;                   // 用于上报

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            fromPage = args.getInt("KEY_FROM_PAGE", 0);
        }

        // 进入页面自动跳转到贴纸浏览页面
        if (savedInstanceState == null) {
            // Skipped when state is restored, so recreating the fragment does not reopen the
            // browse page; true is sent as KEY_BACK_FINISH.
            StickerNavigator.startStickerBrowse(this, REQUEST_CODE_STICKER_DIY, true, fromPage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.nordenex.hepaiandroid.R.layout.fragment_imgdeal_sticker_diy, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // Runs after initViews, and after super.onViewCreated has already set up the crop view
        // that setCropBitmap uses.
        loadSavedBitmap();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.obrania.R.id.btnCancel:
                onCancel();
                break;
            case com.nordenex.hepaiandroid.R.id.btnComplete:
                onComplete();
                break;
            case com.nordenex.hepaiandroid.R.id.btnAddStricker:
                onAddSticker();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 添加贴纸
        if (REQUEST_CODE_STICKER_DIY == requestCode && StickerNavigator.RESULT_SELECT == resultCode) {
            // The path is the sticker's source as returned by the browse page.
            String stickerPath = data.getStringExtra(EXTRA_STICKER_PATH);
            // Glide decodes asynchronously and keeps the source on disk. The sticker is added only
            // when a non-null bitmap arrives, and addSticker ignores it if no base bitmap was set.
            Glide.with(getContext())
                    .load(stickerPath)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                            if (resource != null) {
                                addSticker(resource);
                            }
                        }
                    });
        }

        // A RESULT_STICKER_SELECTED result from the browse page closes this editor as well.
        if (REQUEST_CODE_STICKER_DIY == requestCode && StickerBrowseFragment.RESULT_STICKER_SELECTED == resultCode) {
            getActivity().finish();
        }
    }

    @Override
    public int getCropViewId() {
        return com.nordenex.hepaiandroid.R.id.crop_image;
    }

    protected void initViews() {
        cancelButton = (ImageButton) getView().findViewById(com.obrania.R.id.btnCancel);
        completeButton = (ImageButton) getView().findViewById(com.nordenex.hepaiandroid.R.id.btnComplete);
        addStickerButton = (Button) getView().findViewById(com.nordenex.hepaiandroid.R.id.btnAddStricker);

        cancelButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        addStickerButton.setOnClickListener(this);
    }

    /**
     * 加载保存的图片
     */
    protected void loadSavedBitmap() {
        // 开启贴图编辑界面
        setCropBitmap(BitmapHolder.getInstance().getFirstBitmap());
        // Clearing the slot means a later call passes null, which setCropBitmap ignores, so the
        // crop view keeps its current bitmap.
        BitmapHolder.getInstance().setFirstBitmap(null);      // 销毁原始图片
    }

    protected void onCancel() {
        getActivity().finish();
        // Called after finish so the fade applies to this activity closing.
        StickerNavigator.overrideFadeTransition(getActivity());
    }

    /**
     * 编辑完成，返回贴图结果
     */
    protected void onComplete() {
        // May store null when no sticker was placed, while the result code is still
        // RESULT_COMPLETE.
        BitmapHolder.getInstance().setSecondBitmap(getResultBitmap());
        getActivity().setResult(StickerNavigator.RESULT_COMPLETE);
        getActivity().finish();
        StickerNavigator.overrideFadeTransition(getActivity());
    }

    /**
     * 添加贴纸
     */
    protected void onAddSticker() {
        // Sends false as KEY_BACK_FINISH, unlike the launch from onCreate.
        StickerNavigator.startStickerBrowse(this, REQUEST_CODE_STICKER_DIY,false, fromPage);
    }
}
