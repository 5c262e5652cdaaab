/*
 * Shows a login dialog that lists social platforms ordered by sort order, plus a visitor entry,
 * and reports the result through a LoginListener. The constructor gets a service for the target
 * URL and builds one row per platform into a sorted map. It then assembles the popup: title bar, a
 * first list of platform rows and a second list holding the visitor row. onAccountChosen either
 * reports the stored login state at once or shows the dialog. A platform tap authorizes first if
 * needed and then logs in, while the visitor row logs in as guest; status 200 dismisses the dialog
 * and calls onLoginSuccess, and any other status goes to onLoginFailure.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.common.ResContainer;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.view.abs.SocialPopupDialog;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Login and select account dialog
 */
public class ShareAccountDialog {

	private UMSocialService socialService;
	private Context context;

    /**
     * 登录成功、游客登录、登录失败及切换回调
     * */
	private SocializeListeners.LoginListener listener;
	
	/**
	 * Assigned near the end of the constructor. The row click handlers read this field when they
	 * run, so by the time a row is tapped it already holds the built dialog.
	 */
	private SocialPopupDialog dialog;
    private List<SocialPlatform> platforms;
    /**
     * TreeMap keyed by sortOrder. Two platforms with equal sortOrder compare as the same key, so
     * the later put replaces the earlier row and only one of them is shown.
     */
    private Map<SocialPlatform,View> platformViews;
	
	public ShareAccountDialog(Context context, String targetUrl, SocializeListeners.LoginListener listener) {
		this.context = context;
		this.listener = listener;
	
		// The service is chosen by targetUrl, and its config decides which platforms get rows.
		socialService = ShareServiceFactory.getService(targetUrl);
		platforms = PlatformListBuilder.buildPlatforms(context, socialService.getConfig());
		
		platformViews = this.buildPlatformViews(platforms);

		SocialPopupDialog.Builder builder = new SocialPopupDialog.Builder(context){
			@Override
			public void onRootViewCreated(View mRootView)
			{
				// The left title button closes the dialog without calling the listener.
				View titleLeft = mRootView.findViewById(ResContainer
						.getResourceId(context, ResContainer.ResType.ID, "umeng_socialize_title_bar_leftBt"));
				
				titleLeft.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						DialogHelper.dismiss(dialog);
					}
				});
				
				View titleRight = mRootView
						.findViewById(ResContainer.getResourceId(context, ResContainer.ResType.ID,
								"umeng_socialize_title_bar_rightBt"));
				titleRight.setVisibility(View.GONE);

				// Same view as titleLeft, looked up again as a Button so the back drawable can be
				// set on it.
				Button btLeft = (Button) mRootView
						.findViewById(ResContainer.getResourceId(context, ResContainer.ResType.ID,
								"umeng_socialize_title_bar_leftBt"));
				btLeft.setBackgroundResource(ResContainer.getResourceId(context,
						ResContainer.ResType.DRAWABLE, "umeng_socialize_action_back"));
				TextView title = (TextView) mRootView
						.findViewById(ResContainer.getResourceId(context, ResContainer.ResType.ID,
								"umeng_socialize_title_bar_middleTv"));
				title.setText(ResContainer.getResourceId(context, ResContainer.ResType.STRING,
						"umeng_socialize_login"));
			}
		};
		
        Set<SocialPlatform> set  = this.platformViews.keySet();
        // With no platforms, builder.setFirstListVisibility(View.GONE) is called instead of adding rows. The visitor
        // entry below is still added.
        if ( set != null && set.size() != 0 ) {
        	
        	// Iteration follows the TreeMap order, so rows appear in ascending sortOrder.
        	for (SocialPlatform platform : set ) {
        		
				builder.addFirstListRow(this.platformViews.get(platform), null);
        	}
        	
        	
        } else {
        	builder.setFirstListVisibility(View.GONE);
        }
		
		builder.setFirstListTitle(context.getResources().getString(ResContainer.getResourceId(context, ResContainer.ResType.STRING, "umeng_socialize_text_choose_account")));
		// The second list title is shown but left empty, so the visitor row sits under a blank
		// heading.
		builder.setSecondListTitleVisibility(View.VISIBLE);
		builder.setSecondListTitle("");
		
		SocialPopupDialog.RowBuilder visitorBuilder = new SocialPopupDialog.RowBuilder(context);
		visitorBuilder.setIcon(ResContainer.getResourceId(context, ResContainer.ResType.DRAWABLE, "umeng_socialize_default_avatar"));
		visitorBuilder.setTitle(context.getResources().getString(ResContainer.getResourceId(context, ResContainer.ResType.STRING, "umeng_socialize_text_visitor")));
		visitorBuilder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing null media makes loginAndPost take the guest branch.
				loginAndPost(null);
			}
		});
		
		builder.addSecondListRow(visitorBuilder.build(), null);
		
		// The popup is resized only when DialogHelper reports a custom size; size[0] and size[1]
		// go to setSize in that order.
		if (DialogHelper.hasCustomSize(context)) {
			int[] size = DialogHelper.getDialogSize(context);
			builder.setSize(size[0], size[1]);
		}
		
		this.dialog = builder.create();
		
		// An owner activity can only be set when the context is itself an Activity.
		if (context instanceof Activity) {
			this.dialog.setOwnerActivity((Activity)context);
		}
		
		dialog.setSwitchListener(new SocialPopupDialog.SwitchListener(){

			@Override
			public void onFirstPage() {
				//Do nothing
			}

			@Override
			public void onSecondPage() {
				
				// Moving to the second page is reported as onSwitch. Moving to the first page has
				// no effect.
				if(ShareAccountDialog.this.listener != null) {
					
					ShareAccountDialog.this.listener.onSwitch();
				}
			}
		});
	}

	/**
	 * 对登录状态进行判断，如果已登录就回调当前登录平台，如果
	 * 没登录就显示登录对话框
	 * */
	public void onAccountChosen() {
		
		// The dialog is skipped if either a platform login or a guest login is stored. The stored
		// platform is passed with true, whereas logins completed in loginAndPost pass false.
		if (LoginStateStore.isPlatformLoggedIn(this.context) || LoginStateStore.isGuestLoggedIn(this.context)) {
			
			if(this.listener != null) {
				
				this.listener.onLoginSuccess(LoginStateStore.getLoginPlatform(context),true);
			}
			
		}else {
			
			DialogHelper.show(dialog);
		}
		
	}
	
	

	public void dismissDialog() {
		DialogHelper.dismiss(dialog);
	}
	
	/**
	 * Builds one clickable row per platform and returns them in the sort-ordered map that the
	 * constructor adds to the first list.
	 */
	private Map<SocialPlatform,View> buildPlatformViews(final List<SocialPlatform> platforms) {
		
		Map<SocialPlatform,View> map = createSortedViewMap();
		for (final SocialPlatform platform : platforms) {
			
			//映射平台到图标和标题
			SocialPopupDialog.RowBuilder platformBuilder = new SocialPopupDialog.RowBuilder(context);
			
			// The "qzone" platform gets a fixed icon and the QQ login title instead of its own
			// iconRes and title.
			if(platform.name.equals("qzone"))
			{
				platformBuilder.setIcon(ResContainer.getResourceId(context, ResContainer.ResType.DRAWABLE, "umeng_socialize_qzone_on"));
				platformBuilder.setTitle(context.getResources().getString(ResContainer.getResourceId(context, ResContainer.ResType.STRING, "umeng_socialize_login_qq")));
			}else
			{
				platformBuilder.setIcon(platform.iconRes);
				platformBuilder.setTitle(platform.title);
			}
			
			platformBuilder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final SHARE_MEDIA media = SHARE_MEDIA.convertToEmun(platform.name);
					
					// An already authorized platform skips the OAuth step and logs in straight
					// away.
					if(AuthHelper.isAuthorized(context, media)) {
						
						loginAndPost(media);
					}else {
						// OAuth only leads to login when onComplete returns a non-empty "uid". An
						// error, a cancel or an empty uid just hides the progress shown in
						// onStart.
						socialService.doOauthVerify(context, media,new SocializeListeners.UMAuthListener(){

							@Override
							public void onError(SocializeException e, SHARE_MEDIA platform) {
								dialog.hideProgress();
							}

							@Override
							public void onComplete(Bundle values, SHARE_MEDIA platform) {
								
								String uid = values.getString("uid");
								if(!TextUtils.isEmpty(uid)) {
									
									loginAndPost(media);
								}else {
									
									dialog.hideProgress();
								}
							}

							@Override
							public void onCancel(SHARE_MEDIA platform) {
								
								dialog.hideProgress();
							}

							@Override
							public void onStart(SHARE_MEDIA platform) {
								
								dialog.showProgress();
							}
							
						});
					}
				}
			});

			map.put(platform, platformBuilder.build());
		}
		
		return map;
	}

	/**
	 * A non-null media logs in on that platform and a null media logs in as guest. Both branches
	 * hide progress when they complete and use 200 as the only success status.
	 */
	private void loginAndPost(final SHARE_MEDIA media) {
		if ( media != null ) {
			socialService.login(context, media, new SocializeListeners.SocializeClientListener() {
				@Override
				public void onStart() {
					// dialog.showProgress() is called here only when the dialog exists and is not already
					// showing.
					if (dialog != null && !dialog.isShowing() ) {
						dialog.showProgress();
					}
				}
				
				@Override
				public void onComplete(int status, ShareError error) {
					dialog.hideProgress();
					
					// Only status 200 counts as success. Any other status is passed to the
					// listener's onLoginFailure(int), and the dialog stays open.
					if (status == 200) {
						
						// The dialog is dismissed before onLoginSuccess runs, so the callback sees
						// it closed.
						dismissDialog();
						if (ShareAccountDialog.this.listener != null){
							
							listener.onLoginSuccess(media, false);
						}
					} else {
						if (ShareAccountDialog.this.listener != null){
							
							listener.onLoginFailure(status);
						}
					}
				}

			});
		} else {
			// Visitor login.
			socialService.loginAsGuest(context, new SocializeListeners.SocializeClientListener() {
				@Override
				public void onStart() {
					// Unlike the platform branch, the guest branch shows progress without checking
					// the dialog's state.
					dialog.showProgress();
				}
				
				@Override
				public void onComplete(int status, ShareError error) {
					dialog.hideProgress();
					if (status == 200) {
						// Stores the guest flag, so a later onAccountChosen reports success
						// without showing the dialog.
						LoginStateStore.setGuestLoggedIn(context, true);
						dismissDialog();
						if (listener != null){
							listener.onLoginSuccess(null, false);
						}
					} else {
						if (listener != null){
							listener.onLoginFailure(status);
						}
					}
				}

			});
		}
	}

	/**
	 * Orders platforms by ascending sortOrder. For sortOrder 3 and 1, compare returns 3 - 1 = 2,
	 * which is positive, so the platform with 1 comes first.
	 */
	public Map<SocialPlatform, View> createSortedViewMap()
	{
		Comparator comparator = new Comparator()
		{
			@Override
			public int compare(Object lhs, Object rhs)
			{
				return compareSortOrder((SocialPlatform) lhs,(SocialPlatform) rhs);
			}
			
			public int compareSortOrder(SocialPlatform lhs, SocialPlatform rhs)
			{
				return lhs.sortOrder - rhs.sortOrder;
			}
		};
		return new TreeMap<SocialPlatform,View>(comparator);
	}
}
