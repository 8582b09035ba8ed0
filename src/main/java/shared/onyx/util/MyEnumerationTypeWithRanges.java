/*
 * Returns only the elements of a VectorNsWithRanges data vector whose indices fall in its ranges,
 * one range after another in list order, with each range's endIdx included. remove is refused.
 */
package shared.onyx.util;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * MyEnumerationTypeWithRanges
 * 
 * This is the iterator for VectorNsWithRanges.
 * 
 * @param <ElementType>
 * 
 */
class MyEnumerationTypeWithRanges <ElementType> implements Enumeration <ElementType>, Iterator <ElementType>
{
    private IndexRange currentRange;
    private int currentRangeIndex = 0;
    private int mCurrentPos = -1;
    private VectorNsWithRanges <ElementType> mTarget;

    public MyEnumerationTypeWithRanges(final VectorNsWithRanges <ElementType> aVec)
    {
        mTarget = aVec;
        currentRange = mTarget.ranges.elementAt(currentRangeIndex);
        // Starting one below startIdx makes the first nextElement return the element at startIdx.
        // The range list must hold at least one entry when the object is built.
        mCurrentPos = currentRange.startIdx - 1;
    }

    @Override
    public boolean hasMoreElements()
    {
        // For a range 3..5, positions 2, 3 and 4 pass this test, so elements 3, 4 and 5 are
        // returned.
        if (mCurrentPos <= currentRange.endIdx - 1) { return true; }

        return currentRangeIndex < mTarget.ranges.size() - 1;
    }

    @Override
    public ElementType nextElement()
    {
        if (mCurrentPos <= currentRange.endIdx - 1)
        {
            final ElementType result = mTarget.data.elementAt(mCurrentPos + 1);
            mCurrentPos++;
            return result;
        }
        else if (currentRangeIndex < mTarget.ranges.size() - 1)
        {
            currentRangeIndex++;

            currentRange = mTarget.ranges.elementAt(currentRangeIndex);
            mCurrentPos = currentRange.startIdx - 1;

            // Moves to the next range and returns that range's first element through the branch
            // above.
            return nextElement();
        }
        else
        {
            // Once the last range is used up, nextElement returns null instead of throwing.
            return null;
        }
    }

    @Override
    public boolean hasNext()
    {
        return hasMoreElements();
    }

    @Override
    public ElementType next()
    {
        return nextElement();
    }

    @Override
    public void remove()
    {
        throw new RuntimeException("Remove is not supported!");
    }
}
