package shared.onyx.util;

import java.util.HashMap;

/**
 * Assigns a stable integer id to each distinct object and
 * maps ids back to their objects.
 */
public class Object2Id <T> {
	
	// --- PRIVATE MEMBERS --------------------------------------
	
	private Object lock = new Object();
	/**
	 * Ids start at 1 and are never reused, so 0 is never issued.
	 */
	private int nextId = 1;
	private HashMap<Integer,T> id2Object = new HashMap<Integer,T>();
	/**
	 * Both maps change together under lock. Objects that are equal by equals/hashCode share one
	 * id, and mapped objects stay referenced for the life of this instance.
	 */
	private HashMap<T,Integer> object2Id = new HashMap<T,Integer>();
	
	// --- PUBLIC PART ------------------------------------------
	
	public Integer toId(T o) {
		synchronized(lock) {
			Integer objectId = object2Id.get(o);
			
			if (objectId != null) {
				return objectId;
			}
			
			objectId = nextId;
			++nextId;
			
			id2Object.put(objectId, o);
			object2Id.put(o, objectId);
			
			return objectId;
		}
	}
	
	public T toObj(Integer objectId) {
		synchronized(lock) {
			// An unknown id gives null.
			return id2Object.get(objectId);			
		}
	}
		
}
