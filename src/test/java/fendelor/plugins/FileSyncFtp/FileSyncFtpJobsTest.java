package fendelor.plugins.FileSyncFtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;

import javax.microedition.io.J2meTestRunner;
import javax.microedition.lcdui.ListLegacy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import fendelor.apps.common.HelpInfo;
import fendelor.apps.navBrowser.NavBrowser;
import fendelor.apps.navBrowser.Phone;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;

/** MENU → "PC / Hilfe" → "PC Verbindung über FTP": a PC on the same network copies files by FTP. */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = { "fendelor.map.MapLayerVTM" })
public class FileSyncFtpJobsTest {
	// mIn and mOut are set only once the control socket is open, and cmd needs them.
	private BufferedReader mIn;
	private OutputStream mOut;

	// Sends line with CRLF unless it is null; null only reads, as for the greeting. Lines whose
	// fourth character is '-' continue a multi-line reply and are skipped, so the final line, such
	// as "230 …", is returned.
	private String cmd(String line) throws Exception {
		if (line != null)
			mOut.write((line + "\r\n").getBytes());
		String reply = mIn.readLine();
		while (reply.charAt(3) == '-')
			reply = mIn.readLine();
		return reply;
	}

	/** True if a text view on the screen shows text that matches regex. */
	private static boolean shows(String regex) {
		// Searching every window finds the text even when the dialog runs in a window of its own.
		for (android.view.View w : android.view.WindowManagerGlobal.getInstance().getWindowViews())
			if (shows(w, regex))
				return true;
		return false;
	}

	private static boolean shows(android.view.View v, String regex) {
		// Only shown views count, and matches() needs the whole text to fit regex.
		if (v instanceof android.widget.TextView && v.isShown() && ((android.widget.TextView) v).getText().toString().matches(regex))
			return true;
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++)
			if (shows(((android.view.ViewGroup) v).getChildAt(i), regex))
				return true;
		return false;
	}

	@Test
	public void pcFetchesTheLogFromThePhoneUntilTheUserGoesBack() throws Exception {
		Phone.newInstall();
		File storage = new Phone().phone();
		ActivityController<NavBrowser> app = Phone.start();
		try {
			Phone.closeMapList();
			Phone.command(HelpInfo.HelpDefault_Help);
			Phone.run(300);
			Phone.pick((ListLegacy) GuiMaster.getDefaultDisplay().getCurrent(), StringTable.mHelpFTPConnect);
			Socket control = null;
			// A refused connection is retried every 100 ms of app time. The error is rethrown once
			// more than 50 attempts have failed, after about 5 seconds.
			for (int i = 0; control == null; i++)
				try {
					control = new Socket("127.0.0.1", 1521);
				} catch (ConnectException e) {
					if (i > 50)
						throw e;
					Phone.run(100);
				}
			// the dialog shows where the PC finds the phone
			for (int i = 0; i < 50 && !shows("ftp://.+:1521"); i++)
				Phone.run(100);
			assertTrue(shows("ftp://.+:1521"));
			mIn = new BufferedReader(new InputStreamReader(control.getInputStream()));
			mOut = control.getOutputStream();
			// The greeting arrives without a command.
			assertTrue(cmd(null).startsWith("220"));
			assertTrue(cmd("USER pc").startsWith("331"));
			assertTrue(cmd("PASS x").startsWith("230"));
			String r = cmd("PASV");
			// The reply ends in "(h1,h2,h3,h4,p1,p2)", and the data port is p1 × 256 + p2. For
			// example, "(127,0,0,1,4,1)" gives 1025. The host part is ignored, and the test always
			// connects to 127.0.0.1.
			String[] p = r.substring(r.indexOf('(') + 1, r.indexOf(')')).split(",");
			// In passive mode the data socket is opened before RETR.
			Socket data = new Socket("127.0.0.1", Integer.parseInt(p[4]) * 256 + Integer.parseInt(p[5]));
			assertTrue(cmd("RETR navlog.txt").startsWith("150"));
			InputStream in = data.getInputStream();
			ByteArrayOutputStream log = new ByteArrayOutputStream();
			for (int b; (b = in.read()) >= 0;)
				log.write(b);
			data.close();
			// The transfer's end is read directly from mIn, after the data stream has closed.
			assertTrue(mIn.readLine().startsWith("226"));
			// the app closed its log for the copy
			File navlog = new File(storage, "navbr/navlog.txt");
			assertTrue(log.size() > 0);
			// The copy only has to be a prefix of the file on storage, so log lines written after
			// the transfer don't fail the check.
			assertTrue(new String(java.nio.file.Files.readAllBytes(navlog.toPath()), "UTF-8").startsWith(log.toString("UTF-8")));
			assertTrue(cmd("QUIT").startsWith("221"));
			control.close();

			// Going back closes the dialog, and the server must stop with it. A refused connection
			// afterwards is the expected outcome.
			Phone.tap(StringTable.mBack);
			Phone.run(500);
			try {
				new Socket("127.0.0.1", 1521).close();
				fail("the FTP server still runs");
			} catch (ConnectException e) {
			}
		} finally {
			Phone.stop(app);
		}
	}
}
