/*
 * History entry for a track file path: getName shows the file part of the path, replay opens the
 * track or tells the user the file is gone, and the entry saves as the track token followed by the
 * path.
 */
package fendelor.history;

import fendelor.apps.common.Application;
import fendelor.apps.common.OpenTrackReason;
import fendelor.gui.AlertBox;
import fendelor.io.FileIo;
import fendelor.lang.StringTable;
import fendelor.track.Track;

public class TrackEntry implements IHistoryEntry
{
	private String	mTrackFileName;
	
	public TrackEntry(String trackFileName)
	{
		mTrackFileName = trackFileName;
	}
	
	public String getName()
	{
		return mTrackFileName != null ? FileIo.getFileFromPath(mTrackFileName) : null;
	}
	
	public void replay() throws Exception
	{
		if (!FileIo.exists(mTrackFileName))
		{
			AlertBox.showInfo2(StringTable.mInformation, StringTable.mFileDoesNotExist);
			return;
		}
		
		Track track = new Track(mTrackFileName);
		if(track!=null)
			Application.getInstance().getTrack().openTrackWithOptionalMapSelectionApp(track, false, OpenTrackReason.ByUserDirectly);
	}
	
	public String getTrackFileName()
	{
		return mTrackFileName;
	}

	public String serializeToString()
	{
		return HistoryManager.TOKEN_TRACK + ";" + mTrackFileName;
	}

	/**
	 * Paths are compared after normalizing, so "run#1.gpx" and "run#2.gpx" count as the same
	 * track; a null path on either side is never equal.
	 */
	public boolean equals(Object obj)
	{
		if(obj instanceof TrackEntry)
		{
			TrackEntry t = (TrackEntry)obj;
			final String nameThis = t.mTrackFileName;
			final String nameOther = mTrackFileName;
			if(nameThis!=null && nameOther!=null)
				return normalizedTrackFilename(nameOther).equals(normalizedTrackFilename(nameThis));
		}
		return false;
	}
	
	public int hashCode()
	{
		return mTrackFileName.hashCode();
	}
	
	
	private static String normalizedTrackFilename(String filename)
	{
		// strip everything from '#' on, keeping the file extension
		int pos = filename.indexOf('#');
		// A '#' at index 0 is not stripped, since pos must be greater than zero.
		if(pos>0)
		{
			String fileExt = FileIo.getExt(filename);
			filename = filename.substring(0, pos) + fileExt;
		}
		return filename;
	}
}
