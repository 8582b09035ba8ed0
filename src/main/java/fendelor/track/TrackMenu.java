/*
 * Overlay list with information and actions for one track: its name, an optional navigate-to-start
 * entry, sending by mail, mirroring, and its start and end time. The constructor stores the
 * position that appendEx returns for each row, and commandAction compares the selected index
 * against these positions to choose an action. The navigate row is added only when a navigation
 * service exists, and its index stays -1 otherwise. Mirroring runs as a UITask that changes the
 * track, reloads it from its file and opens it again.
 */
package fendelor.track;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import onyx.microedition.lcdui.ListItem;
import onyx.microedition.lcdui.RichList;
import onyx.microedition.lcdui.VisualisationMode;
import onyx.services.IMailService;
import onyx.services.ServiceManager;

import fendelor.apps.common.Application;
import fendelor.apps.common.OpenTrackReason;
import fendelor.gui.AlertBox;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.util.Executor;
import fendelor.util.IconState;
import fendelor.util.Icons;
import fendelor.util.Log;
import fendelor.util.UITask;

/**@brief Menu with information and actions for a Track*/

public class TrackMenu extends RichList implements CommandListener 
{

	/**
	 * Each row index stays -1 until its row is appended, so a missing row never matches a
	 * selection.
	 */
	private int IndexName = -1;
    private int IndexNavi = -1;
    private int IndexSend = -1;
    private int IndexMirror = -1;
    private Track mTrack = null;

    /* Constructor - shows Menu containing Track Name and Menu choices: Navi, Send Mail, Mirror and Date */
    public TrackMenu(Track track) {
        // The list shows as an overlay above the current screen.
        super(StringTable.mTrackStatistic_TrackInfo, 3);
        setVisualisationModeEx(VisualisationMode.DisplayAsOverlay);

        
        mTrack = track;
        
        String name = mTrack.getPrintName();
        String startTime = mTrack.getPrintStartTime();
        String endTime = mTrack.getPrintEndTime();
        
        // Display Track Name
        IndexName = appendEx(new ListItem(name, Icons.getIcon(Icons.mIconStyleSet.ListsStyle, IconState.Default, "track.svg"), StringTable.mTrackDlg_RecordTrackName, -1, false, true));
        
        // Check if the navigation service is available (if not - Navi entry is not added)
        if (ServiceManager.me().getNaviService() != null) {
            IndexNavi = appendEx(new ListItem(StringTable.mCmdNavigateToStart, Icons.getIcon(Icons.mIconStyleSet.ListsStyle, IconState.Default, "statistic_distance_start.svg"), StringTable.mTrackDlg_NavigateToStartInfo, -1, false, true));
        }
        
        // Send Mail
        IndexSend = appendEx(new ListItem(StringTable.mSendFile, Icons.getIcon(Icons.mIconStyleSet.ListsStyle, IconState.Default, "nms_send.svg"), StringTable.mTrackDlg_SendTrackInfo, -1, false, true));

        // Mirror Track
        IndexMirror = appendEx(new ListItem(StringTable.mTrackDlg_MirrorTrack, Icons.getIcon(Icons.mIconStyleSet.ListsStyle, IconState.Default, "open_track.svg"), StringTable.mTrackDlg_MirrorTrackInfo, -1, false, true));
        
        // Display Date
        appendEx(new ListItem(StringTable.mTrackDlg_StartTime + ": " + startTime + ", " + StringTable.mTrackDlg_EndTime + ": " + endTime, Icons.getIcon(Icons.mIconStyleSet.ListsStyle, IconState.Default, "hourglass.svg"), StringTable.mTrackDlg_StartEndTime, -1, false, true));
        
        // The date row appended above gets no stored index, so selecting it does nothing.
        setCommandListener(this);
    }
    
    public void commandAction(Command c, Displayable d) {
        try {
            // Cancel and back both close the menu.
            if (c == AlertBox.CANCEL || c == GuiMaster.BACK_CMD) {
                hide();
            
            } else if (c == SELECT_COMMAND) {
                final int i = getSelectedIndex();
                if (i == IndexName) {
                    // Shows the file name from getName, unlike the print name shown in the first
                    // row.
                    AlertBox.showInfo2(StringTable.mFileName, mTrack.getName());
                
                } else if (i == IndexNavi) {
                    try
                    {
                        // Point 0 is the first point, so the navigation target is the start of the
                        // track.
                        TrackPoint coord_end = mTrack.getTrackPoint(0);
                        AlertBox.showIntentGeo(null, coord_end);
                        
                    } catch (Exception ex) {
                        // A track without points is logged without a UI message.
                        Log.logErrorNoUi("Fehlerhafter Track", ex);
                    }
                
                } else if (i == IndexSend) {
                    String name = mTrack.getPrintName();
                    String path = mTrack.getName();
                
                    IMailService mailService = ServiceManager.me().getMailService();
                    // Without a mail service nothing happens; otherwise the track file is attached
                    // with its print name in the body.
                    if (mailService != null)
                        mailService.sendEmailUi(null, null, new String[] { "" }, "ape@map Track", "Track: " + name, new String[] { path });
                } else if (i == IndexMirror) {
                    // Mirrors the track in place, then reads it again from the same file and opens
                    // it as a user action; the ticker started in init is stopped in show.
                    Executor.exec(new UITask() {
                        public void init() throws Exception 
                        {
                            GuiMaster.startProgressAnimationTicker(true, StringTable.mLoadTrack);

                            TrackMenu.this.mTrack.mirror();

                            Track t = new Track(false, TrackMenu.this.mTrack.getName(), true);
                            Application.getInstance().getTrack().openTrackApp(t, true, OpenTrackReason.ByUserDirectly);
                        }
                        public void show() {
                            GuiMaster.startProgressAnimationTicker(false, StringTable.mLoadTrack);
                            if (mErr != null) {
                                mErr.printStackTrace();
                                Log.logError(StringTable.mError_0096, mErr);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any other failure while handling a command is logged instead of being passed on.
            Log.logError("Operation fehlgeschlagen!", e);
        }
    }
    
    /**
     * Returns the display to the layer canvas.
     */
    public void hide() {
        GuiMaster.getDefaultDisplay().setCurrent(GuiMaster.getInstance().mLayerCanvas);
    }
}
