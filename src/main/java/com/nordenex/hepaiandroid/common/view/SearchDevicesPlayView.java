/*
 * Builds the search screen by inflating a layout with a SearchDevicesView radar disc, the user's
 * avatar, three icon slots (left, right, up) and a hidden loading image. While searching with the
 * icon shown, startIconAnimation picks a slot other than the last one, gives it a random scan icon
 * and plays a fade-in plus scale-up. When the scale animation ends the slot is hidden and, if
 * still searching, the next icon starts, so the animations form a chain. Searching and icon flags
 * are passed on to the disc, and onLayout places the right and up slots on the disc edge at 60
 * degrees.
 */
package com.nordenex.hepaiandroid.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.discovery.CardPeople;

import java.util.List;
import java.util.Random;

import unnamed.AccountManager;
import unnamed.ImageLoader2;
import unnamed.ObjectUtils;
import unnamed.PeopleSearchView;

public class SearchDevicesPlayView extends RelativeLayout implements PeopleSearchView{
	
	private ImageView leftView,rightView,upView,loadView,currentView,userIconView;
	private SearchDevicesView searchDevicesView;
	private boolean searching;
	/**
	 * Used for inflating and image loading; initViews does nothing when it is null.
	 */
	private Context context;
	/**
	 * Eight entries, but pickRandomIcon returns indexes 1 to 7 only.
	 */
	private int[] scanIcons = {R.mipmap.pic_scan_ico1,R.mipmap.pic_scan_ico1,R.mipmap.pic_scan_ico2,R.mipmap.pic_scan_ico3,R.mipmap.pic_scan_ico4,R.mipmap.pic_scan_ico5,R.mipmap.pic_scan_ico6,R.mipmap.pic_scan_ico7};
	
	private int radius;
	/**
	 * -1 before the first pick, so any of the three slots can come first.
	 */
	private int lastPosition = -1;
	private AnimationSet animationSet;
	/**
	 * Gates both the icon chain and the avatar's visibility.
	 */
	private boolean showIcon = false;

	public SearchDevicesPlayView(Context context) {
		this(context, null);
	}

	public SearchDevicesPlayView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchDevicesPlayView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initViews();
	}

	private void initViews() {
		if (ObjectUtils.isNull(context))
			return;
		
	 	View.inflate(context, R.layout.layout_search_devices, this);
		searchDevicesView = (SearchDevicesView) findViewById(R.id.sdv_search_devices);
		userIconView = (ImageView) findViewById(R.id.imv_user_icon);
		leftView = (ImageView) findViewById(R.id.imv_left);
		rightView = (ImageView) findViewById(R.id.imv_right);
		upView = (ImageView) findViewById(R.id.imv_up);
		loadView = (ImageView) findViewById(R.id.imv_search_load);
		loadView.setVisibility(View.GONE);
		
		
		if (AccountManager.getInstance().isLogin())
		{
			Account account = AccountManager.getInstance().getAccount();
			// The picture is loaded only for a logged-in account; otherwise the avatar keeps what
			// the layout gives it.
			ImageLoader2.displayImage(context, account.getUser_pic() + "!s1",
					userIconView);
		}
		
		initAnimations();
	}
	public void startRotation() {
		// 20 full turns per 30-second cycle, i.e. 240 degrees per second, repeated 100 times.
		RotateAnimation an = new RotateAnimation(0, 360 * 20,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		an.setDuration(30000);
		int i = 100;
		an.setRepeatCount(i);
		an.setRepeatMode(Animation.RESTART);

		loadView.startAnimation(an);
	}

	@Override
	public void setSearching(boolean searching) {
		this.searching = searching;
		
		// The chain starts only when searching and showIcon are both true; the animation listener
		// keeps it going.
		if(searching && showIcon)
			startIconAnimation();
		
		if(searchDevicesView != null)
			searchDevicesView.setSearching(searching);
	}

	@Override
	public void setData(List<CardPeople> peoples) {
		
	}

	public void setIsShowIcon(boolean showIcon) {
		this.showIcon = showIcon;
		
		// The disc is told as well and leaves out its inner rings while the icon shows.
		if(this.showIcon)
			userIconView.setVisibility(View.VISIBLE);
		else
			userIconView.setVisibility(View.GONE);
		
		if(searchDevicesView != null)
			searchDevicesView.setIsShowIcon(showIcon);
	}
	
	public void initAnimations(){
	    final Animation fadeIn = new AlphaAnimation(0, 1);
	    fadeIn.setDuration(1000);
	    fadeIn.setRepeatCount(0);

	    // Grows from zero to full size around the view center while the fade-in runs.
	    Animation animation = new ScaleAnimation(0, 1, 0, 1,
	             Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
	            0.5f);
	    animation.setDuration(1000);
	    animation.setRepeatCount(0);
	    animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {

			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {

			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hides the icon that just finished so only one slot shows at a time.
				if(currentView != null){
					currentView.setVisibility(View.GONE);
					currentView.clearAnimation();
				}
				
				if(searching)
					startIconAnimation();
			}
		});
	    // false lets each child keep its own interpolator.
	    animationSet = new AnimationSet(false);
	    animationSet.addAnimation(fadeIn);
	    animationSet.addAnimation(animation);
	    animationSet.setRepeatCount(0);
	    animation.setDuration(1000);
	}
	
	private void startIconAnimation() {

        // Indexes 0, 1 and 2 map to the left, right and up slots.
        int i = pickRandomIndex();
        switch (i) {
            case 0:
            	currentView = leftView;
                break;
            case 1:
            	currentView = rightView;
                break;
            case 2:
            	currentView = upView;
                break;
            
        }
        lastPosition = i;
        
        if (currentView != null) {
        	currentView.setVisibility(View.VISIBLE);
        	if(pickRandomIcon() < scanIcons.length)
        		currentView.setBackgroundResource(scanIcons[pickRandomIcon()]);
        	currentView.startAnimation(animationSet);
        }

    }
	
	 public int pickRandomIndex() {

	        Random random = new Random();
	        int i = 0;
	        while (true) {
	            // nextInt(3) returns 0 to 2, so with one value excluded two choices remain and the
	            // loop ends with probability one.
	            i = random.nextInt(3);
	            if (i == lastPosition) {
	                continue;
	            } else {
	                break;
	            }
	        }
	        return i;

	    }
	 public int pickRandomIcon() {

	        Random random = new Random();
	        int i = 0;
	           // Range 1 to 7.
	           i = random.nextInt(7) + 1;

	        return i;

	    }
	 
	 @Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
			super.onLayout(changed, l, t, r, b);
			
			// Example: a 400x400 layout gives radius 200; sin 60° ≈ 0.866 gives a 26 px bottom or
			// top margin, and cos 60° = 0.5 gives a 100 px right margin.
			radius = Math.min(getWidth(), getHeight()) / 2;
			
			// The cast holds because these slots sit in a RelativeLayout.
			RelativeLayout.LayoutParams params = (LayoutParams) rightView.getLayoutParams();
			params.bottomMargin = (int) (radius - radius * Math.sin((Math.PI / 3)));
			params.rightMargin = (int) (radius - radius * Math.cos((Math.PI / 3)));
			
			RelativeLayout.LayoutParams params1 = (LayoutParams) upView.getLayoutParams();
			params1.topMargin = (int) (radius  - radius * Math.sin((Math.PI / 3)));
			params1.rightMargin = (int) (radius - radius * Math.cos((Math.PI / 3)));
			
	}
}
