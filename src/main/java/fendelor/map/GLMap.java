/*
 * Renders a 3D map through a native library on an Android GL surface and lets that library call
 * back into Java. The GL thread drives it: onSurfaceCreated registers callback method names with
 * the native side and initialises the base map and the current atlas, and onDrawFrame uploads at
 * most one pending tile texture per frame and passes the sensor state into each native draw step.
 * Subclasses supply tiles and coordinate conversions through the abstract methods, which native
 * code reaches via the public call* forwarders. pause, resume, close and destroy switch render
 * modes and the mRun, mResuming and mDestroyed flags so that teardown and resume work run on the
 * GL thread.
 */
package fendelor.map;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Build;
import android.view.View;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;

import javax.microedition.io.file.FileConnection;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import onyx.mapobject.importer.OsmCategories;
import onyx.microedition.lcdui.ILayerPos;
import onyx.microedition.lcdui.ImageEx;

import fendelor.gui.AlertBox;
import fendelor.gui.GuiMaster;
import fendelor.io.FileDB;
import fendelor.io.FileIo;
import fendelor.io.FileList;
import fendelor.lang.StringTable;
import fendelor.location.ReferencePoint;
import fendelor.util.Icons;
import fendelor.util.Log;
import fendelor.util.PropertyManagerMe;

public abstract class GLMap extends GLSurfaceView implements
		GLSurfaceView.Renderer, ILayerPos {
	private boolean mSurfChanged;
	/**
	 * Cleared by close and destroy; while it is false, the next onDrawFrame tears down native
	 * state instead of drawing. initAtlas sets it again.
	 */
	private boolean mRun;

	/**
	 * Guards destroy against running twice and makes onDrawFrame skip all work; onSurfaceCreated
	 * resets it when the surface is rebuilt.
	 */
	public boolean mDestroyed;
	/**
	 * True only after onSurfaceCreated has finished native setup and initAtlas without an
	 * exception; until then onSurfaceChanged ignores resizes.
	 */
	public boolean mCreated;

	public double mAccelX;
	public double mAccelY;
	public double mAccelZ;
	public int mAzimuth;
	/**
	 * Index of the atlas descriptor used for textures; onDrawFrame subtracts it from each tile's
	 * z, so native levels count from this descriptor.
	 */
	public int mBestDescLevel;
	public int mZoom;
	public int mRot;

	public int mAngleCompass;

	/**
	 * Set by resume on the calling thread so that nativeOnResume runs on the GL thread in the next
	 * onDrawFrame.
	 */
	private boolean mResuming;
	private int[] mTextures;
	/**
	 * First image mipmap level uploaded to GL: 1 on API level 10 or lower, otherwise 0.
	 */
	private int mTexStartLevel;
	private MapAtlas mAtlas;
	private IMapLayer mMap;
	/**
	 * Non-null only while onSurfaceCreated runs, so native callbacks made during initialisation,
	 * such as getPoiIconTexture, can create textures; at any other time getPoiIconTexture returns
	 * -1.
	 */
	private GL10 mContextDuringSurfaceCreation;

	/**
	 * Shared by destroy and callNativeNotifyTileByteArray, so tile bytes are never handed to
	 * native code while nativeOnDestroy runs.
	 */
	private Object myLock;

	int frame;

	static {
		// A load failure is only logged, so the class still loads; later native calls then throw
		// UnsatisfiedLinkError.
		try {
			System.loadLibrary("map3d");
		} catch (UnsatisfiedLinkError e) {
			Log.logErrorNoUi("Loading libmap3d failed: ", e);
		}
	}

	@Override
	public int getLayerZPosition() {
		return 0;
	}

	@Override
	public boolean isClosed() {
		return mDestroyed;
	}

	public native void nativeSetLocation(int x, int y);
	public native void nativeSetLocationLatLon(float latitude, float longitude, int year, int month,  int day, int hour);

	public native void nativeSetDateTimeUTC(int hours, int minutes, int seconds,
  									int years, int months);

  	public native void nativeSetMode(int mode, int cameraMode);

  	public native void nativeSetAcceleration(double x, double y, double z, int azimuth);
  	public native void nativeScale(int val);

  	public native void nativeSetTouch(int x1, int y1, int x2, int y2, float dDrag, float rotation, int mode);
  	public native void nativeSetMultiTouch(int fingersPrev, int fingersNow, int xCurrent, int yCurrent, int cameraMode);

  	public native void nativeInitMap(String mapName, int width, int height, 
						   			 int tiledWidth, int tiledHeight, double long0, double lat0, double long1, double lat1, double globeSpan);
	public native void nativeDrawIteration(double accelX, double accelY, double accelZ, int azimuth, int textureID, int x, int y, int z);
	public native void nativeInitGL(int width, int height, int offset, String[] functions);
	public native void nativeInit3D();

	public native void nativeResize(int width, int height);
	public native void nativeNotifyTile(String map_filename, String poi_filename);
  	public native void nativeNotifyTileByteArray(byte[] bytes_map, byte[] bytes_poi, String tag);

  	public native int nativeGetCameraHeight();
  	public native int nativeGetCameraAngle();

  	public native void nativeSetTrack(float[] lats,
  									  float[] lons,
  									  String[] labels,
  									  int count,
  									  int label_index);
  	public native void nativeCloseTrack();

  	public native void nativeOnPause();
  	public native void nativeOnResume();
  	public native boolean nativeIsShadowPossible();
  	public native int nativeGetShadowPercent();

  	public native void nativeOnCreate();
  	public native void nativeOnDestroy();
  	public native void nativeInitAtlas(String diff_path, int map_width, int map_height, int layer_width, int layer_height, double scale_factor, double lat_top, double long_west, double lat_bottom, double long_east, int divfactor, int ocm_mode, boolean useCache, String cachePath);

  	public native int nativeGetXLocation();
  	public native int nativeGetYLocation();

  	public native void nativeNotifyImageTile(ShortBuffer bmp);

  	public native float nativeGetLocationLat();
  	public native float nativeGetLocationLon();
  	public native void nativeSetJNIEnv();
  	public native void nativeSetFrameRates(int normal, int driving);
	
  	/**
  	 * Implemented by subclasses; native code reaches these through the call* forwarders below,
  	 * whose names onSurfaceCreated passes to nativeInitGL.
  	 */
  	public abstract String requestTile(int tile_x, int tile_y, long tile_zoom);

  	public abstract boolean hL(int _id, float lat, float lon);
	public abstract void sendClickedPoi(String name, float lat, float lon, int icon_index);
	public abstract void setAltitudeTxt(int _alt);
	public abstract void breakTile(String tag);
	public abstract void breakTexTile(int tile_x, int tile_y, int tile_zoom);
	public abstract void breakTexTileAll();
	public abstract void requestTexTile(int tile_x, int tile_y, int tile_zoom);
	public abstract float[] toCoordinate(int x, int y, int scale);
	public abstract int[] toPixel(float lat, float lon, int scale);
	public abstract TextureMap.MapTile removeLastTile();
	public abstract void enableLoadingTicker(boolean _ticker, boolean is_onthefly);

  /**
   * Negates x and y, keeps the sign of z, and divides all three by 5; for example x = 9.8 gives
   * mAccelX = -1.96. These values go into every nativeDrawIteration.
   */
  public void setAcceleration(float x, float y, float z) {
	mAccelX = (-x) / 5;
	mAccelY = (-y) / 5;
	mAccelZ = (z) / 5;
  }

	public void setAzimuth(float azi) {
		mAzimuth = (int)azi;
	}

	/**
	 * Deletes every file named ch*.dat in the cache directory and reports whether any matched,
	 * even if a deletion failed. If the directory cannot be listed, it returns false and deletes
	 * nothing.
	 */
	private boolean cleanCacheVersion_0(String mCachePath) {
		boolean success = false;
		FileList cacheFiles=null;
		try {		
			cacheFiles = new FileList(1, new String[] {mCachePath},0);
		}
		catch (Exception e) {
			return success;
		}

		for(int i=0 ; i<cacheFiles.getFileCount(); ++i) {
			FileList.FileListEntry e = cacheFiles.getFile(i);
			final String name = e.getFileName();
			final int start = 0;
			if (name.startsWith("ch", start) && name.endsWith(".dat")) {
				success = true;
				try {
					FileIo.delete(e.mFullFileName);
				}
				catch (Exception ex) {
				}
			}
		}
		return success;
	}

	/**
	 * Chooses the texture descriptor level, reads its corner coordinates and the settings, and
	 * hands them to nativeInitAtlas. It returns early when an atlas with the same nickname
	 * (ignoring case) is already set at the same zoom, which is why onSurfaceCreated clears mAtlas
	 * before a rebuild.
	 */
	public void initAtlas(MapAtlas atlas, int zoom) {
		if (mAtlas != null) {
			if (mAtlas.mMapNickName.equalsIgnoreCase(atlas.mMapNickName)) {
				if (zoom == mZoom) {
					// same atlas and zoom already initialized
					return;
				}
			}
		}
		mAtlas = atlas;
		mZoom = zoom;
		// 0 for the two map names tested below and 1 for any other; type 1 drops one more
		// descriptor level and gets a 1.4 height scale.
		int mapTyp = 0;
		final String map_name = atlas.getName();
		if( (map_name.equalsIgnoreCase("OpenCycleMap"))
			 || (map_name.equalsIgnoreCase("OpenStreetMap"))){
			mapTyp = 0;
		} else {
			mapTyp = 1;
		}
		if (atlas != null) {
			final int[] adiv = atlas.getMapDivider();
			// Target density: 2048*1024 pixels over 359 degrees, about 5841.6 pixels per degree of
			// longitude.
			float best_pixels_ocm = 2048*1024;
			float best_degr_ocm = 359f;
			
			float best_factor = best_pixels_ocm / best_degr_ocm;

			// Picks the first descriptor whose width per degree of longitude, measured between its
			// top-left and bottom-right reference points, is at most the target. If none
			// qualifies, mBestDescLevel keeps its previous value.
			for (int i=0; i<adiv.length; ++i) {
				final MapDescriptor mdi = atlas.getMapDescriptor(i);
				final ReferencePoint tl = mdi.getDetail().mMapProjection.mRefsection.mRefPoints[0];
				final ReferencePoint br = mdi.getDetail().mMapProjection.mRefsection.mRefPoints[2];
				final double tl_lon = tl.mWorldCoordinate.getLongitude();
				final double br_lon = br.mWorldCoordinate.getLongitude();
				final float lon_diff = (float)(br_lon-tl_lon);

				final float mdi_factor = (mdi.mMapWidth)/(lon_diff);
				if (mdi_factor <= best_factor) {
					mBestDescLevel = i;
					break;
				}
			}
			
			// Example: the loop picks level 3, and zoom 2 on a type 1 map gives 3 - 2 - 1 = 0;
			// results below 0 are clamped to 0.
			if (zoom > 1) {
				mBestDescLevel -= 2;
			}
			if (mapTyp > 0) {
				mBestDescLevel -= 1;
			}
			if (mBestDescLevel < 0) {
				mBestDescLevel = 0;
			}
			MapDescriptor tex = atlas.getMapDescriptor(mBestDescLevel);
			final ReferencePoint tl = tex.getDetail().mMapProjection.mRefsection.mRefPoints[0];
			final ReferencePoint br = tex.getDetail().mMapProjection.mRefsection.mRefPoints[2];
			final double tl_lat = tl.mWorldCoordinate.getLatitude();
			final double tl_lon = tl.mWorldCoordinate.getLongitude();
			final double br_lat = br.mWorldCoordinate.getLatitude();
			final double br_lon = br.mWorldCoordinate.getLongitude();

			boolean use_3dMapCache = false;
			try {
				use_3dMapCache = PropertyManagerMe.getInstance().getPropertyBool("prop_3d_usecache");
			}catch(Exception e) {
			}
			String _cachePath = "";
			// The cache sits beside the map file, so a map path /a/b/map gives /a/b/cache. Any
			// failure here, including a path without a slash, turns caching off, and _cachePath
			// may then still be empty.
			try {
				String mapPath = atlas.getMapPath(false);
				int index = mapPath.lastIndexOf("/");
				_cachePath = mapPath.substring (0, index) + "/cache";
				FileConnection mapCache = new FileConnection(_cachePath, true);
				mapCache.mkdir();
			}
			catch (Exception e) {
				use_3dMapCache = false;
			}

			float fScale=1.0f;
			if(mapTyp==0) {
				fScale = 1.0f;
			} else {
				fScale = 1.4f;
			}
			
			int scale_factor_100 = 100;
			try {
				scale_factor_100 = PropertyManagerMe.getInstance().getPropertyInt("prop_3d_heightfactor");
			}catch(Exception e) {
			}
			// Runs on every initialisation; the dialog appears only when old cache files were
			// found.
			if(cleanCacheVersion_0(_cachePath)) {
				// Show Dialog for new scale Factor
				AlertBox.showInfo(StringTable.mInformation, StringTable.mNewHeightDataAvailable);
			}
			
			// Example: a property value of 100 on a type 1 map gives 100 * 1.4 / 100 = 1.4.
			double scale_factor = scale_factor_100*fScale/100.0;
			int percentTiles = 3;
			if(zoom > 1)
				percentTiles = 3;
			else
				percentTiles = 1;
			nativeInitAtlas("",
							tex.mMapWidth,
							tex.mMapHeight,
							tex.getDetail().mTiledWidth,
							tex.getDetail().mTiledHeight,
							scale_factor,
							tl_lat,
							tl_lon,
							br_lat,
							br_lon,
							percentTiles,
							mapTyp, use_3dMapCache, _cachePath);
			// Frame rates are re-read from the properties each time an atlas is loaded. mRun is
			// set afterwards, so drawing resumes only once the native atlas state exists.
			setFrameRate();
			mRun = true;
		}
	}

	/**
	 * Called on the GL thread when the surface or its context is created again. On a rebuild it
	 * first tears down native state and clears mAtlas so that initAtlas does not skip. The map
	 * layer's first opened map must be a MapDescriptor and its second a MapAtlas.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		mContextDuringSurfaceCreation = gl;
		if (mCreated) {
			destroy();
			mDestroyed = false;
			mAtlas = null;
			setRenderMode(RENDERMODE_CONTINUOUSLY);
		}
		MapDescriptorBase[] m = mMap.getOpenedMaps();
		final MapDescriptor map = (MapDescriptor) m[0];
		
		if(map == null)
			return;
		
		// Names of the Java methods the native side calls back; the array order is the contract
		// with nativeInitGL. A failed lookup is swallowed and leaves a null entry.
		String aFunc[] = new String[12];

		try {
			aFunc[0] = GLMap.class.getMethod("dbgLog", String.class).getName();
			aFunc[1] = GLMap.class.getMethod("callRequestTile", int.class, int.class, long.class).getName();
			aFunc[2] = GLMap.class.getMethod("getIcon", String.class).getName();
			aFunc[3] = GLMap.class.getMethod("callSetAltitudeTxt", int.class).getName();
			aFunc[4] = GLMap.class.getMethod("callHL", int.class, float.class, float.class).getName();
			aFunc[5] = GLMap.class.getMethod("callToCoordinate", int.class, int.class, int.class).getName();
			aFunc[6] = GLMap.class.getMethod("callRequestTexTile", int.class, int.class, int.class).getName();
			aFunc[7] = GLMap.class.getMethod("callToPixel", float.class, float.class, int.class).getName();
			aFunc[8] = GLMap.class.getMethod("callBreakTexTile", int.class, int.class, int.class).getName();
			aFunc[9] = GLMap.class.getMethod("callBreakTexTileAll").getName();
			aFunc[10] = GLMap.class.getMethod("callSendClickedPoi", String.class, float.class, float.class, int.class).getName();
			aFunc[11] = GLMap.class.getMethod("getPoiIconTexture", int.class, boolean.class).getName();
		} catch (NoSuchMethodException e) {
		} catch (SecurityException e) {
		}
		nativeInitGL(mMap.getWidth(), mMap.getHeight(), mMap.getOffset(), aFunc);
		nativeInit3D();
		// The base map always spans latitude 90 to -90 with a globe span of 360, whatever the
		// atlas.
		nativeInitMap(map.getDetail().mMapName, 1296000, 648000, 500, 500, 0.0, 90.0, 0.0, -90.0, 360.0);
		final MapAtlas atlas = (MapAtlas) m[1];
		// Any exception from initAtlas leaves mCreated false, so resizes are ignored until the
		// next successful creation.
		try {
			initAtlas(atlas, mZoom);
			mCreated = true;
		} catch (Exception e) {
			mCreated = false;
		}
		mContextDuringSurfaceCreation = null;
	}

	/**
	 * Resizes are forwarded only after a successful creation and while running and not destroyed.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		if (mCreated) {
			if (mRun && !mDestroyed) {
				gl.glViewport(0, 0, width, height);
			
				nativeResize(width, height);
				mSurfChanged = true;
			}
		}
	}

	/**
	 * Registers itself as its own renderer and renders continuously; the GL thread then calls
	 * onSurfaceCreated, which reads the mZoom and mMap set here.
	 */
	public GLMap(IMapLayer _mapLayer, int _zoom) {
		super(MIDlet.getContext());
		mSurfChanged = false;
		mRun = true;

		mDestroyed = false;

		mCreated = false;

		mAccelX = 0.0;
		mAccelY = 0.0;
		mAccelZ = 0.0;
		mAzimuth = 0;

		mBestDescLevel = 0;

		mZoom = 1;

		mTextures = new int[1];

		mRot = 0;

		mAngleCompass = 0;

		mTexStartLevel = 0;

		mResuming = false;

		mAtlas = null;

		frame = 0;

		myLock = new Object();

		mCreated = false;
		mZoom = _zoom;
		mMap = _mapLayer;
		setRenderer(this);
		setFocusableInTouchMode(true);
		setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		mTexStartLevel = (android.os.Build.VERSION.SDK_INT) <= 10 ? 1 : 0;
	}

	/**
	 * texImage2D writes into whichever GL_TEXTURE_2D is bound, so this must follow the texture
	 * creation, as in getNewTexture and getPoiIconTexture.
	 */
	public void generateMipmapsForBoundTexture(TextureMap.MapTile t) {
		if (t != null) {
			final Image imgs = t.mImg;
			generateMipmapsForBoundTexture(imgs);
			// at this point, the data has been copied into the texture,
			// and the temporary image can be released
			t.cleanUp();
		}
	}

	private void generateMipmapsForBoundTexture(Image imgs) {
		if (imgs != null) {
			// Image level i goes to GL level i - mTexStartLevel; with mTexStartLevel 1 and four
			// levels, image levels 1..3 become GL levels 0..2. A null image uploads nothing.
			for (int i = mTexStartLevel; i < imgs.mImgMipMapLevelsCount; ++i) {
				final Bitmap curBitmap = imgs.mImgMipMapLevels[i];
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, i - mTexStartLevel, curBitmap, 0); 
			}
		}
	}
	

	/**
	 * Takes one pending tile per call. A tile missing its image or bitmap is not returned, so
	 * onDrawFrame then draws without a new texture. The upload holds the lock of the tile's mMap.
	 */
	private TextureMap.MapTile getNewTexture(GL10 gl) {
		TextureMap.MapTile t = this.removeLastTile();
		if((t == null) || (t.mImg == null) || (t.mImg.mBitmap == null)) {
			t = null;
			return t;
		}
		t.mTextureID = ImageEx.createTexture(gl);
		synchronized(t.mMap) {
			generateMipmapsForBoundTexture(t);
		}
		
		return t;
	}

	/**
	 * Runs once per frame on the GL thread. A new tile is passed with z relative to
	 * mBestDescLevel, so z 5 at level 2 gives 3; without a tile, -1 is passed for the texture and
	 * all coordinates. When mRun is false, as after close, the frame calls destroy instead, which
	 * runs the native teardown on the GL thread.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		if (mDestroyed)
			return;

		if (mRun) {
			final TextureMap.MapTile t = getNewTexture(gl);
			if (t != null) {
				nativeDrawIteration(	mAccelX, mAccelY, mAccelZ, mAzimuth,
										t.mTextureID, t.x, t.y,
										(t.z - mBestDescLevel));
			} else {
				nativeDrawIteration(mAccelX,
									mAccelY,
									mAccelZ,
									mAzimuth,
									-1, -1, -1, -1);
			}
			// Deferred from resume so that nativeOnResume runs on the GL thread after a frame has
			// been drawn.
			if (mResuming == true) {
				nativeOnResume();
				mResuming = false;
			}
			// The native camera angle drives the compass GUI; the cast requires the map layer to
			// be a MapLayer3D.
			mAngleCompass = nativeGetCameraAngle();
			((MapLayer3D) mMap).mGui.setRotation(mAngleCompass);
		} else {
			destroy();
		}
	}

	/**
	 * Runs on the UI thread. Switching to RENDERMODE_WHEN_DIRTY stops continuous drawing, and
	 * isVisible then reports the map as not visible.
	 */
	public void pause() {
		((MIDlet) MIDlet.mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setVisibility(View.INVISIBLE);
				nativeOnPause();
				setRenderMode(RENDERMODE_WHEN_DIRTY);
				FileDB.clear();
			}
		});
	}

	/**
	 * Render mode changes are posted to the UI thread, while frame rates and mResuming are set at
	 * once on the caller's thread, so the next drawn frame calls nativeOnResume.
	 */
	public void resume() {
		((MIDlet) MIDlet.mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setVisibility(View.VISIBLE);
				setRenderMode(RENDERMODE_CONTINUOUSLY);
				setFocusableInTouchMode(true);
				requestRender();
			}
		});

		setFrameRate();
		mResuming = true;
	}

	/**
	 * Only clears mRun and forces one render; the resulting onDrawFrame calls destroy on the GL
	 * thread.
	 */
	public void close() {
		GuiMaster.callSerially(new Runnable() {
			public void run() {
				setVisibility(View.VISIBLE);
				mRun = false;
				setRenderMode(RENDERMODE_CONTINUOUSLY);
				requestRender();
			}
		});
	}

	/**
	 * Runs its body at most once until onSurfaceCreated resets mDestroyed. It holds myLock so that
	 * no tile bytes reach native code during nativeOnDestroy, and it leaves the view in
	 * RENDERMODE_WHEN_DIRTY.
	 */
	public void destroy() {
		synchronized (myLock) {
			if (!mDestroyed) {
				mRun = false;
				setRenderMode(RENDERMODE_CONTINUOUSLY);				
				requestRender();
				nativeOnDestroy();
		
				setRenderMode(RENDERMODE_WHEN_DIRTY);
				
				mCreated = false;
				mDestroyed = true;
			}
	}
	}

	public void removeLayer() {
		// remove ourself from the layers list
		GuiMaster.getInstance().mLayerCanvas.removeLayer(this);
	}

	public void dbgLog(String _log) {
	}

	/**
	 * The direct buffer holds two bytes per pixel, so 256 x 256 gives 131072 bytes; the bitmap
	 * must use a 16-bit pixel format for copyPixelsToBuffer to fit.
	 */
	public void notifyImageTile(Image img) {
		ByteBuffer bb = ByteBuffer.allocateDirect(img.getWidth()*img.getHeight()*2);
		ShortBuffer sb = bb.asShortBuffer();
	
		img.mBitmap.copyPixelsToBuffer(sb);
		nativeNotifyImageTile(sb);
	}

	/**
	 * Native callback; if the icon cannot be read, it logs the error and returns null.
	 */
	public byte[] getIcon(String fileName) {
		byte[] img = null;
		try {
			img = Icons.getIconBytes(fileName, true);
		} catch (Exception e) {
			Log.logErrorNoUi("load byte icon faild", e);
		}
		return img;
	}

	@Override
	public boolean isVisible() {
		return getRenderMode() == RENDERMODE_CONTINUOUSLY;
	}

	/**
	 * Native callback for POI markers. It returns a new texture ID, or -1 when called outside
	 * onSurfaceCreated, for an unknown category number, for a missing icon or after any exception.
	 */
	public int getPoiIconTexture(int marker, boolean focus) {
		int marker_id = -1;
		try {
			final GL10 gl = mContextDuringSurfaceCreation;
			if (gl != null) {
				final OsmCategories.OsmCategory cat = OsmCategories.getInstance().getCategoryByNumeric(marker);
				if (cat != null) {
					final String pic = cat.getIconName();
					final Image img = Icons.getPoiIcon(pic, focus);
					if (img != null) {
						img.createMipMapBitmaps();
						marker_id = ImageEx.createTexture(gl);
						generateMipmapsForBoundTexture(img);
					}
				}
			}
		} catch (Exception e) {
			Log.logErrorNoUi("load byte icon faild", e);
		}
		return marker_id;
	}

	@Override
	public String toString() {
		return "GLMap";
	}

	/**
	 * Forwarders that the native side finds by name; each one passes its arguments unchanged to
	 * the matching abstract method.
	 */
	public String callRequestTile(int tile_x, int tile_y, long tile_zoom) {
		return requestTile(tile_x, tile_y, tile_zoom);
	}
	
	public boolean callHL(int _id, float lat, float lon) {
		return hL(_id, lat, lon);
	}

	public void callSetAltitudeTxt(int _alt) {
		setAltitudeTxt(_alt);
	}
	
	public float[] callToCoordinate(int x, int y, int scale) {
		return toCoordinate(x, y, scale);
	}

	public void callRequestTexTile(int x, int y, int zoom) {
		requestTexTile(x, y,zoom);
	}
	
	public int[] callToPixel(float lat, float lon, int zoom) {
		return toPixel(lat, lon, zoom);
	}
	
	public void callBreakTexTile(int x, int y, int zoom) {
		breakTexTile(x,y,zoom);
	}

	public void callBreakTexTileAll() {
		breakTexTileAll();
	}

	public void callSendClickedPoi(String name, float lat, float lon, int icon_index) {
		sendClickedPoi(name, lat, lon, icon_index);
	}

	/**
	 * Shares myLock with destroy, so tile delivery and native teardown never overlap.
	 */
	public void callNativeNotifyTileByteArray(byte[] bytes_map, byte[] bytes_poi, String tag) {
		synchronized (myLock) {
			nativeNotifyTileByteArray(bytes_map, bytes_poi, tag);
		}
	}

   /**
    * Defaults of 20 and 10 frames per second apply when the properties cannot be read; if only the
    * second read fails, the first value is kept.
    */
   private void setFrameRate() {
   	int fps_nomral = 20;
   	int fps_nav = 10;
		try {
		  fps_nomral = PropertyManagerMe.getInstance().getPropertyInt("prop_3d_fps_normal");
		  fps_nav = PropertyManagerMe.getInstance().getPropertyInt("prop_3d_fps_navigation");
		}catch(Exception e) {
		}
		nativeSetFrameRates(fps_nomral, fps_nav);
	}
}
