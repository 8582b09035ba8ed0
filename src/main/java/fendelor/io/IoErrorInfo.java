/*
 * Mutable holder through which a callee hands an HTTP error code back to its caller.
 */
package fendelor.io;

public class IoErrorInfo {
    public int mHttpErrorCode;
}
