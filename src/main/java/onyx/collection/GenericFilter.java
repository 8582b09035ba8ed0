/*
 * Wraps any Iterable and offers chainable query steps. where and concat each build a fresh Vector
 * and return a new GenericFilter over it, leaving the wrapped source untouched. toHashtable and
 * toVector end a chain by producing plain collections.
 */
package onyx.collection;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import onyx.collection.IEntryFilter;
import shared.onyx.collection.IExtractor;

/**
 * a filter to perform operations on collections
 */
public class GenericFilter<T> implements Iterable<T> {

  /**
   * Shorthand for wrapping v and calling concat; a null newCol yields a filter over v itself.
   */
  public static <TElem> GenericFilter<TElem> concat(Iterable<TElem> v, Iterable<TElem> newCol) {
    return new GenericFilter<TElem>(v).concat(newCol);
  }

  @Override
  public Iterator<T> iterator() {
    return this.mCollection.iterator();
  }

  private Iterable<T> mCollection;
  public GenericFilter(Iterable<T> v) {
    this.mCollection = v;
  }

  public GenericFilter<T> where(IEntryFilter<T> filter) {
    Vector tv = new Vector();
    for (T obj  : this.mCollection) {
      if (filter.shouldTakeEntry(obj)) {
        tv.addElement(obj);
      }
    }
    return new GenericFilter<T>(tv);
  }

  public GenericFilter<T> concat(Iterable<T> newCollection) {
    // A null collection adds nothing, so the same filter is returned rather than a copy.
    if (newCollection == null) {
      return this;
    }
    Vector<T> tv = toVectorCopy();
    for (T obj  : newCollection) {
      tv.addElement(obj);
    }

    return new GenericFilter<T>(tv);
  }

  public <TKey> Hashtable<TKey, T> toHashtable(IExtractor<T,TKey> keyExtractor) {
    Hashtable<TKey, T> h = new Hashtable();
    for (T obj : this.mCollection) {
      TKey key = keyExtractor.getKey(obj);
      // Elements whose extracted key is null are skipped, and for duplicate keys the later element
      // replaces the earlier one.
      if (key != null) {
        h.put(key, obj);
      }
    }

    return h;
  }

  public Vector<T> toVector() {
    try {
      // A wrapped Vector is returned as is, shared with this filter; any other Iterable fails the
      // cast and is copied instead.
      return (Vector<T>) this.mCollection;
    }
    catch (Exception e) {
      return toVectorCopy();
    }
  }

  private Vector<T> toVectorCopy() {
    Vector tv = new Vector();
    for (T obj  : this.mCollection) {
      tv.addElement(obj);
    }
    return tv;
  }
}
