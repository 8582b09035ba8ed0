package fendelor.crypto;

/**
 * Raw RSA (no padding), handed on to BouncyCastle.
 */
public class RSAEngine extends org.bouncycastle.crypto.engines.RSAEngine implements AsymmetricBlockCipher {
}
