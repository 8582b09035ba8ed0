/*
 * Adds only a string-and-radix constructor to the JDK's BigInteger.
 */
package fendelor.crypto;

/**
 * The JDK's BigInteger under the name the licence code uses.
 */
public class BigInteger extends java.math.BigInteger {

	public BigInteger(String val, int radix) {
		super(val, radix);
	}
}
