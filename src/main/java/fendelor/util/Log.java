/*
 * Static logger shared by the whole app. It writes timestamped INFO and ERROR lines to the
 * platform console and to a log file that println opens lazily, moving an oversized file to a .bak
 * copy first. A separate NMEA stream is switched by setNmeaLogFile, and error methods also show an
 * AlertBox when interactive and a default display exists. Text passed to printlnCached before
 * setLogFile is held in cache and flushed once setLogFile runs. getLogContent gathers diagnostics
 * plus the log tail, and sendLogContentViaMail hands them to the mail service.
 */
package fendelor.util;

import shared.onyx.util.VectorNS;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import onyx.platform.Platform;
import onyx.services.IMailService;
import onyx.services.ServiceManager;

import fendelor.apps.common.PhoneInfo;
import fendelor.apps.navBrowser.NavBrowserInfoPublisher;
import fendelor.gui.AlertBox;
import fendelor.gui.GuiMaster;
import fendelor.io.FileIo;
import fendelor.license.LicenseMessages;

public class Log {
    /**
     * An existing log larger than 512000 bytes is moved to its .bak name the next time
     * getConnection opens it.
     */
    public static final int BACKUP_FILE_SIZE = 500 * 1024;

    public static final int VL_BASE = 10;
    public static final int VL_DETAILED = 30;
    /**
     * logInfo prints when mVerboseLevel is at least the given level. With the default of 31,
     * VL_BASE and VL_DETAILED are logged and VL_VERY_DETAILED is not.
     */
    public static final int VL_VERY_DETAILED = 70;

    static StringBuffer cache;

    private static String mLogFileName = null;
    /**
     * Output goes to stdout until setLogFile clears this. close never closes System.out.
     */
    public static PrintStream mLogStream = System.out;
    private static boolean mInteractive = true;
    private static int mVerboseLevel = 31;

    private static FileConnection mFc = null;

    private static FileConnection mNmeaFc = null;
    private static PrintStream mNmeaLogStream = null;
    /**
     * Serialises opening of the log file so that two threads do not open it twice.
     */
    private static Object mMutex = new Object();

    /**
     * These names are resolved against the log file's directory and attached only if they exist.
     */
    private static String[] AdditionalFiles2Attach = new String[]{"nmea.txt",
            "app.state"};

    public void setInteractive(boolean f) {
        mInteractive = f;
    }

    public static void setLogStream(OutputStream out) {
        mLogStream = new PrintStream(out);
    }

    public static void setLogFile(String file_name) {
        mLogFileName = file_name;
        // Clearing the stream makes the next println open the named file. The cached text is
        // flushed through println, which opens it here.
        mLogStream = null;
        if (cache != null) {
            println(cache.toString());
            cache = null;
        }
    }

    private static String getBackupFile(String file_name) {
        int i = file_name.indexOf('.');
        // Cuts at the first '.', so "log.txt" becomes "log.bak" and "a.b.txt" becomes "a.bak". A
        // name with no dot, or with a dot at index 0, gets ".bak" appended.
        return (i > 0) ? file_name.substring(0, i) + ".bak" // xxx.bak
                : file_name + ".bak";
    }

    private static FileConnection getConnection(String file_name) throws Exception {
        FileConnection fc = (FileConnection) Connector.open(file_name,
                Connector.READ_WRITE);
        if (!fc.exists()) {
            fc.create();
        } else if (fc.fileSize() > BACKUP_FILE_SIZE) {
            // Backup der Logdatei:
            FileConnection b = (FileConnection) Connector.open(
                    getBackupFile(file_name), Connector.READ_WRITE);
            // Any failure during rotation is ignored, and the connection held at that point is
            // returned.
            try {
                if (b.exists()) {
                    b.delete();
                    b.close();
                }
                // rename takes a plain file name, so the short name from the connection is used
                // here rather than the full URL.
                fc.rename(getBackupFile(fc.getName()));
                fc.close();
                fc = (FileConnection) Connector.open(file_name,
                        Connector.READ_WRITE);
                if (!fc.exists()) {
                    fc.create();
                }
            } catch (Exception ex) {
            }
        }
        return fc;
    }

    private static void requestOpenLogFileInternal() {
        if (mLogStream == null && mLogFileName != null) {
            synchronized (mMutex) {
                // Checked again under the lock because another thread may have opened the stream
                // between the outer check and the lock.
                if (mLogStream == null) {
                    String file_name = mLogFileName;
                    try {
                        mFc = getConnection(file_name);
                        // Opening at the current file size makes new lines append to the existing
                        // log.
                        OutputStream os = mFc.openOutputStream(mFc.fileSize());
                        setLogStream(os);
                    } catch (Exception ex) {
                        AlertBox.showInfoExit("ERROR", "setLogFile: " + ex
                                + "(" + file_name
                                + ") bitte die SD-Card entfernen und wieder akivieren und die App restarten.");
                    }
                }
            }
        }
    }

    /**
     * Sets the File where the NMEA data is logged into
     *
     * @param file_name target file for logging, or null
     */
    public static void setNmeaLogFile(String file_name) {
        // Any previous NMEA stream and connection are closed first, with their close errors
        // ignored. A null file_name only switches NMEA logging off.
        try {
            if (mNmeaLogStream != null) {
                try {
                    mNmeaLogStream.close();
                } catch (Exception exc) {
                }
                mNmeaLogStream = null;
            }
            if (mNmeaFc != null) {
                try {
                    mNmeaFc.close();
                } catch (Exception e) {
                }
                mNmeaFc = null;
            }
            if (file_name != null) {
                mNmeaFc = getConnection(file_name);
                // The stream is opened at the end of the file, so NMEA data is appended.
                mNmeaLogStream = new PrintStream(mNmeaFc.openOutputStream(mNmeaFc.fileSize()));
            }
        } catch (Exception e) {
            AlertBox.showInfoExit("ERROR",
                    "setNmeaLogFile failed: " + e + "(" + file_name + ")");
        }
    }

    /**
     * Speichert den String im Cache, bis der Log Stream gesetzt wird...
     *
     * @param str
     */
    public static void printlnCached(String str) {
        // Before any log file is named, lines collect in cache with newline separators. Once a
        // file is named, they go straight to println.
        if (mLogFileName == null) {
            if (cache == null) {
                cache = new StringBuffer();
            }
            cache.append(str).append("\n");
        } else {
            println(str);
        }
    }

    public static void println(String str) {
        // Every line goes to the platform console, even when no file stream can be opened.
        Platform.Instance.println(str);
        if (mLogStream == null) {
            requestOpenLogFileInternal();
        }
        if (mLogStream != null) {
            mLogStream.println(str);
            mLogStream.flush();
        }
        // After a write error the stream is closed and reopened once. The failed line is not
        // written again.
        if (mLogStream != null && mLogStream.checkError()) {
            close();
            requestOpenLogFileInternal();
        }
    }

    /**
     * Returns the license messages, the build and navigation info and the last 200 lines of the log file,
     * to perform post-mortem error analysis.
     *
     * @return String
     */
    public static String getLogContent() {
        String linebreak = "\n";
        // Android output uses "<br>" line breaks, which suits HTML display.
        if (Platform.Instance.isAndroid()) {
            linebreak = "<br>\n";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("------------- Lizenz Nachrichten -------------");
        sb.append(linebreak);
        sb.append(LicenseMessages.getAllMessages());
        sb.append(linebreak);
        sb.append("------------- Fehler Informationen -------------");
        sb.append(linebreak);
        sb.append(BuildInfo.getInfo());
        try {
            sb.append(NavBrowserInfoPublisher.getNavbrInfoString(linebreak));
        } catch (Exception e) {
            sb.append("getNavbrInfoString(..) failed! " + e);
        }
        try {
            // Der aktuelle LogStream wird temporär geschlossen...
            close();
            // Reads at most the last 200 lines of the log file.
            Vector<String> lines = FileIo.file2LinesFromEnd(mLogFileName, 200);
            int limit = lines.size();
            for (int i = 0; i < limit; i++) {
                sb.append(lines.elementAt(i));
                sb.append(linebreak);
            }
        } catch (Exception e) {
            sb.append(e.toString());
        }

        return sb.toString();
    }

    public static void sendLogContentViaMail() {
        // One-element array and final vector, so the anonymous task can fill them in and read them
        // back later.
        final String[] logContent = new String[1];
        final VectorNS attachmentsVector = new VectorNS();

        Executor.exec(new UITask() {
            @Override
            public void init() throws Exception {
                logContent[0] = Log.getLogContent() + "\n"
                        + PropertyManagerMe.getInstance().toString();

                // Attachements
                // Der Pfad, in dem die Log-Datei liegt extrahieren
                if (mLogFileName != null) {
                    String logFileDir = FileIo
                            .getDirectoryFromPath(mLogFileName);
                    for (String curFile : Log.AdditionalFiles2Attach) {
                        String curFileFullPath = FileIo.combinePath(logFileDir,
                                curFile);
                        if (FileIo.exists(curFileFullPath)) {
                            attachmentsVector.addElement(curFileFullPath);
                        }
                    }
                }
            }

            @Override
            public void show() {
                // The mail is built only when init recorded no error in mErr. Otherwise the error
                // is logged and shown.
                if (mErr == null) {
                    String str_attachments[] = (String[]) attachmentsVector
                            .toArray(new String[attachmentsVector.size()]);
                    IMailService mailService = ServiceManager.me().getMailService();
                    // If the platform has no mail service, nothing is sent and nothing is
                    // reported.
                    if (mailService != null) {
                        mailService.sendEmailUi(null, null,
                                new String[]{"support@trailview.example"},
                                PhoneInfo.getPhone().getVendorString() + " - TrailView Fehlerinformation",
                                logContent[0], str_attachments);
                    }
                } else {
                    Log.logError("Fehler beim versenden!", mErr);
                }
            }
        });
    }

    public static void logErrorNoUi(String description) {
        println("ERROR(1.4.0) " + DateHelper.date2string(new Date()) + " " + description);
    }

    public static void logErrorNoUi(String description, Throwable err) {
        // When err is present, its toString, its message and the platform call stack are added on
        // a new line.
        String s = (err != null) ? "\n(" + err.toString() + ": "
                + err.getMessage() + ") " + Platform.Instance.getCallStack(err)
                : "";
        println("ERROR(1.4.0) " + DateHelper.date2string(new Date()) + " " + description + s);
    }

    public static void logErrorNoUi(String description, String[] params) {
        logErrorNoUi(StringHelper.replaceVariables(description, params));
    }

    public static void logError(String description) {
        logErrorNoUi(description);
        // The console and file line is always written. A dialog follows only when interactive and
        // a default display exists.
        if (mInteractive && GuiMaster.getDefaultDisplay() != null) {
            int startPos, endPos;
            String part1, part2;

            // A "(class" marker after position 0 is cut out together with the character before it,
            // keeping the text from the closing parenthesis onward.
            startPos = description.indexOf("(class");
            if (startPos > 0) {
                endPos = description.indexOf(")", startPos);

                if (endPos >= 0) {
                    part1 = description.substring(0, startPos - 1);
                    part2 = description.substring(endPos);
                    description = part1 + part2;
                }
            }

            // Android uses an OK alert and other platforms use showInfo2.
            if (Platform.Instance.isAndroid()) {
                AlertBox.showInfoOk("Hinweis", description);
            } else {
                AlertBox.showInfo2("Hinweis", description);
            }
        }
    }

    public static void logError(String description, Throwable err) {
        logError(description, err, true);
    }

    /**
     * A null err is ignored. A missing message falls back to the class name, and exit is always
     * true here.
     */
    public static void logError(Throwable err) {
        if (err != null) {
            String description = err.getMessage();
            if (description == null) {
                description = err.getClass().getName();
            }
            logError(description, err, true);
        }
    }

    public static void logError(String description, Throwable err, boolean exit) {
        logErrorNoUi(description, err);
        String err_str, suffix;
        if (mInteractive && GuiMaster.getDefaultDisplay() != null) {
            suffix = "";
            if (err != null) {
                err_str = err.getMessage();
                // The message is added in parentheses only when it is not blank.
                if (err_str != null && err_str.trim().length() > 0) {
                    suffix = "\n\n(" + err_str + ")";
                }
            }
            // exit chooses between showInfoExit and a plain showInfo dialog.
            if (exit) {
                AlertBox.showInfoExit("Fehler", description + suffix);
            } else {
                AlertBox.showInfo("Fehler", description + suffix);
            }
        }
    }

    public static void logError(String description, String[] params) {
        logError(StringHelper.replaceVariables(description, params));
    }

    public static void logError(String description, String[] params,
                                Throwable err) {
        logError(StringHelper.replaceVariables(description, params), err);
    }

    public static void logErrorDb(String description, Throwable err) {
        logErrorNoUi(description, err);
        if (mInteractive && GuiMaster.getDefaultDisplay() != null) {
            // Here the description is the dialog title and err's message is its text.
            AlertBox.showInfoExit(description, err.getMessage());
        }
    }

    public static void logInfo(String description, int verbose_level) {
        if (mVerboseLevel >= verbose_level) {
            println("INFO(1.4.0, " + verbose_level + ") " + DateHelper.date2string(new Date()) + " " + description);
        }
    }

    /*
     * Nur wenn Nmea Log eingeschaltet..
     */
    public static void logInfoIfNmea(String description) {
        // Writes to the main log, not the NMEA stream, and only while NMEA logging is on.
        if (mNmeaLogStream != null) {
            println("INFO(1.4.0) " + DateHelper.date2string(new Date()) + " " + description);
        }
    }

    public static void logNmeaInfo(String info) {
        if (mNmeaLogStream != null) {
            // Flushed after each line so that recorded data survives an abrupt stop.
            mNmeaLogStream.println(info);
            mNmeaLogStream.flush();
        }
    }

    public static boolean isNmeaLog() {
        return (mNmeaLogStream != null);
    }

    /**
     * Closes the log stream, its file connection and the NMEA log
     */
    public static void close() {
        if (mLogStream != null) {
            if (mLogStream != System.out) {
                mLogStream.close();
                mLogStream = null;
            }
        }
        if (mFc != null) {
            try {
                mFc.close();
            } catch (Exception e) {
            }
        }

        // Closing the main log also ends NMEA logging.
        setNmeaLogFile(null);
    }
}
