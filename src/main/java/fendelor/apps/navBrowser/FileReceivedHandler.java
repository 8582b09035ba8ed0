/*
 * Copies a received file into the tracks directory and opens it as a track. A .txt file is checked
 * first: if its first line contains "[track]" it is stored with the .trk extension, otherwise with
 * .gpx; any other file keeps its own name. The reticle is switched off before the copy, and any
 * failure is logged without a UI message.
 */
package fendelor.apps.navBrowser;

import java.io.InputStream;
import java.io.OutputStream;

import fendelor.apps.common.Application;
import fendelor.apps.common.OpenTrackReason;
import shared.onyx.io.BufferedReader2;
import fendelor.io.FileIo;
import fendelor.track.Track;
import fendelor.util.Log;
import fendelor.util.StringHelper;

public class FileReceivedHandler
{
	private static final String TrackStartToken = "[track]";
	
	public void fileReceived(String strInputFile)
	{
		if (strInputFile == null)
			return;
		
		try
		{
			String emailDir = Application.getInstance().getDirectory(NavBrowserDirectoryManager.DIR_TRACKS);
			String strEmailFile = StringHelper.combinePath(emailDir, FileIo.getFileFromPath(strInputFile));
	
			if (FileIo.getExt(strInputFile).equals(".txt"))
			{
				// A one-element array so the anonymous reader below can change the chosen
				// extension; e.g. a first line reading "[track] v2" keeps .trk.
				final String [] ext = {".trk"};
				
				new FileIo(strInputFile)
				{
					@Override
					protected void process(InputStream istream, OutputStream ostream, Object context) throws Exception
					{
						BufferedReader2 reader = new BufferedReader2(istream);
						
						String line = reader.readLine();
						
						if (!line.trim().contains(TrackStartToken))						
							ext[0] = ".gpx";
					}
				}
				.process();
					
				// Replaces the target name, e.g. input "/in/route.txt" whose first line lacks the
				// token becomes "route.gpx" in the tracks directory.
				strEmailFile = StringHelper.combinePath(emailDir, FileIo.getFileFromPathNoExt(strInputFile) + ext[0]);
			}
			
			Application.getInstance().getMap().enableReticle(false);
			FileIo.copyFile(strInputFile, strEmailFile);
			
			Track track = new Track(strEmailFile);
			
			if (track != null)
			{
				Application.getInstance().getTrack().openTrackApp(track, false, OpenTrackReason.ByUserDirectly);
			}
		}
		catch (Exception e)
		{
			Log.logErrorNoUi("#fileReceived", e);
		}
	}
}
