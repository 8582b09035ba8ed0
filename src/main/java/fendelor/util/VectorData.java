package fendelor.util;

/**
 * Only the first elementCount slots of elementData hold valid components.
 */
public class VectorData
{
	/**
     * The number of valid components in <tt>elementData</tt>.
     */
    public int elementCount;

    /**
     * The amount by which the capacity is incremented.
     */
    public int capacityIncrement;

    /**
     * The array buffer into which the components are stored.
     */
    public Object[] elementData;
}
