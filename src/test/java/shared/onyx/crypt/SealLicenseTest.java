/*
 * Encrypts two records with Seal, resetting between them, then decrypts them with SealLight in the
 * other order and in pieces. It also checks that License refuses a 128-byte all-0xFF block sealed
 * with License.encrypt.
 */
package shared.onyx.crypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

import fendelor.license.License;

/** The SEAL cipher that licensed content is read through, and the RSA step of a licence. */
public class SealLicenseTest {

	private static final byte[] KEY = "content-key-20-bytes".getBytes();

	@Test
	public void recordsSealedWithSealAreReadBackThroughSealLight() {
		byte[] first = "record one: a POI of a licensed map".getBytes();
		byte[] second = "record two".getBytes();
		Seal writer = new Seal();
		writer.seal_key(KEY, 0);
		byte[] c1 = first.clone();
		writer.seal_encrypt(c1, 0, c1.length);
		// Resetting restarts the key stream, so each record is encrypted from its own start, apart
		// from the record before it. The reader must reset the same way before each record.
		writer.seal_reset();
		byte[] c2 = second.clone();
		writer.seal_encrypt(c2, 0, c2.length);
		assertFalse(Arrays.equals(first, c1));

		// as FileRecordStore does: reset, then decrypt each record from the start of the stream
		SealLight reader = new SealLight();
		reader.seal_key(KEY, 0);
		reader.seal_reset();
		reader.seal_decrypt(c2, 0, c2.length);
		reader.seal_reset();
		reader.seal_decrypt(c1, 0, 10);
		// Two calls, 10 bytes and then the rest, must give what one call would, because the stream
		// goes on across calls.
		reader.seal_decrypt(c1, 10, c1.length - 10);
		assertArrayEquals(first, c1);
		assertArrayEquals(second, c2);
	}

	@Test
	public void licenceBlockBeyondThePublicKeyIsRefused() throws Exception {
		byte[] block = new byte[128];
		Arrays.fill(block, (byte) 0xFF);
		byte[] sealed = License.encrypt(true, block, 0, block.length, null);
		try {
			new License(sealed);
			fail("no licence may come out of a block the key cannot hold");
		} catch (IllegalArgumentException e) {
			// The constructor must throw IllegalArgumentException with exactly this message; any
			// other message fails the test.
			assertEquals("license block could not be processed", e.getMessage());
		}
	}
}
