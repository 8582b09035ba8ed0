/*
 * Loads the track of a tour result into mTrack. The tour's url becomes a file path, a missing .pk
 * package is first downloaded when a source address is known, and the track is then read from the
 * package's tour.trk. The result counts as usable only when it has at least one point.
 */
package fendelor.plugins.TrackSearch;

import fendelor.apps.common.Application;
import fendelor.io.FileIo;
import fendelor.io.NetContentLoader;
import fendelor.track.Track;
import fendelor.track.tour.TrackItem;

/**
 * The track of a tour search result. A tour is a ".pk" package (in the tour directory, unless
 * its url is absolute) that holds the track as "tour.trk"; an online result's package is first
 * fetched from the address it was found at (mFromUrl).
 */
public class TrackSearchContent
{
	public TrackItem mItem;
	public Track mTrack;

	public TrackSearchContent(TrackItem item)
	{
		mItem = item;
	}

	/**
	 * Loads the tour's track; false when it holds no track points.
	 */
	public boolean loadTrack() throws Exception
	{
		String path = mItem.mUrl;
		if (path.indexOf("://") == -1)
			path = FileIo.combinePath(Application.getInstance().getDirectory(Application.DIR_TOUR), path);
		// The download runs only when the package is absent on disk, so a package that is already
		// stored is never fetched again.
		if (path.endsWith(".pk") && mItem.mFromUrl != null && !FileIo.exists(path))
			NetContentLoader.getInstance().downloadFile(path, mItem.mFromUrl, 0, NetContentLoader.FILE_VERSION_NOT_SET);
		// A path that is not a package is read as a track file directly.
		if (path.endsWith(".pk"))
			path += "/tour.trk";
		mTrack = new Track(false, path, false);
		return mTrack.getTrackPointCount() > 0;
	}
}
