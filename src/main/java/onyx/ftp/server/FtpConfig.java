/*
 * Adds nothing to shared.onyx.ftp.server.FtpConfig; the constructor passes the port, root folder
 * and own address straight to it.
 */
package onyx.ftp.server;

/**
 * The settings of shared.onyx.ftp.server.FtpServer under the name the FileSyncFtp plugin imports.
 */
public class FtpConfig extends shared.onyx.ftp.server.FtpConfig
{
    public FtpConfig( int serverPort, String rootDir, String selfAddress )
    {
        super( serverPort, rootDir, selfAddress );
    }
}
