/*
 * Checked exception that carries only a message and no cause.
 */
package fendelor.protocol;

/**
 * A protocol (parser) error of a GPS stream: the receiver counts it and reconnects after too many.
 */
public class ProtocolLightWeightException extends Exception {

	public ProtocolLightWeightException(String message) {
		super(message);
	}
}
