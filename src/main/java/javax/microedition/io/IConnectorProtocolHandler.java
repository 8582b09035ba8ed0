/*
 * Plug-in point for Connector.open, which calls open only after canHandle accepted the uri.
 */
package javax.microedition.io;

import java.io.IOException;

/**
 * Opens the URIs of one protocol; registered with Connector.addProtocolHandler.
 */
public interface IConnectorProtocolHandler {
	public boolean canHandle(String uri);

	public Connection open(String uri) throws IOException;
}
