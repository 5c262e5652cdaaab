/*
 * Shows one URL from its list at a time in a full-size centre-cropped ImageView, loading it
 * through the ImageLoader set with setImageLoader, and advances to the next URL every three
 * seconds. setViewUrls replaces the list, shows index 0 and starts the timer; the nextTask
 * runnable reposts itself while more than one URL is held, and attaching and detaching the view
 * restart and stop it. A tap on the picture reports the index last shown.
 */
package com.obrania.widget.bannerlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of pictures: shows one picture at a time, moves on to the next every few seconds, and
 * reports a tap with the position of the picture shown.
 */
public class BannerLayout extends FrameLayout {
    private static final long INTERVAL = 3000;

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    /** Loads a picture from its URL into a view. */
    public interface ImageLoader {
        void displayImage(Context context, String path, ImageView imageView);
    }

    private final ImageView imageView;
    private final List<String> urls = new ArrayList<>();
    private int position;
    private ImageLoader imageLoader;
    private OnBannerItemClickListener itemClickListener;
    private final Runnable nextTask = new Runnable() {
        @Override
        public void run() {
            if (urls.size() > 1) {
                // Wraps around: with three URLs the shown index goes 0, 1, 2, 0; with one URL the
                // task stops without reposting.
                show((position + 1) % urls.size());
                postDelayed(this, INTERVAL);
            }
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && !urls.isEmpty()) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setViewUrls(List<String> viewUrls) {
        urls.clear();
        if (viewUrls != null) {
            urls.addAll(viewUrls);
        }
        // Cancels any pending advance first, so repeated calls never leave two timers running and
        // the new list gets its full three seconds at index 0.
        removeCallbacks(nextTask);
        if (!urls.isEmpty()) {
            show(0);
            postDelayed(nextTask, INTERVAL);
        }
    }

    private void show(int index) {
        position = index;
        // With no loader set the index still moves but the picture stays as it was.
        if (imageLoader != null) {
            imageLoader.displayImage(getContext(), urls.get(index), imageView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(nextTask);
        if (urls.size() > 1) {
            postDelayed(nextTask, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextTask);
        super.onDetachedFromWindow();
    }
}
