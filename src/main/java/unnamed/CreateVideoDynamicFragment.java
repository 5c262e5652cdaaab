/*
 * Shows one video as a thumbnail with a delete button, taking its file path and thumbnail paths
 * from the "record_path" and "record_thumbs" Bundle keys in onCreate and again in restoreState.
 * Tapping the thumbnail plays the file full screen. Confirming deletion sends type 0 with no
 * Bundle to a parent that implements BundleCallback. getRequestEntity turns the stored paths into
 * request fields.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.req.DynamicCreateReqEntity;
import com.nordenex.hepaiandroidnew.ui.act.FullScreenVideoActivity;

public class CreateVideoDynamicFragment extends BaseFragment2 implements View.OnClickListener, DynamicCreateCallback {

    private ImageView deleteView;
    private ImageView thumbView;

    /**
     * 视频存储路径
     */
    private String videoPath;
    /**
     * Only the first entry is used, both for display and for the request.
     */
    private String[] thumbPaths;

    /**
     * Arguments are read here, before initView, so showThumbnail already has the paths when the
     * view is built.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(getArguments());
    }

    @Nullable
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_video_dynamic, container, false);
    }

    @Override
    public void initView(View containerView, Bundle savedInstanceState) {
        bindViews(containerView);
        setClickListeners(containerView);
        showThumbnail();
    }

    /**
     * Returns at once when detached, because the play branch builds its Intent from the activity.
     * The local file path is passed as VIDEO_PLAY_URL.
     */
    @Override
    public void onClick(View v) {
        final Activity activity = getActivity();
        if (ObjectUtils.isNull(activity)) {
            return;
        }
        switch (v.getId()) {
            case R.id.imv_create_video_dynamic_item: {
                Intent intent = new Intent(activity, FullScreenVideoActivity.class);
                intent.putExtra("VIDEO_PLAY_URL", videoPath);
                startActivity(intent);
                break;
            }
            // Nothing is deleted here; the confirm button only reports type 0 to the parent.
            case R.id.imv_create_video_dynamic_item_delete: {
                AlertDialogFragment confirmDialog = new AlertDialogFragment(getString(R.string.ensure_delete_video));
                confirmDialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        if (ObjectUtils.isNull(activity)) {
                            return;
                        }
                        Fragment parentFragment = getParentFragment();
                        if (!ObjectUtils.isNull(parentFragment) && parentFragment instanceof BundleCallback) {
                            ((BundleCallback) parentFragment).onResult(0, null);
                        }
                    }
                });
                confirmDialog.show(getChildFragmentManager(), AlertDialogFragment.class.getName());
                break;
            }
            default:
        }
    }

    /**
     * Returns null when the path is blank or there is no thumbnail. Otherwise customText3 gets the
     * video path and customText4 the first thumbnail path.
     */
    @Override
    public DynamicCreateReqEntity getRequestEntity() {
        DynamicCreateReqEntity requestEntity = null;
        if(StringUtils.isBlank(videoPath) || ObjectUtils.isNull(thumbPaths) || thumbPaths.length == 0){
            return null;
        }
        requestEntity = new DynamicCreateReqEntity();
        requestEntity.setCustomText3(videoPath);
        requestEntity.setCustomText4(thumbPaths[0]);
        return requestEntity;
    }

    /**
     * Uses the same keys as the arguments, so the saved Bundle must hold "record_path" and
     * "record_thumbs". A null Bundle leaves the fields unchanged.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        readArguments(savedInstanceState);
        showThumbnail();
    }

    @Override
    public boolean isValid() {
        return false;
    }

    private void bindViews(View containerView) {
        deleteView = (ImageView) findView(containerView, R.id.imv_create_video_dynamic_item_delete);
        thumbView = (ImageView) findView(containerView, R.id.imv_create_video_dynamic_item);
    }

    private void setClickListeners(View containerView) {
        deleteView.setOnClickListener(this);
        thumbView.setOnClickListener(this);
    }

    private void showThumbnail() {
        if (thumbPaths == null ||
                thumbPaths.length == 0) {
            return;
        }
        ImageUrlLoader.load(thumbView, "file://" + thumbPaths[0]);
    }

    /**
     * A missing key sets the field to null, which both showThumbnail and getRequestEntity treat as
     * no video.
     */
    private void readArguments(Bundle arguments) {
        if (ObjectUtils.isNull(arguments)) {
            return;
        }
        videoPath = arguments.getString("record_path");
        thumbPaths = arguments.getStringArray("record_thumbs");
    }
}
