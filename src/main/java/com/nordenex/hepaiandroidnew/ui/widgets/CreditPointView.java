/*
 * Draws a credit score gauge: an outer ring, a thick inner ring, a white triangle over the lower
 * part, ten ticks and ten labels 26° apart across a 234° sweep, a pointer bitmap, the score in the
 * center and a level text near the bottom. setCreditValue maps a 350–950 score to a sweep angle
 * and starts a Timer. The Timer's thread steps currentSweep and scoreText about every 16 ms and
 * calls postInvalidate, and onDraw reads those fields on the UI thread. Attach and detach cancel
 * or restart the animation through animationTimer and animationPending.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.nordenex.hepaiandroid.R;

import java.util.Timer;
import java.util.TimerTask;

public class CreditPointView extends View {

    private int viewWidth;
    private int viewHeight;
    private int centerX, centerY;

    private final int[] gradientColors = new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};

    private Bitmap pointerBitmap;
    private int bitmapWidth, bitmapHeight;
    /**
     * Label i sits at sweep 26·i. The numeric labels match the mapping in setCreditValue: 600 at
     * index 4 is 104°, and 800 at index 8 is 208°.
     */
    private static final String scoreLabels[] = {"350", "较差", "550", "中等", "600", "优秀", "700", "极好", "800", "950"};
    private static int arcColor = 0xFFACD9F3;
    private static int valueColor = 0xFF45A8E7;
    private static int ringColor = 0xFF62B3E5;
    private static int labelColor = 0xFF989898;

    private Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float scoreSize;
    private float levelSize;

    private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String levelText;

    private boolean hasValue = false;

    private String scoreText;
    /**
     * Angles in degrees from the first tick: targetSweep is where the pointer stops, currentSweep
     * is where it is drawn now, and sweepStep is added each animation frame.
     */
    private float targetSweep = 0;
    private float currentSweep = 0;
    private float sweepStep = 0;

    /**
     * Volatile because both the timer thread and the UI thread read and write these; a task
     * compares its own Timer with animationTimer to know whether it is still current.
     */
    private volatile Timer animationTimer;
    private volatile boolean animationPending = false;
    private int creditValue;

    public CreditPointView(Context context) {
        this(context, null);
    }

    public CreditPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreditPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // Values are read by index 0 and 1 of the styleable; without an AttributeSet both
            // sizes stay 0.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CreditPointView, 0, 0);
            scoreSize = (float) a.getDimensionPixelSize(0, 0);
            levelSize = (float) a.getDimensionPixelSize(1, 0);
            a.recycle();
        }

        initPaints();
    }

    private void initPaints() {
        trackPaint.setColor(ringColor);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(4f);

        arcPaint.setColor(arcColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(32f);

        guidePaint.setColor(Color.GRAY);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(4f);

        tickPaint.setColor(Color.WHITE);
        tickPaint.setStrokeWidth(4f);

        labelPaint.setColor(labelColor);
        labelPaint.setTextSize(30f);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        valuePaint.setColor(valueColor);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(40f);

        pointerPaint.setColor(Color.WHITE);

        // The pointer bitmap's width sets how far the rings are inset from the view edges in
        // onDraw.
        pointerBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.pic_credit_points);
        bitmapWidth = pointerBitmap.getWidth();
        bitmapHeight = pointerBitmap.getHeight();

        scoreText = "350";
        levelText = "";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Outer ring radius is half the width less half its stroke and half the pointer bitmap
        // width, the same radius the pointer is drawn on below.
        final float circleRadius = centerX - trackPaint.getStrokeWidth() * 0.5f - bitmapWidth * 0.5f;
        // The inner ring sits further in by 0.8 of its own stroke, two outer strokes and another
        // half pointer width; ticks and labels are placed relative to it.
        final float arcRadius = circleRadius - arcPaint.getStrokeWidth() * 0.8f
                - trackPaint.getStrokeWidth() * 2 - bitmapWidth * 0.5f;
        canvas.save();
        canvas.translate(centerX, centerX);

        RectF circleRectF = new RectF(-circleRadius, -circleRadius, circleRadius, circleRadius);
        canvas.drawOval(circleRectF, trackPaint);
        RectF arcRectF = new RectF(-arcRadius, -arcRadius, arcRadius, arcRadius);
        canvas.drawOval(arcRectF, arcPaint);
        canvas.restore();

        canvas.save();
        // Filled triangle from the center to both bottom corners, drawn after the rings so its
        // white fill hides their lower part.
        Path path = new Path();
        path.moveTo(centerX, centerX);
        path.lineTo(0, viewHeight);
        path.lineTo(viewWidth, viewHeight);
        path.lineTo(centerX, centerX);
        path.close();
        canvas.drawPath(path, pointerPaint);
        canvas.restore();

        // Tick half-length is the outer stroke plus 0.4 of the inner stroke, 4 + 12.8 = 16.8,
        // truncated to 16, so each tick spans the 32-px inner band.
        int tickOffset = (int) (trackPaint.getStrokeWidth() + arcPaint.getStrokeWidth() * 0.8f * 0.5f);
        canvas.save();
        canvas.translate(centerX, centerX);
        // Ticks are drawn along +y, straight below the center. Starting at 63° and stepping 26°
        // places the ten ticks from 63° to 297°, leaving a 126° gap centred at the bottom.
        canvas.rotate(63);
        for (int i = 0; i < 10; i++) {
            canvas.drawLine(0, arcRadius - tickOffset, 0, arcRadius + tickOffset, tickPaint);
            canvas.rotate(26);
        }
        canvas.restore();

        int labelOffset = (int) (arcPaint.getStrokeWidth() * 1.5f);
        canvas.save();
        canvas.translate(centerX, centerX);
        // Labels are drawn at negative y, above the center, so -117° lines the first label up with
        // the first tick at 63°, and the same 26° step keeps each label on its tick.
        canvas.rotate(-117);
        for (int i = 0; i < 10; i++) {
            // The text sits 48 px (1.5 × 32) inside the inner ring's radius.
            canvas.drawText(scoreLabels[i], 0, -(arcRadius - labelOffset), labelPaint);
            canvas.rotate(26);
        }
        canvas.restore();

        if (hasValue) {
            final float pointerRadius = centerX - trackPaint.getStrokeWidth() / 2.0f - bitmapWidth * 0.5f;
            canvas.save();
            canvas.translate(centerX, centerX);
            // The canvas turns with currentSweep, so each degree of sweep moves the pointer one
            // degree along the ring; the -26 offset is shared with the no-value branch.
            canvas.rotate(currentSweep + -26);
            Matrix pointerMatrix = new Matrix();
            pointerMatrix.preTranslate(bitmapWidth * 0.5f, bitmapHeight * 0.5f);
            pointerMatrix.setRotate(115);
            pointerMatrix.postTranslate(-pointerRadius + bitmapWidth * 0.75f, 0);
            canvas.drawBitmap(pointerBitmap, pointerMatrix, bitmapPaint);
            canvas.restore();
        } else {
            // Without a value, the pointer is drawn at sweep 0.
            final float pointerRadius = centerX - trackPaint.getStrokeWidth() / 2.0f - bitmapWidth * 0.5f;
            canvas.save();
            canvas.translate(centerX, centerX);
            canvas.rotate(-26);
            Matrix pointerMatrix = new Matrix();
            pointerMatrix.preTranslate(bitmapWidth * 0.5f, bitmapHeight * 0.5f);
            pointerMatrix.setRotate(115);
            pointerMatrix.postTranslate(-pointerRadius + bitmapWidth * 0.75f, 0);
            canvas.drawBitmap(pointerBitmap, pointerMatrix, bitmapPaint);
            canvas.restore();
        }

        canvas.save();
        canvas.translate(centerX, centerX);
        valuePaint.setTextSize(scoreSize);
        // The score's baseline is a quarter of its text size below the center, so the number sits
        // roughly centred; the level text's baseline works out to half its size above the bottom
        // edge.
        canvas.drawText(scoreText, 0, scoreSize / 4.0f + 0, valuePaint);
        valuePaint.setTextSize(levelSize);
        canvas.drawText(levelText, 0, viewHeight - viewWidth / 2 - levelSize / 2.0f, valuePaint);
        Log.e("Text Size", "" + scoreSize + "," + levelSize);
        canvas.restore();

        super.onDraw(canvas);
    }

    /**
     * Rejects values outside 350–950 with a RuntimeException, cancels any running animation and
     * restarts the pointer from 0 toward the new score.
     */
    public void setCreditValue(final int value) {
        if (value > 950 || value < 350) {
            throw new RuntimeException("value is out of bounds (350 - 950)");
        }
        if (animationTimer != null) {
            animationTimer.cancel();
        }
        creditValue = value;
        animationPending = true;
        targetSweep = 0;
        currentSweep = 0;
        sweepStep = 0;
        hasValue = true;
        final int animationDuration = 120;

        // Piecewise linear mapping with breaks at the labelled scores: 350–550 → 0–52°, 550–600 →
        // 52–104°, 600–800 → 104–208°, 800–950 → 208–234°. For example, 700 gives (100/200)·104 +
        // 104 = 156°, which is tick 6.
        if (value <= 350) {
            targetSweep = 0;
        } else if (value <= 550) {
            targetSweep = (value - 350) / 200f * 52f;
        } else if (value <= 600) {
            targetSweep = (value - 550) / 50f * 52f + 52f;
        } else if (value <= 800) {
            targetSweep = (value - 600) / 200f * 104f + 104f;
        } else {
            targetSweep = (value - 800) / 150f * 26f + 208f;
        }

        // Level bands are up to 550, up to 600, up to 700, and above 700.
        if (value <= 550) {
            levelText = "信用较差";
        } else if (value <= 600) {
            levelText = "信用中等";
        } else if (value <= 700) {
            levelText = "信用优秀";
        } else {
            levelText = "信用极好";
        }

        // The frame count grows with the score: 120 frames for 950 and 70 for 700 (120·350/600).
        // sweepStep spreads targetSweep evenly over those frames, e.g. 156/70 ≈ 2.23° per frame
        // for 700.
        float step = (float) animationDuration * (value - 350) / 600f;
        // For 350, both the target and the frame count are 0. 0f/0f would be NaN, which never
        // passes the >= test, so the step is set to 0 and the first frame ends the loop.
        if (step < 1e-7f && step > -1e-7f) {
            sweepStep = 0;
        } else {
            sweepStep = targetSweep / step;
        }

        final Timer myTimer = new Timer();
        animationTimer = myTimer;
        // The task runs once after 618 ms and loops inside the timer thread, sleeping 16 ms per
        // frame, so a single Timer thread drives the whole animation.
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                boolean flag = true;
                while (flag) {
                    try {
                        Thread.sleep(16);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // A newer setCreditValue or onDetachedFromWindow has replaced or cleared
                    // animationTimer, so this task stops without touching the fields.
                    if (animationTimer != myTimer) {
                        return;
                    }
                    currentSweep += sweepStep;
                    if (currentSweep >= targetSweep) {
                        flag = false;
                        currentSweep = targetSweep;
                    }
                    // Turns the current angle back into a score with the inverse of the mapping
                    // above, so the number counts up with the pointer; e.g. 156° gives 600 +
                    // 52/104·200 = 700.
                    float count = 350f;
                    if (currentSweep <= 52f)
                        count = 350f + currentSweep / 52f * 200f;
                    else if (currentSweep <= 104f) {
                        count = 550f + (currentSweep - 52f) / 52f * 50f;
                    } else if (currentSweep <= 208f) {
                        count = 600f + (currentSweep - 104f) / 104f * 200f;
                    } else {
                        count = 800f + (currentSweep - 208f) / 26f * 150f;
                    }
                    // The last frame shows the exact requested value rather than the float result
                    // of the inverse mapping.
                    if (currentSweep >= targetSweep) {
                        count = value;
                    }
                    scoreText = "" + Math.round(count);
                    // postInvalidate is used because this code runs off the UI thread.
                    postInvalidate();
                }
                animationPending = false;
                myTimer.cancel();
            }
        }, 618);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A detach during the animation clears animationTimer but leaves animationPending set, so
        // reattaching restarts the animation from 0 with the stored value.
        if (animationPending && animationTimer == null) {
            setCreditValue(creditValue);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animationTimer != null) {
            animationTimer.cancel();
            animationTimer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Only the width spec is used. The height is derived from the width with a fixed ratio,
        // and the circle's center is half the width from both the left and the top edge.
        viewHeight = (int) (viewWidth * (1.0 + Math.tan(0.47599888690754444)) / 2.0);
        centerX = centerY = viewWidth / 2;
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel by adding 0.5 before the int cast; 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.
        final float scaleDensity = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scaleDensity + 0.5f);
    }


}
