/*
 * An ImageView that, with the RCMask attribute on, redraws its drawable through a
 * rounded-rectangle mask. onDraw renders the drawable into an offscreen bitmap, cuts it with a
 * mask via DST_IN, fills the background color and draws the result on top. Both bitmaps are held
 * weakly and recycled on invalidate and detach, so they are rebuilt on the next draw. loadImage
 * posts to the view's queue: it shows the resource image and, when the network is connected, asks
 * the image loader to fetch a "!s1"-suffixed URL at 80x80 into this view.
 */
package com.nordenex.imsdk.imkit.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.nordenex.libimsdk.R;

import java.lang.ref.WeakReference;

import unnamed.ContextTransformation;
import unnamed.ImageLoader3;
import unnamed.ImageTransformation;
import unnamed.ObjectUtils;

public class AsyncImageView extends ImageView {
    private static final String TAG = "AsyncImageView";
    /**
     * Pixel size passed to override for every loaded image.
     */
    private static final int DEFAULT_SIZE = 80;
    private boolean roundMask;
    private Paint paint;
    /**
     * In pixels; 0 with the one-argument constructor, otherwise RCCornerRadius, which defaults to
     * 5dp (15px at density 3).
     */
    private int cornerRadius = 0;
    /**
     * Weak, so the collector may reclaim it between draws; onDraw checks for null and isRecycled
     * and rebuilds it.
     */
    private WeakReference<Bitmap> cachedBitmap;
    private WeakReference<Bitmap> cachedMask;

    public AsyncImageView(Context context) {
        // roundMask stays false here, so onDraw returns before using paint, which this constructor
        // does not create.
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are skipped in the layout editor, which leaves roundMask false and no
        // masking.
        if (!isInEditMode()) {
            TypedArray args = context.obtainStyledAttributes(attrs, R.styleable.AsyncImageView);
            int defaultRadiusValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
            cornerRadius = (int) args.getDimension(R.styleable.AsyncImageView_RCCornerRadius, defaultRadiusValue);
            roundMask = args.getBoolean(R.styleable.AsyncImageView_RCMask, false);
            args.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Drawable drawable = getDrawable();
        // Without a mask, or with a drawable of zero intrinsic size, only the plain image drawn by
        // super stays.
        if (!roundMask || drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0)
            return;

        Bitmap bitmap = cachedBitmap == null ? null : cachedBitmap.get();

        if (bitmap == null || bitmap.isRecycled()) {
            try {
                // Sized to the view; if allocation fails, bitmap stays null and only the
                // background fill below is drawn.
                bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                Canvas bitmapCanvas = new Canvas(bitmap);
                // The drawable is stretched to the measured size, whatever the scale type.
                drawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
                drawable.draw(bitmapCanvas);
                Bitmap maskBitmap = cachedMask == null ? null : cachedMask.get();
                if (maskBitmap == null || maskBitmap.isRecycled()) {
                    maskBitmap = getMaskBitmap();
                    cachedMask = new WeakReference<>(maskBitmap);
                }
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(false);
                // DST_IN keeps bitmap pixels only where the mask is opaque, so the corners outside
                // the rounded rectangle become transparent.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                bitmapCanvas.drawBitmap(maskBitmap, 0, 0, paint);
                // Cached so later draws reuse it until invalidate or detach drops it.
                cachedBitmap = new WeakReference<>(bitmap);
            }
        }
        // This fill covers the unmasked image drawn by super, so the transparent corners show the
        // background color.
        canvas.drawColor(getResources().getColor(R.color.rc_normal_bg));
        // Clears the DST_IN mode so the final draw composites normally.
        paint.setXfermode(null);
        if ( bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }

    }

    /**
     * Builds an opaque black rounded rectangle on a transparent bitmap of the view's size, using
     * cornerRadius for both corner radii.
     */
    private Bitmap getMaskBitmap() {
        Bitmap maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(maskBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        maskCanvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, paint);
        return maskBitmap;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (cachedBitmap != null) {
            Bitmap bitmap = cachedBitmap.get();
            if (bitmap != null && !bitmap.isRecycled())
                bitmap.recycle();
            cachedBitmap = null;
        }
        if (cachedMask != null) {
            Bitmap bitmap = cachedMask.get();
            if (bitmap != null && !bitmap.isRecycled())
                bitmap.recycle();
            cachedMask = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void invalidate() {
        if (cachedBitmap != null) {
            Bitmap bitmap = cachedBitmap.get();
            if (bitmap != null && !bitmap.isRecycled())
                bitmap.recycle();
            cachedBitmap = null;
        }
        if (cachedMask != null) {
            Bitmap bitmap = cachedMask.get();
            if (bitmap != null && !bitmap.isRecycled())
                bitmap.recycle();
            cachedMask = null;
        }
        super.invalidate();
    }

    public void loadImage(String url, int res) {
        if (TextUtils.isEmpty(url)) {
            post(new Runnable() {
                @Override
                public void run() {
                    // With no URL, only the resource image is shown.
                    setImageResource(res);
                }
            });
        } else {
            StringBuilder builder = new StringBuilder(url);
            // Takes the last three characters and appends "!s1" unless the URL already ends with
            // it, ignoring case: "a.jpg" becomes "a.jpg!s1", while "a.jpg!S1" is kept.
            String suffix = url.substring(url.length() - "!s1".length());
            if (TextUtils.isEmpty(suffix) || !suffix.equalsIgnoreCase("!s1"))
                builder.append("!s1");

            post(new Runnable() {
                @Override
                public void run() {
                    // The placeholder is set first, so it stays when offline or when loading
                    // fails.
                    setImageResource(res);
                    if (ObjectUtils.isNetworkConnected(getContext())) {
                        try {
                            ImageLoader3.with(getContext())
                                    .load(builder.toString())
                                    .transform(new ImageTransformation[]{
                                                    new ContextTransformation(getContext())
                                            })
                                    .override(DEFAULT_SIZE, DEFAULT_SIZE)
                                    .into(AsyncImageView.this);
                        } catch (Exception e) {
                            // Loader exceptions are only printed; the placeholder remains.
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }
}
