/*
 * Parses a version once into int parts and compares them part by part, padding the shorter one
 * with zeros.
 */
package fendelor.util;

/**
 * A dotted version such as "1.4.0". Missing or non-numeric parts count as 0, so a null or empty
 * text is version 0.0.0. The first number is the master version.
 */
public class Version {
	private final int[] mParts;

	public Version(String version) {
		String[] parts = (version == null || version.trim().length() == 0) ? new String[0] : StringHelper.split(version.trim(), '.', 16);
		mParts = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			try {
				// Each part is trimmed, so "1. 4" parses as 1.4, while a part such as "4b" becomes
				// 0.
				mParts[i] = Integer.parseInt(parts[i].trim());
			} catch (NumberFormatException e) {
				// stays 0
			}
		}
	}

	private int part(int i) {
		return i < mParts.length ? mParts[i] : 0;
	}

	/** True when any part differs from the other version. */
	public boolean hasUpdateChanged(Version other) {
		// Missing parts count as 0, so "1.4" and "1.4.0" are equal, while "1.4" and "1.4.1"
		// differ.
		for (int i = 0; i < Math.max(mParts.length, other.mParts.length); i++) {
			if (part(i) != other.part(i)) {
				return true;
			}
		}
		return false;
	}

	/** True when the master (first) number differs from the other version. */
	public boolean hasMasterChanged(Version other) {
		return part(0) != other.part(0);
	}
}
