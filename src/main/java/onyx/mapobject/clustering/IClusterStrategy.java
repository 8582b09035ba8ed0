/*
 * Contract for turning POIs into clustered entries for a given distance threshold.
 */
package onyx.mapobject.clustering;

import onyx.mapobject.Poi;

import shared.onyx.util.VectorNS;

public interface IClusterStrategy {
	
	VectorNS<Poi> clusterPois(VectorNS<Poi> pois, double threshold, boolean clusterSameCategoryOnly);

}
