/*
 * Wraps an android.graphics.Matrix and forwards each transform call to it; each post call is
 * applied after the transforms already held. The copy constructor shares the other wrapper's
 * underlying matrix, so changes made through either wrapper show in both.
 */
package fendelor.gui;

public class Matrix
{
	android.graphics.Matrix mMatrix;
	
	public Matrix() {
		mMatrix = new android.graphics.Matrix();
	}
	
	public Matrix(Matrix matrix) {
		this.mMatrix = matrix.getMatrix();
	}

	public Matrix(android.graphics.Matrix matrix) {
		this.mMatrix = matrix;
	}

	public void setValues(float[] values) {
		mMatrix.setValues(values);
	}

	public void postTranslate(float tx, float ty) {
		mMatrix.postTranslate(tx, ty);
	}

	public void postScale(float sx, float sy) {
		mMatrix.postScale(sx, sy);
	}

	public void postSkew(float kx, float ky) {
		mMatrix.postSkew(kx, ky);
	}

	public void postRotate(float angle) {
		mMatrix.postRotate(angle);
	}

	public android.graphics.Matrix getMatrix() {
		return mMatrix;
	}

	public void preConcat(Matrix matrix) {
		mMatrix.preConcat(matrix.getMatrix());
	}
}
