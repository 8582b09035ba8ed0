/*
 * Static helpers that convert between arrays, collections and VectorNS, and that filter, group,
 * merge, search and compare their elements. Helpers that return collections usually build a new
 * VectorNS. moveElementToTop, moveElementsOfTypeToTop and sortGroupedEntries instead change their
 * input in place and return it. Matching uses equals in most helpers, but indexOf uses reference
 * identity.
 */
package shared.onyx.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import onyx.collection.IEntryFilter;

public class CollectionHelper {
  /**
   * Applies the mapper to each element in order. Null results are dropped only when
   * ignoreNullValues is set, and a null input array gives an empty vector.
   */
  public static <T1, T2> VectorNS<T2> map(T1[] input, boolean ignoreNullValues, IFunction1<T1, T2> mapper) {
    VectorNS<T2> ret = new VectorNS<T2>();
    if (input == null) {
      return ret;
    }
    for (T1 entry : input) {
      T2 mappedValue = mapper.getValue(entry);

      if (mappedValue != null || !ignoreNullValues) {
        ret.add(mappedValue);
      }
    }

    return ret;
  }

  public static <T> boolean isNullOrEmpty(T[] data) {
    return (data == null || data.length == 0);
  }

  /**
   * The array must be non-null; elements are copied in order, nulls included.
   */
  public static <T> VectorNS<Object> toObjects(T[] data) {
    VectorNS<Object> result = new VectorNS<Object>();

    for (T entry : data) {
      result.add(entry);
    }

    return result;
  }

  public static <T> boolean isNullOrEmpty(Collection<T> data) {
    return (data == null || data.isEmpty());
  }

  /**
   * Calls toString on each element, so the array and every element must be non-null.
   */
  public static <T> String[] toStringArray(T[] input) {
    String[] result = new String[input.length];

    for (int index = 0; index < input.length; index++) {
      result[index] = input[index].toString();
    }

    return result;
  }

  public static <ElementType> VectorNS<ElementType> toVector(ElementType elementType) {
    VectorNS<ElementType> ret = new VectorNS<ElementType>();
    ret.addElement(elementType);

    return ret;
  }

  /**
   * Edits vec in place. A negative index, such as the -1 from findFirstElementByType, leaves vec
   * unchanged; otherwise the element is removed and reinserted at 0, so [a,b,c] with index 2
   * becomes [c,a,b].
   */
  public static <ElementType> VectorNS<ElementType> moveElementToTop(VectorNS<ElementType> vec, int elementIndex) {
    if (elementIndex < 0) {
      return vec;
    }

    ElementType element = vec.get(elementIndex);
    vec.removeElementAt(elementIndex);
    vec.insertElementAt(element, 0);

    return vec;
  }

  /**
   * Matches only the exact runtime class, so subclasses of type are not counted; returns -1 when
   * nothing matches.
   */
  public static <ElementType> int findFirstElementByType(VectorNS<ElementType> vec, Class type) {
    int count = vec.size();

    for (int index = 0; index < count; index++) {
      if (vec.get(index).getClass() == type) {
        return index;
      }
    }

    return -1;
  }

  /**
   * Types are handled from last to first and each match is moved to the top, so the final order
   * follows the types array. For types [A,B] on [x,B1,A1], B1 moves up first, giving [B1,x,A1],
   * then A1, giving [A1,B1,x]. Only the first element of each type moves.
   */
  public static <ElementType> VectorNS<ElementType> moveElementsOfTypeToTop(VectorNS<ElementType> vec, Class[] types) {
    for (int type = types.length - 1; type >= 0; type--) {
      int elementIndex = findFirstElementByType(vec, types[type]);

      moveElementToTop(vec, elementIndex);
    }

    return vec;
  }

  /**
   * Returns an independent copy of the same length; data must not be null.
   */
  public static byte[] cloneByteArray(byte[] data) {
    byte[] ret = new byte[data.length];

    System.arraycopy(data, 0, ret, 0, data.length);

    return ret;
  }

  /**
   * Appends the entries with separator only between them, never before the first; nothing is
   * appended when sb or args is null.
   */
  public static void append2StringBuilder(StringBuilder sb, Collection<String> args, String separator) {
    if (sb != null && args != null) {
      boolean firstTime = true;
      for (String entry : args) {
        if (!firstTime) {
          sb.append(separator);
        }

        sb.append(entry);
        firstTime = false;
      }
    }

  }

  public static void append2StringBuilder(StringBuilder sb, String[] args, String separator) {
    if (sb != null && args != null) {
      boolean firstTime = true;
      for (String entry : args) {
        if (!firstTime) {
          sb.append(separator);
        }

        sb.append(entry);
        firstTime = false;
      }
    }

  }

  /**
   * Copies the array elements in order; a null array gives an empty vector.
   */
  public static <ElementType> VectorNS<ElementType> toVectorArray(ElementType[] array) {
    VectorNS<ElementType> ret = new VectorNS<ElementType>();

    if (array == null) {
      return ret;
    }

    for (ElementType entry : array) {
      ret.addElement(entry);
    }

    return ret;
  }

  /**
   * Keeps the accepted entries in their original order in a new vector and leaves toFilter
   * unchanged.
   */
  public static <ElementType> VectorNS<ElementType> filter(VectorNS<ElementType> toFilter, IEntryFilter<ElementType> filter) {
    VectorNS<ElementType> result = new VectorNS<ElementType>();

    for (ElementType entry : toFilter) {
      if (filter.shouldTakeEntry(entry)) {
        result.addElement(entry);
      }
    }

    return result;
  }

  /**
   * Returns the first accepted entry in iteration order, or null if none is accepted, so a null
   * result cannot tell "none found" from an accepted null entry.
   */
  public static <ElementType> ElementType findFirst(Collection<ElementType> collection, IEntryFilter<ElementType> filter) {
    for (ElementType entry : collection) {
      if (filter.shouldTakeEntry(entry)) {
        return entry;
      }
    }

    return null;
  }

  public static <ElementType> ElementType findFirst(ElementType[] collection, IEntryFilter<ElementType> filter) {
    for (ElementType entry : collection) {
      if (filter.shouldTakeEntry(entry)) {
        return entry;
      }
    }

    return null;
  }

  /**
   * StringTokenizer treats runs of delimiters as one, so "1,,2" gives two tokens; each token is
   * converted to typeToSplitTo and then cast without a check.
   */
  public static <ElementType> VectorNS<ElementType> splitTyped(String value, char delimiter, Class typeToSplitTo) throws Exception {
    VectorNS<ElementType> result = new VectorNS<ElementType>();
    java.util.StringTokenizer tok = new java.util.StringTokenizer(value, "" + delimiter);
    while (tok.hasMoreTokens()) {
      Object v = String2ValueConverter.convert(tok.nextToken(), typeToSplitTo);
      result.addElement((ElementType)v);
    }

    return result;
  }

  /**
   * A separator is added only when the builder is already non-empty, so values whose text is empty
   * shift where separators go: ["", "a", "b"] with "," gives "a,b".
   */
  public static <ElementType> String concatValues(Iterable<ElementType> values, String separator) {
    StringBuilder result = new StringBuilder();

    for (ElementType value : values) {
      if (result.length() > 0) {
        result.append(separator);
      }

      result.append(value.toString());
    }

    return result.toString();
  }

  /**
   * Same joining rule as the Iterable overload; values must not contain null.
   */
  public static <ElementType> String concatValues(ElementType[] values, String separator) {
    StringBuilder result = new StringBuilder();

    for (ElementType value : values) {
      if (result.length() > 0) {
        result.append(separator);
      }

      result.append(value.toString());
    }

    return result.toString();
  }

  /**
   * Two null arrays are equal and one null array is not. Otherwise the lengths must match and
   * elements are compared pairwise with equals, where null equals only null.
   */
  public static <ElementType> boolean areArraysEqual(ElementType[] array0, ElementType[] array1) {
    if (array0 == null && array1 == null) {
      return true;
    }

    if (array0 == null || array1 == null) {
      return false;
    }

    int length = array0.length;
    if (array1.length != length) {
      return false;
    }

    for (int index = 0; index < length; index++) {
      ElementType element0 = array0[index];
      ElementType element1 = array1[index];

      if (element0 == null) {
        if (element1 != null) {
          return false;
        }
        continue;
      }

      if (!element0.equals(element1)) {
        return false;
      }
    }

    return true;
  }

  /**
   * source must be non-null; the non-null elements are kept in order.
   */
  public static <T> VectorNS<T> removeNullValues(T[] source) {
    VectorNS<T> result = new VectorNS<T>();

    for (T value : source) {
      if (value != null) {
        result.add(value);
      }
    }

    return result;
  }

  /**
   * Same rules as areArraysEqual, applied through size and elementAt.
   */
  public static <ElementType> boolean areEquals(IVectorNsRead<ElementType> array0, IVectorNsRead<ElementType> array1) {
    if (array0 == null && array1 == null) {
      return true;
    }

    if (array0 == null || array1 == null) {
      return false;
    }

    int length = array0.size();
    if (array1.size() != length) {
      return false;
    }

    for (int index = 0; index < length; index++) {
      ElementType element0 = array0.elementAt(index);
      ElementType element1 = array1.elementAt(index);

      if (element0 == null) {
        if (element1 != null) {
          return false;
        }
        continue;
      }

      if (!element0.equals(element1)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Groups elements by the extracted key in a HashMap, so each group keeps its elements in source
   * order, but the groups come out in hash order rather than first-seen order.
   */
  public static <ElementType, GroupKeyType> IVectorNsRead<ElementGroup<ElementType, GroupKeyType>> groupBy(IVectorNsRead<ElementType> source, ValueExtractor<ElementType, GroupKeyType> extractor) {
    HashMap<GroupKeyType, ElementGroup<ElementType, GroupKeyType>> groups = new HashMap<GroupKeyType, ElementGroup<ElementType, GroupKeyType>>();

    for (ElementType element : source) {
      GroupKeyType key = extractor.extractValue(element);
      ElementGroup<ElementType, GroupKeyType> group = groups.get(key);
      if (group == null) {
        group = new ElementGroup<ElementType, GroupKeyType>(key);
        groups.put(key, group);
      }

      group.Entries.addElement(element);
    }

    VectorNS<ElementGroup<ElementType, GroupKeyType>> result = new VectorNS<ElementGroup<ElementType, GroupKeyType>>();
    for (ElementGroup<ElementType, GroupKeyType> group : groups.values()) {
      result.addElement(group);
    }

    return result;
  }

  /**
   * Sorts each group's entries in place with the comparator and returns the same groups object.
   */
  public static <ElementType, GroupKeyType> IVectorNsRead<ElementGroup<ElementType, GroupKeyType>> sortGroupedEntries(IVectorNsRead<ElementGroup<ElementType, GroupKeyType>> groups, IComparator sorter) {
    for (ElementGroup<ElementType, GroupKeyType> group : groups) {
      group.Entries.sort(sorter);
    }

    return groups;
  }

  /**
   * A later element with the same key replaces an earlier one, so the map holds the last element
   * for each key.
   */
  public static <ElementType, GroupKeyType> Map<GroupKeyType, ElementType> toMap(Collection<ElementType> entries, ValueExtractor<ElementType, GroupKeyType> extractor) {
    Map<GroupKeyType, ElementType> result = new HashMap<GroupKeyType, ElementType>();

    for (ElementType element : entries) {
      GroupKeyType key = extractor.extractValue(element);
      result.put(key, element);
    }

    return result;
  }

  /**
   * Like the two-argument form, but stores a value extracted from each element; the last element
   * wins for a repeated key.
   */
  public static <ElementType, GroupKeyType, NewElementType> Map<GroupKeyType, NewElementType> toMap(Collection<ElementType> entries, ValueExtractor<ElementType, GroupKeyType> extractor, ValueExtractor<ElementType, NewElementType> valueExtractor) {
    Map<GroupKeyType, NewElementType> result = new HashMap<GroupKeyType, NewElementType>();

    for (ElementType element : entries) {
      GroupKeyType key = extractor.extractValue(element);
      result.put(key, valueExtractor.extractValue(element));
    }

    return result;
  }

  /**
   * Groups the elements, then folds each group into its first element; the result follows
   * groupBy's hash order.
   */
  public static <ElementType, GroupKeyType> IVectorNsRead<ElementType> groupByAndMerge(IVectorNsRead<ElementType> source, ValueExtractor<ElementType, GroupKeyType> extractor, IAction2<ElementType, ElementType> merger) {
    IVectorNsRead<ElementGroup<ElementType, GroupKeyType>> groups = groupBy(source, extractor);

    VectorNS<ElementType> result = new VectorNS<ElementType>();
    for (ElementGroup<ElementType, GroupKeyType> group : groups) {
      ElementType newElement = merge(group.Entries, merger);
      result.addElement(newElement);
    }

    return result;
  }

  /**
   * Changes and returns the first entry: merger(target, source) runs for each later entry in
   * order, so [a,b,c] calls merger(a,b), then merger(a,c), and returns a. An empty list returns
   * null.
   */
  public static <ElementType> ElementType merge(IVectorNsRead<ElementType> entries, IAction2<ElementType, ElementType> merger) {
    if (entries.size() > 0) {
      ElementType target = entries.elementAt(0);

      for (int index = 1; index < entries.size(); index++) {
        ElementType source = entries.elementAt(index);

        merger.apply(target, source);
      }

      return target;
    } else {
      return null;
    }
  }

  /**
   * Unlike merge, every entry including the first is applied to the given target; with no entries
   * it returns null, not target.
   */
  public static <ElementType> ElementType mergeInto(ElementType target, IVectorNsRead<ElementType> entries, IAction2<ElementType, ElementType> merger) {
    if (entries.size() > 0) {
      for (int index = 0; index < entries.size(); index++) {
        ElementType source = entries.elementAt(index);

        merger.apply(target, source);
      }

      return target;
    } else {
      return null;
    }
  }

  /**
   * True when every element of toAsk is found in set through contains; an empty toAsk always
   * counts as a subset.
   */
  public static <ElementType> boolean isSubSetOf(IVectorNsRead<ElementType> set, IVectorNsRead<ElementType> toAsk) {
    for (ElementType element : toAsk) {
      boolean isInArray = set.contains(element);
      if (!isInArray) {
        return false;
      }
    }

    return true;
  }

  public static boolean isSubSetOf(int[] set, int[] toAsk) {
    for (int element : toAsk) {
      boolean isInArray = isInArray(set, element);
      if (!isInArray) {
        return false;
      }
    }

    return true;
  }

  public static boolean isInArray(int[] data, int element) {
    for (int i = 0; i < data.length; i++) {
      if (data[i] == element) {
        return true;
      }
    }

    return false;
  }

  /**
   * A null entry or a null element never matches, so a search for null returns false.
   */
  public static boolean isInArray(String[] data, String element) {
    for (int i = 0; i < data.length; i++) {
      if (data[i] != null && element != null && data[i].equals(element)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Unboxes each element, so source must not contain null.
   */
  public static long[] toLongArray(VectorNS<Long> source) {
    int length = source.size();
    long[] result = new long[length];

    for (int index = 0; index < length; index++) {
      result[index] = source.elementAt(index).longValue();
    }

    return result;
  }

  public static int[] toIntArray(VectorNS<Integer> source) {
    int length = source.size();
    int[] result = new int[length];

    for (int index = 0; index < length; index++) {
      result[index] = source.elementAt(index).intValue();
    }

    return result;
  }

  /**
   * Compares with == rather than equals, so an equal but distinct object is not found.
   */
  public static <ElementType> int indexOf(ElementType[] array, ElementType element) {
    for (int index = 0; index < array.length; index++) {
      if (array[index] == element) {
        return index;
      }
    }

    return -1;
  }

  /**
   * Calls equals on each array entry, so the entries must be non-null, while element may be null.
   */
  public static int indexOfStr(String[] array, String element) {
    for (int index = 0; index < array.length; index++) {
      if (array[index].equals(element)) {
        return index;
      }
    }

    return -1;
  }

  // Returns the index of the match, or -(insertion point + 1) when the key is absent
  public static <T> int binarySearch(T[] array, long key, LongValueExtractor<T> extractor) {
    int offset = 0;
    int rangemax = array.length / 1;
    int low = offset;
    int high = rangemax - 1;

    while (low  <= high) {
      // The unsigned shift keeps the midpoint correct even when low + high overflows int.
      int mid = (low + high) >>> 1;
      int entryIndex = mid * 1 + offset;
      long midVal = extractor.extractValue(array[entryIndex]);

      if (midVal <  key) {
        low = mid + 1;
      } else if (midVal > key) {
        high = mid - 1;
      } else {
        return entryIndex;
      }
    }

    return -(low + 1);
  }

  /**
   * Sorts vecToSort in place by each element's name.
   */
  public static <TObject> void sortByName(VectorNS<ObjectWithName<TObject>> vecToSort) {
    vecToSort.sort(new ObjectWithNameComparator<TObject>());
  }

  public static <TObject> VectorNS<TObject> getObjects(Collection<ObjectWithName<TObject>> objectWithNames) {
    VectorNS<TObject> ret = new VectorNS<TObject>();

    for (ObjectWithName<TObject> objectWithName : objectWithNames) {
      ret.add(objectWithName.getObject());
    }

    return ret;
  }

  public static <T> VectorNS<T> toVectorNS(Collection<T> value) {
    VectorNS<T> result = new VectorNS<T>();

    for (T entry : value) {
      result.add(entry);
    }

    return result;
  }

  /**
   * Casts both arguments to ObjectWithName, so it can compare only such objects, and the first
   * object's name must be non-null.
   */
  static class ObjectWithNameComparator<TObject> implements IComparator {
    public int compare(Object object0, Object object1) {
      ObjectWithName<TObject> owj0 = (ObjectWithName<TObject>)object0;
      ObjectWithName<TObject> owj1 = (ObjectWithName<TObject>)object1;

      return owj0.getName().compareTo(owj1.getName());
    }
  }
}
