/*
 * Undoes the adding of one track point by removing that point object from the target track's point
 * list.
 */
package fendelor.track;

import fendelor.util.ICommand;

class UndoAddPointCommand implements ICommand
{
	private Track mTargetTrack;
	private TrackPoint mPointToRemove;

	public UndoAddPointCommand(Track targetTrack, TrackPoint addedTp)
	{
		this.mTargetTrack = targetTrack;
		this.mPointToRemove = addedTp;
	}

	@Override
	public void execute()
	{
			mTargetTrack.mTrackData.mPoints.removeElement(mPointToRemove);
	}
}
