/*
 * Abstract file dialog for picking a track file, opened at a start directory with the ".trk",
 * ".pk" and ".gpx" filter and a TrackDetailView. Subclasses decide what happens when a file is
 * chosen and how the dialog is hidden.
 */
package fendelor.track;

import javax.microedition.lcdui.Command;

import fendelor.gui.FileDialog;
import fendelor.lang.StringTable;

public abstract class TrackSelectDialog extends FileDialog {
    private final static String[] mFilter = { ".trk", ".pk", ".gpx" };

    private final static String[] mFilterNoPk = { ".trk", ".gpx" };

    public TrackSelectDialog(String start_dir, Command[] cmds) {
        super(StringTable.mTrackSelectDlg_Title, start_dir,
                31, mFilter,
                new TrackDetailView(), cmds);
    }

    /**
     * Called, if a file has been selected
     * 
     * @param filePath
     * @param fromPocket
     */
    public abstract void onFileSelected(String filePath, boolean fromPocket);

    /**
     * Hide FileDialog
     */
    @Override
    public abstract void hide();
}
