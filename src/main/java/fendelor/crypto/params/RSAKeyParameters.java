/*
 * Passes the private flag, modulus and exponent (as this package's BigInteger) straight to
 * BouncyCastle's RSA key type.
 */
package fendelor.crypto.params;

import fendelor.crypto.BigInteger;

/**
 * An RSA key (modulus and exponent), handed on to BouncyCastle.
 */
public class RSAKeyParameters extends org.bouncycastle.crypto.params.RSAKeyParameters {

	public RSAKeyParameters(boolean isPrivate, BigInteger modulus, BigInteger exponent) {
		super(isPrivate, modulus, exponent);
	}
}
