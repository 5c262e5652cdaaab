/*
 * Turns two-finger touch moves into rotation steps. It takes the slope of the line between
 * pointers 0 and 1 and converts it to an angle with atan. It then reports the change since the
 * previous event to a RotateListener, with the pointers' midpoint as the pivot. Pointer down and
 * up events reset the baseline slope.
 */
package unnamed;

import android.view.MotionEvent;

public class RotateGestureDetector {
    private float lastSlope;
    private float currentSlope;
    private float x0;
    private float x1;
    private float y0;
    private float y1;

    private static final int MAX_ANGLE = 120;

    private RotateListener listener;

    public RotateGestureDetector(RotateListener listener) {
        this.listener = listener;
    }

    public void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    currentSlope = computeSlope(event);

                    // atan keeps each angle within -90..90 degrees; for example, slope 0 then
                    // slope 1 gives a 45 degree step.
                    double deltaAngle = Math.toDegrees(Math.atan((double) currentSlope)) - Math.toDegrees(Math.atan((double) lastSlope));
                    // Steps over 120 degrees are not reported, but the baseline below still moves
                    // on.
                    if (Math.abs(deltaAngle) <= MAX_ANGLE)
                        listener.onRotate((float) deltaAngle, (x0 + x1) / 2, (y0 + y1) / 2);
                    lastSlope = currentSlope;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2)
                    lastSlope = computeSlope(event);
                break;
        }
    }

    private float computeSlope(MotionEvent event) {
        x0 = event.getX(0);
        y0 = event.getY(0);
        x1 = event.getX(1);
        y1 = event.getY(1);
        return (y1 - y0) / (x1 - x0);
    }
}
