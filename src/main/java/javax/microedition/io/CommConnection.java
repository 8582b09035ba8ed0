package javax.microedition.io;

/**
 * A serial port connection ("comm:<port>;baudrate=<n>").
 */
public interface CommConnection extends StreamConnection {
}
