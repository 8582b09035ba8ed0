/*
 * connect starts reading in the given mode, isConnected and getLastKnownLocation report on it, and
 * disconnect ends it.
 */
package fendelor.gps;

import fendelor.location.ILocation;

/**
 * A GPS device connection that reads positions in its own thread.
 */
public interface IGpsReceiver {
	public void connect(int mode) throws Exception;

	public void disconnect() throws Exception;

	public void reset();

	public boolean isConnected();

	public ILocation getLastKnownLocation();

	public void dbgSetProperty(String name, Object value);
}
