/*
 * Animates a point along a cubic Bézier curve: an animator passes evaluate a fraction plus start
 * and end values, which are cast to PointF and handed with the two control points fixed at
 * construction to interpolate, which returns a new point each call.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 贝塞尔点评估类
 */
public class BezierEvaluator implements TypeEvaluator {
    private PointF controlPoint1;
    private PointF controlPoint2;

    /**
     * Cubic Bézier from start to end, using controlPoint1 and controlPoint2 as control points.
     */
    @Override
    public Object evaluate(float time, Object startValue, Object endValue) {
        PointF startPoint = (PointF) startValue;
        PointF endPoint = (PointF) endValue;
        return interpolate(time, startPoint, endPoint);
    }

    public BezierEvaluator(PointF controlPoint1, PointF controlPoint2) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    /**
     * 通过贝塞尔曲线数学公式计算
     */
    public PointF interpolate(float time, PointF startPointF, PointF endPointF) {
        // Bernstein weights at time 0.5 are 0.125, 0.375, 0.375, 0.125; with x values 0, 0, 100,
        // 100 for start, control1, control2, end this gives 37.5 + 12.5 = 50.
        float timeLeft = 1.0f - time;
        PointF pointF = new PointF();
        pointF.x = timeLeft * timeLeft * timeLeft * (startPointF.x)
                + 3 * timeLeft * timeLeft * time * (controlPoint1.x)
                + 3 * timeLeft * time * time * (controlPoint2.x)
                + time * time * time * (endPointF.x);
        pointF.y = timeLeft * timeLeft * timeLeft * (startPointF.y)
                + 3 * timeLeft * timeLeft * time * (controlPoint1.y)
                + 3 * timeLeft * time * time * (controlPoint2.y)
                + time * time * time * (endPointF.y);
        return pointF;
    }
}
