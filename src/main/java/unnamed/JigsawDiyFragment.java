/*
 * Lets the user arrange the images passed in the "IMAGE_PATHS" argument into a collage and pick a
 * layout from a horizontal thumbnail strip. onCreate builds the thumbnail adapter first, and
 * onViewCreated binds the views before loadImages. Loading then fetches the preset groups and
 * enters brief mode. Each mode switch goes through applyPreset: it picks preset group 0 (brief) or
 * 1 (poster), fills the strip with that group's layouts for the current image count, and applies
 * the first one. The corner radius is shared between the seek bar and applyPreset through the
 * "JIGSAW_ROUND" setting. Confirm hands the rendered bitmap to BitmapHolder and finishes with
 * StickerNavigator.RESULT_COMPLETE.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.imagedeal.ImageCompressOption;
import com.nordenex.hepaiandroidnew.imagedeal.jigsaw.JigsawDiyLayout;

import java.util.ArrayList;

public class JigsawDiyFragment extends Fragment {
    /**
     * Request code for the single-image picker opened from the popup's reselect action;
     * onActivityResult only reacts to this code.
     */
    private static final int REQUEST_PICK_IMAGES = 2001;

    private RecyclerView thumbList , thumbRecyclerView;
    private ImageButton cancelButton, confirmButton;
    private JigsawDiyLayout jigsawLayout;
    private Button roundButton, backRoundButton;
    private View roundLayout, subCategoryLayout;
    private SeekBar cornerSeekBar;
    private TextView roundSizeText, briefText, posterText;

    private ArrayList<PuzzleGroup> presets;
    private ArrayList<String> imagePaths;
    private JigsawListAdapter thumbAdapter;
    /**
     * Number of passed images; applyPreset uses it to build the key for a preset's layout map, so
     * 3 images look up "count3".
     */
    private int imageCount;
    /**
     * True in brief mode (preset group 0, side margins, adjustable corners) and false in poster
     * mode (group 1, no margins, radius 0).
     */
    private boolean briefMode = false;

    private static final int SPAN_COUNT = 3;

    /**
     * Persists the corner radius under "JIGSAW_ROUND": the seek listener writes it and applyPreset
     * reads it back.
     */
    private PreferenceHelper settings = PreferenceHelper.getInstance();

    private static final int MSG_APPLY_DEFAULT = 1500;

    /**
     * Besides real taps, applyPreset calls this directly with position 0, so every mode switch
     * both highlights and applies the first layout.
     */
    private JigsawListAdapter.OnJigsawClickListener thumbListener = new JigsawListAdapter.OnJigsawClickListener() {
        @Override
        public void onJigsawClick(int position, PuzzleItem item) {
            thumbAdapter.setSelectedPosition(position);
            jigsawLayout.setBrief(briefMode);
            jigsawLayout.setJigsawEntity(item);
        }
    };

    /**
     * Only selectBriefMode posts MSG_APPLY_DEFAULT here, 500 ms after applying brief mode.
     */
    private Handler roundHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_APPLY_DEFAULT:
                    // applies the first layout of the list once more after a short delay
                    jigsawLayout.setJigsawEntity(thumbAdapter.getDataList().get(0));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before any view exists, so the adapter and its listener are ready when
        // bindViews attaches it to the strip.
        thumbAdapter = new JigsawListAdapter(getContext());
        thumbAdapter.setOnJigsawClickListener(thumbListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jigsaw_diy, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run first: loadImages ends in selectBriefMode, which writes to the text
        // views, the round button and the layout params.
        bindViews(view);
        loadImages();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null or empty pick lists are ignored; otherwise only the first returned path goes to the
        // layout's setReselectImage.
        if (requestCode == REQUEST_PICK_IMAGES && ImagePicker.isResultOk(resultCode)) {
            ArrayList resultList = ImagePicker.getPickedPaths(data);
            if (ObjectUtils.isNotNull(resultList) && resultList.size() > 0) {
                jigsawLayout.setReselectImage((String) resultList.get(0));
            }
        }
    }

    private void bindViews(View view) {
        cancelButton = findView(view, R.id.imb_cancel);
        confirmButton = findView(view, R.id.imb_confirm);
        thumbList = findView(view, R.id.rcv_jigsaw_list);
        jigsawLayout = findView(view, R.id.layout_jigsaw_diy);

        roundButton = findView(view, R.id.btn_go_round);
        backRoundButton = findView(view, R.id.btn_back_round);
        roundLayout = findView(view, R.id.layout_round);
        subCategoryLayout = findView(view, R.id.layout_subcat);
        cornerSeekBar = findView(view, R.id.seek_bar_coner);
        roundSizeText = findView(view, R.id.txv_round_size);

        briefText = findView(view, R.id.txv_brief);
        posterText = findView(view, R.id.txv_poster);

        posterText.setOnClickListener(clickListener);
        briefText.setOnClickListener(clickListener);
        cornerSeekBar.setOnSeekBarChangeListener(seekListener);
        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        roundButton.setOnClickListener(clickListener);
        backRoundButton.setOnClickListener(clickListener);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        thumbList.setLayoutManager(manager);
        thumbList.setAdapter(thumbAdapter);

        // Hands the popup actions (reselect, rotate, overturn) to popupListener so they reach this
        // fragment.
        jigsawLayout.setOnReselectListener(popupListener);
    }


    private void loadImages() {
        Bundle bundle = getArguments();
        // With no arguments or no path list, nothing is loaded, presets stays null and no mode is
        // applied.
        if (ObjectUtils.isNotNull(bundle)) {
            imagePaths = bundle.getStringArrayList("IMAGE_PATHS");
            if (ObjectUtils.isNotNull(imagePaths)) {
                jigsawLayout.setImagePathList(imagePaths);
                imageCount = imagePaths.size();
                presets = PuzzleDataManager.getInstance().getJigsawList();
                selectBriefMode();
            }
        }
    }

    private void applyPreset(PuzzleGroup presetList) {
        if (ObjectUtils.isNotNull(presetList)) {
            // Key example: 4 images gives "count4"; a group with no entry for that count yields
            // null here.
            ArrayList<PuzzleItem> temp = presetList.getPuzzleList().get("count" + imageCount);
            // Clears the adapter's list in place, so the strip shows only this group's layouts
            // rather than appending to the previous mode's.
            thumbAdapter.getDataList().clear();
            thumbAdapter.addAll(temp);

            // The stored value is the radius, which is three times the progress, so dividing
            // restores the slider: a saved 45 gives progress 15, shown as 15%.
            int round = settings.get("JIGSAW_ROUND", 0);
            cornerSeekBar.setProgress(round / 3);
            // Runs after setProgress on purpose: if the progress changed, the seek listener has
            // already applied the stored radius, and poster mode needs this call to force it back
            // to 0.
            if (briefMode) {
                jigsawLayout.setCornerRadius(round);
            } else {
                jigsawLayout.setCornerRadius(0);
            }

            thumbListener.onJigsawClick(0, temp.get(0));
        }

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imb_cancel:
                    finishEditing();
                    break;
                case R.id.imb_confirm:
                    saveAndFinish();
                    break;
                case R.id.btn_go_round:
                    showRoundPanel();
                    break;
                case R.id.btn_back_round:
                    showSubCategoryPanel();
                    break;
                case R.id.txv_brief:
                    selectBriefMode();
                    break;
                case R.id.txv_poster:
                    selectPosterMode();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Casts to whatever type the assignment target expects; a mismatched id only fails with
     * ClassCastException at that assignment.
     */
    private <T> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    private void finishEditing() {
        getActivity().finish();
        // Called after finish so the fade replaces the default closing animation.
        StickerNavigator.overrideFadeTransition(getActivity());
    }

    private void saveAndFinish() {
        // The bitmap is not put in the result intent; the caller reads it from the shared holder
        // after seeing RESULT_COMPLETE.
        BitmapHolder.getInstance().setSecondBitmap(jigsawLayout.getDrawingCacheBitmap());
        getActivity().setResult(StickerNavigator.RESULT_COMPLETE);
        getActivity().finish();
        StickerNavigator.overrideFadeTransition(getActivity());
    }


    /**
     * The round panel and the subcategory panel swap places, each with its own toggle button;
     * showSubCategoryPanel reverses every one of these four settings.
     */
    private void showRoundPanel() {
        backRoundButton.setVisibility(View.VISIBLE);
        roundButton.setVisibility(View.GONE);
        roundLayout.setVisibility(View.VISIBLE);
        subCategoryLayout.setVisibility(View.GONE);
    }

    private void showSubCategoryPanel() {
        backRoundButton.setVisibility(View.GONE);
        roundButton.setVisibility(View.VISIBLE);
        roundLayout.setVisibility(View.GONE);
        subCategoryLayout.setVisibility(View.VISIBLE);
    }


    private void selectBriefMode() {
        Resources resources = getContext().getResources();
        briefText.setTextColor(resources.getColor(R.color.color_ff6633));
        posterText.setTextColor(resources.getColor(R.color.color_ffffff));
        briefMode = true;
        roundButton.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) jigsawLayout.getLayoutParams();
        // Brief mode insets the collage by the same margin on both sides; poster mode resets both
        // to 0.
        params.rightMargin = params.leftMargin = resources.getDimensionPixelOffset(com.obrania.R.dimen.bdp_20);
        jigsawLayout.setLayoutParams(params);
        // Preset group 0 is the brief set; presets must already be loaded by loadImages.
        applyPreset(presets.get(0));
        roundHandler.sendEmptyMessageDelayed(MSG_APPLY_DEFAULT, 500);
    }

    private void selectPosterMode() {
        // Poster mode has no corner control, so it first returns from the round panel and then
        // hides its button.
        showSubCategoryPanel();
        Resources resources = getContext().getResources();
        briefText.setTextColor(resources.getColor(R.color.color_ffffff));
        posterText.setTextColor(resources.getColor(R.color.color_ff6633));
        briefMode = false;
        roundButton.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) jigsawLayout.getLayoutParams();
        params.rightMargin = params.leftMargin = 0;
        jigsawLayout.setLayoutParams(params);
        // Group 1 is the poster set, so the preset list needs at least two groups.
        applyPreset(presets.get(1));
    }

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // corner radius is three times the shown percentage
            final int round = progress * 3;
            // Also fires for setProgress called from applyPreset, which then rewrites the same
            // radius to settings.
            jigsawLayout.setCornerRadius(round);
            settings.put("JIGSAW_ROUND", round);

            // The label shows the raw progress, not the radius.
            roundSizeText.setText(progress + "%");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private JigsawPopupWindow.PopupListener popupListener = new JigsawPopupWindow.PopupListener() {
        @Override
        public void onReselect() {
            // The picked path comes back through onActivityResult under REQUEST_PICK_IMAGES.
            ImagePicker.openPicker(getActivity(),REQUEST_PICK_IMAGES,1,0,new ImageCompressOption(),5);
        }

        @Override
        public void onRotate() {
            jigsawLayout.flipCurrentPiece();
        }

        @Override
        public void onOverturn() {
            jigsawLayout.rotateCurrentPiece();
        }
    };
}
