/*
 * Declares what a track-drawing host must offer: routing mode and nav-point options, an
 * append-only flag, single-step undo, and ending editing by finishing or cancelling.
 */
package fendelor.track;

public interface ITrackDrawingSettingsHost
{
    void setTrackNameFullPath(String pName);

    public RoutingMode getUsedRoutingMode();

    public void setUsedRoutingMode(RoutingMode pUsedRoutingMode);

    public boolean getAddNavpoisDuringRouting();

    public void setAddNavpoisDuringRouting(boolean pAddNavpois);

    boolean undoOneDrawingStep();

    public void setTrackAppendOnly(boolean val);

    public boolean getTrackAppendOnly();

    void finishTrackEditing(boolean onCancel);
}
