/*
 * Lets the user pick one photo and upload it for photo verification. Tapping the upload area opens
 * the picture picker limited to one image, and the returned path is kept in photoPath and
 * previewed. When a network is available, the validate button sends that file to the upload URL. A
 * server result of 1 marks the cached account with photo check state 3 and returns RESULT_OK.
 */
package com.nordenex.hepaiandroid.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroid.common.component.selectPicture.SelectPictureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.ApiConfig;
import unnamed.NetworkUtils;
import unnamed.FileUploader;
import unnamed.ImageUrlLoader;
import unnamed.ObjectUtils;
import unnamed.ProgressDialog;
import unnamed.ToastUtils2;

public class PhotoValidateActivity extends MyBaseActivity {

    private LinearLayout uploadLayout;
    private ImageView addPhotoView;
    private ImageView selectedPhotoView;
    private ArrayList<String> selectedPaths;
    private Button validateButton;

    private ProgressDialog progressDialog;

    /**
     * Local file path of the chosen photo; empty until the picker returns one.
     */
    private String photoPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("照片认证");

        setStatus(CompStatus.CONTENT);
        clearTitleBar();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_photo_validate, null);
        bindViews(v);
        setListeners();
        return v;
    }

    private void bindViews(View view) {
        uploadLayout = (LinearLayout) view.findViewById(R.id.llValidatePhoto);
        addPhotoView = (ImageView) view.findViewById(R.id.ivAddPhoto);
        selectedPhotoView = (ImageView) view.findViewById(R.id.ivSelectValidatePhoto);
        validateButton = (Button) view.findViewById(R.id.btnValidateIdentifi);
    }

    private void setListeners() {
        // Both views report to this activity's onClick, which switches on the view id.
        uploadLayout.setOnClickListener(this);
        validateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles every click first.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btnValidateIdentifi://验证
                if (NetworkUtils.isNetworkAvailable(this)) {
                    uploadPhoto();
                } else {
                    ToastUtils2.showMessage("网络不可用，请检查网络");
                }
                break;
            case R.id.llValidatePhoto://选择照片
                openPicker();
                break;
            default:
                break;
        }
    }

    private void uploadPhoto() {
        // A missing path and a path whose file no longer exists both show the same no-picture
        // toast, and nothing is sent.
        if (!TextUtils.isEmpty(photoPath)) {
            File file = new File(photoPath);
            if (file.exists()) {
                Map<String, String> map = new HashMap<>();
                // type "8" and the field name "UploadForm[file][]" are sent with the file; the
                // common parameters go in the query string.
                map.put("type", "8");
                FileUploader uploader = new FileUploader(map, "UploadForm[file][]",
                        file, ApiConfig.UPLOAD_PHOTO_URL + "?" + ApiConfig.commonParams(this));
                progressDialog = new ProgressDialog();
                progressDialog.show(getSupportFragmentManager());
                uploader.upload(new FileUploader.UploadCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(long progress, long total, int persent) {

                    }

                    @Override
                    public void onSuccess(String result, String tag) {
                        setStatus(CompStatus.CONTENT);
                        try {
                            // A reply that is not JSON goes to onError. After any parse outcome
                            // the dialog is dismissed and the screen finishes, so a reply with a
                            // result other than 1 closes the screen without RESULT_OK.
                            JSONObject jo = new JSONObject(result);
                            int resultCode = jo.optInt("result");
                            if (resultCode == 1) {
                                Account account = AccountManager.getInstance().getAccount();
                                if (ObjectUtils.isNotNull(account)) {
                                    // The stored account is updated in AccountManager, so other
                                    // screens that read it see state 3.
                                    account.setPho_check(3);
                                    AccountManager.getInstance().setAccount(account);
                                }
                                ToastUtils2.showMessageWithDuration("上传成功", Toast.LENGTH_SHORT);
                                setResult(RESULT_OK, new Intent());
                            } else {
                                ToastUtils2.showMessageWithDuration("上传失败", Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onError(1, "");
                        }
                        progressDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onError(int statusCode, String message) {
                        progressDialog.dismiss();
                        ToastUtils2.showMessage("上传失败");
                    }
                });
            } else {
                ToastUtils2.showMessage("还没有选择图片");
            }
        } else {
            ToastUtils2.showMessage("还没有选择图片");
        }
    }

    private void openPicker() {
        Intent intent = new Intent(PhotoValidateActivity.this, SelectPictureActivity.class);
        // Asks the picker for at most one picture; request code 0 is not checked when the result
        // returns.
        intent.putExtra("intent_max_num", 1);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            selectedPaths = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
            if (selectedPaths != null && selectedPaths.size() > 0) {
                photoPath = selectedPaths.get(0);
                selectedPhotoView.setVisibility(View.VISIBLE);
                addPhotoView.setVisibility(View.GONE);
                ImageUrlLoader.load(selectedPhotoView, "file://" + photoPath);
            } else {
                addPhotoView.setVisibility(View.VISIBLE);
                selectedPhotoView.setVisibility(View.GONE);
            }
        }
    }
}
