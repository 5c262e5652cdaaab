/*
 * Draws an animated radar disc: a black circle with optional inner rings, three dashed diameters,
 * white dots that appear one at a time, and a sweep gradient that rotates over them. While
 * searching, each onDraw adds 5 degrees to the rotation and posts a redraw after animationDelay
 * milliseconds through the handler, so frames repeat until searching turns off. The canvas field
 * holds the canvas of the current onDraw so that drawDots can use it, and it is only meaningful
 * during a draw. Dots are generated into candidateDots once the first draw knows the view size,
 * then move into drawnDots as frames pass.
 */
package com.nordenex.hepaiandroid.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SearchDevicesView extends RelativeLayout {
	/**
	 * Delay between frames in ms; 20 ms at 5 degrees per frame gives at most 250 degrees per
	 * second, less drawing time.
	 */
	public static long animationDelay = 20;
	public static final String TAG = SearchDevicesView.class.getSimpleName();

	private final int colorBlack = Color.BLACK;
	private final int colorWhite = Color.WHITE;
	/**
	 * The gradient runs from fully transparent white to white with alpha 0x60.
	 */
	private final int colorGradientStart = 0x00ffffff;
	private final int colorGradientEnd = 0x60ffffff;

	private int radius;
	private int viewWidth, viewHeight;
	private final int rotateStep = 5;
	private final int dotCount = 10;
	// 旋转角度
	private float rotation = 0;

	private boolean searching = true;
	/**
	 * True until the first onDraw, which needs the view size before dots can be generated.
	 */
	private boolean initialized;
	private List<Position> candidateDots;
	private List<Position> drawnDots;
	private int drawnDotCount = 0;
	/**
	 * Counts frames across batches and drives one new dot every sixth frame.
	 */
	private int frameCount = 0;

	private Canvas canvas;
	private boolean showIcon = false;

    public boolean isSearching() {
        return searching;
    }

    public void setSearching(boolean searching) {
		this.searching = searching;
		// Restarts the frame loop after it stopped; with false the next draw keeps the current
		// angle and posts nothing.
		this.invalidate();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any message triggers a redraw; its content is ignored.
			invalidate();
		}
	};

	public SearchDevicesView(Context context) {
		this(context, null);
	}

	public SearchDevicesView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchDevicesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Layouts skip onDraw by default; this turns it on.
		setWillNotDraw(false);
		initialized = true;
		candidateDots = new ArrayList<Position>();
		drawnDots = new ArrayList<Position>();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.canvas = canvas;

		viewHeight = getHeight();
		viewWidth = getWidth();

		radius = Math.min(viewWidth, viewHeight) / 2;

		// Drawn before the canvas is rotated, so the disc, lines and dots stay fixed and only the
		// gradient turns.
		drawBackground(canvas);

		if (initialized) {
			generateDots();
			initialized = false;
		}

		// 绘制搜索区域

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(new SweepGradient(getWidth() / 2, getHeight() / 2,
				colorGradientStart, colorGradientEnd));
		RectF rect = new RectF(0, 0, getWidth(), getHeight());// 扇形所在的矩形
		if (this.searching) {
			canvas.rotate(rotation, getWidth() / 2, getHeight() / 2);// 旋转角度
			// A 360-degree sweep with the center included fills the whole oval; the rotation only
			// moves where the gradient's bright edge falls.
			canvas.drawArc(rect, 180, 360, true, paint);
			rotation += rotateStep;// 旋转速度
		} else {
			canvas.rotate(rotation, getWidth() / 2, getHeight() / 2);// 旋转角度
			canvas.drawArc(rect, 180, 360, true, paint);
		}

		if (searching) {
			// Dropping pending posts first keeps a single redraw scheduled, even when other
			// invalidates also run onDraw.
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					handler.sendMessage(handler.obtainMessage());
				}
			}, animationDelay);
		}
	}

	private void drawBackground(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(colorBlack);
		paint.setAntiAlias(true);
		canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, paint);

		if (!showIcon) {
			Paint circlePaint = new Paint();
			circlePaint.setColor(colorWhite);
			circlePaint.setStyle(Paint.Style.STROKE);
			circlePaint.setAntiAlias(true);

			// Rings at a third and two thirds of the radius; the integer division makes radius 100
			// give 33 and 66.
			canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius / 3 * 1,
					circlePaint);
			canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius / 3 * 2,
					circlePaint);
		}
		// 绘制虚线
		drawDashedLine(canvas, viewWidth / 2, 0, viewWidth / 2, viewHeight);
		// These lines use (viewWidth / 2, viewHeight / 2), the disc center, as their center.
		drawDashedLine(canvas, (int) (viewWidth / 2 - radius * Math.cos((Math.PI / 6))),
				(int) (viewHeight / 2 - radius * Math.sin((Math.PI / 6))),
				(int) (viewWidth / 2 + radius * Math.cos((Math.PI / 6))),
				(int) (viewHeight / 2 + radius * Math.sin((Math.PI / 6))));
		// With the vertical line and the previous diagonal this splits the disc into six 60-degree
		// sectors; at radius 100 each endpoint is 86 across and 50 up or down from the center.
		drawDashedLine(canvas, (int) (viewWidth / 2 - radius * Math.cos((Math.PI / 6))),
				(int) (viewHeight / 2 + radius * Math.sin((Math.PI / 6))),
				(int) (viewWidth / 2 + radius * Math.cos((Math.PI / 6))),
				(int) (viewHeight / 2 - radius * Math.sin((Math.PI / 6))));

		
		// 绘制扫描小点
		drawDots();
	}

	private Bitmap createCircleBitmap(Bitmap avatar, int width) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
		int h = avatar.getHeight();
		int w = avatar.getWidth();

		Canvas canvas = new Canvas(output);

		// The filled circle becomes the mask, and SRC_IN keeps avatar pixels only inside it.
		// Example: width 100 and a 120x80 avatar draw at (-10, 10), centered and cropped.
		canvas.drawCircle(width / 2, width / 2, width / 2, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(avatar, (width - w) / 2, (width - h) / 2, paint);
		return output;
	}

	public void drawIconAt(Canvas canvas, Bitmap bitmap, int width, int x, int y){
		Paint paint = new Paint();
		paint.setColor(colorWhite);
		paint.setAntiAlias(true);
        // A white disc of diameter width lies behind the bitmap, and both are centered on (x, y).
        canvas.drawCircle(x , y, width / 2, paint);

        int h = bitmap.getHeight();
        canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2,
            y - (h / 2), null);
	}
	/**
	 * 绘制小点
	 */
	private void drawDots() {
		Paint paint = new Paint();
		paint.setColor(colorWhite);
		paint.setAntiAlias(true);

		for (int i = 0; i < drawnDots.size(); i++) {
			Position dot = drawnDots.get(i);
			canvas.drawCircle(dot.getPoint().x, dot.getPoint().y, dot.getSize(),
					paint);
		}

		// Every drawn dot is repainted each frame, and the next candidate is added on frames 0, 6,
		// 12 and so on. With 10 candidates the ninth addition, at frame 48, brings the count to 9,
		// which clears both lists, generates a fresh batch and restarts the count while frameCount
		// keeps running.
		if (drawnDotCount < candidateDots.size()) {
			Position dot = candidateDots.get(drawnDotCount);

			if (frameCount % 6 == 0) {
				drawnDots.add(dot);
				drawnDotCount++;
			}
			frameCount++;
			if (drawnDotCount == candidateDots.size() - 1) {
				reset();
				generateDots();
				drawnDotCount = 0;
			}
		}
	}

	public void drawDashedLine(Canvas canvas, float startX, float startY,
			float endX, float endY) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.DKGRAY);
		Path path = new Path();
		path.moveTo(startX, startY);
		path.lineTo(endX, endY);
		// 5 px dashes with 5 px gaps, starting 1 px into the pattern.
		PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
		paint.setPathEffect(effects);
		canvas.drawPath(path, paint);
	}

	public void generateDots() {
		Random r = new Random();

		for (int i = 0; i < dotCount; i++) {
			// Rejection sampling: a random point in the bounding box is kept only if its squared
			// distance from the center is below radius squared, otherwise i is decremented to
			// retry, so exactly dotCount points are added. Example: 200x200 view, radius 100,
			// point (30, 40): 4900 + 3600 = 8500 < 10000, kept. nextInt needs a positive width and
			// height.
			int x = r.nextInt(viewWidth);
			int y = r.nextInt(viewHeight);
			int distance = (viewWidth / 2 - x) * (viewWidth / 2 - x)
					+ (viewHeight / 2 - y) * (viewHeight / 2 - y);
			if (distance < radius * radius) {
				Position d = new Position();
				d.getPoint().x = x;
				d.getPoint().y = y;
				// Dot radius of 2 to 4 px.
				d.setSize(r.nextInt(3) + 2);
				candidateDots.add(d);
			} else {
				i--;
			}
		}
	}

	/**
	 * Empties both lists; generateDots must refill candidates before drawing continues.
	 */
	public void reset() {
		candidateDots.clear();
		drawnDots.clear();
	}

	/**
	 * A dot: its center point plus its radius in pixels.
	 */
	public class Position implements Serializable{
		private Point point = new Point();
		private int size;

		public Point getPoint() {
			return point;
		}

		public void setPoint(Point point) {
			this.point = point;
		}

		public int getSize() {
			return size;
		}

		public void setSize(int size) {
			this.size = size;
		}
	}

	public void setIsShowIcon(boolean showIcon) {
		this.showIcon = showIcon;
	}

}
