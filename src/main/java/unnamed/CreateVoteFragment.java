/*
 * Builds and submits a vote post. An EditText holds the post text, and a child fragment in the
 * frame container supplies the title, options, media paths and vote type through
 * DynamicCreateCallback. initView finds the views, sets the title, shows CreateVoteDynamicFragment
 * through switchFragment and wires the confirm button. On confirm, submitVote copies the child's
 * request into voteRequest, checks the text and visibility rules, prepares the image, picture and
 * video files and uploads them with publishCallback. The confirm listener is removed while a
 * request runs and is restored on failure.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import pl.droidsonroids.gif.GifDrawable;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroidnew.entity.json.req.DynamicCreateReqEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicCreateSuccessRespEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateVoteFragment extends unnamed.BaseFragment2 {

    // ================================================= 视图变量 ==================================================

    private Button sureButton;
    private EditText contentEdit;
    private FrameLayout fragmentContainer;

    // =============================================== 非视图变量 ==================================================

    private DynamicCreateReqEntity voteRequest = new DynamicCreateReqEntity();
    /**
     * Child fragment currently shown. switchFragment updates it, and submitVote reads the request
     * from it.
     */
    private Fragment currentFragment;

    // =============================================== 生命周期 ==================================================

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_create_vote, null);
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        findViews(rootView);
        // setupContent depends on findViews having run, because it attaches the listener to
        // sureButton.
        setupContent();
    }

    // =============================================== 视图初始化 ==================================================

    private void findViews(View rootView) {
        sureButton = (Button) rootView.findViewById(R.id.btn_create_vote_sure);
        contentEdit = (EditText) rootView.findViewById(R.id.edt_create_vote);
        fragmentContainer = (FrameLayout) rootView.findViewById(R.id.frl_create_vote);
    }

    private void setupContent() {
        getToolbarListener().setTitleText("发布投票");

        // The class name is also the fragment tag, so a later call with the same name finds the
        // existing instance and does not create another.
        switchFragment(CreateVoteDynamicFragment.class.getName(), null);
        sureButton.setOnClickListener(sureClickListener);
    }

    // =============================================== 接口对象 ==================================================

    private View.OnClickListener sureClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Only the confirm button's id leads to a submit; any other id is ignored.
                case R.id.btn_create_vote_sure:
                    submitVote();
                    break;
            }
        }
    };

    private ApiCallback publishCallback = new ApiCallback<DynamicCreateSuccessRespEntity>(DynamicCreateSuccessRespEntity.class) {
        @Override
        public boolean onSuccess(DynamicCreateSuccessRespEntity data) {
            boolean handled = false;
            switchStatus(10002);
            // A null body or an error code puts the confirm listener back so the user can try
            // again. On success the activity finishes, but handled stays false if the fragment has
            // already lost its activity.
            if (ObjectUtils.isNull(data)) {
                ToastUtils3.show(R.string.publish_fail);
                sureButton.setOnClickListener(sureClickListener);
            } else {
                if (!ObjectUtils.isNull(getActivity())) {
                    ToastUtils3.show(R.string.dynamic_publish_success);
                    getActivity().finish();
                    handled = true;
                }
            }
            return handled;
        }

        @Override
        public boolean onErrorCode(int code) {
            switchStatus(10006);
            sureButton.setOnClickListener(sureClickListener);
            ToastUtils3.show(R.string.publish_fail);
            return false;
        }
    };

    // =============================================== 回调方法 ==================================================

    private void switchFragment(String tag, @Nullable Bundle bundle) {
        // A blank tag does nothing. Asking for the fragment already shown also returns, before any
        // transaction is begun.
        if (SpanUtils.isBlank(tag)) {
            return;
        }
        if (ObjectUtils.isNotNull(currentFragment)) {
            if (currentFragment.getClass().getName().equals(tag)) {
                return;
            }
        }

        FragmentManager fragmentManager = this.getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Looks the tag up in the child manager so that a previously added, hidden fragment is
        // reused.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (ObjectUtils.isNull(fragment)) {
            // A new fragment is built from the class name with the bundle as its arguments and is
            // added under that tag.
            fragment = Fragment.instantiate(getActivity(), tag, bundle);
            transaction.add(R.id.frl_create_vote, fragment, tag);
        } else {
            // A reused fragment gets the bundle through restoreState instead, if it implements
            // DynamicCreateCallback.
            if (fragment instanceof DynamicCreateCallback) {
                DynamicCreateCallback dynamicCreateCallback = (DynamicCreateCallback) fragment;
                dynamicCreateCallback.restoreState(bundle);
            }
        }
        if (ObjectUtils.isNotNull(currentFragment) &&
                !currentFragment.getClass().getName().equals(tag)) {
            // The old fragment is hidden rather than removed, so its input survives a later switch
            // back to it.
            transaction.hide(currentFragment);
        }
        transaction.show(fragment);
        // commitAllowingStateLoss lets the switch proceed even after the fragment's state has been
        // saved.
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    /**
     * 提交数据
     */
    private void submitVote() {
        DynamicCreateReqEntity fragmentRequestEntity = null;
        if (ObjectUtils.isNotNull(currentFragment) && (currentFragment instanceof DynamicCreateCallback)) {
            DynamicCreateCallback dynamicCreateCallback = (DynamicCreateCallback) currentFragment;
            fragmentRequestEntity = dynamicCreateCallback.getRequestEntity();
        }

        // With no DynamicCreateCallback child, or a null request from it, submitting does nothing
        // and shows no message.
        if (ObjectUtils.isNull(fragmentRequestEntity)) {
            return;
        }

        String contentText = contentEdit.getText().toString().trim();

        // The trimmed text must be at least 5 characters long; for example "  abcd " trims to 4
        // characters and is rejected.
        if (SpanUtils.isBlank(contentText) ||
                contentText.length() < 5) {
            ToastUtils2.showMessage(getString(R.string.vote_content_can_not_less_five));
            return;
        }
        voteRequest.setTitle(fragmentRequestEntity.getTitle());
        voteRequest.setLeftContent(fragmentRequestEntity.getLeftContent());
        voteRequest.setRightContent(fragmentRequestEntity.getRightContent());
        voteRequest.setVoteType(fragmentRequestEntity.getVoteType());
        voteRequest.setContent(contentText);
        voteRequest.setCustomText1(fragmentRequestEntity.getCustomText1());
        voteRequest.setCustomText2(fragmentRequestEntity.getCustomText2());
        voteRequest.setCustomText4(fragmentRequestEntity.getCustomText4());
        voteRequest.setCustomText3(fragmentRequestEntity.getCustomText3());
        voteRequest.setListVoteOptions(fragmentRequestEntity.getListVoteOptions());
        voteRequest.setListVoteMaximum(fragmentRequestEntity.getListVoteMaximum());
        voteRequest.setVoteMediaType(fragmentRequestEntity.getVoteMediaType());

        // View type 1 needs visible user ids and type 2 needs hidden user ids; any other value
        // skips both checks.
        if (1 == voteRequest.getViewType()) {
            if (SpanUtils.isBlank(voteRequest.getViewUserIds())) {
                ToastUtils2.showMessage(getString(R.string.to_select_visiable_user));
                return;
            }
        } else if (2 == voteRequest.getViewType()) {
            if (SpanUtils.isBlank(voteRequest.getInvisibleUserIds())) {
                ToastUtils2.showMessage(getString(R.string.to_select_invisiable_user));
                return;
            }
        }
        Map<String, File> files = null;
        // Vote type 2 uploads the two image paths held in customText1 and customText2 under
        // vote_pics[0] and vote_pics[1]. A path with no file is skipped, which leaves a gap in the
        // indices.
        if (2 == voteRequest.getVoteType()) {
            List<String> fileNames = new ArrayList<>();
            fileNames.add(voteRequest.getCustomText1());
            fileNames.add(voteRequest.getCustomText2());
            files = new HashMap<>();
            for (int index = 0; index < fileNames.size(); index++) {
                File file = new File(fileNames.get(index));
                if (file.exists()) {
                    File temp = file;
                    // Animated GIFs are uploaded uncompressed. A file without a .gif name is
                    // copied to the cache as "<name>.gif" first; the source file stays in place.
                    if (isAnimatedGif(file)) { //是动图
                        if (!isGifName(file.getName())) { //补全gif后缀
                            temp = new File(MyApplication.getInstance().getCacheDir(), file.getName() + ".gif");
                            copyFile(file, temp);
                            if (temp.exists()) {
                                files.put("UploadForm[vote_pics][" + index + "]", temp);
                            }
                        } else {
                            files.put("UploadForm[vote_pics][" + index + "]", temp);
                        }
                    } else {
                        // A still image is compressed into the image cache under the same file
                        // name, and it is added only if compressImage produced that file.
                        temp = new File(StorageUtils.getImageCachePath(
                                MyApplication.getInstance()) + file.getName());
                        BitmapUtils.compressImage(file, temp);
                        if (temp.exists()) {
                            files.put("UploadForm[vote_pics][" + index + "]", temp);
                        }
                    }
                }
            }
        }
        // Extra pictures go under UploadForm[pic][i] by the same GIF and compression rules. files
        // stays null when neither step found anything to add.
        List<String> urls = voteRequest.getExtraList();
        if (urls != null && urls.size() != 0) {
            if (files == null) {
                files = new HashMap<>();
            }
            for (int index = 0; index < urls.size(); index++) {
                File file = new File(urls.get(index));
                if (file.exists()) {
                    File temp = file;
                    if (isAnimatedGif(file)) { //是动图
                        if (!isGifName(file.getName())) { //补全gif后缀
                            temp = new File(MyApplication.getInstance().getCacheDir(), file.getName() + ".gif");
                            copyFile(file, temp);
                            if (temp.exists()) {
                                files.put("UploadForm[pic][" + index + "]", temp);
                            }
                        } else {
                            files.put("UploadForm[pic][" + index + "]", temp);
                        }
                    } else {
                        temp = new File(StorageUtils.getImageCachePath(
                                MyApplication.getInstance()) + file.getName());
                        BitmapUtils.compressImage(file, temp);
                        if (temp.exists()) {
                            files.put("UploadForm[pic][" + index + "]", temp);
                        }
                    }
                }
            }
        }
        // A video is attached only when both customText3 and customText4 are non-blank, and only
        // the customText3 path is sent, under UploadForm[video].
        if (!SpanUtils.isBlank(fragmentRequestEntity.getCustomText3()) && !SpanUtils.isBlank(fragmentRequestEntity.getCustomText4())) {
            if (files == null) {
                files = new HashMap<>();
            }
            files.put("UploadForm[video]", new File(fragmentRequestEntity.getCustomText3()));
        }
        // Vote type 3 sets the post type to 5; other vote types leave the type as it was.
        if (3 == voteRequest.getVoteType()) {
            voteRequest.setType(5);
        }

        // With no network the listener stays, so the user can retry.
        if (NetworkUtils2.isNetworkAvailable(getContext())) {
            // 防止重复提交，失败时再恢复点击
            sureButton.setOnClickListener(null);
            KeyboardUtils.toggleSoftInput(contentEdit, getActivity(), true);
            switchStatus(10001);
            // voteRequest goes as Gson JSON, and files may be null when nothing is attached.
            uploadFiles(ApiConfig2.ApiUrls.DYNAMIC_CREATE, GsonUtils.toJson(voteRequest), files, publishCallback);
        } else {
            ToastUtils3.show("网络不给力，请检查网络！");
        }
    }

    // =============================================== 自建方法 ==================================================

    private boolean isAnimatedGif(File file) {
        // A file GifDrawable cannot open counts as not animated, and so does a one-frame GIF. The
        // drawable is recycled right after its frame count is read.
        try {
            GifDrawable fileDrawable = new GifDrawable(file);
            int frameCount = fileDrawable.getNumberOfFrames();
            fileDrawable.recycle();
            if (frameCount > 1) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isGifName(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            // Only the text after the last dot is compared, case-sensitively: "a.gif" matches,
            // while "a.GIF" and a name with no dot do not.
            int index = fileName.lastIndexOf(".");
            if (index >= 0 && index < fileName.length()) {
                if (TextUtils.equals("gif", fileName.substring(index + 1))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Copies from to to, leaving from in place; a failed copy deletes to, so callers test
     * exists() on the target.
     */
    private void copyFile(File from, File to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            // Copies in 8 KB chunks until read reports the end. try-with-resources closes both
            // streams before the catch deletes a partial target.
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            to.delete();
        }
    }

}
