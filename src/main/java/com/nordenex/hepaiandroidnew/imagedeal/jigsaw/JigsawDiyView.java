/*
 * Shows the view's drawable clipped to a polygon. setShowUI turns a list of points into a closed
 * Path. updateMask paints that path, with corners rounded by cornerRadius, in opaque black onto
 * maskBitmap. onDraw renders the drawable through the inherited image matrix into cacheBitmap and
 * keeps only the pixels under the mask. The same maskBitmap decides which touches count: a gesture
 * must start inside the polygon, and a one-finger drag that leaves it is reported to
 * MoveOutListener. Both bitmaps are sized to the view and rebuilt when it resizes.
 */
package com.nordenex.hepaiandroidnew.imagedeal.jigsaw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.nordenex.hepaiandroidnew.imagedeal.crop.SuperImageView;

import java.util.ArrayList;

import unnamed.ObjectUtils;

public class JigsawDiyView extends SuperImageView {
    private static final String TAG = JigsawDiyView.class.getSimpleName();
    /**
     * Used only when no CornerRadiusProvider is set; otherwise updateMask overwrites it with the
     * provider's value on each rebuild.
     */
    private int cornerRadius = 0;
    private Path path; //多边形边框规划出的Path
    /**
     * DST_IN keeps cache pixels only where the mask has alpha and scales their alpha by it, so
     * everything outside the path turns transparent.
     */
    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN); //图片与蒙版的绘制模式
    private Paint paint; //图片绘制、蒙版绘制的公用画笔
    private Bitmap cacheBitmap; //图片绘制到的缓存bitmap
    private Bitmap maskBitmap = null; //掩图bitmap(蒙板bitmap)
    private MoveOutListener moveOutListener = null;
    private CornerRadiusProvider cornerRadiusProvider = null;
    private GestureDetector gestureDetector;
    /**
     * Only a confirmed single tap is acted on, by turning it into performClick(); long presses do
     * nothing here.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        public void onLongPress(MotionEvent e) {
        }

        public boolean onSingleTapConfirmed(MotionEvent e) {
            return performClick();
        }

    };
    public JigsawDiyView(Context context) {
        super(context);
        initView();
    }

    public JigsawDiyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public JigsawDiyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG, "onTouchEvent:x,y:" + event.getX() + "," + event.getY());
        // Returning false on ACTION_DOWN means the view gets no further events of that gesture, so
        // taps, drags and pinches can only start inside the polygon; while no mask exists, every
        // down is rejected.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!isTouchInMask((int) (event.getX()), (int) (event.getY()))) {
                return false; //不令第一次触摸在蒙板之外是有效的
            }
        }
        Log.d(TAG, "event.getAction() == MotionEvent.ACTION_MOVE:" + (event.getAction() == MotionEvent.ACTION_MOVE));
        Log.d(TAG, "event.getPointerCount():" + (event.getPointerCount()));
        // One finger leaving the polygon is handed to the listener and the event is consumed, on
        // every such move; with two or more pointers the move falls through to the gesture
        // detector and the base class.
        if (event.getAction() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !isTouchInMask((int) (event.getX()), (int) (event.getY())) && ObjectUtils.isNotNull(moveOutListener)) {
            moveOutListener.onMoveOut(this);
            Log.d(TAG, "move out");
            return true;
        }
        // Events the gesture detector reports as handled stop here; the rest go to
        // SuperImageView's own touch handling.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    //View大小变化，且变化后的大小有变化后(变化后的大小为0不考虑)，重新构建缓存图像bitmap与蒙版bitmap
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetBitmaps(w, h, oldw, oldh);
    }

    //重写绘制方法，在缓存图像bitmap中绘制图片与蒙版，最后向屏幕绘制缓存图像bitmap
    @Override
    protected void onDraw(Canvas canvas) {
        Log.d(TAG, "onDraw");

        Drawable drawable = getDrawable();
        if (ObjectUtils.isNotNull(drawable)) {
            //在缓存图像bitmap上绘制图片
            if (cacheBitmap == null) {
                // Falls back to the current view size when onSizeChanged has not built the cache
                // yet.
                cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas cacheCanvas = new Canvas(cacheBitmap);
            // The black fill shows wherever the transformed image does not cover the polygon, and
            // it also wipes the previous frame.
            cacheCanvas.drawColor(Color.BLACK);
            // Saving and restoring around concat keeps the image matrix off the mask draw below,
            // which must stay in view coordinates to line up with the path.
            int layerId = cacheCanvas.getSaveCount();
            cacheCanvas.save();
            cacheCanvas.concat(getImageMatrix());
            drawable.draw(cacheCanvas);
            cacheCanvas.restoreToCount(layerId);
            //在缓存图像bitmap上绘制蒙版
            if (ObjectUtils.isNull(maskBitmap)) {
                maskBitmap = getMaskBitmap();
            }
            paint.reset();
            paint.setFilterBitmap(false);
            paint.setAntiAlias(true);
            paint.setXfermode(xfermode);
            // Example: a cache pixel inside the polygon meets mask alpha 255 and keeps its colour;
            // outside it, mask alpha 0 clears it, so the screen shows only the polygon.
            cacheCanvas.drawBitmap(maskBitmap, 0, 0, paint);
            paint.setXfermode(null);

            //向屏幕绘制带有蒙版的图片
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        } else {
            super.onDraw(canvas);
        }
    }

    //根据多边形点集合坐标设置图形绘制
    public void setShowUI(ArrayList<Point> polygonPoints) {
        // Dropping the mask makes the next draw rebuild it from the new path. The path is reset
        // here, so a second call replaces the old contour.
        maskBitmap = null;
        // Points are in view pixel coordinates, the same space as maskBitmap; an empty list leaves
        // an empty path, so the mask stays transparent and every touch is rejected.
        path.reset();
        int size = polygonPoints.size();
        for (int i = 0; i < size; i++) {
            Point point = polygonPoints.get(i);
            // The first point starts the contour and each later point adds a straight edge;
            // close() adds the edge back to the first point.
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        path.close();
    }

    //判断触摸(有效性)，对应UI上点击区域在蒙板的点击
    public boolean isTouchInMask(int x, int y) {
        // Any non-zero pixel counts as inside. updateMask paints opaque black and cleared pixels
        // are 0, while anti-aliased edge pixels are partly transparent but still non-zero. A
        // missing mask or coordinates outside the bitmap give false.
        if (ObjectUtils.isNotNull(maskBitmap) && x >= 0 && y >= 0) {
            int width = maskBitmap.getWidth();
            int height = maskBitmap.getHeight();
            if (x < width && y < height) {
                int maskColor = maskBitmap.getPixel(x, y);
                if (maskColor != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    //移动离屏
    public void setMoveOutListener(MoveOutListener moveOutListener) {
        this.moveOutListener = moveOutListener;
    }

    public void setCornerRadiusProvider(CornerRadiusProvider cornerRadiusProvider) {
        this.cornerRadiusProvider = cornerRadiusProvider;
    }

    //获取Drawing缓存Bitmap
    public Bitmap getDrawingCacheBitmap() {
        // The cache is freed right after createBitmap, so each call rebuilds it from the view's
        // current state.
        buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(getDrawingCache());
        destroyDrawingCache();
        return bitmap;
    }

    //顺时针旋转90度
    public void rotate() {
        // Post-multiplying turns the already transformed image about the view centre, so repeated
        // calls rotate it in 90 degree steps around the same point.
        matrix.postRotate(90, (float) viewWidth / (float) 2, (float) viewHeight / (float) 2);
        setImageMatrix(matrix);
    }

    //水平镜像
    public void flipHorizontal() {
        prepareMatrix();
        // A scale of -1 about the centre maps x to viewWidth - x; with viewWidth 400, a point at x
        // 100 lands at 300.
        matrix.postScale(-1f, 1f, (float) (viewWidth) / (2f), (float) (viewHeight) / (2f));
        setImageMatrix(matrix);
    }

    //获取绘制有蒙板的图片Bitmap
    private Bitmap getMaskBitmap() {
        // Assigns the field as well as returning it, because updateMask draws into the field.
        maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        updateMask();
        return maskBitmap;
    }

    //对应多边形图形，设置蒙版/掩图(根据各边的点计算出路径，作为边框蒙板，绘制到缓存图像上去)
    protected void updateMask() {
        Canvas m = new Canvas(maskBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // 清空画布
        m.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // 使用黑色来绘制蒙板
        paint.setColor(Color.BLACK);
        // A provider, when set, is queried on every rebuild and overrides any radius given through
        // setCornerRadius.
        if (null != cornerRadiusProvider){
            cornerRadius = cornerRadiusProvider.getRadius();
        }

        // 设置圆角半径
        paint.setPathEffect(new CornerPathEffect(cornerRadius));

        // 绘制路径
        m.drawPath(path, paint);
    }

    //初始化变量,获取path、paint、gestureDetector变量
    private void initView() {
        path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    //创建缓存图像与蒙版图像
    private void resetBitmaps(int w, int h, int oldw, int oldh) {
        // Example: a first layout from 0x0 to 300x200 builds both bitmaps, while a layout that
        // keeps 300x200 or goes to zero width keeps the old ones, so a zero size never reaches
        // createBitmap.
        boolean validSize = w > 0 && h > 0;
        boolean sizeChanged = w != oldw || h != oldh;
        if (validSize && sizeChanged) {
            // The mask is replaced at the new size and redrawn from the current path, which keeps
            // isTouchInMask in step with the view.
            cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            //绘制蒙版
            maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            updateMask();
        }
    }

    /**
     * Called from onTouchEvent for each single-pointer move outside the polygon, so one drag can
     * call it many times.
     */
    public interface MoveOutListener {
        void onMoveOut(JigsawDiyView jigsawDiyView);
    }
    /**
     * Queried by updateMask each time the mask is rebuilt.
     */
    public interface CornerRadiusProvider {
        int getRadius();
    }

    /**
     * If maskBitmap does not exist yet, the next draw builds it with this radius.
     */
    public void setCornerRadius(int radius){
        cornerRadius = radius;
        // An existing mask is redrawn in place, so the next frame and the touch tests use the new
        // radius.
        if (maskBitmap != null) {
            updateMask();
        }
        invalidate();
    }
}
