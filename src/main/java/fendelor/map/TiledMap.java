/*
 * Keeps a square-tile grid behind a scrolling map viewport. initMap must run first: it reads tile
 * size, grid bounds and path from a MapDescriptor, then calls initSize to size the view arrays,
 * the Cache and the Loader for the display. getViews turns a pixel position into TiledView
 * entries, taking images from the Cache or queueing missing tiles in the Loader. The Loader runs
 * on an Executor thread, with an optional second network pass for partly loaded tiles; results go
 * back into the Cache, which hands them to waiting views and calls the TileListener. The shared
 * flags mBreakAll and HttpConnectionEx.mBreak abort loads that are in progress.
 */
package fendelor.map;

import javax.microedition.lcdui.Image;

import fendelor.apps.common.Application;
import fendelor.gui.Animation;
import fendelor.io.HttpConnectionEx;
import fendelor.io.InvalidFileVersionException;
import fendelor.io.IoErrorInfo;
import fendelor.io.NetContentLoader;
import fendelor.io.SealDecryptStream;
import fendelor.lang.StringTable;
import fendelor.location.Compass;
import fendelor.util.Executor;
import fendelor.util.ExecutorId;
import fendelor.util.ImageUtil;
import fendelor.util.Log;

@SuppressWarnings("javadoc")
public class TiledMap {
	
	
	private static TiledMap This;
	/**
	 * Ring of eight entries read by the static print(), indexed modulo 8 from counter.
	 */
	public static String PRELOAD[] = new String[8];
	public static int counter;
	
	/**
	 * Fixed-size queue of (col,row) pairs, where a free slot holds -1 in both cells. start() marks
	 * it running and submits it to the Executor. run() works on a snapshot so that add and clear
	 * can change the queue meanwhile. waitFor and waitForAll block on this monitor until not()
	 * notifies them or the timeout expires.
	 */
	public class Loader implements Runnable {

		private int[][] mLoad;
		/**
		 * Snapshot of mLoad taken by run(); an entry is reset to -1 once its image loads, so the
		 * entries left over are the partly loaded tiles for the network pass.
		 */
		private int[][] mCloneLoad;
		private int mCounter;
		/**
		 * Number of threads currently waiting on this monitor; not() notifies only when this is
		 * positive and otherwise clears mRunning itself.
		 */
		private int mWaitingForAll;
		/**
		 * Retry depth of add() while the queue is full; above 60 add throws.
		 */
		private int mTryCounter;
		/**
		 * Set by start(), cleared by not() or after a wait ends; isEmpty() returns its negation.
		 */
		private boolean mRunning;
		public boolean mLoading;
		private int[][] mCloneLoadNet;
		private Runnable mNetRun;
		/**
		 * Tile that run() is loading right now; mCurCol becomes -1 after a successful load, and
		 * start() checks this pair against the queue.
		 */
		private int mCurCol;
		private int mCurRow;
		private boolean mUseNetLoading;

		/**
		 * All three arrays have the same length, and clear() marks every slot free before first
		 * use.
		 */
		public Loader(int size) {

			mBreakAll = false;
			this.mLoad = new int[size][2];
			this.mCloneLoad = new int[mLoad.length][2];
			this.mCloneLoadNet = new int[mLoad.length][2];
			clear();
		}

		public int size() {
			return mLoad.length;
		}

		public void setNetLoad(boolean netLoad) {
			this.mUseNetLoading = netLoad;
		}

		/**
		 * Returns 0 when the pair is already queued and 1 otherwise, so callers add up the results
		 * to count new entries. The scan runs to the end and keeps the last free slot, e.g. with
		 * slots 1 and 3 free the pair goes into slot 3.
		 */
		private synchronized int add(int col, int row) {
			int found = -1;
			if (mTryCounter > 60) {
				throw new IllegalArgumentException("load timeout");
			}

			for (int i = 0; i < mLoad.length; i++) {
				if (mLoad[i][0] == col && mLoad[i][1] == row) {
					mTryCounter = 0;
					return 0;
				}
				if (this.mLoad[i][0] == -1) {
					found = i;
				}
			}
			if (found != -1) {
				this.mLoad[found][0] = col;
				this.mLoad[found][1] = row;
			} else {
				// wait releases this monitor for up to one second, so run() or clear() can take it
				// before the retry.
				try {
					wait(1000);
				} catch (Exception e) {
				}
				if (mCounter < 10) {
					mTryCounter++;
					add(col, row);
				} else {
					mCounter++;
				}
			}
			mTryCounter = 0;
			return 1;
		}

		/**
		 * Not synchronized; a plain linear scan used by start() and getImage().
		 */
		public boolean contains(int col, int row) {
			int l = this.mLoad.length;
			for (int i = 0; i < l; i++) {
				if (this.mLoad[i][0] == col && this.mLoad[i][1] == row) {
					return true;
				}
			}
			return false;
		}

		public synchronized void print() {
			for (int i = 0; i < mLoad.length; i++) {
				if (this.mLoad[i][0] != -1) {
					Log.println("LoadItem col: " + this.mLoad[i][0] + " row "
							+ this.mLoad[i][1]);
				}
			}
			System.out.println();
		}

		/**
		 * Also resets both retry counters, so a new batch starts with no retry history.
		 */
		public synchronized void clear() {
			for (int i = 0; i < mLoad.length; i++) {
				this.mLoad[i][0] = -1;
				this.mLoad[i][1] = -1;
			}
			mCounter = 0;
			mTryCounter = 0;
		}

		/**
		 * Waits at most two seconds and then clears mRunning whether a notify or the timeout ended
		 * the wait; after an interrupt mRunning stays set.
		 */
		public synchronized void waitForAll() {
			try {
				mWaitingForAll++;
				wait(2000);
				mRunning = false;
			} catch (InterruptedException e) {
			} finally {
				mWaitingForAll--;
			}
		}

		/**
		 * When threads are waiting they are woken and clear mRunning themselves; with no waiters
		 * the loader is marked idle here.
		 */
		public void not() {
			synchronized (this) {
				if (mWaitingForAll > 0) {
					notifyAll();
				}
				if (mWaitingForAll == 0) {
					mRunning = false;
				}
			}
		}

		/**
		 * Waits only while running, for up to ten seconds; getImage calls it in blocking mode.
		 */
		private synchronized void waitFor() {
			if (mRunning) {
				System.currentTimeMillis();
				try {
					mWaitingForAll++;
					wait(10000);
					mRunning = false;
				} catch (InterruptedException e) {
				} finally {
					mWaitingForAll--;
				}
			}
		}

		public synchronized boolean isEmpty() {
			return !mRunning;
		}

		/**
		 * The tile in flight is compared with the queue before restarting; when it is no longer
		 * queued, HttpConnectionEx.mBreak is raised so its connection stops.
		 */
		public synchronized void start() {
			Animation.time();
			if (!contains(this.mCurCol, mCurRow)) {
				HttpConnectionEx.mBreak = true;
			}

			mRunning = true;
			mCounter = 0;
			mTryCounter = 0;
			Executor.exec(this, ExecutorId.TEXTURE_MAP, 0, false, 2);
		}

		/**
		 * Loads every snapshot entry in turn. A non-null image marks the entry done. Afterwards it
		 * either schedules the network pass or clears the loading flags directly.
		 */
		@Override
		public void run() {
			this.mLoading = true;
			int i = 0;
			// Copied under the monitor because add() and clear() change mLoad from other threads.
			synchronized (this) {
				for (i = 0; i < mCloneLoad.length; i++) {
					System.arraycopy(mLoad[i], 0, mCloneLoad[i], 0,
							mCloneLoad[i].length);
				}
			}

			for (i = 0; i < mCloneLoad.length; i++) {
				try {
					if (mCloneLoad[i][0] == -1) {
						continue;
					}

					mCurCol = mCloneLoad[i][0];
					mCurRow = mCloneLoad[i][1];
					// wenn null dann ist nur partly loaded
					final Image image = loadImage(mCurCol, mCurRow, mUseNetLoading,
							mDecryptStreamContext);
					// A non-null result means the tile is complete, so the entry is cleared and
					// the network pass skips it.
					if (image != null) {
						mCloneLoad[i][0] = -1;
						mCurCol = -1;
					}

				} catch (Exception e) {
					// A failure is logged per tile and the loop goes on with the next entry.
					Log.logErrorNoUi(StringTable.mError_0071, e);
				}
			}
			
			// wenn es nur partly geloadet hat dann wieder alles ausn netz
			// nochmal machen
			if (mUseNetLoading) {
				// Created once on first use and reused for every later run.
				if (mNetRun == null) {
					mNetRun = new Runnable() {

						@Override
						public void run() {
							int i;

							// Copies into a separate array under the Loader monitor, so that a
							// later run() refreshing mCloneLoad cannot change the list while this
							// pass walks it.
							synchronized (Loader.this) {
								for (i = 0; i < mCloneLoad.length; i++) {
									System.arraycopy(mCloneLoad[i], 0,
											mCloneLoadNet[i], 0,
											mCloneLoadNet[i].length);
								}
							}

							for (i = 0; i < mCloneLoad.length; i++) {
								try {
									if (mCloneLoadNet[i][0] == -1) {
										continue;
									}
									mCurCol = mCloneLoadNet[i][0];
									mCurRow = mCloneLoadNet[i][1];

									// mBreakAll, set by initMap or finalizes, stops the pass
									// early.
									if (mBreakAll) {
										break;
									}

									try {
										// Loads with lazy loading off and uses the separate
										// network decrypt context, so it shares no decrypt state
										// with the first pass on the other thread.
										loadImage(mCloneLoadNet[i][0],
												mCloneLoadNet[i][1], false,
												mNetDecryptStreamContext);
									} catch (InterruptedException io) {
										break;
									}
								} catch (Exception e) {
									Log.logErrorNoUi(StringTable.mError_0071,
											e);
								}
							}
							// Only the network pass resets the break flag and mLoading in net
							// mode, then wakes any waiters.
							TiledMap.this.mBreakAll = false;
							mLoading = false;
							not();
						}
					};
				}
				Executor.exec(mNetRun, ExecutorId.TASK_ID_NET, 0, false, 2);
			} else {
				TiledMap.this.mBreakAll = false;
				this.mLoading = false;
			}

			// Waiters are released after the first pass, even while the network pass is still
			// running.
			not();
		}

	}

	/**
	 * Fixed slot array; each slot holds [col,row,sequence], with -1 meaning free. Evicted images
	 * are recycled, except the shared fallback mDefautImage2. In non-blocking mode it also keeps a
	 * ring of views waiting for their tile and fills them on add.
	 */
	public class Cache {

		/**
		 * While true, add() does not call the listener; waitForAll sets it, and add sets it
		 * briefly so the listener fires at most once per added image.
		 */
		boolean mNoRepaint;
		private final int[][] mCachePosition;
		private final Image[] mCacheImages;
		private int mCacheCounter;
		private int mRemoveSize;
		public TileListener mTiledListener;
		/**
		 * Views waiting for an image; non-null only when notification is enabled.
		 */
		private TiledView mNotifyTileds[];
		private int mTiledCount;

		/**
		 * Distance in tiles at which removeNeighbour evicts a cached tile.
		 */
		private int mColBorder;

		private int mRowBorder;

		public Cache(int cacheSize, int colBorder, int rowBorder) {

			mCachePosition = new int[cacheSize][3];
			mCacheImages = new Image[cacheSize];
			mColBorder = colBorder;
			mRowBorder = rowBorder;

			for (int i = 0; i < mCachePosition.length; i++) {
				mCachePosition[i][0] = -1;
				mCachePosition[i][1] = -1;
				mCachePosition[i][2] = -1;
			}
		}

		/**
		 * The ring has the cache's length; recreating it drops any views still waiting.
		 */
		public synchronized void setNotifyTileds(boolean notify) {
			mNotifyTileds = notify ? new TiledView[mCacheImages.length] : null;
		}

		/**
		 * Overwrites in rotation: with a ring of 16, the seventeenth view lands in slot 0 and
		 * replaces the first.
		 */
		public synchronized void add(TiledView t) {
			if (mNotifyTileds != null) {
				mNotifyTileds[mTiledCount % mNotifyTileds.length] = t;
				mTiledCount++;
			}

		}

		/**
		 * A pair already present is left unchanged and the new image is not stored. Otherwise the
		 * last free slot gets the pair, a rising sequence number and the image.
		 */
		public synchronized void add(int col, int row, Image image) {
			// check ob schon drin ist
			int found = -1;

			for (int i = 0; i < this.mCachePosition.length; i++) {
				if (this.mCachePosition[i][0] == col
						&& this.mCachePosition[i][1] == row) {
					return;
				}
				if (this.mCachePosition[i][0] == -1) {
					found = i;
				}
			}

			if (found != -1) {
				this.mCachePosition[found][0] = col;
				this.mCachePosition[found][1] = row;
				this.mCachePosition[found][2] = mCacheCounter++;
				this.mCacheImages[found] = image;

				// Every waiting view for this tile gets the image and leaves the ring; the
				// listener is called only for the first match.
				if (mNotifyTileds != null) {
					for (int i = 0; i < mNotifyTileds.length; i++) {
						if (mNotifyTileds[i] != null
								&& mNotifyTileds[i].mCol == col
								&& mNotifyTileds[i].mRow == row) {
							mNotifyTileds[i].mImage = image;
							mNotifyTileds[i] = null;
							// innerhalb der schleife es wird immer nur ein
							// repaint gemacht nicht fuer jede imageaddition
							if (!mNoRepaint) {
								if (mTiledListener != null) {
									mTiledListener.notifyTiled();
								}
								mNoRepaint = true;
							}
						}
					}
					// Reset after the loop, so the next add can trigger a repaint again.
					mNoRepaint = false;
				}
			} else {
				// A full cache is flushed completely, with images recycled except the shared
				// fallback, and the recursive call then finds a free slot.
				for (int i = 0; i < this.mCachePosition.length; i++) {
					this.mCachePosition[i][0] = -1;
					this.mCachePosition[i][1] = -1;
					this.mCachePosition[i][2] = -1;

					if (mCacheImages[i] != null
							&& mCacheImages[i] != mDefautImage2) {
						mCacheImages[i].recycle();
					}
					this.mCacheImages[i] = null;
				}

				add(col, row, image);
			}
		}

		/**
		 * Returns null for an absent tile, but also for a present slot whose stored image is null,
		 * which loadImage can store.
		 */
		public synchronized Image get(int col, int row) {
			for (int i = 0; i < this.mCachePosition.length; i++) {
				if (this.mCachePosition[i][0] == col
						&& this.mCachePosition[i][1] == row) {
					return this.mCacheImages[i];
				}
			}
			return null;
		}

		/**
		 * Evicts tiles at or beyond the border distance. With col 10 and mColBorder 5, entries
		 * with col <= 5 or col >= 15 go and 6 to 14 stay. Returns true when anything was evicted.
		 */
		public synchronized boolean removeNeighbour(int col, int row) {
			boolean ret = false;
			for (int i = 0; i < this.mCachePosition.length; i++) {
				if (this.mCachePosition[i][0] == -1) {
					continue;
				}
				if (this.mCachePosition[i][0] >= col + mColBorder
						|| this.mCachePosition[i][0] <= col - mColBorder
						|| this.mCachePosition[i][1] >= row + mRowBorder
						|| this.mCachePosition[i][1] <= row - mRowBorder) {
					ret = true;
					this.mCachePosition[i][0] = -1;
					this.mCachePosition[i][1] = -1;
					if (mCacheImages[i] != null
							&& mCacheImages[i] != mDefautImage2) {
						mCacheImages[i].recycle();
					}
					this.mCacheImages[i] = null;
				}
			}
			return ret;
		}

		public synchronized void print() {
			for (int i = 0; i < mCachePosition.length; i++) {
				if (this.mCachePosition[i][0] != -1) {
					System.out.println("CacheItem col: "
							+ this.mCachePosition[i][0] + " row "
							+ this.mCachePosition[i][1] + "  buf " + mBuffer);
				}
			}
			System.out.println();
		}

		/**
		 * Removes only the first matching slot.
		 */
		public synchronized void remove(int col, int row) {
			for (int i = 0; i < this.mCachePosition.length; i++) {
				if (this.mCachePosition[i][0] == col
						&& this.mCachePosition[i][1] == row) {
					this.mCachePosition[i][0] = -1;
					this.mCachePosition[i][1] = -1;
					this.mCachePosition[i][2] = -1;
					if (mCacheImages[i] != null
							&& mCacheImages[i] != mDefautImage2) {
						mCacheImages[i].recycle();
					}
					this.mCacheImages[i] = null;
					break;
				}
			}
		}

		/**
		 * Recycles every image and also the shared fallback, which is dropped so loadImage creates
		 * it again on demand.
		 */
		public synchronized void clear() {
			mNoRepaint = false;
			for (int i = 0; i < this.mCachePosition.length; i++) {
				this.mCachePosition[i][0] = -1;
				this.mCachePosition[i][1] = -1;
				this.mCachePosition[i][2] = -1;
				if (mCacheImages[i] != null) {
					mCacheImages[i].recycle();
				}
				if (mDefautImage2 != null) {
					mDefautImage2.recycle();
				}
				mDefautImage2 = null;
				this.mCacheImages[i] = null;
			}
		}

		public synchronized boolean contains(int col, int row) {
			for (int i = 0; i < mCachePosition.length; i++) {
				if (this.mCachePosition[i][0] == col
						&& this.mCachePosition[i][1] == row) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Counts non-null images, not occupied slots.
		 */
		public synchronized int size() {
			int s = 0;
			for (int i = 0; i < this.mCacheImages.length; i++) {
				if (mCacheImages[i] != null) {
					s++;
				}
			}
			return s;
		}
	}

	protected boolean mNonBlocking;

	public int mImageWidth;
	public int mImageHeight;

	public int mWidth;
	public int mHeight;
	public int[] mRowView;
	public int[] mColView;

	public Cache mImageCache;
	/**
	 * Number of views per frame (sizeX*sizeY); zero selects the view-matrix path in hasToLoad().
	 */
	protected int mSize;
	private boolean mUseBuffer;
	/**
	 * Pixel margin around the view used by prepareImages; computed in initSize only when buffering
	 * is on.
	 */
	private int mBuffer;
	private Loader mLoader;
	public int mViewHeight;
	public int mViewWidth;

	// position der views
	// prevx und prevy merken um buffer nachzuladen
	public int mLastX;
	public int mLastY;
	private int mDelimiter1;
	private int mDelimiter2;
	private String mMapPath;
	private int mFileMode;

	/**
	 * Tile column count from the descriptor plus two.
	 */
	private int mMaxColSize;

	private Image mDefautImage;
	private Image mDefautImage2;

	private int mMaxRowSize;
	private MapDescriptor mDesc;
	private int mMapVersion = 0;
	private SealDecryptStream.DecryptStreamContext mDecryptStreamContext = null;
	private SealDecryptStream.DecryptStreamContext mNetDecryptStreamContext = null;

	private String mPrefix;

	int co = 0;
	/** 
	 * ob gerade geloaded wird.
	 */
	private boolean loading;
	/** bricht laufende ladevorgaenge ab */
	boolean mBreakAll;
	private IoErrorInfo mErrorInfo = new IoErrorInfo();

	private TiledMap() {
	}

	/**
	 * View size is stored first because initMap calls initSize with these fields.
	 */
	public TiledMap(final int w, final int h, boolean useBuffer,
			boolean nonBlocking, MapDescriptor desc) throws Exception {

		this();
		this.mViewWidth = w;
		this.mViewHeight = h;

		mUseBuffer = useBuffer;
		initMap(useBuffer, nonBlocking, desc);
	}

	/**
	 * The listener is carried over to a new cache. Tiles must be square, or an
	 * IllegalArgumentException is thrown. The view spans ceil(max(w,h)/tile) tiles plus one per
	 * axis. Example: view 240x320 and tile 256 give 2, so sizeX=sizeY=3, mSize=9, view arrays of
	 * length 4 and a cache of 16 slots with borders of 3.
	 */
	public void initSize(final int w, final int h, boolean newMapLayout) {

		this.mViewWidth = w;
		this.mViewHeight = h;

		TileListener tiledListener = mImageCache != null ? mImageCache.mTiledListener
				: null;

		final boolean multi = true;
		if (multi) {

			if (mImageHeight != mImageWidth) {
				throw new IllegalArgumentException(
						StringTable.mMapBadDisplaySize);
			}

			int size = mViewHeight > mViewWidth ? mViewHeight : mViewWidth;
			size = size % mImageHeight != 0 ? size / mImageHeight + 1 : size
					/ mImageHeight;

			final int sizeX = size + 1;
			final int sizeY = size + 1;

			size = (Map.mWidth % mImageWidth != 0 ? Map.mWidth / mImageWidth + 1
					: Map.mWidth / mImageWidth)
					* (Map.mHeight % mImageHeight != 0 ? Map.mHeight
							/ mImageHeight + 1 : Map.mHeight / mImageHeight);
			// Rebuilt only when a frame needs more views or the tile size changed; a smaller
			// display keeps the larger arrays.
			if (mSize < sizeX * sizeY || newMapLayout) {
				mRowView = new int[sizeX + 1];
				mColView = new int[sizeY + 1];
				
				mImageCache = new Cache((sizeX + 1) * (sizeY + 1), sizeX, sizeY);
				mImageCache.mTiledListener = tiledListener;
				mSize = sizeX * sizeY;
				if (mLoader == null || mLoader.size() != mSize) {
					mLoader = new Loader(mSize);
				}
			}
		} else {

			mImageCache = new Cache(9, 2, 2);
			mImageCache.mTiledListener = tiledListener;
			mLoader = new Loader(4);
			mRowView = new int[3];
			mColView = new int[3];
			mSize = 0;
		}

		// Network loading is on unless the descriptor is in package mode.
		if (mLoader != null)
			mLoader.setNetLoad(!mDesc.isPackageMode());

		// Example with tile 256 and view 240x320: bufferY=(512-320)/2=96, bufferX=(256-240)/2=8,
		// (8+96)/3=34, then capped by 96 and by 8, giving mBuffer=8.
		if (mUseBuffer) {
			final int bufferY = mImageHeight > mViewHeight ? (mImageHeight - mViewHeight) / 2
					: (mImageHeight * 2 - mViewHeight) / 2;
			final int bufferX = mImageWidth > mViewWidth ? (mImageWidth - mViewWidth) / 2
					: (mImageWidth * 2 - mViewWidth) / 2;

			mBuffer = (bufferX + bufferY) / 3;
			if (mBuffer > bufferY) {
				mBuffer = bufferY;
			}
			if (mBuffer > bufferX) {
				mBuffer = bufferX;
			}
		}

		// The map size plus two tiles, matching the one-tile shift that getViews and hasToload add
		// to x and y; a map smaller than the view takes the view size.
		mWidth = mDesc.mMapWidth < mViewWidth ? mViewWidth : mDesc.mMapWidth
				+ mImageWidth * 2;
		mHeight = mDesc.mMapHeight < mViewHeight ? mViewHeight
				: mDesc.mMapHeight + mImageHeight * 2;

		mImageCache.setNotifyTileds(mNonBlocking);
	}

	/**
	 * A change in tile size sets newMapLayout, which forces initSize to rebuild. The map path
	 * comes from NetContentLoader when it returns one; otherwise a ".bk" path is cut at that
	 * suffix, e.g. "maps/a.bk" becomes "maps/a/". A trailing slash is always added.
	 */
	void initMap(boolean useBuffer, boolean nonBlocking, MapDescriptor desc)
			throws Exception {

		if (nonBlocking) {
			mDefautImage = null;
			mDefautImage2 = null;
		}

		this.mNonBlocking = nonBlocking;

		this.mUseBuffer = useBuffer;

		MapDescriptor.Details details = desc.getDetail();
		String newMapPath = details.mMapPrefix;
		final String fullPath = desc.getMapPath(true);
		final int newDelimiter = details.mTiledDelimiter;
		final int newImageWidth = details.mTiledWidth;
		final int newImageHeight = details.mTiledHeight;
		final int newMaxColSize = details.mTiledColumns + 2;
		final int newMaxRowSize = details.mTiledRows + 2;

		boolean newMapLayout = mImageHeight != newImageHeight
				|| mImageWidth != newImageWidth;
		mImageHeight = newImageHeight;
		mImageWidth = newImageWidth;

		this.clear();

		{
			String removePropertiesPkFileFromPath = NetContentLoader
					.requestRemovePropertiesPkFileFromPath(fullPath);
			if (removePropertiesPkFileFromPath != null) {
				mFileMode = 16;
				this.mMapPath = removePropertiesPkFileFromPath;
			} else {
				int idx;
				if ((idx = fullPath.indexOf(".bk")) != -1) {
					mFileMode = 1;
					this.mMapPath = fullPath.substring(0, idx);

				} else if ((idx = fullPath.indexOf(".pk")) != -1) {
					mFileMode = 2;
					this.mMapPath = fullPath;
				} else {
					mFileMode = 16;
					this.mMapPath = fullPath;
				}
			}
		}
		this.mMapPath = this.mMapPath.endsWith("/") ? this.mMapPath
				: this.mMapPath + '/';
		// The underscore is added unless fullPath, not the prefix, already ends with one.
		newMapPath = fullPath.endsWith("_") ? newMapPath : newMapPath + "_";

		this.mPrefix = newMapPath;
		this.mMapVersion = desc.getDetail().mMapVersion;

		mDefautImage = null;
		mDefautImage2 = null;
		mDelimiter1 = newDelimiter * 5;
		mDelimiter2 = newDelimiter;
		Application.gc();
		this.mMaxColSize = newMaxColSize;
		this.mMaxRowSize = newMaxRowSize;
		// A load still running is told to stop; otherwise both break flags are reset so new loads
		// can proceed.
		if (this.mLoader != null && this.mLoader.mLoading) {
			this.mBreakAll = true;
			HttpConnectionEx.mBreak = true;
		} else {
			this.mBreakAll = false;
			HttpConnectionEx.mBreak = false;
		}
		
		mDesc = desc;
		initSize(mViewWidth, mViewHeight, newMapLayout);
		// Each context is created only when null, so it is kept across map changes; the two
		// loading threads use separate contexts.
		if(mDecryptStreamContext == null) {
			mDecryptStreamContext = mDesc.newDecryptStreamContext();
		}
		if(mNetDecryptStreamContext == null) {
			mNetDecryptStreamContext = mDesc.newDecryptStreamContext();
		}
	}


	public void clear() {
		if (mImageCache != null) {
			mImageCache.clear();
		}
		if (mLoader != null) {
			mLoader.clear();
		}
	}

	/**
	 * Also raises both break flags, but only when a loader exists.
	 */
	public void finalizes() {
		if (mImageCache != null) {
			mImageCache.clear();
		}
		if (mLoader != null) {
			mLoader.clear();
			this.mBreakAll = true;
			HttpConnectionEx.mBreak = true;
		}
		This = null;
	}

	@Override
	public void finalize() throws Throwable {
		super.finalize();
		finalizes();
	}

	/**
	 * True while the loader is running or loadImage is inside its locked section.
	 */
	public boolean isLoading() {
		return !mLoader.isEmpty() || loading;
	}

	public boolean isSingle() {
		return mMaxColSize == 0 && mMaxRowSize == 0;
	}

	/**
	 * Returns the previous non-blocking flag so a caller can restore it; the notify ring is
	 * rebuilt, and any views waiting in it are dropped.
	 */
	public boolean setBlockingMode(boolean useBlocking) {
		final boolean ret = mNonBlocking;
		mNonBlocking = !useBlocking;

		if (useBlocking) {
			mDefautImage = null;
		}

		mImageCache.setNotifyTileds(mNonBlocking);
		return ret;
	}

	/**
	 * With mSize set, it rechecks the last position passed to hasToload or getViews; otherwise it
	 * scans the current view matrix for any uncached tile.
	 */
	public boolean hasToLoad() {
		boolean ret = false;
		if (mSize != 0) {
			ret = hasToload(this.mLastX, this.mLastY);
		} else {
			for (int i = 0; i < this.mColView.length; i++) {
				final int col = this.mColView[i];
				if (col == -1) {
					continue;
				}
				for (int j = 0; j < this.mRowView.length; j++) {
					final int row = this.mRowView[j];
					if (row == -1) {
						continue;
					}
					if (!mImageCache.contains(col, row)) {
						return true;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * In non-blocking mode it always answers false, since missing tiles reach views later through
	 * the Cache ring. The single-tile branch checks the tile under the shifted corner plus the
	 * right and lower neighbours whenever the view spills into them.
	 */
	public boolean hasToLoad(final int x, final int y, boolean useViewArea) {
		if (mNonBlocking) {
			return false;
		}
		boolean ret = true;
		if (mSize != 0) {
			ret = hasToload(x, y);
		} else {
			final int x1 = x + mImageWidth;
			final int y1 = y + mImageHeight;

			if (useViewArea) {
				setViewMatrix(x1, y1, 0);
				ret = hasToLoad();
			} else {

				final int col = x1 / mImageWidth;
				final int row = y1 / mImageHeight;
				if (x1 < 0 || y1 < 0 || x1 >= mWidth || y1 >= mHeight) {
					return false;
				}
				final int w1 = x1 % mImageWidth + mViewWidth;
				final int h1 = y1 % mImageHeight + mViewHeight;
				final boolean b1 = w1 > mImageWidth && col < this.mMaxColSize;
				final boolean b2 = h1 > mImageHeight && row < this.mMaxRowSize;

				ret = !mImageCache.contains(col, row)
						|| (b1 && !mImageCache.contains(col + 1, row))
						|| (b2 && !mImageCache.contains(col, row + 1))
						|| (b1 && b2 && !mImageCache.contains(col + 1, row + 1));
			}
		}
		return ret;
	}

	/**
	 * Samples the span every quarter tile and records each new column and row. Example with tile
	 * 256 (dx=64), sx=300 and ex=600: x values 300 to 556 give columns 1 and 2, and lastCol
	 * 600/256=2 is not added twice. Square views are trimmed by MapComponentAdapter.mOffset on one
	 * axis, chosen by screen shape and compass orientation.
	 */
	private void setViewMatrix(final int x1, final int y1, final int buffer) {
		int sx = x1;
		int sy = y1;
		int ex = x1 + mViewWidth;
		int ey = y1 + mViewHeight;

		final int size = 4;
		int dx = mImageWidth / size;
		int dy = mImageHeight / size;

		if (mViewWidth == mViewHeight) {
			final int o = Compass.getOrientation();
			final boolean ori = o == 0 || o == 3;
			final boolean scr = MapComponentAdapter.mWidth < MapComponentAdapter.mHeight;

			// ist es ein quadratisches formate, dann bei querlage die breite
			// nehmen;
			if ((scr && ori) || (!scr && !ori)) {
				sx += MapComponentAdapter.mOffset;
				ex -= MapComponentAdapter.mOffset;
			} else {
				sy += MapComponentAdapter.mOffset;
				ey -= MapComponentAdapter.mOffset;
			}
		}

		sx -= buffer;
		ex += buffer;
		sy -= buffer;
		ey += buffer;

		// Clears both arrays using the column length, which relies on initSize giving them equal
		// lengths.
		for (int i = 0; i < this.mColView.length; i++) {
			this.mColView[i] = -1;
			this.mRowView[i] = -1;
		}

		// z.b 0, 6, 11, 17
		int k = 0;
		int p = -1;
		for (int x = sx; x < ex; x += dx) {

			final int a = x / mImageWidth;
			if (a != p) {
				this.mColView[k++] = a;
			}
			p = a;
		}
		// letzte spalte am rechten rand mitnehmen
		final int lastCol = ex / mImageWidth;
		if (lastCol != p) {
			this.mColView[k] = lastCol;
		}

		k = 0;
		p = -1;
		for (int y = sy; y < ey; y += dy) {
			final int a = y / mImageHeight;
			if (a != p) {
				this.mRowView[k++] = a;
			}
			p = a;
		}
		// letzte zeile am unteren rand mitnehmen
		final int lastRow = ey / mImageHeight;
		if (lastRow != p) {
			this.mRowView[k] = lastRow;
		}
	}

	/**
	 * Queues every tile of the buffered view matrix that is not cached and starts the loader when
	 * something new was queued; otherwise not() releases waiters. Without a buffer it only calls
	 * not().
	 */
	private void prepareImages(final int x, final int y) {
		if (mLoader == null) {
			return;
		}
		if (mBuffer > 0) {
			setViewMatrix(x, y, mBuffer);
			// anhand einer matrix dann schleife ueber col, row und load sobald
			// nicht im cache
			mLoader.clear();

			int size = 0;
			for (int i = 0; i < this.mColView.length; i++) {
				final int col = this.mColView[i];
				if (col == -1) {
					continue;
				}
				for (int j = 0; j < this.mRowView.length; j++) {
					final int row = this.mRowView[j];
					if (row == -1) {
						continue;
					}
					if (!mImageCache.contains(col, row)) {
						size += mLoader.add(col, row);
					}
				}
			}
			if (size != 0) {
				mLoader.start();
				return;
			}
		}

		mLoader.not();
	}

	// test for inneres und erstes panning
	private boolean hasToload(final int x, final int y) {
		this.mLastX = x;
		this.mLastY = y;

		final int x1 = x + mImageWidth;
		final int y1 = y + mImageHeight;
		final int currentColumn = x1 / mImageWidth * mImageWidth;
		final int currentRow = y1 / mImageHeight * mImageHeight;
		final int endColumn = x1 + mViewWidth;
		final int endRow = y1 + mViewHeight;
		int dx = currentColumn - x1;
		int dy = currentRow - y1;

		for (int colX = currentColumn, i = 0; colX < endColumn; colX += mImageWidth, dx += mImageWidth, i++) {
			int col = colX / mImageWidth;
			for (int rowY = currentRow, j = 0, dy1 = dy; rowY < endRow; rowY += mImageHeight, dy1 += mImageHeight, j++) {
				final int row = rowY / mImageHeight;

				if (!mImageCache.contains(col, row)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Position is shifted by one tile so that x from -tileWidth upward maps to columns at or above
	 * 0. Example with tile 256, view 240 and x=100: x1=356, columns 1 and 2, drawn at px -100 and
	 * 156. Map.mOffset is subtracted on the shorter Map axis.
	 */
	public TiledView[] getViews(final int x, final int y, TiledView[] views,
			boolean useViewArea) throws Exception {
		this.mLastX = x;
		this.mLastY = y;

		int offX = 0;
		int offY = 0;
		if (Map.mWidth < Map.mHeight) {
			offX = Map.mOffset;
		}
		else {
			offY = Map.mOffset;
		}
		
		final int x1 = x + mImageWidth;
		final int y1 = y + mImageHeight;
		final int currentColumn = x1 / mImageWidth * mImageWidth;
		final int currentRow = y1 / mImageHeight * mImageHeight;
		final int endColumn = x1 + mViewWidth;
		final int endRow = y1 + mViewHeight;
		final int dx = currentColumn - x1;
		final int dy = currentRow - y1;

		int count = 0;
		int lcount = 0;

		// The caller's array is reused only when its length equals mSize.
		if (views == null || views.length != mSize) {
			views = new TiledView[mSize];
		}
		// Cleared so the loader holds only the tiles missing from this frame.
		mLoader.clear();
		for (int colX = currentColumn, px = dx; colX < endColumn; colX += mImageWidth, px += mImageWidth) {
			final int col = colX / mImageWidth;
			for (int rowY = currentRow, py = dy; rowY < endRow && count < mSize; rowY += mImageHeight, py += mImageHeight) {
				final int row = rowY / mImageHeight;

				TiledView view = views[count];
				if (view == null) {
					view = new TiledView();
					views[count] = view;
				}
				view.mCol = col;
				view.mRow = row;

				view.mXPosition = px - offX;
				view.mYPosition = py - offY;
				
				view.mWidth = mImageWidth;
				view.mHeight = mImageHeight;

				view.mImage = getImage(col, row);
				// A mutable image counts as missing: the view is registered for notification and
				// the tile is queued.
				if (view.mImage == null || view.mImage.isMutable()) {
					mImageCache.add(view);
					lcount += mLoader.add(view.mCol, view.mRow);
				}

				count++;
			}
		}
		// Slots past the views filled in this frame are nulled, so callers can stop at the first
		// null.
		for (int i = 0; i < mSize; i++) {
			if (i >= count) {
				views[i] = null;
			}
		}

		if (lcount != 0) {
			mLoader.start();
		} else {
			mLoader.not();
		}
		return views;
	}
	public void setTiledListener(TileListener tmsListener) {
		mImageCache.mTiledListener = tmsListener;
	}

	/**
	 * Decrements counter and logs eight entries backwards modulo 8; a negative remainder from
	 * Java's % is skipped.
	 */
	public static  void print() {
		counter--;
		for (int i = counter; i > counter - 8; i--) {
			final int p = i % 8;
			if(p >= 0){
				Log.println("- " + p);
				Log.println("r " + PRELOAD[p]);
			}
		
		}
	}
	/**
	 * Skips tiles that are cached or that have col or row <= 0, returning whatever the cache
	 * holds. The fetch runs outside the lock. In lazy mode a missing tile image returns null so
	 * the network pass retries it. Under the lock the cache is checked again, since another thread
	 * may have stored the tile. Far tiles are evicted, the image is built or replaced by a
	 * fallback, and the result, even null, is stored.
	 */
	private Image loadImage(int col, int row,
			boolean lazyLocalLoad, SealDecryptStream.DecryptStreamContext decryptStreamContext) throws Exception {

		Image image = null;
		TileImageMaker imageMaker = null;

		synchronized (this) {
			if (!mImageCache.contains(col, row) && col > 0 && row > 0) {
				imageMaker = new TileImageMaker(mDesc, col, row);
			}
		}
		if (imageMaker != null) {
			try {
				imageMaker.loadTile(decryptStreamContext, lazyLocalLoad);
				if (lazyLocalLoad && !imageMaker.hasTileImage())
					return null;

				// wenn net geloadet hat aber net bis jetzt
				synchronized (this) {
					if (mImageCache.contains(col, row)) {
						return mImageCache.get(col, row);
					}
					loading = true;

					mImageCache.removeNeighbour(col, row);

					if (imageMaker.hasTileImage()) {
						try {
							image = imageMaker.makeTile();
						} catch (Exception e) {
							Log.println("CONTEXT ERR2 = " + decryptStreamContext);
							if (mDefautImage2 == null)
								mDefautImage2 = ImageUtil.defaultImage(
										mImageWidth, mImageHeight);
							image = mDefautImage2;
						}
					} else {
						// Error code 404 gives a white tile. Other errors give the shared fallback
						// on grids larger than 2 in both axes, and null otherwise.
						int ec = imageMaker.getErrorCode();

						if (ec == 404) {
							// tiles die nicht da sind
							image = ImageUtil.whiteImage(mImageWidth,
									mImageHeight);
						} else {
							if (mMaxColSize > 2 && mMaxRowSize > 2) {
								if (mDefautImage2 == null)
									mDefautImage2 = ImageUtil.defaultImage(
											mImageWidth, mImageHeight);
								image = mDefautImage2;
							} else {
								image = null;
							}
						}
					}

					mImageCache.add(col, row, image);
				}
			} catch (InvalidFileVersionException e) {
				// update
				Application.getInstance().reloadNetMapsGui(true);
			} catch (InterruptedException e) {
				// Rethrown so the network pass can break out of its loop.
				throw e;
			} catch (Exception e) {
				Log.logErrorNoUi("load Image Err", e);
				throw e;
			} finally {
				if (imageMaker != null)
					imageMaker.release();
				imageMaker = null;
				loading = false;
			}
		} else {
			image = mImageCache.get(col, row);
		}
		return image;
	}

	/**
	 * Listener calls are suppressed while waiting, so tiles arriving during the wait trigger no
	 * repaints.
	 */
	public void waitForAll() {
		mImageCache.mNoRepaint = true;
		mLoader.waitForAll();
		mImageCache.mNoRepaint = false;
	}

	/**
	 * Non-blocking mode returns the cached image or null. Blocking mode first waits for a queued
	 * tile, then loads any still uncached tile synchronously on the caller's thread.
	 */
	private Image getImage(int col, int row) throws Exception {
		if (mNonBlocking) {
			return mImageCache.contains(col, row) ? mImageCache.get(col, row)
					: null;
		} else {
			if (!mLoader.isEmpty() && mLoader.contains(col, row)) {
				mLoader.waitFor();
			}

			return mImageCache.contains(col, row) ? mImageCache.get(col, row)
					: loadImage(col, row, false, mDecryptStreamContext);
		}
	}

}
