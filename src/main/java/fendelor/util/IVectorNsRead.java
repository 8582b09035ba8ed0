package fendelor.util;

import java.util.Enumeration;

/**
 * Read-only access: only lookup, search and copy methods, nothing that changes the contents.
 */
public interface IVectorNsRead<ElementType> extends Iterable<ElementType>{
	ElementType elementAt(int index);

	Enumeration<ElementType> elements();

	int indexOf(Object element);

	int indexOf(Object element, int index);

	boolean isEmpty();

	ElementType lastElement();

	int lastIndexOf(Object element);

	int lastIndexOf(Object object, int index);

	int size();

	boolean contains(Object element);
	
	/**
	 * Copies the elements of this Vector into the specified array.
	 * @param array the array to hold the elements. 
	 */
	<T> T[] toArray(T[] array);
}
