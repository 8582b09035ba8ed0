/*
 * Named map coordinate kept in the history. replay moves the map there with reason GotoWaypoint
 * and re-adds the entry, which puts it at the front and saves the file. It serializes as token,
 * coordinate and name separated by ';'.
 */
package fendelor.history;

import fendelor.apps.common.Application;
import fendelor.apps.common.SetLocationReason;
import fendelor.location.Coordinate;

public class LocationEntry implements IHistoryEntry
{
	protected String	mName;
	protected Coordinate	mCoordinate;

	public LocationEntry(String name, Coordinate coord)
	{
		mName = name;
		mCoordinate = coord;
	}

	public void replay() throws Exception
	{
		Application.getInstance().getMap().setLocationWithReason(SetLocationReason.GotoWaypoint, mCoordinate);
		HistoryManager.mInstance.add(this);
	}

	public String getName()
	{
		return mName;
	}

	public Coordinate getLocation()
	{
		return mCoordinate;
	}

	public String serializeToString()
	{
		StringBuffer text = new StringBuffer();
		text.append(HistoryManager.TOKEN_LOCATION).append(";");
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
			// Equal only with the same name and exactly equal latitude and longitude; hashCode
			// uses the name alone, which equal entries always share.
			if(mName.equals(t.mName) &&  mCoordinate.getLatitude() == t.getLocation().getLatitude() &&  mCoordinate.getLongitude() == t.getLocation().getLongitude())
				result = true;
		}
		return result;
	}
	
	public int hashCode()
	{
		// has to be consistent with equals, so use name's hash
		return mName.hashCode();
	}
}
