/*
 * Shows a welcome banner for each arriving user above level 2, one at a time, using views already
 * present in the given parent. enqueue adds the user to a queue and, if idle, sends MSG_NEXT. The
 * handler polls the next user and fills in the name, the level badge and a background chosen by
 * level, then slides in the banner and after it the badge. One second after the badge animation
 * ends both views hide, and MSG_NEXT follows two seconds later, until the queue is empty and
 * isShowing is cleared.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrania.R;

import java.util.concurrent.LinkedBlockingQueue;

public class WelcomeView {
    /**
     * 欢迎信息界面
     */
    private static final int MSG_NEXT = 1;
    private static final int MSG_SHOW_WELCOME = 2;
    private final int minLevel = 2;//最小等级，大于2级才能欢迎
    /**
     * Tied to the constructing thread's Looper, like every step of the show chain.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NEXT:
                    UserEntity user = null;
                    if (!CollectionUtils.isEmpty(welcomeQueue)) {
                        user = welcomeQueue.poll();
                    }
                    if (user != null) {
                        Message message = new Message();
                        message.obj = user;
                        message.what = MSG_SHOW_WELCOME;
                        handler.sendMessage(message);
                    } else {
                        // Clearing the flag is what lets the next enqueue restart the chain.
                        isShowing = false;
                    }
                    break;
                case MSG_SHOW_WELCOME:
                    user = (UserEntity) msg.obj;
                    bindWelcome(user);
                    showWelcome();
                    break;
            }
        }
    };
    private Context context;
    private RelativeLayout parent;
    /**
     * 队列信息
     */
    private boolean isShowing = false;// 是否正在显示
    private LinkedBlockingQueue<UserEntity> welcomeQueue;// 欢迎信息队列
    private LinearLayout newWelcomeLayout;//徽章和欢迎信息容器
    private RelativeLayout welcomeLayout;//欢迎信息容器
    private TextView welcomeText;//欢迎文本
    private ImageView levelIcon;//徽章

    public WelcomeView(Context context, RelativeLayout parent) {
        this.context = context;
        this.parent = parent;
        // No capacity is given, so the limit is Integer.MAX_VALUE and add practically never fails
        // for lack of room.
        this.welcomeQueue = new LinkedBlockingQueue<>();
        findViews();
    }

    /**
     * 显示欢迎信息文本
     */
    private void bindWelcome(UserEntity user) {
        welcomeText.setText(user.getNickname());
        levelIcon.setImageResource(LevelIconUtils.getCaifuLevelResource(user.getLevel()));
        // Three background bands by level: 0 to 4, 5 to 24, and everything else. enqueue admits
        // only levels above 2, so the first band serves levels 3 and 4, and level 30, for example,
        // gets the last.
        if (user.getLevel() >= 0 && user.getLevel() <= 4) {
            welcomeLayout.setBackgroundResource(R.mipmap.live_bg_welcome1_4);
        } else if (user.getLevel() >= 5 && user.getLevel() <= 24) {
            welcomeLayout.setBackgroundResource(R.mipmap.live_bg_welcome5_24);
        } else {
            welcomeLayout.setBackgroundResource(R.mipmap.live_bg_welcome25_50);
        }
    }

    private void findViews() {
        // Looked up in the parent rather than inflated, so the parent's layout must already
        // contain these ids.
        welcomeLayout = (RelativeLayout) parent.findViewById(R.id.rl_welcome);
        newWelcomeLayout = (LinearLayout) parent.findViewById(R.id.ll_new_welcome);
        welcomeText = (TextView) parent.findViewById(R.id.tv_welcome);
        levelIcon = (ImageView) parent.findViewById(R.id.img_caifu_level);
    }

    private Animation slideInAnim;//欢迎文字开始展现动画
    private Animation badgeAnim;//欢迎文件展现动画

    /**
     * 显示欢迎信息
     */
    private void showWelcome() {
        // Loaded once and reused; release sets it to null, so the next show loads it again with a
        // fresh listener.
        if (slideInAnim == null && context != null) {
            slideInAnim = AnimationUtils.loadAnimation(context, R.anim.live_push_left_in);
            slideInAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    newWelcomeLayout.setVisibility(View.VISIBLE);
                    showBadge();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        welcomeLayout.setVisibility(View.VISIBLE);
        welcomeLayout.startAnimation(slideInAnim);
    }

    /**
     * 显示徽章动画
     */
    private void showBadge() {
        // Same animation resource as the banner, loaded as a separate object so each keeps its own
        // listener.
        if (badgeAnim == null) {
            badgeAnim = AnimationUtils.loadAnimation(context, R.anim.live_push_left_in);
            badgeAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Holds both views for one second after the badge lands, hides them, then
                    // waits two more seconds before the next user.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            newWelcomeLayout.setVisibility(View.INVISIBLE);
                            welcomeLayout.setVisibility(View.INVISIBLE);
                            handler.sendEmptyMessageDelayed(MSG_NEXT, 2000);
                        }
                    }, 1000);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        newWelcomeLayout.setVisibility(View.VISIBLE);
        newWelcomeLayout.startAnimation(badgeAnim);
    }

    private void scheduleNext() {
        handler.sendEmptyMessage(MSG_NEXT);
    }

    /**
     * 欢迎信息显示队列
     */
    public void enqueue(UserEntity user) {
        try {
            // Users at or below the minimum level are dropped without being queued.
            if (user.getLevel() > minLevel) {//等级大于2级才欢迎
                welcomeQueue.add(user);
                // isShowing is set before the message runs, so only the first of several quick
                // calls starts the chain.
                if (!isShowing) {
                    isShowing = true;
                    scheduleNext();
                }
            }
        } catch (Exception e) {
            Logger2.logError(WelcomeView.class, e.getMessage());
        }
    }

    public void release() {
        isShowing = false;
        if (slideInAnim != null) {
            // Listeners are detached first so that an animation ending later cannot restart the
            // chain after release.
            slideInAnim.setAnimationListener(null);
            slideInAnim = null;
        }
        if (badgeAnim != null) {
            badgeAnim.setAnimationListener(null);
            badgeAnim = null;
        }
        welcomeLayout.clearAnimation();
        newWelcomeLayout.clearAnimation();
        if (handler != null) {
            // Removes pending MSG_NEXT posts and the delayed hide runnable; the queue keeps its
            // users, who are shown after the next enqueue.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public interface OnWelcomeClickListener {
        void onWelcomeClick(UserEntity user);
    }

}
