/*
 * Walks a VectorNS from index 0 upward through elementAt, serving as both an Enumeration and an
 * Iterator. The size is read on each check, so elements appended during the walk are also
 * returned. remove is refused.
 */
package shared.onyx.util;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * MyEnumerationType
 * 
 * This is the iterator for VectorNS.
 * 
 * @param <ElementType>
 * 
 */
class MyEnumerationType <ElementType> implements Enumeration <ElementType>, Iterator <ElementType>
{
    /**
     * Index of the element returned last; -1 before the first call.
     */
    private int mCurrentPos = -1;
    private VectorNS <ElementType> mTarget;

    public MyEnumerationType(final VectorNS <ElementType> aVec)
    {
        mTarget = aVec;
    }

    @Override
    public boolean hasMoreElements()
    {
        return mCurrentPos < mTarget.size() - 1;
    }

    @Override
    public ElementType nextElement()
    {
        final ElementType result = mTarget.elementAt(mCurrentPos + 1);
        mCurrentPos++;
        return result;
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
