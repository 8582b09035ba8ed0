/*
 * Presents a track's waypoint, or a whole tour, as a Poi so it can be shown and handled like any
 * other point of interest. A waypoint's Poi takes its title, category and JSON properties from the
 * point's meta info. It is built once and cached on that meta info by convertTrackpoint2Poi. A
 * tour Poi is built from the tour directory's TrackItem and is read-only. delete acts on the
 * owning track's waypoint list.
 */
package shared.onyx.track;

import fendelor.location.Coordinate;
import onyx.mapobject.Poi;
import onyx.mapobject.importer.OsmCategories;
import fendelor.track.tour.TrackItem;
import fendelor.apps.common.ITrack;
import fendelor.track.Track;
import fendelor.track.TrackPoint;
import fendelor.track.TrackPointMetaInfo;
import fendelor.track.TrackUtil;

public class TrackPoi extends Poi
{
   private TrackPoint mTrackPoint;
   private ITrack mTrack;

   /**
    * The point must carry meta info, because title and category are read from it;
    * convertTrackpoint2Poi checks this before calling. Properties are copied only when the JSON
    * string is non-empty.
    */
   public TrackPoi(ITrack track, TrackPoint trackPoint)
   {
      super(trackPoint.getMetaInfo().getTitle(), trackPoint.getMetaInfo().getCategory(), trackPoint);
      mTrack = track;
      mTrackPoint = trackPoint;
      String json = trackPoint.getMetaInfo().getPropertiesAsJsonString();
      if (json != null && json.length() > 0)
         setPropertiesAsJsonString(json);
   }

   private TrackPoi(String title, int categoryId, Coordinate coordinate)
   {
      super(title, categoryId, coordinate);
   }

   public ITrack getTrack()
   {
      return mTrack;
   }

   private boolean isDestinationPoi()
   {
      return getCategory() == OsmCategories.getInstance().GENERAL_DESTPOINT.getCategory();
   }

   /**
    * Returns null when the tour has no full document URL. The category comes from the tour item's
    * track type index. The Poi is marked read-only and points at the tour document.
    */
   public static TrackPoi getTourPoi(Track tour)
   {
      String tourUrl = TrackUtil.getFullPathDocumentUrl(tour);
      if (tourUrl == null)
         return null;

      TrackItem tourItem = new TrackItem(tour.getDirectory());
      int categoryId = OsmCategories.getInstance().getCategoryForTrackTypeIndex(tourItem.mTypeIdx).getCategory();
      TrackPoi result = new TrackPoi(tourItem.mName, categoryId, tourItem.mLocation);
      result.setMetaInfo(tourItem);
      result.mTrack = tour;
      result.setDocumentUrl(tourUrl);
      result.setReadOnly(true);
      return result;
   }

   /**
    * The Poi is created lazily and stored in the meta info, so repeated calls for the same point
    * return the same object. A point without meta info gives null.
    */
   public static Poi convertTrackpoint2Poi(ITrack track, TrackPoint trackPoint)
   {
      TrackPointMetaInfo metaInfo = trackPoint.getMetaInfo();
      if (metaInfo != null)
      {
         if (metaInfo.mTrackPoi == null)
         {
            metaInfo.mTrackPoi = new TrackPoi(track, trackPoint);
         }
         return metaInfo.mTrackPoi;
      }
      return null;
   }

   public void delete()
   {
      mTrack.getWayPoints().removeElement(mTrackPoint);
   }

   /**
    * Falls back to the formatted coordinate when there is no category name. Destination points
    * always show their coordinate instead of the generic category name.
    */
   public String getInfo()
   {
      String info = getCategoryName();
      if (info == null || isDestinationPoi())
         info = Coordinate.Formatter.getValue(getPosition().getCoordinate());
      return info;
   }

   @Override
   public boolean isUserPoi()
   {
      return true;
   }
   
   @Override
   public boolean shouldDownloadTrack()
   {
      return false;
   }
}
