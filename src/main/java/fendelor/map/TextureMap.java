/*
 * Loads map tile images in the background for a texture cache. requestTile queues a MapTile
 * without duplicates, putting level-3 requests in front, and schedules run on the executor. run
 * scans the queue under this object's lock, loading images outside it and waiting while four or
 * more queued tiles hold images; a first pass loads lazily from local storage, a second pass
 * without that. Tiles removed while loading are cleaned up, and removeLastTile, breakTile and
 * breakAll drop tiles and release their images. init picks a downsampling factor from memory, CPU
 * speed, screen size and tile width.
 */
package fendelor.map;

import javax.microedition.lcdui.Image;

import shared.onyx.microedition.lcdui.IImageEx;
import onyx.microedition.lcdui.ImageEx;

import fendelor.apps.common.Application;
import fendelor.apps.common.PhoneInfo;
import fendelor.gui.GuiMaster;
import fendelor.io.HttpConnectionEx;
import fendelor.io.InvalidFileVersionException;
import fendelor.location.Coordinate;
import fendelor.util.Executor;
import fendelor.util.ExecutorId;
import fendelor.util.Log;
import shared.onyx.util.VectorNS;

/**
 * Klasse: Texturemapgenerator, nutzt das mapdescriptor-Interface.
 */

public class TextureMap implements Runnable {
	/**
	 * Mapdescriptor fuer die Tiles
	 */
	private MapDescriptor[] mMaps;

	/**
	 * Laden der Tiles abbrechen
	 */
	private boolean mBreak;

	/**
	 * Pending and loaded tiles in load order, guarded by this object's lock.
	 */
	private VectorNS mQueue = new VectorNS<MapTile>();
	/**
	 * Downsampleverhaeltnisse der Textur, je nach Textursize und Informationen
	 * ermittelt
	 */
	private int mTextureSamples;
	private int mFileMode;
	/**
	 * Set when a tile is inserted at index 0 so run restarts its scan there.
	 */
	private boolean bPrioElement = false;

	private int[] xy = new int[2];

	/**
	 * Count of queued tiles holding images at which run waits and cleanUp reschedules run.
	 */
	private final static int MAX_TILES = 4;

	public TextureMap(final MapAtlas atlas) {

		init(atlas);


	}

	public void init(final MapAtlas atlas) {

		mMaps = new MapDescriptor[atlas.size()];
		if (mMaps.length > 0) {
			for (int i = 0; i < mMaps.length; i++) {
				mMaps[i] = atlas.getMapDescriptor(i);
			}
			mMaps[0].getMapPath(true);
			mFileMode = mMaps[0].isPackageMode() ? 2 : 16;
		}
		int memtotal = PhoneInfo.getMemTotal(); // in kb
		float frequ = PhoneInfo.getFrequMax() / (float) 1000; // in mhz
		if(frequ ==0.0f) {
			frequ = PhoneInfo.getCpuBogoMips();
		}

		int h = GuiMaster.This.getHeight();
		int w = GuiMaster.This.getWidth();

		int s = h > w ? h : w;

		// Under 240000 kB the factor is 4; otherwise 799 MHz and a side above 512 give 1, 299 MHz
		// and above 256 give 2, else 4; e.g. 1280x720 at 1200 MHz gives 1.
		if (memtotal < 240000) {
			mTextureSamples = 4;
		} else if (frequ >= 799   && s > 512) {
			mTextureSamples = 1;
		} else if (frequ >= 299   && s > 256) {
			mTextureSamples = 2;
		} else {
			mTextureSamples = 4;
		}

		if (mMaps.length > 0) {
			MapDescriptor mapdesc = atlas.getMapDescriptor(0);
			MapDescriptor.Details details = mapdesc.getDetail();
			// Tiles 256 px or narrower halve the factor, 4 to 2 or 2 to 1.
			if (details.mTiledWidth <= 256 && mTextureSamples > 1) {
				mTextureSamples = mTextureSamples >> 1;
			}
		}

	}

	public void notifyTile(final String[] fn) {

		for (int i = 0; i < fn.length; i++) {
			System.out.println("notifyTile" + fn[i]);
		}
	}

	/**
	 * Wie viele Tiles sind in der Textur, todo optimize
	 * 
	 * @return count
	 */
	public int countText() {

		// Counts queued tiles holding an image; callers in this class hold the lock.
		Object[] elements = mQueue.getAllElements();
		int size = mQueue.size();

		int max = 0;
		for (int i = 0; i < size; i++) {
			MapTile t = (MapTile) elements[i];
			if (t != null && t.mImg != null) {
				max++;
			}
		}

		return max;
	}

	@Override
	public void run() {

		MapTile t = null;
		int size = mQueue.size();
		int i = 0;
		try {

			for (i = 0; i < size;) {
				int max;
				synchronized (this) {

					max = countText();

					// Re-read every pass because requestTile can grow the queue meanwhile.
					size = mQueue.size();

					if (size > i && max < MAX_TILES) {
						t = (MapTile) mQueue.elementAt(i);


						// The scan restarts at index 0 next pass, so the front tile loads next.
						if (bPrioElement) { // when tile is prio at 0 queue
											// position, start with it immediatly

							bPrioElement = false;
							i = 0;
						} else
							i++;

					} else if (max >= MAX_TILES) {
						// Waiting releases the lock so cleanUp or removals can free a slot; i is
						// kept.
						this.wait(100);
						continue;
					} else
						break;

				}

				// Loaded outside the lock so requests and removals are not blocked.
				if (t.mImg == null)
					loadImage(t, true);

				synchronized (this) {
					// Tiles removed from the queue during their load release the new image here.
					if (!mQueue.contains(t)) {
						t.cleanUp();
					}
				}
			}

			for (i = 0; i < size;) {

				// The break flag is checked only in this second pass, and cleared when seen.
				if (mBreak) {
					mBreak = false;
					return;
				}

				int max;
				synchronized (this) {

					max = countText();

					size = mQueue.size();

					if (size > i && max < MAX_TILES) {
						t = (MapTile) mQueue.elementAt(i);

						if (bPrioElement) { // when tile is prio at 0 queue
											// position, start with it immediatly
							bPrioElement = false;
							i = 0;
						} else
							i++;


					} else if (max >= MAX_TILES) {
						this.wait(100);
						continue;
					} else
						break;

				}
				if (t.mImg == null) {
					loadImage(t, false);
				}

				synchronized (this) {
					if (!mQueue.contains(t)) {
						t.cleanUp();
					}
				}
			}

		} catch (InterruptedException e) {

			breakAll();
			return;
		} catch (Exception e) {

			// The failing tile is dropped and cleaned; other tiles stay queued.
			synchronized (this) {
				if (t != null) {
					t = (MapTile) mQueue.removeElementObject(t);

					if (t != null)
						t.cleanUp();
				}

			}
			Log.logErrorNoUi("Laden fehlgeschlagen:", e);
		}
	}

	/**
	 * Laedt das Bild des Tiles
	 * 
	 * @throws Exception
	 */
	private void loadImage(MapTile tile, boolean lazyLocalLoad) throws Exception {

		int idx = tile.z;

		if (mMaps != null && idx >= 0 && idx < mMaps.length) {

			MapDescriptor map = mMaps[idx];
			MapDescriptor.Details details = map.getDetail();

			// Pixel position to the 1-based tile column and row of TileImageMaker, e.g. x 700 with
			// 256-px tiles gives column 3.
			int col = tile.x / details.mTiledWidth + 1;
			int row = tile.y / details.mTiledHeight + 1;

			TileImageMaker maker = new TileImageMaker(map, col, row);
			try {
				maker.loadTile(null, lazyLocalLoad);
			} catch (InvalidFileVersionException ex) {
				// A file version mismatch reloads the map list; the tile check still follows.
				Application.getInstance().reloadNetMapsGui(true);
			}
			try {
				if (maker.hasTileImage()) {
					Image img;
					try {
						// Failures here are only logged and leave the tile without image; the
						// maker is released in every case.
						img = maker.makeTile(mTextureSamples);
						if (img != null) {
							ImageEx.createMipMapBitmaps(img);
							tile.mImg = img;
						}

					} catch (Exception ex) {
						Log.logErrorNoUi("load Image Error TextureMap: " + maker, ex);
					}
				}
			} catch (Exception e) {
				Log.logErrorNoUi("load Image Err", e);
				throw e;
			} finally {
				maker.release();
			}

		}

	}

	/**
	 * Fügt das Tile zur Überprüfung ein
	 * 
	 * @param c
	 * @param z
	 */
	public void requestTile(final Coordinate c, final int z) {
		if (z < mMaps.length) {
			MapDescriptor map = mMaps[z];
			int[] xy = map.toXyPoint(c);
			requestTile(xy[0], xy[1], z);
		}
	}

	public void requestTile(final int x, final int y, final int z) {

		MapTile m = new MapTile(x, y, z, this);

		synchronized (this) {

			if (!mQueue.contains(m)) {
				// Level 3 goes to the front so run loads it next.
				if (z == 3) {
					mQueue.insertElementAt(m, 0);
					bPrioElement = true;
				} else {
					mQueue.addElement(m);
				}
			}
		}
		Executor.exec(this, ExecutorId.TEXTURE_MAP, 0, false, 1000);
	}

	public Coordinate toCoordinate(final int x, final int y, final int z) {
		Coordinate coordinate = null;
		if (z < mMaps.length) {
			MapDescriptor map = mMaps[z];
			coordinate = map.toCoordinate(x, y);
		}

		return coordinate;
	}

	public int[] toPixel(final float lat, final float lon, final int z) {
		int[] pixel = null;
		if (z < mMaps.length) {
			MapDescriptor map = mMaps[z];
			Coordinate coord = new Coordinate(lat, lon, 0.0F);
			pixel = map.toXyPoint(coord);
		}

		return pixel;
	}

	/**
	 * Tiles zum laden?
	 * 
	 * @return
	 */
	public boolean hasToLoad() {
		return !mQueue.isEmpty();
	}

	/**
	 * Entfernt das letzte geladene Tile
	 */

	public synchronized MapTile removeLastTile() {

		// Takes the last tile holding an image; if none does, the front tile is returned without
		// removal, and an empty queue yields null.
		MapTile t = null;
		int size;
		size = mQueue.size();
		if (size > 0) {
			for (int i = size - 1; i >= 0; i--) {
				t = (MapTile) mQueue.elementAt(i);
				if (t.mImg != null) {
					break;
				}
			}

			if (t.mImg != null) {
				mQueue.removeElement(t);
			}
		}
		return t;
	}

	public synchronized void breakAll() {

		breakAll(false);
	}

	public synchronized void breakAll(boolean hardbreak) {

		// Stops run's second pass at its next check.
		mBreak = true;

		int size;

		size = mQueue.size();

		for (int i = 0; i < size; i++) {
			MapTile t = (MapTile) mQueue.elementAt(i);
			if (t != null)
				t.cleanUp();
		}

		mQueue.removeAllElements();
		if (hardbreak)
			HttpConnectionEx.mBreak = true;
	}

	public synchronized void breakTile(final int x, final int y, final int z) {

		// Temporary tile used only as an equality key; the queued instance is the one cleaned up.
		MapTile t = new MapTile(x, y, z);

		if (mQueue.contains(t)) {
			t = (MapTile) mQueue.removeElementObject(t);
			if (t != null) {
				t.cleanUp();
			}

		}

	}

	/**
	 * Position x, y on map level z; equality and hash use only these, so one tile per position is
	 * queued.
	 */
	public static class MapTile {
		int x;
		int y;
		int z;
		Image mImg;
		int mTextureID;
		TextureMap mMap;

		MapTile(final int x, final int y, final int z, TextureMap m) {

			this(x, y, z);
			mMap = m;
		}

		MapTile(final int x, final int y, final int z) {

			super();
			this.x = x;
			this.y = y;
			this.z = z;
		}

		@Override
		public boolean equals(final Object obj) {

			MapTile m = (MapTile) obj;
			return x == m.x && y == m.y && z == m.z;
		}

		@Override
		public int hashCode() {

			return x ^ y ^ z;
		}

		@Override
		public String toString() {

			return "(" + x + "," + y + "," + z + ") " + mImg;
		}

		/**
		 * Recycles an IImageEx image and clears it under the owning map's lock; if four or more
		 * tiles held images before release, run is scheduled again so waiting loads continue.
		 */
		public void cleanUp() {

			try {
				synchronized (mMap) {
					int max = mMap.countText();

					if (mImg != null) {

						Image oimg = mImg;
						if (oimg instanceof IImageEx) {
							((IImageEx) oimg).recycle(false);
						}


						mImg = null;

					}
					if (max >= MAX_TILES) {
						Executor.exec(mMap, ExecutorId.TASK_ID_NET, 0, false);
					}

				}

			} catch (Exception e) {
				Log.logErrorNoUi("cleanUp ", e);
			}

		}


	}

}
