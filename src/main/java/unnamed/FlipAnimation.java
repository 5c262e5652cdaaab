/*
 * Animation that spins a view almost one full turn around its vertical axis as interpolated time
 * runs from 0 to 1. It builds each frame's matrix with a 3D Camera, then shifts that matrix so the
 * turn happens about a fixed pivot point.
 */
package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
	private final float pivotX;
	private final float pivotY;
	private Camera camera;

	public FlipAnimation(float pivotX, float pivotY) {
		this.pivotX = pivotX;
		this.pivotY = pivotY;
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The Camera is created here, so applyTransformation depends on initialize having run
		// first.
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		final float x = pivotX;
		final float y = pivotY;
		final Camera camera = this.camera;
		final Matrix matrix = t.getMatrix();

		// save and restore keep each frame's rotation from building up on the camera.
		camera.save();
		// 359 degrees at time 1, so for example time 0.5 gives 179.5 degrees.
		camera.rotateY(359 * interpolatedTime);
		camera.getMatrix(matrix);
		camera.restore();

		// Moves the pivot to the origin before rotating and back after, so the view turns about
		// (pivotX, pivotY) and not about its top-left corner.
		matrix.preTranslate(-x, -y);
		matrix.postTranslate(x, y);
	}
}
