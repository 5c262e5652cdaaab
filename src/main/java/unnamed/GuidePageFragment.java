/*
 * Renders one onboarding page and plays its staged entry animation. The IS_END argument, read
 * while the view is created, picks either the three-image layout, filled from RESOURCE_ID, or the
 * closing layout with two images and a button. playEntryAnimation chains image 1 into image 2 into
 * image 3, and notifies the parent's finish listener when the second animation ends. The closing
 * page's button opens the main screen when a user session is logged in and the login screen
 * otherwise, then closes the activity and clears the first-launch flag.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.LoginActivity;
import com.nordenex.hepaiandroid.application.MainActivity;

/**
 * Description:引导页面Fragment
 */

public class GuidePageFragment extends BaseFragment2 {


    /**
     * Must be set before initViews runs; createContentView does this, since the base class creates
     * the content view before calling initView.
     */
    private boolean isEnd = false;

    private ImageView guide1Image;
    private ImageView guide2Image;
    private ImageView guide3Image;
    private RelativeLayout guideButton;

    private Bundle arguments;
    /**
     * Installed by the parent before the page is added; when null, the animation chain still runs
     * but nothing is notified.
     */
    private OnGuideFinishListener finishListener;

    public interface OnGuideFinishListener {
        /**
         * 引导完毕处理
         * @param isEnd 是否最后一个fragment
         */
        void onGuideFinish(boolean isEnd);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        arguments = getArguments();
        if (ObjectUtils.isNotNull(arguments)) {
            // Without arguments the page defaults to a non-final image page.
            isEnd = arguments.getBoolean("IS_END", false);
        }
        return isEnd ? inflater.inflate(R.layout.fragment_guide_item2, container, false)
                : inflater.inflate(R.layout.fragment_guide_item, container, false);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
    }

    private void initViews(View view) {
        guide1Image = (ImageView) findView(view, R.id.imv_guide_1);
        guide2Image = (ImageView) findView(view, R.id.imv_guide_2);
        // The closing layout has no third image, so guide3Image stays null there, and every later
        // use of it is guarded by !isEnd.
        if (!isEnd) {
            guide3Image = (ImageView) findView(view, R.id.imv_guide_3);
        }

        if (ObjectUtils.isNotNull(arguments)) {
            int[] resourceId = arguments.getIntArray("RESOURCE_ID");
            // A final page, or an image page given no RESOURCE_ID, wires the button and skips
            // image setup.
            if (!ObjectUtils.isNotNull(resourceId) || isEnd) {
                guideButton = (RelativeLayout) findView(view, R.id.rel_guide_btn);
                guideButton.setOnClickListener(buttonClickListener);
                return;
            }
            //有图片的页面
            guide1Image.setImageResource(resourceId[0]);
            guide2Image.setImageResource(resourceId[1]);
            guide3Image.setImageResource(resourceId[2]);
        }
    }

    /**
     * 执行进入动画
     */
    public void playEntryAnimation() {


        // When the fragment is detached, nothing animates and the finish listener is never called,
        // so the parent's auto-advance stops.
        if (!ObjectUtils.isNull(getActivity())) {
            final Animation guide1Animation = AnimationUtils.loadAnimation(getActivity(), R.anim.guide_anim);
            final Animation guide2Animation = AnimationUtils.loadAnimation(getActivity(), R.anim.guide_anim);
            final Animation guide3Animation = AnimationUtils.loadAnimation(getActivity(), R.anim.guide_anim);

            // Only the first animation is forced to 2000 ms; the second and third keep the
            // duration defined in guide_anim.
            guide1Animation.setDuration(2000L);
            guide1Image.startAnimation(guide1Animation);

            guide1Animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Setting the images visible here keeps them shown once the animation ends,
                    // before the next stage starts.
                    guide1Image.setVisibility(View.VISIBLE);
                    guide2Image.setVisibility(View.VISIBLE);
                    guide2Image.startAnimation(guide2Animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });

            guide2Animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!isEnd) {
                        guide3Image.setVisibility(View.VISIBLE);
                        guide3Image.startAnimation(guide3Animation);
                    }
                    // Called when the second animation ends, while the third image may still be
                    // animating; the parent then waits 1.6 s before advancing.
                    if (ObjectUtils.isNotNull(finishListener)) {
                        finishListener.onGuideFinish(isEnd);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
        }
    }

    /**
     * 显示引导图片
     */
    public void showGuideImages() {
        // Used when returning to an earlier page: it shows the images without animation, and it
        // never calls the finish listener.
        if (!ObjectUtils.isNull(getActivity())) {
            guide1Image.setVisibility(View.VISIBLE);
            guide2Image.setVisibility(View.VISIBLE);
            if (!isEnd) {
                guide3Image.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setFinishListener(OnGuideFinishListener listener) {
        finishListener = listener;
    }

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.rel_guide_btn:
                    //跳往各个界面
                    finishGuide();
                    break;
                default:
                    break;
            }
        }
    };

    private void finishGuide() {
        if (!ObjectUtils.isNull(getActivity())) {

            Activity activity = getActivity();
            Intent intent = null;

            // Picks the next screen by session state: MainActivity when logged in, LoginActivity
            // otherwise.
            boolean isLogin = UserSession.getInstance().isLogin();
            if (isLogin) {
                intent = new Intent(activity, MainActivity.class);
            } else {
                intent  = new Intent(activity, LoginActivity.class);
            }
            activity.startActivity(intent);
            // Finishing the host activity means the guide is not left behind the new screen; the
            // first-launch flag is then cleared through FirstLaunchHelper.
            activity.finish();
            FirstLaunchHelper.getInstance().setFirstLaunch(false);
        }
    }


}
