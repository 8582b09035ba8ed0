/*
 * Presents a waypoint of a track as a map Poi whose title, category and JSON properties come from
 * the point's meta info; deleting it removes that point from the track's waypoints.
 */
package fendelor.track;

import onyx.mapobject.Poi;

public class TrackPoi extends Poi 
{
	private Track mTrack;
	private TrackPoint mTrackPoint;
    
	public TrackPoi(final Track track, final TrackPoint pt)
	{
		super(pt.getMetaInfo().getTitle(), pt.getMetaInfo().getCategory(), pt);
		mTrack = track;
		mTrackPoint = pt;
		
		String jsonProperties = pt.getMetaInfo().getPropertiesAsJsonString();
		if (jsonProperties != null && jsonProperties.length()>0)
		{
			this.setPropertiesAsJsonString(jsonProperties);
		}
	}
	
    public static Poi convertTrackpoint2Poi(Track track, TrackPoint pt){
    	TrackPoi mTrackPoi;
    	TrackPointMetaInfo metaInfo = pt.getMetaInfo();
    	if (metaInfo != null){
			// The Poi is cached in the meta info, so later calls return the same object holding
			// the track from the first call. A point without meta info gives null.
			if (metaInfo.mTrackPoi == null){
				metaInfo.mTrackPoi = new TrackPoi(track, pt);
			}
			mTrackPoi = metaInfo.mTrackPoi;
    	}
    	else
    		mTrackPoi=null;
    	
		return mTrackPoi;
    }
    
    public Track getTrack(){
    	return mTrack;
    }
    
	public boolean isUserPoi()
	{
		return true;
	}
	
	public void delete() throws Exception {		
		mTrack.getWayPoints().removeElement(mTrackPoint);
	}
}
