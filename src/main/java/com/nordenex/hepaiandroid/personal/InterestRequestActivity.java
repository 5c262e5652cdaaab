/*
 * Hosts an InterestRequestFragment list whose mode comes from the EXTRA_TYPE intent extra, which
 * also sets the title and whether the share row shows. The fragment calls back into setCount and
 * setShareVisibility to update the header. A tap on the title bar asks the fragment to complete if
 * it implements OnCompleteListener. The share row opens a share sheet, and onActivityResult
 * forwards results to the share service's SSO handler.
 */
package com.nordenex.hepaiandroid.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;
import com.zwf.youmengsharelib.ShareConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ActivityResultHandler;
import unnamed.InterestRequestFragment;
import unnamed.OnCompleteListener;
import unnamed.ShareHelper;
import unnamed.ShareServiceFactory;
import unnamed.SharePlatformItem;
import unnamed.SpanUtils;

public class InterestRequestActivity extends MyBaseActivity {

    private InterestRequestFragment listFragment;

    private LinearLayout shareLayout;

    private TextView countText;

    private RelativeLayout shareRow;

    private int count = 0;

    private UMSocialService shareService;

    /**
     * Values of EXTRA_TYPE. The two friend-request types share a title but differ in whether the
     * share row shows.
     */
    public static final int TYPE_INTEREST = 0;
    public static final int TYPE_IN_STEP = 1;
    public static final int TYPE_FRIEND_REQUEST = 2;
    public static final int TYPE_NEW_FRIEND = 3;
    public static final int TYPE_FRIEND_REQUEST_ALT = 4;

    public static final String EXTRA_TYPE = "extar_object";

    private int type;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_interest_request, container, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initType, because it creates listFragment and initType calls a
        // method on it.
        initViews();
        initType();
        clearTitleBar();
    }

    private void initViews(){
        shareRow = (RelativeLayout) findViewById(R.id.rlShare);
        getTitleBar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listFragment!=null && listFragment instanceof OnCompleteListener){
                    listFragment.onComplete();
                }
            }
        });
        countText = (TextView) findViewById(R.id.tvInterestRequest);
        shareLayout = (LinearLayout) findViewById(R.id.llShare);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs an analytics event before opening the share sheet with the filtered
                // platform list.
                MobclickAgent.onEvent(InterestRequestActivity.this, "ShareShow");
                ShareHelper.getInstance().shareWithPlatforms(InterestRequestActivity.this, 2, 321, getSharePlatforms());
            }
        });
        initFragment();
    }

    private List<SharePlatformItem> getSharePlatforms(){
        List<SharePlatformItem> platforms = new ArrayList<>();
        platforms.addAll(ShareHelper.getBasicPlatforms());
        List<ShareConfig.Platform> excludedPlatforms = Arrays.asList(ShareConfig.Platform.NORDENEX);
        // Takes the ShareConfig.Platform.NORDENEX entry out of the basic platform list before
        // sharing.
        platforms.removeAll(excludedPlatforms);
        return platforms;
    }

    private void initType(){
        // A missing extra defaults to TYPE_INTEREST. An unknown value is still passed to the
        // fragment, but the title and share row stay as laid out.
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_INTEREST);
        listFragment.setRequestType(type);
        if(type == TYPE_IN_STEP){
            setTitle(R.string.in_step);
            shareRow.setVisibility(View.GONE);
        }
        else if(type == TYPE_INTEREST){
            setTitle("感兴趣");
            shareRow.setVisibility(View.VISIBLE);
        }
        else if(type == TYPE_FRIEND_REQUEST){
            setTitle("好友申请");
            shareRow.setVisibility(View.VISIBLE);
        }
        else if(type == TYPE_NEW_FRIEND){
            setTitle("新朋友");
            shareRow.setVisibility(View.GONE);
        }
        else if(type == TYPE_FRIEND_REQUEST_ALT){
            setTitle("好友申请");
            shareRow.setVisibility(View.GONE);
        }
        // onActivityResult depends on this service being set here.
        shareService = ShareServiceFactory.getService("com.umeng.login");
    }

    private void initFragment(){
        listFragment = new InterestRequestFragment(this);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.flFragment, listFragment);
        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved; in that case the change is not kept on restore.
        ft.commitAllowingStateLoss();
    }

    public void setCount(int size){
        count = size;
        String sCount = count + "";
        // Colors only the number. For a size of 12 the text is "有12个人想要认识你" ("12 people want to
        // know you"), and the span runs from index 1 to 3.
        SpannableString s= SpanUtils.withForegroundColor("有"+sCount+"个人想要认识你", "有".length(), ("有"+sCount).length(), 0xfff6060f);
        countText.setText(s);
    }

    public void setShareVisibility(int visibility){
        shareRow.setVisibility(visibility);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards only request codes for which the share service has an SSO handler; other
        // results go no further than the base class.
        ActivityResultHandler handler = shareService.getConfig().getSsoHandler(requestCode);
        if (handler != null) {
            handler.handleActivityResult(requestCode, resultCode, data);
        }
    }
}
