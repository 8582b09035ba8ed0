/*
 * Holds the six coefficients of a 2D affine map, starting as the identity. Each setTo method
 * replaces all six rather than combining with the current transform. transform applies them to
 * packed x,y float arrays.
 */
package fendelor.util;

/**
 * A 2D affine transform x' = m00*x + m01*y + m02, y' = m10*x + m11*y + m12 on float points.
 */
public class AffineTransform {
	private float m00 = 1, m01, m02, m10, m11 = 1, m12;

	private void set(float a00, float a01, float a02, float a10, float a11, float a12) {
		m00 = a00; m01 = a01; m02 = a02;
		m10 = a10; m11 = a11; m12 = a12;
	}

	/** Rotation by theta radians about the anchor point. */
	public void setToRotation(float theta, float anchorx, float anchory) {
		float cos = (float) Math.cos(theta);
		float sin = (float) Math.sin(theta);
		set(cos, -sin, anchorx - cos * anchorx + sin * anchory, sin, cos, anchory - sin * anchorx - cos * anchory);
	}

	public void setToScale(float sx, float sy) {
		set(sx, 0, 0, 0, sy, 0);
	}

	public void setToTranslation(float tx, float ty) {
		set(1, 0, tx, 0, 1, ty);
	}

	/** Transforms numPts x,y pairs; src and dst may be the same array. */
	public void transform(float[] src, int srcOff, float[] dst, int dstOff, int numPts) {
		for (int i = 0; i < numPts; i++) {
			// Both coordinates are read before either is written, which is what lets dst be src at
			// the same offset.
			float x = src[srcOff + 2 * i];
			float y = src[srcOff + 2 * i + 1];
			dst[dstOff + 2 * i] = m00 * x + m01 * y + m02;
			dst[dstOff + 2 * i + 1] = m10 * x + m11 * y + m12;
		}
	}
}
