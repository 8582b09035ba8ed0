/*
 * Keeps entries in the inner mHash and their first-insertion order in mKeys, so keys() enumerates
 * in insertion order while lookups go to mHash. The overridden methods delegate instead of calling
 * super, and since put is overridden the inherited table storage is never filled through it.
 */
package fendelor.util;

import java.util.Enumeration;
import java.util.Vector;

@SuppressWarnings("serial")
public class MyHashtableKeepOrder extends MyHashtable {
	MyHashtable mHash = new MyHashtable();
	Vector mKeys = new Vector();
	public MyHashtableKeepOrder() {
		super();
	}
	@Override
	public void clear(){
		mHash.clear();
		mKeys.removeAllElements();
	}
	@Override
	public  Object get(final Object key) {
		return mHash.get(key);
	}
	@Override
	public Object put(final Object key,final Object object ) {
		Object o;
		// Only a key new to mHash is appended to mKeys, so replacing a value keeps its original
		// position.
		if( mHash.get(key) == null ){
			o = mHash.put(key, object);
			mKeys.addElement(key);
		}else{
			o = mHash.put(key, object);
		}
		return o;
	}
	@Override
	public Object remove(final Object key) {
		Object o = mHash.remove(key);
		mKeys.removeElement(key);
		return o;
	}
	@Override
	public int size() {
		return mHash.size();
	}
	@Override
	public boolean isEmpty() {
		return mHash.isEmpty();
	}
	@Override
	public boolean containsKey(final Object key) {
		return mHash.containsKey(key);
	}
	@Override
	public Enumeration<Object> keys() {
		return mKeys.elements();
	}
}
