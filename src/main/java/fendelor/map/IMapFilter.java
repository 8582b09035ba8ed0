/*
 * Predicate that decides whether a given map descriptor is included.
 */
package fendelor.map;

public interface IMapFilter {
	public boolean isMapIncluded(MapDescriptorBase mapInfo);
}
