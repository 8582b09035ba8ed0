package shared.onyx.ftp.server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;

import shared.onyx.io.BufferedReader2;

/**
 * Reply texts are keyed "FtpServer.status.<code>" or "FtpServer.status.<code>.<COMMAND>". A
 * command-specific entry wins over the plain code. In a text, {0}, {1} and so on take entries from
 * the args array, while {CMD} and {ARG} take the request's command and argument.
 */
public class FtpStatus extends Hashtable
{
    public final static String TempTarFileName = "@temp.tar";
    
    private final static String PREFIX = "FtpServer.status.";
    
    private final static String CRLF = "\r\n";
            
    private final static String ARG = "ARG";
    private final static String CMD = "CMD";
    
    private final static String EMPTY = "";
    
    
    public FtpStatus() throws IOException
    {
        // 1xx Positive Preliminary reply
        /*
         * The requested action is being initiated; expect another reply
         * before proceeding with a new command.  (The user-process sending
         * another command before the completion reply would be in violation
         * of protocol; but server-FTP processes should queue any commands
         * that arrive while a preceding command is in progress.)  This type
         * of reply can be used to indicate that the command was accepted and
         * the user-process may now pay attention to the data connections, for
         * implementations where simultaneous monitoring is difficult.  The
         * server-FTP process may send at most, one 1xx reply per command.
         */
        put( PREFIX + "110", "Restart marker reply" ); //  a restart marker reply shall have the format:
                                                       //  "MARK yyyy = mmmm"
        put( PREFIX + "120", "Service ready in {0} minutes" );
        put( PREFIX + "125", "Data connection already open; transfer starting" ); 
        put( PREFIX + "150", "File status okay; about to open data connection" );
        
        // 2xx Positive Completion reply
        /*
         * The requested action has been successfully completed.  A new
         * request may be initiated.
         */
        put( PREFIX + "200", "Command {CMD} okay" );
        // Keys with a command suffix override the generic text for that code. For example, CWD
        // gets "Directory changed to {0}" instead of "Command {CMD} okay".
        put( PREFIX + "200" + "." + "CWD",    "Directory changed to {0}" );
        put( PREFIX + "200" + "." + "CDUP",   "Directory changed to {0}" );
        put( PREFIX + "202", "Command {CMD} not implemented, superfluous at this site" );
        put( PREFIX + "211", "System status, or system help reply" );
        // Each "\n" becomes a separate reply line; processNewLine formats the result as a
        // multi-line reply.
        put( PREFIX + "211" + "." + "STAT", "FtpServer\nConnected to {0}\nConnected from {1}\nLogged in as {2}\nEnd of status" );
        put( PREFIX + "212", "Directory status" );
        put( PREFIX + "213", "File status" );
        put( PREFIX + "213" + "." + "SIZE", "{0}" );
        put( PREFIX + "213" + "." + "MDTM", "{0}" );
        put( PREFIX + "214", "The following commands are implemented.\n"  +
                             "ABOR  APPE  CDUP  CWD   DELE  HELP  LIST  MDTM\n" +
                             "MKD   MODE  NLST  NOOP  PASS  PASV  PORT  PWD\n" +
                             "QUIT  REST  RETR  RMD   RNFR  RNTO  SITE  SIZE\n" +
                             "STAT  STOR  STOU  STRU  SYST  TYPE  USER\n" +
                             "End of help" );
        put( PREFIX + "214" + "." + "ABOR",    "Syntax: ABOR"  );
        put( PREFIX + "214" + "." + "APPE",    "Syntax: APPE <sp> <pathname>" );
        put( PREFIX + "214" + "." + "CDUP",    "Syntax: CDUP"  );
        put( PREFIX + "214" + "." + "CWD",     "Syntax: CWD <sp> <pathname>" );
        put( PREFIX + "214" + "." + "DELE",    "Syntax: DELE <sp> <pathname>" );
        put( PREFIX + "214" + "." + "HELP",    "Syntax: HELP [<sp> <string>]" );
        put( PREFIX + "214" + "." + "LIST",    "Syntax: LIST [<sp> <pathname>]" );
        put( PREFIX + "214" + "." + "MDTM",    "Syntax: MDTM <sp> <pathname>" );
        put( PREFIX + "214" + "." + "MKD",     "Syntax: MKD <sp> <pathname>" );
        put( PREFIX + "214" + "." + "MODE",    "Syntax: MODE <sp> <mode-code>" );
        put( PREFIX + "214" + "." + "NLST",    "Syntax: NLST [<sp> <pathname>]" );
        put( PREFIX + "214" + "." + "NOOP",    "Syntax: NOOP" );
        put( PREFIX + "214" + "." + "PASS",    "Syntax: PASS <sp> <password>"  );
        put( PREFIX + "214" + "." + "PASV",    "Syntax: PASV"  );
        put( PREFIX + "214" + "." + "PORT",    "Syntax: PORT <sp> <host-port>" );
        put( PREFIX + "214" + "." + "PWD",     "Syntax: PWD"  );
        put( PREFIX + "214" + "." + "QUIT",    "Syntax: QUIT" );
        put( PREFIX + "214" + "." + "REST",    "Syntax: RETR <sp> <marker>" );
        put( PREFIX + "214" + "." + "RETR",    "Syntax: RETR <sp> <pathname>" );
        put( PREFIX + "214" + "." + "RMD",     "Syntax: RMD <sp> <pathname>" );
        put( PREFIX + "214" + "." + "RNFR",    "Syntax: RNFR <sp> <pathname>" );
        put( PREFIX + "214" + "." + "RNTO",    "Syntax: RNTO <sp> <pathname>" );
        put( PREFIX + "214" + "." + "SITE",    "Syntax: SITE <sp> <string>" );
        put( PREFIX + "214" + "." + "STOR",    "Syntax: STOR <sp> <pathname|" + TempTarFileName + ">" );
        put( PREFIX + "214" + "." + "STOU",    "Syntax: STOU" );
        put( PREFIX + "214" + "." + "SYST",    "Syntax: SYST" );
        put( PREFIX + "214" + "." + "TYPE",    "Syntax: TYPE <sp> <type-code>" );
        put( PREFIX + "214" + "." + "USER",    "Syntax: USER <sp> <username>" );
        put( PREFIX + "214" + "." + "UNKNOWN", "Unknown command {0}" );
        put( PREFIX + "215", "UNIX Type: FtpServer" );  // UNIX Type: L8   Version: windows-NT 
        put( PREFIX + "220", "Service ready for new user" );
        put( PREFIX + "221", "Service closing control connection" );
        put( PREFIX + "221" + "." + "QUIT", "Goodbye"  ); // specific to "QUIT" command
        put( PREFIX + "225", "Can't open data connection" );
        put( PREFIX + "226", "Closing data connection" );
        put( PREFIX + "227" + "." + "PASV", "Entering Passive Mode ({0})" );  // 227 Entering Passive Mode (203,0,113,10,196,52)
        put( PREFIX + "230", "User logged in, proceed" );  
        put( PREFIX + "250", "Requested file action okay, completed" ); 
        put( PREFIX + "250" + "." + "STOU", "Requested file action okay, completed. Generated file: {0}" );
        put( PREFIX + "257" + "." + "MKD", "\"{0}\" created" );
        put( PREFIX + "257" + "." + "PWD", "\"{0}\" is current directory" );  
        // Putting the same key again replaces the previous value, so this line leaves the table
        // unchanged.
        put( PREFIX + "257" + "." + "PWD", "\"{0}\" is current directory" );  
        put( PREFIX + "257" + "." + "RMD", "\"{0}\" deleted" );   
        
        // 3xx Positive Intermediate reply
        /*
         * The command has been accepted, but the requested action is being
         * held in abeyance, pending receipt of further information.  The
         * user should send another command specifying this information.
         * This reply is used in command sequence groups.
         */
        put( PREFIX + "331", "User name okay, need password for {ARG}" );
        put( PREFIX + "331" + "." + "ANONYMOUS", "Guest login ok, send your complete e-mail address as password" ); // specific to ANONYMOUS
        put( PREFIX + "332", "Need account for login" );
        put( PREFIX + "350", "Requested file action pending further information" );    
        put( PREFIX + "350" + "." + "REST", "Restarting at {ARG}. Send STORE or RETRIEVE to initiate transfer" );
        
        
        // 4xx Transient Negative Completion reply
        /*
         * The command was not accepted and the requested action did not
         * take place, but the error condition is temporary and the action
         * may be requested again.  The user should return to the beginning
         * of the command sequence, if any.  It is difficult to assign a
         * meaning to "transient", particularly when two distinct sites
         * (Server- and User-processes) have to agree on the interpretation.
         * Each reply in the 4xx category might have a slightly different
         * time value, but the intent is that the user-process is encouraged
         * to try again.  A rule of thumb in determining if a reply fits into
         * the 4xx or the 5xx (Permanent Negative) category is that replies
         * are 4xx if the commands can be repeated without any change in
         * command form or in properties of the User or Server (e.g., the
         * command is spelled the same with the same arguments used; the user
         * does not change his file access or user name; the server system
         * does not change, etc.).
         */
        put( PREFIX + "421", "Service not available, closing control connection" );
        put( PREFIX + "425", "Can't open data connection" );
        put( PREFIX + "426", "Connection closed; transfer aborted" ); 
        put( PREFIX + "431" + "." + "CWD", "No such directory" ); 
        put( PREFIX + "450", "Requested file action not taken" );  
        put( PREFIX + "451", "Requested action aborted. Local error in processing" );
        put( PREFIX + "452", "Requested action not taken" );
        
        
        // 5xx Permanent Negative Completion reply
        /*
         * The command was not accepted and the requested action did not
         * take place.  The User-process is discouraged from repeating the
         * exact request (in the same sequence).  Even some "permanent" error
         * conditions can be corrected, so the human user may want to direct
         * his User-process to reinitiate the command sequence by direct
         * action at some point in the future (e.g., after the spelling has
         * been changed, or the user has altered his directory status.)
         */
        put( PREFIX + "500", "Syntax error, command {CMD} unrecognized" );
        put( PREFIX + "501", "Syntax error in parameters or arguments" ); 
        put( PREFIX + "501" + "." + "REST", "\"{ARG}\" is not a valid argument" );
        put( PREFIX + "501" + "." + "MLST", "\"{ARG}\" is not a valid pathname" );
        put( PREFIX + "501" + "." + "MLSD", "\"{ARG}\" is not a valid directory" );
        put( PREFIX + "502", "Command {CMD} not implemented" );
        put( PREFIX + "503", "Bad sequence of commands" );  
        put( PREFIX + "504", "Command {CMD} not implemented for that parameter" );  
        put( PREFIX + "521" + "." + "MKD", "\"{0}\" already exists" );   
        put( PREFIX + "530", "Access denied" );
        put( PREFIX + "532", "Need account for storing files" ); 
        put( PREFIX + "550", "Requested action not taken" );   
        put( PREFIX + "550" + "." + "RETR", "File {ARG} unavailable" );   
        put( PREFIX + "550" + "." + "APPE", "File {ARG} unavailable" );   
        put( PREFIX + "550" + "." + "SIZE", "File {ARG} unavailable" );   
        put( PREFIX + "550" + "." + "MDTM", "File {ARG} unavailable" );   
        put( PREFIX + "552", "Requested file action aborted" );
        put( PREFIX + "553", "Requested action not taken" );

    }
    
    
    
    /**
     * A text without LF becomes "code text\r\n". A multi-line text starts with "code-" and ends
     * with "code lastline". For example, "A\nB\nC" with 211 gives "211-A\r\nB\r\n211 C\r\n".
     */
    public String processNewLine( String msg, int code )
    {
        int x = msg.indexOf( (int)'\n' );
        
        if ( x==-1 )     // A line feed (LF) was not found so the message is a single line message 
            return String.valueOf(code) + ' ' + msg + CRLF;
        
        StringBuffer buff = new StringBuffer( 256 );
        String line;
        BufferedReader2 reader;
        String tmp;
        
        try
        {
            tmp = msg;
            // getBytes and InputStreamReader both use the platform default encoding, so the text
            // comes back unchanged.
            byte data[] = tmp.getBytes();
            ByteArrayInputStream istr = new ByteArrayInputStream( data );
            reader = new BufferedReader2( new InputStreamReader( istr ) );
            
            buff.append( String.valueOf( code ) );
            buff.append( '-' );  
            
            // line always holds the line read before the current one, so the last line is known
            // once readLine returns null.
            line = reader.readLine();
            while ( ( tmp = reader.readLine() ) != null )
            {
                buff.append( line );
                buff.append( CRLF);
                line = tmp;
            }
            buff.append( String.valueOf( code ) ); 
            buff.append( ' ' );
            buff.append( line );
            buff.append( CRLF );
            
           reader.close();
        }
        catch ( IOException e ) {}
        return buff.toString();
    }
    
    
    
    
    public String getProperty( String key )
    {
        // Every value put into this table is a String, so the cast holds for keys set in the
        // constructor.
        return (String)get( key );
    }
    
    
    /**
     * Lookup order is the command-specific text, then the plain code, then an empty string.
     * Placeholders are then substituted from left to right.
     */
    private String getMessage( int code, FtpRequest request, String[] params )
    {
        String scode = PREFIX + code;
        
        String msg ;
        if ( request != null )
        {
            String tmp = scode + "." + request.getCommand();
            msg = getProperty( tmp );
        }
        else
            msg = getProperty( scode );
        
        
        
        if ( msg == null )
            msg = getProperty( scode );
        
        
        if ( msg == null )
            msg = EMPTY;

        int x1 = msg.indexOf('{', 0 );
        if ( x1 == -1 )
            return msg;

        // x2 is the first '}' in the whole text. If it comes before the first '{', the text is
        // returned as it stands.
        int x2 = msg.indexOf('}', 0 );
        if ( x2 == -1 || x1 > x2  )
            return msg;

        StringBuffer buff = new StringBuffer();
        buff.append( msg.substring( 0, x1 ) );
        // Inside the loop, x1 points just past '{' and x2 at the matching '}'. For "Directory
        // changed to {0}" with args {"/a"}, the key is "0" and the result is "Directory changed to
        // /a".
        x1++;

        while ( true )
        {
            String key = msg.substring( x1, x2 );
            String tmp = getParam( request, params, key );

            buff.append( tmp );
            x2++;
            x1 = msg.indexOf( '{', x2 );
            if ( x1 == -1 )
            {
                buff.append( msg.substring( x2 ) );
                return buff.toString();
            }

            // The next '}' is searched only after the previous one. A '{' with no '}' after it
            // ends substitution, and the rest is copied verbatim.
            int x3 = msg.indexOf( '}', x2 );
            if ( x3 == -1 || x1 > x3  )
            {
                buff.append( msg.substring( x2 ) );
                return buff.toString();
            }

            buff.append( msg.substring( x2, x1 ) );
            // x3 becomes the new closing position; x1 moves past the new '{'.
            x2 = x3;
            x1++;
        }
    }
    
    
    /**
     * CMD and ARG resolve only when a request is given. Any other key must be a decimal index
     * within args. Unknown keys, out-of-range indexes and a null args all give an empty string.
     */
    private String getParam( FtpRequest request, String[] args, String key )
    {
         if ( request != null )
         {
             if ( key.equals( CMD ) )
                 return request.getCommand();
             else if ( key.equals( ARG ) )
                 return request.getArgument();
         }
         
         if ( args == null )
             return EMPTY;
         
         try
         {
             int i = Integer.parseInt( key );
             if ( i >= 0 && i < args.length )
                 return args[ i ];
         }
         catch ( NumberFormatException e )  { }

         return EMPTY;
    }
    
    
    /**
     * Returns the complete CRLF-terminated reply, ready to be written to the control connection.
     */
    public String getResponse( int code, FtpRequest request, String[] args )
    {
        String msg = getMessage( code, request, args );
        msg = processNewLine( msg, code );
        return msg;
    }
}
