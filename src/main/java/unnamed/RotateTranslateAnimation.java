/*
 * Animation that rotates and translates a view at the same time. The constructor takes absolute
 * start and end offsets and angles, and it fixes the pivot at the view's centre. initialize
 * resolves these values against the view size. applyTransformation then interpolates angle and
 * offset linearly on each frame, rotating first and translating after.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 *         <p/>
 *         这个动画允许用户同时移动和旋转组件
 */
public class RotateTranslateAnimation extends Animation {
    private int fromXType = ABSOLUTE;
    private int toXType = ABSOLUTE;
    private int fromYType = ABSOLUTE;
    private int toYType = ABSOLUTE;
    private float fromXValue = 0.0f;
    private float toXValue = 0.0f;
    private float fromYValue = 0.0f;
    private float toYValue = 0.0f;
    private float fromX;
    private float toX;
    private float fromY;
    private float toY;
    private int pivotXType = ABSOLUTE;
    private int pivotYType = ABSOLUTE;
    private float pivotXValue = 0.0f;
    private float pivotYValue = 0.0f;
    private float pivotX;
    private float pivotY;
    private float fromDegrees;
    private float toDegrees;
    public RotateTranslateAnimation(float fromX, float toX, float fromY, float toY, float fromDegrees, float toDegrees) {
        this.fromXValue = fromX;
        this.toXValue = toX;
        this.fromYValue = fromY;
        this.toYValue = toY;

        fromXType = ABSOLUTE;
        toXType = ABSOLUTE;
        fromYType = ABSOLUTE;
        toYType = ABSOLUTE;
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;

        // 0.5 with RELATIVE_TO_SELF puts the pivot at half the view's size; for example, a 100x40
        // view gives (50, 20) once initialize runs.
        pivotXValue = 0.5f;
        pivotXType = RELATIVE_TO_SELF;
        pivotYValue = 0.5f;
        pivotYType = RELATIVE_TO_SELF;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear angle; for example, 0 to 90 degrees at time 0.5 gives 45.
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
        // A pivot of exactly (0,0) uses the plain rotate, which turns about the origin anyway.
        if ((pivotX == 0.0f) && (pivotY == 0.0f)) {
            t.getMatrix().setRotate(degrees);
        } else {
            t.getMatrix().setRotate(degrees, pivotX, pivotY);
        }

        float dx = fromX;
        float dy = fromY;

        // If start equals end the offset stays fixed; otherwise, for example, fromX 0 and toX 100
        // at time 0.25 give dx 25.
        if (fromX != toX) {
            dx = fromX + ((toX - fromX) * interpolatedTime);
        }

        if (fromY != toY) {
            dy = fromY + ((toY - fromY) * interpolatedTime);
        }
        // postTranslate is applied after the rotation, so the offset moves the rotated view
        // without being rotated itself.
        t.getMatrix().postTranslate(dx, dy);
    }

    @Override
    public void initialize(int width, int height, int parentWidth,
                           int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // With the ABSOLUTE type resolveSize returns the value unchanged, so these four simply
        // copy the constructor arguments.
        fromX = resolveSize(fromXType, fromXValue, width, parentWidth);
        toX = resolveSize(toXType, toXValue, width, parentWidth);
        fromY = resolveSize(fromYType, fromYValue, height, parentHeight);
        toY = resolveSize(toYType, toYValue, height, parentHeight);

        pivotX = resolveSize(pivotXType, pivotXValue, width, parentWidth);
        pivotY = resolveSize(pivotYType, pivotYValue, height, parentHeight);
    }

}
