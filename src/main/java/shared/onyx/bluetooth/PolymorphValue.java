package shared.onyx.bluetooth;

/**
 * Polymorph value holder for transfer via bluetooth receiver.
 *
 *
 */
public class PolymorphValue {

	private Object value;

	public PolymorphValue(Integer i) {
		value = i;
	}

	public PolymorphValue(String s) {
		value = s;
	}

	public String getString() {
		return value.toString();
	}

	/**
	 * This throws ClassCastException when the holder was built from a String.
	 */
	public Integer getInteger() {
		return (Integer) value;
	}

}
