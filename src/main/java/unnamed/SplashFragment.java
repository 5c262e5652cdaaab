/*
 * Shows the splash screen, then leaves it for MainActivity when UserSession reports a login, or
 * for LoginActivity otherwise. Three triggers race to leave: the end of a 2-second fade-in, a
 * background thread that wakes after 3 seconds, and a tap on the guide button. goToNextScreen is
 * synchronized and sets navigated, so only the first trigger that finds the fragment attached
 * starts an activity and finishes the host.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.LoginActivity;
import com.nordenex.hepaiandroid.application.MainActivity;

public class SplashFragment extends BaseFragment2 {

    private static final int FADE_DURATION = 2000;

    private View loadingView;
    private RelativeLayout guideButton;

    /**
     * Set to true once by goToNextScreen and read only under that method's lock.
     */
    private boolean navigated = false;

    private View.OnClickListener guideClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rel_guide_btn:
                    goToNextScreen();
                    break;
            }
        }
    };

    private Animation.AnimationListener fadeListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            goToNextScreen();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadingView = inflater.inflate(R.layout.fragment_loading, container, false);
        return loadingView;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        bindViews(view);
        reportSplashView();
    }

    private void bindViews(View view) {
        guideButton = (RelativeLayout) findView(view, R.id.rel_guide_btn);

        guideButton.setOnClickListener(guideClickListener);
        // Fades the whole content view from 30% to full opacity over FADE_DURATION; the end of the
        // fade is one of the navigation triggers.
        AlphaAnimation fadeIn = new AlphaAnimation(0.3f, 1.0f);
        fadeIn.setDuration(FADE_DURATION);
        fadeIn.setAnimationListener(fadeListener);
        loadingView.setAnimation(fadeIn);

        // Navigates after 3000 ms even if the fade has not ended. An interrupted sleep is logged,
        // and navigation happens at once.
        new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                goToNextScreen();
            }
        }).start();

    }

    private void reportSplashView() {
        EventReporter.reportDevice(2);
    }

    private synchronized void goToNextScreen() {
        // Skipped while the fragment is detached. In that case navigated stays false, so a later
        // trigger can still navigate.
        if (!this.navigated && ObjectUtils.isNotNull(getActivity())) {
            this.navigated = true;
            Activity activity = getActivity();
            activity.startActivity(UserSession.getInstance().isLogin() ? new Intent(activity, MainActivity.class) : new Intent(activity, LoginActivity.class));
            activity.finish();
        }
    }
}
