/*
 * Shows the signed-in account's verification status for real name, video, photo and Zhima credit.
 * It reads the account from AccountManager and renders it through updateStatus. Each row's flow is
 * opened with startActivityForResult and one of the request codes below. A RESULT_OK in
 * onActivityResult then patches the matching field on the account, saves it and redraws. An
 * EventBus2 message can also mark real-name review as pending, which is why the activity registers
 * in onCreate and unregisters in onDestroy. Both paths change the same shared Account and save it
 * before redrawing.
 */
package com.nordenex.hepaiandroid.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroid.common.view.IconTextArrowButton;
import com.nordenex.hepaiandroidnew.ui.act.SettingMainActivity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;

import unnamed.AccountManager;
import unnamed.EventBus2;
import unnamed.ObjectUtils;
import unnamed.RealNameAuthFragment;
import unnamed.RegisterValidPhoneFragment;
import unnamed.Subscribe2;
import unnamed.ZhimaCreditResultFragment;
import unnamed.ZhimaRegisterFragment;

public class IdentityValidateActivity extends MyBaseActivity {

    /**
     * Request codes that onActivityResult switches on (8, 11, 2, 15). They must stay distinct, or
     * a returning flow would update the wrong account field.
     */
    public static final int PHOTO_REQUEST = 8;

    public static final int IDENTITY_REQUEST = 11;

    public static final int VIDEO_REQUEST = 2;

    public static final int ZHIMA_REQUEST = 15;

    private IconTextArrowButton zhimaButton, photoButton, identifiButton, videoButton;

    private TextView zhimaStatus, photoSub, identifiSub,videoSub;

    private Button checkScoreButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("身份认证");
        setCompStatus(CompStatus.CONTENT);
        clearTitleBar();
        // Paired with the unregister in onDestroy. Without it onEventMainThread never receives bus
        // messages.
        EventBus2.getDefault().register(this);
    }

    @Override
    public View onCreateContentView(LayoutInflater li, ViewGroup vg, Bundle b) {
        // Views are bound before loadAccount so that updateStatus finds its text fields and
        // buttons already set.
        View v = li.inflate(R.layout.activity_identity_validate, null);
        bindViews(v);
        loadAccount();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus2.getDefault().unregister(this);
    }

    @Subscribe2
    public void onEventMainThread(Bundle msg) {
        // Skips messages that arrive while the activity is finishing, and null messages, so views
        // that are being torn down are not touched.
        if(!isFinishing()&&!ObjectUtils.isNull(msg)){
            // real-name verification was submitted: mark it as under review
            if(msg.getInt("event_bus_code")== 65541){
                // Edits the shared account in place and saves it before redrawing, so a later
                // getAccount also sees status 3.
                Account user = AccountManager.getInstance().getAccount();
                if(ObjectUtils.isNotNull(user)){
                    user.setIdentity_check(3);
                    AccountManager.getInstance().saveAccount(user);
                    updateStatus(user);
                }
            }
        }
    }

    private void bindViews(View v){
        identifiButton = (IconTextArrowButton) v.findViewById(R.id.btnIdentifi);
        photoButton = (IconTextArrowButton) v.findViewById(R.id.btnPhotoValidate);
        videoButton = (IconTextArrowButton) v.findViewById(R.id.btnVidioValidate);
        zhimaButton = (IconTextArrowButton) v.findViewById(R.id.btn_zhima_credit);
        checkScoreButton = (Button) v.findViewById(R.id.btn_checkMyCreditScore);
        photoSub = (TextView) v.findViewById(R.id.txv_photo_sub);
        identifiSub  = (TextView) v.findViewById(R.id.txv_identifi_sub);
        videoSub  = (TextView) v.findViewById(R.id.txv_video_sub);
        zhimaStatus = (TextView) v.findViewById(R.id.txv_zhima_credit_status);
    }

    /**
     * Reads the stored account once, when the view is created. A null account leaves every status
     * label as laid out.
     */
    private void loadAccount(){
        Account user = AccountManager.getInstance().getAccount();
        updateStatus(user);
    }

    /**
     * Maps each check value to label text and color: 1 is verified, 0 not verified, 2 failed and 3
     * under review. In the verified and under-review states the row's click listener is cleared
     * and its arrow hidden, so the flow cannot be reopened. States 0 and 2 leave the row's
     * listener as it was, and values outside 0 to 3 change nothing for that row.
     */
    private void updateStatus(Account user){
        if(user!=null) {
            if (user.getIdentity_check() == 1) {
                identifiSub.setText("( 已认证 )");
                identifiSub.setTextColor(Color.parseColor("#0ec200"));
                identifiButton.setOnClickListener(null);
                identifiButton.hideArrow();
            } else if (user.getIdentity_check() == 0) {
                identifiSub.setText("( 未认证 )");
                identifiSub.setTextColor(Color.parseColor("#e50000"));
            } else if (user.getIdentity_check() == 2) {
                identifiSub.setText("( 未通过 )");
                identifiSub.setTextColor(Color.parseColor("#e50000"));
            } else if (user.getIdentity_check() == 3) {
                identifiSub.setText("( 审核中 )");
                identifiSub.setTextColor(Color.parseColor("#ff900e"));
                identifiButton.setOnClickListener(null);
                identifiButton.hideArrow();
            }

            if (user.getVideo_check() == 1) {
                videoSub.setText("( 已认证 )");
                videoSub.setTextColor(Color.parseColor("#0ec200"));
                videoButton.setOnClickListener(null);
                videoButton.hideArrow();
            } else if (user.getVideo_check() == 0) {
                videoSub.setText("( 未认证 )");
                videoSub.setTextColor(Color.parseColor("#e50000"));
            } else if (user.getVideo_check() == 2) {
                videoSub.setText("( 未通过 )");
                videoSub.setTextColor(Color.parseColor("#e50000"));
            } else if (user.getVideo_check() == 3) {
                videoSub.setText("( 审核中 )");
                videoSub.setTextColor(Color.parseColor("#ff900e"));
                videoButton.setOnClickListener(null);
                videoButton.hideArrow();
            }

            // The photo row has no numeric status: any non-empty username counts as verified.
            // onActivityResult sets the username from the returned phone extra.
            if (TextUtils.isEmpty(user.getUsername())) {
                photoSub.setText("( 未认证 )");
                photoSub.setTextColor(Color.parseColor("#e50000"));
            } else {
                photoSub.setText("( 已认证 )");
                photoSub.setTextColor(Color.parseColor("#0ec200"));
                photoButton.setOnClickListener(null);
                photoButton.hideArrow();
            }

            // Unlike the other rows, the Zhima button always gets a listener, and each call
            // replaces the previous one. Verified accounts open the credit-score page; all others
            // open the Zhima registration flow.
            if (user.getZhima_check() == 1) {
                zhimaStatus.setText("( 已认证 )");
                zhimaStatus.setTextColor(Color.parseColor("#0ec200"));
                zhimaButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startCreditScore();
                    }
                });
            } else {
                zhimaStatus.setText("( 未认证 )");
                zhimaStatus.setTextColor(Color.parseColor("#e50000"));
                zhimaButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startZhimaValidate();
                    }
                });
            }
        }
    }

    /**
     * Routes taps by view id after passing them to the base class. Ids not listed get no action.
     */
    public void onClik(View v){
        super.onClick(v);
        switch (v.getId()){
            case R.id.btnIdentifi:
                startIdentityValidate();
                break;
            case R.id.btnPhotoValidate:
                Intent intent = new Intent(this, SettingMainActivity.class);
                intent.putExtra("FRG_NAME", RegisterValidPhoneFragment.class.getName());
                // This flow is expected to return a "phone" string extra, which onActivityResult
                // reads under PHOTO_REQUEST.
                startActivityForResult(intent, PHOTO_REQUEST);
                break;
            case R.id.btnVidioValidate:
                startVideoValidate();
                break;
            case R.id.btn_checkMyCreditScore:
                startCreditScore();
                break;
        }
    }

    private void startVideoValidate(){
        Intent it = new Intent(this, VideoValidateActivity.class);
        startActivityForResult(it, VIDEO_REQUEST);
    }

    private void startIdentityValidate(){
        Intent i = new Intent(this, SquareActivity.class);
        i.putExtra("FRG_NAME", RealNameAuthFragment.class.getName());
        startActivityForResult(i,IDENTITY_REQUEST);
    }

    private void startPhotoValidate(){
        Intent i = new Intent(this, PhotoValidateActivity.class);
        startActivityForResult(i,PHOTO_REQUEST);
    }

    private void startZhimaValidate(){
        Intent intent = new Intent(this, SettingMainActivity.class);
        intent.putExtra("FRG_NAME", ZhimaRegisterFragment.class.getName());
        startActivityForResult(intent, ZHIMA_REQUEST);
    }

    /**
     * Opened with plain startActivity, so no result comes back and no status changes when the page
     * closes.
     */
    private void startCreditScore(){
        Intent intent = new Intent(this, SettingMainActivity.class);
        intent.putExtra("FRG_NAME", ZhimaCreditResultFragment.class.getName());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results update the account, and cancelled flows leave it untouched.
        // Example: a VIDEO_REQUEST result sets video_check to 3, so the video row shows under
        // review with its arrow hidden.
        if(resultCode == Activity.RESULT_OK){
            Account user = AccountManager.getInstance().getAccount();
            if(ObjectUtils.isNotNull(user)) {
                switch (requestCode) {
                    case VIDEO_REQUEST:
                        // A returning video flow is marked as under review (3). Identity and Zhima
                        // results mark the account verified (1) directly.
                        user.setVideo_check(3);
                        break;
                    case PHOTO_REQUEST:
                        user.setUsername(data.getStringExtra("phone"));
                        break;
                    case IDENTITY_REQUEST:
                        user.setIdentity_check(1);
                        break;
                    case ZHIMA_REQUEST:
                        user.setZhima_check(1);
                        break;
                }
                // Saved and redrawn for any request code that comes back with RESULT_OK. A code
                // outside the switch simply re-saves the unchanged account.
                AccountManager.getInstance().saveAccount(user);
                updateStatus(user);
            }
        }
    }
}
