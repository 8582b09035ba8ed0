/*
 * Keeps one track in memory and moves it between files, the map view and live recording. Its
 * points, waypoints, bounding box and properties live in mTrackData and its length figures in
 * mTrackStatistic. Loading reads a line-based text format through a small state machine, GPX
 * through GpxImporter, or a binary stream. Each route refills the shared point lists and resets
 * the auto-save positions. While recording, locationUpdated filters fixes and feeds them through
 * addTrackPointInternal, which applies the ring-buffer limit, segment markers and heart rate, then
 * may trigger an incremental append save. For dynamic tracks, reads and writes of the point list
 * are guarded by the SEM loading lock.
 */
package fendelor.track;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;

import onyx.elevation.IElevationModel;
import onyx.mapobject.Poi;
import onyx.mapobject.PoiCollection;
import onyx.mapobject.importer.OsmCategories;
import onyx.services.IHeartRateChoice;
import onyx.services.IHeartRateReceiver;

import org.xml.sax.SAXException;

import fendelor.gps.IGpsInformation;
import fendelor.gui.GuiMaster;
import shared.onyx.io.BufferedReader2;
import fendelor.io.FileIo;
import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import fendelor.location.ILocation;
import shared.onyx.location.ILocationListener;
import fendelor.location.LocationProvider;
import fendelor.map.MapDescriptor;
import fendelor.track.importexport.GpxImporter;
import fendelor.track.importexport.TrackExporterGpx;
import fendelor.util.DateHelper;
import fendelor.util.Executor;
import fendelor.util.ExecutorId;
import shared.onyx.track.ITrackLoadFilter;
import shared.onyx.util.Lock;
import fendelor.util.Log;
import fendelor.util.MyHashtable;
import fendelor.util.PropertyManagerMe;
import fendelor.util.StringHelper;
import shared.onyx.util.VectorNS;

/**
 * Registered as a location listener, it receives fixes in locationUpdated; as a heart-rate
 * receiver, it keeps only the latest sample, which is stamped onto the next added point.
 */
public class Track implements ILocationListener, IHeartRateReceiver {

    /**
     * Property keys looked up in PropertyManagerMe; this class itself reads the error speed, the
     * record distance, and the auto track length and mode.
     */
    public static final String PROPERTY_AUTO_SAVE_INTERVALL_POINTS = "auto save points";
    public static final String PROPERTY_USE_NEW_TRACK_AT_START = "new track at start";
    public static final String PROPERTY_USE_TRACK_FILTER = "use filter";
    public static final String PROPERTY_AUTO_TRACK_MODE = "auto track mode";
    public static final String PROPERTY_RECORD_INTERVALL_METERS = "record intervall meters";
    public static final String PROPERTY_RECORD_INTERVALL_SECONDS = "record intervall seconds";
    public static final String PROPERTY_AUTO_TRACK_LENGTH_POINTS = "auto track length";
    public static final String PROPERTY_TRACK_ERR_SPEED = "trk.error_speed";

    /**
     * Values of PROPERTY_AUTO_TRACK_MODE; getAutoSpurTrack treats every value other than OFF the
     * same way.
     */
    public static final int PROPERTY_AUTO_TRACK_MODE_OFF = 0;
    public static final int PROPERTY_AUTO_TRACK_MODE_NOT_WHEN_TRACK = 1;
    public static final int PROPERTY_AUTO_TRACK_MODE_ALWAYS = 2;
    /**
     * Format: binary
     */
    public final static int FORMAT_BINARY = 1;
    /**
     * Format: string ASCII
     */
    public final static int FORMAT_STRING = 2;
    /**
     * Format: gpx xml
     */
    public final static int FORMAT_GPX = 3;
    /**
     * Section type is not defined.
     */
    public final static int TYPE_UNDEF = 0;
    /**
     * Section type is points (one or more)
     */
    public final static int TYPE_POINTS = 1;
    /**
     * Section type is a track.
     */
    public final static int TYPE_TRACK = 2;
    /**
     * Section type is a handmade track.
     */
    public final static int TYPE_TRACK_HANDMADE = 3;
    static final int SAVE_ALL_POINTS = 0;
    static final int SKIP_LAST_POINT = 1;
    /**
     * processAutoSave saves only when both limits are passed: more than 600 seconds and more than
     * 20 added points since the last save.
     */
    static final int AUTO_SAVE_INTERVALL_SECONDS = 10 * 60;
    static final int AUTO_SAVE_INTERVALL_POINTS = 20;
    /**
     * States of the loadString parser in file order: section header, top-left bound, bottom-right
     * bound, property lines up to "--start--", then point lines.
     */
    static final int READ_SECTION = 1;
    static final int READ_TOP_LEFT = 2;
    static final int READ_BOTTOM_RIGHT = 3;
    static final int READ_PROPERTIES = 4;
    static final int READ_POINTS = 5;
    public boolean mEditable;
    public boolean mHandMade;
    /**
     * When above zero, addTrackPointInternal drops the oldest points so the count, including the
     * current recording point, stays below this value; isSpurTrack tests for it.
     */
    private int mMaxPoints;
    /**
     * Milliseconds at construction; divided by 1000, it becomes the timestamp of the first
     * recorded point and the base of the pause calculation.
     */
    private long mTrackCreationTimeStamp = System.currentTimeMillis();
    // the navigation direction point
    protected TrackPoint mDirectionPoint;
    protected boolean mMinimizedAllowed = true;
    private boolean mAutoSave;
    private boolean mForceMirror;
    /**
     * Index of the first track point not yet written to the file; the private save resumes here in
     * append mode and then moves it to the last written end.
     */
    private int mAutoSavePosition;
    private int mAutoSavePositionWaypoints;
    private long mAutoSaveTimeStamp;
    private int mAutoSavePointCount;
    /**
     * Set once a fix reports at least three satellites; from then on, fixes with fewer satellites
     * are dropped instead of recorded.
     */
    private boolean mHasSatellites;
    /**
     * Countdown set to 10 by startSegment(false); while it is positive, each nearby point
     * decrements it, and a far point ends it with a segment marker.
     */
    private int mNewSegment;
    private boolean mForceNewSegment;
    private int mPointStyle = 4;
    /**
     * Minimum distance between recorded fixes, compared against the integer-truncated distance; it
     * defaults to 10 and is overridden by PROPERTY_RECORD_INTERVALL_METERS.
     */
    private int mDistanceUpdateIntervall = 10;
    private Coordinate mLastPosition;
    private boolean mFilter;
    private boolean mInvDir;
    /**
     * Smallest pixel-per-meter factor the point lists were prepared for; setMapDescriptor reloads
     * from file only when a new descriptor goes below it.
     */
    private double mMinPixelMeterFactor = Double.MAX_VALUE;
    /**
     * -1 means the pause total is not yet initialised; notifyStartRecording computes it on its
     * first call.
     */
    private long mRecordingPausedDurationSeconds = -1;
    /**
     * Start of the current pause in milliseconds; 0 means not paused, which is what
     * isRecordingPaused tests.
     */
    private long mRecordingPausedTimeStamp;
    private boolean mIsRecordingTrack;
    private int mCurrentDisplIdx;
    public Coordinate mCurrentLengthCoordinate;
    public boolean mPreviewed;
    /**
     * Packed Integer entries decoded by getXYGraph; a size of 0 or 1 is taken by the loaders to
     * mean no track info, which makes them recompute the simplified points.
     */
    public VectorNS mGraph = new VectorNS();
    public int mTypeIdx = -1;
    private int counter;
    public final Lock SEM = new Lock();
    public TrackData mTrackData = new TrackData(this);
    public TrackStatistic mTrackStatistic = new TrackStatistic(this);
    protected MapDescriptor mMapDescriptor = null;
    protected String mTrackName = null;
    protected String mTrackPrintName = null;
    protected int mTrackLengthLastItemNr = 1;
    /**
     * Defaults to 50 and is replaced by PROPERTY_TRACK_ERR_SPEED in the loading constructors.
     */
    protected int mSpeedErr = 50;
    /**
     * Latest fix, kept outside mPoints; getTrackPointCount and getTrackPoint treat it as one extra
     * trailing point.
     */
    protected TrackPoint mCurrentRecTrackPoint; // recorded point
    public TrackPoint mCurrentViewTrackPoint;
    public boolean mNeedLic;
    public boolean mMinimized;
    /**
     * During a preview load, counts every point line read, including lines skipped without
     * parsing.
     */
    protected int mAllPoints;
    protected Coordinate mCurCoordinate;
    protected TrackPoint mCurrentLengthTrackPoint;
    public TrackPoint mMaxAltTrackPoint;
    public TrackPoint mMinAltTrackPoint;
    public boolean mHasMapDescriptorChanged;
    public boolean mHasMirror;
    /**
     * Also decides whether waitForlock and releaseLock touch SEM at all; static tracks are never
     * locked.
     */
    public boolean mDynamicallyChanged;

    /**
     * Create a new Track and fill it.
     *
     * @param dynamic is a recording track
     * @param format  the track format, one of FORMAT_BINARY,
     *                FORMAT_STRING,FORMAT_GPX.
     * @param istream is the stream to read the points
     * @param preview or not
     * @param desc    the map descriptor, or null
     * @throws Exception
     */
    public Track(boolean dynamic, int format, InputStream istream, boolean preview, MapDescriptor desc) throws Exception {
        // The descriptor is set before loading so loadString can qualify points and fill pixel
        // positions while it parses.
        this.mMapDescriptor = desc;
        // load internal stuff
        try {
            // A missing or unreadable property is swallowed, so mSpeedErr keeps its default of 50.
            mSpeedErr = PropertyManagerMe.getInstance().getPropertyInt(PROPERTY_TRACK_ERR_SPEED);
        } catch (Exception e) {
        }

        if (mMapDescriptor != null) {
            // Starts the threshold at the current descriptor's factor, so a later setMapDescriptor
            // reloads only for a finer detail.
            mMinPixelMeterFactor = mMapDescriptor.getDetail().mPixelMeterFactor;
        }

        mDynamicallyChanged = dynamic;

        // Any format value other than FORMAT_STRING and FORMAT_GPX, including FORMAT_BINARY, goes
        // to loadBinary.
        if (format == FORMAT_STRING) {
            loadString(istream, preview, null, false);
        } else if (format == FORMAT_GPX) {
            // GPX from a raw stream is always read in encoding save mode, which buffers the whole
            // input and replaces non-ASCII bytes before parsing.
            loadGpx(istream, true);
        } else {
            loadBinary(istream);
        }
    }

    /**
     * Create empty track
     *
     * @param dynamic
     * @param track_name
     */
    public Track(boolean dynamic, String track_name) {
        mDynamicallyChanged = dynamic;
        // An empty property table is created here because the text save writes
        // mTrackData.mProperties into the header.
        mTrackData.mProperties = new MyHashtable();
        mTrackName = track_name;

        try {
            // Only the record distance is read here; the error speed keeps its default on this
            // path.
            mDistanceUpdateIntervall = PropertyManagerMe.getInstance().getPropertyInt(PROPERTY_RECORD_INTERVALL_METERS);
        } catch (Exception e) {
        }
    }

    /**
     * Constructor
     *
     * @param dynamic   this track changes dynamically (is a recording track)
     * @param file_name fullpath
     * @param preview   preview meta information of track only (name, length, altitude from
     *                  stream) or read all data and create a qualified trackdata layer
     * @throws Exception
     */
    public Track(boolean dynamic, String file_name, boolean preview) throws Exception {
        this.mDynamicallyChanged = dynamic;

        // load internal stuff
        try {
            mSpeedErr = PropertyManagerMe.getInstance().getPropertyInt(PROPERTY_TRACK_ERR_SPEED);
        } catch (Exception e) {
        }

        // Loading may replace mTrackName with a mirror file's name, but the license check below
        // still tests the name passed in.
        this.load(file_name, preview, null, false);

        if (file_name != null && file_name.indexOf(".pk") != -1) {
            mNeedLic = true;
        }
    }

    /**
     * Constructor, reads the track as preview first and then fully.
     *
     * @param file_name fullpath
     * @param plainRead read the points without qualifying them
     * @throws Exception
     */
    public Track(String file_name, boolean plainRead) throws Exception {
        // load internal stuff
        try {
            mSpeedErr = PropertyManagerMe.getInstance().getPropertyInt(PROPERTY_TRACK_ERR_SPEED);
        } catch (Exception e) {
        }

        // The first pass reads a preview and the second a full load of the same file; both go
        // through load, so an existing mirror file is preferred both times.
        this.load(file_name, true, null, plainRead);
        this.load(file_name, false, null, plainRead);

        if (file_name != null && file_name.indexOf(".pk") != -1) {
            mNeedLic = true;
        }
    }

    /**
     * Constructor starting a new track at the given point.
     *
     * @param coordinate_pt the start point
     */
    public Track(Coordinate coordinate_pt) {
        // The track name is null, so the added point gets no track path, and the auto-save paths
        // stay inactive until a name is set.
        this(false, null);
        this.addTrackPoint(coordinate_pt);
    }

    public Track(Coordinate coordinate_pt, String metaInfo) {
        this(false, null);
        this.addTrackPoint(coordinate_pt, metaInfo);
    }

    /**
     * Create a new Track and fill it.
     *
     * @param dynamic this track changes dynamically (is a recording track)
     * @param format  the track format, one of FORMAT_BINARY, FORMAT_STRING,FORMAT_GPX
     * @param istream is the stream to read the points
     * @param preview or not
     * @throws Exception
     */
    public Track(boolean dynamic, int format, InputStream istream, boolean preview) throws Exception {
        this(dynamic, format, istream, preview, null);
    }

    /**
     * Constructor
     *
     * @param file_name fullpath
     * @throws Exception
     */
    public Track(String file_name) throws Exception {
        this(file_name, false);
    }

    /**
     * Returns true: This track changes dynamically. false, this static or special track.
     *
     * @return dynamic
     */
    public boolean isDynamicallyChangedTrack() {
        return mDynamicallyChanged;
    }

    /**
     * Waits for the loading lock, only used for dynamically changed tracks.
     */
    public void waitForlock() {
        // Paired with releaseLock in finally blocks throughout this class.
        if (mDynamicallyChanged) {
            SEM.waitForLoadingLock(this);
        }
    }

    public void releaseLock() {
        if (mDynamicallyChanged) {
            SEM.relaseLoadingLock(this);
        }
    }

    public void enabledAutoSave(boolean f) {
        mAutoSave = f;
    }

    public void setMaxPoints(int pts) {
        mMaxPoints = pts;
    }

    public void forceMirrorRead(boolean force) {
        this.mForceMirror = force;
    }

    public void adjustAltitudeWithModel(IElevationModel model) {
        if (this.mTrackData != null) {
            mTrackData.adjustAltitude(model);
        }
    }

    /**
     * On the first call it looks for an existing mirror file; if none exists, it reverses the
     * data, recomputes distances, appends the current extension to the mirror name and saves with
     * point style 4, otherwise it just adopts the found name. The second call deletes the mirror
     * file and returns to the regular name, but only when that regular file is found.
     */
    public void mirror() throws Exception {
        if (!mHasMirror) {
            String ext = FileIo.getExt(mTrackName);
            String mname = TrackUtil.getMirrorTrackName(this.mTrackName, true);
            String name = FileIo.searchMatch(mname);
            if (name == null) {
                mTrackData.mirror();
                TrackUtil.adjustDistanceWithAltitude(this, true);
                mTrackName = mname + ext;
                this.save(4);
            } else {
                mTrackName = name;
            }
            mHasMirror = true;
        } else {
            String name = TrackUtil.getRegularTrackName(this.mTrackName);
            name = FileIo.searchMatch(name);
            if (name != null) {
                FileIo.delete(this.mTrackName);
                this.mTrackName = name;
                mHasMirror = false;
            }
        }
    }

    public boolean isSpurTrack() {
        return mMaxPoints > 0;
    }

    /**
     * Set the navigation direction point.
     *
     * @param tp the TrackPoint to navigate towards.
     */
    public void setDirectionPoint(TrackPoint tp) {
        mDirectionPoint = tp;
    }

    /**
     * Get the active navigation point (direction or no point at all).
     *
     * @return the trackpoint to navigate to
     */
    public TrackPoint getDirectionPoint() {
        return mDirectionPoint;
    }

    /**
     * To minimize memory on resource limited devices.
     *
     * @param allowed activate minimizing
     */
    public void setMinimizedAllowed(boolean allowed) {
        this.mMinimizedAllowed = allowed;
    }

    /**
     * Refills pixel positions for the new descriptor, returning false only when md is null. For a
     * static track, the first descriptor or a finer one (e.g. factor 0.5 after a minimum of 1.0)
     * reloads the file. A coarser one rebuilds mSmartPoints from mPoints. Dynamic tracks only
     * refill positions. Waypoints, the recording point and both bounds are refilled on every path
     * except the successful reload.
     */
    public synchronized boolean setMapDescriptor(MapDescriptor md) {
        boolean result = false;
        if (md != null) {
            MapDescriptor prev_md = mMapDescriptor;
            mMapDescriptor = md;
            // Nothing is recomputed when the same descriptor object is set again or no point list
            // exists; result is still true.
            if (md != prev_md && this.mTrackData.mPoints != null) {
                if (!mDynamicallyChanged) {
                    double pf = md.getDetail().mPixelMeterFactor;
                    if (prev_md == null || pf < mMinPixelMeterFactor) {
                        // reload track
                        mMinPixelMeterFactor = pf;
                        this.mTrackData.mSmartPoints = null;
                        // load(false) returns true whenever the track has a name, even if reading
                        // failed; with no name, the method falls through and refills waypoints and
                        // bounds instead.
                        if (load(false)) {
                            return true;
                        }
                    } else {
                        // the internal smart track representation.
                        int limit = this.mTrackData.mPoints.size();
                        Object[] ps = this.mTrackData.mPoints.getAllElements();

                        this.mTrackData.mSmartPoints = new VectorNS();
                        for (int i = 0; i < limit; i++) {
                            TrackPoint tp = (TrackPoint) ps[i];
                            fillPixelPos(tp);
                            if (tp != null) {
                                this.mTrackData.mSmartPoints.addElement(tp);
                                // With minimizing allowed and more than 300 points,
                                // TrackUtil.minimize runs after each appended smart point, and a
                                // single true result marks the track minimized.
                                if (mMinimizedAllowed && limit > 300) {
                                    if (TrackUtil.minimize(mTrackData.mSmartPoints)) {
                                        mMinimized = true;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    int limit = this.mTrackData.mPoints.size();
                    Object[] ps = this.mTrackData.mPoints.getAllElements();

                    for (int i = 0; i < limit; i++) {
                        TrackPoint tp = (TrackPoint) ps[i];
                        fillPixelPos(tp);
                    }
                }

                int limit = this.mTrackData.mWaypoints.size();
                Object[] ps = this.mTrackData.mWaypoints.getAllElements();
                for (int i = 0; i < limit; i++) {
                    TrackPoint tp = (TrackPoint) ps[i];
                    this.fillPixelPos(tp);
                }

                if (this.mCurrentRecTrackPoint != null) {
                    fillPixelPos(this.mCurrentRecTrackPoint);
                }

                fillPixelPos(this.mTrackData.mTopLeft);
                fillPixelPos(this.mTrackData.mBottomRight);
                result = true;
            } else {
                result = true;
            }
        }
        return result;
    }

    public void setFilter(boolean b) {
        mFilter = b;
    }

    public MapDescriptor getMapDescriptor() {
        return this.mMapDescriptor;
    }

    /**
     * Is track minimized in memory.
     *
     * @return true or false
     */
    public boolean isMinimized() {
        return mMinimized;
    }

    public boolean isLicTrack() {
        // A ".pk" anywhere in the name, not only as the extension, marks the track as a license
        // track, which save refuses to write.
        return mTrackName != null && mTrackName.indexOf(".pk") != -1;
    }

    public String toString() {
        return mTrackName;
    }

    /**
     * Returns null when the length property is 0, the mode is OFF, or a property cannot be read. A
     * negative length still creates an unlimited track, because setMaxPoints runs only for values
     * of 1 and above; e.g. length -1 with mode 2 gives a dynamic track without auto-save and
     * without a point limit.
     */
    public static Track getAutoSpurTrack() {
        Track track = null;

        try {
            int max_points = PropertyManagerMe.getInstance().getPropertyInt(Track.PROPERTY_AUTO_TRACK_LENGTH_POINTS);
            int spur_mode = PropertyManagerMe.getInstance().getPropertyInt(Track.PROPERTY_AUTO_TRACK_MODE);

            if (max_points != 0 && spur_mode != Track.PROPERTY_AUTO_TRACK_MODE_OFF) {
                // activate truncated spurtrack
                track = new Track(true, null);
                track.enabledAutoSave(false);
                if (max_points >= 1) {
                    track.setMaxPoints(max_points);
                }
            }
        } catch (Exception e) {
        }

        return track;
    }

    /**
     * Only fixes from a provider in state 1 are used; a null provider instead starts a soft new
     * segment. Fixes without a location, or with location method 131072, are ignored entirely.
     * Accepted fixes always replace mCurrentRecTrackPoint, but they become stored points only
     * after the precision, satellite and distance checks below.
     */
    public void locationUpdated(LocationProvider provider, ILocation gps_information) {
        if (provider != null) {
            if (provider.getState() == 1 && gps_information != null) {
                Coordinate c = gps_information.getLocation();

                if (!gps_information.hasLocation() || gps_information.getLocationMethod() == 131072) {
                    return;
                }
                mCurrentRecTrackPoint = new TrackPoint(c, null, null);

                if (mMapDescriptor != null) {
                    fillPixelPos(mCurrentRecTrackPoint);
                }

                // qualifier for track point
                float p = gps_information.getPrecision();
                // A precision of -1 is accepted; any other value outside 0..1000 drops the fix
                // after mCurrentRecTrackPoint has already been updated.
                if (p != -1 && (p < 0 || p > 1000)) {
                    // garbage in garbage out is not acceptable
                } else {
                    if (gps_information instanceof IGpsInformation) {
                        if (((IGpsInformation) gps_information)
                                .getSatelliteCount() < 3) {
                            // sat cnt is poor
                            if (mHasSatellites) {
                                return;
                            }
                        } else {
                            mHasSatellites = true;
                        }
                    }

                    // The distance is truncated to int before comparison; e.g. 10.9 against the
                    // default interval of 10 gives 10, which is not greater, so the fix is not
                    // stored.
                    if (mLastPosition == null ||
                            (int) Math.abs(
                                    c.distance(mLastPosition)) > mDistanceUpdateIntervall) {
                        mLastPosition = c;
                        TrackPoint tp = this.addTrackPoint(c, null, this.mFilter);
                        // The first stored point is stamped with the creation time in seconds
                        // rather than the fix time.
                        if (this.mTrackData.mPoints.size() == 1) {
                            tp.mTimeStamp = this.mTrackCreationTimeStamp / 1000;
                        }
                    }
                    // Runs for every accepted fix, including fixes that were too close to be
                    // stored.
                    mTrackStatistic.addTemporaryAltitudeLengthOffset(c);
                }
            }
        } else {
            this.startSegment(false);
        }
    }

    public int getPriority() {
        return 2;
    }

    /**
     * Get track type (TYPE_UNDEF, TYPE_POINTS, TYPE_TRACK, TYPE_TRACK_HANDMADE)
     *
     * @return the type
     */
    public int getType() {
        return mTrackData.mType;
    }

    /**
     * Get the human readable track name.
     *
     * @return the name
     */
    public String getPrintName() {
        // The result is cached and setName does not clear the cache. The text between the last '/'
        // and the first '#', or else the last '.', is used; e.g. "/t/walk#2.trk" and "/t/walk.gpx"
        // both give "walk". A name without '/' is returned whole.
        if (mTrackPrintName == null) {
            if (mTrackName == null) {
                return "";
            }

            int s = mTrackName.lastIndexOf('/');
            int e = mTrackName.indexOf('#');
            if (e == -1) {
                e = mTrackName.lastIndexOf('.');
            }

            if (s != -1 && e > s) {
                mTrackPrintName = mTrackName.substring(s + 1, e);
            } else {
                mTrackPrintName = mTrackName;
            }
        }
        return mTrackPrintName;
    }

    public void setPrintName(String n) {
        mTrackPrintName = n;
    }

    /**
     * Gets an url describing this track.
     *
     * @return the url
     */
    public String getName() {
        return this.mTrackName;
    }

    public void setName(String name) {
        this.mTrackName = name;
    }

    public TrackPoint getTopLeft() {
        return this.mTrackData.mTopLeft;
    }

    public TrackPoint getBottomRight() {
        return this.mTrackData.mBottomRight;
    }

    public final int getTrackPointCount() {
        // Counts the recording point as an extra trailing point, so this can be one more than
        // mPoints.size().
        return (mCurrentRecTrackPoint != null) ? mTrackData.mPoints.size() + 1 : this.mTrackData.mPoints.size();
    }

    public final int getWayPointCount() {
        return (mTrackData.mWaypoints != null) ? mTrackData.mWaypoints.size() : 0;
    }

    public TrackPoint getWayPoint(int nr) {
        // Returns null for an index at or beyond the waypoint count.
        return (mTrackData.mWaypoints != null && mTrackData.mWaypoints.size() > nr) ? mTrackData.mWaypoints.elementAt(nr) : null;
    }

    public final int getPointCount() {
        return getWayPointCount() + getTrackPointCount();
    }

    /**
     * Any index at or beyond mPoints.size() returns the recording point when one exists; e.g. with
     * 5 stored points, indexes 5 and 9 both return it. Without a recording point, such an index
     * throws IllegalArgumentException.
     */
    public TrackPoint getTrackPoint(int nr) {
        try {
            waitForlock();
            int cnt = mTrackData.mPoints.size();
            if (nr >= cnt) {
                if (mCurrentRecTrackPoint == null) {
                    throw new IllegalArgumentException(StringHelper.replaceVariables(
                            StringTable.mError_0086, new String[]{
                                    "" + nr,
                                    "" + (getTrackPointCount() - 1)}));
                } else {
                    return mCurrentRecTrackPoint;
                }
            } else {
                return mTrackData.mPoints.elementAt(nr);
            }
        } finally {
            releaseLock();
        }
    }

    /**
     * Reads mPoints directly, so the recording point is never returned, and an empty list throws.
     */
    public TrackPoint getLastTrackPoint() {
        return this.mTrackData.mPoints.lastElement();
    }

    /**
     * Fast access to the first trackpoint.
     *
     * @return the first trackpoint
     */
    public TrackPoint getFirstTrackPoint() {
        return this.mTrackData.mPoints.firstElement();
    }

    /**
     * Returns the points of this track.
     *
     * @return all trackpoints
     */
    public VectorNS<TrackPoint> getTrackPoints() {
        return this.mTrackData.mPoints;
    }

    public VectorNS<TrackPoint> getSmartTrackPoints() {
        // Editable tracks always work on the full point list, so edits are never applied to the
        // reduced smart copy.
        if (mEditable || this.mTrackData.mSmartPoints == null) {
            return this.mTrackData.mPoints;
        } else {
            return this.mTrackData.mSmartPoints;
        }
    }

    public VectorNS<TrackPoint> getWayPoints() {
        return this.mTrackData.mWaypoints;
    }

    public void setWayPoints(VectorNS<TrackPoint> wps) {
        this.mTrackData.mWaypoints = wps;
    }

    public TrackPoint getCurrentRecTrackPoint() {
        return this.mCurrentRecTrackPoint;
    }

    /**
     * Get the track properties.
     *
     * @return the hashtable of properties
     */
    public MyHashtable getProperties() {
        return this.mTrackData.mProperties;
    }

    public boolean isSinglePoint() {
        int ts = this.mTrackData.mPoints.size();
        int ws = this.mTrackData.mWaypoints.size();

        // True for exactly one point in total, or for one track point together with one waypoint.
        return (ts == 1 && ws == 0) || (ts == 1 && ws == 1) || (ts == 0 && ws == 1);
    }

    /**
     * Does nothing on an empty track. A forced segment first commits the recording point without
     * auto-save. It then clears mLastPosition so the next fix is stored regardless of distance,
     * and that fix carries the segment marker.
     */
    public void startSegment(boolean force) {
        if (this.mTrackData.mPoints.size() > 0) {
            if (force) {
                if (mCurrentRecTrackPoint != null) {
                    addTrackPointInternal(mCurrentRecTrackPoint, null, false, false);
                }
                // force a new segment with the next point
                this.mForceNewSegment = true;
                mLastPosition = null;
            } else {
                // up to 10 following points within 200m of the last point
                // stay in the current segment, a farther one starts a new segment
                this.mNewSegment = 10;
            }
        }
    }

    /**
     * Adds the given trackpoint to the track.
     *
     * @param coordinate_pt the trackpoint
     * @param meta_info_str the meta information of the given trackpoint, or <code>null.</code>
     * @param filter        switch on/off filtering of the track points
     * @return the added trackpoint
     */
    public TrackPoint addTrackPoint(Coordinate coordinate_pt, String meta_info_str, boolean filter) {
        return addTrackPointInternal(coordinate_pt, meta_info_str, filter, true);
    }

    /**
     * Bounding boxes are widened before the lock is taken. A passed TrackPoint is stored as-is
     * with its meta path updated; any other Coordinate is wrapped in a new TrackPoint. Exceptions
     * inside the locked block are swallowed, so the returned point may not have been added.
     * Auto-save runs after the lock is released.
     */
    private TrackPoint addTrackPointInternal(Coordinate coordinate_pt, String meta_info_str, boolean filter,
                                             boolean autoSaveAllowed) {

        boolean forceSave = false;
        boolean min = this.mTrackData.mTopLeft.topleft(coordinate_pt);
        boolean max = this.mTrackData.mBottomRight.bottomright(coordinate_pt);

        TrackPoint tp;
        if (coordinate_pt instanceof TrackPoint) {
            tp = (TrackPoint) coordinate_pt;
            if (tp.mMetaInfo != null) {
                tp.mMetaInfo.mTrackPath = mTrackName;
            }
        } else {
            tp = new TrackPoint(coordinate_pt, meta_info_str, mTrackName);
        }

        try {
            waitForlock();
            // circle logic
            while (mMaxPoints > 0 && getTrackPointCount() >= mMaxPoints) {
                this.mTrackData.mPoints.removeElementAt(0);
            }

            // Pixel positions of the bounds are refreshed only for corners that this point
            // actually moved.
            if (mMapDescriptor != null) {
                if (min) {
                    fillPixelPos(this.mTrackData.mTopLeft);
                }
                if (max) {
                    fillPixelPos(this.mTrackData.mBottomRight);
                }
            }

            int size = this.mTrackData.mPoints.size();
            if (size > 0) {
                // the mNewSegment mode
                if (mForceNewSegment) {
                    mForceNewSegment = false;
                    mNewSegment = 0;
                    // The segment marker replaces any meta info the point carried, and forceSave
                    // makes auto-save write the break at once.
                    tp.mMetaInfo = TrackPointMetaInfo.createCommandMetaInfo(
                            "#CMDNewSegment");
                    forceSave = true;
                    filter = false;
                } else if (mNewSegment > 0) {
                    TrackPoint ltp = this.mTrackData.mPoints.lastElement();

                    // A marker is set either when the point lies 200 or more from the last stored
                    // point, or when the countdown is above 10; e.g. countdown 10, point 150 away
                    // gives 9, then a point 250 away gives the marker and countdown 0.
                    if (mNewSegment <= 10 && ltp.distance(tp) < 200) {
                        mNewSegment--;
                    } else {
                        mNewSegment = 0;
                        tp.mMetaInfo = TrackPointMetaInfo.createCommandMetaInfo(
                                "#CMDNewSegment");
                        forceSave = true;
                    }
                    filter = false; // no filtering while in segment mode
                }

                mTrackData.adjustStartAltitude(3);
            }

            addHeartRateToTrackpoint(tp);

            this.mTrackData.addQualifiedPoint(tp, true);

            if (filter) {
                TrackUtil.filterTrackPoints(this.mTrackData);
            }
        } catch (Exception e) {
        } finally {
            releaseLock();
        }
        // Auto-save is skipped for the internal commit from startSegment, which passes
        // autoSaveAllowed false.
        if (autoSaveAllowed && mAutoSave) {
            processAutoSave(forceSave);
        }
        return tp;
    }

    /**
     * The latest sample is copied regardless of its age; its timestamp is not checked.
     */
    private void addHeartRateToTrackpoint(TrackPoint tp) {
        if (tp != null && lastHeartRateMeasurement != null) {
            tp.mHeartRate = lastHeartRateMeasurement.heartRate;
        }
    }

    /**
     * Adds the given qualified trackpoint to the track.
     *
     * @param tp the qualified trackpoint
     * @return the added trackpoint
     */
    public TrackPoint addQualifiedPoint(TrackPoint tp) throws Exception {
        // write heart rate if any:
        addHeartRateToTrackpoint(tp);

        // Unlike addTrackPoint, this skips the lock, bounds update, ring-buffer limit, segment
        // logic and auto-save.
        return this.mTrackData.addQualifiedPoint(tp, false);
    }

    /**
     * Adds the given trackpoint to the track.
     *
     * @param tp            the trackpoint
     * @param meta_info_str the meta information of the given trackpoint, or <code>null.</code>
     */
    public void addTrackPoint(Coordinate tp, String meta_info_str) {
        this.addTrackPoint(tp, meta_info_str, false);
    }

    /**
     * Adds the given trackpoint to the track.
     *
     * @param tp the trackpoint
     */
    public void addTrackPoint(Coordinate tp) {
        this.addTrackPoint(tp, null, false);
    }

    public void addFilteredTrackPoint(Coordinate tp) {
        this.addTrackPoint(tp, null, true);
    }

    /**
     * Adds the given trackpoint to the track, don't change the bounding box.
     *
     * @param tp the trackpoint
     */
    public void addTrackPointNativ(TrackPoint tp) {
        // Appends without touching the bounding box or the segment and limit logic, then fills the
        // pixel position.
        try {
            waitForlock();
            this.mTrackData.mPoints.addElement(tp);
            fillPixelPos(tp);
        } finally {
            releaseLock();
        }
    }

    public int indexOfTrackPointFromLast(TrackPoint tp) {
        try {
            waitForlock();
            return this.mTrackData.mPoints.lastIndexOf(tp);
        } finally {
            releaseLock();
        }
    }

    public void insertTrackPointNativ(TrackPoint tp, int idx) {
        try {
            waitForlock();
            this.mTrackData.mPoints.insertElementAt(tp, idx);
            fillPixelPos(tp);
        } finally {
            releaseLock();
        }
    }

    public void delTrackPointNativ(TrackPoint tp) {
        try {
            waitForlock();
            // Clears the cached nearest index, because removing a point shifts all later indexes.
            mTrackData.mNearestPoint = -1;
            this.mTrackData.mPoints.removeElement(tp);
        } finally {
            releaseLock();
        }
    }

    public int idxTrackPoint(TrackPoint tp) {
        try {
            waitForlock();
            // The recording point maps to mPoints.size(), matching the index under which
            // getTrackPoint returns it.
            return tp == mCurrentRecTrackPoint ? mTrackData.mPoints.size() : this.mTrackData.mPoints.indexOf(tp);
        } finally {
            releaseLock();
        }
    }

    /**
     * Save this track with all points.
     *
     * @param point_style format for each track point item the track points
     */
    public void save(int point_style) throws Exception {
        this.save(point_style, false);
    }

    /**
     * A ".gpx" name, in any case, is written by TrackExporterGpx; other names are written in the
     * text format through FileIo. A track with no points at all deletes its file instead. After a
     * text save of a track without auto-save, the track is requalified and renamed with its
     * detail. A license track throws before anything is written.
     */
    public void save(int point_style, boolean handmade) throws Exception {
        boolean gpxFile = mTrackName.toLowerCase().endsWith(".gpx");

        mPointStyle = point_style;
        if (mTrackName.indexOf(".pk") != -1) {
            // the license track
            throw new Exception("Touren sind nicht speicherbar!");
        }
        if (this.getPointCount() >= 1) {
            if (gpxFile) {
                new TrackExporterGpx().saveGPX(this);
            } else {
                FileIo fio = new FileIo(mTrackName, FileIo.MODE_WRITE) {
                    protected void process(InputStream istream, OutputStream ostream, Object context) throws Exception {
                        save(ostream, mPointStyle, 0, handmade, mMode);
                    }
                };
                fio.process();

                // rename file to track detail.
                if (!mAutoSave) {
                    this.loadQualified(false);
                    TrackUtil.renameTrackWithDetail(this, true);
                }
            }
        } else {
            FileIo.delete(mTrackName);
        }
    }

    public void saveAppend() {
        saveAppendInternal(0);
    }

    /**
     * Writes asynchronously under the SAVE_TRACK executor id, only when more than 2 points remain
     * after holding back; e.g. a count of 3 with 1 held back gives 2, and nothing is saved. The
     * count includes waypoints and the recording point.
     */
    private void saveAppendInternal(final int dontSaveLastNPoints) {
        int tCount = this.getPointCount();
        if (tCount - dontSaveLastNPoints > 2) {
            Executor.exec(new FileIo(mTrackName, FileIo.MODE_WRITE) {
                protected void process(InputStream istream, OutputStream ostream, Object context) throws Exception {
                    save(ostream, mPointStyle, dontSaveLastNPoints, false, mMode);
                }
            }, ExecutorId.SAVE_TRACK);
        }
    }

    /**
     * Prevents a second finishing save while one is pending.
     */
    private boolean mSaveFinish = true;

    /**
     * mSaveFinish blocks a second call until the pending write has finished. With no points, or
     * while a write is pending, nothing happens and call is never run. The last stored point gets
     * the current time in seconds before the write. The callback runs on the GUI thread after the
     * file has been written.
     */
    public void saveFinish(final Runnable call) {
        int count = getPointCount();
        TrackPoint lastPoint;
        if (count > 0 && mSaveFinish) {
            mSaveFinish = false;

            if (mTrackData.mPoints.size() > 0) {
                lastPoint = mTrackData.mPoints.lastElement();
                lastPoint.mTimeStamp = System.currentTimeMillis() / 1000;
            }

            final Track thisTrack = this;
            Executor.exec(new FileIo(mTrackName, FileIo.MODE_WRITE) {
                protected void process(InputStream istream, OutputStream ostream, Object context) throws Exception {
                    save(ostream, mPointStyle, 0, false, mMode);
                }

                @Override
                public void finish() {
                    // A track whose statistic length is still 0 is requalified and renamed after
                    // the write; tracks with auto-save enabled are not renamed.
                    if (thisTrack.mTrackStatistic.mTrackLength == 0) {
                        // rename file to track detail
                        if (!mAutoSave) {
                            try {
                                loadQualified(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            TrackUtil.renameTrackWithDetail(thisTrack, true);
                        }
                    }
                    mSaveFinish = true;

                    if (call != null) {
                        GuiMaster.callSerially(call);
                    }
                }
            }, ExecutorId.SAVE_TRACK);
        }
    }

    /**
     * Writes ISO-8859-1 lines ending in CRLF. Mode 3 always writes the whole track with a header.
     * Otherwise, an auto-saving track with a saved position writes only what came after it, with
     * no header. E.g. 50 points, position 30 and one held back writes points 30 to 48 and stores
     * 49.
     */
    private synchronized void save(OutputStream ostream,
                                   int point_style, int dontSaveLastNPoints, boolean handmade, int fileMode)
            throws Exception {
        TrackPoint tp;

        // A preview holds only a thinned subset of the points, so writing it would lose data.
        if (this.mPreviewed) {
            throw new RuntimeException(StringTable.mError_0088); // Operation not supported
        }
        java.io.OutputStreamWriter pstream = new java.io.OutputStreamWriter(
                ostream, "ISO-8859-1");

        boolean writeAll = false;
        if (3 == fileMode) {
            writeAll = true;
        }

        TrackData track_data = this.mTrackData;

        int end = writeAll ? (this.mTrackData.mPoints.size()) : (this.mTrackData.mPoints.size() - dontSaveLastNPoints);
        int startTrackPoints = 0;
        int startWaypoints = 0;
        if (!writeAll && this.mAutoSave && mAutoSavePosition > 0) {
            startTrackPoints = mAutoSavePosition;
            startWaypoints = mAutoSavePositionWaypoints;
        } else { // save the header

            if (handmade) {
                println(pstream, TrackUtil.sectiontype2str(TYPE_TRACK));
            } else {
                println(pstream, TrackUtil.sectiontype2str(TYPE_TRACK));
            }
            println(pstream, track_data.mTopLeft.toStringFormat(2) + "            ");
            println(pstream, track_data.mBottomRight.toStringFormat(2) + "            ");
            track_data.mProperties.save(pstream);
            println(pstream, "--start--");
        }
        // track points
        for (int i = startTrackPoints; i < end; i++) {
            tp = this.mTrackData.mPoints.elementAt(i);
            println(pstream, tp.toStringFormat(point_style));
        }

        // way points
        int limit = this.mTrackData.mWaypoints.size();
        Object[] ps = this.mTrackData.mWaypoints.getAllElements();
        TrackPoint wp;
        for (int i = startWaypoints; i < limit; i++) {
            wp = (TrackPoint) ps[i];
            // Only waypoints with non-temporary meta info are written, but the waypoint position
            // still advances past the skipped ones.
            if (wp.hasMetaInfoNotTemp()) {
                println(pstream, wp.toStringFormat(point_style));
            }
        }
        this.mAutoSavePosition = end;
        this.mAutoSavePositionWaypoints = limit;
        pstream.flush();
    }

    /**
     * Writes the CRLF ending explicitly rather than relying on a platform line separator.
     */
    private static void println(OutputStreamWriter writer, String str)
            throws Exception {
        writer.write(str, 0, str.length());
        writer.write("\r\n", 0, 2);
    }

    /**
     * Loads this track.
     *
     * @return <code>true</code> if a load was attempted, <code>false </code>if the track
     * has no name.
     */
    public boolean load(boolean load_full) {
        // Returns false only for a track without a name; read errors are logged and still return
        // true. With load_full, mDynamicallyChanged is true during the reload; if the reload
        // throws, the restore line is skipped and the flag stays true.
        boolean ret = false;
        if (mTrackName != null) {
            try {
                boolean prev = mDynamicallyChanged;
                if (load_full) {
                    mDynamicallyChanged = true;
                }

                // force a full parsing
                this.load(mTrackName, false, null, false);

                if (load_full) {
                    mDynamicallyChanged = prev;
                }

                ret = true;

            } catch (Exception ex) {
                Log.logErrorNoUi("load Track Err:", ex);
                ret = true;
            }
        }
        return ret;
    }

    public void load(String file_name, boolean preview, ITrackLoadFilter filter, boolean plainRead) throws Exception {
        try {
            // A SAXException from the GPX parser triggers one retry in encoding save mode, which
            // replaces non-ASCII bytes and '&' before parsing again.
            this.loadInternal(file_name, preview, filter, false, plainRead);
        } catch (SAXException e) {
            this.loadInternal(file_name, preview, filter, true, plainRead);
        }
    }

    /**
     * When a mirror file matching the name exists, its name replaces mTrackName and mHasMirror is
     * set, so the mirrored data is what gets read.
     */
    private void loadInternal(String file_name, boolean preview, ITrackLoadFilter filter, boolean encoding_save_mode, boolean plainRead) throws Exception {
        String mirror = TrackUtil.getMirrorTrackName(file_name, false);
        String match = FileIo.searchMatch(mirror);
        // When a mirror file exists, the track takes its name and is marked mirrored, and the
        // mirror file is read.
        if (FileIo.exists(match) && match.contains(".mirror")) {
            mTrackName = match;
            mHasMirror = true;
        } else {
            mTrackName = file_name;
        }
        boolean gpxFile = mTrackName.toLowerCase().endsWith(".gpx");

        FileIo fio = new FileIo(mTrackName) {
            protected void process(final java.io.InputStream istream, OutputStream ostream,
                                   Object context) throws Exception {
                if (gpxFile) {
                    if (preview) {
                        loadGpx(istream, encoding_save_mode);
                    } else {
                        // A full GPX load reparses the file only when no native count is recorded
                        // yet, or when fewer points are held than were read natively; either way,
                        // the points are then requalified.
                        if (mTrackData.mNativeSize > mTrackData.mPoints.size()
                                || mTrackData.mNativeSize == 0) {
                            loadGpx(istream, encoding_save_mode);
                        }
                        loadQualified(false);
                    }
                } else {
                    loadString(istream, preview, filter, plainRead);
                }
            }
        };

        fio.process();
    }

    /**
     * Loads this track in binary format from stream
     *
     * @param istream the stream containing the trackdata
     * @throws Exception IOException on error
     */
    private synchronized void loadBinary(InputStream istream) throws Exception {
        // Expects one type byte, then an int count, then that many TrackPoint records. Points that
        // fail to read are logged and skipped, and the rest are appended to the existing list. The
        // auto-save positions are set to the loaded counts so a later append does not rewrite
        // them.
        mTrackData.mNearestPoint = -1;
        DataInputStream dis;
        if (istream instanceof DataInputStream) {
            dis = (DataInputStream) istream;
        } else {
            dis = new DataInputStream(istream);
        }

        int limit;

        this.mTrackData.mType = dis.readByte();
        TrackUtil.checkType(this.mTrackData.mType);

        limit = dis.readInt();
        for (int i = 0; i < limit; i++) {
            try {
                this.mTrackData.mPoints.addElement(new TrackPoint(dis));
            } catch (Exception e) {
                Log.logError(StringTable.mError_0126, e);
            }
        }

        mAutoSavePosition = getTrackPointCount();
        mAutoSavePositionWaypoints = mTrackData.mWaypoints.size();
    }

    /**
     * Loads this track in GPX format from stream
     *
     * @param istream            the stream
     * @param encoding_save_mode store istream into byte array for
     *                           encoding clean up
     * @throws Exception IOException on error
     */
    private synchronized void loadGpx(InputStream istream, boolean encoding_save_mode) throws Exception {

        // The point list is replaced before parsing, so a failed parse leaves the track empty.
        mTrackData.mPoints = new VectorNS<TrackPoint>();
        GpxImporter gpx_loader = new GpxImporter();
        if (encoding_save_mode) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int read;
            while ((read = istream.read(buffer)) > 0) {
                bos.write(buffer, 0, read);
            }
            int offs = -1;
            byte[] data = bos.toByteArray();
            // replace non ASCII bytes and '&', skip leading invalid bytes
            for (int i = 0; i < data.length; i++) {
                byte d = data[i];
                if (d < 0 || d > 127 || d == '&') {
                    data[i] = ' ';
                } else {
                    if (offs < 0) {
                        offs = i;
                    }
                }
            }
            ByteArrayInputStream bis = new ByteArrayInputStream(data, offs,
                    data.length - offs);
            gpx_loader.load(this, bis);
        } else {
            gpx_loader.load(this, istream);
        }
        // Records how many points the file yielded; loadInternal compares it with the list size to
        // decide whether to reparse.
        this.mTrackData.mNativeSize = mTrackData.mPoints.size();
    }

    /**
     * Load the track points qualified.
     *
     * @param forceLoadTrackInfo clear the graph and recalculate the track info
     * @throws Exception
     */
    public void loadQualified(boolean forceLoadTrackInfo) throws Exception {
        // Rebuilds statistics from the points already held. Once mHandMade is true, it stays true.
        // The point array is taken before initAddQualifiedPoint, and each point is then added
        // again so length and altitude are recomputed. A pending forced mirror, the final simplify
        // point and the point simplification happen only when no track info exists.
        if (mTrackData.mPoints.size() > 0) {
            TrackPoint tf = this.mTrackData.mPoints.firstElement();
            TrackPoint tl = this.mTrackData.mPoints.lastElement();
            mHandMade = (mHandMade) ? mHandMade : isHandMade(tf, tl);
        }

        if (forceLoadTrackInfo) {
            mGraph.clear();
        }

        Object[] points = this.mTrackData.mPoints.getAllElements();
        boolean hasNoTrackInfo = this.mGraph.size() <= 1;

        this.mTrackStatistic.mTrackLength = 0;

        this.mTrackData.initAddQualifiedPoint(false);
        for (int i = 0; i < points.length; i++) {
            TrackPoint tp = (TrackPoint) points[i];

            if (tp != null) {
                this.mTrackData.addQualifiedPoint(tp, false);
            }
        }

        if (this.mTrackData.mPoints.size() > 1) {
            if (hasNoTrackInfo) {
                if (mForceMirror) {
                    mForceMirror = false;
                    this.mTrackData.mirror();
                }
                // add the last point to the simplified points
                TrackPoint tl = this.mTrackData.mPoints.lastElement();
                // The last point is added by hand as a (length, altitude) pair so the simplified
                // profile ends at the true track end.
                this.mTrackData.mSimplifyPoints.addElement(new Tuple2f(this.mTrackStatistic.mTrackLength,
                        tl.getAltitude()));
            }
        }

        if (hasNoTrackInfo) {
            TrackUtil.simplifyPoints(this);
        }
        TrackUtil.adjustDistanceWithAltitude(this, hasNoTrackInfo);
    }

    /**
     * Needs more than 2 points and builds two marker copies labelled start and end, for
     * requestInsertStartEndPoints; the last index may resolve to the recording point.
     */
    public void initStartEndSegment() {
        int c = this.getTrackPointCount();
        if (c > 2) {
            this.mTrackData.mSegmentStartEndPoints = new VectorNS();

            this.mTrackData.mSegmentStartEndPoints.addElement(new TrackPoint(this.getTrackPoint(0), StringTable.mNavStart,
                    mTrackName));
            this.mTrackData.mSegmentStartEndPoints.addElement(new TrackPoint(this.getTrackPoint(c - 1), StringTable.mNavEnd,
                    mTrackName));
        }
    }

    public boolean isHandMade(TrackPoint tf, TrackPoint tl) {
        // Compares the timestamps of the first and last points, which are in seconds here; e.g. a
        // two-hour recording differs by 7200, which is not below 600, so it is not handmade.
        return Math.abs(tf.mTimeStamp - tl.mTimeStamp) < 10 * 60;
    }

    /**
     * Loads this track in string format from stream
     *
     * @param istream   the stream
     * @param preview   read a reduced preview of the points only
     * @param filter    the load filter
     * @param plainRead read the points without qualifying them
     * @throws Exception IOException on error
     */
    public synchronized void loadString(InputStream istream, boolean preview,
                                        ITrackLoadFilter filter, boolean plainRead) throws Exception {
        int read_state = READ_SECTION;
        TrackPoint tp = null;
        String strTokenTrack = null;
        BufferedReader2 reader = new BufferedReader2(istream);
        String line;
        int preview_counter = 0;
        TrackPoint ptp = new TrackPoint();
        // With no graph info, the altitude extremes are reset to a blank placeholder point and the
        // simplified points are rebuilt after parsing.
        boolean hasNoTrackInfo = this.mGraph.size() <= 1;

        if (preview) {
            mAllPoints = 0;
        }

        if (hasNoTrackInfo) {
            this.mMinAltTrackPoint = ptp;
            this.mMaxAltTrackPoint = ptp;
        }

        // reset for the new track content
        this.mTrackData.initAddQualifiedPoint(true);
        this.mTrackData.mNativeSize = 0;
        this.mTrackStatistic.mTrackLength = 0;
        this.mPreviewed = false;

        // Lines are trimmed, and blank or ';' lines are skipped in every state, so the character
        // tests below never see an empty string.
        while (((line = reader.readLine()) != null)) {
            line = line.trim();
            if (isComment(line)) {
                continue;
            }

            switch (read_state) {
                case READ_SECTION:
                    if (isSectionStart(line)) {
                        int type = TrackUtil.str2sectiontype(line);
                        // The header is normalised through its section type, so a later repeated
                        // header is matched against the canonical text.
                        strTokenTrack = TrackUtil.sectiontype2str(type);
                        read_state = READ_TOP_LEFT;
                    }
                    break;
                case READ_TOP_LEFT:
                    if (isPoints(line)) {
                        TrackPoint t = new TrackPoint(line, mTrackName);

                        // A top-left whose longitude is exactly 179.0 is ignored and the current
                        // bound kept; bottom-right does the same for -179.0.
                        if (t.isValid() && t.getLongitude() != 179.0) {
                            this.mTrackData.mTopLeft = t;
                        }
                        read_state = READ_BOTTOM_RIGHT;
                    }
                    break;

                case READ_BOTTOM_RIGHT:
                    if (isPoints(line)) {
                        TrackPoint t = new TrackPoint(line, mTrackName);

                        if (t.isValid() && t.getLongitude() != -179.0) {
                            this.mTrackData.mBottomRight = t;
                        }
                        // The property table is replaced only once a bottom-right line is read, so
                        // properties always start empty for a new header.
                        this.mTrackData.mProperties = new MyHashtable();
                        read_state = READ_PROPERTIES;
                    }
                    break;
                case READ_PROPERTIES:
                    if (isPointsStart(line)) {
                        read_state = READ_POINTS;
                        // Sets mHandMade only when the section text contains "handmade"; a true
                        // value is never reset here.
                        mHandMade = (mHandMade) ? mHandMade : isPointsStartHandmade(strTokenTrack);
                    } else {
                        this.mTrackData.mProperties.setValueString(line);
                    }
                    break;

                case READ_POINTS:
                    if (strTokenTrack != null && line.startsWith(strTokenTrack)) {
                        // skip a repeated section header
                        reader.readLine();
                        reader.readLine();
                        reader.readLine();
                        continue;
                    } else if (isPoints(line)) {
                        try {
                            tp = new TrackPoint(line, mTrackName);
                            this.mTrackData.mNativeSize++;

                            if (this.mMapDescriptor != null) {
                                ptp = this.mTrackData.addQualifiedPoint(tp, false);
                                // This break leaves the switch at once, so mMinimized is not
                                // cleared on the map-descriptor path.
                                break;
                            } else {
                                if (preview) {
                                    double d = ptp.calDoubleDiv(tp);
                                    // Thins the preview: a point is kept if it differs enough from
                                    // the last kept one, is the first, or comes after a run of 100
                                    // close points. A far jump (above 0.0003) or the first point
                                    // resets the skip count to 1, and after each kept point that
                                    // many raw lines are skipped. E.g. first point: kept, skip 1.
                                    // A close point raises the count to 2. A point at 0.0002 is
                                    // kept and 2 lines are skipped.
                                    if (d > 0.0001 || preview_counter == 0 || preview_counter >= 100) {
                                        this.mTrackData.mPoints.addElement(tp);
                                        this.mTrackData.mTopLeft.topleft(tp);
                                        this.mTrackData.mBottomRight.bottomright(tp);
                                        ptp = tp;

                                        if (d > 0.0003 || preview_counter == 0) {
                                            preview_counter = 1;
                                        }
                                        // skip the following lines
                                        for (int i = 0; i < preview_counter; i++) {
                                            if (reader.readLine() != null) {
                                                mAllPoints++;
                                            } else {
                                                break;
                                            }
                                        }
                                    } else {
                                        preview_counter++;
                                    }
                                    mAllPoints++;
                                    // Marks the track as a preview, which makes the private save
                                    // refuse to write it.
                                    mPreviewed = true;

                                } else {
                                    if (plainRead) {
                                        // A plain read stores points with non-command meta info as
                                        // waypoints and everything else as track points, without
                                        // computing statistics.
                                        if (tp.hasMetaInfoNoCommand()) {
                                            this.mTrackData.mWaypoints.addElement(tp);
                                        } else {
                                            this.mTrackData.mPoints.addElement(tp);
                                            ptp = tp;
                                        }
                                    } else {
                                        ptp = this.mTrackData.addQualifiedPoint(tp, false);
                                    }
                                }
                            }

                            mMinimized = false;
                        } catch (Exception e) {
                            // A preview fails on the first bad point line; a full load logs it and
                            // continues.
                            if (preview) {
                                throw e;
                            }
                            Log.logErrorNoUi(StringTable.mError_0127, e);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        if (this.mTrackData.mPoints.size() > 1) {
            if (mForceMirror) {
                mForceMirror = false;
                this.mTrackData.mirror();
            }
            TrackPoint tf = this.mTrackData.mPoints.firstElement();
            TrackPoint tl = this.mTrackData.mPoints.lastElement();
            // Handmade detection by timestamps happens only in preview, once more than one point
            // line was seen.
            if (preview && mAllPoints > 1 && this.mTrackData.mPoints.size() > 0) {
                mHandMade = (mHandMade) ? mHandMade : isHandMade(tf, tl);
            }

            if (!preview) {
                // add the last point to the simplified points
                this.mTrackData.mSimplifyPoints.addElement(new Tuple2f(this.mTrackStatistic.mTrackLength,
                        tl.getAltitude()));
            }
        } else {
            if (preview && tp != null && !tp.equals(ptp)) {
                // expand abbreviated track to one point
                this.mTrackData.mPoints.addElement(tp);

                this.mTrackData.mTopLeft.topleft(tp);
                this.mTrackData.mBottomRight.bottomright(tp);
            }
        }

        if (hasNoTrackInfo) {
            TrackUtil.simplifyPoints(this);
        }

        // A negative altitude gain is clamped to 0, and then the distance adjustment is skipped.
        if (this.mTrackStatistic.mAltitudeGain < 0) {
            this.mTrackStatistic.mAltitudeGain = 0;
        } else {
            TrackUtil.adjustDistanceWithAltitude(this, hasNoTrackInfo);
        }

        // In preview, the last parsed line may have been skipped, so it is appended to make the
        // preview reach the true end, and it gets the total length.
        if (tp != null && tp != ptp) {
            fillPixelPos(tp);

            if (!tp.hasMetaInfoNotTemp()) {
                this.mTrackData.mPoints.addElement(tp);
            }
            tp.mTrackAltLength = (int) this.mTrackStatistic.mTrackLength;
        }

        if (mMapDescriptor != null) {
            fillPixelPos(this.mTrackData.mTopLeft);
            fillPixelPos(this.mTrackData.mBottomRight);
        }

        // Content just loaded counts as already saved, so the next auto-save append writes only
        // new points.
        mAutoSavePosition = getTrackPointCount();
        mAutoSavePositionWaypoints = mTrackData.mWaypoints.size();
    }

    private boolean isSectionStart(String line) {
        // Called only on non-empty lines, because isComment filters empty ones first.
        return line.charAt(0) == '[';
    }

    private boolean isComment(String line) {
        return line.length() == 0 || line.charAt(0) == ';';
    }

    private boolean isPointsStart(String line) {
        return line.startsWith("--start--");
    }

    private boolean isPointsStartHandmade(String line) {
        return line.indexOf("handmade") != -1;
    }

    private boolean isPoints(String line) {
        return line.charAt(0) == '(';
    }

    private boolean isPointsEnd(String line) {
        return line.startsWith("--end--");
    }

    /**
     * Returns true if this is a preview track only.
     *
     * @return previewed
     */
    public boolean isPreviewed() {
        return this.mPreviewed;
    }

    /**
     * Returns a X,Y chart array decoded from the graph values.
     *
     * @return pairs of x and y values
     */
    public int[] getXYGraph() {
        // Each Integer packs x in its low 18 bits, in units of 4, and y in the bits above, with an
        // arithmetic shift keeping the sign; e.g. (5<<18)|100 decodes to x 400, y 5.
        int val;
        int size = this.mGraph.size();
        int[] xy_chart = new int[size * 2];
        for (int i = 0, j = 0; i < size; i++, j += 2) {
            val = ((Integer) this.mGraph.elementAt(i)).intValue();
            xy_chart[j] = (val & 0x0003ffff) * 4;
            xy_chart[j + 1] = val >> 18;
        }
        return xy_chart;
    }

    /**
     * A scratch output buffer shared by every fillPixelPos call on this track.
     */
    private int[] mPixel_pos = new int[2];

    public void fillPixelPos(TrackPoint tp) {
        TrackUtil.fillPixelPos(tp, mMapDescriptor, mPixel_pos);
    }

    /**
     * Both limits must be exceeded, unless the point forced a save; e.g. 15 minutes and 25 points
     * triggers a save. The counters reset only when a save was started, which needs a non-empty
     * name, so an unnamed track keeps counting.
     */
    private void processAutoSave(boolean force_save) {

        boolean auto_save = false;

        mAutoSavePointCount++;
        if (mAutoSaveTimeStamp == 0) {
            mAutoSaveTimeStamp = System.currentTimeMillis();
        }

        try {
            if (((int) (System.currentTimeMillis() - mAutoSaveTimeStamp) / (1000)) > AUTO_SAVE_INTERVALL_SECONDS &&
                    (mAutoSavePointCount > AUTO_SAVE_INTERVALL_POINTS)) {
                auto_save = true;
            }

            if (force_save || auto_save) {
                if (mTrackName != null && mTrackName.trim().length() > 0) {
                    // save part of current points without actual recording position
                    saveAppendInternal(1);
                    mAutoSavePointCount = 0;
                    mAutoSaveTimeStamp = System.currentTimeMillis();
                }
            }
        } catch (Exception e) {
            Log.logErrorNoUi(StringTable.mError_0091 + e);
        }
    }

    public int getNearestPoint(Coordinate c) {
        // The cached index is reused while the point at it does not report hasDiv for c; otherwise
        // it is searched again over the smart points and cached.
        if (mTrackData.mNearestPoint > -1 &&
                mTrackData.mNearestPoint < getTrackPointCount() &&
                !getTrackPoint(mTrackData.mNearestPoint).hasDiv(c)) {
            return mTrackData.mNearestPoint;
        } else {
            mTrackData.mNearestPoint = TrackUtil.getNearestPoint(c, getSmartTrackPoints());
            return mTrackData.mNearestPoint;
        }
    }

    public Coordinate getNearestPointInterpolated(Coordinate c) {
        int[] retIdx = new int[1];
        // The segment index found is stored for getNearestDisplPoint.
        Coordinate ret = TrackUtil.getNearestPointInterpolated(c, this.getSmartTrackPoints(), retIdx);
        mCurrentDisplIdx = retIdx[0];
        return ret;
    }

    public int getNearestDisplPoint() {
        return mCurrentDisplIdx;
    }

    public void setCurrentDisplIdx(boolean iv, int i) {
        mCurrentDisplIdx = i;
        mInvDir = iv;
    }

    public boolean containsAltitudeInfo() {
        boolean result = false;
        int count = getTrackPointCount();
        if (count > 0) {
            // Only the middle point is sampled, e.g. index 3 of 7, and its altitude must exceed
            // 0.1, so both -1 and 0 count as no altitude.
            float alt = getTrackPoint(count / 2).getAltitude();
            result = alt != -1.0f && alt > 0.1f;
        }
        return result;
    }

    public void save(OutputStream ostream, int point_style)
            throws Exception {
        // Mode 3 writes the full track with header, ignoring the auto-save position, but still
        // moves the positions to the end.
        this.save(ostream, point_style, 0, false, 3);
    }

    public boolean containsTimestampInfo() {
        // Only the first point's timestamp is checked.
        return getTrackPointCount() > 0 && getTrackPoint(0).getTimeStamp() != 0;
    }

    public boolean isPointNearLineSegent(Coordinate c, TrackPoint t1,
                                         TrackPoint t2) {
        // Requires a map descriptor, because the coordinate is compared in pixel space.
        int[] pixel_pos = mMapDescriptor.toXyPoint(c);

        return TrackUtil.isPointNearLineSegent(pixel_pos[0], pixel_pos[1], t1, t2);
    }

    public int hashCode() {
        // Depends on mTrackData's hash, so tracks with equal data hash alike.
        return mTrackData != null ? mTrackData.hashCode() : 0;
    }

    public boolean hasAltRange() {
        return this.mMinAltTrackPoint != null && this.mMaxAltTrackPoint != null;
    }

    public String getDirectory() throws Exception {
        String track_name = this.getName();
        if (track_name == null) {
            throw new Exception("Track.getDirectory() must not be called for tracks without a name url!");
        }
        // A name without '/' makes lastIndexOf return -1 and substring throw.
        String track_directory = track_name.substring(0, track_name.lastIndexOf('/'));
        return track_directory;
    }

    public void updateBoundingBox() {
        int limit = this.mTrackData.mPoints.size();
        Object[] ps = this.mTrackData.mPoints.getAllElements();

        // The bounds are not reset first, so they are only widened by the current points.
        for (int i = 0; i < limit; i++) {
            TrackPoint tp = (TrackPoint) ps[i];
            this.mTrackData.mTopLeft.topleft(tp);
            this.mTrackData.mBottomRight.bottomright(tp);
        }
    }

    /**
     * The first call seeds the pause total with the gap between creation and the last stored
     * point; e.g. created at 10000 s with last point at 9400 s gives 600. Each later resume adds
     * the seconds since pause started, then clears the pause stamp.
     */
    public void notifyStartRecording() {
        if (mRecordingPausedDurationSeconds < 0) {
            // see if we can use the data from the last point:
            if (mTrackData.mPoints.size() > 0) {
                TrackPoint lastTp = mTrackData.mPoints.lastElement();
                mRecordingPausedDurationSeconds = (mTrackCreationTimeStamp / 1000) -
                        lastTp.mTimeStamp;
            } else {
                mRecordingPausedDurationSeconds = 0;
            }
        }
        if (mRecordingPausedTimeStamp > 0) {
            mRecordingPausedDurationSeconds += (System.currentTimeMillis() -
                    mRecordingPausedTimeStamp) / 1000;
        }
        mIsRecordingTrack = true;
        mRecordingPausedTimeStamp = 0;
    }

    public void notifyPauseRecording() {
        // A repeated pause overwrites the start, so only the time since the last call is counted
        // on resume.
        mRecordingPausedTimeStamp = System.currentTimeMillis();
    }

    public boolean isRecordingPaused() {
        return mRecordingPausedTimeStamp > 0;
    }

    public void notifyStopRecording() {
        mIsRecordingTrack = false;
    }

    public boolean isRecordingTrack() {
        return mIsRecordingTrack;
    }

    public long getRecordingStartTimeStamp() {
        return mTrackCreationTimeStamp;
    }

    public long getRecordingPauseDurationSeconds() {
        return mRecordingPausedDurationSeconds;
    }

    public long getRecordingPausedTimeStamp() {
        return mRecordingPausedTimeStamp;
    }

    /**
     * An existing track POI is deleted first and its replacement appended, so an update moves the
     * waypoint to the end of the list.
     */
    public void addOrUpdatePoi(Poi poi) throws Exception {
        if (poi instanceof TrackPoi) {
            TrackPoi trackPoi = (TrackPoi) poi;
            trackPoi.delete();
        }
        this.getWayPoints().addElement(convertPoi2Trackpoint(poi));
    }

    /**
     * Start and end markers are added only for non-dynamic tracks when requested. Waypoints become
     * read-only unless the track is editable or dynamic; entries that fail to convert are skipped.
     */
    public void getPois(PoiCollection retPois, boolean addStartEnd) {
        if (addStartEnd && !mDynamicallyChanged) {
            requestInsertStartEndPoints(retPois);
        }
        VectorNS<TrackPoint> waypoints = getWayPoints();
        for (TrackPoint tp : waypoints) {
            Poi poi = TrackPoi.convertTrackpoint2Poi(this, tp);
            if (poi != null) {
                // default for autosaved tracks: read only!
                poi.setReadOnly(!mEditable && !mDynamicallyChanged);
                retPois.addPoi(poi);
            }
        }
    }

    public void getPois(PoiCollection retPois) {
        // Start and end markers are requested only for tracks that are not editable.
        getPois(retPois, !mEditable);
    }

    private void requestInsertStartEndPoints(PoiCollection retPois) {
        // Uses the markers built by initStartEndSegment and needs at least two of them.
        Object[] ps = this.mTrackData.mSegmentStartEndPoints.getAllElements();
        int size = this.mTrackData.mSegmentStartEndPoints.size();
        if (size > 1) {
            TrackPoint point = (TrackPoint) ps[0];
            String docUrl = null;
            if (this.getProperties() != null) {
                docUrl = this.getProperties().getString("doc");
                // A non-empty "doc" property is resolved against the track's directory; e.g. name
                // "/x/t.trk" and doc "a.html" give "/x/a.html". Only the first marker gets this
                // URL and the start-tour name.
                if (docUrl != null && docUrl.length() > 0) {
                    String track_directory = this.getName();
                    track_directory = track_directory.substring(0, track_directory.lastIndexOf('/'));
                    docUrl = StringHelper.ensureSlashAtTheEnd(track_directory) + docUrl;
                }
            }

            for (int i = 0; i < size; i++) {
                TrackPoint tp = (TrackPoint) ps[i];
                Poi poi = TrackPoi.convertTrackpoint2Poi(this, tp);
                if (poi != null) {
                    if (i == 0) {
                        if (docUrl != null && docUrl.length() > 0) {
                            poi.setDocumentUrl(docUrl);
                            poi.setName(StringTable.mNavStartTour);
                        }
                    }
                    poi.setReadOnly(true);
                    retPois.addPoi(poi);
                }
            }
        }
    }

    private static TrackPoint convertPoi2Trackpoint(Poi poi) {
        // The POI is stored in the meta parts as an empty first field, the name, the category as a
        // decimal string, and the properties' string form.
        TrackPoint ret = new TrackPoint(poi.getPosition().getCoordinate(), "", "");

        // the poi data is stored in the meta info of the trackpoint
        String propertiesJsonString = poi.getProperties().toString();
        String[] parts = {"", poi.getName(), "" + poi.getCategory(), propertiesJsonString};
        TrackPointMetaInfo metaInfo = new TrackPointMetaInfo(parts, parts.length, 0);
        ret.setMetaInfo(metaInfo);
        return ret;
    }

    public String getPrintStartTime() {
        String ret = null;
        // Returns null when the track has no points.
        if (this.getTrackPointCount() > 0) {
            long millis = this.getTrackPoint(0).getTimeStamp();
            Date date = new Date(millis);
            ret = DateHelper.date2string(date);
        }
        return ret;
    }

    public String getPrintEndTime() {
        String ret = null;
        if (this.getTrackPointCount() > 0) {
            long millis = this.getTrackPoint(this.getTrackPointCount() - 1).getTimeStamp();
            Date date = new Date(millis);
            ret = DateHelper.date2string(date);
        }
        return ret;
    }

    /**
     * Checks whether the pois of this track contain a navigation point.
     */
    public boolean hasNavPois() {
        // Uses getPois, so start and end markers are included for non-editable tracks.
        PoiCollection poiCollection = new PoiCollection();
        getPois(poiCollection);
        boolean found = false;
        VectorNS pois = poiCollection.getPois();
        for (int i = 0; i < pois.size(); i++) {
            Poi currentPoi = (Poi) pois.elementAt(i);
            if (currentPoi.getCategory() == OsmCategories.getInstance().GENERAL_NAVPOINT.getCategory()) {
                found = true;
                break;
            }
        }
        return found;
    }

    private class HeartRateMeasurement {
        public int heartRate;
        public long timestamp;

        public HeartRateMeasurement(int heartRate, long timestamp) {
            this.heartRate = heartRate;
            this.timestamp = timestamp;
        }
    }

    public HeartRateMeasurement lastHeartRateMeasurement;

    /**
     * State changes and device choices are ignored; only samples matter.
     */
    public void onHeartRateStateChanged(int newState, String errorInfo) {}

    public void onHeartRateSampleReceived(long estTimestamp, int value) {
        // Each sample replaces the previous one, and the next point added takes its value.
        lastHeartRateMeasurement = new HeartRateMeasurement(value, estTimestamp);
    }

    public void onHeartRateAddingChoice(IHeartRateChoice choice, boolean isLast) {}

}
