package fendelor.util;

/**
 * Only the first elementCount slots of elementData hold valid components.
 */
class VectorData
{
	/**
     * The number of valid components in <tt>elementData</tt>.
     */
    int elementCount;

    /**
     * The amount by which the capacity is incremented.
     */
    int capacityIncrement;

    /**
     * The array buffer into which the components are stored.
     */
    Object[] elementData;
}
