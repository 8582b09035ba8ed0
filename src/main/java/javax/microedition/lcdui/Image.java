/*
 * Wraps an Android Bitmap as a MIDP Image. Static factories decode streams, byte arrays, map
 * tiles, ARGB arrays or regions of other images into a bitmap, and each one records whether
 * callers may draw on it. mMutable, not the bitmap's own flag, decides whether getGraphics hands
 * out a Graphics. getGraphics also drops the cached gray copy, so getGrayImage rebuilds it after
 * new drawing. createMipMapBitmaps and recycle share mImgMipMapLevels, whose level 0 is mBitmap
 * itself.
 */
package javax.microedition.lcdui;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import javax.microedition.lcdui.game.Sprite;

import onyx.resource.ResourceHelper;
import shared.onyx.microedition.lcdui.IImageEx;

import fendelor.io.FileInputStream;

/**
 * MIDP Image over an Android Bitmap. Images made by size are mutable and start transparent
 * (GraphicsImage.initAlpha and ImageUtil.whiteImage paint their own background); decoded, RGB and
 * region images are immutable, except the alpha icons, onto which Icons draws overlays.
 */
public class Image implements IImageEx {
	/**
	 * The pixels; other classes of the package read it directly, as ImageItem does to show the
	 * image.
	 */
	public Bitmap mBitmap;
	/** Mip-map levels for GL textures, level 0 first; see createMipMapBitmaps. */
	public Bitmap[] mImgMipMapLevels;
	/**
	 * Number of entries in mImgMipMapLevels, 0 while it is null; recycle frees levels 1 up to this
	 * count.
	 */
	public int mImgMipMapLevelsCount;

	/**
	 * Whether getGraphics may draw here; set only by the constructor and never changed afterwards.
	 */
	private boolean mMutable;
	/**
	 * Cached result of getGrayImage, null until asked for and again after getGraphics or recycle.
	 */
	private Image mGray;
	/** Draws an image gray (saturation 0). */
	private static final Paint mGrayPaint = new Paint();

	static {
		// Built once for all images: saturation 0 removes each pixel's colour and leaves its
		// brightness and alpha.
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		mGrayPaint.setColorFilter(new ColorMatrixColorFilter(cm));
	}

	public Image(Bitmap bitmap) {
		// Mutability follows the bitmap, so an immutable bitmap never gets a Graphics.
		this(bitmap, bitmap.isMutable());
	}

	private Image(Bitmap bitmap, boolean mutable) {
		mBitmap = bitmap;
		mMutable = mutable;
	}

	// === creation ===

	/**
	 * A mutable, fully transparent image.
	 */
	public static Image createImage(int width, int height) {
		return createImage(width, height, true);
	}

	/**
	 * A mutable image, transparent with an alpha channel, else opaque white as in MIDP.
	 */
	public static Image createImage(int width, int height, boolean alphaChannelDesired) {
		// A 0 x 5 request, for example, is rejected with "0x5" as the message.
		if (width <= 0 || height <= 0) {
			throw new IllegalArgumentException(width + "x" + height);
		}
		// A new ARGB_8888 bitmap starts with every pixel 0, fully transparent, which already is
		// the alpha-channel case.
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		if (!alphaChannelDesired) {
			// Without alpha the bitmap is filled white and marked as having no alpha, so it draws
			// opaque and isAlphaSupported reports false.
			b.eraseColor(0xFFFFFFFF);
			b.setHasAlpha(false);
		}
		return new Image(b, true);
	}

	/**
	 * Loads an image resource by name: /res/drawable/, then /res/raw/ on the class path (see
	 * ResourceHelper), else the name as a file path.
	 */
	public static Image createImage(String name) throws IOException {
		// Resource lookups take the name without a leading slash, while the file fallback uses the
		// name as given: "/a.png" is looked up as "a.png" but opened as "/a.png".
		String res = name.startsWith("/") ? name.substring(1) : name;
		InputStream in = ResourceHelper.getSizedResourceAsStream(res, true);
		if (in == null) {
			in = ResourceHelper.getNoneSizedResourceAsStream(res);
		}
		// The standard java.io.FileInputStream, not the imported fendelor.io one; a missing file
		// ends in its FileNotFoundException.
		if (in == null) {
			in = new java.io.FileInputStream(name);
		}
		try {
			return createImage(in);
		} finally {
			// Closed here even when decoding throws, because this method opened the stream.
			in.close();
		}
	}

	public static Image createImage(InputStream in) throws IOException {
		return decode(in, null);
	}

	public static Image createImage(InputStream in, boolean mutable) throws IOException {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// inMutable is only a request; decode takes the flag from the bitmap actually returned.
		o.inMutable = mutable;
		return decode(in, o);
	}

	/**
	 * Decodes with full ARGB, as a mutable image so that overlays can be drawn onto icons.
	 */
	public static Image createAlphaImage(InputStream in) throws IOException {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inPreferredConfig = Bitmap.Config.ARGB_8888;
		o.inMutable = true;
		return decode(in, o);
	}

	public static Image createImage(byte[] data, int offset, int length) throws IOException {
		return createImage(data, offset, length, true);
	}

	/**
	 * Without useAlpha the image is decoded as 16 bit RGB_565 where the data has no alpha.
	 */
	public static Image createImage(byte[] data, int offset, int length, boolean useAlpha) throws IOException {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inPreferredConfig = useAlpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
		Bitmap b = BitmapFactory.decodeByteArray(data, offset, length, o);
		// A null bitmap means undecodable data; it becomes an IOException, so no Image is ever
		// made without pixels.
		if (b == null) {
			throw new IOException("image data can't be decoded");
		}
		// Always immutable, whatever the decoder returned.
		return new Image(b, false);
	}

	private static Image decode(InputStream in, BitmapFactory.Options o) throws IOException {
		Bitmap b = BitmapFactory.decodeStream(in, null, o);
		if (b == null) {
			throw new IOException("image data can't be decoded");
		}
		// The mutability of the result is whatever the decoded bitmap reports.
		return new Image(b, b.isMutable());
	}

	/**
	 * Decodes a map tile as RGB_565, reduced by subsampling. With scaleLog2 > 0 the data is a
	 * tile of a coarser level: the part subCol, subRow of its 2^scaleLog2 x 2^scaleLog2 grid is
	 * scaled up to the whole tile. The result is mutable when asked for, unless subsampled.
	 */
	public static Image createImageSub(FileInputStream fis, boolean mutable, int scaleLog2, int subCol, int subRow,
			int subsampling) throws IOException {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inPreferredConfig = Bitmap.Config.RGB_565;
		// Values below 2 mean no subsampling; 2 halves width and height.
		o.inSampleSize = Math.max(1, subsampling);
		// A subsampled tile is never mutable, even when asked for.
		mutable = mutable && subsampling <= 1;
		// With scaleLog2 > 0 the decoded bitmap only feeds createBitmap below, so mutability is
		// settled on the cut part instead.
		o.inMutable = mutable && scaleLog2 == 0;
		// Reads the whole tile into memory, since its head may have to be patched before decoding.
		byte[] d = fis.hasByteArray() ? fis.readFully() : readAll(fis);
		// a downloaded PNG or JPEG tile is stored with its first four bytes XORed (NetContentLoader)
		byte[] head = d.length > 4 ? new byte[] { d[0], d[1], d[2], d[3] } : new byte[4];
		shared.onyx.io.PatchInputStream.patchXor(head);
		// Compares the restored head with the two file starts named above; any other data is
		// decoded as read.
		if (head[1] == 80 && head[2] == 78 && head[3] == 71 || head[0] == -1 && head[1] == -40 && head[2] == -1 && head[3] == -32) {
			// Patches a clone so that the array the stream returned is left as it was.
			d = d.clone();
			shared.onyx.io.PatchInputStream.patchXor(d);
		}
		Bitmap b = BitmapFactory.decodeByteArray(d, 0, d.length, o);
		if (b == null) {
			throw new IOException("tile can't be decoded");
		}
		if (scaleLog2 > 0) {
			int w = b.getWidth(), h = b.getHeight();
			// Math.max keeps the part at least 1 pixel wide and high when the tile is smaller than
			// the grid.
			int sw = Math.max(1, w >> scaleLog2), sh = Math.max(1, h >> scaleLog2);
			Matrix m = new Matrix();
			m.setScale(w / (float) sw, h / (float) sh);
			// Example: a 256 x 256 tile with scaleLog2 2 gives a 64 x 64 part; subCol 1, subRow 3
			// starts at 64, 192, and the matrix scales it by 4 back to 256 x 256, with filtering.
			Bitmap part = Bitmap.createBitmap(b, subCol * sw, subRow * sh, sw, sh, m, true);
			b.recycle();
			// Copies the part only when a mutable result is wanted and Android returned an
			// immutable bitmap.
			b = mutable && !part.isMutable() ? part.copy(part.getConfig(), true) : part;
		}
		// Reports mutable only when it was asked for and the bitmap really is mutable.
		return new Image(b, mutable && b.isMutable());
	}

	private static byte[] readAll(InputStream in) throws IOException {
		java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[16384];
		// Copies in 16 KB chunks until read returns -1; the stream is left open for the caller.
		for (int n; (n = in.read(buf)) >= 0;)
			all.write(buf, 0, n);
		return all.toByteArray();
	}

	/**
	 * An immutable image of ARGB data; without processAlpha every pixel is opaque.
	 */
	public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
		return createRGBImage(rgb, 0, width, width, height, processAlpha);
	}

	static Image createRGBImage(int[] rgb, int offset, int scanlength, int width, int height, boolean processAlpha) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		if (processAlpha) {
			// Alpha is kept as given; row y starts at offset + y * scanlength in rgb.
			b.setPixels(rgb, offset, scanlength, 0, 0, width, height);
		} else {
			// One row buffer is reused for every row; each pixel is forced opaque, e.g. 0x00123456
			// becomes 0xFF123456.
			int[] row = new int[width];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					row[x] = rgb[offset + y * scanlength + x] | 0xFF000000;
				}
				b.setPixels(row, 0, width, 0, y, width, 1);
			}
		}
		return new Image(b, false);
	}

	/**
	 * An immutable copy of a region of image, turned by a Sprite transform.
	 */
	public static Image createImage(Image image, int x, int y, int width, int height, int transform) {
		// The matrix turns the region and moves it back to the origin, so b holds exactly the
		// transformed region; filter false keeps pixels exact for these quarter turns and mirrors.
		Bitmap b = Bitmap.createBitmap(image.mBitmap, x, y, width, height, transformMatrix(transform, width, height), false);
		if (b == image.mBitmap) {
			// Android hands back the source itself for the whole image untransformed
			b = image.mBitmap.copy(image.mBitmap.getConfig(), false);
		}
		return new Image(b, false);
	}

	/**
	 * True for the transforms that swap width and height.
	 */
	static boolean swapsAxes(int transform) {
		return transform == Sprite.TRANS_ROT90 || transform == Sprite.TRANS_ROT270
				|| transform == Sprite.TRANS_MIRROR_ROT90 || transform == Sprite.TRANS_MIRROR_ROT270;
	}

	/**
	 * The matrix that maps a width x height region, at the origin, onto its transformed bounds,
	 * again at the origin.
	 */
	static Matrix transformMatrix(int transform, int width, int height) {
		Matrix m = new Matrix();
		switch (transform) {
		case Sprite.TRANS_NONE:
			break;
		case Sprite.TRANS_ROT90:
			m.setRotate(90);
			break;
		case Sprite.TRANS_ROT180:
			m.setRotate(180);
			break;
		case Sprite.TRANS_ROT270:
			m.setRotate(270);
			break;
		case Sprite.TRANS_MIRROR:
			m.setScale(-1, 1);
			break;
		case Sprite.TRANS_MIRROR_ROT90:
			// postRotate applies the rotation after the mirror set by setScale.
			m.setScale(-1, 1);
			m.postRotate(90);
			break;
		case Sprite.TRANS_MIRROR_ROT180:
			m.setScale(-1, 1);
			m.postRotate(180);
			break;
		case Sprite.TRANS_MIRROR_ROT270:
			m.setScale(-1, 1);
			m.postRotate(270);
			break;
		default:
			// Codes outside the eight Sprite constants are rejected.
			throw new IllegalArgumentException("transform " + transform);
		}
		// Example: TRANS_ROT90 on 40 x 20 maps the rectangle to left -20, top 0, right 0, bottom
		// 40; translating by 20, 0 brings it to 0..20 x 0..40. Math.round drops float noise from
		// the rotation.
		RectF r = new RectF(0, 0, width, height);
		m.mapRect(r);
		m.postTranslate(-Math.round(r.left), -Math.round(r.top));
		return m;
	}

	// === access ===

	public int getWidth() {
		return mBitmap.getWidth();
	}

	public int getHeight() {
		return mBitmap.getHeight();
	}

	public boolean isMutable() {
		return mMutable;
	}

	/**
	 * A new Graphics onto this image; only for mutable images.
	 */
	public Graphics getGraphics() {
		// Immutable images throw instead of handing out a Graphics.
		if (!mMutable) {
			throw new IllegalStateException("immutable image");
		}
		// Drawing through the new Graphics would make the gray copy stale, so it is dropped and
		// rebuilt on the next getGrayImage.
		mGray = null;
		// Each call wraps the same bitmap in a new Canvas, so all Graphics of one image draw onto
		// the same pixels.
		return new Graphics(new Canvas(mBitmap), getWidth(), getHeight());
	}

	public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height) {
		// Fills rgbData as ARGB values, using the same offset and scanlength layout as
		// createRGBImage.
		mBitmap.getPixels(rgbData, offset, scanlength, x, y, width, height);
	}

	public void saveJpg(OutputStream out) throws IOException {
		// Quality 90; the stream is flushed but not closed, so the caller keeps owning it.
		if (!mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
			throw new IOException("jpg not written");
		}
		out.flush();
	}

	// === IImageEx ===

	/**
	 * A gray copy (saturation 0), kept until the image is drawn on again.
	 */
	public Image getGrayImage() {
		if (mGray == null) {
			// ARGB_8888 whatever the source config, so transparency carries over into the gray
			// copy.
			Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			new Canvas(b).drawBitmap(mBitmap, 0, 0, mGrayPaint);
			// Immutable, so no Graphics can be taken from the cached copy.
			mGray = new Image(b, false);
		}
		return mGray;
	}

	public boolean isAlphaSupported() {
		return mBitmap.hasAlpha();
	}

	/**
	 * Frees the bitmap and everything made from it.
	 */
	public void recycle() {
		recycle(true);
	}

	/**
	 * Frees the mip-map levels and the gray copy; when isFinished also the bitmap itself.
	 */
	public void recycle(boolean isFinished) {
		// Starts at 1 because level 0 is mBitmap itself, which only the isFinished branch below
		// frees.
		for (int i = 1; i < mImgMipMapLevelsCount; i++) {
			mImgMipMapLevels[i].recycle();
		}
		mImgMipMapLevels = null;
		mImgMipMapLevelsCount = 0;
		if (mGray != null) {
			mGray.mBitmap.recycle();
			mGray = null;
		}
		if (isFinished) {
			mBitmap.recycle();
		}
	}

	/**
	 * Fills mImgMipMapLevels: the bitmap, then each level half the size of the one before, down to
	 * 1 x 1.
	 */
	public void createMipMapBitmaps() {
		int w = getWidth(), h = getHeight();
		int n = 1;
		// Counts levels by halving the longer side: 256 x 64 gives n = 9, from 256 x 64 down
		// through 4 x 1 and 2 x 1 to 1 x 1.
		for (int s = Math.max(w, h); s > 1; s >>= 1) {
			n++;
		}
		Bitmap[] levels = new Bitmap[n];
		levels[0] = mBitmap;
		for (int i = 1; i < n; i++) {
			// Each side halves with integer division but stays at least 1, so the long side keeps
			// shrinking after the short one reaches 1.
			w = Math.max(1, w / 2);
			h = Math.max(1, h / 2);
			// Each level is filtered down from the level before it, not from level 0.
			levels[i] = Bitmap.createScaledBitmap(levels[i - 1], w, h, true);
		}
		mImgMipMapLevels = levels;
		mImgMipMapLevelsCount = n;
	}
}
