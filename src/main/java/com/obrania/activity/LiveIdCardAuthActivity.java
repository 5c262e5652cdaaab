/*
 * Collects a real name, ID number, phone number and three identity photos (front, reverse and
 * hand-held), then submits them for live-streaming verification. Each capture method stores a
 * target file path and starts the camera, and onActivityResult decodes a downsampled preview from
 * that same path, so the path fields are shared state between launching a capture and receiving
 * its result. Every text change, photo result or clear calls updateSubmitState, which turns the
 * submit button on only when all six values are non-empty. A click on submit runs validateInput
 * and then submit, whose success dialog sets RESULT_OK and finishes the activity.
 */
package com.obrania.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrania.R;
import com.obrania.common.BaseActivity;
import com.obrania.model.LiveClickType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiResponse;
import unnamed.CollectionUtils;
import unnamed.ConfirmDialog;
import unnamed.DateUtils4;
import unnamed.IdCardAuthListRequest;
import unnamed.IdCardAuthRequest;
import unnamed.IdCardValidator;
import unnamed.LiveManager;
import unnamed.ResponseCallback;
import unnamed.ToastUtils3;

/**
 * 直播身份证认证Activity
 */
public class LiveIdCardAuthActivity extends BaseActivity implements View.OnClickListener {
    private EditText etRealName;
    private EditText etCardId;
    private EditText etTel;
    private RelativeLayout rlAddFront;
    private RelativeLayout rlAddInverse;
    private RelativeLayout rlAddHand;
    private ImageView imgCardFront;
    private ImageView imgCardInverse;
    private ImageView imgCardHand;
    private ImageView imgFrontClose;
    private ImageView imgInverseClose;
    private ImageView imgHandClose;
    private TextView submitTv;
    private LinearLayout llBindTel;
    /**
     * Photo file paths read by updateSubmitState and sent by submit; null or empty means that
     * photo is missing, which keeps the submit button disabled.
     */
    private String frontPath;
    private String inversePath;
    private String handPath;

    /**
     * Requests are created on the first submission and reused afterwards, so one callback instance
     * handles every later response.
     */
    private IdCardAuthRequest idCardAuthRequest;
    private IdCardAuthListRequest idCardAuthListRequest;
    private IdCardValidator idCardValidator = new IdCardValidator();

    @Override
    protected void initData(Bundle savedInstanceState, String className) {
        // The view lookups in initView depend on this layout being set.
        setContentView(R.layout.activity_live_card_auth);
    }

    @Override
    public void initView() {
        initToolbar();

        etRealName = (EditText) findViewById(R.id.et_realName);
        // Both watchers only refresh the submit button state, so the phone field sharing
        // idCardWatcher gives it the same behaviour as the ID field.
        etRealName.addTextChangedListener(realNameWatcher);
        etCardId = (EditText) findViewById(R.id.et_cardId);
        etCardId.addTextChangedListener(idCardWatcher);
        etTel = (EditText) findViewById(R.id.tv_tel);
        etTel.addTextChangedListener(idCardWatcher);
        imgCardFront = (ImageView) findViewById(R.id.img_card_front);
        imgCardInverse = (ImageView) findViewById(R.id.img_card_inverse);
        imgCardHand = (ImageView) findViewById(R.id.img_card_hand);
        rlAddFront = (RelativeLayout) findViewById(R.id.rl_add_front);
        rlAddInverse = (RelativeLayout) findViewById(R.id.rl_add_inverse);
        rlAddHand = (RelativeLayout) findViewById(R.id.rl_add_hand);
        imgFrontClose = (ImageView) findViewById(R.id.img_front_close);
        imgInverseClose = (ImageView) findViewById(R.id.img_inverse_close);
        imgHandClose = (ImageView) findViewById(R.id.img_hand_close);
        submitTv = (TextView) findViewById(R.id.submit_tv);
        llBindTel = (LinearLayout) findViewById(R.id.ll_bind_tel);
        // The bind-phone row stops responding once a phone number is known, either from the intent
        // extras or from request code 18.
        llBindTel.setOnClickListener(this);

        rlAddFront.setOnClickListener(this);
        rlAddInverse.setOnClickListener(this);
        rlAddHand.setOnClickListener(this);
        imgFrontClose.setOnClickListener(this);
        imgInverseClose.setOnClickListener(this);
        imgHandClose.setOnClickListener(this);

        submitTv.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        // Calling setText fires the text watchers, so prefilled values also refresh the submit
        // button state; a non-empty phone extra locks the bind-phone row.
        Intent intent = getIntent();
        if (intent != null) {
            String realName = intent.getStringExtra("extra:live_auth_realname");
            etRealName.setText(realName);
            String idCard = intent.getStringExtra("extra:live_auth_id_card");
            etCardId.setText(idCard);
            String tel = intent.getStringExtra("extra:live_auth_tel");
            if (TextUtils.isEmpty(tel) == false) {
                llBindTel.setClickable(false);
                etTel.setText(tel);
            }
        }
    }

    private void initToolbar() {
        TextView textView = (TextView) findViewById(R.id.txt_toolbar_title);
        textView.setText(getString(R.string.live_title_auth));

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // The clickable state only guarantees non-empty fields; validateInput adds the format
        // checks before anything is sent.
        if (viewId == R.id.submit_tv) {
            if (validateInput()) {
                submit();
            }
        } else if (viewId == R.id.ll_bind_tel) {
            LiveManager.getInstance().dispatchClick(this, null, LiveClickType.CLICK_BIND_PHONE);

        } else if (viewId == R.id.rl_add_front) {
            captureFront();

        } else if (viewId == R.id.rl_add_inverse) {
            captureInverse();

        } else if (viewId == R.id.rl_add_hand) {
            captureHand();

        } else if (viewId == R.id.img_front_close) {
            clearFront();

        } else if (viewId == R.id.img_inverse_close) {
            clearInverse();

        } else if (viewId == R.id.img_hand_close) {
            clearHand();

        }
    }

    /**
     * Sends the trimmed field values and the three photo paths. On success a non-cancelable dialog
     * appears whose confirm sets RESULT_OK and finishes the activity; on failure only the loading
     * indicator is dismissed.
     */
    private void submit() {
        String realName = etRealName.getText().toString().trim();
        String id = etCardId.getText().toString().trim();
        String tel = etTel.getText().toString().trim();

        if (idCardAuthRequest == null) {
            idCardAuthRequest = new IdCardAuthRequest(new ResponseCallback<ApiResponse>(ApiResponse.class) {
                @Override
                public boolean onSuccess(ApiResponse data) {
                    // When the activity is already finishing, no dialog is shown, loading is not
                    // dismissed, and the callback returns true instead of false.
                    if (isFinishing()) {
                        return true;
                    }
                    dismissLoading();

                    if (!isFinishing()) {
                        ConfirmDialog confirmDialog = new ConfirmDialog(LiveIdCardAuthActivity.this, "提示", "您的信息已提交成功,我们将在24小时内进行审核,审核通过后即可直播",
                                        false);
                        // Back and outside touches cannot close the dialog, so confirm is the only
                        // way out, and it is what delivers RESULT_OK to the caller.
                        confirmDialog.setCancelable(false);
                        confirmDialog.setCanceledOnTouchOutside(false);
                        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {
                                LiveIdCardAuthActivity.this.setResult(RESULT_OK);
                                LiveIdCardAuthActivity.this.finish();
                            }
                        });
                        confirmDialog.show();
                    }
                    return false;
                }

                @Override
                public boolean onFailure(int statusCode) {
                    dismissLoading();
                    return false;
                }
            });
        }

        // The loading indicator is shown after the request is issued, and both callbacks dismiss
        // it.
        idCardAuthRequest.submitVerify(realName, id, tel, frontPath, inversePath, handPath);
        showLoading();

    }

    /**
     * Follows the same callback flow as submit, but sends the photos as a list in the fixed order
     * front, reverse, hand-held through submitCertificate.
     */
    private void submitWithList() {
        String realName = etRealName.getText().toString().trim();
        String id = etCardId.getText().toString().trim();
        String tel = etTel.getText().toString().trim();

        if (idCardAuthListRequest == null) {
            idCardAuthListRequest = new IdCardAuthListRequest(new ResponseCallback<ApiResponse>(ApiResponse.class) {
                @Override
                public boolean onSuccess(ApiResponse data) {
                    if (isFinishing()) {
                        return true;
                    }
                    dismissLoading();

                    if (!isFinishing()) {
                        ConfirmDialog confirmDialog = new ConfirmDialog(LiveIdCardAuthActivity.this, "提示", "您的信息已提交成功,我们将在24小时内进行审核,审核通过后即可直播",
                                        false);
                        confirmDialog.setCancelable(false);
                        confirmDialog.setCanceledOnTouchOutside(false);
                        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {
                                LiveIdCardAuthActivity.this.setResult(RESULT_OK);
                                LiveIdCardAuthActivity.this.finish();
                            }
                        });
                        confirmDialog.show();
                    }
                    return false;
                }

                @Override
                public boolean onFailure(int statusCode) {
                    dismissLoading();
                    return false;
                }
            });
        }

        List<String> filePathList = new ArrayList<>();
        filePathList.add(frontPath);
        filePathList.add(inversePath);
        filePathList.add(handPath);

        idCardAuthListRequest.submitCertificate(realName, id, tel, filePathList);
        showLoading();

    }

    /**
     * Passes request code 8 to LiveManager in the extras map; case 8 in onActivityResult expects
     * result code 101 and a path list under "key_picture_arraylist".
     */
    private void pickFrontImage() {
        Map<String, Object> extra = new HashMap<>();
        extra.put("extra:live_request_code", 8);
        LiveManager.getInstance().dispatchClick(this, extra, LiveClickType.CLICK_LIVE_PICTURE);
    }

    /**
     * The path is stored before the camera starts because the camera writes to EXTRA_OUTPUT and
     * case 35 reads frontPath again to decode the file. The path is rebuilt on each capture, so a
     * retake targets the same file name.
     */
    public void captureFront() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        frontPath = LiveManager.getInstance().createPicPath() + "mFrontPath.png";
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(frontPath)));
        captureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(captureIntent, 35);
    }

    /**
     * Same as pickFrontImage, with request code 16, which is handled by case 16.
     */
    private void pickInverseImage() {
        Map<String, Object> extra = new HashMap<>();
        extra.put("extra:live_request_code", 16);
        LiveManager.getInstance().dispatchClick(this, extra, LiveClickType.CLICK_LIVE_PICTURE);
    }

    /**
     * Same pattern as captureFront; case 36 decodes the file at inversePath.
     */
    public void captureInverse() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        inversePath = LiveManager.getInstance().createPicPath() + "mInversePath.png";
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(inversePath)));
        captureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(captureIntent, 36);
    }

    /**
     * Same as pickFrontImage, with request code 32, which is handled by case 32.
     */
    private void pickHandImage() {
        Map<String, Object> extra = new HashMap<>();
        extra.put("extra:live_request_code", 32);
        LiveManager.getInstance().dispatchClick(this, extra, LiveClickType.CLICK_LIVE_PICTURE);
    }

    /**
     * Same pattern as captureFront; case 37 decodes the file at handPath.
     */
    public void captureHand() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        handPath = LiveManager.getInstance().createPicPath() + "mHandPath.png";
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(handPath)));
        captureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(captureIntent, 37);
    }

    /**
     * Undoes a successful photo result by showing the add tile, hiding the close icon and emptying
     * the path, and the empty path then disables submit.
     */
    private void clearHand() {
        imgHandClose.setVisibility(View.INVISIBLE);
        rlAddHand.setVisibility(View.VISIBLE);
        imgCardHand.setImageDrawable(null);
        handPath = "";
        updateSubmitState();
    }

    private void clearInverse() {
        imgInverseClose.setVisibility(View.INVISIBLE);
        rlAddInverse.setVisibility(View.VISIBLE);
        imgCardInverse.setImageDrawable(null);
        inversePath = "";
        updateSubmitState();
    }

    private void clearFront() {
        imgFrontClose.setVisibility(View.INVISIBLE);
        rlAddFront.setVisibility(View.VISIBLE);
        imgCardFront.setImageDrawable(null);
        frontPath = "";
        updateSubmitState();
    }

    /**
     * Reads only the image bounds first, then picks the largest power-of-two sample size that
     * keeps both decoded dimensions at least the target size. The view's size is used, or the
     * screen size when the view has not been laid out yet (width or height 0).
     */
    private Bitmap decodeSampled(String path, ImageView target) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int reqWidth = target.getWidth() > 0 ? target.getWidth() : getResources().getDisplayMetrics().widthPixels;
        int reqHeight = target.getHeight() > 0 ? target.getHeight() : getResources().getDisplayMetrics().heightPixels;
        int sample = 1;
        // Example: a 4000x3000 photo with a 500x400 target goes 1→2 (2000x1500) and 2→4
        // (1000x750), then stops because 4000/8=500 fits but 3000/8=375 is below 400, so the image
        // is decoded at 1000x750.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes 8, 16 and 32 are gallery-style results that use result code 101 and take the first
        // entry of the path list. Codes 35, 36 and 37 are camera results for the path set before
        // launch. Code 18 returns a bound phone number.
        switch (requestCode) {
        case 8: {
            if (resultCode == 101 && data != null) {
                ArrayList<String> list = data.getStringArrayListExtra("key_picture_arraylist");
                if (!CollectionUtils.isEmpty(list)) {
                    frontPath = list.get(0);
                    Bitmap frontBitmap = decodeSampled(frontPath, imgCardFront);
                    imgCardFront.setImageBitmap(frontBitmap);
                    rlAddFront.setVisibility(View.GONE);
                    imgFrontClose.setVisibility(View.VISIBLE);
                    updateSubmitState();
                }
            }
            break;
        }
            case 16: {
                if (resultCode == 101 && data != null) {
                    ArrayList<String> list = data.getStringArrayListExtra("key_picture_arraylist");
                    if (!CollectionUtils.isEmpty(list)) {
                        inversePath = list.get(0);
                        Bitmap inverseBitmap = decodeSampled(inversePath, imgCardInverse);
                        imgCardInverse.setImageBitmap(inverseBitmap);
                        rlAddInverse.setVisibility(View.GONE);
                        imgInverseClose.setVisibility(View.VISIBLE);
                        updateSubmitState();
                    }
                }
                break;
            }
            // The returned phone is placed in the field, which fires idCardWatcher, and the bind
            // row is locked so the number cannot be changed from here.
            case 18: {
                if (resultCode == RESULT_OK && data != null) {
                    llBindTel.setClickable(false);
                    String correctPhone = data.getStringExtra("phone");
                    etTel.setText(correctPhone);
                }
                break;
            }
            case 32: {
                if (resultCode == 101 && data != null) {
                    ArrayList<String> list = data.getStringArrayListExtra("key_picture_arraylist");
                    if (!CollectionUtils.isEmpty(list)) {
                        handPath = list.get(0);
                        Bitmap handBitmap = decodeSampled(handPath, imgCardHand);
                        imgCardHand.setImageBitmap(handBitmap);
                        rlAddHand.setVisibility(View.GONE);
                        imgHandClose.setVisibility(View.VISIBLE);
                        updateSubmitState();
                    }
                }
            break;
        }
        // On RESULT_OK the camera has written to frontPath; any other result empties the path so
        // it no longer counts as a photo in updateSubmitState.
        case 35: {
            if (resultCode == RESULT_OK) {
                Bitmap frontBitmap = decodeSampled(frontPath, imgCardFront);
                imgCardFront.setImageBitmap(frontBitmap);
                rlAddFront.setVisibility(View.GONE);
                imgFrontClose.setVisibility(View.VISIBLE);
                updateSubmitState();
            } else {
                frontPath = "";
            }
            break;
        }
        case 36: {
            if (resultCode == RESULT_OK) {
                Bitmap inverseBitmap = decodeSampled(inversePath, imgCardInverse);
                imgCardInverse.setImageBitmap(inverseBitmap);
                rlAddInverse.setVisibility(View.GONE);
                imgInverseClose.setVisibility(View.VISIBLE);
                updateSubmitState();
            } else {
                inversePath = "";
            }
            break;
        }
        case 37: {
            if (resultCode == RESULT_OK) {
                Bitmap handBitmap = decodeSampled(handPath, imgCardHand);
                imgCardHand.setImageBitmap(handBitmap);
                rlAddHand.setVisibility(View.GONE);
                imgHandClose.setVisibility(View.VISIBLE);
                updateSubmitState();
            } else {
                handPath = "";
            }
            break;
        }
        default: { }
        }
    }

    /**
     * Refreshes the submit button on every change to the name field.
     */
    private TextWatcher realNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSubmitState();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Shared by the ID and phone fields. It refreshes state in both onTextChanged and
     * afterTextChanged, so it runs twice per edit; this is harmless because the refresh only reads
     * current values.
     */
    private TextWatcher idCardWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSubmitState();
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitState();
        }
    };

    /**
     * Name, ID and phone are checked after trimming, so a field holding only spaces counts as
     * empty. The same button is switched between the disabled drawable and unclickable, or the
     * enabled drawable and clickable.
     */
    private void updateSubmitState() {
        String realName = etRealName.getText().toString().trim();
        String cardId = etCardId.getText().toString().trim();
        String tel = etTel.getText().toString().trim();
        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(cardId) || TextUtils.isEmpty(tel) || TextUtils.isEmpty(frontPath) ||
                        TextUtils.isEmpty(inversePath) || TextUtils.isEmpty(handPath)) {
            submitTv.setBackgroundResource(R.drawable.live_btn_disable);
            submitTv.setClickable(false);
        } else {
            submitTv.setBackgroundResource(R.drawable.dialog_live_right_btn);
            submitTv.setClickable(true);
        }
    }

    /**
     * Checks run in order and stop at the first failure, showing one toast: non-empty name, ID of
     * at least 15 characters that passes IdCardValidator, then a phone number accepted by
     * DateUtils4.isPhoneNumber.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(etRealName.getText().toString())) {
            ToastUtils3.show(getString(R.string.live_auth_write_name));
            return false;
        }
        // The length check comes before the validator, so a 14-character value is rejected without
        // being passed to isValid; both failures show the same message.
        if (TextUtils.isEmpty(etCardId.getText().toString()) || etCardId.getText().toString().length() < 15) {
            ToastUtils3.show(getString(R.string.live_auth_right_id));
            return false;
        }
        if (!idCardValidator.isValid(etCardId.getText().toString())) {
            ToastUtils3.show(getString(R.string.live_auth_right_id));
            return false;
        }
        if (TextUtils.isEmpty(etTel.getText().toString()) || !DateUtils4.isPhoneNumber(etTel.getText().toString())) {
            ToastUtils3.show(getString(R.string.live_auth_write_phone));
            return false;
        }

        return true;
    }
}
