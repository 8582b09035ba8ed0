/*
 * Messaging connection that creates text or binary messages and forwards text messages to a
 * service taken from the library context. A caller builds a message with newMessage, fills in its
 * payload, and passes it to send. send converts the message through its Bundle form into the
 * javax.wireless.messaging type that the service accepts.
 */
package javax.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

import onyx.util.LibMain;

import onyx.services.INmsService;

@SuppressWarnings("unusable-by-js")
public class MessageConnection
implements Connection
{
   public  static final String TEXT_MESSAGE   = "text";
   public  static final String BINARY_MESSAGE = "binary";

   private TextMessage mCurrentMessage;

   private MessageListener mListener;

   //
   // Methods
   //

   public Message newMessage( String type )
   {
      // Only the exact string "binary" selects a binary message; every other type, misspelled ones
      // included, yields a text message. The payload always starts as null.
      if(type.equals(BINARY_MESSAGE))
      {
         return new BinaryMessage( null, null );
      }
      else
      {
         return new TextMessage( null, null );
      }
   }

   public Message newMessage( String type, String address )
   {
      // Same type rule as the one-argument form, but the address is preset, so TextMessage can
      // derive its port flag from it.
      if(type.equals(BINARY_MESSAGE))
      {
         return new BinaryMessage( null, address );
      }
      else
      {
         return new TextMessage( null, address );
      }
   }
 
   public void close()
   throws IOException
   {
   }
 
   public int numberOfSegments( Message msg )
   {// segment counting is not supported
      return 0;
   }

   public void send( Message msg )
   throws IOException
   {
      // only text messages are sent, via the NMS service
      if( msg instanceof TextMessage )
      {
         INmsService nmsService = LibMain.getContext().getNmsService();
         // A service that exists but is inactive gets only an install attempt, and this message is
         // not sent. With no service at all, send returns without effect or exception.
         if( nmsService != null && nmsService.isActive() )
         {
            // The service takes the javax.wireless.messaging form; both share the Bundle keys.
            nmsService.send( new javax.wireless.messaging.TextMessage( ((TextMessage)msg).getData() ) );
         }
         else if( nmsService != null )
         {
            nmsService.tryToInstall();
         }
      }
   }

   public Message receive()
   throws IOException
   {
      return null;
   }

   
   public void setMessageListener( MessageListener ml )
   throws IOException
   {
      // only one MessageListener is kept
      //
      mListener = ml;
   }

}
