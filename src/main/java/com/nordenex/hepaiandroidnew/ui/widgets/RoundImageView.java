/*
 * Draws a nine-patch frame from a mipmap resource over whatever PhotoImageView paints, stretched
 * to the view's full bounds. The decoded bitmap is held through a weak reference so it can be
 * reused across draws yet reclaimed by the garbage collector, and it is decoded again whenever it
 * has been collected or recycled.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoImageView;

import java.lang.ref.WeakReference;

/**
 * Description customize roundImage
 *
 */
public class RoundImageView extends PhotoImageView {
    private WeakReference<Bitmap> cachedBitmap;
    Paint paint = new Paint();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // Runs for the one- and two-argument constructors, not when the three-argument one is
        // called directly.
        initPaint();
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initPaint() {
        paint.setAntiAlias(true);
        paint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The superclass draws first so the frame ends up on top of the image.
        super.onDraw(canvas);
        int mHeight = this.getHeight();
        int width = this.getWidth();
        Bitmap bitmap = cachedBitmap == null ? null : cachedBitmap.get();
        if(bitmap == null || bitmap.isRecycled()) {
            // 更换背景图片
            Bitmap bb = BitmapFactory.decodeResource(getResources(), R.mipmap.pic_gender_box);
            // The chunk comes from the compiled nine-patch resource and tells NinePatch which
            // regions stretch.
            NinePatch np = new NinePatch(bb, bb.getNinePatchChunk(), null);
            if (np != null) {
                np.draw(canvas, new Rect(0, 0, width, mHeight));
            }
            // Cached only after the first draw; later frames reuse it until it is reclaimed.
            cachedBitmap = new WeakReference<Bitmap>(bb);
        }
        else {
            NinePatch np = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
            if (np != null) {
                np.draw(canvas, new Rect(0, 0, width, mHeight));
            }
        }
    }
}
