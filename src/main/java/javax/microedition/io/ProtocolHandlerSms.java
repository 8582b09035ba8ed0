/*
 * Connector handler that answers any URI starting with "sms" with a new MessageConnection; the
 * rest of the URI is ignored.
 */
package javax.microedition.io;

import java.io.IOException;

import javax.messaging.MessageConnection;

public class ProtocolHandlerSms implements IConnectorProtocolHandler
{
    @Override
    public boolean canHandle(String uri)
    {
        return uri.startsWith("sms");
    }

    @Override
    public Connection open(String uri) throws IOException
    {
        return new MessageConnection(); 
	}
}
