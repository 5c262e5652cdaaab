/*
 * Builds and publishes a matchmaking post from five child fragments in the layout, each used as a
 * TemplateSelectionView. On setup it posts an empty body to fetch a MeetBlindTemplateRespEntity,
 * shows dialogs based on its fields, and, when getZhimaCheck() is nonzero, hands it to every child
 * and wires the publish button. Publishing reads each child's template back, validates required
 * fields and text lengths, and prepares image files off the main thread in an AsyncTask. It then
 * passes those files with the profile JSON to uploadFiles. The requestCode field ties the
 * verification screen's result back to a fresh template load.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import pl.droidsonroids.gif.GifDrawable;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroid.application.beans.Meeting;
import com.nordenex.hepaiandroid.meet.PublishMeetSuccessActivity;
import com.nordenex.hepaiandroidnew.entity.json.resp.MeetBlindTemplateRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.SettingMainActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The five child fragment fields are cast to TemplateSelectionView without instanceof checks in
 * isCacheEnabled and publish, so every fragment in this layout has to implement that interface.
 */
public class CreateLoveFragment extends BaseFragment2 {

    private Button publishButton;

    /**
     * Looked up by id in bindViews. They stay null until initView runs, which is why
     * onActivityResult checks each one before forwarding to it.
     */
    private Fragment imageFragment;
    private Fragment baseInfoFragment;
    private Fragment interestFragment;
    private Fragment mateFragment;
    private Fragment advanceOptionFragment;

    /**
     * Holds the last template received from the server. publish returns at once while it is null,
     * and its getSmId() is copied into the submitted profile.
     */
    private MeetBlindTemplateRespEntity template;

    /**
     * Request code for opening the verification screen. onActivityResult reloads the template when
     * a result with this code arrives.
     */
    private final int requestCode = 705;

    /**
     * 最大字数
     */
    private final int maxTextLength = 32;

    /**
     * When any child reports hasTemplate(), this shows a dialog whose positive button finishes the
     * activity, and returns true instead of the base result. With no activity attached it returns
     * false without touching the children.
     */
    @Override
     public boolean isCacheEnabled()
    {
        boolean result;
        Activity activity = getActivity();
        if (ObjectUtils.isNull(activity))
        {
            result = false;
        }
        else
        {
            boolean hasTemplate = ((TemplateSelectionView) imageFragment).hasTemplate();
            // The || chain stops calling hasTemplate() as soon as one child returns true.
            hasTemplate = hasTemplate ||((TemplateSelectionView) baseInfoFragment).hasTemplate();
            hasTemplate = hasTemplate ||((TemplateSelectionView) interestFragment).hasTemplate();
            hasTemplate = hasTemplate ||((TemplateSelectionView) mateFragment).hasTemplate();
            hasTemplate = hasTemplate ||((TemplateSelectionView) advanceOptionFragment).hasTemplate();

            if(hasTemplate)
            {
                AlertDialogFragment dialog = new AlertDialogFragment(getResources().getString(R.string.ensure_exit_edit));
                dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        // Uses the local activity captured when the dialog was built, not a fresh
                        // getActivity() lookup.
                        if (!ObjectUtils.isNull(activity))
                        {
                            activity.finish();
                        }
                    }
                });
                dialog.show(getChildFragmentManager(),AlertDialogFragment.class.getName());
                result = true;
            }
            else
            {
                result = super.isCacheEnabled();
            }
        }

        return result;
    }

    /**
     * Must run before loadTemplate, since applyTemplate and publish read these fields.
     * findFragmentById returns null for any id the inflated layout lacks.
     */
    private void bindViews(View view) {
        publishButton = (Button) view.findViewById(R.id.btn_publish);

       imageFragment = getChildFragmentManager().findFragmentById(R.id.frg_create_image);
        baseInfoFragment = getChildFragmentManager().findFragmentById(R.id.frg_create_base_info);
        interestFragment = getChildFragmentManager().findFragmentById(R.id.frg_create_interest);
        mateFragment = getChildFragmentManager().findFragmentById(R.id.frg_create_choose_mate);
        advanceOptionFragment = getChildFragmentManager().findFragmentById(R.id.frg_create_advance_option);
    }

    /**
     * Sets the title and status before the template request starts. Its callback later switches to
     * 10006 on success, or to 10005 on a null result or an error code.
     */
    private void initPage() {
        getToolbarListener().setTitleText("征婚");
        switchStatus(10001);

        loadTemplate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Compares the field with the parameter of the same name. A match means the verification
        // screen returned, so the template is fetched again whatever the resultCode is.
        if (this.requestCode == requestCode) {
            loadTemplate();
        }

        // Every result is also forwarded to each child that exists, so the children can handle
        // their own request codes.
        if (ObjectUtils.nonNull(imageFragment)) {
            imageFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (ObjectUtils.nonNull(baseInfoFragment)) {
            baseInfoFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (ObjectUtils.nonNull(interestFragment)) {
            interestFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (ObjectUtils.nonNull(mateFragment)) {
            mateFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (ObjectUtils.nonNull(advanceOptionFragment)) {
            advanceOptionFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Posts an empty string body to the template URL. Both callbacks return false.
     */
    private void loadTemplate() {
        ApiCallback<MeetBlindTemplateRespEntity> callback = new ApiCallback<MeetBlindTemplateRespEntity>(MeetBlindTemplateRespEntity.class) {
            @Override
            public boolean onSuccess(MeetBlindTemplateRespEntity result) {
                // Skips the work if the response arrives after the fragment has left its activity,
                // since applyTemplate shows dialogs and touches views.
                if (!ObjectUtils.isNull(getActivity())) {
                    if (ObjectUtils.nonNull(result)) {
                        applyTemplate(result);
                        switchStatus(10006);
                    } else {
                        switchStatus(10005);
                    }
                }

                return false;
            }

            @Override
            public boolean onErrorCode(int code) {
                switchStatus(10005);

                return false;
            }
        };

        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.meetTemplateUrl, "", callback);
    }

    /**
     * Stores the template and may then show two dialogs. The first appears when getSmId() is
     * non-empty and has a negative button that finishes the activity. The second appears when
     * getZhimaCheck() is 0. Both conditions are checked independently, so a template can trigger
     * both. Publishing is enabled and children are filled only when the check value is nonzero.
     */
    private void applyTemplate(MeetBlindTemplateRespEntity newTemplate) {
        if (!ObjectUtils.isNull(newTemplate)) {
            template = newTemplate;
            if (!TextUtils.isEmpty(template.getSmId()))
            {
                AlertDialogFragment dialog = new AlertDialogFragment("只能发布一条征婚活动，您可以修改之前发布的活动内容");
                dialog.setConfirmText("去修改");
                dialog.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        if (!ObjectUtils.isNull(CreateLoveFragment.this.getActivity()))
                        {
                            CreateLoveFragment.this.getActivity().finish();
                        }
                    }
                });
                dialog.showIn(getChildFragmentManager());
            }

            // A check value of 0 blocks the form. The dialog cannot be closed, its positive button
            // opens SettingMainActivity hosting ZhimaRegisterFragment, and its dismiss listener
            // finishes the activity while one is attached.
            if (template.getZhimaCheck() == 0) {
                AlertDialogFragment dialog = new AlertDialogFragment("为确保征婚栏目的真实性，发布征婚活动请先通过芝麻认证");
                dialog.setCloseable(false);
                dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        if (!ObjectUtils.isNull(CreateLoveFragment.this.getActivity())) {
                            Intent intent = new Intent(CreateLoveFragment.this.getActivity(), SettingMainActivity.class);
                            intent.putExtra("FRG_NAME", ZhimaRegisterFragment.class.getName());
                            // The activity, not this fragment, starts the screen with requestCode.
                            // Under Android's rules the result reaches this fragment's
                            // onActivityResult only if the host activity passes it on.
                            getActivity().startActivityForResult(intent, requestCode);
                        }
                    }
                });

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!ObjectUtils.isNull(getActivity()))
                        {
                            getActivity().finish();
                        }
                    }
                });
                dialog.show(getChildFragmentManager(), AlertDialogFragment.class.getName());
            } else {
                // Publishing is enabled only here or again after a failed upload. publish clears
                // this listener while an upload is in progress.
                publishButton.setOnClickListener(publishClickListener);

                // Each child that implements TemplateSelectionView receives the same template
                // object.
                if (imageFragment instanceof TemplateSelectionView) {
                    ((TemplateSelectionView) imageFragment).setTemplate(newTemplate);
                }

                if (baseInfoFragment instanceof TemplateSelectionView) {
                    ((TemplateSelectionView) baseInfoFragment).setTemplate(newTemplate);
                }

                if (interestFragment instanceof TemplateSelectionView) {
                    ((TemplateSelectionView) interestFragment).setTemplate(newTemplate);
                }

                if (mateFragment instanceof TemplateSelectionView) {
                    ((TemplateSelectionView) mateFragment).setTemplate(newTemplate);
                }

                if (advanceOptionFragment instanceof TemplateSelectionView) {
                    ((TemplateSelectionView) advanceOptionFragment).setTemplate(newTemplate);
                }
            }
        }
    }

    /**
     * Each validation rule stops at the first failure with a toast and returns before any status
     * change. The button stays wired, so the user can fix the field and press it again.
     */
    private void publish() {
        if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(template)) {
            return;
        }

        final MatchProfile matchProfile = new MatchProfile();

        matchProfile.setSmId(template.getSmId());
        // Location comes from AppConfigUtil when the button is pressed, not from the template.
        matchProfile.setLat(AppConfigUtil.getLatitude());
        matchProfile.setLng(AppConfigUtil.getLongitude());

        final List<String> imagePaths = new ArrayList<>();
        // Paths are copied into a new list captured by the background task, so later changes to
        // the child's own list do not affect this upload.
        imagePaths.addAll(((TemplateSelectionView) imageFragment).getTemplate().getImages());

        if (imagePaths.size() == 0) {
            ToastUtils2.showMessage("至少选择一张图片");
            return;
        }

        MeetBlindTemplateRespEntity baseTemplate = ((TemplateSelectionView) baseInfoFragment).getTemplate();
        // Missing text objects become empty strings. The later isEmpty checks then catch them, and
        // countChars never receives null.
        matchProfile.setProfession(ObjectUtils.isNull(baseTemplate.getProfession()) ? "" : baseTemplate.getProfession().getContent());
        matchProfile.setEducation(baseTemplate.getEducation());
        matchProfile.setMemo(ObjectUtils.isNull(baseTemplate.getMemo()) ? "" : baseTemplate.getMemo().getContent());

        // Numeric fields use 0 to mean not set. Stature, weight, income, required choice and
        // education must all be nonzero, and area id and birthday must be non-empty strings.
        if (baseTemplate.getStature() == 0) {
            ToastUtils2.showMessage("不要偷懒，请先完善必填资料哦。");
            return;
        }

        if (baseTemplate.getWeight() == 0) {
            ToastUtils2.showMessage("不要偷懒，请先完善必填资料哦。");
            return;
        }

        if (baseTemplate.getIncome() == 0) {
            ToastUtils2.showMessage("不要偷懒，请先完善必填资料哦。");
            return;
        }

        if (TextUtils.isEmpty(baseTemplate.getAreaId())) {
            ToastUtils2.showMessage("不要偷懒，请先完善必填资料哦。");
            return;
        }

        if (TextUtils.isEmpty(baseTemplate.getBirthday())) {
            ToastUtils2.showMessage("不要偷懒，请先完善必填资料哦。");
            return;
        }

        if (TextUtils.isEmpty(matchProfile.getProfession())) {
            ToastUtils2.showMessage("不要偷懒，请先完善必填资料哦。");
            return;
        }

        if (baseTemplate.getRequiredChoice() == 0) {
            ToastUtils2.showMessage("不要偷懒，请先完善必填资料哦。");
            return;
        }

        if (baseTemplate.getEducation() == 0) {
            ToastUtils2.showMessage("不要偷懒，请先完善必填资料哦。");
            return;
        }

        if (TextUtils.isEmpty(matchProfile.getMemo())) {
            ToastUtils2.showMessage("不要偷懒，请先完善必填资料哦。");
            return;
        }

        // Length checks run after the emptiness checks. For example, a profession of 30 characters
        // plus three commas counts as 30 and passes the limit of 32.
        if (countChars(matchProfile.getProfession()) > maxTextLength) {
            ToastUtils2.showMessage("职业的内容不能超过" + maxTextLength + "个");
            return;
        }

        if (countChars(matchProfile.getMemo()) > maxTextLength) {
            ToastUtils2.showMessage("相亲宣言的内容不能超过" + maxTextLength + "个");
            return;
        }

        // Interest texts may be empty: only lengths above the limit are rejected, and plan is
        // copied without any check.
        MeetBlindTemplateRespEntity intresTemplate = ((TemplateSelectionView) interestFragment).getTemplate();
        matchProfile.setCharm(ObjectUtils.isNull(intresTemplate.getCharm()) ? "" : intresTemplate.getCharm().getContent());
        matchProfile.setPlan(intresTemplate.getPlan());
        matchProfile.setSexView(ObjectUtils.isNull(intresTemplate.getSexView()) ? "" : intresTemplate.getSexView().getContent());
        matchProfile.setOtherClaim(ObjectUtils.isNull(intresTemplate.getOtherClaim()) ? "" : intresTemplate.getOtherClaim().getContent());

        if (countChars(matchProfile.getCharm()) > maxTextLength) {
            ToastUtils2.showMessage("魅力部位的内容不能超过" + maxTextLength + "个");
            return;
        }

        if (countChars(matchProfile.getSexView()) > maxTextLength) {
            ToastUtils2.showMessage("对性的看法的内容不能超过" + maxTextLength + "个");
            return;
        }

        if (countChars(matchProfile.getOtherClaim()) > maxTextLength) {
            ToastUtils2.showMessage("魅力部位的内容不能超过" + maxTextLength + "个");
            return;
        }

        // Mate preferences and the advanced options are copied as they are, with no validation.
        MeetBlindTemplateRespEntity targetTemplate = ((TemplateSelectionView) mateFragment).getTemplate();
        matchProfile.setTargetAge(targetTemplate.getTargetAge());
        matchProfile.setTargetHeight(targetTemplate.getTargetHeight());
        matchProfile.setTargetIncome(targetTemplate.getTargetIncome());
        matchProfile.setTargetEducation(targetTemplate.getTargetEducation());
        matchProfile.setTargetAreaId(targetTemplate.getTargetAreaId());
        matchProfile.setTargetHouse(targetTemplate.getTargetHouse());
        matchProfile.setTargetMarry(targetTemplate.getTargetMarry());

        MeetBlindTemplateRespEntity advanceTemplate = ((TemplateSelectionView) advanceOptionFragment).getTemplate();
        matchProfile.setZhimaCheck(advanceTemplate.getNeedZhimaCheck());
        matchProfile.setVideoCheck(advanceTemplate.getNeedVideoCheck());

        // buildImageParts runs off the main thread because it may rename files and compress
        // images. Per AsyncTask rules, onPreExecute runs first on the main thread, switching the
        // status and making the toolbar's right text unclickable.
        AsyncTask<Void, Void, Map<String, File>> buildFileTask = new AsyncTask<Void, Void, Map<String, File>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                switchStatus(10001);
                toolbarListener.getRightText().setClickable(false);
            }

            @Override
            protected Map<String, File> doInBackground(Void... params) {
                return buildImageParts(imagePaths);
            }

            @Override
            protected void onPostExecute(Map<String, File> parts) {
                super.onPostExecute(parts);

                // The network is checked only after the files are ready. With no network, the
                // status is switched back, a toast is shown, and nothing is uploaded.
                if (NetworkUtils2.isNetworkAvailable(CreateLoveFragment.this.getContext())) {
                    // Clearing the listener blocks a second publish while the upload runs.
                    // onErrorCode puts it back so the user can retry.
                    publishButton.setOnClickListener(null);

                    switchStatus(10001);

                    ApiCallback<Meeting> callback = new ApiCallback<Meeting>(Meeting.class) {
                        @Override
                        public boolean onSuccess(Meeting result) {
                            // Returns early if the fragment was detached before the response,
                            // since every later step needs the activity.
                            if (ObjectUtils.isNull(getActivity())) {
                                return false;
                            }

                            switchStatus(10006);

                            // A local broadcast with this action is sent within the app before the
                            // success screen opens and this activity finishes.
                            Intent intent = new Intent("MEETING_CREATE_SUCCESS");
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                            if (ObjectUtils.nonNull(matchProfile)) {
                                Intent successIntent = new Intent(CreateLoveFragment.this.getActivity(), PublishMeetSuccessActivity.class);
                                successIntent.putExtra("extra_object", result);
                                startActivity(successIntent);
                            }

                            // RESULT_OK is set before finish so that the activity which started
                            // this one receives it.
                            getActivity().setResult(Activity.RESULT_OK,new Intent());
                            ToastUtils3.show("发布成功");
                            getActivity().finish();

                            return true;
                        }

                        @Override
                        public boolean onErrorCode(int code) {
                            switchStatus(10006);

                            publishButton.setOnClickListener(publishClickListener);

                            return false;
                        }
                    };

                    // The profile goes as JSON text alongside the prepared file map. The map can
                    // hold fewer entries than imagePaths if files were missing or a rename or
                    // compression produced no file.
                    uploadFiles(ApiConfig2.ApiUrls.meetCreateUrl, GsonUtils.toJson(matchProfile), parts, callback);
                } else {
                    switchStatus(10006);
                    ToastUtils3.show("网络不给力，请检查网络！");
                }
            }
        };

        buildFileTask.execute();
    }

    /**
     * Acts only on the view with id btn_publish, so attaching this listener to any other view does
     * nothing.
     */
    private View.OnClickListener publishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_publish:
                    publish();
                    break;
            }
        }
    };

    /**
     * Keys use the original list index, so skipped files leave gaps: if only the paths at 0 and 2
     * exist, the keys are UploadForm[pic][0] and UploadForm[pic][2]. Animated GIFs are sent
     * uncompressed, renamed to end in .gif when needed. Everything else, including single-frame
     * GIFs, goes through ImageCompressor.
     */
    private Map<String, File> buildImageParts(List<String> imagePaths) {
        Map<String, File> parts = new HashMap<>();

        for (int i = 0; i < imagePaths.size(); i++) {
            File file = new File(imagePaths.get(i));
            if (file.exists()) {
                if (isAnimatedGif(file)) {
                    if (!isGifName(file.getName())) {
                        // Renaming adds a .gif suffix, after which the original path no longer
                        // exists. The part is added only if the renamed file is actually present.
                        File gifFile = new File(file.getAbsolutePath() + ".gif");
                        moveFile(file.getAbsolutePath(), gifFile.getAbsolutePath());
                        if (gifFile.exists()) {
                            parts.put("UploadForm[pic][" + i + "]", gifFile);
                        }
                    } else {
                        parts.put("UploadForm[pic][" + i + "]", file);
                    }
                } else {
                    // The compressor may return a different file, so existence is checked on its
                    // result rather than on the input.
                    file = ImageCompressor.with(MyApplication.getInstance()).compress(file);
                    if (file.exists())
                    {
                        parts.put("UploadForm[pic][" + i + "]", file);
                    }
                }
            }
        }

        return parts;
    }

    /**
     * Counts UTF-16 units after removing ASCII and full-width commas, so "a,b，c" counts as 3.
     * publish only passes non-null strings here, because it substitutes empty strings for missing
     * text.
     */
    private int countChars(String input) {
        String temp = new String(input);

        temp = temp.replace(",", "");
        temp = temp.replace("，", "");

        return temp.length();
    }

    /**
     * Opens the file with GifDrawable and reports true only when it has more than one frame. A
     * file that cannot be read as a GIF throws IOException and counts as not animated. recycle
     * frees the decoder's native memory.
     */
    private boolean isAnimatedGif(File file) {
        try
        {
            GifDrawable drawable = new GifDrawable(file);
            int frames = drawable.getNumberOfFrames();
            drawable.recycle();
            return frames > 1;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Compares the text after the last dot case-sensitively, so "a.gif" matches but "a.GIF" does
     * not, and a name without a dot gives -1 and returns false.
     */
    private boolean isGifName(String fileName)
    {
        boolean result = false;
        if (!TextUtils.isEmpty(fileName))
        {
            int startIndex = fileName.lastIndexOf(".");
            if (startIndex >= 0 && startIndex < fileName.length())
            {
                String tag = fileName.substring(startIndex + 1);
                if (TextUtils.equals("gif", tag))
                {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Equal paths do nothing. An existing destination is deleted first so renameTo can take its
     * place. renameTo's boolean is not read, so the caller checks the destination afterwards.
     */
    private void moveFile(String sourceFile, String destinationFile)
    {
        if (!sourceFile.equals(destinationFile))
        {
            File oldFile = new File(sourceFile);
            File newFile = new File(destinationFile);
            if (oldFile.exists())
            {
                if (newFile.exists())
                {
                    newFile.delete();
                }

                oldFile.renameTo(newFile);
            }
        }
    }

    /**
     * Inflating with a null parent means the layout params on the XML root are not resolved
     * against the container.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_meet_create_love, null);
    }

    /**
     * Binding must come before initPage, because loading the template ends in applyTemplate, which
     * reads the button and the child fragment fields.
     */
    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
        bindViews(contentView);

        initPage();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (ObjectUtils.isNull(arguments)) {
        }
    }
}
