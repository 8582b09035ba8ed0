/*
 * Keeps, for each location source slot, the last nearest-position result on a track, and
 * recomputes it only when that slot reports a different coordinate. A new result is searched among
 * the track's smart points near the coordinate, using the same slot's previous result for
 * penalties, and is then stored back in the slot. calcCurrentNearestTrackPosition is the public
 * entry point and turns any failure into a logged null.
 */
package shared.onyx.track;

import fendelor.location.Coordinate;
import shared.onyx.log.OnyxLogger;
import shared.onyx.track.navigation.IndexChangeType;
import shared.onyx.track.navigation.NearestTrackPositionInfo;
import shared.onyx.track.navigation.TrackNavigationUtil;
import shared.onyx.util.VectorNsWithRanges;
import fendelor.apps.common.ITrack;

public class TrackNavigation
{
	private NearestTrackPositionInfo[]  mLastTrackPosition;

	private ITrack 						mTrack;

	TrackNavigation(ITrack pTrack) 
	{
		mTrack = pTrack;

		// One cache entry per slot index; all entries start null.
		mLastTrackPosition = new NearestTrackPositionInfo[LocationSourceSlot.count()];
	}

	private NearestTrackPositionInfo updateNearestTrackPosition(Coordinate pCoordinate, LocationSourceSlot pSlot)
	{
		NearestTrackPositionInfo 	lLastTrackPosition = null;
		NearestTrackPositionInfo 	lCurrentTrackPosition = null;
		
		// Recomputes when the slot has no result yet or the coordinate differs from the one the
		// cached result was computed for; otherwise the cached result is returned as is.
		if ((mLastTrackPosition[pSlot.getIndex()] == null)
		 || (pCoordinate.hasDiv(mLastTrackPosition[pSlot.getIndex()].getGivenCoordinate()))
		)
        {
	        // calculate result
	        VectorNsWithRanges<TrackPoint> 	lSmartVector = mTrack.getSmartTrackPointsWithRanges(pCoordinate);
	        // take last results as basis
	        lLastTrackPosition = mLastTrackPosition[pSlot.getIndex()];
	        lCurrentTrackPosition = TrackNavigationUtil.getNearestPointDoubleIndexWithPenalty(pCoordinate, lSmartVector, lLastTrackPosition);
	        if ((lLastTrackPosition != null) && (lCurrentTrackPosition != null))
	        { // treat backwards forward flapping
	            // When the last result was backwards and this one is forwards, the two position
	            // variants are made equal. The all-penalties variant is copied if it reports an
	            // increasing index; otherwise the no-back-penalties variant is copied.
	            if (lLastTrackPosition.isBackwards() && !lCurrentTrackPosition.isBackwards())
	            { //            if change indicates forwards
	                if (lCurrentTrackPosition.getPosAllPenalties().getChange() == IndexChangeType.INCREASING)
	                { // fill the position without backwards penalties from the one with all penalties
	                    lCurrentTrackPosition.getPosNoBackPenalties().fillFromTrackPosition(lCurrentTrackPosition.getPosAllPenalties());
	                }
	                else
	                { // fill the position with all penalties from the one without backwards penalties
	                    lCurrentTrackPosition.getPosAllPenalties().fillFromTrackPosition(lCurrentTrackPosition.getPosNoBackPenalties());
	                }
	            }
	        }
	        // A null result is cached too, so the next call for this slot recomputes.
	        mLastTrackPosition[pSlot.getIndex()] = lCurrentTrackPosition;
        }
        
        return mLastTrackPosition[pSlot.getIndex()];
	}

	public NearestTrackPositionInfo calcCurrentNearestTrackPosition(Coordinate pCoordinate, LocationSourceSlot pSlot)
	{
		NearestTrackPositionInfo lResult = null;

		try
		{
			lResult = updateNearestTrackPosition(pCoordinate, pSlot);
		}
		catch (Exception e)
		{
			OnyxLogger.error("calcCurrentNearestTrackPosition '" + e.getMessage() + "'", e);
		}
		
		return lResult;
	}

	
	/**
	 * Copies one slot's cached position into the other slot's existing object; nothing happens for
	 * the same slot or when either slot is empty.
	 */
	private void transferNearestTrackPosition(LocationSourceSlot pFrom, LocationSourceSlot pTo) 
	{
		if (pFrom == pTo)
		{
			return;
		}
		
		NearestTrackPositionInfo 	lLastPositionFrom = mLastTrackPosition[pFrom.getIndex()];
		NearestTrackPositionInfo 	lLastPositionTo = mLastTrackPosition[pTo.getIndex()];
		
		if ((lLastPositionFrom != null) && (lLastPositionTo != null))
		{
			lLastPositionTo.fillFromOtherNearestTrackPosition(lLastPositionFrom);
		}
	}
}

// EOF
