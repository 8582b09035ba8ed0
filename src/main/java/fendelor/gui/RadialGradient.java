/*
 * Wraps an Android radial gradient with clamped edge tiling behind the Shader API: getGradient
 * returns the platform shader, and setLocalMatrix passes the unwrapped platform matrix on to it.
 */
package fendelor.gui;

public class RadialGradient extends Shader {
	
    private android.graphics.RadialGradient mRadialGradient;
	
	public RadialGradient(float x, float y, float radius, int[] colors, float[] positions) {
		mRadialGradient = new android.graphics.RadialGradient(x, y, radius, colors, positions, android.graphics.Shader.TileMode.CLAMP);
	}

	@Override
	public android.graphics.Shader getGradient() {
		return (mRadialGradient != null) ? mRadialGradient : null;
	}

	@Override
	public void setLocalMatrix(Matrix matrix) {
		mRadialGradient.setLocalMatrix(matrix.getMatrix());
	}
}
