/*
 * Callback that derives a key of type TKey from one element.
 */
package shared.onyx.collection;

public interface IExtractor<T, TKey>
{
	public TKey getKey(T key);
}
