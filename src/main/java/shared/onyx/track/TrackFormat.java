/*
 * Track file formats, each with a fixed integer code from getValue.
 */
package shared.onyx.track;

public enum TrackFormat
{
	FORMAT_BINARY(1), FORMAT_STRING(2), FORMAT_GPX(3);

	private int			value;

	private TrackFormat(int pValue)
	{
		value = pValue;
	}

	public int getValue()
	{
		return value;
	}
}
