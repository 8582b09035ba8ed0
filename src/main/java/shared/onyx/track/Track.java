/*
 * Holds one GPS track in memory: its track points, waypoints, bounding corners, properties and
 * statistics, most of which live in a TrackData and a TrackStatistic owned by the track. Points
 * come in while recording through addTrackPoint, which grows the bounding box, marks segment
 * starts, copies the latest heart rate and may trigger an incremental autosave. Points also come
 * from loaders for the line-based text format, GPX or a binary stream. Saving writes the text
 * format, or GPX when the name ends in .gpx, and appends only points past mAutoSavePosition when
 * autosave is on. Setting a map descriptor recomputes pixel positions and, for static tracks,
 * rebuilds a reduced smart-point list with a cluster for range lookups. Tracks flagged as dynamic
 * guard point access with the SEM lock.
 */
package shared.onyx.track;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;

import org.xml.sax.SAXException;

import shared.onyx.calories.config.SportActivityType;
import onyx.elevation.IElevationModel;
import shared.onyx.io.BufferedReader2;
import fendelor.io.FileIo;
import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import shared.onyx.log.OnyxLogger;
import fendelor.map.IMapDescriptor;
import onyx.mapobject.Poi;
import onyx.mapobject.PoiCollection;
import onyx.mapobject.importer.OsmCategories;
import onyx.services.IHeartRateChoice;
import onyx.services.IHeartRateReceiver;
import shared.onyx.track.cluster.TrackpointCluster;
import shared.onyx.track.importexport.GpxImporter;
import fendelor.track.importexport.TrackExporterGpx;
import shared.onyx.track.navigation.NearestTrackPositionInfo;
import shared.onyx.track.navigation.TrackNavigationUtil;
import shared.onyx.track.navigation.TrackPosition;
import fendelor.util.DateHelper;
import fendelor.util.Executor;
import fendelor.util.ExecutorId;
import shared.onyx.util.Lock;
import fendelor.util.MyHashtable;
import fendelor.util.StringHelper;
import shared.onyx.util.VectorNS;
import shared.onyx.util.VectorNsWithRanges;
import fendelor.apps.common.ITrack;

public class Track implements IHeartRateReceiver, ITrack
{
	public static final String PROPERTY_AUTO_SAVE_INTERVALL_POINTS = "auto save points";
	public static final String PROPERTY_USE_NEW_TRACK_AT_START = "new track at start";
	public static final int PROPERTY_AUTO_TRACK_MODE_OFF = 0;
	public static final String PROPERTY_USE_TRACK_FILTER = "use filter";
	public static final String PROPERTY_USE_APE_DIR = "use ape dir";

	// lese-zustaende fuer loadString
	static final int READ_SECTION = 1;
	/**
	 * States of the loadString parser, taken in this order: section header, top-left corner,
	 * bottom-right corner, property lines, then point lines until the input ends.
	 */
	static final int READ_TOP_LEFT = 2;
	static final int READ_BOTTOM_RIGHT = 3;
	static final int READ_PROPERTIES = 4;
	static final int READ_POINTS = 5;

	/**
	 * Number of trailing points the stream writer leaves out; autosave passes SKIP_LAST_POINT so
	 * the most recently added point is not written in an append.
	 */
	static final int SAVE_ALL_POINTS = 0;
	static final int SKIP_LAST_POINT = 1;

	private int counter;

	// eigenschaften fuer statistik
	public int mTypeIdx = -1;

	// objekt welches navigiert
	protected TrackPoint mDirectionPoint;
	private boolean mInvDir;
	public TrackNavigation mTrackNavigation = new TrackNavigation(this);

	public boolean mMinimized;
	private boolean mFilter;

	// hand made
	public boolean mHandMade;

	/**
	 * Counts the source point lines seen during a preview load, including lines that thinning
	 * skips; it is reset to 0 at the start of each preview.
	 */
	protected int mAllPoints;

	// ein zeiger auf ein punkt bei schreiben
	public Coordinate mLastPosition;
	// fuer laden
	public boolean mPreviewed;
	protected int mTrackLengthLastItemNr = 1;
	// gibt es ein mirror?
	public boolean mHasMirror;

	/**
	 * When set, the next loadString or loadQualified that holds more than one point applies
	 * TrackData.mirror once and then clears the flag.
	 */
	private boolean mForceMirror;
	/**
	 * Set by startSegment(true); the next point added to a non-empty track gets a #CMDNewSegment
	 * command meta info, and the flag is cleared.
	 */
	private boolean mForceNewSegment;

	/**
	 * A timed autosave needs both limits to be passed: more than 600 seconds since the last save
	 * and more than 20 points since then.
	 */
	static final int AUTO_SAVE_INTERVALL_SECONDS = 10 * 60;
	static final int AUTO_SAVE_INTERVALL_POINTS = 20;
	// slow down save
	private int mAutoSavePointCount;
	/**
	 * Millisecond time of the last autosave; it stays 0 until the first point reaches
	 * processAutoSave, which then starts the interval.
	 */
	private long mAutoSaveTimeStamp;
	/**
	 * Wall-clock milliseconds at construction; notifyStartRecording divides it by 1000 to compare
	 * it with point timestamps in seconds.
	 */
	public long mTrackCreationTimeStamp = System.currentTimeMillis();
	/**
	 * Millisecond time when the current pause began, or 0 while not paused; isRecordingPaused
	 * tests only this value.
	 */
	private long mRecordingPausedTimeStamp;
	/**
	 * A value of -1 means not yet seeded; the first notifyStartRecording replaces it with a real
	 * duration.
	 */
	private long mRecordingPausedDurationSeconds = -1L;

	/**
	 * Countdown that startSegment(false) sets to 10; each following point closer than 200 to the
	 * previous one lowers it, and the first point farther away gets a segment command and resets
	 * it to 0.
	 */
	private int mNewSegment;
	private boolean mIsRecordingTrack;
	/**
	 * When positive, addTrackPointInternal drops the oldest points until the count is below this
	 * limit, so the track keeps only a trail of recent points.
	 */
	private int mMaxPoints;
	// save
	private boolean mSaveFinish;

	// minimized
	protected boolean mMinimizedAllowed;
	/**
	 * Smallest pixel-to-meter factor the points were loaded for; it starts at Double.MAX_VALUE so
	 * that any real factor counts as smaller and makes setMapDescriptor reload.
	 */
	private double mMinPixelMeterFactor;
	public boolean mDynamicallyChanged;
	// required for editing
	public boolean mEditable;
	public boolean mEditableDelete;
	/**
	 * Number of points already written to the file; appends start here, and the value is set after
	 * each write and after each load.
	 */
	private int mAutoSavePosition;
	/**
	 * Waypoint counterpart of mAutoSavePosition; it holds the full waypoint count, including
	 * waypoints that were not written.
	 */
	private int mAutoSavePositionWaypoints;

	// update current position fields
	protected TrackPoint mCurrentLengthTrackPoint;
	public Coordinate mCurrentLengthCoordinate;
	protected Coordinate mCurCoordinate;
	public TrackPoint mCurrentViewTrackPoint;
	/**
	 * Point being recorded that is not yet in mPoints; getTrackPointCount counts it as one extra,
	 * and getTrackPoint returns it for any index past the list.
	 */
	public TrackPoint mCurrentRecTrackPoint;

	/**
	 * Style code passed to TrackPoint.toStringFormat; save(int) stores it so later appends write
	 * the same style.
	 */
	private int mPointStyle;
	public boolean mNeedLic;

	/**
	 * loadString sets both extremes to the same blank placeholder point before reading when mGraph
	 * holds at most one entry.
	 */
	public TrackPoint mMinAltTrackPoint;
	public TrackPoint mMaxAltTrackPoint;

	public boolean mHasMapDescriptorChanged;
	protected IMapDescriptor mMapDescriptor;
	public VectorNS mGraph;

	private final TrackParameters mTrackParameters;
	// trace name
	protected String mTrackName;
	protected String mTrackPrintName;
	protected int mSpeedErr;

	// gcache daten
	public TrackData mTrackData;
	public TrackStatistic mTrackStatistic;
	/**
	 * When true, save and saveFinish skip TrackUtil.renameTrackWithDetail after writing.
	 */
	boolean mDbgNoTrackInfoRename;
	private int mCurrentDisplIdx;
	/**
	 * Latest heart-rate sample; every point added through addTrackPointInternal or
	 * addQualifiedPoint copies its rate.
	 */
	public HeartRateMeasurement lastHeartRateMeasurement;
	/**
	 * Scratch buffer that fillPixelPos reuses for every point, so that call is not reentrant
	 * across threads.
	 */
	private final int[] mPixel_pos = new int[2];
	public static final int TYPE_UNDEF = 0;
	public static final int TYPE_POINTS = 1;
	public static final int TYPE_TRACK = 2;
	public static final int TYPE_TRACK_HANDMADE = 3;
	/**
	 * The lock is taken only when mDynamicallyChanged is true; static tracks are read without
	 * locking.
	 */
	public final Lock SEM;
	/**
	 * Name of the file the last loadInternal opened, which can be the mirror file instead of the
	 * requested name.
	 */
	private String mLoadedTrackName;

	public String getLoadedTrackName()
	{
		return mLoadedTrackName;
	}

	/**
	 * The type is kept as its index under TRACK_PROP_ACTIVITY_TYPE; null removes the key, and
	 * getActivityType then returns null.
	 */
	public void setActivityType(SportActivityType sportActivityType)
	{
		if (sportActivityType == null)
		{
			mTrackData.mProperties.remove(TRACK_PROP_ACTIVITY_TYPE);
		}
		else
		{
			mTrackData.mProperties.put(TRACK_PROP_ACTIVITY_TYPE, sportActivityType.getIndex());
		}
	}

	public SportActivityType getActivityType()
	{
		if (mTrackData.mProperties.containsKey(TRACK_PROP_ACTIVITY_TYPE))
		{
			return SportActivityType.fromIndex(mTrackData.mProperties.getInt(TRACK_PROP_ACTIVITY_TYPE));
		}
		else
		{
			return null;
		}
	}

	/**
	 * Sets defaults and then takes the speed error from the parameters; the fresh properties table
	 * replaces whatever TrackData set up. A name containing ".pk" sets mNeedLic.
	 */
	public Track(TrackParameters trackparams, String name)
	{
		SEM = new Lock();
		// eigenschaften
		mTrackParameters = trackparams;
		mDynamicallyChanged = trackparams.isDynamic();
		// sonstige
		mGraph = new VectorNS();
		mTrackData = new TrackData(this);
		mTrackStatistic = new TrackStatistic(this);
		mTrackData.mProperties = new MyHashtable();
		mTrackPrintName = null;
		mSpeedErr = 50;
		mMapDescriptor = null;
		mTrackName = null;
		mSaveFinish = true;
		mTrackName = name;
		mSpeedErr = trackparams.getSpeedErr();
		mMinimizedAllowed = true;
		mMinPixelMeterFactor = Double.MAX_VALUE;
		mPointStyle = 4;
		if (name != null && name.indexOf(".pk") != -1)
		{
			mNeedLic = true;
		}
	}

	/**
	 * Loads right away according to the declared format: text through loadString, GPX with the
	 * invalid-character cleanup switched on, anything else as binary.
	 */
	public Track(TrackParameters trackparams, InputStream is) throws Exception
	{
		this(trackparams, (String) null);
		if (trackparams.getFormat() == TrackFormat.FORMAT_STRING)
		{
			loadString(is, trackparams.isPreview(), null, false);
		}
		else if (trackparams.getFormat() == TrackFormat.FORMAT_GPX)
		{
			loadGpx(is, true);
		}
		else
		{
			loadBinary(is);
		}
	}

	public static Track loadTrack(TrackParameters trackParams, String name)
			throws Exception
	{
		Track t = new Track(trackParams, name);
		t.load(name, trackParams.isPreview(), null, false);
		return t;
	}

	/**
	 * Loads twice: a preview pass and then a full pass, both with plainRead. Because the new track
	 * has no map descriptor, the full pass stores meta-tagged points as waypoints and other points
	 * directly, without addQualifiedPoint.
	 */
	public static Track loadTrackNoFiltering(TrackParameters trackParams, String name)
			throws Exception
	{

		Track t = new Track(trackParams, name);
		t.load(name, true, null, true);
		t.load(name, false, null, true);

		return t;
	}

	/**
	 * The merged name is the first track's directory plus all print names joined by "_" plus
	 * ".trk"; for example "a/x.trk" and "a/y.trk" give "a/x_y.trk". An empty array returns null.
	 * Calling getPrintName here also caches the names that loadTracks reads.
	 */
	public static Track mergeTracks(Track[] tracks) throws Exception
	{
		String nameList = "";

		Track t = null;
		if (tracks.length > 0)
		{
			for (Track tr : tracks)
			{
				if (nameList.length() > 0)
				{
					nameList = nameList + "_";
				}
				nameList = nameList + tr.getPrintName();
			}

			t = new Track(tracks[0].mTrackParameters, tracks[0].getPath() + nameList + ".trk");
			t.loadTracks(tracks);

		}
		return t;
	}

	public boolean isDynamicallyChangedTrack()
	{
		return mDynamicallyChanged;
	}

	/**
	 * Pairs with releaseLock in a finally block; both do nothing for static tracks.
	 */
	public void waitForlock()
	{
		if (mDynamicallyChanged)
		{
			SEM.waitForLoadingLock(this);
		}
	}

	public void releaseLock()
	{
		if (mDynamicallyChanged)
		{
			SEM.relaseLoadingLock(this);
		}
	}

	/**
	 * Autosave affects three places: the autosave in addTrackPointInternal, the append offset in
	 * the stream writer, and whether save and saveFinish reload statistics afterwards.
	 */
	public void enabledAutoSave(boolean enabled)
	{
		mAutoSave = enabled;
	}

	// ////////////////////////////////////////////////////////////////
	// get / set Funktionen
	// /////////////////////////////////////////////////////////////////
	public void setMaxPoints(int maxPoints)
	{
		mMaxPoints = maxPoints;
	}

	public void forceMirrorRead(boolean readMirror)
	{
		mForceMirror = readMirror;
	}

	private IElevationModel mModel;

	/**
	 * A null model is ignored, and the stored model is left unchanged.
	 */
	public void adjustAltitudeWithModel(IElevationModel model)
	{
		if (model != null)
		{
			setModel(model);
			if (mTrackData != null && model != null)
			{
				mTrackData.adjustAltitude(model);
			}
		}

	}

	public void setModel(IElevationModel model)
	{
		this.mModel = model;
	}

	public IElevationModel getModel()
	{
		return mModel;
	}

	/**
	 * Switches between the regular file and its mirror. When turning the mirror on and no mirror
	 * file exists, the data are mirrored, distances are recomputed, and the track is saved under
	 * the mirror name with point style 4. When a mirror file exists, only the name changes, so the
	 * next load reads that file. Turning the mirror off deletes the mirror file and goes back only
	 * when the regular file is found; otherwise the state is kept.
	 */
	public void mirror() throws Exception
	{
		// mirror
		if (mHasMirror == false)
		{
			String ext = FileIo.getExt(mTrackName);
			String mirrorTrackName = TrackUtil.getMirrorTrackName(mTrackName, true);
			String altName = FileIo.searchMatch(mirrorTrackName);
			if (altName == null)
			{
				mTrackData.mirror();
				// update points and create mirror
				TrackUtil.adjustDistanceWithAltitude(this, true);
				mTrackName = mirrorTrackName + ext;
				save(4);
			}
			else
			{
				// was aus der datei lesen bei naechsten mal lesen
				mTrackName = altName;
			}

			mHasMirror = true;
		}
		// remove mirror
		else
		{
			String trackName = TrackUtil.getRegularTrackName(mTrackName);
			String altName = FileIo.searchMatch(trackName);
			if (altName != null)
			{
				FileIo.delete(mTrackName);
				mTrackName = altName;
				mHasMirror = false;
			}
		}
	}

	public boolean isSpurTrack()
	{
		return mMaxPoints > 0;
	}

	// ////////////////////////////////////////////////////////////////
	// auf die map, und auf die weisse kompass liste
	// ////////////////////////////////////////////////////////////////
	public void setDirectionPoint(TrackPoint tp)
	{
		mDirectionPoint = tp;
	}

	public TrackPoint getDirectionPoint()
	{
		return mDirectionPoint;
	}

	public void setMinimizedAllowed(boolean minimize)
	{
		mMinimizedAllowed = minimize;
	}

	/**
	 * Returns false for null. Returns true without work for the same descriptor or when no points
	 * exist yet. A static track reloads when the factor gets smaller and otherwise thins its
	 * loaded points. A dynamic track only refreshes pixel positions.
	 */
	public synchronized boolean setMapDescriptor(IMapDescriptor md)
	{

		if (md == null)
		{
			return false;
		}

		IMapDescriptor lastMapDescriptor = mMapDescriptor;
		mMapDescriptor = md;

		if (md == lastMapDescriptor)
		{
			return true;
		}

		// check here if data exist
		if (mTrackData.mPoints == null)
		{
			return true;
		}

		if (mDynamicallyChanged == false)
		{
			double actMinPixelMeterFactor = md.getPixel2MeterFactor();

			// For example, a previous factor of 2.0 with a new factor of 1.0 reloads the file,
			// while a new factor of 4.0 thins the points already in memory.
			if (lastMapDescriptor == null || actMinPixelMeterFactor < mMinPixelMeterFactor)
			{
				mMinPixelMeterFactor = actMinPixelMeterFactor;
				mTrackData.mSmartPoints = null;
				mTrackData.mSmartPointCluster = null;
				// The reload runs with the new descriptor set, so loadString sends points through
				// addQualifiedPoint. A successful return skips the waypoint and corner refresh
				// below.
				if (load(false))
				{
					return true;
				}
			}
			else
			{
				// minimize
				int size = mTrackData.mPoints.size();

				Object[] mP = mTrackData.mPoints.getAllElements();
				mTrackData.mSmartPoints = new VectorNS();
				for (int i = 0; i < size; i++)
				{
					TrackPoint p = (TrackPoint) mP[i];
					fillPixelPos(p);
					if (p != null)
					{
						mTrackData.mSmartPoints.addElement(p);
						// Minimizing runs after each added point once the source holds more than
						// 300 points, so the smart list is thinned while it grows; mMinimized
						// records that a pass reported a change.
						if (mMinimizedAllowed && size > 300)
						{
							if (TrackUtil.minimize(mTrackData.mSmartPoints))
							{
								mMinimized = true;
							}
						}
					}
				}

				// This cluster serves getSmartTrackPointsWithRanges while the track is not
				// editable.
				mTrackData.mSmartPointCluster = new TrackpointCluster(mTrackData.mSmartPoints);

			}

		}
		else
		{
			int size = mTrackData.mPoints.size();

			Object[] mP = mTrackData.mPoints.getAllElements();
			for (int i = 0; i < size; i++)
			{
				fillPixelPos((TrackPoint) mP[i]);
			}
		}

		// Waypoints, the recording point and both corners get pixel positions for static and
		// dynamic tracks alike.
		int size = mTrackData.mWaypoints.size();
		Object[] mP = mTrackData.mWaypoints.getAllElements();
		for (int i = 0; i < size; i++)
		{
			fillPixelPos((TrackPoint) mP[i]);
		}

		if (mCurrentRecTrackPoint != null)
		{
			fillPixelPos(mCurrentRecTrackPoint);
		}
		fillPixelPos(mTrackData.mTopLeft);
		fillPixelPos(mTrackData.mBottomRight);
		return true;
	}

	public void setFilter(boolean b)
	{
		mFilter = b;
	}

	public boolean isFilter()
	{
		return mFilter;
	}

	public IMapDescriptor getMapDescriptor()
	{
		return mMapDescriptor;
	}

	public boolean isMinimized()
	{
		return mMinimized;
	}

	public boolean isLicTrack()
	{
		return mTrackName != null && mTrackName.indexOf(".pk") != -1;
	}

	public boolean shouldSimplify()
	{
		return mTrackParameters.isSimplifyPoints();
	}

	// ////////////////////////////////////////////////////////////////
	// Trace
	// ////////////////////////////////////////////////////////////////

	@Override
	public String toString()
	{
		return mTrackName;
	}

	// ////////////////////////////////////////////////////////////////
	// get / set Funktionen
	// /////////////////////////////////////////////////////////////////
	public int getType()
	{
		return mTrackData.mType;
	}

	/**
	 * Cached after the first call and not reset by setName. The path and extension are stripped,
	 * and the name is cut at '#' when one is present: "dir/walk.trk" gives "walk", "dir/a#b.trk"
	 * gives "a", and "walk.trk" with no '/' stays whole.
	 */
	public String getPrintName()
	{
		if (mTrackPrintName == null)
		{
			if (mTrackName == null)
			{
				return "";
			}

			// with path
			int startPos = mTrackName.lastIndexOf('/');
			int endPos = mTrackName.indexOf('#');
			if (endPos == -1)
			{
				endPos = mTrackName.lastIndexOf('.');
			}

			if (startPos != -1 && endPos > startPos)
			{
				mTrackPrintName = mTrackName.substring(startPos + 1, endPos);
			}
			else
			{
				mTrackPrintName = mTrackName;
			}
		}
		return mTrackPrintName;
	}

	public void setPrintName(String name)
	{
		mTrackPrintName = name;
	}

	public String getName()
	{
		return mTrackName;
	}

	/**
	 * Keeps the trailing slash: "dir/x.trk" gives "dir/"; a name without '/' gives "".
	 */
	public String getPath()
	{
		if (mTrackName == null)
		{
			return "";
		}
		int pos = mTrackName.lastIndexOf('/');
		if (pos == -1)
		{
			return "";
		}
		return mTrackName.substring(0, pos + 1);
	}

	public void setName(String name)
	{
		mTrackName = name;
	}

	public TrackPoint getTopLeft()
	{
		return mTrackData.mTopLeft;
	}

	public TrackPoint getBottomRight()
	{
		return mTrackData.mBottomRight;
	}

	/**
	 * Includes the recording point, so indexes from 0 to this count minus 1 are valid for
	 * getTrackPoint.
	 */
	public final int getTrackPointCount()
	{
		if (mCurrentRecTrackPoint != null)
		{
			return mTrackData.mPoints.size() + 1;
		}
		else
		{
			return mTrackData.mPoints.size();
		}
	}

	public final int getWayPointCount()
	{
		if (mTrackData.mWaypoints != null)
		{
			return mTrackData.mWaypoints.size();
		}
		{
			return 0;
		}
	}

	/**
	 * Any index at or past the list size, or a missing list, gives null instead of an exception.
	 */
	public TrackPoint getWayPoint(int idx)
	{
		if (mTrackData.mWaypoints != null && mTrackData.mWaypoints.size() > idx)
		{
			return mTrackData.mWaypoints.elementAt(idx);
		}
		{
			return null;
		}

	}

	public final int getPointCount()
	{
		return getWayPointCount() + getTrackPointCount();
	}

	/*
	 * vorsicht: immer sperren bis objekt gehandled wurde
	 */

	public TrackPoint getTrackPoint(int idx)
	{
		try
		{
			waitForlock();
			if (idx >= mTrackData.mPoints.size())
			{
				if (mCurrentRecTrackPoint != null)
				{
					return mCurrentRecTrackPoint;
				}

				throw new IllegalArgumentException(StringHelper.replaceVariables(StringTable.mError_0086, new String[]
				{ "" + idx, "" + (getTrackPointCount() - 1) }));
			}

			return mTrackData.mPoints.elementAt(idx);
		}
		finally
		{
			releaseLock();
		}
	}

	public TrackPoint getLastTrackPoint()
	{
		return mTrackData.mPoints.lastElement();
	}

	public TrackPoint getFirstTrackPoint()
	{
		return mTrackData.mPoints.firstElement();
	}

	public VectorNS<TrackPoint> getTrackPoints()
	{
		return mTrackData.mPoints;
	}

	/**
	 * Editable tracks always get the full list, so edits act on the real points and not on the
	 * thinned copy.
	 */
	public VectorNS<TrackPoint> getSmartTrackPoints()
	{
		if (mEditable == false && mTrackData.mSmartPoints != null)
		{
			return mTrackData.mSmartPoints;
		}
		else
		{
			return mTrackData.mPoints;
		}
	}

	@Override
	public VectorNsWithRanges<TrackPoint> getSmartTrackPointsWithRanges(Coordinate cnew)
	{
		// The smart cluster is used when it exists and the track is not editable; otherwise the
		// full-point cluster is used, and with no cluster the ranges argument is null.
		if (mEditable == false && mTrackData.mSmartPointCluster != null)
		{
			return new VectorNsWithRanges<TrackPoint>(mTrackData.mSmartPoints, mTrackData.mSmartPointCluster.getNearestRanges(cnew.getLatitude(), cnew.getLongitude(), null), false);
		}
		else
		{
			if (mTrackData.mPointCluster != null)
			{
				return new VectorNsWithRanges<TrackPoint>(mTrackData.mPoints, mTrackData.mPointCluster.getNearestRanges(cnew.getLatitude(), cnew.getLongitude(), null), false);

			}
			else
			{
				return new VectorNsWithRanges<TrackPoint>(mTrackData.mPoints, null, false);

			}
		}
	}

	@Override
	public VectorNS<TrackPoint> getWayPoints()
	{
		return mTrackData.mWaypoints;
	}

	@Override
	public TrackNavigation getTrackNavigation()
	{
		return mTrackNavigation;
	}

	public void setWayPoints(VectorNS<TrackPoint> waypoints)
	{
		mTrackData.mWaypoints = waypoints;
	}

	public TrackPoint getCurrentRecTrackPoint()
	{
		return mCurrentRecTrackPoint;
	}

	public MyHashtable getProperties()
	{
		return mTrackData.mProperties;
	}

	/**
	 * True when the two lists together hold one point, or exactly one track point and one
	 * waypoint.
	 */
	public boolean isSinglePoint()
	{
		int points = mTrackData.mPoints.size();
		int waypoints = mTrackData.mWaypoints.size();
		return points == 1 && waypoints == 0 || points == 1 && waypoints == 1 || points == 0 && waypoints == 1;
	}

	public boolean isEmpty()
	{
		return mTrackData.mPoints.isEmpty() && mTrackData.mWaypoints.isEmpty();
	}

	// ////////////////////////////////////////////////////////////////
	// spur update
	// /////////////////////////////////////////////////////////////////

	static final String TRACK_PROP_ACTIVITY_TYPE = "activityType";

	/**
	 * Does nothing on an empty track. A forced segment first moves the recording point into the
	 * list without autosave, then marks the next point and clears mLastPosition. A soft segment
	 * starts the 10-point countdown.
	 */
	public void startSegment(boolean forceSegment)
	{
		if (mTrackData.mPoints.size() > 0)
		{
			if (forceSegment)
			{
				if (mCurrentRecTrackPoint != null)
				{
					addTrackPointInternal(mCurrentRecTrackPoint, null, false, false);
				}
				mForceNewSegment = true;
				mLastPosition = null;
			}
			else
			{
				mNewSegment = 10;
			}
		}
	}

	public TrackPoint addTrackPoint(Coordinate cnew, String name, boolean update)
	{
		return addTrackPointInternal(cnew, name, update, true);
	}

	// doAutosave is false when the current recording point is flushed into the track
	private TrackPoint addTrackPointInternal(Coordinate cnew, String name, boolean update, boolean doAutosave)
	{
		// topleft and bottomright report whether a corner moved, so only changed corners get new
		// pixel positions below.
		boolean changedTopLeft = mTrackData.mTopLeft.topleft(cnew);
		boolean changedBottomRight = mTrackData.mBottomRight.bottomright(cnew);
		TrackPoint cp = null;
		if (cnew instanceof TrackPoint)
		{
			cp = (TrackPoint) cnew;

			// A TrackPoint passed in is stored itself, and its meta info is pointed at this
			// track's file.
			if (cp.mMetaInfo != null)
			{
				cp.mMetaInfo.mTrackPath = mTrackName;
			}
		}
		else
		{
			cp = new TrackPoint(cnew, name, mTrackName);
		}
		boolean newSegment = false;
		try
		{
			waitForlock();
			// remove old
			while (mMaxPoints > 0 && getTrackPointCount() >= mMaxPoints)
			{
				mTrackData.mPoints.removeElementAt(0);
			}

			if (mMapDescriptor != null)
			{

				if (changedTopLeft)
				{
					fillPixelPos(mTrackData.mTopLeft);
				}
				if (changedBottomRight)
				{
					fillPixelPos(mTrackData.mBottomRight);
				}
			}

			if (mTrackData.mPoints.size() > 0)
			{
				// force
				if (mForceNewSegment)
				{
					mForceNewSegment = false;
					mNewSegment = 0;
					// The command replaces any meta info the point carried, and update is turned
					// off so this point is not filtered.
					cp.mMetaInfo = TrackPointMetaInfo.createCommandMetaInfo("#CMDNewSegment");
					newSegment = true;
					update = false;
				}
				// determine to insert command wp
				else if (mNewSegment > 0)
				{
					TrackPoint lp = mTrackData.mPoints.lastElement();
					// With the countdown running, each nearby point lowers it; for example, after
					// 10 points each closer than 200 to the one before, it reaches 0 and no
					// segment is inserted.
					if (mNewSegment <= 10 && lp.distance(cp) < 200)
					{
						mNewSegment--;
					}
					else
					{
						mNewSegment = 0;
						cp.mMetaInfo = TrackPointMetaInfo.createCommandMetaInfo("#CMDNewSegment");
						newSegment = true;
					}
					update = false;
				}
				mTrackData.adjustStartAltitude(3);
			}
			addHeartRateToTrackpoint(cp);
			// add point and update gcache data
			mTrackData.addQualifiedPoint(cp, true);

			// Only addFilteredTrackPoint asks for filtering, and segment-start points never get
			// it.
			if (update)
			{
				TrackUtil.filterTrackPoints(mTrackData);
			}

		}
		catch (Exception e)
		{
		}
		finally
		{
			releaseLock();
		}

		// Flushing the recording point skips autosave; a segment start forces a save when autosave
		// is on.
		if (doAutosave)
		{
			if (mAutoSave)
			{
				processAutoSave(newSegment);
			}
		}
		return cp;
	}

	private void addHeartRateToTrackpoint(TrackPoint cp)
	{
		if (cp != null && lastHeartRateMeasurement != null)
		{
			cp.mHeartRate = lastHeartRateMeasurement.heartRate;
		}
	}

	/* use this method only for not dynamically changing tracks */
	public TrackPoint addQualifiedPoint(final TrackPoint cp) throws Exception
	{
		addHeartRateToTrackpoint(cp);
		return mTrackData.addQualifiedPoint(cp, false);
	}

	public void addTrackPoint(Coordinate c, String name)
	{
		addTrackPoint(c, name, false);
	}

	public void addTrackPoint(Coordinate c)
	{
		addTrackPoint(c, null, false);
	}

	public void addFilteredTrackPoint(Coordinate c)
	{
		addTrackPoint(c, null, true);
	}

	// hat keine auswirkungen auf die statistik.
	public void addTrackPointNativ(TrackPoint cp)
	{
		// Appends under the lock and sets the pixel position; no corner or segment handling is
		// done here.
		try
		{
			waitForlock();
			mTrackData.mPoints.addElement(cp);
			fillPixelPos(cp);
		}
		finally
		{
			releaseLock();
		}
	}

	// search position of trackpoint in reverse order
	public int indexOfTrackPointFromLast(TrackPoint e)
	{
		try
		{
			waitForlock();
			return mTrackData.mPoints.lastIndexOf(e);
		}
		finally
		{
			releaseLock();
		}
	}

	// hat keine auswirkungen auf die statistik.
	public void insertTrackPointNativ(TrackPoint cp, int idx)
	{
		try
		{
			waitForlock();
			mTrackData.mPoints.insertElementAt(cp, idx);
			fillPixelPos(cp);
		}
		finally
		{
			releaseLock();
		}
	}

	public void delTrackPointNativ(TrackPoint cp)
	{
		try
		{
			waitForlock();
			// The cached nearest-point index is cleared because removing a point shifts the later
			// indexes.
			mTrackData.mNearestPoint = -1;
			mTrackData.mPoints.removeElement(cp);
		}
		finally
		{
			releaseLock();
		}
	}

	// ////////////////////////////////////////////////////////////////
	// spur speichern
	// ////////////////////////////////////////////////////////////////
	public int idxTrackPoint(TrackPoint cp)
	{
		try
		{
			waitForlock();
			if (cp == mCurrentRecTrackPoint)
			{
				return mTrackData.mPoints.size();
			}
			else
			{
				return mTrackData.mPoints.indexOf(cp);
			}

		}
		finally
		{
			releaseLock();
		}
	}

	public void save(int pointStyle) throws Exception
	{
		save(pointStyle, false);
	}

	/*
	 * achtung: synchron.
	 */
	public void save(int pointStyle, boolean handmade) throws Exception
	{
		// The .gpx check runs before the licence check, so a ".pk" name is refused for both
		// formats.
		boolean isGpx = mTrackName.toLowerCase().endsWith(".gpx");

		mPointStyle = pointStyle;
		// lic
		if (mTrackName.indexOf(".pk") != -1)
		{
			throw new Exception("Touren sind nicht speicherbar!");
		}

		// With no points and no waypoints, the file is deleted instead of written.
		if (getPointCount() < 1)
		{
			FileIo.delete(mTrackName);
		}
		else
		{
			if (isGpx)
			{
				new TrackExporterGpx().saveGPX(this);
			}
			else
			{
				new FileIo(mTrackName, FileIo.MODE_WRITE)
				{
					@Override
					protected void process(InputStream fis, OutputStream fos, Object userData)
							throws Exception
					{
						// SAVE_ALL_POINTS is passed, along with FileIo's mMode as the format; in
						// the writer, only the value 3 forces a full write with header.
						save(fos, mPointStyle, SAVE_ALL_POINTS, handmade, mMode);
					}
				}.process();

				// Only without autosave are statistics rebuilt from the stored points and the file
				// renamed with detail text.
				if (mAutoSave == false)
				{
					loadQualified(false);

					if (mDbgNoTrackInfoRename == false)
					{
						TrackUtil.renameTrackWithDetail(this, true);
					}
				}
			}

		}
	}

	public void saveAppend()
	{
		saveAppendInternal(SAVE_ALL_POINTS);
	}

	/**
	 * Runs on the SAVE_TRACK executor. The count includes waypoints and the recording point; for
	 * example, 3 points with SKIP_LAST_POINT leave 2 and nothing is written, while 4 leave 3 and a
	 * write starts.
	 */
	private void saveAppendInternal(final int dontSaveLastNPoints)
	{
		// sobald nur ein punkt aber kein endpunkt
		// gespeichert wuerde, dann speichere nicht
		if ((getPointCount() - dontSaveLastNPoints) > 2)
		{
			Executor.exec(new FileIo(mTrackName, FileIo.MODE_WRITE)
			{
				@Override
				protected void process(InputStream fis, OutputStream fos, Object userData)
						throws Exception
				{
					save(fos, mPointStyle, dontSaveLastNPoints, false, mMode);
				}
			}, ExecutorId.SAVE_TRACK);
		}
	}

	/**
	 * mSaveFinish keeps a second call from starting another final write; finish resets it only
	 * when the recorded length is 0, and it runs call whatever the length is.
	 */
	public void saveFinish(final Runnable call)
	{
		if (getPointCount() > 0)
		{
			if (mSaveFinish)
			{
				mSaveFinish = false;

				/* set timestamp for last trackpoint */
				if (mTrackData.mPoints.size() > 0)
				{
					TrackPoint p = mTrackData.mPoints.lastElement();
					// Point timestamps are in seconds, so the milliseconds are divided by 1000.
					p.mTimeStamp = System.currentTimeMillis() / 1000L;
				}

				final Track track = this;
				Executor.exec(new FileIo(mTrackName, FileIo.MODE_WRITE)
				{
					@Override
					protected void process(InputStream fis, OutputStream fos, Object userData)
							throws Exception
					{
						save(fos, mPointStyle, SAVE_ALL_POINTS, false, mMode);
					}

					@Override
					public void finish()
					{
						if (track.mTrackStatistic.mTrackLength == 0)
						{
							if (mAutoSave == false)
							{
								try
								{
									loadQualified(false);
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}

								if (mDbgNoTrackInfoRename == false)
								{
									TrackUtil.renameTrackWithDetail(track, true);
								}
							}
							mSaveFinish = true;
						}

						if (call != null)
						{
							call.run();
						}
					}
				}, ExecutorId.SAVE_TRACK);
			}
		}
	}

	/**
	 * Core writer for the text format: in full mode it writes a section line, both corners, the
	 * properties and "--start--", then the points in [startpos, endpos) and the waypoints. At the
	 * end it records how far it wrote.
	 */
	private synchronized void save(OutputStream fos, int pointStyle, int dontSaveLastNPoints,
			boolean handmade, int format) throws Exception
	{
		// A preview load keeps only thinned points, so writing them would lose data; it is
		// refused.
		if (mPreviewed)
		{
			throw new RuntimeException(StringTable.mError_0088);
		}

		OutputStreamWriter fs = new OutputStreamWriter(fos, "ISO-8859-1");

		int startpos = 0;
		int wayPointStartPos = 0;
		int endpos = mTrackData.mPoints.size();

		// mode 3 writes the whole track
		boolean harteit = 3 == format;
		if (harteit)
		{
			endpos = mTrackData.mPoints.size();
		}
		else
		{
			endpos = mTrackData.mPoints.size() - dontSaveLastNPoints;
		}

		// In append mode the header is skipped. For example, with mAutoSavePosition 40, 45 points
		// and one point left out, indexes 40 to 43 are written and the position becomes 44.
		if (harteit == false && mAutoSave && mAutoSavePosition > 0)
		{
			startpos = mAutoSavePosition;
			wayPointStartPos = mAutoSavePositionWaypoints;
		}
		else
		{
			if (handmade)
			{
				save(fs, TrackUtil.sectiontype2str(2));
			}
			else
			{
				save(fs, TrackUtil.sectiontype2str(2));
			}

			save(fs, mTrackData.mTopLeft.toStringFormat(2) + "            ");
			save(fs, mTrackData.mBottomRight.toStringFormat(2) + "            ");
			mTrackData.mProperties.save(fs);
			save(fs, "--start--");
		}

		for (int i = startpos; i < endpos; i++)
		{
			save(fs, mTrackData.mPoints.elementAt(i).toStringFormat(pointStyle));
		}

		int size = mTrackData.mWaypoints.size();
		Object[] mP = mTrackData.mWaypoints.getAllElements();
		for (int i = wayPointStartPos; i < size; i++)
		{
			TrackPoint p = (TrackPoint) mP[i];
			// Waypoints without persistent meta info are not written.
			if (p.hasMetaInfoNotTemp())
			{
				save(fs, p.toStringFormat(pointStyle));
			}
		}

		mAutoSavePosition = endpos;
		mAutoSavePositionWaypoints = size;
		fs.flush();

	}

	/**
	 * Each entry ends with CRLF, written through the ISO-8859-1 writer.
	 */
	static private void save(OutputStreamWriter os, String p) throws Exception
	{
		os.write(p, 0, p.length());
		os.write("\r\n", 0, 2);
	}

	// ////////////////////////////////////////////////////////////////
	// spur laden
	// ////////////////////////////////////////////////////////////////

	public boolean load(boolean update)
	{
		boolean ret = true;
		if (mTrackName != null)
		{
			try
			{
				boolean tmp = mDynamicallyChanged;
				if (update)
				{
					mDynamicallyChanged = true;
				}
				load(mTrackName, false, null, false);
				if (update)
				{
					mDynamicallyChanged = tmp;
				}
			}
			catch (Exception e)
			{
				OnyxLogger.error("load Track Err:", e);
			}
		}
		else
		{
			ret = false;
		}

		return ret;
	}

	/*
	 * dies ist die ladefunktion fuer eine File: ladt das ganze track in den speicher
	 */
	public void load(String trackfile, boolean preview, ITrackLoadFilter filter, boolean plainRead) throws Exception
	{
		try
		{
			loadInternal(trackfile, preview, filter, false, plainRead);
		}
		catch (SAXException e)
		{
			loadInternal(trackfile, preview, filter, true, plainRead);
		}

	}

	private void loadInternal(final String trackfile, final boolean preview, final ITrackLoadFilter filter,
			final boolean encodingSaveMode, final boolean plainRead) throws Exception
	{
		// A mirror file is preferred when it exists and its name contains ".mirror"; it then also
		// sets mHasMirror.
		String mirrorTrackName = TrackUtil.getMirrorTrackName(trackfile, false);
		String altName = FileIo.searchMatch(mirrorTrackName);
		if (FileIo.exists(altName) && altName.contains(".mirror"))
		{
			mTrackName = altName;
			mHasMirror = true;
		}
		else
		{
			mTrackName = trackfile;
		}

		mLoadedTrackName = mTrackName;
		boolean isGpx = mTrackName.toLowerCase().endsWith(".gpx");

		new FileIo(mTrackName)
		{
			@Override
			protected void process(InputStream fis, OutputStream fos, Object userData)
					throws Exception
			{
				if (isGpx)
				{
					if (preview)
					{
						loadGpx(fis, encodingSaveMode);
					}
					else
					{
						// GPX is parsed again only when no native points are recorded or more were
						// read than are held now; after that, statistics are rebuilt from the held
						// points.
						if (mTrackData.mNativeSize > mTrackData.mPoints.size() || mTrackData.mNativeSize == 0)
						{
							loadGpx(fis, encodingSaveMode);
						}

						loadQualified(false);
					}
				}
				else
				{
					loadString(fis, preview, filter, plainRead);
				}
			}
		}.process();
		// The full-point cluster is rebuilt after every load for range searches.
		mTrackData.mPointCluster = new TrackpointCluster(mTrackData.mPoints);

	}

	/**
	 * Binary layout: one type byte checked by TrackUtil.checkType, an int count, then that many
	 * TrackPoint records; a point that fails is logged and the loop goes on. The autosave
	 * positions are set to the loaded counts so appends do not rewrite them.
	 */
	private synchronized void loadBinary(InputStream fs) throws Exception
	{
		mTrackData.mNearestPoint = -1;
		DataInputStream df = null;
		if (fs instanceof DataInputStream)
		{
			df = (DataInputStream) fs;
		}
		else
		{
			df = new DataInputStream(fs);
		}
		mTrackData.mType = df.readByte();
		TrackUtil.checkType(mTrackData.mType);
		int n = df.readInt();
		for (int i = 0; i < n; i++)
		{
			try
			{
				mTrackData.mPoints.addElement(new TrackPoint(df));
			}
			catch (Exception s)
			{
				OnyxLogger.error(StringTable.mError_0126, s);
			}
		}

		mAutoSavePosition = getTrackPointCount();
		mAutoSavePositionWaypoints = mTrackData.mWaypoints.size();
	}

	/**
	 * With cleanup on, the whole stream is buffered; every byte at or above 0x80 reads negative as
	 * a Java byte, and those bytes and '&' become spaces. The import starts at the first byte that
	 * was not blanked, so a leading UTF-8 byte-order mark is dropped. mNativeSize records how many
	 * points were imported.
	 */
	private synchronized void loadGpx(InputStream fs, boolean handleInvalidChars) throws Exception
	{
		resetTrackData(true);
		GpxImporter importer = new GpxImporter(mTrackParameters);

		if (handleInvalidChars)
		{
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			byte[] buffer = new byte[2048];
			int r;
			while ((r = fs.read(buffer)) > 0)
			{
				os.write(buffer, 0, r);
			}
			// replace non-ascii bytes and '&' by blanks, skip leading invalid bytes
			int firstValidIdx = -1;
			byte[] bytes = os.toByteArray();
			for (int i = 0; i < bytes.length; ++i)
			{
				if (bytes[i] < 0 || bytes[i] > 127 || bytes[i] == '&')
				{
					bytes[i] = ' ';
				}
				else if (firstValidIdx < 0)
				{
					firstValidIdx = i;
				}
			}
			ByteArrayInputStream bis = new ByteArrayInputStream(bytes, firstValidIdx, bytes.length - firstValidIdx);
			importer.load(this, bis);
		}
		else
		{
			importer.load(this, fs);
		}

		mTrackData.mNativeSize = mTrackData.mPoints.size();
	}

	/**
	 * Rebuilds the statistics by replaying the held points through addQualifiedPoint after
	 * resetting its state, so the distance logic matches live recording. The final length and
	 * altitude pair goes into mSimplifyPoints only when mGraph held at most one entry.
	 */
	public void loadQualified(boolean update) throws Exception
	{
		if (mTrackData.mPoints.size() > 0)
		{
			TrackPoint first = mTrackData.mPoints.firstElement();
			TrackPoint last = mTrackData.mPoints.lastElement();
			// Once the track counts as hand-made, it stays hand-made; otherwise the timestamps of
			// the first and last point decide.
			mHandMade = mHandMade ? mHandMade : isHandMade(first, last);
		}

		if (update)
		{
			mGraph.clear();
		}

		Object[] t = mTrackData.mPoints.getAllElements();
		boolean insert = mGraph.size() <= 1;

		mTrackStatistic.mTrackLength = 0;

		// distanzlogik muss beim addPoint gleich sein.
		mTrackData.initAddQualifiedPoint(false);
		for (int i = 0; i < t.length; i++)
		{
			TrackPoint tp = (TrackPoint) t[i];
			if (tp != null)
			{
				mTrackData.addQualifiedPoint(tp, false);
			}
		}

		if (mTrackData.mPoints.size() > 1)
		{
			if (insert)
			{
				if (mForceMirror)
				{
					mForceMirror = false;
					mTrackData.mirror();
				}
				TrackPoint tp = mTrackData.mPoints.lastElement();
				mTrackData.mSimplifyPoints.addElement(new Tuple2f(mTrackStatistic.mTrackLength, tp.getAltitude()));
			}
		}

		if (insert)
		{
			isFilter();
		}
		TrackUtil.adjustDistanceWithAltitude(this, insert);
	}

	/**
	 * The source tracks' first points are changed in place to carry #CMDNewTrack with their print
	 * name, so the joined tracks are not connected. The merged track shares the first track's
	 * descriptor and properties table.
	 */
	private void loadTracks(Track[] tracks) throws Exception
	{
		VectorNS tall = new VectorNS();
		mMapDescriptor = tracks[0].mMapDescriptor;

		mTrackData.mProperties = tracks[0].mTrackData.mProperties;

		for (int i = 0; i < tracks.length; i++)
		{
			if (mHandMade == false)
			{
				mHandMade = tracks[i].mHandMade;
			}

			// flag so punkte nicht verbunden werden
			tracks[i].mTrackData.mPoints.firstElement().mMetaInfo = new TrackPointMetaInfo(new String[]
			{ "#CMDNewTrack",
					tracks[i].mTrackPrintName});
			tall.addAll(tracks[i].mTrackData.mPoints);
		}

		// konstruiere neue hulle
		for (Object t : tall)
		{
			mTrackData.addQualifiedPoint((TrackPoint) t, false);
		}

	}

	// ////////////////////////////////////////////////////////////////
	// laden
	// ////////////////////////////////////////////////////////////////
	public boolean isHandMade(TrackPoint first, TrackPoint last)
	{
		return Math.abs((first.mTimeStamp - last.mTimeStamp)) < 600;
	}

	/**
	 * Reads line by line through the state machine above. With a map descriptor, points are
	 * qualified. A preview thins them, a plain read stores them directly, and otherwise they are
	 * qualified too. Afterwards it mirrors the data, simplifies, adjusts distances and appends a
	 * final point left out earlier.
	 */
	public synchronized void loadString(InputStream fs, boolean preview, ITrackLoadFilter tlf, boolean plainRead) throws Exception
	{
		String s;
		int state = 1;
		BufferedReader2 rf = new BufferedReader2(fs);
		String section = null;
		TrackPoint op = new TrackPoint();
		int red = 0;
		boolean insert = mGraph.size() <= 1;
		TrackPoint cp = null;
		if (preview)
		{
			mAllPoints = 0;
		}
		if (insert)
		{
			mMinAltTrackPoint = op;
			mMaxAltTrackPoint = op;
		}

		resetTrackData(true);

		mTrackStatistic.mTrackLength = 0;
		mPreviewed = false;
		while ((s = rf.readLine()) != null)
		{
			s = s.trim();
			// Blank lines are skipped, so the charAt(0) checks in the helper methods never see an
			// empty string.
			if (isComment(s))
			{
				continue;
			}

			switch (state)
			{
				case READ_SECTION:
				{
					// Lines before the first '[' header are ignored.
					if (isSectionStart(s))
					{
						section = TrackUtil.sectiontype2str(TrackUtil.str2sectiontype(s));
						state = READ_TOP_LEFT;
					}
					break;
				}
				case READ_TOP_LEFT:
				{
					if (isPoints(s))
					{
						TrackPoint t = new TrackPoint(s, mTrackName);
						// A top-left corner with longitude exactly 179 is not taken, and the
						// corner from the reset stays; bottom-right does the same for -179.
						if (t.isValid() && t.getLongitude() != 179)
						{
							mTrackData.mTopLeft = t;
						}
						state = READ_BOTTOM_RIGHT;
					}

					break;
				}

				case READ_BOTTOM_RIGHT:
				{
					if (isPoints(s))
					{
						TrackPoint t = new TrackPoint(s, mTrackName);
						if (t.isValid() && t.getLongitude() != -179)
						{
							mTrackData.mBottomRight = t;
						}
						// The table is replaced only here, so property lines are read only after
						// both corners.
						mTrackData.mProperties = new MyHashtable();
						state = READ_PROPERTIES;
					}
					break;
				}

				case READ_PROPERTIES:
				{
					if (isPointsStart(s))
					{
						mHandMade = mHandMade ? mHandMade : isPointsStartHandmade(section);
						state = READ_POINTS;
					}
					else
					{
						mTrackData.mProperties.setValueString(s);
					}
					break;
				}

				case READ_POINTS:
				{
					// A repeated section header inside the points is skipped, together with the
					// three lines that follow it.
					if (section != null && s.startsWith(section))
					{
						// dont load part 2
						rf.readLine();
						rf.readLine();
						rf.readLine();
						break;
					}

					if (isPoints(s))
					{
						try
						{
							cp = new TrackPoint(s, mTrackName);
							if (cp.getMetaInfo() != null && cp.isNewTrackSeparator())
							{
								cp.getMetaInfoText();
							}
							// Counts each parsed point before any thinning; the full GPX path
							// compares this count with the held points.
							mTrackData.mNativeSize++;

							if (mMapDescriptor != null)
							{
								op = mTrackData.addQualifiedPoint(cp, false);
							}
							else if (preview)
							{
								// preview: skip points lying close to the last added one
								double dist = op.calDoubleDiv(cp);
								// A point is kept when it lies more than 0.0001 from the last kept
								// point, when it is the first, or after 100 close points in a row.
								// red then stays as a stride unless the gap exceeds 0.0003. Trace:
								// red 0, first point kept, red 1, one line skipped; two close
								// points raise red to 3; a point 0.0002 away is kept, and 3 lines
								// are skipped.
								if (dist > 0.0001 || red == 0 || red >= 100)
								{
									mTrackData.mPoints.addElement(cp);
									mTrackData.mTopLeft.topleft(cp);
									mTrackData.mBottomRight.bottomright(cp);

									if (dist > 0.0003 || red == 0)
									{
										red = 1;
									}
									for (int reds = 0; reds < red && rf.readLine() != null; reds++)
									{
										mAllPoints++;
									}
									op = cp;
								}
								else
								{
									red++;
								}

								mAllPoints++;
								mPreviewed = true;
								mMinimized = false;
							}
							else
							{
								// A plain read sends points with non-command meta info to the
								// waypoints and every other point to the track, without qualifying
								// them.
								if (plainRead)
								{
									if (cp.hasMetaInfoNoCommand())
										mTrackData.mWaypoints.addElement(cp);
									else
										mTrackData.mPoints.addElement(cp);
								}
								else
									op = mTrackData.addQualifiedPoint(cp, false);
								mMinimized = false;
							}
						}
						catch (Exception e)
						{
							// In a preview, a point that does not parse aborts the whole load; a
							// full load logs it and goes on.
							if (preview)
							{
								throw e;
							}
							else
							{
								OnyxLogger.error(StringTable.mError_0127, e);
							}
						}
					}
					break;
				}
			}
		}

		if (mTrackData.mPoints.size() > 1)
		{
			if (mForceMirror)
			{
				mForceMirror = false;
				mTrackData.mirror();
			}
			TrackPoint fp = mTrackData.mPoints.firstElement();
			TrackPoint lp = mTrackData.mPoints.lastElement();
			if (preview && mAllPoints > 1)
			{
				if (mTrackData.mPoints.size() > 0)
				{
					mHandMade = mHandMade ? mHandMade : isHandMade(fp, lp);
				}
			}

			if (preview == false)
			{
				mTrackData.mSimplifyPoints.addElement(new Tuple2f(mTrackStatistic.mTrackLength, lp.getAltitude()));
			}
		}
		// evtl. abgeschnitten
		else if (preview)
		{
			if (cp != null)
			{
				if (!cp.equals(op))
				{
					mTrackData.mPoints.addElement(cp);
					mTrackData.mTopLeft.topleft(cp);
					mTrackData.mBottomRight.bottomright(cp);
				}
			}
		}

		if (insert)
		{
			TrackUtil.simplifyPoints(this);
		}
		// A negative altitude gain is clamped to 0, and in that case distances are not adjusted
		// with altitude.
		if (mTrackStatistic.mAltitudeGain < 0)
		{
			mTrackStatistic.mAltitudeGain = 0;
		}
		else
		{
			TrackUtil.adjustDistanceWithAltitude(this, insert);
		}

		// When the last parsed point is not the last kept or qualified one, it gets a pixel
		// position and, unless it has persistent meta info, is appended. It also stores the total
		// length, truncated to int.
		if (cp != null && cp != op)
		{
			fillPixelPos(cp);
			if (!cp.hasMetaInfoNotTemp())
			{
				mTrackData.mPoints.addElement(cp);
			}

			cp.mTrackAltLength = (int) mTrackStatistic.mTrackLength;
		}

		if (mMapDescriptor != null)
		{
			fillPixelPos(mTrackData.mTopLeft);
			fillPixelPos(mTrackData.mBottomRight);
		}

		// Marks all loaded content as already saved, so the next append writes only new points.
		mAutoSavePosition = getTrackPointCount();
		mAutoSavePositionWaypoints = mTrackData.mWaypoints.size();
	}

	/**
	 * Clears the qualification state, the native point count and the cluster; the point lists
	 * themselves are left to initAddQualifiedPoint.
	 */
	public void resetTrackData(boolean updateStatInfo)
	{
		mTrackData.initAddQualifiedPoint(updateStatInfo);
		mTrackData.mNativeSize = 0;
		mTrackData.mPointCluster = null;
	}

	/**
	 * These tests read the first character only; callers run isComment first, which rules out
	 * empty lines.
	 */
	private boolean isSectionStart(String s)
	{
		return s.charAt(0) == '[';
	}

	private boolean isComment(String s)
	{
		return s.length() == 0 || s.charAt(0) == ';';
	}

	private boolean isPointsStart(String s)
	{
		return s.startsWith("--start--");
	}

	private boolean isPointsStartHandmade(String s)
	{
		return s.contains("handmade");
	}

	private boolean isPoints(String s)
	{
		return s.charAt(0) == '(';
	}

	private boolean isPointsEnd(String s)
	{
		return s.startsWith("--end--");
	}

	public boolean isPreviewed()
	{
		return mPreviewed;
	}

	/**
	 * Each packed entry holds x in the low 18 bits, which is scaled by 4, and y above them; for
	 * example, (5 << 18) | 3 gives x 12 and y 5.
	 */
	public int[] getXYGraph()
	{
		int[] pix;
		int n = mGraph.size();
		pix = new int[n * 2];
		// each entry packs x in the low 18 bits and y in the bits above
		for (int i = 0, j = 0; i < n; i++, j += 2)
		{
			int p = ((Integer) mGraph.elementAt(i)).intValue();
			pix[j] = (p & 0x3FFFF) * 4;
			pix[j + 1] = p >> 18;
		}
		return pix;
	}

	public void fillPixelPos(TrackPoint c)
	{
		TrackUtil.fillPixelPos(c, mMapDescriptor, mPixel_pos);
	}

	// ////////////////////////////////////////////////////////////////
	// auto save
	// ////////////////////////////////////////////////////////////////
	private boolean mAutoSave;

	/**
	 * Counts points and starts the timer on the first call. A save happens when a segment
	 * separator was added, or when both limits are passed and the name is not blank. For example,
	 * 700 seconds with 25 points saves, while 700 seconds with 15 points waits.
	 */
	private void processAutoSave(boolean newTrackSeparatorAdded)
	{
		mAutoSavePointCount++;
		if (mAutoSaveTimeStamp == 0)
		{
			mAutoSaveTimeStamp = System.currentTimeMillis();
		}

		try
		{
			boolean timeThresholdExceeded = (int) (System.currentTimeMillis() - mAutoSaveTimeStamp) / 1000 > AUTO_SAVE_INTERVALL_SECONDS
					&& mAutoSavePointCount > AUTO_SAVE_INTERVALL_POINTS;
			
			boolean shouldSave = newTrackSeparatorAdded || timeThresholdExceeded;

			// slow down auto save
			if (shouldSave && mTrackName != null && mTrackName.trim().length() > 0)
			{
				saveAppendInternal(SKIP_LAST_POINT);
				mAutoSavePointCount = 0;
				mAutoSaveTimeStamp = System.currentTimeMillis();
			}
		}
		catch (Exception e)
		{
			OnyxLogger.error(StringTable.mError_0091 + e);
		}
	}

	/**
	 * Extends the current corners over all points; it starts from the existing corner values, not
	 * from reset ones.
	 */
	public void updateBoundingBox()
	{
		for (int i = 0, size = this.mTrackData.mPoints.size(); i < size; ++i)
		{
			TrackPoint p = this.mTrackData.mPoints.elementAt(i);
			this.mTrackData.mTopLeft.topleft(p);
			this.mTrackData.mBottomRight.bottomright(p);
		}
	}

	/**
	 * Unlike getPath, the result has no trailing slash: "dir/a.trk" gives "dir".
	 */
	public String getDirectory()
	{
		String url = getName();
		if (url == null)
		{
			throw new RuntimeException("Track.getDirectory() must not be called for tracks without a name url!");
		}
		return url.substring(0, url.lastIndexOf('/'));
	}

	@Override
	public int hashCode()
	{
		return mTrackData != null ? mTrackData.hashCode() : 0;
	}

	/**
	 * Format 3 writes the header and every point, whatever the autosave offset.
	 */
	public void save(OutputStream path, int pointstyle) throws Exception
	{
		save(path, pointstyle, SAVE_ALL_POINTS, false, 3);
	}

	public boolean isPointNearLineSegent(Coordinate coord, TrackPoint firstPosition, TrackPoint secondPosition)
	{
		int[] imgPoint = mMapDescriptor.toXyPoint(coord, null);
		return TrackUtil.isPointNearLineSegent(imgPoint[0], imgPoint[1], firstPosition, secondPosition);
	}

	public TrackPosition getNearestTrackPosition(Coordinate coord)
	{
		// The nearest position is searched with the map as location source, and penalties are left
		// out of the result.
		NearestTrackPositionInfo n = mTrackNavigation.calcCurrentNearestTrackPosition(coord, LocationSourceSlot.Map);
		if (n != null)
			return n.getPosNoPenalties();
		else
			return null;
	}

	/**
	 * Tries the clustered fractional-index search first; only the linear fallback over the smart
	 * points updates mCurrentDisplIdx, which getNearestDisplPoint returns.
	 */
	public Coordinate getNearestPointInterpolated(Coordinate coordinate)
	{
		NearestTrackPositionInfo n = TrackNavigationUtil.getNearestPointDoubleIndex(coordinate, getSmartTrackPointsWithRanges(coordinate));
		if (n != null)
			return n.getPosNoPenalties().getTrackPointCoordinate();
		else
		{
			int idx[] = new int[1];
			Coordinate ret = TrackUtil.getNearestPointInterpolated(coordinate, getSmartTrackPoints(), idx);
			mCurrentDisplIdx = idx[0];
			return ret;
		}
	}

	public int getNearestDisplPoint()
	{
		return mCurrentDisplIdx;
	}

	public void setCurrentDisplIdx(boolean related, int idx)
	{
		mCurrentDisplIdx = idx;
		mInvDir = related;
	}

	public boolean hasAltRange()
	{
		return mMinAltTrackPoint != null && mMaxAltTrackPoint != null;
	}

	/**
	 * Only the middle point is sampled (index 2 of 5), and its altitude must be above 0.1.
	 */
	public boolean containsAltitudeInfo()
	{
		int c = getTrackPointCount();
		if (c > 0)
		{
			TrackPoint tp = getTrackPoint(c / 2);
			float alt = tp.getAltitude();

			if (alt != -1 && alt > 0.1f)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}

	}
	

	/**
	 * Only the first point's timestamp is checked; a value of 0 means no time data.
	 */
	public boolean containsTimestampInfo()
	{
		if (getTrackPointCount() > 0)
		{
			if (getTrackPoint(0).getTimeStamp() != 0)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}

	}
	
	//////////////////////////////////////////////////////////////////////////////
	
	public void notifyStartRecording()
	{
		if (mRecordingPausedDurationSeconds < 0)
		{
			if  (mTrackData.mPoints.size() > 0)
			{
				TrackPoint p = mTrackData.mPoints.lastElement();
				mRecordingPausedDurationSeconds = (mTrackCreationTimeStamp / 1000) - p.mTimeStamp;
			}
			else
			{
				mRecordingPausedDurationSeconds = 0;
			}
		}
			
		
		if (mRecordingPausedTimeStamp > 0)
		{
			mRecordingPausedDurationSeconds += (System.currentTimeMillis() - mRecordingPausedTimeStamp) / 1000;
		}
		
		mIsRecordingTrack = true;
		mRecordingPausedTimeStamp = 0;
	}

	/**
	 * A repeated call moves the pause start forward, so the earlier part of that pause is not
	 * counted.
	 */
	public void notifyPauseRecording()
	{
		mRecordingPausedTimeStamp = System.currentTimeMillis();
	}
	
	public boolean isRecordingPaused()
	{
		return mRecordingPausedTimeStamp > 0;
	}

	public void notifyStopRecording()
	{
		mIsRecordingTrack = false;
	}
	
	public boolean isRecordingTrack()
	{
		return mIsRecordingTrack;
	}
	
	public long getRecordingStartTimeStamp()
	{
		return mTrackCreationTimeStamp;
	}
	
	/**
	 * Returns the overall duration, which the user has been pausing the track recording during the recording process. 
	 * 
	 * @return a long value
	 */
	public long getRecordingPauseDurationSeconds()
	{
		return mRecordingPausedDurationSeconds;
	}
	
	public long getRecordingPausedTimeStamp()
	{
		return mRecordingPausedTimeStamp;
	}
	
	/**
	 * An existing TrackPoi is deleted first, and the POI is then appended again as a new waypoint.
	 */
	public void addOrUpdatePoi(Poi mCurrentEvalPOI)
	{
		if (mCurrentEvalPOI instanceof TrackPoi)
			((TrackPoi) mCurrentEvalPOI).delete();
		getWayPoints().addElement(convertPoi2Trackpoint(mCurrentEvalPOI));
	}

	/**
	 * Start and end POIs are added first; tours stop there. Waypoints pass when they show always,
	 * when no filter is given, or when their category is in the filter; they are read-only unless
	 * the track is editable or dynamic.
	 */
	public void getPois(PoiCollection pois, TrackStartEndPoiMode startEndPoiMode, VectorNS<Integer> filterCategories)
	{
		requestInsertStartEndPoints(pois, startEndPoiMode);
		
		if (TrackUtil.isTour(this)) {
			return;
		}
		
		for (TrackPoint tp : getWayPoints())
		{
			Poi tpo = TrackPoi.convertTrackpoint2Poi(this, tp);
			if (tpo != null && (tpo.showAlways() || filterCategories == null || filterCategories.contains(tpo.getCategory())) )
			{
				tpo.setReadOnly(!(mEditable || mDynamicallyChanged));
				pois.addPoi(tpo);
			}
		}

	}

	public void getPois(PoiCollection pois, VectorNS<Integer> filterCategories)
	{
		getPois(pois, TrackStartEndPoiMode.AddIfNotEditable, filterCategories);
	}

	/**
	 * mSegmentStartEndPoints holds start and end pairs. Without end points every second entry is
	 * skipped: for [s1, e1, s2, e2], s1 and s2 are added. The first POI is replaced by the tour
	 * POI when one exists.
	 */
	private void requestInsertStartEndPoints(PoiCollection pois, TrackStartEndPoiMode startEndPoiMode)
	{
		/*
		 * add start - and endpoints to poiCollecion for displaying them (as measure & END POIs)
		 */
		if (startEndPoiMode != null && startEndPoiMode.shouldAddStartPoint(this)) {
			Object[] points = mTrackData.mSegmentStartEndPoints.getAllElements();
			int nPoints = mTrackData.mSegmentStartEndPoints.size();
			Poi tourPoi = TrackPoi.getTourPoi(this);
			boolean addEndPoint = startEndPoiMode.shouldAddEndPoint(this);
			
			for (int i = 0; i < nPoints; ++i) {
				TrackPoint tp = (TrackPoint) points[i];
				Poi poi = TrackPoi.convertTrackpoint2Poi(this, tp);
				if (poi != null) {
					poi.setReadOnly(true);
					if (i == 0 && tourPoi != null)
						poi = tourPoi;
					pois.addPoi(poi);
				}
				if (addEndPoint == false)
					++i;
			}
		}
	}

	/**
	 * The meta tokens are an empty first field, then the name, the category and the properties
	 * text.
	 */
	private static TrackPoint convertPoi2Trackpoint(Poi mCurrentEvalPOI)
	{
		TrackPoint tp = new TrackPoint(mCurrentEvalPOI.getPosition().getCoordinate(), "", "");
		String props = mCurrentEvalPOI.getProperties().toString();
		String[] tokens =
		{ "", mCurrentEvalPOI.getName(), String.valueOf(mCurrentEvalPOI.getCategory()), props };
		tp.setMetaInfo(new TrackPointMetaInfo(tokens, 4, 0));
		return tp;
	}

	/**
	 * Returns null for a track without points.
	 */
	public String getPrintStartTime()
	{
		if (getTrackPointCount() > 0)
		{
			long ts = getTrackPoint(0).getTimeStamp();
			Date d = new Date(ts);
			return DateHelper.date2string(d);
		}
		return null;
	}

	public String getPrintEndTime()
	{
		if (getTrackPointCount() > 0)
		{
			long ts = getTrackPoint(getTrackPointCount() - 1).getTimeStamp();
			Date d = new Date(ts);
			return DateHelper.date2string(d);
		}
		return null;
	}

	/**
	 * Collects every waypoint POI with no category filter and tests for the general
	 * navigation-point category.
	 */
	public boolean hasNavPois()
	{
		PoiCollection pois = new PoiCollection();
		getPois(pois, null);
		VectorNS<Poi> poiNS = pois.getPois();
		for (int i = 0; i < poiNS.size(); ++i)
		{
			if (poiNS.elementAt(i).getCategory()==OsmCategories.getInstance().GENERAL_NAVPOINT.getCategory())
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Keeps only the newest sample; the next point added copies its heart rate.
	 */
	@Override
	public void onHeartRateSampleReceived(long timestamp, int heartRate)
	{
		lastHeartRateMeasurement = new HeartRateMeasurement(heartRate, timestamp);
	}

	@Override
	public void onHeartRateStateChanged(int newState, String deviceType)
	{
	}

	@Override
	public void onHeartRateAddingChoice(IHeartRateChoice choice, boolean itemDeleted)
	{
	}
	
	private class HeartRateMeasurement
	{
		public int heartRate;
		public long timestamp;
		public HeartRateMeasurement(int hr, long timestamp)
		{
			this.heartRate = hr;
			this.timestamp = timestamp;
		}
	}

	/**
	 * Only waypoint 0 is checked; it must lie on the given map, if one is given, and carry the
	 * general destination-point category.
	 */
	public TrackPoint getDestinationPoint(String trackOnlyForThisMap, IMapDescriptor md)
	{
		// special handling for tracks having a destination point
		TrackPoint wp = getWayPoint(0);
		return wp != null
				&& (md == null || md.containsLocation(wp))
				&& wp.getMetaInfo() != null
				&& wp.getMetaInfo().getCategory() == OsmCategories.getInstance().GENERAL_DESTPOINT.getCategory() ? wp
				: null;
	}
}
