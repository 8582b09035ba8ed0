package onyx.collection;

/**
 * Helper methods to take entry.
 */
public interface IEntryFilter<T> {
	
	/**
	 * Returns true if the entry should be in the list,
	 * else false.
	 */
	public boolean shouldTakeEntry(T o);

}
