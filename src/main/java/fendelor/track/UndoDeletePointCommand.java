/*
 * Undoes the deletion of a track point by putting the saved point back into the target track.
 */
package fendelor.track;

import fendelor.util.ICommand;

class UndoDeletePointCommand implements ICommand
{
	private Track mTargetTrack;
	private TrackPoint mPointToAdd;
	private int mPointIndex;

	public UndoDeletePointCommand(Track targetTrack, TrackPoint removedPoint, int idx)
	{
		this.mTargetTrack = targetTrack;
		this.mPointToAdd = removedPoint;
		this.mPointIndex = idx;
	}

	@Override
	public void execute()
	{
		// A negative saved index takes the plain add path instead of inserting at that index.
		if (mPointIndex < 0)
		{
			mTargetTrack.addTrackPointNativ(mPointToAdd);
		} else
		{
			mTargetTrack.insertTrackPointNativ(mPointToAdd, mPointIndex);
		}
	}
}
