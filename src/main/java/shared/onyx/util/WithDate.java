package shared.onyx.util;

import java.util.Date;

/**
 * Interface to use for calculating manually with dates
 */
public interface WithDate
{
	/**
	 * Lets the date be determined, even if it may be the last modified date or something else
	 * (depending on the implementation)
	 */
	public Date getDate();
}
