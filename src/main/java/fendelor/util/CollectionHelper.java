/*
 * Static generic helpers over VectorNS, plain arrays and collections. They cover wrapping values
 * into vectors, filtering, searching, splitting strings into typed values, joining values to
 * strings, equality and subset tests, grouping by an extracted key and merging grouped elements in
 * place. Most helpers build a new VectorNS and leave the input unchanged. The merge helpers are
 * the exception: they mutate the first or target element.
 */
package fendelor.util;

import shared.onyx.util.IVectorNsRead;

import java.util.Collection;
import java.util.HashMap;

import onyx.collection.IEntryFilter;
import onyx.microedition.lcdui.ValueExtractor;
import shared.onyx.util.IFunction1;
import shared.onyx.util.VectorNS;

public class CollectionHelper {

	public static <ElementType> VectorNS<ElementType> toVector(ElementType element) {
		VectorNS<ElementType> ret = new VectorNS<ElementType>();
		ret.addElement(element);
		return ret;
	}

	public static <ElementType> VectorNS<ElementType> toVectorArray(ElementType[] elements) {
		VectorNS<ElementType> ret = new VectorNS<ElementType>();
		for (ElementType cur : elements) {
			ret.addElement(cur);
		}
		return ret;
	}
	
	/**
	 * Keeps input order; the result is a new vector, even when it ends up empty.
	 */
	public static <ElementType> VectorNS<ElementType> filter(VectorNS<ElementType> elements, IEntryFilter<ElementType> condition) {
		VectorNS<ElementType> ret = new VectorNS<ElementType>();
		for (ElementType cur : elements) {
			if (condition.shouldTakeEntry(cur)) {
				ret.addElement(cur);
			}
		}
		return ret;
	}

	/**
	 * Returns null both when nothing matches and when the matching element itself is null.
	 */
	public static <ElementType> ElementType findFirst(Collection<ElementType> elements, IEntryFilter<ElementType> condition) {
		for(ElementType curElement : elements) {
			if (condition.shouldTakeEntry(curElement)) {
				 return curElement;
			}
		}
		return null;
	}

	public static <ElementType> ElementType findFirst(ElementType[] elements, IEntryFilter<ElementType> condition) {
		for(ElementType curElement : elements) {
			if (condition.shouldTakeEntry(curElement)) {
				 return curElement;
			}
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	public static <ElementType> VectorNS<ElementType> splitTyped(String str, char sep, Class elementType) throws Exception {
		VectorNS<ElementType> ret = new VectorNS<ElementType>();
		java.util.StringTokenizer ts = new java.util.StringTokenizer(str, "" + sep);
		while (ts.hasMoreTokens()) {
			String cur = ts.nextToken();
			ElementType valueTyped = String2ValueConverter.convert(cur, elementType);
			ret.addElement(valueTyped);
		}
		return ret;
	}
	
	/**
	 * A separator is added only when the builder is already non-empty, so a leading element whose
	 * toString() is empty gets no separator after it: ["", "a"] with "," gives "a". A null element
	 * throws NullPointerException.
	 */
	public static <ElementType> String concatValues(Iterable<ElementType> v, String sep) {
		StringBuilder sb = new StringBuilder();
		for (ElementType cur : v) {
			if (sb.length() > 0) {
				sb.append(sep);
			}
			sb.append(cur.toString());
		}
		return sb.toString();
	}

	public static <ElementType> String concatValues(ElementType[] v, String sep) {
		StringBuilder sb = new StringBuilder();
		for (ElementType cur : v) {
			if (sb.length() > 0) {
				sb.append(sep);
			}
			sb.append(cur.toString());
		}
		return sb.toString();
	}
	
	/**
	 * Two nulls are equal, and exactly one null is unequal; otherwise lengths must match and
	 * elements are compared pairwise with null-safe equals().
	 */
	public static <ElementType> boolean areArraysEqual(ElementType[] v1, ElementType[] v2) {
		if ((v1 == null) && (v2 == null)) { return true; }
		if ((v1 == null) || (v2 == null)) { return false; }
		int limit = v1.length;
		if (v2.length != limit) { return false; }

		for (int i = 0; i < limit; i++) {
			ElementType cur1 = v1[i];
			ElementType cur2 = v2[i];
			
			if (cur1 == null) { if (cur2 != null) { return false; } }
			else if (!cur1.equals(cur2)) { return false; }
		}
		return true;
	}
	
	/**
	 * Same rule as areArraysEqual, applied to read-only vectors through size() and elementAt().
	 */
	public static <ElementType> boolean areEquals(IVectorNsRead<ElementType> v1, IVectorNsRead<ElementType> v2) {
		if ((v1 == null) && (v2 == null)) { return true; }
		if ((v1 == null) || (v2 == null)) { return false; }
		int limit = v1.size();
		if (v2.size() != limit) { return false; }

		for (int i = 0; i < limit; i++) {
			ElementType cur1 = v1.elementAt(i);
			ElementType cur2 = v2.elementAt(i);
			
			if (cur1 == null) { if (cur2 != null) { return false; } }
			else if (!cur1.equals(cur2)) { return false; }
		}
		return true;
	}
	
	
	/**
	 * Entries within a group keep their input order, but the groups come out in HashMap iteration
	 * order, which is unspecified. A null key forms its own group.
	 */
	public static <ElementType, GroupKeyType> IVectorNsRead<ElementGroup<ElementType, GroupKeyType>> groupBy(
			IVectorNsRead<ElementType> collection, ValueExtractor<ElementType, GroupKeyType> keyExtractor
			) {

		HashMap<GroupKeyType, ElementGroup<ElementType, GroupKeyType>> hash = new HashMap<GroupKeyType, ElementGroup<ElementType, GroupKeyType>>();
		for (ElementType cur : collection) {
			GroupKeyType key = keyExtractor.extractValue(cur);
			ElementGroup<ElementType, GroupKeyType> group = hash.get(key);
			if (group == null) {
				group = new ElementGroup<ElementType, GroupKeyType>(key);
				hash.put(key, group);
			}
			group.Entries.addElement(cur);
		}

		VectorNS<ElementGroup<ElementType, GroupKeyType>> ret = new VectorNS<ElementGroup<ElementType, GroupKeyType>>();
		for (ElementGroup<ElementType, GroupKeyType> group : hash.values()) {
			ret.addElement(group);
		}
		return ret;
	}
	
	/**
	 * Each group collapses to its first element, which mergeAction mutates with the rest of the
	 * group.
	 */
	public static <ElementType, GroupKeyType> IVectorNsRead<ElementType> groupByAndMerge(
			IVectorNsRead<ElementType> collection, ValueExtractor<ElementType, GroupKeyType> keyExtractor,
			IAction2<ElementType, ElementType> mergeAction) {
		IVectorNsRead<ElementGroup<ElementType, GroupKeyType>> groups = groupBy(collection, keyExtractor);
		VectorNS<ElementType> ret = new VectorNS<ElementType>();
		for(ElementGroup<ElementType, GroupKeyType> curGroup : groups) {
			ret.addElement(merge(curGroup.Entries, mergeAction));
		}
		return ret;
	}
	
	/**
	 * Returns null for an empty collection. Otherwise the first element is the accumulator, and
	 * mergeAction must update it in place, since its return value is not used.
	 */
	public static <ElementType> ElementType merge(IVectorNsRead<ElementType> collection, IAction2<ElementType, ElementType> mergeAction) {
		ElementType ret = null;
		if (collection.size() > 0)
		{
			ret = collection.elementAt(0);
			for (int i = 1; i < collection.size(); i++)
			{
				mergeAction.apply(ret, collection.elementAt(i));
			}
		}
		return ret;
	}

	/**
	 * An empty subSet is always a subset; duplicates in subSet are fine, because membership goes
	 * through host.contains().
	 */
	public static <ElementType> boolean isSubSetOf(IVectorNsRead<ElementType> host, IVectorNsRead<ElementType> subSet) {
		for (ElementType cur : subSet) {
			if (!host.contains(cur)) { return false; }
		}
		return true;
	}
	
	public static boolean isSubSetOf(int[] host, int[] subSet) {
		for (int cur : subSet) {
			if (!isInArray(host, cur)) { return false; }
		}
		return true;
	}
	
	public static boolean isInArray(int[] a, int value) {
		for(int i = 0; i < a.length; i++) {
			if (a[i] == value) { 
				return true;
			} 
		}
		return false;
	}
	
	/**
	 * Null entries and a null value never match, so searching for null returns false.
	 */
	public static boolean isInArray(String[] a, String value) {
		for(int i = 0; i < a.length; i++) {
			if ((a[i] != null) && (value != null) && a[i].equals(value)) { 
				return true;
			} 
		}
		return false;
	}

	/**
	 * Auto-unboxing throws NullPointerException if the vector holds a null.
	 */
	public static long[] toLongArray(VectorNS<Long> groupIdsShort) {
		long[] ret = new long[groupIdsShort.size()];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = groupIdsShort.elementAt(i);
		}
		return ret;
	}

	
	public static int[] toIntArray(VectorNS<Integer> groupIdsShort) {
		int[] ret = new int[groupIdsShort.size()];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = groupIdsShort.elementAt(i);
		}
		return ret;
	}
	
	/**
	 * Compares by reference identity (==), not equals(), so an equal but distinct object is not
	 * found.
	 */
	public static <ElementType> int indexOf(ElementType[] elements, ElementType searchedItem)
	{
		for (int i = 0; i < elements.length; i++)
		{
			if (elements[i] == searchedItem)
			{
				return i;
			}
		}
		return -1;
	}

  /**
   * A null input gives an empty vector; when ignoreNullValues is true, null mapper results are
   * left out, so the result can be shorter than the input.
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
  public static <T> String[] toStringArray(T[] input) {
	String[] result = new String[input.length];

	for (int index = 0; index < input.length; index++) {
	  result[index] = input[index].toString();
	}

	return result;
  }
  /**
   * Applies merger to target with every entry in order and returns target, but returns null when
   * entries is empty.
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
   * Calls equals() on each array element, so every element must be non-null; a null element is
   * only reached, and only throws, if no earlier element matched.
   */
  public static int indexOfStr(String[] array, String element) {
	for (int index = 0; index < array.length; index++) {
	  if (array[index].equals(element)) {
		return index;
	  }
	}

	return -1;
  }
  public static <T> VectorNS<T> toVectorNS(Collection<T> value) {
	VectorNS<T> result = new VectorNS<T>();

	for (T entry : value) {
	  result.add(entry);
	}

	return result;
  }
}
