/*
 * Statistic table for statistic category 3, titled as the recording statistic. It reports a
 * preferred position of 1 and opens the track menu for the recording track.
 */
package fendelor.statistic.gui;

import fendelor.apps.common.Application;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.statistic.IStatisticProvider;
import fendelor.track.Track;
import fendelor.track.TrackMenu;

public class StatisticTableRecordingTrack extends StatisticTable {

	public StatisticTableRecordingTrack(IStatisticProvider provider) {
		super(provider, 3, StringTable.mRecordingStatistic_RecordingStatistic);
	}
	
	public int getPreferredPosition() {
        return 1;
    }

	/**
	 * Returns true only when a track is being recorded and its menu was made the current screen;
	 * otherwise nothing is shown.
	 */
	public boolean onMenu() {
		boolean shown=false;
		Track t = Application.getInstance().getTrack().getRecordingTrackApp();
        if (t != null) {
			TrackMenu menu = new TrackMenu(t);
			GuiMaster.getDefaultDisplay().setCurrent(menu);
			shown = true;
		}
		return shown;
	}
}
