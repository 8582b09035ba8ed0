/*
 * An unchecked exception that carries a message, a cause, or both, so callers need not declare it.
 */
package shared.onyx.svg;

public class SVGParseException extends RuntimeException {
    public SVGParseException(String message) {
        super(message);
    }

    public SVGParseException(String message, Throwable cause) {
        super(message, cause);
    }

    public SVGParseException(Throwable cause) {
        super(cause);
    }
}
