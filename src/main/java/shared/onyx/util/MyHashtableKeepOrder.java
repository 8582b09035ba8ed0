/*
 * Keeps every key in mKeys in first-insertion order, next to the inherited table, so keys()
 * enumerates entries in the order they were first put. put, remove and clear each update both
 * structures to keep them in step.
 */
package shared.onyx.util;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import fendelor.util.MyHashtable;

/**
 * Same as MyHashtable but preserves the order of putting elements 
 * when retrieving.
 */
public class MyHashtableKeepOrder extends MyHashtable
{
	// -----------------------------------------------------------------------
	//  PRIVATE MEMBERS
	// -----------------------------------------------------------------------	
	
	Vector mKeys;

	// -----------------------------------------------------------------------
	//  CONSTRUCTION / DESTRUCTION
	// -----------------------------------------------------------------------	
	
	public MyHashtableKeepOrder() {
		mKeys = new Vector();
	}
	
	// -----------------------------------------------------------------------
	//  PUBLIC PART
	// -----------------------------------------------------------------------	
	
	public void clear()	{
		super.clear();
		mKeys.clear();
	}
	
	public Object put(Object key, Object val) {	
		// only add key once
		if (get(key) == null)
		{
			Object oRet = super.put(key, val);
			mKeys.addElement(key);
			return oRet;
		}
		else
		{
			return super.put(key, val);
		}
	}
	
	public Object remove(Object key) {
		mKeys.remove(key);
		return super.remove(key);
	}
	
	public Enumeration keys() {
		return mKeys.elements();
	}
	
	public Set keySet() {
		// Returns a HashSet copy, which does not keep insertion order; changes to the returned set
		// don't reach the table.
		return new HashSet(mKeys);
	}
}
