/*
 * Clips the image to a circle or a rounded rectangle by compositing. onDraw renders the drawable
 * into an off-screen ARGB bitmap the size of the view, draws a shape mask over it with DST_IN so
 * only pixels under the mask keep their alpha, and paints the result. The result is held weakly in
 * bitmapCache and the mask in maskBitmap; the overridden invalidate() drops both, so shape or size
 * changes show only after an invalidate. onMeasure squares the circle type and can size the
 * rounded type from the image's aspect ratio.
 */
package com.nordenex.hepaiandroid.common.view;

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
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoImageView;

import java.lang.ref.WeakReference;

public class RoundImageViewByXfermode extends PhotoImageView
{

	public static final int TYPE_CIRCLE = 0;
	public static final int TYPE_ROUND_RECT = 1;
	private static final int DEFAULT_BORDER_RADIUS = 10;
	/**
	 * DST_IN keeps the drawn image and multiplies its alpha by the mask's, so pixels outside the
	 * black shape become transparent.
	 */
	private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	/**
	 * TYPE_CIRCLE or TYPE_ROUND_RECT, read from styleable index 0 and defaulting to the circle.
	 */
	private int type;
	private Bitmap maskBitmap;
	private Paint paint;

	private int borderRadius;

	// 防止频繁创建bitmap
	private WeakReference<Bitmap> bitmapCache;
	/**
	 * When set, the rounded type takes its height from the drawable's aspect ratio, and the
	 * drawable is stretched over the view instead of crop-centered.
	 */
	private boolean adapterWidth;
	private boolean squareByWidth;

	private OnDrawListener onDrawListener;

	public RoundImageViewByXfermode(Context context)
	{
		this(context, null);
		paint = new Paint();
		paint.setAntiAlias(true);

	}

	public RoundImageViewByXfermode(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint = new Paint();
		paint.setAntiAlias(true);

		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.RoundImageViewByXfermode);
		// Index 1 is the corner radius in pixels; the 10dp default is converted with the display
		// density, e.g. 20 px at density 2.
		borderRadius = ta.getDimensionPixelSize(1, (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, DEFAULT_BORDER_RADIUS, getResources().getDisplayMetrics()));
		Log.e("TAG", borderRadius + "");
		type = ta.getInt(0, TYPE_CIRCLE);

		setScaleType(ImageView.ScaleType.CENTER_CROP);

		ta.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (type == TYPE_CIRCLE)
		{
			// The circle mask is centered using the width only, so squaring to the smaller side
			// here keeps the circle inside the view.
			int width = Math.min(getMeasuredWidth(), getMeasuredHeight());

			setMeasuredDimension(width, width);

		} else if (type == TYPE_ROUND_RECT)
		{
			if (adapterWidth)
			{
				Drawable d = getDrawable();

				if (d != null)
				{
					int imageWidth = d.getIntrinsicWidth();
					int imageHeight = d.getIntrinsicHeight();
					// Example: measured width 300 and a 600x400 image give ratio 0.5 and height
					// 200. With no drawable the size from super is kept.
					float ratio = getMeasuredWidth() * 1.0f / imageWidth;
					int height = (int) (imageHeight * ratio);
					setMeasuredDimension(getMeasuredWidth(), height);
				} 

			} else
			{
				if (squareByWidth)
				{
					setMeasuredDimension(getMeasuredWidth(),
							getMeasuredWidth());
				}
			}
		}

	}

	@Override
	public void invalidate()
	{
		// Clearing both caches makes onDraw rebuild the composited bitmap and mask at the current
		// size, shape and drawable.
		bitmapCache = null;
		if (maskBitmap != null)
		{
			maskBitmap.recycle();
			maskBitmap = null;
		}
		super.invalidate();
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas)
	{
		Bitmap bitmap = bitmapCache == null ? null : bitmapCache.get();
		if(bitmap == null || bitmap.isRecycled())
		{
			Drawable d = getDrawable();
			if (d != null)
			{
				int intrinsicWidth = d.getIntrinsicWidth();
				int intrinsicHeight = d.getIntrinsicHeight();
				bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
				Canvas bitmapCanvas = new Canvas(bitmap);

				// 处理图片移动
				if (!adapterWidth && !squareByWidth)
				{
					// 宽度匹配和正方形意味着左右填满屏幕
					float scale;
					// The rounded type uses the larger scale so the image covers both sides; the
					// circle type scales the shorter side to the view width. Example: a 200x200
					// view and a 400x300 image give 0.667 either way, so 266x200, dx 33, dy 0 and
					// bounds (-33, 0, 233, 200).
					if (type == TYPE_ROUND_RECT)// 圆角矩形则让图填满,但不变形
						scale = Math.max(getWidth() * 1.0f / intrinsicWidth, getHeight() * 1.0f / intrinsicHeight);
					else
						scale = (getWidth() * 1.0f
								/ Math.min(intrinsicWidth, intrinsicHeight));

					intrinsicWidth = (int) (intrinsicWidth * scale);
					intrinsicHeight = (int) (intrinsicHeight * scale);

					// Centers along both axes, so whichever side overflows the view is cropped evenly.
					int dx = intrinsicWidth / 2 - getWidth() / 2;
					int dy = intrinsicHeight / 2 - getHeight() / 2;

					d.setBounds(-dx, -dy, intrinsicWidth - dx, intrinsicHeight - dy);
				} else
				{
					d.setBounds(0, 0, getWidth(), getHeight());
				}

				d.draw(bitmapCanvas);

				// The mask is rebuilt only after invalidate() recycled it, so setType or
				// setBorderRadius alone don't change it.
				if (maskBitmap == null || maskBitmap.isRecycled())
				{
					maskBitmap = getBitmap();
				}
				// Reset drops state left from the previous draw; filtering is off because the mask
				// is drawn at 1:1.
				paint.reset();
				paint.setFilterBitmap(false);
				paint.setXfermode(xfermode);
				bitmapCanvas.drawBitmap(maskBitmap, 0, 0, paint);
				paint.setXfermode(null);
				canvas.drawBitmap(bitmap, 0, 0, null);

				bitmapCache = new WeakReference<Bitmap>(bitmap);
			}
		}

		if(onDrawListener != null)
			onDrawListener.onDraw(this);

		if(bitmap != null)
		{
			paint.setXfermode(null);
			canvas.drawBitmap(bitmap, 0, 0, paint);
		}
	}

	/**
	 * 生成用于裁剪的形状遮罩
	 */
	public Bitmap getBitmap()
	{
		// Only the alpha matters under DST_IN. The rounded type fills the whole view with
		// borderRadius corners; the circle uses half the width as center and radius.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);

		if (type == TYPE_ROUND_RECT)
			canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), borderRadius, borderRadius, paint);
		else
			canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2, paint);

		return bitmap;
	}

	public void setBorderRadius(int borderRadius)
	{
		this.borderRadius = borderRadius;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public void setAdapterWidth(boolean adapterWidth)
	{
		this.adapterWidth = adapterWidth;
	}

	public void setIsSquareByWidth(boolean squareByWidth)
	{
		this.squareByWidth = squareByWidth;
	}

	public void setOnDrawListener(OnDrawListener onDrawListener)
	{
		this.onDrawListener = onDrawListener;
	}

	public interface OnDrawListener
	{
		void onDraw(View v);
	}
}
