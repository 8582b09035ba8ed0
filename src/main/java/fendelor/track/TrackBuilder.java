/*
 * Drives interactive drawing of a track on the map. Each tap reported to notifyEdit runs edit on
 * the router executor. edit finds the nearest existing point and then deletes that point, inserts
 * a new point between its neighbours, adds one at an end, or asks the routing service for a route
 * to the tap. Most changes push an undo command onto mUndoStack, and undoOneDrawingStep pops and
 * executes them. finishTrackEditing detaches mTrack, then saves and reopens it or only reopens the
 * file copy on background threads. Each edit, undo and finish is reported to subclasses through
 * onEditTrackChanged.
 */
package fendelor.track;

import javax.microedition.midlet.MIDlet;

import onyx.elevation.Elevations;
import onyx.elevation.IElevationModel;
import onyx.mapobject.nav.gui.QuickAddNavpointList;
import onyx.services.ServiceManager;

import fendelor.apps.common.Application;
import fendelor.apps.common.IApplicationCallback;
import fendelor.apps.common.OpenTrackReason;
import fendelor.gui.GuiMaster;
import fendelor.io.FileIo;
import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import fendelor.map.MapUtil;
import fendelor.poi.PoiProvider;
import fendelor.util.CommandStack;
import fendelor.util.Executor;
import fendelor.util.ExecutorId;
import fendelor.util.ICommand;
import fendelor.util.Log;
import fendelor.util.ThreadLight;
import fendelor.util.UITask;

public abstract class TrackBuilder implements ITrackDrawingSettingsHost, ITrackEditListener {

	/**
	 * Undo history: edit, startRouting and deleteTrackPoint push commands here, and
	 * undoOneDrawingStep pops them one at a time.
	 */
	private CommandStack mUndoStack = new CommandStack(4);

    private QuickAddNavpointList mQuickAddNavpoint;

    private TrackDrawingSettings mTrackDrawingSettings;

    private Track mTrack;
    private String mWidgetId;

    /**
     * Hit radius in screen pixels. A tap closer than this to the nearest point deletes that point
     * instead of adding one.
     */
    private int mDIST = MIDlet.dpToPx(6);

    private boolean mAddWaypointsAsWell = false;
    /**
     * When true, edit never inserts between neighbours, adds new points at the end, and
     * deleteTrackPoint removes only a last point or a whole routed segment.
     */
    private boolean mExpandMode = true;



    public TrackBuilder(Track t) {
        setTrack(t);
    }

    /**
     * A track with more than one point prompts for editing, and a smaller one prompts for a start
     * point. Null clears the info pane.
     */
    private void setTrack(Track t) {
        this.mTrack = t;

        if (t != null) {
            if (t.getTrackPointCount() > 1)
                setText(StringTable.mTrackDraw_EditPoint);
            else
                setText(StringTable.mTrackDraw_StartPoint);
        }
        else {
            setText(null);
        }
    }

    @Override
	public Track getTrack() {
		return mTrack;
	}

    // interface Edit
    @Override
	public void notifyEdit(final Coordinate point) {
        final TrackBuilder builder = this;
        // The change runs in init on the router executor; show then logs any error held in mErr or
        // updates the prompt, and notifies the subclass either way.
        UITask editTask = new UITask() {

            @Override
            public void init() {
                // mTrack may already be cleared by finishTrackEditing when the queued task runs.
                if (mTrack != null)
                    TrackBuilder.this.edit(point);
            }

            @Override
            public void show() {
                if (mErr != null) {
                    Log.logError(StringTable.mError_0006,mErr);
                    mErr.printStackTrace();
                } else {
                    TrackBuilder.this.setText(StringTable.mTrackDraw_EditPoint);
                }

                if (point instanceof TrackPoint)
                    builder.onEditTrackChanged((TrackPoint)point , false);
                else
                    builder.onEditTrackChanged(null, false);
            }

        };
        Executor.exec(editTask, ExecutorId.ROUTER_TASK_ID);
    }

    @Override
	public boolean hasExpandMode()
    {
        return mExpandMode;
    }

    /**
     * Uses the current map's pixel-to-metre factor, so the hit tests below compare screen pixels
     * with mDIST.
     */
    public TrackPoint edit(Coordinate editPos) {
        return edit(editPos, Application.getInstance().getMap().getPixe2MeterFactor(),  mExpandMode);
    }

    /**
     * Returns the point that was created, or null when a point was deleted or when only a route
     * was requested.
     */
    private TrackPoint edit(final Coordinate editPos, final double pix2m, final boolean expandMode) {

        int count = mTrack.getTrackPointCount();
        // A negative index leaves every neighbour null, which leads to the start/end branch.
        int editIdx = mTrack.getNearestPoint(editPos);

        TrackPoint tp = null;
        TrackPoint tpCur = null;
        TrackPoint tpNext = null;
        TrackPoint tpPrev = null;

        if (count > 0 && editIdx >= 0)
            tpCur = mTrack.getTrackPoint(editIdx);

        if (editIdx + 1 < count && editIdx >= 0)
            tpNext = mTrack.getTrackPoint(editIdx + 1);

        if (editIdx - 1 >= 0 && editIdx >= 0)
            tpPrev = mTrack.getTrackPoint(editIdx - 1);

        // Index of the last point. Above zero means the track already has at least two points.
        int limit = count - 1;

        // Mid-track editing applies only when the nearest point has both neighbours and expand
        // mode is off.
        if (tpNext != null && tpPrev != null && !expandMode) {
            // Insert or Remove Point
            double distCur = (editPos.calMeterDiv(tpCur)) / pix2m;
            double d = (editPos.calMeterDiv(tpPrev)) / pix2m;
            double d1 = (editPos.calMeterDiv(tpNext)) / pix2m;

            // Both segment distances are scaled the same way, so only their comparison matters.
            double distSegPrev = MapUtil.segDist(tpPrev, tpCur, editPos)
                    / 1.33E-5 / pix2m;
            double distSegNext = MapUtil.segDist(tpCur, tpNext, editPos)
                    / 1.33E-5 / pix2m;

            if (count > 0 && distCur < mDIST) {
                deleteTrackPoint(tpCur, expandMode);
            } else {
                // A tap without altitude (below 1) inherits the nearest point's altitude.
                if (tpCur.getAltitude() > 1 && editPos.getAltitude() < 1)
                    editPos.setAltitude(tpCur.getAltitude());

                tp = new TrackPoint(editPos, null, null, tpCur.mTimeStamp);
                // Points A,B,C with B nearest: if the tap lies closer to segment A-B, it is
                // inserted at B's index, between A and B; otherwise after B.
                if (distSegPrev < distSegNext)
                    mTrack.insertTrackPointNativ(tp, editIdx);
                else
                    mTrack.insertTrackPointNativ(tp, editIdx + 1);

                mUndoStack.pushCommand(new UndoAddPointCommand(mTrack, tp));
            }

        } else {// set start or end Point
            if (tpCur != null) {
                double distCur = (editPos.calMeterDiv(tpCur)) / pix2m;
                if (count > 0 && distCur < mDIST) {
                    deleteTrackPoint(tpCur, expandMode);

                } else {
                    tp = new TrackPoint(editPos, null, null, tpCur.mTimeStamp);
                }
            } else {
                // No nearest point: the new point gets timestamp 0. A lone existing point becomes
                // the reference, so routing can start from it.
                tp = new TrackPoint(editPos, null, null, 0);

                // with a single existing point, use it as the reference point
                if (count == 1)
                    tpCur = mTrack.getTrackPoint(0);
                else
                    tpCur = null;
            }

            if (tp != null) {
                // With a routing mode set, the tap is not added directly. It is tagged as a new
                // segment, and a route from the current last point to it is requested.
                if (mUsedRoutingMode != null && tpCur != null) {
                    // Router here
                    tp.mMetaInfo = TrackPointMetaInfo
                            .createCommandMetaInfo("#CMDNewSegment");
                    TrackPoint previousTp = mTrack.getLastTrackPoint();
                    startRouting(editIdx, limit, new Coordinate[] { previousTp, tp });
                } else {
                    // Only an addition to a track that already has two or more points gets an undo
                    // entry. The first and second points are added without one.
                    if (limit > 0 && tpCur != null) {
                        // Append to the left or to the right?
                        if (!expandMode
                                && tpCur.calcDis(mTrack.getFirstTrackPoint()) <= tpCur.calcDis(mTrack.getLastTrackPoint())) {
                            mTrack.insertTrackPointNativ(tp, 0);
                        }
                        else {
                            mTrack.addTrackPointNativ(tp);
                        }
                        mUndoStack.pushCommand(new UndoAddPointCommand(mTrack, tp));
                    } else {
                        mTrack.addTrackPointNativ(tp);
                    }
                }
            }
            // Stops the progress ticker that startRouting starts.
            GuiMaster.startProgressAnimationTicker(false, null);

        }

        return tp;
    }

    public void setText(String t) {
        Application.getInstance().getGui().setInfoPaneText(t, -1);
    }

    /**
     * Runs synchronously on the caller's thread. Any exception from the routing service or from
     * merging is logged without UI.
     */
    private void startRouting(final int startIdx, final int limit, final Coordinate[] followingPoints)
    {
        final IRoutingService routingService = ServiceManager.me().getRoutingService();
        if (routingService != null) {
            GuiMaster.startProgressAnimationTicker(true, StringTable.mTrackPane_GetRoute);
            try {
                Track routedTrack = routingService.getRoute(followingPoints,
                        StringTable.mLanguage, mUsedRoutingMode);
                ((TrackPoint)followingPoints[1]).mMetaInfo = null;

                // insert route in Track
                synchronized (this) {// Add routed track on the right place

                    // find the right place for the route injection
                    int idx = mTrack.indexOfTrackPointFromLast((TrackPoint) followingPoints[1]);
                    // If the tapped point is found past index 0, it is removed from mTrack and
                    // appended to the route as a point that links back to that route.
                    if (idx > 0) {
                        routedTrack.addTrackPointNativ(new TrackPointWithRoute(routedTrack,
                                (TrackPoint) followingPoints[1]));
                        mTrack.mTrackData.mPoints.removeElementAt(idx);
                    }

                    TrackPointWithRoute.addRouteToTrack(mTrack, routedTrack, true, mAddWaypointsAsWell);
                    // Waypoints added along the route only appear after the POIs are reloaded.
                    if(mAddWaypointsAsWell){
                    	PoiProvider.getInstance().enforceReloadPois();
                    }
                    mUndoStack.pushCommand(new UndoAddRouteCommand(mTrack, routedTrack));
                }
            } catch (Exception e) {
                Log.logErrorNoUi("startRouting", e);
            }
        }
    }

    /**
     * In expand mode, a point that owns a route removes the whole route. The undo command records
     * whether the route's last point sits past index 0.
     */
    private void deleteTrackPoint(TrackPoint tp, boolean expandMode) {
        if (expandMode && tp instanceof TrackPointWithRoute) {
            Track route = ((TrackPointWithRoute) tp).mRoute;
            if (route != null) {
                int idx = mTrack.mTrackData.mPoints.lastIndexOf(route.mTrackData.mPoints
                        .elementAt(route.mTrackData.mPoints.size() - 1));
                if (idx >= 0) {
                    boolean all = idx == 0 ? false : true;
                    mUndoStack.pushCommand(new UndoDeleteRouteCommand(mTrack, route,
                            all, mAddWaypointsAsWell));
                }
                TrackPointWithRoute.deleteRouteFromTrack(mTrack, route);
                return;
            }
        }

        // With 5 points and tp at index 4, 5 - 4 = 1, so idx becomes -1, which marks the last
        // point for the undo command.
        int idx = mTrack.indexOfTrackPointFromLast(tp);
        if (mTrack.getTrackPointCount() - idx == 1) {
            // We want to delete the last element
            idx = -1;
        }
        mUndoStack.pushCommand(new UndoDeletePointCommand(mTrack, tp, idx));

        // In expand mode, only a last point is actually removed from the track, but the undo
        // command is pushed either way.
        if (!expandMode || idx == -1)
            mTrack.delTrackPointNativ(tp);
    }

    public RoutingMode mUsedRoutingMode;

    @Override
	public void setUsedRoutingMode(RoutingMode routingMode) {
        mUsedRoutingMode = routingMode;
    }

    @Override
	public RoutingMode getUsedRoutingMode() {
        return mUsedRoutingMode;
    }

    @Override
    public void setTrackAppendOnly(boolean flag) {
        mExpandMode = flag;
    }

    @Override
    public boolean getTrackAppendOnly() {
        return mExpandMode;
    }

    @Override
    public void setTrackNameFullPath(String name) {
        mTrack.setName(name);
    }

    @Override
    public boolean undoOneDrawingStep() {
        ICommand undoCommand = mUndoStack.popCommand();
        if (undoCommand != null) {
            undoCommand.execute();
            onEditTrackChanged(null, false);
            return true;
        }
        return false;
    }

    /**
     * Closes the open track first. Without a file on disk, it only queues the callback on the UI
     * thread and returns false. Otherwise the file is reopened on a new thread, followed by the
     * callback.
     */
    private static boolean reopenTrackAsync(final Track editedTrack, final Runnable executeWhenFinished) {
        Application.getInstance().getTrack().closeTrackApp();
        if (editedTrack==null || editedTrack.getName()==null || !FileIo.exists(editedTrack.getName())) {
            if (executeWhenFinished != null)
                GuiMaster.callSerially(executeWhenFinished);
            return false;
        }

        GuiMaster.startProgressAnimationTicker(true, StringTable.mCmdOpenTrack + "...");
        new ThreadLight(StringTable.mCmdOpenTrack) {
            @Override
            public void runProtected() throws Exception {
                Application.getInstance().getTrack()
                        .openTrackApp(new Track(false, editedTrack.getName(),true), false, OpenTrackReason.ReopenTrackInternal);

                if (executeWhenFinished != null)
                    GuiMaster.callSerially(executeWhenFinished);
            }
        }.start();
        return true;
    }

    @Override
	public void finishTrackEditing(boolean save) {

        final Runnable resetTrackEditingStates = new Runnable() {
            @Override
            public void run() {
                Application.getInstance().getPois().enforceReloadPois();
                GuiMaster.startProgressAnimationTicker(false, null);

                onEditTrackChanged(null, true);
            }
        };

        final Track editedTrack = mTrack;
        setTrack(null);
        if (save) {
            if (editedTrack != null) {
                if (editedTrack.getTrackPointCount() < 1 && editedTrack.getWayPointCount() < 1) {
                    Log.logError(StringTable.mSaveEmptyTrack);
                } else {
                    GuiMaster.startProgressAnimationTicker(true, StringTable.mSave + "...");
                    saveTrackAsync(editedTrack, resetTrackEditingStates);
                }
            }

        } else {
            reopenTrackAsync(editedTrack, resetTrackEditingStates);
        }

    }

    /**
     * Hand-made tracks take altitudes from the default elevation model when one exists. The
     * finally block reopens the track and runs the callback even if saving throws or the track has
     * no name.
     */
    private void saveTrackAsync(final Track editedTrack, final Runnable trackSaveFinished) {
        new ThreadLight("") {
            @Override
            public void runProtected() throws Exception {
                try {
                    String name = editedTrack.getName();
                    if (name != null) {

                        IElevationModel model = Elevations.getDefaultModel();
                        if (editedTrack.mHandMade && model != null)
                            editedTrack.adjustAltitudeWithModel(model);

                        editedTrack.save(4, true);
                    }
                } finally {
                    reopenTrackAsync(editedTrack, trackSaveFinished);
                }
            }
        }.start();
    }

    /**
     * pt is the changed point or null. reset is true only when editing finishes.
     */
    abstract public void onEditTrackChanged(TrackPoint pt, boolean reset);

    /**
     * Clears meta info on the first and last points, and only when there are at least two.
     */
    private void resetStartEndInfo() {
        int count = mTrack.getTrackPointCount();
        if (count > 1) {
            TrackPoint tp = mTrack.getTrackPoint(0);
            tp.setMetaInfo(null);
            tp = mTrack.getTrackPoint(count - 1);
            tp.setMetaInfo(null);
        }
    }

    /**
     * Runs on the UI thread. Enabling needs a named track and shows both widgets, titled with the
     * file name without extension. Otherwise the widgets are hidden and dropped, and a
     * track-opened event is fired with the current mTrack, which may be null.
     */
    public void showTrackEditing(final boolean en){
        final TrackBuilder builder = this;
        GuiMaster.callSerially(new Runnable() {
            @Override
            public void run() {
                if (en && mTrack != null && mTrack.getName() != null) {
                    mQuickAddNavpoint = new QuickAddNavpointList();
                    mQuickAddNavpoint.getWidget().showWidget();

                    String trackName = FileIo.removeExt(FileIo.getFileFromPath(mTrack.getName()));
                    mTrackDrawingSettings = new TrackDrawingSettings(trackName,builder);
                    mTrackDrawingSettings.getWidget().showWidget();
                } else { // close QuickAddNavpoint
                    if( mTrackDrawingSettings != null ) {
                        mTrackDrawingSettings.getWidget().hideWidget();
                        mTrackDrawingSettings = null;
                    }
                    if( mQuickAddNavpoint != null ) {
                        mQuickAddNavpoint.getWidget().hideWidget();
                        mQuickAddNavpoint = null;
                    }

                    Application.fireApplicationEvent(IApplicationCallback.EVENT_TRACK_OPENED,mTrack);
                }
            }
        });
    }


    public boolean isEditing() {
        return mTrack!=null;
    }

    @Override
    public void setAddNavpoisDuringRouting(final boolean f) {
        mAddWaypointsAsWell = f;
    }
    @Override
    public boolean getAddNavpoisDuringRouting() {
        return mAddWaypointsAsWell;
    }

}
