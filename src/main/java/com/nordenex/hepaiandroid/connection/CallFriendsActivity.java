/*
 * Shows the add-friends menu, whose buttons open other screens or share through WeChat, QQ, Weibo
 * and QZone. A search box swaps the menu for CallFriendsFragment's results. A search runs only on
 * the keyboard's search action or on Enter, and clearing the text switches back to the menu.
 * onCreate also gets the Umeng social service and registers QQ and Weibo auth tasks, and
 * onActivityResult hands returning results to the service's SSO handler for that request code. The
 * search field is held in a static field that finish releases.
 */
package com.nordenex.hepaiandroid.connection;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.Meeting;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroid.common.view.IconTextArrowButton;
import com.nordenex.hepaiandroid.discovery.DragCardsActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.zwf.youmengsharelib.ShareConfig;

import unnamed.EventReporter;
import unnamed.AppConfig;
import unnamed.KeyboardUtils;
import unnamed.SpanUtils;
import unnamed.ShareHelper;
import unnamed.SocializeResponse;
import unnamed.ShareServiceFactory;
import unnamed.QqAuthTask;
import unnamed.ActivityResultHandler;
import unnamed.WeiboAuthTask;
import unnamed.SharePlatformItem;

public class CallFriendsActivity extends MyBaseActivity implements View.OnClickListener{
	private final String tag = CallFriendsActivity.class.getSimpleName();
	/**
	 * extraType and meeting come from the starting intent and are only passed on to
	 * WeiboFriendActivity.
	 */
	private int extraType ;
	private Meeting meeting;
	
	IconTextArrowButton addContactsButton;
	IconTextArrowButton addWeixinButton;
	IconTextArrowButton addQqButton;
	IconTextArrowButton addWeiboButton;
	IconTextArrowButton recommendButton;
	IconTextArrowButton addInterestButton;
	IconTextArrowButton addNearByButton;
	IconTextArrowButton shareCircleButton;
	IconTextArrowButton shareWeiboButton;
	IconTextArrowButton shareQZoneButton;
	
	CallFriendsFragment fragment;
	ScrollView friendsScrollView;
	LinearLayout searchResultLayout;
	public static EditText searchEditText;
	//第三方分享组件
		UMSocialService socialService; // 友盟分享
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ALWAYS_HIDDEN keeps the keyboard closed when the window gets focus, so the menu shows
		// first.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setTitle("添加好友");
		clearTitleBar();
		setCompStatus(CompStatus.CONTENT);
		initViews();
		//第三方qq、微信分享
		socialService = ShareServiceFactory.getService("com.umeng.login");
		QqAuthTask qqAuthTask = new QqAuthTask(this , "YOUR_QQ_APP_ID" , "YOUR_QQ_APP_KEY");
		qqAuthTask.register();
		WeiboAuthTask weiboAuthTask = new WeiboAuthTask(this, AppConfig.WX_APP_ID,AppConfig.WX_APP_SECRET);
		weiboAuthTask.register();
		
		
	}
	public void initViews(){
		friendsScrollView = (ScrollView)findViewById(R.id.linCallFriend);
		searchResultLayout =(LinearLayout)findViewById(R.id.linCallSearchFriend);
		fragment = (CallFriendsFragment) getSupportFragmentManager().findFragmentById(R.id.callFriends_fragment);
		
		searchEditText = (EditText) findViewById(R.id.et_search_friends);
		addContactsButton = (IconTextArrowButton) findViewById(R.id.btnAddcontactsFriend);
		addWeixinButton = (IconTextArrowButton) findViewById(R.id.btnAddWinxinFriend);
		addQqButton = (IconTextArrowButton) findViewById(R.id.btnAddQQFriend);
		addWeiboButton = (IconTextArrowButton) findViewById(R.id.btnAddWeiboFriend);
		recommendButton = (IconTextArrowButton) findViewById(R.id.btnRecommendFriend);
		addNearByButton = (IconTextArrowButton) findViewById(R.id.btnAddNearByFriend);
		addInterestButton = (IconTextArrowButton) findViewById(R.id.btnAddInterestFriend);
		shareCircleButton = (IconTextArrowButton) findViewById(R.id.btnShareFriendToCircle);
		shareWeiboButton = (IconTextArrowButton) findViewById(R.id.btnShareFriendToWeibo);
		shareQZoneButton = (IconTextArrowButton) findViewById(R.id.btnShareFriendToQQZone);
		
		addContactsButton.setOnClickListener(this);
		addWeixinButton.setOnClickListener(this);
		addQqButton.setOnClickListener(this);
		addWeiboButton.setOnClickListener(this);
		recommendButton.setOnClickListener(this);
		addNearByButton.setOnClickListener(this);
		addInterestButton.setOnClickListener(this);
		shareCircleButton.setOnClickListener(this);
		shareWeiboButton.setOnClickListener(this);
		shareQZoneButton.setOnClickListener(this);
		
		// -1 when the intent carries no type; meeting is null when it carries no object.
		extraType = getIntent().getIntExtra("extra_type",-1);
		meeting = (Meeting) getIntent().getSerializableExtra("extra_object");
		searchEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only emptiness is checked here, so typing alone never starts a search; it just
				// brings the menu back once the text is cleared.
				if (TextUtils.isEmpty(searchEditText.getText().toString())) {
					searchResultLayout.setVisibility(View.GONE);
					friendsScrollView.setVisibility(View.VISIBLE);
				}
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// The IME search action can arrive with a null event, and Enter arrives as key
				// events. Only ACTION_DOWN counts, so releasing the key does not search a second
				// time.
				if ((actionId == EditorInfo.IME_ACTION_SEARCH)
						 || (event != null &&
			                event.getKeyCode() == KeyEvent.KEYCODE_ENTER
			                && event.getAction() == KeyEvent.ACTION_DOWN)) {
					if (!SpanUtils.isBlank(searchEditText.getText().toString())) {
						friendsScrollView.setVisibility(View.GONE);
						searchResultLayout.setVisibility(View.VISIBLE);
						// The fragment's load-more is switched on for search results, whereas the
						// contacts list turns it off.
						fragment.setLoadMoreEnabled(true);
						fragment.searchFriends(searchEditText.getText().toString());
						KeyboardUtils.hideKeyboard(searchEditText,CallFriendsActivity.this,true);
					}else{
						searchResultLayout.setVisibility(View.GONE);
						friendsScrollView.setVisibility(View.VISIBLE);
					}
			        // Returning true in both branches consumes the action, so a blank search does
			        // not fall through to the default Enter handling.
			        handled = true;
			    }
			    return handled;
			}
		});
		
		
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onEvent(this, "ShareApp"); 
	    // Reported on every resume, including returns from the screens opened below, not only on
	    // first display.
	    EventReporter.reportWithVia(301, 0);

	} 
	
	@Override
	public void onClick(View v) {
		// The contacts and Weibo cases report their own second value under event 301. The
		// recommend, interest and nearby cases report nothing here.
		switch (v.getId()) {
		case R.id.btnAddcontactsFriend:
			startActivity(new Intent(CallFriendsActivity.this,CallContactsFriendActivity.class));
			EventReporter.reportWithVia(301, 1);
			break;
		case R.id.btnAddWinxinFriend:
			// The WeChat and QQ friend buttons call shareToPlatform with the same arguments as the
			// three share buttons below; only the platform differs.
			final SharePlatformItem wxPlatform = new SharePlatformItem(ShareConfig.Platform.WECHAT,
					"",0);
			ShareHelper.getInstance().shareToPlatform(CallFriendsActivity.this, 1, wxPlatform, 301);
			
			    
			break;
		case R.id.btnAddWeiboFriend:
			Intent myIntent = new Intent(CallFriendsActivity.this,WeiboFriendActivity.class);
			myIntent.putExtra("extra_type", extraType);
			myIntent.putExtra("extra_object", meeting);
			startActivity(myIntent);
			EventReporter.reportWithVia(301, 7);
			break;
		case R.id.btnAddQQFriend:
			final SharePlatformItem qqPlatform = new SharePlatformItem(ShareConfig.Platform.QQ,
					"",0);
			ShareHelper.getInstance().shareToPlatform(CallFriendsActivity.this, 1, qqPlatform, 301);
			
			break;
		case R.id.btnRecommendFriend://推荐好友
			startActivity(new Intent(CallFriendsActivity.this,MayKnowFriendActivity.class));
			break;
		case R.id.btnAddInterestFriend:
			 // Opens the same screen as the nearby button, and only these two extras tell them
			 // apart, because the nearby case sends none.
			 Intent intent = new Intent(CallFriendsActivity.this, DragCardsActivity.class);
			 intent.putExtra("extra_sort_type", 1);
			 intent.putExtra("extra_tag_from_type", 3);
			 startActivity(intent);
			
			break;
		case R.id.btnAddNearByFriend:
			startActivity(new Intent(CallFriendsActivity.this, DragCardsActivity.class));
			break;
			
		case R.id.btnShareFriendToCircle:
			final SharePlatformItem communityPlatform = new SharePlatformItem(ShareConfig.Platform.WECHATMOMENTS,
					"",0);
			ShareHelper.getInstance().shareToPlatform(CallFriendsActivity.this, 1, communityPlatform, 301);
			break;
		case R.id.btnShareFriendToWeibo:
			final SharePlatformItem weiboPlatform = new SharePlatformItem(ShareConfig.Platform.SINAWEIBO,
					"",0);
			ShareHelper.getInstance().shareToPlatform(CallFriendsActivity.this, 1, weiboPlatform, 301);
			break;
		case R.id.btnShareFriendToQQZone:
			final SharePlatformItem qzonePlatform = new SharePlatformItem(ShareConfig.Platform.QZONE,
					"",0);
			ShareHelper.getInstance().shareToPlatform(CallFriendsActivity.this, 1, qzonePlatform, 301);
			break;
			
		default:
			break;
		}
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_callfriends, null);
		return view;
	}
	
	//友盟分享相关回调
		SocializeListeners.SnsPostListener shareListener = new SocializeListeners.SnsPostListener(){

			@Override
			public void onStart() {//开始分享时回调
				
			}
			
			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeResponse entity) {
				// 200 shows the success toast. 40000 shows the cancel toast unless the platform's
				// request code is one of the two listed. Any other code shows the failure toast.
				if (eCode == 200) {
					Toast.makeText(CallFriendsActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
				} else if (eCode == 40000) {
					if((platform.getReqCode() != 5657)
							&&(platform.getReqCode() != 5658))
						Toast.makeText(CallFriendsActivity.this, "取消分享", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(CallFriendsActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
				}
				
			}
	};

	@Override
	  public void finish() {
	    // setResult comes before super.finish, so the caller receives RESULT_OK on every path that
	    // calls finish.
	    setResult(RESULT_OK);
	    super.finish();
	    // Clearing the static field after finishing means the class no longer keeps this screen's
	    // EditText alive.
	    KeyboardUtils.hideKeyboard(searchEditText,CallFriendsActivity.this,true);
	    searchEditText = null;
	  }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result whose request code has no SSO handler is ignored.
		ActivityResultHandler activityResultHandler = socialService.getConfig().getSsoHandler(requestCode);
		if (null != activityResultHandler) {
			activityResultHandler.handleResult(requestCode, resultCode, data);
		}
	}

}
