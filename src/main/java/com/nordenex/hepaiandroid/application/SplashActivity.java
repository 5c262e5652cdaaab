package com.nordenex.hepaiandroid.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.LoginActivity;
import com.nordenex.hepaiandroid.common.config.ConfigService;

import unnamed.AppSettings;
import unnamed.LaunchTracker;
import unnamed.SplashState;
import unnamed.UserSession;

public class SplashActivity extends Activity {
	FrameLayout splashButton;
	LinearLayout guideBackground;
	AlphaAnimation fadeAnimation;
	boolean navigated;
	private String appCode = "B9BC4B";
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared on every launch, before anything else runs.
		AppSettings.getInstance().put("IS_FORCE_FINISH", false);
		context = getApplicationContext();
		// Must be called before setContentView, which only runs further down in the returning-user
		// branch.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//获取省份
		startConfigService("action_load_provice_city");
		// 获取城市
		startConfigService("action_load_city");
		// 进行配置的更新
		startConfigService("action_config_update");
		// 记录本次启动
		LaunchTracker.recordLaunch();
		// Only a first launch goes straight to the guide. Later launches show the splash screen.
		if (!LaunchTracker.isFirstLaunch()) {
			SplashState.setLaunchType(2);
			// Fallback timer: it leaves the splash after 3 s if neither a tap nor the 2 s fade has
			// already navigated.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// navigateNext can be reached from a tap, the fade end and this timer. The
					// flag keeps a later one from starting a second activity: the check runs on
					// the main thread, as the other two do, and not once the user has left.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (navigated == false && !isFinishing()) {
								navigateNext();
							}
						}
					});
				}
			}).start();

			setContentView(R.layout.activity_splash);
			splashButton = (FrameLayout) findViewById(R.id.splash_item_btn);
			guideBackground = (LinearLayout) findViewById(R.id.guide_item_bg);

			splashButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clearing the fade ends it, and its listener may already have navigated.
					guideBackground.clearAnimation();
					if (navigated == false)
						navigateNext();
				}
			});

			// Fades from 30% to full opacity over 2 s, then the listener navigates.
			fadeAnimation = new AlphaAnimation(0.3f, 1.0f);
			fadeAnimation.setDuration(2000);
			guideBackground.startAnimation(fadeAnimation);
			fadeAnimation.setAnimationListener(new SplashAnimationListener());
		} else {
			SplashState.setLaunchType(1);
			startActivity(new Intent(this, GuideActivity.class));
			finish();
		}
	}

	class SplashAnimationListener implements Animation.AnimationListener {
		private SplashAnimationListener() {
		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if (navigated == false)
				navigateNext();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}

	private void navigateNext() {
		// Set before starting the activity so the timer, the animation listener and the tap skip
		// their calls.
		navigated = true;
		if (!UserSession.getInstance().isLoggedIn()) { // 没有登录过，直接用户登录|注册的界面
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		} else { // 登录过直接到展示主界面
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}
	/**
	 * @param action 用于确定服务执行那个任务
	 */
	public void startConfigService(String action) {
		// Each action starts the same service. The action string selects which task it runs.
		Intent intent = new Intent(this, ConfigService.class);
		intent.setAction(action);
		startService(intent);
	}
}
