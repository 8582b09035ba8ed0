/*
 * Looks up named locations by a name or by a coordinate.
 */
package fendelor.location;

public interface IGeocodingService
{
	public INamedLocation[] searchByName(String name) throws Exception;
	public INamedLocation[] searchByLocation(Coordinate location) throws Exception;

}
