/*
 * Callback given the remote Bluetooth address once a connection opens.
 */
package javax.microedition.io;

public interface IConnectorListener
{
	public void onConnectionOpened(String btAddressRemote);
}
