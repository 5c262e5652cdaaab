/*
 * ImageView that draws its bitmap with rounded corners. When the drawable or the radius differs
 * from the last rounding, onDraw builds a rounded copy of the bitmap, installs it as the image
 * drawable and records it, so later draws reuse it. The bitmap is then stretched over the whole
 * view.
 */
package com.nordenex.hepaiandroid.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nordenex.hepaiandroid.R;

import unnamed.BitmapUtils;

public class RoundRectImageView extends ImageView {

	/**
	 * Requested corner radius in pixels, from attribute index 1 or setRadius; 0 when unset.
	 */
	private float cornerRadius;

	private Paint paint = new Paint();

	private Drawable roundedDrawable;

	/**
	 * Radius used to build roundedDrawable; a mismatch with cornerRadius triggers rounding again.
	 */
	private float roundedRadius;

	public RoundRectImageView(Context context) {
		this(context, null);

	}

	public RoundRectImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.RoundRectImageView);
			cornerRadius = a.getDimension(1, 0);
			a.recycle();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			Bitmap map;
			// The cast requires a BitmapDrawable. After this branch the view shows
			// roundedDrawable, so the next draw takes the else branch until the image or radius
			// changes.
			if (drawable != roundedDrawable || cornerRadius != roundedRadius) {
				map = createRoundedBitmap(
						((BitmapDrawable) drawable).getBitmap(), cornerRadius);
				roundedDrawable = BitmapUtils.toDrawable(map, 0.0F);
				roundedRadius = cornerRadius;
				setImageDrawable(roundedDrawable);
			} else {
				map = ((BitmapDrawable) drawable).getBitmap();
			}

			Rect rectSrc = new Rect(0, 0, map.getWidth(), map.getHeight());
			// The destination is the whole view, so the bitmap is scaled to it whatever the scale
			// type.
			Rect rectDest = new Rect(0, 0, getWidth(), getHeight());
			// Clears the SRC_IN mode that createRoundedBitmap leaves on this shared paint.
			paint.reset();
			canvas.drawBitmap(map, rectSrc, rectDest, paint);
		} else {
			super.onDraw(canvas);
		}
	}

	private Bitmap createRoundedBitmap(Bitmap bitmap, float cornerRadius) {
		Bitmap dstBMP = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(dstBMP);
		Rect rectSrc = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rectSrc);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		bitmap.getWidth();
		// The opaque rounded rectangle on a transparent bitmap acts as the mask: SRC_IN then keeps
		// source pixels only where it was drawn.
		canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rectSrc, rectSrc, paint);

		return dstBMP;
	}

	/**
	 * invalidate lets the next draw see the radius mismatch and round again.
	 */
	public void setRadius(float cornerRadius) {
		this.cornerRadius = cornerRadius;
		invalidate();
	}
}
