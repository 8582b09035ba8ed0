/*
 * A TCP connection over one java.net.Socket. The host-and-port constructor connects at once. Every
 * stream and option call goes straight to the socket, so the socket's state is the connection's
 * state.
 */
package javax.microedition.io.socket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * A SocketConnection over a java.net.Socket, either connected by Connector or accepted by
 * ServerSocketConnectionImpl. Closing the connection closes the socket and its streams.
 */
public class SocketConnection implements javax.microedition.io.SocketConnection {

	private final Socket mSocket;

	/**
	 * Takes a socket that is already connected, as accept returns it.
	 */
	public SocketConnection(Socket socket) {
		mSocket = socket;
	}

	public SocketConnection(String host, int port) throws IOException {
		// Blocks until connected; an unknown host or a refused connection comes out as
		// IOException.
		this(new Socket(host, port));
	}

	@Override
	public void setSocketOption(byte option, int value) throws IOException {
		switch (option) {
		case DELAY:
			// DELAY 0 switches Nagle's algorithm off.
			mSocket.setTcpNoDelay(value == 0);
			break;
		case LINGER:
			// A positive value lingers that many seconds on close; 0 or less switches lingering
			// off, and the value is then ignored.
			mSocket.setSoLinger(value > 0, value);
			break;
		case KEEPALIVE:
			// Any non-zero value switches keep-alive on.
			mSocket.setKeepAlive(value != 0);
			break;
		case RCVBUF:
			// Only a hint to the system; 0 or a negative size throws IllegalArgumentException.
			mSocket.setReceiveBufferSize(value);
			break;
		case SNDBUF:
			mSocket.setSendBufferSize(value);
			break;
		case 100:
			// the read timeout in ms, which HttpConnectionEx sets
			mSocket.setSoTimeout(value);
			break;
		default:
			throw new IllegalArgumentException("Unknown socket option " + option);
		}
	}

	@Override
	public String getAddress() throws IOException {
		// The numeric address text; no name lookup is done.
		return mSocket.getInetAddress().getHostAddress();
	}

	@Override
	public InputStream openInputStream() throws IOException {
		return mSocket.getInputStream();
	}

	@Override
	public DataInputStream openDataInputStream() throws IOException {
		return new DataInputStream(openInputStream());
	}

	@Override
	public OutputStream openOutputStream() throws IOException {
		return mSocket.getOutputStream();
	}

	@Override
	public DataOutputStream openDataOutputStream() throws IOException {
		return new DataOutputStream(openOutputStream());
	}

	@Override
	public void close() throws IOException {
		// Closing the socket also closes both of its streams.
		mSocket.close();
	}
}
