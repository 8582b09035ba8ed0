/*
 * Base wrapper that holds a plain Android Shader and re-exports the platform tile modes. Here
 * getGradient returns null and setLocalMatrix ignores its argument, so subclasses such as
 * RadialGradient override both to supply a real gradient.
 */
package fendelor.gui;

public class Shader {
	public static final android.graphics.Shader.TileMode CLAMP = android.graphics.Shader.TileMode.CLAMP;
	public static final android.graphics.Shader.TileMode MIRROR = android.graphics.Shader.TileMode.MIRROR;
	public static final android.graphics.Shader.TileMode REPEAT = android.graphics.Shader.TileMode.REPEAT;

    private android.graphics.Shader mShader;
	
	public Shader() {
		mShader = new android.graphics.Shader();
	}
	
	public android.graphics.Shader getGradient() {
		return null;
	}

	public void setLocalMatrix(Matrix matrix) {
	}
	
	public android.graphics.Shader getShader() {
		return mShader;
	}
}
