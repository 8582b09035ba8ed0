/*
 * Callback given the connection on which an incoming message arrived.
 */
package javax.messaging;

public interface MessageListener
{
   public void notifyIncomingMessage( MessageConnection msgConn );

}
