/*
 * History entry for a tour stored inside a package, identified by its file name, which is also its
 * saved form after the tour token and the key for equals and hashCode.
 */
package fendelor.history;

import fendelor.apps.common.Application;
import fendelor.apps.common.OpenTrackReason;
import fendelor.track.Track;
import fendelor.track.tour.TrackItem;

public class TourEntry implements IHistoryEntry
{
	private String	mTourFileName;
	
	public TourEntry(String tourFileName)
	{
		mTourFileName = tourFileName;
	}
	
	public TrackItem getTrackItem()
	{
		return new TrackItem(mTourFileName);
	}
	
	public String getName()
	{
		return getTrackItem().mName;
	}
	
	public void replay() throws Exception
	{
		// The package part runs through ".pk": for "dir/alps.pk2/t1" it is "dir/alps.pk", and the
		// track is read from "dir/alps.pk2/t1/tour.trk".
		int p = mTourFileName.indexOf(".pk");
		TrackItem it = new TrackItem(mTourFileName.substring(0, p + 3), "");
		String str_tour_path = mTourFileName + "/tour.trk";
		Track track = new Track(false, str_tour_path, true);
		track.setPrintName(it.mName);
		// open this new track
		Application.getInstance().getTrack().openTrackWithOptionalMapSelectionApp(track, true, OpenTrackReason.ByUserDirectly);
	}
	
	public String serializeToString()
	{
		return HistoryManager.TOKEN_TOUR + ";" + mTourFileName;
	}

	public boolean equals(Object obj)
	{
		boolean result = false;
		if(obj instanceof TourEntry)
		{
			TourEntry t = (TourEntry)obj;
			if(mTourFileName.equals(t.mTourFileName))
				result = true;
		}
		return result;
	}
	
	public int hashCode()
	{
		return mTourFileName.hashCode();
	}
}
