/*
 * Callback that decides, entry by entry, whether an item is kept.
 */
package shared.onyx.collection;

public interface IEntryFilter<T>
{
   public boolean shouldTakeEntry(T entry);
}
