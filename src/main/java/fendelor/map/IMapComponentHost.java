/*
 * Callbacks a map component makes on its host: track edit reports, the track edit listener, the
 * pixel-to-meter factor, repainting and progress text.
 */
package fendelor.map;

import fendelor.track.ITrackEditListener;
import fendelor.track.Track;
import fendelor.track.TrackPoint;

public interface IMapComponentHost {
	public void onEditTrackChanged(TrackPoint point, boolean added);
	public void setTrackEditListener(ITrackEditListener listener, Track track);
	public ITrackEditListener getTrackEditListener();
	public float getPixe2MeterFactor();
	void repaintMap();
	void setProgressTicker(String string);
}
