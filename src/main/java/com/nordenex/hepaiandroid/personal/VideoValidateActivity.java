/*
 * Lets the user record a verification video, preview it, replace it, delete it and upload it, and
 * shows the account's current review status. onActivityResult stores the recorded file's path and
 * scaled duration in videoPath and videoDuration, and the delete menu entry resets them. A
 * videoDuration of 0 means no video, so tapping the video area opens the recorder instead of the
 * action menu. uploadVideo checks the path, that the file exists and the duration, then disables
 * the submit button while the upload runs. A non-empty response returns RESULT_OK and closes the
 * screen.
 */
package com.nordenex.hepaiandroid.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.vivi.recyclercomp.CompStatus;

import com.duanqu.qupai.editor.EditorResult;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.application.beans.Meeting;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroid.common.view.IconTextArrowButton;
import com.nordenex.hepaiandroidnew.ui.act.FullScreenVideoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.ApiConfig;
import unnamed.ListDialog;
import unnamed.ProgressDialog;
import unnamed.NetworkUtils;
import unnamed.ToastUtils2;
import unnamed.ImageUrlLoader;
import unnamed.ApiCallback;
import unnamed.ApiRequestBuilder;
import unnamed.RecordLauncher;
import unnamed.ObjectUtils;

public class VideoValidateActivity extends MyBaseActivity {
    private LinearLayout validateVideoLayout;
    private ImageView addVideoImage;
    private ImageView selectedVideoImage;
    private String videoPath;
    /**
     * A value of 0 means no video is selected. It is set from the editor result divided by
     * 1,000,000 and must be at least 3000 for uploadVideo to proceed.
     */
    private long videoDuration=0;
    private IconTextArrowButton videoValidateButton;
    private Button validateButton;
    private Display display;
    /**
     * The order of these items matters: showActionMenu acts on click positions 0, 1 and 2 in this
     * order.
     */
    private ArrayList<String> actionItems;

    /**
     * Links the recorder launched in openVideoPicker to the check in onActivityResult.
     */
    private final int REQUEST_CODE_VIDEO = 8;
    private ProgressDialog progressDialog;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("视频认证");
        setCompStatus(CompStatus.CONTENT);
        clearTitleBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.activity_video_validate, null);
        initViews(rootView);
        updateValidateStatus();
        return rootView;
    }

    private void initViews(View rootView) {
        validateVideoLayout = (LinearLayout) rootView.findViewById(R.id.llValidateVideo);
        addVideoImage = (ImageView) rootView.findViewById(R.id.ivAddVideo);
        selectedVideoImage = (ImageView) rootView.findViewById(R.id.ivSelectValidateVideo);
        validateButton = (Button) rootView.findViewById(R.id.btnValidateIdentifi);
        videoValidateButton = (IconTextArrowButton)rootView.findViewById(R.id.btnVidioValidate);
        display = getWindowManager().getDefaultDisplay();
        actionItems = new ArrayList<>();
        actionItems.add("上传视频");
        actionItems.add("播放视频");
        actionItems.add("删除");
    }

    private void updateValidateStatus() {
        // This works because the base activity is a View.OnClickListener; the onClick override
        // below handles both ids.
        validateVideoLayout.setOnClickListener(this);
        validateButton.setOnClickListener(this);
        AccountManager accountManager=AccountManager.getInstance();
        // The label is set only for a logged-in account and only for status codes 1, 0, 2 and 3.
        // Any other value leaves the layout's default text.
        if(accountManager.isLoggedIn()){
            Account account= accountManager.getAccount();
            if(account.getVideo_check() ==1){
                videoValidateButton.setSubText("( 已认证 )");
            }else if(account.getVideo_check() ==0 ){
                videoValidateButton.setSubText("( 未认证 )");
            }else if(account.getVideo_check() ==2 ){
                videoValidateButton.setSubText("( 未通过 )");
            }else if(account.getVideo_check() ==3 ){
                videoValidateButton.setSubText("( 审核中 )");
            }

        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnValidateIdentifi:
                if (NetworkUtils.isNetworkAvailable(this)) {
                    uploadVideo();
                } else {
                    ToastUtils2.showMessage("网络不可用，请检查网络");
                }
                break;
            case R.id.llValidateVideo:
                // With no video, tapping the area goes straight to the recorder; once a video
                // exists it opens the upload/play/delete menu.
                if(videoDuration==0) {
                    openVideoPicker();
                }else{
                    showActionMenu(actionItems);
                }
                break;
        }
    }

    private void openVideoPicker() {
        RecordLauncher.startRecordWithOptions(this, REQUEST_CODE_VIDEO, true, true, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recording or a null result changes nothing, so any earlier video stays
        // selected.
        if (requestCode == REQUEST_CODE_VIDEO && resultCode == RESULT_OK && data != null) {
            EditorResult result = new EditorResult(data);
            videoPath = result.getPath();
            // For example, a raw duration of 5,000,000,000 becomes 5000, which passes the 3000
            // check in uploadVideo.
            videoDuration = (result.getDuration())/1000000;
            selectedVideoImage.setVisibility(View.VISIBLE);
            addVideoImage.setVisibility(View.GONE);
            String[] thumbnail = result.getThumbnail();
            if (thumbnail.length > 0) {
                ImageUrlLoader.load(selectedVideoImage, "file://" + thumbnail[0]);
            }
        }
    }

    private void uploadVideo() {
        // An empty path and a file that is no longer on disk give the same prompt to choose a
        // video.
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtils2.showMessage("请选择视频");
            return;
        }
        File file = new File(videoPath);
        if (!file.exists()) {
            ToastUtils2.showMessage("请选择视频");
            return;
        }
        // For example, a scaled duration of 2500 is rejected and 3000 is accepted.
        if(videoDuration<3000){
            ToastUtils2.showMessage("至少拍摄3秒视频");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "2");
            jsonObject.put("duration",""+videoDuration);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unbinding the submit button prevents a second upload while one is running; the callbacks
        // bind it again.
        validateButton.setOnClickListener(null);
        Map<String, File> files = new HashMap<>();
        // The file is sent under the form field name "UploadForm[file][]".
        files.put("UploadForm[file][]", file);
        progressDialog = new ProgressDialog();
        progressDialog.showProgress(getSupportFragmentManager());
        ApiRequestBuilder.uploadFiles(ApiConfig.URL_UPLOAD_VIDEO, jsonObject.toString(), files, new ApiCallback<Meeting>(Meeting.class) {

                    @Override
                    public boolean onSuccess(Meeting meeting) {
                        if(!ObjectUtils.isEmpty(meeting)) {
                            validateButton.setOnClickListener(VideoValidateActivity.this);
                            progressDialog.dismissAllowingStateLoss();
                            ToastUtils2.showMessageWithDuration("上传成功", Toast.LENGTH_SHORT);
                            setResult(RESULT_OK, new Intent());
                            finish();
                        }
                        return false;
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        setCompStatus(CompStatus.CONTENT);
                        validateButton.setOnClickListener(VideoValidateActivity.this);
                        progressDialog.dismissAllowingStateLoss();
                        return false;
                    }
                });
    }
    private void showActionMenu(ArrayList<String> items) {
        final ListDialog menu = new ListDialog();
        menu.setItems(items);
        menu.setGravity(Gravity.CENTER);
        // The menu is 4.2/5 (84%) of the display width; a 1080-pixel-wide display gives (int)
        // 907.2 = 907.
        int width = (int)(display.getWidth() * 4.2/ 5d);
        menu.setWidth(width);
        menu.showMenu(getSupportFragmentManager());
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (position == 0 ) {
                    openVideoPicker();

                } else if (position == 1) {
                    Intent intent = new Intent(VideoValidateActivity.this,FullScreenVideoActivity.class);
                    intent.putExtra("VIDEO_PLAY_URL", videoPath);
                    startActivity(intent);
                } else if (position == 2){
                    // The duration reset and the image swap happen even when the file is already
                    // gone. videoPath is cleared only when the file existed, and uploadVideo's
                    // existence check still rejects a stale path.
                    videoDuration=0;

                    selectedVideoImage.setVisibility(View.GONE);
                    addVideoImage.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(videoPath)) {
                        File file = new File(videoPath);
                        if (file.exists()) {
                            file.delete();
                            videoPath = "";
                        }
                    }
                }
                menu.dismiss();
            }
        });
    }

}
