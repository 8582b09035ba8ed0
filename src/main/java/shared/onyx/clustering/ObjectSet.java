/*
 * Keeps one cell's objects in a list created with the set; callers add to it directly.
 */
package shared.onyx.clustering;

import shared.onyx.util.VectorNS;

/**
 * The objects of one cluster cell.
 */
public class ObjectSet<T> {
	private VectorNS<T> mObjects = new VectorNS<T>();

	public VectorNS<T> getObjects() {
		return mObjects;
	}
}
