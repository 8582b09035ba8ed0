/*
 * Runs one background thread that accepts socket connections and starts a SimpleMapRequest thread
 * for each one, passing itself so each request can read the current mapWebDirs and mapDataItems. A
 * single instance is kept in the static SERVER field. requestRunningMapServerForMapName reuses
 * that instance when it is running and reloads map data only if the map name changed; otherwise it
 * opens a new server on SERVER_PORT. stopServer closes the server socket, so the waiting accept
 * fails with an IOException and the accept loop ends. MIME_TYPES maps file extensions to content
 * types.
 */
package shared.onyx.net;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.ServerSocketConnection;
import javax.microedition.io.StreamConnection;

import fendelor.util.Log;

public class SimpleMapWebServer extends Thread {

    public final static String     VERSION        = "ApeWebServer 1.0";
    public final static String     SERVER_IP      = "localhost";
    public final static int        SERVER_PORT    = 9000;
    public final static String     SERVER_EX_IP   = "203.0.113.10";
    /**
     * Evaluates to 10001.
     */
    public final static int        SERVER_EX_PORT = 9001 + 1000;
    /**
     * Not final: built once at class load from the constants above.
     */
    public static String           SERVER_IP_PORT = SERVER_IP + ":" + SERVER_PORT;
    public static String           SERVER_EX_IP_PORT = SERVER_EX_IP + ":" + SERVER_EX_PORT;
    public final static String     WEB_DIR_PATH   = "/";
    public final static String     WEB            = "/net";
    /**
     * Volatile because the accept thread and callers of the static methods read it on different
     * threads.
     */
    private static volatile SimpleMapWebServer SERVER;
    public Pk2MapDataItems         mapDataItems;
    public MapWebPaths             mapWebDirs;

    private ServerSocketConnection serverSocket;
    private volatile boolean       running;

    /**
     * The socket is opened before anything else, so a failing port aborts construction before
     * SERVER is published. running is set before start(), so the loop in run enters on its first
     * check.
     */
    private SimpleMapWebServer(String mapName, int port) throws Exception {
        serverSocket = Connector.openServerSocket(port, true);
        requestUpdateMapName(mapName);
        SERVER = this;
        SERVER.running = true;
        start();
    }

    public void requestUpdateMapName(String mapName) throws Exception {
        // Rebuilds both fields only on the first call or when the name differs; repeated calls
        // with the same name keep the loaded data.
        if (mapWebDirs == null || !mapWebDirs.getMapName().equals(mapName)) {
            mapWebDirs = new MapWebPaths(mapName);
            mapDataItems = new Pk2MapDataItems(mapWebDirs.getPkFiles());
        }
    }

    @Override
    public void run() {
        while (running) {
            try {
                // Blocks until a client connects; each connection is served on its own thread, so
                // the loop goes straight back to accepting.
                StreamConnection con = serverSocket.acceptAndOpen();
                new SimpleMapRequest(this, con).start();
            } catch (IOException e) {
                Log.println("Server stopped running !");
                SERVER.running = false;
            }
        }
    }

    public static void requestRunningMapServerForMapName(String mapName) {
        try {
            if (SERVER != null && SERVER.running)
                SERVER.requestUpdateMapName(mapName);
            else
                new SimpleMapWebServer(mapName, SERVER_PORT);
        } catch (Exception e) {
            Log.println("Server stopped running ! " + e.getMessage());
        }
    }

    public static void stopServer() {
        try {
            if (SERVER != null) {
                SERVER.serverSocket.close();
            }
        } catch (IOException e) {
            Log.println("Server stopped running ! " + e.getMessage());
        }
    }

    public static boolean isRunning() {
        return SERVER != null && SERVER.running;
    }

    public static Hashtable<String, String> MIME_TYPES = new Hashtable<>();
    static {
        MIME_TYPES.put(".gif", "image/" + "gif");
        MIME_TYPES.put(".jpg", "image/" + "jpeg");
        MIME_TYPES.put(".jpeg", "image/" + "jpeg");
        MIME_TYPES.put(".png", "image/" + "png");
        MIME_TYPES.put(".pbf", "image/" + "pbf");
        MIME_TYPES.put(".html", "text/" + "html");
        MIME_TYPES.put(".htm", "text/" + "html");
        MIME_TYPES.put(".txt", "text/" + "plain");
        MIME_TYPES.put(".json", "text/" + "json");
    }
}
