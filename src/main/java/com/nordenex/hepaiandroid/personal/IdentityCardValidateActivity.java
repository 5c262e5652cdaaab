/*
 * Lets a logged-in user choose three photos (a half-body shot, the card front and the card back)
 * and upload them together for identity review. Each slot's layout stores the slot number in
 * pickTarget and then opens a single-picture picker. The result returns through onActivityResult,
 * and showPicture uses pickTarget to decide which path field and preview to fill. Submitting
 * rebuilds imagePaths from the three path fields and uploads only if all three files exist. On a
 * server result of 1, it marks the cached account as under review and returns RESULT_OK to the
 * caller.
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
import com.nordenex.hepaiandroid.common.view.IconTextArrowButton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.ApiUrls;
import unnamed.LoadingDialog;
import unnamed.NetworkUtils;
import unnamed.ToastUtils2;
import unnamed.FileUploader;
import unnamed.ImageLoader2;
import unnamed.ObjectUtils;

public class IdentityCardValidateActivity extends MyBaseActivity {

    private LinearLayout halfBodyLayout;
    private LinearLayout identityUpLayout;
    private LinearLayout identityDownLayout;
    private ImageView halfBodyAddImage;
    private ImageView identityUpAddImage;
    private ImageView identityDownImage;
    private ImageView identityUpImage;
    private ImageView halfBodyImage;
    private ImageView identityDownAddImage;
    /**
     * The last list returned by the picker; only its first entry is used.
     */
    private ArrayList<String> selectedPictures;
    private Button btnValidate;

    private String halfBodyPath, identityUpPath, identityDownPath;
    /**
     * Rebuilt from the three path fields on each allImagesSelected call; it is created in onCreate
     * so that call never sees null.
     */
    private ArrayList<String> imagePaths;
    private LoadingDialog loadingDialog;

    private IconTextArrowButton statusButton;

    /**
     * The slot that the next picker result fills: 0 half-body, 1 card front, 2 card back. It is -1
     * until a slot is tapped, and showPicture ignores any value outside 0 to 2.
     */
    public int pickTarget = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("身份证认证");
        setStatus(CompStatus.CONTENT);
        clearTitleBar();
        imagePaths = new ArrayList<>();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_identity_card_validate, null);
        bindViews(view);
        // Runs right after binding because it uses the bound views for both the click listeners
        // and the status text.
        refreshIdentityStatus();
        return view;
    }

    private void bindViews(View view) {
        halfBodyLayout = (LinearLayout) view.findViewById(R.id.llHalfBodyPhoto);
        identityUpLayout = (LinearLayout) view.findViewById(R.id.llIdentifiCardUp);
        identityDownLayout = (LinearLayout) view.findViewById(R.id.llIdentifiCardDown);
        halfBodyAddImage = (ImageView) view.findViewById(R.id.ivAddHalfBody);
        identityUpAddImage = (ImageView) view.findViewById(R.id.ivAddIdentifiIdCardUp);
        identityDownAddImage = (ImageView) view.findViewById(R.id.ivAddIdentifiIdCardDown);
        halfBodyImage = (ImageView) view.findViewById(R.id.ivHalfBodyIndentifi);
        identityUpImage = (ImageView) view.findViewById(R.id.ivIdentifiIdCardUp);
        identityDownImage = (ImageView) view.findViewById(R.id.ivIdentifiIdCardDown);
        btnValidate = (Button) view.findViewById(R.id.btnValidateIdentifi);
        statusButton = (IconTextArrowButton) view.findViewById(R.id.btnIdentifi);
    }

    private void refreshIdentityStatus() {
        halfBodyLayout.setOnClickListener(this);
        identityUpLayout.setOnClickListener(this);
        identityDownLayout.setOnClickListener(this);
        btnValidate.setOnClickListener(this);
        //0未审核;1已经通过;2未通过，3审核中
        if (AccountManager.getInstance().isLogin()) {
            Account account = AccountManager.getInstance().getLoginAccount();
            if (account.getIdentity_check() == 1) {
                statusButton.setSubText("( 已认证 )");
            } else if (account.getIdentity_check() == 0) {
                statusButton.setSubText("( 未认证 )");
            } else if (account.getIdentity_check() == 2) {
                statusButton.setSubText("( 未通过 )");
            } else if (account.getIdentity_check() == 3) {
                statusButton.setSubText("( 审核中 )");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llHalfBodyPhoto:
                openPicker(0);
                break;
            case R.id.llIdentifiCardUp:
                openPicker(1);
                break;
            case R.id.llIdentifiCardDown:
                openPicker(2);
                break;
            case R.id.btnValidateIdentifi:
                // Connectivity is checked before the photos, so an offline user sees the network
                // message even with photos missing.
                if (NetworkUtils.isNetworkConnected(IdentityCardValidateActivity.this)) {
                    submitIdentity();
                } else {
                    ToastUtils2.showMessage("网络不可用，请检查网络");
                }
                break;
        }
    }

    /**
     * 提交身份验证
     */
    private void submitIdentity() {
        if (allImagesSelected()) {
            Map<String, String> mParams = new HashMap<String, String>();
            mParams.put("type", "11");

            // All three files share one array-style field name and go in the order half-body,
            // front, back, the order allImagesSelected added them in.
            final FileUploader uploader = new FileUploader(mParams, "UploadForm[file][]", imagePaths, ApiUrls.UPLOAD + "?" + ApiUrls.buildParams(this));
            loadingDialog = new LoadingDialog();
            loadingDialog.show(getSupportFragmentManager());
            uploader.upload(new FileUploader.UploadCallback() {

                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(long current, long count, int percent) {

                }

                @Override
                public void onSuccess(String result, String fileTag) {
                    setStatus(CompStatus.CONTENT);
                    try {
                        JSONObject object = new JSONObject(result);
                        // Only result 1 counts as success. The cached account's identity_check
                        // moves to 3 and is written back through setLoginAccount, and RESULT_OK is
                        // set before finish so the caller receives it.
                        if (object.optInt("result") == 1) {
                            Account account = AccountManager.getInstance().getLoginAccount();
                            if (ObjectUtils.isNotNull(account)) {
                                account.setIdentity_check(3);
                                AccountManager.getInstance().setLoginAccount(account);
                            }
                            ToastUtils2.showMessageWithDuration("上传成功", Toast.LENGTH_SHORT);
                            IdentityCardValidateActivity.this.setResult(RESULT_OK, new Intent());
                        } else {
                            ToastUtils2.showMessageWithDuration("上传失败", Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        // Unparseable JSON goes through onError, which shows the failure toast.
                        // The lines after the catch still run, so the activity finishes after any
                        // success callback.
                        e.printStackTrace();
                        onError(1, "");
                    }
                    loadingDialog.dismiss();
                    finish();

                }


                @Override
                public void onError(int error, String message) {
                    // A transport failure keeps the screen open with the chosen photos in place,
                    // so the user can submit again.
                    loadingDialog.dismiss();
                    setStatus(CompStatus.CONTENT);
                    ToastUtils2.showMessage("上传失败");
                }
            });
        } else {
            ToastUtils2.showMessage("请选择图片");
        }
    }

    /**
     * 调出图片选择器
     *
     * @param target 0: 半身照，1: 身份证正面，2:身份证反面
     */
    private void openPicker(int target) {
        // pickTarget is set before launching because the result carries no slot information. The
        // picker is capped at one picture and uses request code 0.
        this.pickTarget = target;
        Intent pickIntent = new Intent(this, SelectPictureActivity.class);
        pickIntent.putExtra("intent_max_num", 1);
        startActivityForResult(pickIntent, 0);
    }

    /**
     * Returns true only when all three paths are non-empty and each file still exists on disk. If
     * only the front and back were chosen, the list has size 2 and the result is false; a file
     * deleted after picking also gives false.
     */
    public boolean allImagesSelected() {
        boolean exist = false;
        // rebuild the list on every call so repeated submits don't accumulate paths
        imagePaths.clear();
        if (!TextUtils.isEmpty(halfBodyPath)) {
            imagePaths.add(halfBodyPath);
        }
        if (!TextUtils.isEmpty(identityUpPath)) {
            imagePaths.add(identityUpPath);
        }
        if (!TextUtils.isEmpty(identityDownPath)) {
            imagePaths.add(identityDownPath);
        }
        if (imagePaths.size() >= 3) {
            for (int i = 0; i < imagePaths.size(); i++) {
                String path = imagePaths.get(i);
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (!file.exists()) {
                        return exist;
                    }
                }
            }
            return true;
        }
        return exist;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any OK result is read as a picker result. A cancel
        // or an empty selection changes nothing.
        if (resultCode == RESULT_OK) {
            selectedPictures = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
            if (selectedPictures != null && selectedPictures.size() > 0) {
                showPicture(selectedPictures.get(0));
            }
        }
    }

    private void showPicture(String path) {
        String showPath = "file://" + path;
        switch (pickTarget) {
            case 0:
                halfBodyPath = path;
                halfBodyImage.setVisibility(View.VISIBLE);
                halfBodyAddImage.setVisibility(View.GONE);
                ImageLoader2.load(halfBodyImage, showPath);
                break;
            case 1:
                identityUpPath = path;
                identityUpImage.setVisibility(View.VISIBLE);
                identityUpAddImage.setVisibility(View.GONE);
                ImageLoader2.load(identityUpImage, showPath);
                break;
            case 2:
                identityDownPath = path;
                identityDownImage.setVisibility(View.VISIBLE);
                identityDownAddImage.setVisibility(View.GONE);
                ImageLoader2.load(identityDownImage, showPath);
                break;
        }
    }

}
