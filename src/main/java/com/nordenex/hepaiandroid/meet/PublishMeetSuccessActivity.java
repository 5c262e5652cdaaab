/*
 * Shows the share targets offered after a meeting is published and routes a tap to the matching
 * sharing path. initData reads the meeting, fills the grid with every platform from ShareHelper
 * and creates the social service. A tap on the WEIBO entry opens WeiboFriendActivity with the
 * meeting. Any other entry either shares through a template or opens the dynamic-transmit screen.
 * Results from started activities are forwarded to the social service's SSO handler.
 */
package com.nordenex.hepaiandroid.meet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.Meeting;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroid.connection.WeiboFriendActivity;
import com.nordenex.hepaiandroidnew.im.message.RCMeetMessage;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.zwf.youmengsharelib.ShareConfig;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.ShareGridAdapter;
import unnamed.ShareHelper;
import unnamed.SharePlatformItem;
import unnamed.ActivityResultHandler;

public class PublishMeetSuccessActivity extends MyBaseActivity {
    /**
     * Extra key used both to receive the meeting and to pass it on to WeiboFriendActivity.
     */
    public static final String EXTRA_MEETING = "extra_object";

    private Meeting meeting;
    private GridView platformGrid;
    private SoftReference<Context> contextRef;
    private UMSocialService socialService;
    private Button backButton;
    private List<SharePlatformItem> shareItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提示");
        bindViews();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_publish_meet_success, null);
    }

    private void bindViews() {
        platformGrid = (GridView) findViewById(R.id.gvPlatforms);
        backButton = (Button) findViewById(R.id.btn_Back);
    }

    private void initData(){
        meeting = (Meeting) getIntent().getSerializableExtra(EXTRA_MEETING);
        shareItems = ShareHelper.getAllPlatforms();

        ShareGridAdapter gridAdapter = new ShareGridAdapter(this, shareItems);
        platformGrid.setAdapter(gridAdapter);
        platformGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                // WEIBO entries are handled before the null checks, so they open
                // WeiboFriendActivity even when the meeting extra was missing; for any other entry
                // a null meeting makes the tap do nothing.
                SharePlatformItem platformItem = shareItems.get(position);
                //微博分享特殊处理
                if (platformItem.getPlatform() == ShareConfig.Platform.WEIBO){
                    Intent intent = new Intent(PublishMeetSuccessActivity.this, WeiboFriendActivity.class);
                    intent.putExtra("extra_type", 1);
                    intent.putExtra(EXTRA_MEETING, meeting);
                    startActivityForResult(intent, 0);
                    return;
                }
                if (null != platformItem && null != meeting){
                    // Carries the meeting's id, its type as a string and its name; only the
                    // template share branch uses it.
                    RCMeetMessage msg = new RCMeetMessage();
                    msg.setId(meeting.getSm_id());
                    msg.setType(String.valueOf(meeting.getMeet_type()));
                    msg.setInfo(meeting.getName());

                    // NORDENEX_DYNAMIC_TRANSMIT skips the template share and opens the dynamic
                    // screen with the meeting and transmit type 9.
                    if (platformItem.getPlatform() != ShareConfig.Platform.NORDENEX_DYNAMIC_TRANSMIT){
                        ShareHelper.getInstance().shareToPlatformWithTemplate(PublishMeetSuccessActivity.this, 3, String.valueOf(meeting.getSm_id()), platformItem, 311, msg);
                    } else {
                        ShareHelper.getInstance().openDynamicFragment(PublishMeetSuccessActivity.this,
                                ShareHelper.buildArguments(new ShareHelper.ShareParams()
                                        .setMeeting(meeting)
                                        .setTransmitType(9)));
                    }
                }
            }
        });

        platformGrid.setSelector(android.R.color.white);
        contextRef = new SoftReference<Context>(getApplicationContext());
        socialService = UMServiceFactory.getUMSocialService("com.umeng.login");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The handler is looked up by request code; when the social service has none for that
        // code, the result goes only to super.
        ActivityResultHandler activityResultHandler = socialService.getConfig().getSsoHandler(requestCode);
        if (activityResultHandler != null) {
            activityResultHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
