/*
 * Parameter table parsed from and printed as "k1=v1;k2=v2;" text, with an optional custom pair
 * delimiter for parsing. Parsing replaces the whole table. Printing follows keys() order and ends
 * every pair with ';', even for tables parsed with another delimiter.
 */
package fendelor.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class ParameterHash extends MyHashtable {
	public ParameterHash() {
		super();
	}
	public ParameterHash(final String params) {
		super();
		fromString(params);
	}
	/** Pairs separated by delimiter instead of ';'. */
	public ParameterHash(final String params, final char delimiter) {
		super();
		fillHashFromString(this, params, delimiter);
	}
	public void fromString(final String text) {
		ParameterHash.fillHashFromString( this , text );
	}
	@Override
	public String toString() {
		return ParameterHash.createStringFromHash(this);
	}
	public static void fillHashFromString( final Hashtable table , final String text ){
		fillHashFromString( table , text , ';' );
	}
	/**
	 * The table is cleared first, so a reparse never mixes with old pairs, and a null table or
	 * text leaves it as it was. A pair without '=' such as "flag" maps "flag" to an empty string.
	 */
	public static void fillHashFromString( final Hashtable table , final String text , final char delimiter ){
		if( table != null && text != null ){
			table.clear();
			final String[] elems = StringHelper.split( text , delimiter , -1 );
			for( int i = 0 ; i < elems.length ; i++ ){
				final String[] pair = StringHelper.split2( elems[i] , '=' );
				if( pair.length > 0 ){
					if( pair.length < 2 ){
						table.put(pair[0] , "");
					}else{
						table.put(pair[0] , pair[1] );
					}
				}
			}
		}
	}
	/**
	 * Every key and value is cast to String, so entries of other types throw ClassCastException.
	 */
	public static String createStringFromHash( final Hashtable table ){
		final Enumeration<Object> myenum = table.keys();
		final StringBuffer ret = new StringBuffer();
		while( myenum.hasMoreElements() ){
			final String key = (String)myenum.nextElement();
			ret.append(key);
			ret.append("=");
			ret.append( (String)table.get(key));
			ret.append(";");
		}
		return ret.toString();
	}

	/**
	 * Copies every pair of other, overwriting the values of keys already present.
	 */
	public void add(ParameterHash other) {
		
		Object k, v;
		Iterator i = other.keySet().iterator();
		while (i.hasNext()) {
			k = i.next();
			v = other.get(k);
			put(k,v);
		}
	}
}
