/*
 * All settings are fixed at construction except the self address, which setSelfAddress may change
 * later. The Logger reads the two public flags at every call, so switching them takes effect at
 * once.
 */
package shared.onyx.ftp.server;

import fendelor.util.Log;

/**
 * Settings of one FtpServer: the port it listens on, the directory it serves (a file URL, the
 * clients' "/") and the address it tells clients for passive transfers.
 */
public class FtpConfig
{
    /** Log the server's progress and each command and reply. */
    public boolean mLogInfo;
    /**
     * Log debug messages; FtpConnection sends every command, with PASS masked, and every reply
     * through debug.
     */
    public boolean mLogDebug;

    private final int     mServerPort;
    private final String  mRootDir;
    private String        mSelfAddress;
    private final Logger  mLogger = new Logger();

    public class Logger
    {
        public void info( String msg )
        {
            if ( mLogInfo )
                Log.logInfo( "FtpServer: " + msg, Log.VL_BASE );
        }

        public void debug( String msg )
        {
            if ( mLogDebug )
                Log.logInfo( "FtpServer: " + msg, Log.VL_BASE );
        }

        public void warn( String msg )
        {
            // Warnings ignore both flags and always reach the error log.
            Log.logErrorNoUi( "FtpServer: " + msg );
        }
    }

    public FtpConfig( int serverPort, String rootDir, String selfAddress )
    {
        mServerPort = serverPort;
        // A trailing slash is added so that FtpConnection can append a client path stripped of its
        // leading "/"; a root "data" becomes "data/".
        mRootDir = rootDir.endsWith( "/" ) ? rootDir : rootDir + "/";
        mSelfAddress = selfAddress;
    }

    public int getServerPort()
    {
        return mServerPort;
    }

    public String getRootDir()
    {
        return mRootDir;
    }

    public String getSelfAddress()
    {
        return mSelfAddress;
    }

    public void setSelfAddress( String selfAddress )
    {
        mSelfAddress = selfAddress;
    }

    public Logger getLogger()
    {
        return mLogger;
    }
}
