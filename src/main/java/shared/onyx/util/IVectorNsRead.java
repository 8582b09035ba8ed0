package shared.onyx.util;

import java.util.Collection;
import java.util.Enumeration;

/**
 * Read access to a list. Because it extends Collection, implementations also carry Collection's
 * methods, including the mutating ones.
 */
public interface IVectorNsRead<ElementType> extends Iterable<ElementType>, Collection<ElementType> {
  /**
   * Returns the size of the list.
   *
   * @return The size of the list.
   */
  public int size();

  /**
   * Returns true if this list is empty, false otherwise.
   *
   * @return True if the list contains no elements, false otherwise.
   */
  public boolean isEmpty();

  /**
   * Returns an enumeration of the elements in the list.
   *
   * @return An enumerator of the elements of the Vector.
   * @unofficial
   */
  public Enumeration<ElementType> elements();

  /**
   * Gibt den index von p_value zurück
   * @param p_value Wert welcher innerhalb der Liste gesucht werden soll
   * @return Index von p_value innerhalb der Liste (-1 = kein Eintrag gefunden)
   */
  public int indexOf(Object p_value);


  /**
   * Overload of indexOf that begins at startIndex.
   */
  public int indexOf(Object p_value, int startIndex);

  /**
   * Returns true if this list contains the specified element, false otherwise.
   *
   * @param o The object to be tested for inclusion
   * @return True if this list contains the object, false otherwise.
   */
  public boolean contains(Object o);

  /**
   * Returns the last element of the list.
   *
   * @return The last element of the list.
   */
  public ElementType lastElement();

  /**
   * Returns the index of the specified object.
   *
   * @param o
   * @return The index of the object, or -1 if the object could not be located.
   */
  public int lastIndexOf(Object o);

  /**
   * Returns the index of the specified object. The search begins at the
   * specified index and searches down to index 0.
   *
   * @param o
   * @param index
   * @return The index of the object, or -1 if the object could not be located.
   */
  public int lastIndexOf(Object o, int index);

  /**
   * Returns the element at the specified index.
   *
   * @param index The index of the element to return
   * @return The element at the specified index.
   * @throws ArrayIndexOutOfBoundsException Is thrown if the specified index is
   * beyond the size of the list minus one.
   */
  public ElementType elementAt(int index);

  /**
   * Copies the elements of the list into the specified array. If, however, the
   * size of the list is greater than that of the array, a new array of the same
   * type as the parameter is created and returned.
   *
   * @param array
   * @return An array containing the elements of the list.
   * @throws ArrayStoreException Is thrown if the array parameter is of a
   * different type than the objects in the list.
   */
  public <T> T[] toArray(T array[]);
  
  /**
   * Same as IVectorNsConvert.toType, declared here so a read view can be retyped directly.
   */
  public <TNew> VectorNS<TNew> toType();
  
  /**
   * Liefert eine sortierte Kopie der Liste
   * @param comparator
   * @return
   */
  public VectorNS<ElementType> getSorted(IComparator comparator);
  
  /**
   * Reads by index, like elementAt.
   */
  public ElementType get(int idx);}
