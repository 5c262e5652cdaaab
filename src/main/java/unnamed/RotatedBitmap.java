/*
 * Pairs a bitmap with a rotation in degrees. It derives the rotated width and height and a matrix
 * that rotates the bitmap about its centre into the rotated bounds.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotatedBitmap {
	private Bitmap bitmap;
	private int rotation;

	public RotatedBitmap(Bitmap bitmap, int rotation) {
		this.bitmap = bitmap;
		// The constructor reduces the rotation modulo 360, so 450 becomes 90, but setRotation
		// stores the value unchanged.
		this.rotation = rotation % 360;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public int getRotation() {
		return rotation;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Matrix getTransformMatrix() {
		Matrix matrix = new Matrix();
		if (bitmap != null && rotation != 0) {
			int cx = bitmap.getWidth() / 2;
			int cy = bitmap.getHeight() / 2;
			matrix.preTranslate(-cx, -cy);
			matrix.postRotate(rotation);
			// The matrix moves the bitmap's centre to the origin, rotates it, and then moves it to
			// the centre of the rotated bounds. For example, at 90 degrees a 400x300 bitmap has
			// its centre (200,150) moved to (150,200).
			matrix.postTranslate(getRotatedWidth() / 2, getRotatedHeight() / 2);
		}
		return matrix;
	}

	public boolean isSideways() {
		// Odd multiples of 90 are sideways. For example, 90 and 270 give 1 and 3, while 180 gives
		// 2.
		return (rotation / 90) % 2 != 0;
	}

	public int getRotatedHeight() {
		// A sideways rotation swaps width and height. A null bitmap gives 0.
		return bitmap == null ? 0 : (isSideways() ? bitmap.getWidth() : bitmap
				.getHeight());
	}

	public int getRotatedWidth() {
		return bitmap == null ? 0 : (isSideways() ? bitmap.getHeight() : bitmap
				.getWidth());
	}

	public void recycle() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
