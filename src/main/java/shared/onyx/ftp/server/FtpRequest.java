/*
 * Splits one control-connection line into an upper-cased command word and its trimmed remainder,
 * both fixed at construction.
 */
package shared.onyx.ftp.server;

/**
 * One command line of the control connection: "RETR some file.txt" gives command "RETR" (upper
 * case) and argument "some file.txt"; a line without argument gives "".
 */
public class FtpRequest
{
    private final String mCommand;
    private final String mArgument;

    public FtpRequest( String line )
    {
        // The line is trimmed before the split at the first space, so "  retr  a b " gives command
        // "RETR" and argument "a b"; spaces inside the argument are kept.
        line = line.trim();
        int x = line.indexOf( ' ' );
        mCommand = ( x == -1 ? line : line.substring( 0, x ) ).toUpperCase();
        mArgument = x == -1 ? "" : line.substring( x + 1 ).trim();
    }

    public String getCommand()
    {
        return mCommand;
    }

    public String getArgument()
    {
        return mArgument;
    }
}
