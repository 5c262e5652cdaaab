/*
 * Plays gift GIFs one at a time in a banner added to the given parent, with the sender's avatar
 * and a caption. enqueue adds a gift to a bounded queue and, if nothing is playing, sends
 * MSG_NEXT. The handler then takes the next gift and plays it, or clears isPlaying when the queue
 * is empty. Each playback ends, on GIF completion or a decode error, by hiding the banner and
 * sending MSG_NEXT one second later, so the queue drains in order. Decoded GIFs are kept in an LRU
 * cache, and release drops pending messages, clears the images and empties the cache.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrania.R;

import java.util.concurrent.LinkedBlockingQueue;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifGiftView{
    private static final int MSG_NEXT = 1;
    private static final int MSG_SHOW_GIFT = 2;
    /**
     * 显示礼物
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The Handler was created with no arguments, so it runs on the Looper of the thread
            // that built this object, and playback happens there too.
            switch (msg.what){
                case MSG_NEXT:
                    Goods goods = null;
                    // The emptiness check keeps remove(), which throws on an empty queue, from
                    // being reached with nothing queued.
                    if(!CollectionUtils.isEmpty(giftQueue)){
                        goods = giftQueue.remove();
                    }
                    if (goods != null) {
                        Message message = new Message();
                        message.obj = goods;
                        message.what = MSG_SHOW_GIFT;
                        handler.sendMessage(message);
                    } else {
                        // Clearing the flag lets the next enqueue start the chain again; nothing
                        // else sends MSG_NEXT once the queue is drained.
                        isPlaying = false;
                    }
                    break;
                case MSG_SHOW_GIFT:
                    goods = (Goods) msg.obj;
                    playGift(goods);
                    break;
            }
        }
    };

    private Context context;
    private RelativeLayout parent;
    private GifImageView gifView;
    private LinearLayout giftLayout;
    private ImageView avatarView;
    private TextView nameText;
    /**
     * 队列信息
     */
    private boolean isPlaying = false;// 是否正在显示
    private LinkedBlockingQueue<Goods> giftQueue;// 礼物队列
    private LruCache<String, GifDrawable> gifCache;// 图片缓存

    public GifGiftView(Context context, RelativeLayout parent){
        this.context = context;
        this.parent = parent;
        // Capacity 2000: add throws once the queue is full, and enqueue catches that and drops the
        // gift.
        this.giftQueue = new LinkedBlockingQueue<>(2000);
        // One eighth of the heap, in bytes. For example, a 256 MB heap gives a 32 MB cap. sizeOf
        // returns each drawable's allocation in bytes, so LruCache counts bytes against this number.
        int mCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);// 单位：字节
        gifCache = new LruCache<String, GifDrawable>(mCacheSize) {
            @Override
            protected int sizeOf(String key, GifDrawable value) {
                return (int) value.getAllocationByteCount();
            }
        };
        inflateView(context);
    }

    /**
     * 初始化view
     * @param context
     */
    private void inflateView(Context context){
        View view = LayoutInflater.from(context).
                inflate(R.layout.live_gift_gif_item, null);
        giftLayout = (LinearLayout) view.findViewById(R.id.gift_ll);
        gifView = (GifImageView) view.findViewById(R.id.live_gift_img);
        avatarView = (ImageView) view.findViewById(R.id.gift_user_civ);
        nameText = (TextView) view.findViewById(R.id.gift_name_tv);
        parent.addView(view);
    }

    private void dispatchNext(){
        handler.sendEmptyMessage(MSG_NEXT);
    }

    /**
     * 礼物显示队列
     * @param goods
     */
    public void enqueue(Goods goods){
        try {
            giftQueue.add(goods);
            // isPlaying is set before the message is handled, so later calls only queue their gift
            // while one is playing.
            if(!isPlaying) {
                isPlaying = true;
                dispatchNext();
            }
        } catch (Exception e) {
            Logger2.logError(GifGiftView.class, e.getMessage());
        }
    }

    public void release() {
        if (handler != null) {
            // Passing null removes every pending message, including delayed MSG_NEXT posts, so no
            // further gift starts after release; isPlaying is reset below so a later enqueue
            // restarts playback.
            handler.removeCallbacksAndMessages(null);
        }
        ImageLoader3.clear(gifView);
        ImageLoader3.clear(avatarView);
        if (gifCache != null) {
            gifCache.evictAll();
        }
        isPlaying = false;
    }

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            gifView.setVisibility(View.GONE);
            giftLayout.setVisibility(View.GONE);
            avatarView.setVisibility(View.GONE);
            handler.sendEmptyMessageDelayed(MSG_NEXT, 1000);
        }
    };

    private void playGift(final Goods goods){
        // One loop per gift, so the completion listener fires once and moves the queue on.
        final int time = 1;
        gifView.setVisibility(View.VISIBLE);
        giftLayout.setVisibility(View.VISIBLE);
        avatarView.setVisibility(View.VISIBLE);
        UserEntity user = goods.getUser();
        if (user != null) {
            if (context != null) {
                // The caption and avatar change only when the gift has a user and a context
                // exists; otherwise the previous gift's caption stays.
                nameText.setText(goods.getUser().getNickname() + "送出一个" + goods.getTitle());
                ImageLoader3.withContext(context).
                        load(ImageUrlBuilder.build(user.getPortrait())).
                        centerCrop().
                        transform(new AvatarTransform(context)).
                        placeholder(R.mipmap.ic_head).
                        crossFade().
                        into(avatarView);
            }
        }
        try {
            // The cache key is the gift's extra value, which is also what the GifDrawable
            // constructor below reads the GIF from.
            GifDrawable drawable = gifCache.get(goods.getExtra());
            if (drawable == null) {
                drawable = new GifDrawable(goods.getExtra());
                // The listener is attached only when the drawable is first built; a cached
                // drawable keeps it, so reusing it still advances the queue.
                drawable.addAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationCompleted(int loopNumber) {
                        gifView.setVisibility(View.GONE);
                        giftLayout.setVisibility(View.GONE);
                        avatarView.setVisibility(View.GONE);
                        handler.sendEmptyMessageDelayed(MSG_NEXT, 1000);
                    }
                });
                drawable.setLoopCount(time);
                // Plays five times faster than the GIF's own frame timing.
                drawable.setSpeed(5.0F);
                gifCache.put(goods.getExtra(), drawable);
            } else {
                drawable.setLoopCount(time);
                drawable.setSpeed(5.0F);
                // Restarts the cached drawable from its first frame, since it finished its loop
                // the last time it played.
                drawable.reset();
            }
            gifView.setImageDrawable(drawable);
        } catch (Exception e) {
            // A failed decode hides the banner and schedules the next gift the same way a normal
            // end does, so one bad gift does not stall the queue.
            gifView.setVisibility(View.GONE);
            giftLayout.setVisibility(View.GONE);
            avatarView.setVisibility(View.GONE);
            handler.sendEmptyMessageDelayed(MSG_NEXT, 1000);
            Logger2.logError(GifGiftView.class, e.getMessage());
        }
    }
}
