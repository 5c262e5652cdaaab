/*
 * Shows incoming gifts in two banner slots, top and bottom. Gifts enter a VIP or a normal queue.
 * The handler takes VIP gifts first and then fills a free slot, sets the count in a slot already
 * showing the same sender and gift, or slides out the slot updated longest ago and reuses it.
 * State lives in view tags: a slot's own tag holds the sender's user id (null when free), gift_ll
 * the gift id, tv_name the last update time, gift_num the count and tv_gift_name the sender.
 * Dispatch advances when each count animation ends, and a timer hides slots after three seconds
 * without an update.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrania.R;
import com.obrania.widget.liveGift.MagicTextView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

public class GiftBannerView {
    private static final int MSG_DISPATCH = 0;
    private static final int MSG_SHOW_GIFT = 1;
    private static final int MSG_HIDE_VIEW = 2;

    /**
     * Bound to the constructing thread's Looper; the timer thread only posts MSG_HIDE_VIEW here,
     * so every view change happens on this handler's thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DISPATCH://加入到显示队列
                    Goods goods = null;
                    if (!CollectionUtils.isEmpty(vipQueue)) {
                        goods = vipQueue.poll();//延期礼物优先到先显示
                    } else if (!CollectionUtils.isEmpty(giftQueue)) {
                        goods = giftQueue.poll();
                    }
                    if (goods != null) {
                        Message message = new Message();
                        message.obj = goods;
                        message.what = MSG_SHOW_GIFT;
                        handler.sendMessage(message);
                    } else {
                        // The queue is empty, so isRunning is cleared. Nothing reposts MSG_DISPATCH
                        // from here, so dispatch stops until numberAnim ends or a gift is added.
                        isRunning = false;
                    }
                    break;
                case MSG_SHOW_GIFT:
                    goods = (Goods) msg.obj;
                    //如果已显示(累加满足出现动画)
                    String giftUserId = goods.getUser().getUserId();
                    int giftRank = goods.getRank();
                    // The sender's user id is the lookup key: findViewWithTag searches the
                    // container and its children for a view whose tag equals it, which is how a
                    // slot already showing this sender is found.
                    if (container.findViewWithTag(giftUserId) == null) {
                        //空闲,直接显示(什么是空闲,按钮的tag为空,证明在隐藏着)
                        //两个都是显示状态
                        if (topView.getTag() != null && bottomView.getTag() != null) {
                            // Both slots busy: the one whose tv_name time is older is replaced.
                            // For example, top stamped at 5000 and bottom at 7000 makes topTime >
                            // bottomTime false, so the top slot slides out.
                            TextView tv_name = (TextView) topView.findViewById(R.id.tv_name);
                            // An occupied slot has passed through showGiftView, which always
                            // stamps tv_name, so this unboxing finds a Long.
                            long topTime = (long) tv_name.getTag();
                            TextView tv_name2 = (TextView) bottomView.findViewById(R.id.tv_name);
                            long bottomTime = (long) tv_name2.getTag();
                            if (topTime > bottomTime) {
                                slideOutThenShow(bottomView, goods, tv_name2);
                            } else {
                                slideOutThenShow(topView, goods, tv_name);
                            }
                        } else if (topView.getTag() != null && bottomView.getTag() == null) {
                            //上面在显示
                            showGiftView(bottomView, goods, true);
                        } else if (topView.getTag() == null && bottomView.getTag() != null) {
                            //下面在显示
                            showGiftView(topView, goods, true);
                        } else {
                            // Both slots free: the bottom slot is used first.
                            showGiftView(bottomView, goods, true);
                        }
                    } else {
                        //已有相同人送相同礼物，刷新数值
                        if (topView.getTag() != null && bottomView.getTag() != null) {
                            //上下都是显示状态
                            String giftLLtag1 = (String) topView.findViewById(R.id.gift_ll).getTag();
                            String giftLLtag2 = (String) bottomView.findViewById(R.id.gift_ll).getTag();
                            // The same sender is on screen; a slot is refreshed only if its gift
                            // id also matches, otherwise the gift takes a free slot or the older
                            // one.
                            if (giftLLtag1.equals(goods.getId())) {
                                // The gift's rank replaces the shown count rather than adding to
                                // it.
                                updateGiftNumber(topView, giftRank);
                            } else if (giftLLtag2.equals(goods.getId())) {
                                updateGiftNumber(bottomView, giftRank);
                            } else {
                                TextView tv_name = (TextView) topView.findViewById(R.id.tv_name);
                                long topTime = (long) tv_name.getTag();
                                TextView tv_name2 = (TextView) bottomView.findViewById(R.id.tv_name);
                                long bottomTime = (long) tv_name2.getTag();
                                if (topTime > bottomTime) {
                                    slideOutThenShow(bottomView, goods, tv_name2);
                                } else {
                                    slideOutThenShow(topView, goods, tv_name);
                                }
                            }
                        } else if (topView.getTag() != null && bottomView.getTag() == null) {
                            //上面在显示
                            //先判断上面是否要刷新
                            String giftLLtag = (String) topView.findViewById(R.id.gift_ll).getTag();
                            if (giftLLtag.equals(goods.getId())) {
                                //刷新上面的数据
                                updateGiftNumber(topView, giftRank);
                            } else {
                                //除此之外显示下面
                                showGiftView(bottomView, goods, true);
                            }
                        } else if (topView.getTag() == null && bottomView.getTag() != null) {
                            //下面在显示
                            //判断要不要刷新下面
                            String giftLLtag = (String) bottomView.findViewById(R.id.gift_ll).getTag();
                            if (giftLLtag.equals(goods.getId())) {//刷新下面的数据
                                updateGiftNumber(bottomView, giftRank);
                            } else {//显示
                                showGiftView(topView, goods, true);
                            }
                        }
                    }
                    break;
                case MSG_HIDE_VIEW:
                    // obj 0 means the top slot and anything else the bottom slot, matching the
                    // values the timeout task posts.
                    int position = (int) msg.obj;
                    if (position == 0) {
                        hideGiftView(topView);
                    } else {
                        hideGiftView(bottomView);
                    }
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * 派发
     */
    private boolean isRunning;// 是否正在派发
    /**
     * Both queues hold at most 2000 items; add throws past that, and the add methods then return
     * false.
     */
    private LinkedBlockingQueue<Goods> giftQueue;// 礼物队列
    private LinkedBlockingQueue<Goods> vipQueue;// 会员礼物
    private LinearLayout container;
    private Activity activity;
    /**
     * Shared by both slots; showGiftView replaces its listener on each use.
     */
    private TranslateAnimation slideInAnim;
    private TranslateAnimation imageSlideInAnim;
    /**
     * Shared by both slots for hiding; hideGiftView replaces its listener each time.
     */
    private Animation slideOutAnim;
    /**
     * One count animation shared by both slots; its end decides whether dispatch continues.
     */
    private Animation numberAnim;
    private View topView;
    private View bottomView;
    //    用来处理主界面隐藏动画
    private Timer timeoutTimer;
    private OnGiftClickListener clickListener;
    private OnGiftDismissListener dismissListener;

    public void setClickListener(OnGiftClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setDismissListener(OnGiftDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Called when the avatar of a visible, occupied slot is tapped, with the sender stored on that
     * slot.
     */
    public interface OnGiftClickListener {
        void onGiftClick(UserEntity user);
    }

    /**
     * Called when a slot showing the session user's own gift is hidden, with that gift's id.
     */
    public interface OnGiftDismissListener {
        void onGiftDismiss(String giftId);
    }

    public GiftBannerView(Activity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
        giftQueue = new LinkedBlockingQueue<Goods>(2000);
        vipQueue = new LinkedBlockingQueue<Goods>(2000);
        // The cast expects the resource to load as a TranslateAnimation; any other type throws
        // ClassCastException here.
        slideInAnim = (TranslateAnimation) AnimationUtils.loadAnimation(
                activity, R.anim.live_gift_in);
        imageSlideInAnim = (TranslateAnimation) AnimationUtils.loadAnimation(activity, R.anim.live_gift_img_in);
        slideOutAnim = AnimationUtils.loadAnimation(activity,
                R.anim.live_gift_out);
        numberAnim = AnimationUtils.loadAnimation(activity,
                R.anim.live_gift_num);
        numberAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This fires after every count animation. Dispatch keeps running while either
                // queue still holds items.
                if (CollectionUtils.isEmpty(giftQueue) && CollectionUtils.isEmpty(vipQueue)) {//空闲
                    isRunning = false;
                } else {//不是空闲状态
                    scheduleDispatch();
                }
            }
        });
        initViews(activity);
        // Runs on the Timer's own thread; it only reads tags and posts to the handler, which does
        // the hiding.
        TimerTask timeoutTask = new TimerTask() {
            @Override
            public void run() {
                //循环判断两个控件
                if (topView.getTag() != null) {
                    TextView tv_name = (TextView) topView.findViewById(R.id.tv_name);
                    long tag = 0;
                    // A missing time counts as 0, so the elapsed time is huge and the slot is
                    // hidden at this check.
                    if (tv_name.getTag() != null) {
                        tag = (long) tv_name.getTag();
                    }
                    long time = System.currentTimeMillis() - tag;
                    // Checks run every 2 seconds, so a hide lands between 3 and 5 seconds after
                    // the last update. For example, a slot updated 0.1 s after a check is seen at
                    // 1.9 s elapsed and hidden at the next check, 3.9 s after the update.
                    if (time >= 3000) {//如果时间超过3秒，隐藏控件
                        Message message = new Message();
                        message.obj = 0;
                        message.what = MSG_HIDE_VIEW;
                        handler.sendMessage(message);
                    }
                }
                if (bottomView.getTag() != null) {
                    TextView tv_name = (TextView) bottomView.findViewById(R.id.tv_name);
                    long time = System.currentTimeMillis();
                    long tag = 0;
                    if (tv_name.getTag() != null) {
                        tag = (long) tv_name.getTag();
                    }
                    time -= tag;
                    if (time >= 3000) {//如果时间超过3秒，隐藏控件
                        Message message = new Message();
                        message.obj = 1;
                        message.what = MSG_HIDE_VIEW;
                        handler.sendMessage(message);
                    }
                }
            }
        };
        // release() clears the handler and cancels this timer.
        timeoutTimer = new Timer();
        //延迟2秒，间隔2秒
        timeoutTimer.schedule(timeoutTask, 2000, 2000);
    }

    /**
     * 刷新礼物的数值
     *
     * @param number 刷新的数量
     */
    private void updateGiftNumber(View view, int number) {
        LinearLayout gift_ll = (LinearLayout) view.findViewById(R.id.gift_ll);
        MagicTextView gift_num = (MagicTextView) view.findViewById(R.id.gift_num);
        gift_num.setText("x " + number);
        gift_num.setTag(number);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        // Refreshing the time restarts the three-second timeout and makes this slot the newer one
        // when both are busy.
        tv_name.setTag(System.currentTimeMillis());
        // The end of this animation is what lets dispatch move on after a refresh.
        gift_num.startAnimation(numberAnim);
    }

    /**
     * 先隐藏上个view,然后显示礼物
     */
    private void slideOutThenShow(final View view, final Goods goods, TextView tv_name) {
        // Stamping the current time keeps the timeout task from hiding the slot while it slides
        // out to be reused.
        tv_name.setTag(System.currentTimeMillis());
        // A separate slide-out animation is used here, so hideGiftView cannot replace this
        // listener before its end action runs.
        final Animation slideOutAnim = AnimationUtils.loadAnimation(activity, R.anim.live_gift_out);
        slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
                // The slot's own tag is not cleared on this path, so the slot stays occupied
                // through the swap.
                showGiftView(view, goods, true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(slideOutAnim);
    }

    /**
     * 隐藏view
     */
    private void hideGiftView(final View view) {
        slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(slideOutAnim);
        // Read before the tag is cleared below; the dismiss listener fires only when the banner's
        // sender is the session user.
        String tag = (String) view.getTag();
        UserEntity session = LiveManager.getInstance().getSession();
        if (session != null && !TextUtils.isEmpty(tag) && tag.equals(session.getUserId())) {
            if (dismissListener != null) {
                String giftId = (String) view.findViewById(R.id.gift_ll).getTag();
                dismissListener.onGiftDismiss(giftId);
            }
        }
        // Cleared at once, not when the slide-out ends, so the slot counts as free for the next
        // dispatch.
        view.setTag(null);
    }

    /**
     * 显示礼物
     */
    private void showGiftView(final View view, final Goods goods, boolean update) {
        view.setVisibility(View.VISIBLE);
        // Marks the slot as occupied by this sender; hideGiftView clears it.
        view.setTag(goods.getUser().getUserId());
        final MagicTextView gift_num = (MagicTextView) view.findViewById(R.id.gift_num);
        gift_num.setTag(goods.getRank());
        gift_num.setText("x " + goods.getRank());
        final ImageView icon = (ImageView) view.findViewById(R.id.user_civ);
        if (activity != null && !activity.isFinishing() && icon != null) {
            ImageLoader3.with(activity).load(ImageUrlBuilder.build(goods.getUser().getPortrait()))
                    .centerCrop().placeholder(R.mipmap.ic_head).transform(new AvatarTransform(activity)).crossFade().into(icon);
        }

        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(goods.getUser().getNickname());
        // Every call in this class passes true, so a shown gift always starts with a fresh
        // timestamp.
        if (update)//更新时间
            tv_name.setTag(System.currentTimeMillis());
        TextView tv_gift_name = (TextView) view.findViewById(R.id.tv_gift_name);
        tv_gift_name.setText("送出一个" + goods.getTitle());
        // The whole sender object is kept here for the avatar click handlers.
        tv_gift_name.setTag(goods.getUser());
        final ImageView img = (ImageView) view.findViewById(R.id.live_gift_img);
        // The gift image stays hidden until the banner's slide-in ends, and then slides in itself.
        img.setVisibility(View.INVISIBLE);
        if (activity != null && !activity.isFinishing() && img != null) {
            ImageLoader3.with(activity).load(goods.getThumbUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, ImageTransition<? super Bitmap> transition) {
                    // Recycled bitmaps are skipped, since drawing one throws.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        img.setImageBitmap(bitmap);
                    }
                }
            });
        }

        LinearLayout gift_ll = (LinearLayout) view.findViewById(R.id.gift_ll);
        gift_ll.setTag(goods.getId());
        view.startAnimation(slideInAnim);
        // The listener is set just after startAnimation but well before the animation ends, so its
        // end callback still runs.
        slideInAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chains the image slide-in and the count animation, whose end resumes or stops
                // dispatch.
                img.startAnimation(imageSlideInAnim);
                img.setVisibility(View.VISIBLE);
                gift_num.startAnimation(numberAnim);
            }
        });
    }

    /**
     * 初始化views
     */
    private void initViews(final Context context) {
        // Both slots inflate the same layout, top added first, and start invisible with null tags,
        // which marks them free.
        topView = LayoutInflater.from(context).inflate(R.layout.live_gift_refresh_item, null);
        View user_civ = topView.findViewById(R.id.user_civ);
        user_civ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap counts only while the slot is visible and occupied; the sender comes from
                // tv_gift_name's tag, set in showGiftView.
                if (topView.getVisibility() == View.VISIBLE) {
                    if (clickListener != null) {
                        if (topView.getTag() != null) {//显示出来
                            TextView tv_name = (TextView) topView.findViewById(R.id.tv_gift_name);
                            UserEntity user = (UserEntity) tv_name.getTag();
                            if (user != null && clickListener != null) {
                                clickListener.onGiftClick(user);
                            }
                        }
                    }
                }
            }
        });
        container.addView(topView);
        bottomView = LayoutInflater.from(context).inflate(R.layout.live_gift_refresh_item, null);
        View user_civ2 = bottomView.findViewById(R.id.user_civ);
        user_civ2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomView.getVisibility() == View.VISIBLE) {
                    if (clickListener != null) {
                        if (bottomView.getTag() != null) {//显示出来
                            TextView tv_name = (TextView) bottomView.findViewById(R.id.tv_gift_name);
                            UserEntity user = (UserEntity) tv_name.getTag();
                            if (user != null && clickListener != null) {
                                clickListener.onGiftClick(user);
                            }
                        }
                    }
                }
            }
        });
        container.addView(bottomView);
        topView.setVisibility(View.INVISIBLE);
        bottomView.setVisibility(View.INVISIBLE);
    }

    private void scheduleDispatch() {
        // Set before posting, so add calls made before the dispatch runs do not post a second one.
        isRunning = true;
        // In the add methods the queue insert follows this call, and the 200 ms delay lets it land
        // before MSG_DISPATCH reads the queues.
        handler.sendEmptyMessageDelayed(MSG_DISPATCH, 200);
    }

    /**
     * 添加礼物到显示队列
     */
    public boolean addGift(Goods goods) {
        try {
            if (!isRunning) {
                // The add methods and the numberAnim end restart dispatch.
                scheduleDispatch();
            }
            // Queues a copy, so the caller's object is not the one displayed; a full queue throws,
            // and the method returns false.
            return giftQueue.add(copyGift(goods));
        } catch (Exception e) {
            Logger2.logError(GiftBannerView.class, e.getMessage());
        }
        return false;
    }

    public boolean addGifts(List<Goods> list) {
        try {
            // These items are queued without copying. addAll throws if the capacity is exceeded,
            // and it may leave a partial insert behind.
            if (!isRunning) {
                scheduleDispatch();
            }
            return giftQueue.addAll(list);
        } catch (Exception e) {
            Logger2.logError(GiftBannerView.class, e.getMessage());
        }
        return false;
    }

    /**
     * 延期礼物，优先显示
     */
    public boolean addVipGift(Goods goods) {
        // Same as addGift but into the VIP queue, which dispatch always drains before the normal
        // one.
        try {
            if (!isRunning) {
                scheduleDispatch();
            }
            return vipQueue.add(copyGift(goods));
        } catch (Exception e) {
            Logger2.logError(GiftBannerView.class, e.getMessage());
        }
        return false;
    }

    /**
     * Copies id, title, thumbnail URL, rank, user and the static flag into a new Goods; the user
     * object itself is shared with the original.
     */
    private Goods copyGift(Goods goods) {
        Goods copy = new Goods();
        copy.setId(goods.getId());
        copy.setTitle(goods.getTitle());
        copy.setThumbUrl(goods.getThumbUrl());
        copy.setRank(goods.getRank());
        copy.setUser(goods.getUser());
        copy.setIsStatic(goods.getIsStatic());
        return copy;
    }

    public void release() {
        // Stops the timeout checks and drops pending dispatch and hide messages; queued gifts stay
        // in their queues.
        if (timeoutTimer != null)
            timeoutTimer.cancel();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

    }
}
