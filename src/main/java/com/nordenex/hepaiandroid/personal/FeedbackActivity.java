/*
 * Collects a written feedback message plus up to four photos and sends them to the feedback
 * endpoint. Views, the text watcher and the photo grid adapter are wired in createContentView. The
 * adapter reports taps through onImageAction, which either opens a full-screen viewer or launches
 * the image picker, and picker results come back through onActivityResult into the adapter's image
 * list. Submitting reads the text, gathers the adapter's existing image files into a multipart
 * map, uploads them with the text as JSON, and closes the screen once the server accepts the
 * upload.
 */
package com.nordenex.hepaiandroid.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroid.common.component.photoview.PhotoViewActivity;
import com.nordenex.hepaiandroidnew.imagedeal.ImageCompressOption;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiUrls;
import unnamed.LoadingDialog;
import unnamed.HttpClient;
import unnamed.ResponseCallback2;
import unnamed.RequestParams;
import unnamed.KeyboardUtils;
import unnamed.ToastUtils2;
import unnamed.ImageGridAdapter2;
import unnamed.ContentRequest;
import unnamed.ImagePicker;
import unnamed.JsonCallback;
import unnamed.HttpClient2;
import unnamed.JsonUtils;
import unnamed.ToastUtils3;
import unnamed.ObjectUtils;
import unnamed.NetworkUtil;

public class FeedbackActivity extends MyBaseActivity implements ImageGridAdapter2.ImageActionListener {

    /**
     * Request code for the image picker; onActivityResult acts only on picker results that carry
     * this code.
     */
    public static final int REQUEST_CODE_PICK_PHOTO=3000;
    private EditText etContent;
    private Button btnSubmit;
    private ImageView ivPhoto;
    private ImageGridAdapter2 photoAdapter;
    private GridView gridPhotos;
    private LoadingDialog loadingDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("意见反馈");
        setStatus(CompStatus.CONTENT);
        clearTitleBar();
        // etContent is read only when the back icon is tapped, after the content view exists. The
        // field loses focus and is made unfocusable so it cannot take focus back while the
        // keyboard helper runs and the activity finishes.
        getTitleBar().setLeftImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etContent.clearFocus();
                etContent.setFocusable(false);
                etContent.setFocusableInTouchMode(false);
                KeyboardUtils.toggleSoftInput(etContent,FeedbackActivity.this,true);
                finish();
            }
        });

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view fields stay null until this method runs, because they are bound here rather
        // than in onCreate.
        View view = inflater.inflate(R.layout.activity_feed_back, null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        etContent = (EditText) view.findViewById(R.id.etFeekBookContent);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        gridPhotos = (GridView) view.findViewById(R.id.grd_create_image_feed_back_photos);
        // The adapter owns the list of chosen image paths and calls back into onImageAction when a
        // cell is tapped.
        photoAdapter = new ImageGridAdapter2(FeedbackActivity.this, this);
        gridPhotos.setAdapter(photoAdapter);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text of five or more characters enables submit and shorter non-empty text
                // disables it, so four characters disable it and a fifth enables it. Empty text
                // leaves the button in whatever state it had.
                if (!TextUtils.isEmpty(s)) {
                    if (s.length() >= 5) {
                        btnSubmit.setEnabled(true);
                    }else{
                        btnSubmit.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // Only emptiness is checked here; the five-character rule comes only from the
                // button's enabled state.
                String content=etContent.getText().toString();
                if(!TextUtils.isEmpty(content)){
                    uploadFeedback(content);
                }else{
                    ToastUtils2.showMessage("反馈内容不能为空");
                }
                break;
        }
    }

    /**
     * 调取接口提交意见反馈内容
     */
    public void submitContent(String content) {
        RequestParams params = ApiUrls.buildParams(this);
        params.put("content", content);
        HttpClient httpClient = new HttpClient(this);
        httpClient.post(ApiUrls.FEEDBACK + "?" + ApiUrls.buildParams(this), params, new ResponseCallback2<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String s) {
                ToastUtils2.showMessage("提交成功");
                FeedbackActivity.this.finish();
            }

            @Override
            public void onError(Throwable throwable, int i, String s) {

            }
        });
    }

    private void uploadFeedback(String content) {
        if(TextUtils.isEmpty(content)){
            ToastUtils2.showMessage("反馈内容不能为空");
        }else{
            // The text travels as a JSON body built from ContentRequest, separate from the file
            // parts.
            ContentRequest contentRequest = new ContentRequest();
            contentRequest.setContent(content);
            // Stays null when no image is chosen, so the upload then carries only the JSON text.
            Map<String, File> files=null;
            if(photoAdapter!=null&&photoAdapter.getImages().size()>0){
                files = new HashMap<>();
                List<String> pahts = photoAdapter.getImages();
                File file;
                for (int i = 0; i < pahts.size(); i++) {
                    file = new File(pahts.get(i));
                    if(file.exists()){
                        // The key uses the image's index in the adapter list, and missing files
                        // are skipped without renumbering: paths a, b, c with b deleted give keys
                        // [0] and [2].
                        files.put("UploadForm[pic]["+i+"]",file);
                    }
                }
            }
            // When offline, only the toast appears, and the text and images stay in place for
            // another try.
            if (NetworkUtil.isNetworkAvailable(this)) {
                loadingDialog = new LoadingDialog();
                loadingDialog.show(getSupportFragmentManager());
                HttpClient2.uploadFiles(ApiUrls.FEEDBACK, JsonUtils.toJson(contentRequest), files, new JsonCallback<Object>(Object.class) {
                    @Override
                    public boolean onSuccess(Object o) {
                        ToastUtils2.showMessage("提交成功");
                        // The dismiss is skipped once the activity is finishing; finish is called
                        // either way.
                        if (!FeedbackActivity.this.isFinishing()) {
                            loadingDialog.dismissAllowingStateLoss();
                        }
                        finish();
                        return false;
                    }

                    @Override
                    public boolean onErrorCode(int i) {
                        if (!FeedbackActivity.this.isFinishing()) {
                            loadingDialog.dismissAllowingStateLoss();
                        }
                        return false;
                    }
                });
            } else {
                ToastUtils3.showMessage(R.string.no_network_please_check);
            }
        }
    }

    @Override
    public void onImageAction(int event, int position, String image) {
        switch (event) {
            case 0: // show image
                List<String> paths = photoAdapter.getImages();
                ArrayList<String> temp = new ArrayList<>();
                for(int i = 0; i < paths.size(); i++){
                    temp.add("file://"+paths.get(i));
                }
                Intent intent = new Intent(this, PhotoViewActivity.class);
                intent.putExtra("extra_small_pic", temp);
                intent.putExtra("extra_pic", temp);
                intent.putExtra("extra_position", position);
                startActivity(intent);
                break;
            case 2: // add image
                // Event 2 asks the picker only for the free slots, which caps the total at four:
                // with one image chosen, up to three more can be picked. Other event values do
                // nothing.
                ImagePicker.pick(this, REQUEST_CODE_PICK_PHOTO,4 - photoAdapter.getImages().size(), 0, new ImageCompressOption(), 5);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_PHOTO && ImagePicker.isResultOk(resultCode)) {
            ArrayList<String> result = ImagePicker.getResult(data);
            setSelectedPhotos(result);
        }
    }

    private void setSelectedPhotos(ArrayList<String> photos) {
        // A null or empty result is ignored; otherwise the picked paths are copied into a new list
        // and appended to the adapter's images.
        if (ObjectUtils.isEmpty(photos) || photos.size() == 0) {
            return;
        }
        ArrayList<String> arrayList = new ArrayList<String>(photos);
        photoAdapter.addImages(arrayList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
