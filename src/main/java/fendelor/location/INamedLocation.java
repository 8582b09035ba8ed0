/*
 * A place with a name, coordinate, category, info URL and description.
 */
package fendelor.location;

public interface INamedLocation
{
	public String getName();

	public String getCategory();

	public Coordinate getLocation();

	public String getInfoUrl();

	public String getDescription();
}
