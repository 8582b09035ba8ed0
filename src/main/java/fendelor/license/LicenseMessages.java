/*
 * Keeps a plain-text log of license messages in licensemessages.txt under the application's app
 * directory. storeMessage writes one header line per message, stamped with the current date, and
 * echoes it to the Android log. getAllMessages reads the file back and groups its lines into HTML
 * entries separated by <br>. Neither method throws: failures are logged and, when reading, also
 * reported in the returned text.
 */
package fendelor.license;

import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Vector;

import fendelor.apps.common.Application;
import fendelor.io.FileIo;
import fendelor.util.DateHelper;

public class LicenseMessages {
    public static final int AUTO_CONST_10 = -1323524655;

    public static void storeMessage(final String message) {
        try {
            new FileIo(getLicenseMessageFile(), 515) {
                @Override
                protected void process(InputStream is, OutputStream os, Object object) throws Exception {
                    PrintStream ps = new PrintStream(os);
                    // A message that contains line breaks spans several lines, and only the first
                    // of them starts with "MESSAGE(", the marker that getAllMessages uses for
                    // grouping.
                    String line = "MESSAGE(" + DateHelper.date2string(new Date()) + ") - " + message;
                    Log.i("WHIN", line);
                    ps.println(line);
                    ps.flush();
                }
            }.process();
        } catch (Exception e) {
            fendelor.util.Log.logErrorNoUi("storeMessage failed! \"" + message + "\"", e);
        }
    }

    public static String getAllMessages() {
        try {
            String filename = getLicenseMessageFile();
            if (!FileIo.exists(filename)) {
                // A missing file gives a fixed text rather than an empty string.
                return "Keine Nachrichten vorhanden.";
            }
            Vector<String> lines = FileIo.file2LinesFromEnd(filename, -1);
            int limit = lines.size();
            StringBuffer sb = new StringBuffer();
            StringBuffer oneMessageEntry = new StringBuffer();
            // Walks from the last element to the first, prepending each line to the pending entry;
            // reaching a "MESSAGE(" line closes that entry and appends it. Lines reached after the
            // last header in this walk are never appended.
            for (int i = limit - 1; i >= 0; i--) {
                String line = (String) lines.elementAt(i);
                oneMessageEntry.insert(0, line + "<br>\n");
                if (line.startsWith("MESSAGE(")) {
                    sb.append(oneMessageEntry.toString());
                    sb.append("<br>\n");
                    oneMessageEntry = new StringBuffer();
                }
            }
            return sb.toString();
        } catch (Exception e) {
            fendelor.util.Log.logErrorNoUi("Fehler beim lesen der Lizenz Lizenz-Nachrichten", e);
            return "Fehler beim lesen der Lizenz Lizenz-Nachrichten \"" + e.getMessage() + "\"";
        }
    }

    private static String getLicenseMessageFile() throws Exception {
        return FileIo.combinePath(Application.getInstance().getDirectory("app"), "licensemessages.txt");
    }
}
