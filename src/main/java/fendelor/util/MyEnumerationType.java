/*
 * Walks a VectorNS from front to back, serving as both an Enumeration and an Iterator. The cursor
 * starts before the first element, and size is read on every check, so elements added during
 * iteration are reached. Removal throws.
 */
package fendelor.util;

import java.util.Enumeration;
import java.util.Iterator;
import shared.onyx.util.VectorNS;

public class MyEnumerationType<ElementType> implements Enumeration<ElementType>, Iterator<ElementType> {
    private int mCurrentPos = -1;
    private VectorNS<ElementType> mTarget;

    public MyEnumerationType(VectorNS<ElementType> target) {
        mTarget = target;
    }

    public boolean hasMoreElements() {
        return mCurrentPos < mTarget.size() - 1;
    }

    public ElementType nextElement() {
        // The element is fetched before the cursor advances, so an out-of-range read throws and
        // leaves the position unchanged.
        ElementType elem = mTarget.elementAt(mCurrentPos + 1);
        mCurrentPos++;
        return elem;
    }

    public boolean hasNext() {
        return hasMoreElements();
    }

    public ElementType next() {
        return nextElement();
    }

    public void remove() {
        throw new RuntimeException("Remove is not supported!");
    }
}
