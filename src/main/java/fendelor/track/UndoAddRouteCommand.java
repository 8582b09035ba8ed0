/*
 * Undoes the adding of a route by passing the target track and the route's points to
 * TrackPointWithRoute.deleteRouteFromTrack.
 */
package fendelor.track;

import fendelor.util.ICommand;

class UndoAddRouteCommand implements ICommand
{
	private Track mTargetTrack, mPointsToRemove;

	public UndoAddRouteCommand(Track targetTrack, Track pointsToRemove)
	{
		this.mTargetTrack = targetTrack;
		this.mPointsToRemove = pointsToRemove;
	}

	@Override
	public void execute()
	{
		TrackPointWithRoute.deleteRouteFromTrack(mTargetTrack, mPointsToRemove);
	}
}
