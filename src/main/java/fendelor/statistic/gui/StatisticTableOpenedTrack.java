/*
 * Statistic table for statistic category 4, titled as the track statistic. Its menu action opens
 * the track menu for the opened track.
 */
package fendelor.statistic.gui;

import fendelor.apps.common.Application;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.statistic.IStatisticProvider;
import fendelor.track.Track;
import fendelor.track.TrackMenu;

public class StatisticTableOpenedTrack extends StatisticTable {

	public StatisticTableOpenedTrack(IStatisticProvider provider) {
		super(provider, 4, StringTable.mTrackStatistic_TrackStatistic);
	}

	/**
	 * Returns true only when there is an opened track and its menu was made the current screen.
	 */
	public boolean onMenu() {
		boolean shown=false;
		Track t = Application.getInstance().getTrack().getOpenedTrackApp();
        if (t != null) {
			TrackMenu menu = new TrackMenu(t);
			GuiMaster.getDefaultDisplay().setCurrent(menu);
			shown = true;
		}
		return shown;
	}
}
