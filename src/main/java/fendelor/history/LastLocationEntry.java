/*
 * Location entry saved under its own token so it reloads as a LastLocationEntry. Its equals checks
 * only the name, so it matches any LocationEntry with that name whatever the coordinate.
 */
package fendelor.history;

import fendelor.location.Coordinate;

public class LastLocationEntry extends LocationEntry
{

	public LastLocationEntry(String name, Coordinate coord)
	{
		super(name, coord);
	}

	public String serializeToString()
	{
		StringBuffer text = new StringBuffer();
		text.append(HistoryManager.TOKEN_LASTLOCATION).append(";");
		text.append(mCoordinate.toString(3)).append(";");
		text.append(mName);
		return text.toString();
	}

	public boolean equals(Object obj)
	{
		boolean result = false;
		if(obj instanceof LocationEntry)
		{
			LocationEntry t = (LocationEntry)obj;
			if(mName.equals(t.mName))
				result = true;
		}
		return result;
	}
	
	public int hashCode()
	{
		// has to be consistent with equals, so use name's hash
		return mName!=null ? mName.hashCode() : 1;
	}
}
