/*
 * Serves one FTP control connection on its own thread: run greets the client, passes each command
 * line to execute until QUIT, end of input or an exception, then closes everything. Fields carry
 * state between commands: the current directory, a pending rename source, a REST offset and the
 * prepared data channel. PASV or PORT prepares the channel; LIST, RETR or a store command then
 * replies 150, opens it, copies, replies 226 and closes it. Every client path goes through resolve
 * to an absolute path, and through open to a FileConnection under the root.
 */
package shared.onyx.ftp.server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.TimeZone;

import javax.microedition.io.Connector;
import javax.microedition.io.ServerSocketConnection;
import javax.microedition.io.SocketConnection;
import javax.microedition.io.file.FileConnection;

import shared.onyx.io.BufferedReader2;
import shared.onyx.io.TarStreamParser;

/**
 * One client of the FtpServer: reads commands from the control connection and answers them with
 * the replies of FtpStatus. Paths are seen from the configured root directory, which the client
 * sees as "/". Any user and password are accepted. Data goes over a passive (PASV) or active
 * (PORT) connection; STOR of "@temp.tar" unpacks the tar that is sent into the current directory.
 */
public class FtpConnection implements Runnable
{
    /**
     * Notified by retrieve; when no listener is set, no callback happens.
     */
    public interface IListener
    {
        /** Called before a file is sent to the client. */
        void onBeforeRetr( String filename );
    }

    /**
     * Indexed by Calendar.MONTH, which counts January as 0.
     */
    private static final String[] MONTHS = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

    private final FtpConfig        mConfig;
    private final SocketConnection mControl;
    private IListener              mListener;
    private FtpStatus              mStatus;
    private Writer                 mWriter;

    /**
     * Always a result of resolve: absolute, with no trailing slash, and "/" for the root.
     */
    private String                 mCurrentDir = "/";
    private String                 mUser = "";
    /**
     * Source path from RNFR; RNTO needs it and clears it whatever the outcome.
     */
    private String                 mRenameFrom;
    /**
     * Byte offset from REST for the next RETR or STOR; it is reset to 0 in the finally that
     * follows an opened data connection.
     */
    private long                   mRestart;
    /**
     * PASV and PORT each discard the other's setup. A non-null mPassive means passive mode;
     * mActivePort -1 means no active target.
     */
    private ServerSocketConnection mPassive;
    private String                 mActiveHost;
    private int                    mActivePort = -1;

    public FtpConnection( FtpConfig config, SocketConnection control )
    {
        mConfig = config;
        mControl = control;
    }

    public void setConnectionListener( IListener listener )
    {
        mListener = listener;
    }

    public void run()
    {
        BufferedReader2 reader = null;
        try
        {
            // reply uses both mStatus and mWriter, so both must exist before the 220 greeting.
            mStatus = new FtpStatus();
            mWriter = new FtpWriter( mControl, mConfig );
            reader = IoUtils.getBufferedReader2( new InputStreamReaderAscii( mControl.openInputStream() ) );
            reply( 220, null, null );
            String line;
            while ( ( line = reader.readLine() ) != null )
            {
                // Blank lines get no reply.
                if ( line.trim().length() == 0 )
                    continue;
                FtpRequest request = new FtpRequest( line );
                // Only the command name decides the masking, so the password itself never enters
                // the debug log.
                mConfig.getLogger().debug( "> " + ( request.getCommand().equals( "PASS" ) ? "PASS ***" : line ) );
                if ( !execute( request ) )
                    break;
            }
        }
        catch ( Exception e )
        {
            mConfig.getLogger().warn( "connection: " + e.getMessage() );
        }
        finally
        {
            closePassive();
            IoUtils.close( reader );
            IoUtils.close( mWriter );
            // The control socket is closed last, and errors from its close are swallowed.
            try { mControl.close(); } catch ( Exception e ) { }
        }
    }

    private void reply( int code, FtpRequest request, String[] args ) throws IOException
    {
        // The text comes from FtpStatus; it is trimmed only for the log and written as built.
        String response = mStatus.getResponse( code, request, args );
        mConfig.getLogger().debug( "< " + response.trim() );
        mWriter.write( response );
    }

    /** Answers one command; false once the client quits. */
    private boolean execute( FtpRequest request ) throws Exception
    {
        String cmd = request.getCommand();
        String arg = request.getArgument();

        if ( cmd.equals( "QUIT" ) )
        {
            // 221 is sent before false ends the read loop.
            reply( 221, request, null );
            return false;
        }
        else if ( cmd.equals( "USER" ) )
        {
            // USER only records the name, which STAT reports; the PASS that follows is answered
            // 230 without any check.
            mUser = arg;
            // For the name anonymous in any case, FtpStatus gets a request for ANONYMOUS in place
            // of the USER request.
            reply( 331, arg.equalsIgnoreCase( "anonymous" ) ? new FtpRequest( "ANONYMOUS" ) : request, null );
        }
        else if ( cmd.equals( "PASS" ) )
            reply( 230, request, null );
        else if ( cmd.equals( "SYST" ) )
            reply( 215, request, null );
        else if ( cmd.equals( "NOOP" ) || cmd.equals( "TYPE" ) || cmd.equals( "MODE" ) || cmd.equals( "STRU" ) )
            reply( 200, request, null );
        else if ( cmd.equals( "SITE" ) )
            reply( 202, request, null );
        else if ( cmd.equals( "HELP" ) )
            help( request, arg );
        else if ( cmd.equals( "STAT" ) )
            reply( 211, request, new String[] { mConfig.getSelfAddress(), "", mUser } );
        else if ( cmd.equals( "PWD" ) )
            reply( 257, request, new String[] { mCurrentDir } );
        else if ( cmd.equals( "CWD" ) || cmd.equals( "CDUP" ) )
        {
            // CDUP is CWD with "..", which resolve stops at the root; the directory changes only
            // if the target exists as a directory.
            String dir = resolve( cmd.equals( "CDUP" ) ? ".." : arg );
            if ( isDirectory( dir ) )
            {
                mCurrentDir = dir;
                reply( 200, request, new String[] { dir } );
            }
            else
                reply( 431, request, null );
        }
        else if ( cmd.equals( "MKD" ) )
        {
            String dir = resolve( arg );
            // Directory URLs end in a slash, hence dir plus "/"; an existing entry of that name
            // gives 521.
            FileConnection fc = open( dir + "/" );
            try
            {
                if ( fc.exists() )
                    reply( 521, request, new String[] { dir } );
                else
                {
                    fc.mkdir();
                    reply( 257, request, new String[] { dir } );
                }
            }
            finally { fc.close(); }
        }
        else if ( cmd.equals( "RMD" ) || cmd.equals( "DELE" ) )
        {
            String path = resolve( arg );
            // RMD opens the directory form of the path, DELE the file form.
            FileConnection fc = open( cmd.equals( "RMD" ) ? path + "/" : path );
            try
            {
                // 550 covers the root, a path that does not exist, and a kind mismatch: RMD on a
                // file or DELE on a directory.
                if ( path.equals( "/" ) || !fc.exists() || fc.isDirectory() != cmd.equals( "RMD" ) )
                    reply( 550, request, null );
                else
                {
                    fc.delete();
                    if ( cmd.equals( "RMD" ) )
                        reply( 257, request, new String[] { path } );
                    else
                        reply( 250, request, null );
                }
            }
            finally { fc.close(); }
        }
        else if ( cmd.equals( "RNFR" ) )
        {
            // The source is stored even when the reply is 550.
            mRenameFrom = resolve( arg );
            reply( exists( mRenameFrom ) ? 350 : 550, request, null );
        }
        else if ( cmd.equals( "RNTO" ) )
        {
            if ( mRenameFrom == null )
                reply( 503, request, null );
            else
            {
                String to = resolve( arg );
                FileConnection fc = open( mRenameFrom );
                try
                {
                    // FileConnection.rename takes only a new name, so a target in another
                    // directory, or one that already exists, is refused with 553.
                    if ( exists( to ) || !parent( to ).equals( parent( mRenameFrom ) ) )
                        reply( 553, request, null );
                    else
                    {
                        // Renames within the parent: going from /a/x to /a/y passes "y".
                        fc.rename( name( to ) );
                        reply( 250, request, null );
                    }
                }
                finally { fc.close(); mRenameFrom = null; }
            }
        }
        else if ( cmd.equals( "SIZE" ) || cmd.equals( "MDTM" ) )
        {
            FileConnection fc = open( resolve( arg ) );
            try
            {
                // SIZE and MDTM answer only for existing files; directories get 550.
                if ( !fc.exists() || fc.isDirectory() )
                    reply( 550, request, null );
                else
                    reply( 213, request, new String[] { cmd.equals( "SIZE" ) ? String.valueOf( fc.fileSize() ) : mdtm( fc.lastModified() ) } );
            }
            finally { fc.close(); }
        }
        else if ( cmd.equals( "REST" ) )
        {
            try
            {
                mRestart = Long.parseLong( arg );
                reply( 350, request, null );
            }
            catch ( NumberFormatException e )
            {
                // A non-number leaves the previous offset in place.
                reply( 501, request, null );
            }
        }
        else if ( cmd.equals( "PASV" ) )
            passive( request );
        else if ( cmd.equals( "PORT" ) )
        {
            // The argument is h1,h2,h3,h4,p1,p2, and the host must equal the control connection's
            // remote address.
            String[] p = arg.split( "," );
            if ( p.length != 6 )
                reply( 501, request, null );
            else if ( !( p[0] + "." + p[1] + "." + p[2] + "." + p[3] ).equals( mControl.getAddress() ) )
                reply( 501, request, null );
            else
            {
                // Switching to active mode drops any passive socket, so openData will connect out.
                closePassive();
                mActiveHost = p[0] + "." + p[1] + "." + p[2] + "." + p[3];
                // The port is p1*256+p2, so "4,1" gives 1025.
                mActivePort = Integer.parseInt( p[4].trim() ) * 256 + Integer.parseInt( p[5].trim() );
                reply( 200, request, null );
            }
        }
        else if ( cmd.equals( "ABOR" ) )
        {
            // ABOR only drops a waiting passive socket; commands are read only between transfers,
            // so no transfer is running at this point.
            closePassive();
            reply( 226, request, null );
        }
        else if ( cmd.equals( "LIST" ) || cmd.equals( "NLST" ) )
            list( request, arg );
        else if ( cmd.equals( "RETR" ) )
            retrieve( request, resolve( arg ) );
        else if ( cmd.equals( "STOR" ) || cmd.equals( "APPE" ) || cmd.equals( "STOU" ) )
            store( request, arg );
        else
            reply( 500, request, null );
        return true;
    }

    private void help( FtpRequest request, String arg ) throws IOException
    {
        // An empty HELP gives the general 214 text. Otherwise the argument is parsed as a command
        // and looked up among the FtpStatus properties, and unknown topics get the UNKNOWN reply
        // with the raw argument.
        if ( arg.length() == 0 )
            reply( 214, null, null );
        else
        {
            FtpRequest topic = new FtpRequest( arg );
            if ( mStatus.getProperty( "FtpServer.status.214." + topic.getCommand() ) != null )
                reply( 214, topic, null );
            else
                reply( 214, new FtpRequest( "UNKNOWN" ), new String[] { arg } );
        }
    }

    private void passive( FtpRequest request ) throws IOException
    {
        // A new PASV replaces any earlier socket and cancels an earlier PORT.
        closePassive();
        mActivePort = -1;
        mPassive = FtpServer.createServerSocket( 0 );
        // The port to announce is read back from the listening socket.
        int port = mPassive.getLocalPort();
        String address = mConfig.getSelfAddress() != null ? mConfig.getSelfAddress() : mPassive.getLocalAddress();
        if ( address == null )
            address = "127.0.0.1";
        // 227 carries address and port as comma-separated bytes: port 50000 splits into 195
        // (50000>>8) and 80 (50000&0xff), since 195*256+80=50000.
        reply( 227, request, new String[] { address.replace( '.', ',' ) + "," + ( port >> 8 ) + "," + ( port & 0xff ) } );
    }

    private void closePassive()
    {
        if ( mPassive != null )
        {
            try { mPassive.close(); } catch ( Exception e ) { }
            mPassive = null;
        }
    }

    /** Opens the data connection that PASV or PORT prepared, or replies 425. */
    private SocketConnection openData( FtpRequest request ) throws IOException
    {
        SocketConnection data = null;
        try
        {
            // Passive mode comes first: acceptAndOpen waits until the client connects, while
            // active mode connects out to the PORT target.
            if ( mPassive != null )
                data = (SocketConnection) mPassive.acceptAndOpen();
            else if ( mActivePort >= 0 )
                data = FtpServer.createClientSocket( mActiveHost, mActivePort );
        }
        catch ( IOException e )
        {
            // A connection failure is logged and turned into the 425 below instead of ending the
            // session.
            mConfig.getLogger().warn( "data connection: " + e.getMessage() );
        }
        if ( data == null )
            reply( 425, request, null );
        return data;
    }

    private void closeData( SocketConnection data )
    {
        try { data.close(); } catch ( Exception e ) { }
        // The passive socket is closed after every transfer, so each passive transfer needs its
        // own PASV; an active PORT target stays set.
        closePassive();
    }

    private void list( FtpRequest request, String arg ) throws Exception
    {
        // Options such as "-a" are not file names.
        if ( arg.startsWith( "-" ) )
            arg = arg.indexOf( ' ' ) < 0 ? "" : arg.substring( arg.indexOf( ' ' ) + 1 ).trim();
        // An empty argument resolves to the current directory.
        String dir = resolve( arg );
        if ( !isDirectory( dir ) )
        {
            reply( 550, request, null );
            return;
        }
        // 150 goes out before the data connection opens, so a failure there is followed by 425.
        reply( 150, request, null );
        SocketConnection data = openData( request );
        if ( data == null )
            return;
        try
        {
            OutputStream os = data.openOutputStream();
            Writer w = new OutputStreamWriter( os, "UTF-8" );
            // Listing needs the directory URL with its slash; the root URL already ends with one.
            FileConnection fc = open( dir.equals( "/" ) ? "/" : dir + "/" );
            try
            {
                Enumeration<String> names = fc.list();
                while ( names.hasMoreElements() )
                {
                    String name = names.nextElement();
                    // FileConnection.list marks subdirectories with a trailing slash, which is
                    // removed for display.
                    boolean isDir = name.endsWith( "/" );
                    if ( isDir )
                        name = name.substring( 0, name.length() - 1 );
                    if ( request.getCommand().equals( "NLST" ) )
                        w.write( name + "\r\n" );
                    else
                    {
                        // LIST opens each entry to read its size and time; directories show size
                        // 0.
                        FileConnection entry = open( combine( dir, name ) + ( isDir ? "/" : "" ) );
                        try
                        {
                            // Fields are mode, link count 1, owner and group ftp, size, listDate
                            // and name, in the layout of unix ls.
                            w.write( ( isDir ? "drwxr-xr-x" : "-rw-r--r--" ) + " 1 ftp ftp " + ( isDir ? 0 : entry.fileSize() ) + " "
                                    + listDate( entry.lastModified() ) + " " + name + "\r\n" );
                        }
                        finally { entry.close(); }
                    }
                }
            }
            finally { fc.close(); }
            // The writer buffers, so it is flushed before its stream closes; 226 follows only once
            // all text is out.
            w.flush();
            IoUtils.close( os );
            reply( 226, request, null );
        }
        finally { closeData( data ); }
    }

    private void retrieve( FtpRequest request, String path ) throws Exception
    {
        FileConnection fc = open( path );
        try
        {
            if ( !fc.exists() || fc.isDirectory() )
            {
                reply( 550, request, null );
                return;
            }
            // The listener hears the file name after the existence check and before the 150 reply.
            if ( mListener != null )
                mListener.onBeforeRetr( name( path ) );
            reply( 150, request, null );
            SocketConnection data = openData( request );
            if ( data == null )
                return;
            try
            {
                InputStream in = fc.openInputStream();
                OutputStream os = data.openOutputStream();
                try
                {
                    // skip may move fewer bytes per call, so it repeats, and it stops at end of
                    // file: REST 100 on a 60-byte file sends nothing.
                    long skip = mRestart;
                    while ( skip > 0 )
                    {
                        long n = in.skip( skip );
                        if ( n <= 0 )
                            break;
                        skip -= n;
                    }
                    IoUtils.copy( in, os, 8192 );
                }
                finally
                {
                    IoUtils.close( in );
                    IoUtils.close( os );
                }
                reply( 226, request, null );
            }
            finally { closeData( data ); mRestart = 0; }
        }
        finally { fc.close(); }
    }

    private void store( final FtpRequest request, String arg ) throws Exception
    {
        String cmd = request.getCommand();
        // The upload is unpacked only for STOR with exactly the name FtpStatus.TempTarFileName,
        // unresolved; any other command or path stores it as a plain file.
        boolean tar = cmd.equals( "STOR" ) && arg.equals( FtpStatus.TempTarFileName );
        FileConnection fc = null;
        long offset = 0;
        if ( !tar )
        {
            // STOU starts from "ftp" in the current directory and lets IoUtils.getUniqueFile
            // choose the actual file, whose name goes into the 250 reply.
            fc = open( resolve( cmd.equals( "STOU" ) ? "ftp" : arg ) );
            if ( cmd.equals( "STOU" ) )
                fc = IoUtils.getUniqueFile( fc );
            // Storing onto a directory is refused before any data connection opens.
            if ( fc.exists() && fc.isDirectory() )
            {
                fc.close();
                reply( 553, request, null );
                return;
            }
            // APPE writes from the current end of the file; STOR and STOU write from the REST
            // offset, normally 0.
            offset = cmd.equals( "APPE" ) ? ( fc.exists() ? fc.fileSize() : 0 ) : mRestart;
        }
        try
        {
            reply( 150, request, null );
            SocketConnection data = openData( request );
            if ( data == null )
                return;
            try
            {
                if ( !tar )
                {
                    // At offset 0 the file is deleted first, which truncates it. With REST 1000
                    // the first 1000 bytes stay and the upload overwrites from byte 1000.
                    if ( offset == 0 && fc.exists() )
                        fc.delete();
                    if ( !fc.exists() )
                        fc.create();
                }
                InputStream in = data.openInputStream();
                try
                {
                    if ( tar )
                        unpackTar( in );
                    else
                    {
                        OutputStream os = fc.openOutputStream( offset );
                        try { IoUtils.copy( in, os, 8192 ); }
                        finally { IoUtils.close( os ); }
                    }
                }
                finally { IoUtils.close( in ); }
                if ( cmd.equals( "STOU" ) )
                    reply( 250, request, new String[] { fc.getName() } );
                else
                    reply( 226, request, null );
            }
            finally { closeData( data ); mRestart = 0; }
        }
        finally
        {
            // fc is null for a tar upload.
            if ( fc != null )
                fc.close();
        }
    }

    /** Writes each file of the tar below the current directory; ".." entries are skipped. */
    private void unpackTar( InputStream in ) throws Exception
    {
        try
        {
            new TarStreamParser()
            {
                protected void processOneFile( DataInputStream din, String fileName, long dataSize ) throws Exception
                {
                    // The entry body is read in full before the name checks, so skipped entries
                    // still leave the stream at the next header.
                    byte[] content = new byte[(int) dataSize];
                    din.readFully( content );
                    // Names containing ".." anywhere are skipped, as are directory entries;
                    // directories are created on demand from file paths.
                    if ( fileName.indexOf( ".." ) >= 0 || fileName.endsWith( "/" ) )
                        return;
                    // Relative names land below the current directory, and names starting with "/"
                    // below the root.
                    String path = resolve( fileName );
                    makeDirectories( parent( path ) );
                    FileConnection fc = open( path );
                    try
                    {
                        // Existing files are replaced, not merged.
                        if ( fc.exists() )
                            fc.delete();
                        fc.create();
                        OutputStream os = fc.openOutputStream();
                        try { os.write( content ); }
                        finally { IoUtils.close( os ); }
                    }
                    finally { fc.close(); }
                }
            }.process( in );
        }
        catch ( TarStreamParser.TarEofReachedException e )
        {
            // the sender closed the stream after the last file
        }
    }

    private void makeDirectories( String dir ) throws IOException
    {
        // Creates missing ancestors first, top down, and stops at the first existing directory;
        // the parent of "/a" is "/", so the recursion ends at the root.
        if ( isDirectory( dir ) )
            return;
        makeDirectories( parent( dir ) );
        FileConnection dc = open( dir + "/" );
        try { dc.mkdir(); }
        finally { dc.close(); }
    }

    /** The client path of arg: absolute, or relative to the current directory; never above "/". */
    String resolve( String arg )
    {
        // Example: current /a/b and arg ../c/./d give /a/b/../c/./d. Then a and b are appended, ..
        // cuts back to /a, c gives /a/c, . is skipped and d gives /a/c/d.
        String path = arg.startsWith( "/" ) ? arg : combine( mCurrentDir, arg );
        StringBuffer result = new StringBuffer();
        String[] parts = path.split( "/" );
        // ends[k] holds the result's length before its k-th part, so .. can cut back one level; ..
        // at depth 0 is ignored, keeping every path at or below "/".
        int[] ends = new int[parts.length + 1];
        int depth = 0;
        for ( int i = 0; i < parts.length; i++ )
        {
            String part = parts[i];
            if ( part.length() == 0 || part.equals( "." ) )
                continue;
            if ( part.equals( ".." ) )
            {
                if ( depth > 0 )
                    result.setLength( ends[--depth] );
                continue;
            }
            ends[depth++] = result.length();
            result.append( '/' ).append( part );
        }
        // An empty result, as for ".." at the root, means "/".
        return result.length() == 0 ? "/" : result.toString();
    }

    private static String combine( String dir, String name )
    {
        // Avoids a double slash when dir is the root.
        return dir.endsWith( "/" ) ? dir + name : dir + "/" + name;
    }

    private static String parent( String path )
    {
        int x = path.lastIndexOf( '/' );
        // parent("/a/b") is "/a"; a slash at index 0, or no slash at all, gives "/".
        return x <= 0 ? "/" : path.substring( 0, x );
    }

    private static String name( String path )
    {
        // Text after the last slash, such as "b" for "/a/b".
        return path.substring( path.lastIndexOf( '/' ) + 1 );
    }

    private FileConnection open( String path ) throws IOException
    {
        // A client path becomes a URL by dropping its leading slash and appending it to the root,
        // which FtpConfig makes end in "/".
        return (FileConnection) Connector.open( mConfig.getRootDir() + ( path.startsWith( "/" ) ? path.substring( 1 ) : path ) );
    }

    private boolean exists( String path ) throws IOException
    {
        FileConnection fc = open( path );
        try { return fc.exists(); }
        finally { fc.close(); }
    }

    private boolean isDirectory( String path ) throws IOException
    {
        // Opens the directory form of the URL; true only if it exists and is a directory.
        FileConnection fc = open( path.equals( "/" ) ? "/" : path + "/" );
        try { return fc.exists() && fc.isDirectory(); }
        finally { fc.close(); }
    }

    /** "YYYYMMDDhhmmss" in UTC. */
    private static String mdtm( long time )
    {
        // The MDTM time is in UTC, whatever the device's time zone.
        Calendar c = Calendar.getInstance( TimeZone.getTimeZone( "UTC" ) );
        c.setTimeInMillis( time );
        return c.get( Calendar.YEAR ) + two( c.get( Calendar.MONTH ) + 1 ) + two( c.get( Calendar.DAY_OF_MONTH ) )
                + two( c.get( Calendar.HOUR_OF_DAY ) ) + two( c.get( Calendar.MINUTE ) ) + two( c.get( Calendar.SECOND ) );
    }

    /** "Mmm dd hh:mm", as unix ls shows it. */
    private static String listDate( long time )
    {
        // LIST times use the default time zone, unlike mdtm.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis( time );
        return MONTHS[c.get( Calendar.MONTH )] + " " + two( c.get( Calendar.DAY_OF_MONTH ) ) + " "
                + two( c.get( Calendar.HOUR_OF_DAY ) ) + ":" + two( c.get( Calendar.MINUTE ) );
    }

    private static String two( int v )
    {
        // Pads to two digits, so 7 gives "07"; values of 10 and above are unchanged.
        return v < 10 ? "0" + v : String.valueOf( v );
    }
}
