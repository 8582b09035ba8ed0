/*
 * Three shared instances stand for not set, enabled and disabled, and the private constructor
 * allows no others. fromBool maps to the two set ones, and NotSet reports isEnabled() as false.
 */
package onyx.util;

public class TriStateBoolean {
	public static TriStateBoolean NotSet = new TriStateBoolean(false, false);
	public static TriStateBoolean Enabled = new TriStateBoolean(true, true);
	public static TriStateBoolean Disabled = new TriStateBoolean(false, true);

	private boolean value;
	private boolean isset;
	private TriStateBoolean(boolean v, boolean isset) {
		this.value = v;
		this.isset = isset;
	}
	public static TriStateBoolean fromBool(boolean v) {
		return v ? TriStateBoolean.Enabled : TriStateBoolean.Disabled;
	}
	public boolean isEnabled() {
		return this.value;
	}
	public boolean isSet() {
		return this.isset;
	}
}
