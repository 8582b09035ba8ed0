package shared.onyx.util;

import fendelor.util.MyEnumerationType;
import fendelor.util.VectorData;
import onyx.util.MathUtil;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import onyx.collection.IEntryFilter;

/**
 * Special Vector class that allows viewing and changing the
 * underlying data structure (VectorData)
 */
@SuppressWarnings("javadoc")
public class VectorNS<ElementType> implements IVectorNsRead<ElementType>, IVectorNsConvert, Collection<ElementType>
{
	// =========================================================================
	/**
	 * <b>IMPORTANT: </b>When adding, check if desired field is in the cloning section.<br>
	 * Stores the elements of the vector
	 */

	private VectorData mData = new VectorData();
	
	/**
	 * Constructs an empty vector with the specified initial
	 * capacity and with its capacity increment.
	 *
	 * @param      initialCapacity     the initial capacity of the vector
	 * @param      capacityIncrement   the amount by which the capacity is
	 * 				 increased when the vector overflows
	 * @exception IllegalArgumentException  if the specified initial
	 * 					 capacity is negative
	 */
	public VectorNS(int initialCapacity, int capacityIncrement)
	{
		// A capacity of zero is accepted. Growth starts from one slot then, because doubling a
		// length of zero stays zero.
		if (initialCapacity < 0) throw new IllegalArgumentException("Illegal Capacity: "+initialCapacity);
		mData.elementData = new Object[initialCapacity];
		// An increment of zero or below makes the array double when it grows. A positive increment
		// is added to the capacity instead.
		mData.capacityIncrement = capacityIncrement;
	}

	/**
	 * For casting between collection types (assumes the reverse cast is valid at runtime)
	 */
	private VectorNS(VectorData data)
	{
		// Shares the given data object instead of copying it, so every vector built on it sees the
		// others' changes.
		mData = data;
	}
	
	/**
	 * Constructs an empty vector with the specified initial
	 * capacity and with its capacity increment.
	 *
	 * @param      initialCapacity   the initial capacity of the vector
	 * @exception IllegalArgumentException  if the specified initial
	 * 					capacity is negative
	 */
	public VectorNS(int initialCapacity)
	{
		this(initialCapacity, 0);
	}

	/**
	 * Constructs an empty vector.
	 */
	public VectorNS()
	{
		this(64);
	}
	
	/** Constructs a vector containing all elements of the given Iterable */
	public VectorNS(Iterable<ElementType> nonVector)
	{
		this(64);
		for(ElementType e : nonVector)
		{
			add(e);
		}
	}
	/**
	 * Returns a second view over the same data. No element is checked against TNew, so a wrong
	 * type only shows up as ClassCastException when an element is later read as TNew.
	 */
	public <TNew> VectorNS<TNew> toType()
	{
		return new VectorNS<TNew>(mData);
	}

	/**
	 * The same shared view as toType, offered only through the read interface.
	 */
	public <TNew> IVectorNsRead<TNew> toTypeRead()
	{
		return new VectorNS<TNew>(mData);
	}

	/**
	 * Constructs a vector containing the specified elements
	 */
	public VectorNS(ElementType[] elements)
	{
		// Capacity is exactly the array length, or 64 for a null or empty array. The element
		// references are copied, not the elements.
		this((elements != null && elements.length > 0) ? elements.length : 64, 0);
		if (elements != null)
		{
			mData.elementCount = elements.length;
			for (int i=0; i < elements.length; i++)
			{
				mData.elementData[i] = elements[i];
			}
		}
	}
	
	public Iterator<ElementType> iterator()
	{
		return new MyEnumerationType<ElementType>(this);
	}
	
	/**
	 * Copies the components of this vector into the specified array.
	 * The array must be big enough to hold all the objects in this vector.
	 *
	 * @param   anArray   the array into which the components get copied
	 */
	public void copyInto(Object[] anArray)
	{
		// Copies from the last element down. If anArray is shorter than size(), the very first
		// write throws ArrayIndexOutOfBoundsException.
		for (int i = mData.elementCount; i-- > 0;)
		{
			anArray[i] = mData.elementData[i];
		}
	}

    /**
     * Sort by the case-insensitive string representation of the elements
     */
    public void sort()
    {
    	sort(new IComparator()
    	{
    		public int compare(Object o1, Object o2)
    		{
    			// Compares lower-cased toString values, so "B" sorts between "a" and "c". A null
    			// element throws NullPointerException here.
    			String s1 = o1.toString().toLowerCase();
    			String s2 = o2.toString().toLowerCase();
    			return s1.compareTo(s2);
    		}
    	});
    }
    
    /**
     * Sort in the order determined by the given IComparator
     */
    public void sort(IComparator iComparator)
    {
		// Trimming first makes the array length equal size(), so the comparator never sees the
		// unused null slots past the end.
		trimToSize();
		Object aBuffer[] = new Object[mData.elementData.length];
		MathUtil.mergeSort(mData.elementData, aBuffer, 0, iComparator);
		// The sorted result is taken from aBuffer, which becomes the new backing array.
		mData.elementData = aBuffer;
    }
    
    /**
     * Like sort(), but doesn't modify the object
     */
	public VectorNS<ElementType> getSorted(IComparator iComparator)
	{
		// Copied from sort(IComparator)
		trimToSize();
		// trimToSize() above already shrinks this vector's backing array to size(). The returned
		// vector takes aBuffer as its own data.
		Object[] aBuffer = new Object[mData.elementData.length];
		MathUtil.mergeSort(this.mData.elementData, aBuffer, 0, iComparator);

		// Copy mostly all the fields of the class instance.
		VectorData data = new VectorData();
		data.elementCount = this.size();
		data.elementData = aBuffer;
		// The copy keeps the capacity increment, so it grows the same way as this vector.
		data.capacityIncrement = this.mData.capacityIncrement;
		
		return new VectorNS<ElementType>(data);
	}
	
    /**
     * Trims the capacity of this vector to be the vector's current
     * size. An application can use this operation to minimize
     * the storage of a vector.
     */
	public void trimToSize()
	{
		int oldCapacity = this.mData.elementData.length;
		// Reallocates only when there is spare capacity. An empty vector ends up with a
		// zero-length array.
		if (this.mData.elementCount < oldCapacity)
		{
			Object oldData[] = this.mData.elementData;
			this.mData.elementData = new Object[this.mData.elementCount];
			System.arraycopy(oldData, 0, this.mData.elementData, 0, this.mData.elementCount);
		}
	}

    /**
     * Increases the capacity of this vector, if necessary, to ensure
     * that it can hold at least the number of components specified by
     * the minimum capacity argument.
     *
     * @param   minCapacity   the desired minimum capacity
     */
	public void ensureCapacity(int minCapacity)
	{
		if (minCapacity > this.mData.elementData.length)
		{
			ensureCapacityHelper(minCapacity);
		}
	}

	private void ensureCapacityHelper(int minCapacity)
	{
		int oldCapacity = this.mData.elementData.length;
		Object oldData[] = this.mData.elementData;
		// Example: capacity 64 grows to 128 with increment 0, or to 74 with increment 10. If
		// minCapacity is larger, for example 200, that value is used instead.
		int newCapacity = (this.mData.capacityIncrement <= 0) ? (oldCapacity*2) : (oldCapacity + this.mData.capacityIncrement);
		if (newCapacity < minCapacity)
		{
			newCapacity = minCapacity;
		}
		this.mData.elementData = new Object[newCapacity];
		// Only the first size() slots are carried over into the new array.
		System.arraycopy(oldData, 0, this.mData.elementData, 0, this.mData.elementCount);
	}

    /**
     * Sets the size of this vector. If the new size is greater than the
     * current size, new <code>null</code> items are added to the end of
     * the vector. If the new size is less than the current size, all
     * components at index <code>newSize</code> and greater are discarded.
     *
     * @param   newSize   the new size of this vector
     */
	public void setSize(int newSize)
	{
		// The array is reallocated only when newSize exceeds the capacity. When shrinking, the
		// slots from newSize up to the old size are cleared.
		if (newSize > this.mData.elementCount && newSize > this.mData.elementData.length)
		{
			ensureCapacityHelper(newSize);
		}
		else
		{
			for (int i = newSize; i < this.mData.elementCount; i++)
			{
				this.mData.elementData[i] = null;
			}
		}
		this.mData.elementCount = newSize;
	}

    /**
     * Returns the current capacity of this vector.
     *
     * @return  the current capacity (the length of its internal
     *          data array, kept in the <tt>Vector</tt> object.)
     */
    public int capacity()
    {
    	return this.mData.elementData.length;
    }

    /**
     * Returns the number of components in this vector.
     *
     * @return  the number of components in this vector.
     */
    public final int size()
    {
    	return this.mData.elementCount;
    }

    /**
     * Tests if this vector has no components.
     *
     * @return  <code>true</code> if and only if this vector has 
     *          no components.
     */
    public boolean isEmpty()
    {
    	return this.mData.elementCount == 0;
    }

	public boolean contains(Object elem)
	{
		// Goes through indexOf, so equality is tested in both directions and a null argument
		// matches a null element.
		return indexOf(elem, 0) >= 0;
	}
	
	/**
	 * Returns true if any of the value is the same reference of the parameter
	 */
	public boolean containsReference(Object o)
	{
		// Compares by identity, not equals. Two equal but distinct objects don't match.
		for(ElementType t : this)
		{
			if (t == o) return true;
		}
		return false;
	}

    /**
     * Searches for the first occurence of the given argument, testing 
     * for equality using the <code>equals</code> method. 
     *
     * @param   elem   an object.
     * @return  the index of the first occurrence of the argument in this
     *          vector; returns -1 if the object is not found.
     * @see     java.lang.Object#equals(java.lang.Object)
     */
    public int indexOf(Object elem)
    {
    	return indexOf(elem, 0);
    }

    /**
     * Searches for the first occurence of the given argument, beginning
     * the search at <code>index</code>, and testing for equality using
     * the <code>equals</code> method. 
     *
     * @param   elem    an object.
     * @param   index   the non-negative index to start searching from.
     * @return  the index of the first occurrence of the object argument in
     *          this vector at position <code>index</code> or later in the
     *          vector; returns <code>-1</code> if the object is not found.
     * @see     java.lang.Object#equals(java.lang.Object)
     */
    public int indexOf(Object elem, int index)
    {
    	// A null argument matches only null elements, compared with ==.
    	if (elem == null)
		{
		    for (int i = index ; i < this.mData.elementCount ; i++)
		    {
		    	if (this.mData.elementData[i] == null)
		    	{
		    		return i;
		    	}
		    }
		}
		else
		{
		    for (int i = index ; i < this.mData.elementCount ; i++)
		    {
		    	// Equality is tested both ways. An element whose equals accepts elem still matches
		    	// when elem.equals rejects that element.
		    	if (elem.equals(this.mData.elementData[i]))
		    	{
		    		return i;
		    	}
		    	// Fallback
		    	if (this.mData.elementData[i] != null && this.mData.elementData[i].equals(elem))
		    	{
		    		return i;
		    	}
		    }
		}
		return -1;
    }

    /**
     * Returns the index of the last occurrence of the specified object in
     * this vector.
     *
     * @param   elem   the desired component.
     * @return  the index of the last occurrence of the specified object in
     *          this vector; returns -1 if the object is not found.
     */
    public int lastIndexOf(Object elem)
    {
    	return lastIndexOf(elem, this.mData.elementCount-1);
    }

    /**
     * Searches backwards for the specified object, starting from the
     * specified index, and returns an index to it. 
     *
     * @param   elem    the desired component.
     * @param   index   the index to start searching from.
     * @return  the index of the last occurrence of the specified object in
     *          this vector at position less than or equal to <code>index</code> in
     *          the vector; -1 if the object is not found.
     *          (Returns -1 if <code>index</code> is negative.)
     */
    public int lastIndexOf(Object elem, int index)
    {
    	// An index of -1, which lastIndexOf(Object) passes for an empty vector, skips both loops
    	// and returns -1.
    	if (index >= this.mData.elementCount)
    	{
    		throw new IndexOutOfBoundsException(index + " >= "+ this.mData.elementCount);
    	}
    	if (elem == null)
    	{
    		for (int i = index; i >= 0; i--)
    		{
    			if (this.mData.elementData[i] == null)
    			{
    				return i;
    			}
    		}
    	}
    	else
    	{
    		// Unlike indexOf, only elem.equals is consulted here.
    		for (int i = index; i >= 0; i--)
    		{
    			if (elem.equals(this.mData.elementData[i]))
    			{
    				return i;
    			}
    		}
    	}
    	return -1;
    }

    /**
     * Returns the component at the specified index.
     *
     * @param      index   an index into this vector.
     * @return     the component at the specified index.
     * @exception  ArrayIndexOutOfBoundsException  if the index is negative or not less than
     *			     the capacity of this <tt>Vector</tt> object.
	 * @see #size()
     */
    public final ElementType elementAt(int index)
    {
    	// Reads the backing array directly. An index from size() up to capacity() returns whatever
    	// that slot holds instead of throwing. Only indexes past the capacity throw.
    	return (ElementType)mData.elementData[index];
    }

    public final ElementType get(int index)
    {
    	return elementAt(index);
    }

	public ElementType firstElement()
	{
		// Returns null for an empty vector, the same as for a stored null first element.
		if (this.mData.elementCount == 0)
		{
			return null;
		}
		return (ElementType)this.mData.elementData[0];
	}

	public ElementType lastElement()
	{
		if (this.mData.elementCount == 0)
		{
			return null;
		}
		return (ElementType)this.mData.elementData[this.mData.elementCount - 1];
	}

    /**
     * Sets the component at the specified <code>index</code> of this
     * vector to be the specified object. The previous component at that
     * position is discarded.
     * <p>
     * The index must be a value greater than or equal to <code>0</code>
     * and less than the current size of the vector. 
     *
     * @param      obj     what the component is to be set to.
     * @param      index   the specified index.
     * @exception  ArrayIndexOutOfBoundsException  if the index was invalid.
     * @see        VectorNS#size()
     */
    public void setElementAt(ElementType obj, int index)
    {
    	// Negative indexes are not checked here; the array access throws
    	// ArrayIndexOutOfBoundsException for them.
    	if (index >= this.mData.elementCount)
    	{
    		throw new ArrayIndexOutOfBoundsException(index + " >= " + this.mData.elementCount);
    	}
    	this.mData.elementData[index] = obj;
    }

    /**
     * Deletes the component at the specified index. Each component in
     * this vector with an index greater or equal to the specified
     * <code>index</code> is shifted downward to have an index one
     * smaller than the value it had previously. The size of this vector
     * is decreased by <tt>1</tt>.
     *
     * <p>The index must be a value greater than or equal to <code>0</code>
     * and less than the current size of the vector. 
     *
     * @param      index   the index of the object to remove.
     * @throws  ArrayIndexOutOfBoundsException  if the index was invalid.
     * @see        VectorNS#size()
     */
    public void removeElementAt(int index)
    {
    	if (index >= this.mData.elementCount)
    	{
    	    throw new ArrayIndexOutOfBoundsException(index + " >= " + this.mData.elementCount);
    	}
    	else if (index < 0)
    	{
    	    throw new ArrayIndexOutOfBoundsException(index);
    	}
    	// j counts the elements after index. With size 5 and index 1, the three elements at 2..4
    	// move down one.
    	int j = this.mData.elementCount - index - 1;
    	if (j > 0)
    	{
    		System.arraycopy(this.mData.elementData, index + 1, this.mData.elementData, index, j);
    	}
    	this.mData.elementCount--;
    	this.mData.elementData[this.mData.elementCount] = null; /* to let gc do its work */
    }

	/**
	 * Removes a range of values from this vector
	 */
	public void removeElementRangeAt(int index, int length)
	{
		if (index < 0)
		{
			throw new ArrayIndexOutOfBoundsException(index);
		}
		// Example: size 10, index 2, length 3 gives endIndex 5. Elements 5..9 move to 2..6 and
		// size becomes 7. An endIndex equal to size() is allowed.
		int endIndex = index + length;
        if (endIndex > this.mData.elementCount)
		{
			throw new ArrayIndexOutOfBoundsException(endIndex + " >= " + this.mData.elementCount);
		}
		// The removed slots are nulled before any shift, so a range at the end leaves no
		// references behind.
		for (int i=0; i < length; i++)
		{
			this.mData.elementData[index+i] = null;
		}
		
		if (endIndex == this.mData.elementCount)
		{
			this.mData.elementCount -= length;
		}
		else
		{
			// Shift the elements after the removed range down to close the gap
			System.arraycopy(this.mData.elementData, endIndex, this.mData.elementData, index, this.mData.elementCount-index-length);
			this.mData.elementCount -= length;
		}
	}

	/**
	 * Clears the last element and decrements the size field.
	 * This function does not return the last value.
	 */
	public void removeLast()
	{
		int index = this.mData.elementCount - 1;
	    // Does nothing on an empty vector.
	    if (index >= 0)
	    {
	    	this.mData.elementData[index] = null; /* to let gc do its work */
	    	this.mData.elementCount--;
	    }
	}
	
    /**
     * Inserts the specified object as a component in this vector at the
     * specified <code>index</code>. Each component in this vector with
     * an index greater or equal to the specified <code>index</code> is
     * shifted upward to have an index one greater than the value it had
     * previously.
     * <p>
     * The index must be a value greater than or equal to <code>0</code>
     * and less than or equal to the current size of the vector. 
     *
     * @param      obj     the component to insert.
     * @param      index   where to insert the new component.
	 * @throws    ArrayIndexOutOfBoundsException if the specified index is invalid
     * @see        VectorNS#size()
     */
    public final void insertElementAt(ElementType obj, int index)
    {
    	int newcount = this.mData.elementCount + 1;
    	// An index equal to size() is allowed and appends the element.
    	if (index >= newcount)
    	{
    		throw new ArrayIndexOutOfBoundsException(index + " > " + this.mData.elementCount);
    	}
    	// The array must grow before the shift, because arraycopy writes up to position size().
    	if (newcount > this.mData.elementData.length)
    	{
    		ensureCapacityHelper(newcount);
    	}
    	// Elements from index to the end move up one. Overlapping source and target are allowed
    	// for arraycopy.
    	System.arraycopy(this.mData.elementData, index, this.mData.elementData, index + 1, this.mData.elementCount - index);
    	this.mData.elementData[index] = obj;
    	this.mData.elementCount++;
    }

    /**
     * Adds the specified component to the end of this vector,
     * increasing its size by one. The capacity of this vector is
     * increased if its size becomes greater than its capacity.
     *
     * @param   obj   the component to be added.
     */
    public final void addElement(ElementType obj)
    {
    	int newcount = this.mData.elementCount + 1;
    	// Grows only when the array is full. The count is incremented after the store.
    	if (newcount > this.mData.elementData.length)
    	{
    		ensureCapacityHelper(newcount);
    	}
    	this.mData.elementData[this.mData.elementCount++] = obj;
    }

	public void removeElements(Iterable<ElementType> removeElements)
	{
		// A null iterable is ignored. Each entry removes only the first equal element, so
		// duplicates need as many entries.
		if (removeElements != null)
		{
			for(ElementType v : removeElements)
			{
				this.removeElement(v);
			}
		}
	}

    /**
     * Removes the first occurrence of the argument from this vector.
     * If the object is found in this vector, each component in the vector
     * with an index greater or equal to the object's index is shifted
     * downward to have an index one smaller than the value it had
     * previously. 
     *
     * @param   obj   the component to be removed.
     * @return  <code>true</code> if the argument was a component of this
     *          vector; <code>false</code> otherwise.
     */
    public boolean removeElement(Object obj)
    {
    	// Only the first match found by indexOf is removed.
    	int i = this.indexOf(obj);
    	if (i >= 0)
    	{
    	    this.removeElementAt(i);
    	    return true;
    	}
    	return false;
    }
    
    /**
     * Removes the first occurrence of the argument from this vector.
     * If the object is found in this vector, each component in the vector
     * with an index greater or equal to the object's index is shifted
     * downward to have an index one smaller than the value it had
     * previously.
     * Unlike removeElement(Object obj), this one returns the value removed
     */
    public Object removeElementObject(Object obj)
    {
    	int i = this.indexOf(obj);
    	if (i >= 0)
    	{
    	    // Returns the stored element, which may be a different object that only equals obj. A
    	    // null return means either that nothing was found or that a null element was removed.
    	    Object removed = this.mData.elementData[i];
    	    this.removeElementAt(i);
    	    return removed;
    	}
    	return null;
    }
    
    /**
     * Removes all components from this vector and sets its size to zero.
     */
    public void removeAllElements()
    {
    	// Above 1000 elements the backing array is replaced by a fresh 64-slot one. Smaller
    	// vectors clear their used slots, reset the count and keep their array and capacity.
    	if (this.mData.elementCount > 1000)
    	{
    		this.clear();
    	}
    	else
    	{
    		for (int i = 0; i < this.mData.elementCount; i++)
    		{
    			this.mData.elementData[i] = null;
    		}
    		this.mData.elementCount = 0;
    	}
    }

    /**
     * Removes all components from this vector and sets its size to zero.
     */
    public void clear()
    {
    	// Capacity drops to 64 whatever it was before. capacityIncrement is kept.
    	this.mData.elementData = new Object[64];
    	this.mData.elementCount = 0;
    }

    /**
     * Returns the internal array of this Vector; it may be longer than size().
     */
    public Object[] getAllElements()
    {
   		// This is the live backing array: writes through it change the vector, and slots at size()
   		// and beyond are not elements.
   		return mData.elementData;
    }
    
    /**
     * Returns an enumeration of the component of this vector.
     *
     * @return  an enumeration of the components of this vector.
     * @see     Enumeration
     * @see     java.util.Iterator
     */
    public Enumeration<ElementType> elements()
    {
    	return new MyEnumerationType<ElementType>(this);
    }
    
    public Vector<ElementType> toVector()
    {
    	Vector<ElementType> vector = new Vector<ElementType>();
    	// Only the first size() slots are copied into an independent java.util.Vector.
    	Object[] buffer = this.mData.elementData;
    	final int last = this.mData.elementCount;
    	for(int i=0; i < last; i++)
    	{
    		vector.addElement((ElementType)buffer[i]);
    	}
    	return vector;
    }
    
    /**
     * Reverses the order of the elements in the vector.
     */
    public void mirror()
    {
    	int low = 0;
    	int high = this.mData.elementCount - 1;

    	// Swaps from both ends toward the middle, and an odd middle element stays in place. With
    	// size 0 or 1 the loop never runs.
    	while ((low < high) && ((low < this.mData.elementCount) && (high >= 0)))
    	{
    		Object lowTemporary = this.mData.elementData[low];
    		Object highTemporary = this.mData.elementData[high];
    		this.mData.elementData[low] = highTemporary;
    		this.mData.elementData[high] = lowTemporary;
    		low++;
    		high--;
    	}
    }

    /**
     * Returns a clone of this vector. The copy will contain a
     * reference to a clone of the internal data array, not a reference
     * to the original internal data array of this <tt>Vector</tt> object.
     *
     * @return  a clone of this vector.
     */
    public Object clone()
    {
    	// Starts from an empty 64-slot vector with increment 0, so the clone grows by doubling
    	// whatever this vector's increment is.
    	VectorNS<ElementType> v = new VectorNS<ElementType>((ElementType[])null);
    	v.mData.elementData = new Object[this.mData.elementData.length];
    	v.mData.elementCount = this.mData.elementCount;
    	// The whole backing array is copied, including slots beyond size(), so the clone has the
    	// same capacity. The elements themselves are shared, not cloned.
    	System.arraycopy(this.mData.elementData, 0, v.mData.elementData, 0, this.mData.elementData.length);
    	return v;
    }
    
    /**
     * Inserts the specified vector as part of this vector.
     */
    public void insertElements(VectorNS<ElementType> vector)
    {
    	Object[] buffer = vector.getAllElements();
    	// The size is read before the loop, so passing this vector itself appends one copy of each
    	// element and stops. buffer keeps the old array even if adding reallocates.
    	int size = vector.size();
    	for (int i =0; i < size; i++)
    	{
    		addElement((ElementType)buffer[i]);
    	}
    }

    public <T> T[] toArray(T[] array)
    {
        // A new array of the same component type is made when the given one is too small. A
        // longer array gets a null right after the last element.
        int size = this.mData.elementCount;
        if (array.length < size)
        {
            array = (T[]) java.lang.reflect.Array.newInstance(array.getClass().getComponentType(), size);
        }
        for(int i=0; i < size; i++)
        {
            array[i] = (T) elementAt(i);
        }
        if (array.length > size)
        {
            array[size] = null;
        }
        return array;
    }
    
	public VectorNS<ElementType> where(IEntryFilter<ElementType> iFilter)
	{
		VectorNS<ElementType> v = new VectorNS<ElementType>();
		// The filter runs once per element in index order. The result is a new vector and this one
		// is unchanged.
		for(int i=0, LOOP = size(); i < LOOP; i++)
		{
			@SuppressWarnings("cast")
			ElementType element = (ElementType)elementAt(i);
			if (iFilter.shouldTakeEntry(element))
			{
				v.addElement(element);
			}
		}
		return v;
	}
	
	/**
	 * Returns an array representation of the collection
	 */
	public Object[] toArray()
	{
		return toArray(new Object[size()]);
	}
	
	public boolean add(ElementType object)
	{
		this.addElement(object);
		return true;
	}
	
	public boolean remove(Object object)
	{
		return removeElement(object);
	}
	
	/**
	 * Determines whether this collection contains all elements of another collection.
	 * @param collection the collection which this collection should contain
	 */
	public boolean containsAll(Collection<?> collection)
	{
		for(Object o : collection)
		{
			if (!contains(o)) return false;
		}
		return true;
	}

	/**
	 * add all elements of a collection specified as an argument to this collection.
	 */
	public boolean addAll(Collection<? extends ElementType> collection)
	{
		for(ElementType c : collection)
		{
			add(c);
		}
		return true;
	}
	
	public <T> boolean addAllUnchecked(Collection<? extends T> collection)
	{
		for(T c : collection)
		{
			// The cast is unchecked, so a wrong element type is not detected here but as
			// ClassCastException when the element is later read as ElementType.
			add((ElementType)c);
		}
		return true;
	}
	
	/** Adds all elements of the given array, if any */
	public void addArray(ElementType[] array)
	{
		if (array != null)
		{
			for(int i=0; i < array.length; i++)
			{
				add(array[i]);
			}
		}
	}

	/* remove from this collection all elements contained in the given collection.
	 */
	public boolean removeAll(Collection<?> collection)
	{
		// Removes every equal element per entry and returns whether anything was removed.
		boolean changed = false;
		for(Object o : collection)
		{
			while (remove(o))
			{
				changed = true;
			}
		}
		return changed;
	}

	/**
	 * Retains only the entries within this collection that are contained in the specified collection.
	 */
	public boolean retainAll(Collection<?> collection)
	{
		throw new RuntimeException("Not implemented!");
	}

	/**
	 * Removes any null values, return the number removed
	 */
	public int removeNullValues()
	{
		int nulls = 0;
        final int last = size();
		Object[] data = mData.elementData;
		// Compacts in place and keeps the order: [a, null, b, null] becomes [a, b] with size 2,
		// and 2 is returned.
		for (int i=0; i < last; i++)
		{
			if (data[i] == null) 
			{
				nulls++;
			}
			else
			{
				data[i - nulls] = data[i];
			}
		}
		mData.elementCount -= nulls;
		return nulls;
	}

	/**
	 * Get a subList. This method does not copy the data. Adding elements to this VectorNS during iteration over
	 * the returned subList will result in unexpected behaviour.
	 * 
	 * @return A view over the data in this VectorNS restricted to the range given by startIndex and endIndex
	 */
	public Iterable<ElementType> subList(int startIndex, int endIndex)
	{
		VectorNS<IndexRange> ir = new VectorNS<IndexRange>(1);
		// The range is stored as one IndexRange. VectorNsWithRanges clamps it to 0..size()-1 and
		// drops it if it lies fully outside.
		ir.add(new IndexRange(startIndex, endIndex));
		return new VectorNsWithRanges<ElementType>(this, ir, false);
	}

    public VectorNS<ElementType> subListCopy(int startIndex, int endIndex)
    {
        // Copies the elements yielded by the view into a new, independent vector.
        return new VectorNS<ElementType>(subList(startIndex, endIndex));
    }
}
