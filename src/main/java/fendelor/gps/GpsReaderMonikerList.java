/*
 * Ordered, Vector-backed list of IGpsReaderMoniker with typed access. getDeviceNames returns
 * display names in list order, so an index picked from those names maps straight back through
 * elementAt.
 */
package fendelor.gps;

import java.util.Vector;

public class GpsReaderMonikerList
{
	private Vector mElements;
	
	public GpsReaderMonikerList()
	{
		mElements = new Vector();
	}
	
	public void addElement( IGpsReaderMoniker elem )
	{
		mElements.addElement( elem );
	}
	
	public IGpsReaderMoniker elementAt( int index )
	{
		return (IGpsReaderMoniker) mElements.elementAt( index );
	}
	
	public int size()
	{
		return mElements.size();
	}
	
	public String[] getDeviceNames()
	{
	    // A null element leaves a null name at its index, so the name positions still match the
	    // element positions.
	    String[] decice_names = new String[ size() ];
		for( int i = 0; i < size(); i++ )
		{
		    if ( elementAt( i ) != null )
	        {
		        decice_names[ i ] = elementAt( i ).getDisplayName();
	        }
		}
		
		return decice_names;
	}
}
