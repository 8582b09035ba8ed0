/*
 * Undoes the deletion of a route by passing the target track, the deleted route and both saved
 * flags to TrackPointWithRoute.addRouteToTrack.
 */
package fendelor.track;

import fendelor.util.ICommand;

class UndoDeleteRouteCommand implements ICommand
{
	private Track mTargetTrack, mRouteToAdd;
	/**
	 * Both flags are stored as given and forwarded unchanged when the undo runs.
	 */
	private boolean mAppendAtTheEnd, mAddWaypoints;

	public UndoDeleteRouteCommand(Track targetTrack, Track deletedRoute, boolean appendAtTheEnd,
			boolean addWaypoints)
	{
		this.mTargetTrack = targetTrack;
		this.mRouteToAdd = deletedRoute;
		this.mAppendAtTheEnd = appendAtTheEnd;
		this.mAddWaypoints = addWaypoints;
	}

	@Override
	public void execute()
	{
		TrackPointWithRoute.addRouteToTrack(mTargetTrack, mRouteToAdd, mAppendAtTheEnd, mAddWaypoints);
	}
}
