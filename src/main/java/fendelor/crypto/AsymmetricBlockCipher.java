package fendelor.crypto;

/**
 * A block cipher with a public and a private key; the engines are BouncyCastle's lightweight API.
 */
public interface AsymmetricBlockCipher extends org.bouncycastle.crypto.AsymmetricBlockCipher {
}
