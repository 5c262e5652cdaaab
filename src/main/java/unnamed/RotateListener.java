package unnamed;

/**
 * Receives a rotation step in degrees and the point it turns about.
 */
public interface RotateListener {
    void onRotate(float delta, float pivotX, float pivotY);
}
