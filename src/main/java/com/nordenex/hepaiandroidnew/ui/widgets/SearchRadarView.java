/*
 * Plays a radar-style search: wave rings expand and fade around the user's own avatar, and other
 * people's avatars pop up one at a time in three spots around the circle. A Handler loop adds a
 * ring every second while searching and, once it sees searching off, stops rescheduling and shows
 * a static translucent ring. setData restarts at the first person; each avatar's appear animation
 * starts when its image loads, and when it ends it hides that avatar and, if still searching,
 * shows the next. onLayout places the right and upper spots on the circle.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.discovery.CardPeople;

import java.util.List;
import java.util.Random;

import unnamed.AccountManager;
import com.bumptech.glide.request.RequestListener;
import unnamed.ImageLoader2;
import com.bumptech.glide.request.target.Target;
import unnamed.ObjectUtils;
import unnamed.PeopleSearchView;

/**
 * 进行扫面动画的View,包含雷达波动动画,大头像出现的动画,和左中右头像出现动画
 *
 */

public class SearchRadarView extends RelativeLayout implements PeopleSearchView {
    private Context context;
    private RelativeLayout waveLayout;//波动View容器
    private ImageView userIcon;//雷达中心自己大头像
    private ImageView leftImage, rightImage, upImage;//左中右path

    private List<CardPeople> people;
    private boolean isSearching;
    /**
     * Advances when a load is started; once past the list end, showNextAvatar only makes a slot
     * visible and starts no animation, so the chain stops.
     */
    private int peopleIndex = 0;// to determine which people to show the avatar.
    private ImageView currentImage;//the image is show.
    private AnimationSet appearAnimation;

    private int radius;//半径
    /**
     * randomSlot never returns this value, so the same spot is not used twice in a row.
     */
    private int lastSlot = -1;//对于雷达的一边，最多有三个人：左，中，右上，先随机产生左，中，和右上

    //雷达波动动画的handler,播放完毕后延迟1s重新播放动画
    private Handler scanHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (isSearching) {
                addWaveCircle();
                // Reschedules itself every 1000 ms; setSearching removes pending messages first so
                // only one loop runs.
                scanHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                //显示图片
                waveLayout.setBackgroundResource(R.mipmap.pic_scan_circle);
                waveLayout.setAlpha(0.5f);

            }
        }
    };

    //==================== override method ===========================
    public SearchRadarView(Context context) {
        this(context, null);
    }

    public SearchRadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The inflated layout must provide all five ids looked up below.
        inflate(context, R.layout.layout_search_radar, this);
        userIcon = (ImageView) findViewById(R.id.imv_user_icon);
        waveLayout = (RelativeLayout) findViewById(R.id.rl_wave);

        leftImage = (ImageView) findViewById(R.id.imv_left);
        rightImage = (ImageView) findViewById(R.id.imv_right);
        upImage = (ImageView) findViewById(R.id.imv_up);

        //加载自己头像
        if (AccountManager.getInstance().isLoggedIn()) {
            Account account = AccountManager.getInstance().getAccount();
            String userIconPath = account.getUser_pic();
            ImageLoader2.loadAvatar(context, userIconPath + "!L1", userIcon);
        }
        // Must exist before any avatar is shown, since the load listener starts it.
        initAppearAnimation();
        // With isSearching still false, this first message only sets the static ring.
        scanHandler.sendEmptyMessage(0);
    }

    //====================== implements PeopleSearchView interface ==================

    @Override
    public void setSearching(boolean searching) {
        isSearching = searching;
        if (searching) {
            // Clears the static ring and restores full opacity before the wave loop starts again.
            waveLayout.setBackgroundDrawable(null);
            waveLayout.setAlpha(1f);
            scanHandler.removeMessages(0);
            scanHandler.sendEmptyMessage(0);
        }
    }

    // people data wrapper model.
    @Override
    public void setData(List<CardPeople> people) {
        this.people = people;
        // A null or empty list keeps the previous index and shows nothing new.
        if (ObjectUtils.isNotEmpty(this.people)) {
            peopleIndex = 0;
            showNextAvatar();
        }
    }


    //=========================== inner method ======================

    //增加波纹效果
    private void addWaveCircle() {
        RelativeLayout.LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Each ring is a new view removed when its scale animation ends, so only rings from the
        // last few seconds exist.
        ImageView waveCircle = new ImageView(getContext());
        waveCircle.setBackgroundResource(R.mipmap.pic_scan_circle);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        waveLayout.addView(waveCircle, lp);
        animateAndHide(waveCircle);

        //开始平滑动画
        startIconPulse();
    }

    /**
     * 大图标放大缩小脉搏动画
     */
    private void startIconPulse() {
        // After 200 ms the center icon scales about its middle by 2 percent, a short pulse for
        // each ring.
        userIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation anim01 = new ScaleAnimation(1f, 1.02f, 1f, 1.02f,
                        Animation.RELATIVE_TO_SELF, .5f,
                        Animation.RELATIVE_TO_SELF, .5f);
                anim01.setDuration(20);
                anim01.setInterpolator(new AccelerateInterpolator(4f));
                Animation anim02 = new ScaleAnimation(1.02f, 1f, 1.02f, 1f,
                        Animation.RELATIVE_TO_SELF, .5f,
                        Animation.RELATIVE_TO_SELF, .5f);
                anim02.setDuration(20);
                anim02.setInterpolator(new DecelerateInterpolator(4f));
                AnimationSet circleTrans = new AnimationSet(true);
                circleTrans.addAnimation(anim01);
                circleTrans.addAnimation(anim02);
                userIcon.startAnimation(circleTrans);
            }
        }, 200);

    }

    /**
     * 扩大缩小消失半透明动画
     * @param view 波纹View
     */
    private void animateAndHide(final View view) {
        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.3f);
        alphaAnimation.setDuration(2500);
        alphaAnimation.setRepeatCount(0);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());

        Animation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF,
                (float) 0.5, Animation.RELATIVE_TO_SELF, (float) 0.5);
        scaleAnimation.setDuration(2500);
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden at once, but removal is posted so the child list isn't changed inside the
                // animation callback.
                view.setVisibility(GONE);
                waveLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        waveLayout.removeView(view);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setRepeatCount(0);
        // The set's duration of 2000 ms is applied in place of the 2500 ms set on each child.
        animationSet.setDuration(2000);

        animationSet.setInterpolator(new DecelerateInterpolator());
        view.startAnimation(animationSet);
    }

    /**
     * show next positon user icon
     */
    private void showNextAvatar() {
        // randomSlot only returns 0 to 2, so one of the three cases always matches.
        int nextSlot = randomSlot();
        switch (nextSlot) {
            case 0:
                currentImage = leftImage;
                break;
            case 1:
                currentImage = rightImage;
                break;
            case 2:
                currentImage = upImage;
                break;
        }
        lastSlot = nextSlot;

        // start animation view.
        if (currentImage != null) {
            currentImage.setVisibility(View.VISIBLE);

            if(people != null && peopleIndex < people.size()) {
                // The same field is read by the listener, so it animates whichever slot is current
                // when the image arrives.
                ImageLoader2.load(getContext(), people.get(peopleIndex).getUser_pic() + "!s1", currentImage, new RequestListener(){
                    @Override
                    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // The appear animation starts only on a successful load; on failure
                        // nothing animates and this avatar does not lead to the next one.
                        currentImage.startAnimation(appearAnimation);
                        return false;
                    }
                });
                peopleIndex++;
            }
        }
    }

    //随机一个位置,最多有3个用户
    public int randomSlot() {
        // Retries until it differs from lastSlot: after slot 1 only 0 or 2 can come back, and the
        // first call, with lastSlot -1, accepts any.
        Random rd = new Random();
        int position = -1;
        do {
            position = rd.nextInt(3);
        } while (position == lastSlot);
        return position;
    }

    private void initAppearAnimation() {
        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatCount(0);

        Animation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF,
                (float) 0.5, Animation.RELATIVE_TO_SELF, (float) 0.5);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding and clearing frees the slot for reuse, and nulling marks that no avatar
                // is showing.
                if (currentImage != null) {
                    currentImage.setVisibility(GONE);
                    currentImage.clearAnimation();

                    currentImage = null;
                }
                //开始显示下一个人的头像
                if (isSearching)
                    showNextAvatar();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        appearAnimation = new AnimationSet(false);
        appearAnimation.addAnimation(alphaAnimation);
        appearAnimation.addAnimation(scaleAnimation);
        appearAnimation.setRepeatCount(0);
        // Sets the same 1000 ms the scale already had; the set itself has no duration of its own.
        scaleAnimation.setDuration(1000);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // For a 600 x 400 view the radius is 200; 200 - 200·sin 60° truncates to 26 and 200 -
        // 200·cos 60° gives 100, each plus the fixed dimension.
        radius = Math.min(this.getWidth(), this.getHeight()) / 2;
        RelativeLayout.LayoutParams lp_right = (RelativeLayout.LayoutParams) rightImage.getLayoutParams();
        // Puts the right image's bottom and right edges near the circle point 60 degrees below the
        // horizontal, measured as if the view were square.
        lp_right.bottomMargin = (int) (radius - radius * Math.sin(Math.PI / 3)) + getResources().getDimensionPixelSize(com.nordenex.base.R.dimen.bdp_10);
        lp_right.rightMargin = (int) (radius - radius * Math.cos(Math.PI / 3)) + getResources().getDimensionPixelSize(com.nordenex.base.R.dimen.bdp_10);

        RelativeLayout.LayoutParams lp_up = (RelativeLayout.LayoutParams) upImage.getLayoutParams();
        // Mirrors the right spot above the horizontal: same distances, measured from the top
        // instead of the bottom.
        lp_up.topMargin = (int) (radius - radius * Math.sin(Math.PI / 3)) + getResources().getDimensionPixelSize(com.nordenex.base.R.dimen.bdp_10);
        lp_up.rightMargin = (int) (radius - radius * Math.cos(Math.PI / 3)) + getResources().getDimensionPixelSize(com.nordenex.base.R.dimen.bdp_10);

        RelativeLayout.LayoutParams lp_left = (RelativeLayout.LayoutParams) leftImage.getLayoutParams();
        // The left spot only gets a fixed inset from the left edge.
        lp_left.leftMargin = getResources().getDimensionPixelSize(com.nordenex.base.R.dimen.bdp_10);

    }
}
