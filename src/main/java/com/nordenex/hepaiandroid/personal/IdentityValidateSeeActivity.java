/*
 * Displays another user's verification status, read-only, from values passed as intent extras.
 * These are the video, real-name and Zhima checks, plus a Zhima score and a user id. When the
 * Zhima check is 1, it first posts the user id to the score endpoint and draws once the call
 * returns; otherwise it draws straight from the extras. refreshViews renders the fields as labels,
 * colors and icons, and getCreditLevel turns the score into a text band shown beside it. A
 * separate button opens IdentityValidateActivity for the current account.
 */
package com.nordenex.hepaiandroid.personal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroid.common.view.IconTextArrowButton;
import com.nordenex.hepaiandroidnew.entity.json.resp.ZhiMaScoreRespEntity;

import org.json.JSONObject;

import unnamed.ApiCallback;
import unnamed.ApiConfig2;
import unnamed.ApiRequestBuilder;
import unnamed.NetworkUtils2;

public class IdentityValidateSeeActivity extends MyBaseActivity {

    private IconTextArrowButton zhimaButton, identifiButton, videoButton;

    private TextView zhimaStatus, identifiSub, videoSub;

    private Button seeIdentityButton;

    /**
     * Intent extra keys the caller must use. A missing int extra defaults to 0, which renders as
     * not verified.
     */
    public static String VIDEO_CHECK_EXTRA = "video_check";

    public static String ZHIMA_CHECK_EXTRA = "zhima_check";

    public static String REAL_NAME_CHECK_EXTRA = "real_name_check";

    public static String ZHIMA_SCORE_EXTRA = "zhima_score";

    public static String USER_ID_EXTRA = "user_id";

    /**
     * Filled from the intent in loadIntentData. zhimaScore may later be replaced by the value from
     * the server.
     */
    private int videoCheck, zhimaCheck, realNameCheck, zhimaScore;

    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Ta的认证");
        setCompStatus(CompStatus.CONTENT);
        clearTitleBar();

    }

    @Override
    public View onCreateContentView(LayoutInflater li, ViewGroup vg, Bundle b) {
        View v = li.inflate(R.layout.activity_identity_validate_see, null);
        bindViews(v);
        // Runs after bindViews because both of its branches end in refreshViews, which writes to
        // the bound views.
        loadIntentData();
        return v;
    }

    private void bindViews(View v) {
        identifiButton = (IconTextArrowButton) v.findViewById(R.id.btnIdentifi);
        videoButton = (IconTextArrowButton) v.findViewById(R.id.btnVidioValidate);
        zhimaButton = (IconTextArrowButton) v.findViewById(R.id.btn_zhima_credit);
        identifiSub = (TextView) v.findViewById(R.id.txv_identifi_sub);
        videoSub = (TextView) v.findViewById(R.id.txv_video_sub);
        zhimaStatus = (TextView) v.findViewById(R.id.txv_zhima_credit_status);
        seeIdentityButton = (Button) v.findViewById(R.id.btn_see_identity);
        seeIdentityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IdentityValidateSeeActivity.this, IdentityValidateActivity.class);
                startActivity(intent);
            }
        });
    }

    private void loadIntentData() {
        videoCheck = getIntent().getIntExtra(VIDEO_CHECK_EXTRA, 0);
        zhimaCheck = getIntent().getIntExtra(ZHIMA_CHECK_EXTRA, 0);
        realNameCheck = getIntent().getIntExtra(REAL_NAME_CHECK_EXTRA, 0);
        zhimaScore = getIntent().getIntExtra(ZHIMA_SCORE_EXTRA, 0);
        userId = getIntent().getStringExtra(USER_ID_EXTRA);
        // Only a verified Zhima check triggers the network request; every other value renders
        // immediately.
        if(zhimaCheck==1){
            requestZhimaScore();
        }
        else{
            setCompStatus(CompStatus.CONTENT);
            refreshViews();
        }
    }

    private void requestZhimaScore(){
        // With no network the page shows the invalid-network state and refreshViews is not called,
        // so no status is drawn.
        if(NetworkUtils2.isNetworkAvailable(this)){
            // Shows a refreshing state until one of the callbacks switches back to content.
            setCompStatus(CompStatus.EMPTY_REFRESHING);
            JSONObject body = new JSONObject();
            // If the put throws, the body has no user_id, but the request is still sent.
            try {
                body.put("user_id", userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ApiRequestBuilder.postJsonString(ApiConfig2.Urls.ZHIMA_SCORE, body.toString(), new ApiCallback<ZhiMaScoreRespEntity>(ZhiMaScoreRespEntity.class){

                @Override
                public boolean onSuccess(ZhiMaScoreRespEntity data) {
                    setCompStatus(CompStatus.CONTENT);
                    if(data!=null){
                        // A null payload keeps the score that came from the intent extra.
                        zhimaScore = data.getZhimaScore();
                    }
                    refreshViews();
                    return true;
                }

                @Override
                public boolean onErrorCode(int errCode) {
                    // On an error code the page still renders, using the score from the extra, so
                    // the Zhima row shows a band and number instead of staying blank.
                    refreshViews();
                    setCompStatus(CompStatus.CONTENT);
                    return false;
                }

            });
        }
        else{
            setCompStatus(CompStatus.EMPTY_INVALID_NEWWORK);
        }
    }

    private void refreshViews() {

        // Uses the same 0 to 3 meanings as the owner's page. Verified is styled with one dark text
        // color and a colored icon; every other state gets grey text and a grey icon. Values
        // outside 0 to 3 leave the row unchanged.
        if (videoCheck == 1) {
            videoSub.setText("已认证");
            videoSub.setTextColor(Color.parseColor("#2e2e2e"));
            videoButton.setTextColor(Color.parseColor("#2e2e2e"));
            videoButton.setOnClickListener(null);
            videoButton.setIcon(R.mipmap.pic_attestation_video);
            videoButton.hideArrow();
        } else if (videoCheck == 0) {
            videoSub.setText("未认证");
            videoSub.setTextColor(Color.parseColor("#989898"));
            videoButton.setTextColor(Color.parseColor("#989898"));
            videoButton.setIcon(R.mipmap.pic_attestation_video_gray);
        } else if (videoCheck == 2) {
            videoSub.setText("未通过");
            videoSub.setTextColor(Color.parseColor("#989898"));
            videoButton.setTextColor(Color.parseColor("#989898"));
            videoButton.setIcon(R.mipmap.pic_attestation_video_gray);
        } else if (videoCheck == 3) {
            videoSub.setText("审核中");
            videoSub.setTextColor(Color.parseColor("#989898"));
            videoButton.setOnClickListener(null);
            videoButton.hideArrow();
            videoButton.setTextColor(Color.parseColor("#989898"));
            videoButton.setIcon(R.mipmap.pic_attestation_video_gray);
        }

        if (realNameCheck == 1) {
            identifiSub.setText("已认证");
            identifiSub.setTextColor(Color.parseColor("#2e2e2e"));
            identifiButton.setTextColor(Color.parseColor("#2e2e2e"));
            identifiButton.setOnClickListener(null);
            identifiButton.setIcon(R.mipmap.pic_attestation_name);
            identifiButton.hideArrow();
        } else if (realNameCheck == 0) {
            identifiSub.setText("未认证");
            identifiSub.setTextColor(Color.parseColor("#989898"));
            identifiButton.setTextColor(Color.parseColor("#989898"));
            identifiButton.setIcon(R.mipmap.pic_attestation_name_gray);
        } else if (realNameCheck == 2) {
            identifiSub.setText("未通过");
            identifiSub.setTextColor(Color.parseColor("#989898"));
            identifiButton.setTextColor(Color.parseColor("#989898"));
            identifiButton.setIcon(R.mipmap.pic_attestation_name_gray);
        } else if (realNameCheck == 3) {
            identifiSub.setText("审核中");
            identifiSub.setTextColor(Color.parseColor("#989898"));
            identifiButton.setOnClickListener(null);
            identifiButton.hideArrow();
            identifiButton.setTextColor(Color.parseColor("#989898"));
            identifiButton.setIcon(R.mipmap.pic_attestation_name_gray);
        }

        // A verified check shows the band and the number; for example, a score of 580 gives "信用中等
        // 580". The arrow is hidden in both branches, so this row never looks tappable.
        if(zhimaCheck==1){
            zhimaStatus.setText(getCreditLevel(zhimaScore)+" "+zhimaScore);
            zhimaButton.hideArrow();
            zhimaStatus.setTextColor(Color.parseColor("#2e2e2e"));
            zhimaButton.setTextColor(Color.parseColor("#2e2e2e"));
            zhimaButton.setIcon(R.mipmap.pic_attestation_sesame);
        }
        else{
            zhimaStatus.setText("未认证");
            zhimaStatus.setTextColor(Color.parseColor("#989898"));
            zhimaButton.setTextColor(Color.parseColor("#989898"));
            zhimaButton.setIcon(R.mipmap.pic_attestation_sesame_gray);
            zhimaButton.hideArrow();
        }
    }

    /**
     * Picks a band by inclusive upper bound: up to 550, 551 to 600, 601 to 700, then above 700.
     * For example, 600 returns the second band and 601 the third. A score of 0, the default when
     * no score arrived, falls in the lowest band.
     */
    private String getCreditLevel(int score){
        if (score <= 550)
            return "信用较差";
        else if (score <= 600)
            return "信用中等";
        else if (score <= 700)
            return "信用优秀";
        else
            return "信用极好";
    }
}
