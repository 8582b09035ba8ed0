/*
 * Static GL helpers: one creates and configures a texture name on the current GL context, the
 * other asks the Image to build its mip-map bitmaps.
 */
package onyx.microedition.lcdui;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.lcdui.Image;

/**
 * GL texture helpers for Images: the 3D map uploads an Image's mip-map levels into the texture
 * that createTexture binds.
 */
public class ImageEx {
	/**
	 * Generates a texture name, binds it as GL_TEXTURE_2D with mip-map filtering and edge clamping,
	 * and returns it.
	 */
	public static int createTexture(GL10 gl) {
		int[] ids = new int[1];
		// Leaves the new texture bound, so the parameter calls that follow and any later upload
		// apply to it.
		gl.glGenTextures(1, ids, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, ids[0]);
		// Because the minifying filter uses mip-maps, the texture needs every mip level uploaded
		// before it samples correctly.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR_MIPMAP_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		// Clamping stops edge texels from blending with the opposite edge.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		return ids[0];
	}

	public static void createMipMapBitmaps(Image img) {
		img.createMipMapBitmaps();
	}
}
