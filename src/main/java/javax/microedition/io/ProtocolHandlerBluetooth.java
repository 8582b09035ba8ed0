/*
 * Connector handler for "btspp" URIs. It splits the URI on ';', takes the address after the scheme
 * prefix and the value of the uuid parameter, and opens a BtConnection from the two.
 */
package javax.microedition.io;

import java.io.IOException;

import fendelor.util.StringTokenizer;

/*
 * Parses URIs of the form btspp://<address>;uuid=<uuid>[;name=<name>]
 */

public class ProtocolHandlerBluetooth implements IConnectorProtocolHandler
{
    @Override
    public boolean canHandle(String uri)
    {
        // Case-sensitive prefix match on "btspp" alone, without the "://".
        return uri.startsWith("btspp");
    }

    @Override
    public Connection open(String uri) throws IOException
    {
        StringTokenizer stringTokenizer = new StringTokenizer(uri, ";");

        String url = null;
        String uuid = null;

        while(stringTokenizer.hasMoreTokens())
        {
            String token = stringTokenizer.nextToken();

            if(token.startsWith("btspp://"))
            {
                url = token.substring("btspp://".length());
            }
            else if(token.startsWith("name="))
            {
                token.substring("name=".length());
            }
            else if(token.startsWith("uuid="))
            {
                uuid = token.substring("uuid=".length());
            }
        }
        
        // Both parts are required; if either is absent, open returns null instead of throwing, so
        // callers must check the result.
        if(url != null && uuid != null)
        {
            return new BtConnection(url, uuid);
        }
        
        else return null;
	}
}
