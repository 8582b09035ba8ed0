/*
 * Checks the stored version against the build: a changed update means any part differs, and a
 * changed master means the first part differs.
 */
package fendelor.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The version check that NavBrowser runs at start against the stored "version" property. */
public class VersionTest {

	private static final Version BUILD = new Version("1.4.0");

	@Test
	public void updateAndMasterChanges() {
		// first start: nothing stored yet
		assertTrue(new Version(null).hasUpdateChanged(BUILD));
		assertTrue(new Version("").hasMasterChanged(BUILD));

		assertFalse(new Version("1.4.0").hasUpdateChanged(BUILD));
		assertFalse("missing parts count as 0", new Version("1.4").hasUpdateChanged(BUILD));

		assertTrue(new Version("1.3.9").hasUpdateChanged(BUILD));
		assertFalse(new Version("1.3.9").hasMasterChanged(BUILD));
		// An extra fourth part differs from the implied 0.
		assertTrue(new Version("1.4.0.1").hasUpdateChanged(BUILD));

		assertTrue(new Version("0.9.9").hasMasterChanged(BUILD));
		// The check catches a move upward as well as downward.
		assertTrue(new Version("2.0").hasMasterChanged(BUILD));
	}
}
