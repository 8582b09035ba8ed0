package fendelor.track;

import fendelor.gui.GuiMaster;

/**
 * Creates the full screen altitude graph of a track; its back command returns to the screen shown
 * before.
 */
public class TrackInfoBuilder {
	public static TrackInfo createInstance(Track track) {
		return new GraphDialog(track, GuiMaster.getDefaultDisplay().getCurrent());
	}
}
