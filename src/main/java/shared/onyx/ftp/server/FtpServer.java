/*
 * Accepts TCP connections on a configured port through the Java ME Generic Connection Framework
 * and gives each one to an FtpConnection running on its own thread, with this server registered as
 * its listener. start creates the server socket and then blocks in the accept loop; startAsync
 * runs the same loop on a new thread through run. stop clears mRunning and closes the socket,
 * which makes a blocked acceptAndOpen throw and ends the loop. The on* methods are empty hooks
 * that a subclass can override.
 */
package shared.onyx.ftp.server;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.ServerSocketConnection;
import javax.microedition.io.SocketConnection;

public class FtpServer implements Runnable, FtpConnection.IListener
{
    private boolean                  mRunning = false;
    private FtpConfig                mConfig = null;
    
    private ServerSocketConnection   mServerSocket = null;
    private Thread                   mThread = null;
    
    
    public void start( FtpConfig config ) throws Exception
    {
        mConfig = config;
        
        mServerSocket = createServerSocket( config.getServerPort() );
        onServerSocketCreated();
        
        // The self address is filled in only after the socket exists, because getLocalAddress
        // returns null until mServerSocket is set.
        if ( config.getSelfAddress()==null || config.getSelfAddress().length()==0 )
        {
            mConfig.getLogger().info( "SetSelfAddress: " + getLocalAddress() );
            config.setSelfAddress( getLocalAddress() );
        }
        mRunning = true;
        SocketConnection connection;
        
        while ( mRunning )
        {
            mConfig.getLogger().info( "Waiting on port " + config.getServerPort() + "..." );
            try { connection = (SocketConnection) mServerSocket.acceptAndOpen(); }
            catch ( Exception e ) { mConfig.getLogger().warn( "acceptAndOpen() - " + e.getMessage() );
                // When mRunning is already false, the failure came from stop closing the socket,
                // so onListenerError is not called.
                if ( mRunning )
                    onListenerError( e );
                break; 
            }
            
            // A connection accepted after stop has cleared the flag is not handed to an
            // FtpConnection.
            if (!mRunning)
                break;
            
            mConfig.getLogger().info( "Incoming Connection" );
            FtpConnection fconnection = new FtpConnection( config, connection );
            fconnection.setConnectionListener( this );
            new Thread( fconnection ).start();
        }
        mConfig.getLogger().info( "Server exited." );
    }

    public void startAsync( FtpConfig config )
    {
        // The config is stored so that run can pass it to start; any exception from start is
        // logged in run and never reaches this caller.
        mConfig = config;
        
        mThread = new Thread( this );
        mThread.start();
    }
    
    
    public void stop()
    {
        try                      { mRunning = false; if ( mServerSocket!=null ) mServerSocket.close(); }
        catch ( Exception e )    { mConfig.getLogger().warn( "stop() " + e.getMessage() ); }
    }
    
    /**
     * Returns null before start has created the server socket, just as getLocalPort returns 0.
     */
    public String getLocalAddress() throws Exception
    {
        ServerSocketConnection serverSocket = mServerSocket;
        if ( serverSocket!=null )
            return serverSocket.getLocalAddress();
        return null;
    }
    
    public int getLocalPort() throws Exception
    {
        ServerSocketConnection serverSocket = mServerSocket;
        if ( serverSocket!=null )
            return serverSocket.getLocalPort();
        return 0;
    }
    
    public void onServerSocketCreated() {  }
    public void onListenerError(Exception e)  {  }
    public void onBeforeRetr(String filename)  {  } 

    public void run()
    {
        try { start( mConfig ); }
        catch ( Exception e )  { mConfig.getLogger().warn( "run() - " + e.getMessage() ); }
    }
    
    public static ServerSocketConnection createServerSocket( int port )  throws IOException
    {
       return (ServerSocketConnection) Connector.open( "socket://" + ":" + port );
    }
    
    public static SocketConnection createClientSocket( String host, int port )  throws IOException
    {
       return (SocketConnection) Connector.open( "socket://" + host + ":" + port );
    }
    
}
