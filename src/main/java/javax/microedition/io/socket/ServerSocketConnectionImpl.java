/*
 * Adapts a java.net.ServerSocket to the MIDP ServerSocketConnection interface. The constructor
 * binds the socket either on all addresses or only on the address localhost resolves to.
 * acceptAndOpen blocks until a client connects and wraps it in a SocketConnection, and close
 * closes the server socket. The reported local address is not read from the socket. It is chosen
 * by scanning the device's network interfaces for non-loopback IPv4 text addresses, ranking them
 * by interface name and taking the best one.
 */
package javax.microedition.io.socket;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Enumeration;

import javax.microedition.io.ServerSocketConnection;
import javax.microedition.io.StreamConnection;

import shared.onyx.log.OnyxLogger;
import shared.onyx.util.IComparator;
import shared.onyx.util.VectorNS;

public class ServerSocketConnectionImpl implements ServerSocketConnection {

    //***********************************************************************
    //**                                                                   **
	//**   Member Variables                                                **
	//**                                                                   **
	//***********************************************************************
    private ServerSocket serverSocket;

    //***********************************************************************
    //**                                                                   **
	//**   Constructor                                                     **
	//**                                                                   **
	//***********************************************************************
	public ServerSocketConnectionImpl(int port) throws IOException {
	    this(port, false);
	}
	public ServerSocketConnectionImpl(int port, boolean listenOnlyAt127_0_0_1) throws IOException {
		super();
		if (listenOnlyAt127_0_0_1) {
            // A backlog of 100 pending connections, bound to the resolved localhost address so
            // only clients on this device can connect.
            serverSocket = new ServerSocket(port, 100, InetAddress.getByName("localhost"));
		} else {
		    // Default backlog, bound on every local address.
		    serverSocket = new ServerSocket(port);
		}
	}

	//-----------------------------------------------------------------------
	private static VectorNS<IpAddressCandidate> getLocalIpAddressCandidates() {
        // Collects candidates from every interface and sorts them by ascending priority, so
        // preferred interfaces come first; the result is empty when nothing qualifies.
        final VectorNS<IpAddressCandidate> result = new VectorNS<IpAddressCandidate>();
        
        try {
            Enumeration<NetworkInterface> enumNetworks = NetworkInterface.getNetworkInterfaces();
            while (enumNetworks.hasMoreElements()) {
                NetworkInterface networkInterface = enumNetworks.nextElement();
                Enumeration<InetAddress> enumAddresses = networkInterface.getInetAddresses();
                while (enumAddresses.hasMoreElements()) {
                    InetAddress inetAddress = enumAddresses.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ipAddress = inetAddress.getHostAddress();
                        // Drops a leading slash if the address text carries one, so the pattern
                        // below can match.
                        if (ipAddress.startsWith("/")) ipAddress = ipAddress.substring(1);
                        
                        // Following is assumption: it's an IpV4-Address if format is like "123.123.1.123"
                        if (ipAddress.matches("[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}")) {
                            // Only dotted-quad text passes the pattern, so IPv6 addresses never
                            // become candidates.
                            result.add(new IpAddressCandidate(networkInterface.getName(), ipAddress));
                        }
                    }
                }
            }
        } catch (SocketException e) {
            // On failure the addresses gathered so far are still sorted and returned.
            OnyxLogger.error(e.toString(), e);
        }

        result.sort(new IComparator() {
            @Override
            public int compare(Object obj1, Object obj2) {
                IpAddressCandidate cand1 = (IpAddressCandidate) obj1;
                IpAddressCandidate cand2 = (IpAddressCandidate) obj2;
                return Integer.compare(cand1.getPriority(), cand2.getPriority());
            }
        });
        return result;        
	}
    /**
     * Logs every candidate and returns the first, lowest-numbered one, or null if none was found.
     */
    public static String getLocalIpAddress() {
        VectorNS<IpAddressCandidate> possibleCandidates = getLocalIpAddressCandidates();
        OnyxLogger.info("** LocalIpAddressCandidates:");
        for (IpAddressCandidate ipCandidate : possibleCandidates) {
            OnyxLogger.info("  -----> " + ipCandidate);
        }
        if (possibleCandidates.size() > 0) return possibleCandidates.get(0).getIpAddress();
        return null;
	}

    //***********************************************************************
    //**                                                                   **
	//**   API                                                             **
	//**                                                                   **
	//***********************************************************************
	@Override
	public String getLocalAddress() throws IOException {
		// Returns the same device-wide value for every instance, however serverSocket is bound,
		// including when it listens only on localhost.
		return getLocalIpAddress();
	}

	@Override
	public int getLocalPort() throws IOException {
	    // With port 0 the system picks a free port, and this reports the port actually bound.
	    return serverSocket.getLocalPort();
	}

	@Override
	public StreamConnection acceptAndOpen() throws IOException {
		// Blocks until a client connects; a thread waiting here gets a SocketException if close is
		// called meanwhile.
		Socket clientSocket = serverSocket.accept();
		return new SocketConnection(clientSocket);
	}

	@Override
	public void close() throws IOException {
		serverSocket.close();
	}

	//***********************************************************************
	//**                                                                   **
	//**   Own objects and definitions                                     **
	//**                                                                   **
	//***********************************************************************
    static class IpAddressCandidate {
        private String interfaceName;        
        private String ipAddress;
        /**
         * Fixed at construction from the interface name; a lower number means preferred.
         */
        private int priority;
        public IpAddressCandidate(String interfaceName, String ipAddress) {
            this.interfaceName = interfaceName;
            this.ipAddress = ipAddress;
            this.priority = calculatePrio(interfaceName); 
        }
        public String getInterfaceName() {
            return interfaceName;
        }
        public String getIpAddress() {
            return ipAddress;
        }
        public int getPriority() {
            return priority; 
        }
        @Override
        public String toString() {
            return interfaceName + ":" + ipAddress;
        }
        private int calculatePrio(String interfaceName) {
            // For example, wlan0 gets 0 and sorts before eth0 with 50 and rmnet0 with 100.
            if (interfaceName.startsWith("rmnet")) return 100; // mobile
            if (interfaceName.startsWith("wlan")) return   0; // wifi
            return 50; // everything else
        }
    }
}
