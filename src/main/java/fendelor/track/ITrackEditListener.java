/*
 * Callback for track edits: supplies the track and receives edit centers.
 */
package fendelor.track;

import fendelor.location.Coordinate;

public interface ITrackEditListener
{
    Track getTrack();

    void notifyEdit(Coordinate center);

    boolean hasExpandMode();
}
