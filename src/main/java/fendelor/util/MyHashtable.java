/*
 * String-keyed table of text settings that extends Hashtable with typed getters, a parser for
 * "key=value;..." text, and writers. Getters come in pairs. The Throw variants raise a
 * RuntimeException built from StringTable messages when a key is absent or its value cannot be
 * parsed, and the others return a default. Text comes in through the string constructor and
 * setValueString, or through load, which reads property pairs from a stream. The save methods and
 * toString write keys back in the order keys() gives, which a subclass can fix.
 */
package fendelor.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;

import shared.onyx.io.BufferedReader2;
import fendelor.lang.StringTable;
import shared.onyx.util.VectorNS;

public class MyHashtable extends Hashtable{

	public MyHashtable(final int init_capacity) {
		super(init_capacity);
	}
	public MyHashtable() {
	}
	/**
	 * Blank segments between semicolons are skipped; any other segment without an '=' makes
	 * setValueString throw.
	 */
	public MyHashtable(final String text ){
		super();
		final String[] parts = StringHelper.split(text, ';', 999);
		for( int i = 0 ; i < parts.length ; i++ ){
			if( parts[i].trim().length() > 0 ){
				setValueString( parts[i] );
			}
		}
	}
	public String getThrow(final String name) {
		final Object obj = get(name);
		if( obj == null ){
			throw new RuntimeException(StringTable.mProperty+" \"" + name + "\" "+StringTable.mNotFound+"!");
		}
		return obj.toString();
	}
	public String  getString(final String name) {
		final Object obj = get(name);
        return (obj == null ) ? "" : obj.toString();
	}
	public boolean contains(final String name){
		final Object obj = get(name);
        return (obj != null );
	}
	/**
	 * Accepts three forms: "#ff" and "0x10" are read as hexadecimal (255 and 16), anything else as
	 * decimal ("42" gives 42); malformed text throws NumberFormatException, which each caller
	 * turns into a default or its own exception.
	 */
	private static int parseInt(final String val) {
		if( val.startsWith( "#" )){
			return Integer.parseInt(val.substring(1), 16 );
		} else if( val.startsWith( "0x" )){
			return Integer.parseInt(val.substring(2), 16 );
		}else{
			return Integer.parseInt(val);
		}
	}
	public int getIntThrow(final String name) {
		final String val = getThrow(name);
		try {
			return parseInt(val);
		} catch (final Exception e) {
			throw new RuntimeException(StringTable.mProperty+" \"" + name + "\" "+StringTable.mNotAWholeNumber+"!");
		}
	}
	public int getInt(final String name) {
		return getInt( name ,0 );
	}
	/**
	 * getString turns a missing key into "", so an absent key and an unparsable value both yield
	 * defaultValue.
	 */
	public int getInt(final String name ,final int defaultValue) {
		final String val = getString(name);
		if( val == null || val.length() == 0 ){
			return defaultValue;
		}
		try {
			return parseInt(val);
		} catch (final Exception e) {
		}
		return defaultValue;
	}
	/**
	 * The comparison ignores case: "TRUE" and "True" give true, while any other text or a missing
	 * key gives false.
	 */
	public boolean getBool( final String name ){
		final String val = getString(name);
		if( val == null || val.length() == 0 ){
			return false;
		}
		return val.toLowerCase().equals( "true" );
	}
	public long getLongThrow(final String name) {
		final String val = getThrow(name);
		try {
			return Long.parseLong(val);
		} catch (final Exception e) {
			throw new RuntimeException(StringTable.mProperty+" \"" + name + "\" "+StringTable.mNotAWholeNumber+"!");
		}
	}
	/**
	 * Unlike getInt, no hex forms are accepted, so "0x10" cannot be parsed here and gives 0.
	 */
	public long getLong(final String name) {
		final String val = getString(name);
		if( val == null || val.length() == 0 ){
			return 0;
		}
		try {
			return Long.parseLong(val);
		} catch (final Exception e) {
			return 0;
		}
	}
	public float getFloatThrow(final String name) {
		final String val = getThrow(name);
		try {
			return Float.parseFloat(val);
		} catch (final Exception e) {
			throw new RuntimeException(StringTable.mProperty+" \"" + name + "\" "+StringTable.mNotANumber );
		}
	}
	public double getDoubleThrow(final String name) {
		final String val = getThrow(name);
		try {
			return Double.parseDouble(val);
		} catch (final Exception e) {
			throw new RuntimeException(StringTable.mProperty+" \"" + name + "\" "+StringTable.mNotANumber );
		}
	}
	public double getDouble(final String name, final double defaultValue ) {
		final String val = getString(name);
		if( val == null || val.length() == 0 ){
			return defaultValue;
		}
		try {
			return Double.parseDouble(val);
		} catch (final Exception e) {
			return defaultValue;
		}
	}
	public int getColorValueThrow(final String name) throws Exception {
		final String val = getThrow(name);
		return StringHelper.hexColor2int(val);
	}
	/**
	 * Only the key is trimmed and the value keeps its spaces, so "a = 1" stores key "a" with value
	 * " 1".
	 */
	public void  setValueString(final String key_and_value ) {
		final String[] parts = StringHelper.split2(key_and_value, '=');
		if( parts.length != 2 ){
			throw new IllegalArgumentException("MyHashtable.setValueString(\""+key_and_value+"\") missing \"=\"?");
		}
		put( parts[0].trim() , parts[1] );
	}
	/**
	 * PrintStream swallows IOExceptions, so checkError is polled after each line, and the first
	 * failure ends the loop with an IOException.
	 */
	public void save(final PrintStream pstream) throws IOException{
		final Enumeration<Object> keys_emum = keys();
		while(keys_emum.hasMoreElements()){
			final Object key = keys_emum.nextElement();
			pstream.println(key + "=" + get(key));
			if( pstream.checkError() ){
				throw new IOException("Hash writing error!");
			}
		}
	}
	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		final Enumeration<Object> keys_emum = keys();
		while(keys_emum.hasMoreElements()){
			final Object key = keys_emum.nextElement();
			sb.append(key + "=" + get(key) + ";");
		}
		return sb.toString();
	}
	/**
	 * Each line ends with CRLF, and any write failure surfaces as the writer's own IOException.
	 */
	public void save(final OutputStreamWriter writer) throws IOException{
		final Enumeration<Object> keys_emum = keys();
		while(keys_emum.hasMoreElements()){
			final Object key = keys_emum.nextElement();
			final String line = key + "=" + get(key);
			writer.write(line, 0, line.length());
			writer.write("\r\n", 0, 2 );
		}
	}
	/**
	 * Only the listed keys are written, in list order; a listed key missing from the table comes
	 * out as "key=null".
	 */
	public void save(final OutputStreamWriter writer, final shared.onyx.util.VectorNS<String> propsOrdered) throws IOException{
		for( final String key : propsOrdered ){
			final String line = key + "=" + get(key);
			writer.write(line, 0, line.length());
			writer.write("\r\n", 0, 2 );
		}
    }
	public void load(final InputStream dis) throws Exception {
		load(dis, null);
	}
	/**
	 * When propertiesOrdered is given, each key read is appended to it in file order, so the
	 * list-taking save overload can write the same order back.
	 */
	public void load(final InputStream dis, final VectorNS<String> propertiesOrdered) throws Exception {
		final BufferedReader2 br = new BufferedReader2(dis);
		String[] p = br.readProperty();
		while(p!=null){
			if (propertiesOrdered!=null)
			  propertiesOrdered.addElement(p[0]);
			put(p[0], p[1]);
		 	p = br.readProperty();
		}
    }

	
	public ParameterHash getParameterHash(String key)
	{
		// The stored value must be a String, or the cast throws ClassCastException.
		String val = (String)get(key);
		if (val == null) return null;
		
		ParameterHash ph = new ParameterHash(val);
		return ph;		
	}

	
	public void putTyped(String key, String val) {
		put(key, val);
	}
}
