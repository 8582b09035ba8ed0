/*
 * Two fixed instances decide whether start and end markers are added to a track: Never always
 * answers false. AddIfNotEditable answers true only for a non-empty, multi-point track that is
 * neither editable nor dynamically changed. End markers are never added for tours.
 */
package shared.onyx.track;
import fendelor.track.Track;
import fendelor.track.TrackUtil;

public final class TrackStartEndPoiMode
{
   public static final TrackStartEndPoiMode AddIfNotEditable = new TrackStartEndPoiMode(true);
   public static final TrackStartEndPoiMode Never = new TrackStartEndPoiMode(false);

   private boolean ifNotEditable;

   private TrackStartEndPoiMode(boolean ifNotEditable)
   {
      this.ifNotEditable = ifNotEditable;
   }

   public boolean shouldAddStartPoint(Track track)
   {
      return !track.mDynamicallyChanged && !track.mEditable && !track.isSinglePoint()
            && !track.isEmpty() && ifNotEditable;
   }

   public boolean shouldAddEndPoint(Track track)
   {
      if (TrackUtil.isTour(track))
      {
         return false;
      }
      return shouldAddStartPoint(track);
   }
}
