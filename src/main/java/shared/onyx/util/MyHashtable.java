/*
 * Wraps a single Hashtable and adds string-based property access on top of it. Typed getters parse
 * stored values when they are read, and either throw a RuntimeException built from StringTable
 * texts or fall back to a default. Entries arrive as key=value text through the delimited
 * constructor, setValueString or load, which reads through BufferedReader2.readProperty. They
 * leave as key=value text through the save overloads, saveToBytes, toString and getXmlProperties.
 * All writers walk keys(), so a subclass that overrides keys() changes the output order of every
 * one of them.
 */
package shared.onyx.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Set;

import shared.onyx.io.BufferedReader2;
import fendelor.lang.StringTable;
import fendelor.util.StringHelper;

/**
* A wrapper of Hashtable providing functions to add typed and converted
* values. Useful for properties.
*/
public class MyHashtable
{
	/**
	 * Hashtable rejects null keys and values, so a stored value is never null and get(key) == null
	 * always means the key is absent.
	 */
	private Hashtable hashtable = null;
	
	public MyHashtable(int nr) {
		hashtable = new Hashtable(nr);
	}
	
	public MyHashtable() {
		hashtable = new Hashtable();
	}
	
	/**
	 * Text such as "a=1;b=2" becomes two entries with trimmed keys. Blank segments between
	 * semicolons are skipped, and a segment that setValueString can't split into key and value
	 * throws IllegalArgumentException.
	 */
	public MyHashtable(String delimitedPairs) {
		hashtable = new Hashtable();
		String[] t = StringHelper.split(delimitedPairs, ';', 999);
		
		for (int i = 0; i < t.length; ++i) {
			if (t[i].trim().length() > 0) {
				setValueString(t[i]);
			}
		}
	}
	
	public Hashtable getHash() {
		return hashtable;
	}
	
	/**
	 * Replaces each value with process applied to it, and a non-String value fails the cast.
	 * Putting under an existing key is not a structural change, so writing while iterating the
	 * base keySet() doesn't trip the fail-fast iterator.
	 */
	public void processValues(IFunction1<String, String> process) {
		for (Object key : this.keySet()) {
			String val = (String) this.get(key);
			hashtable.put(key, process.getValue(val));
		}
	}
	
	
	public Object put(Object key, Object val) {
		return hashtable.put(key, val);
	}
	
	public Object get(Object key) {
		return hashtable.get(key);
	}
	
	/**
	 * The string is stored unchanged; conversion happens only when a typed getter reads it.
	 */
	public void putTyped(String key, String val) {
		put(key, val);
	}
	
	/**
	 * Unlike getString, a missing key is an error here, and the message wraps the quoted key in
	 * the localized property and not-found texts.
	 */
	public String getThrow(String key)
	{
		Object o = get(key);
		if (o == null)
		{
			throw new RuntimeException(
					StringTable.mProperty
					+ " \""
					+ key
					+ "\" "
					+ StringTable.mNotFound
					+ "!");
		}
		return o.toString();
	}

	/**
	 * Returns "" rather than null for a missing key; the int, bool, long and double getters rely
	 * on this and treat "" as missing.
	 */
	public String getString(String key)
	{
		Object o = get(key);
		if (o == null)
			return "";
		
		return o.toString();
	}	
	
	public String getString(String key, String defaultValue)
	{
		Object o = get(key);
		
		if (o == null)
			return defaultValue;
		
		return o.toString();
	}
	
	public boolean contains(String key) {
		// Gives the same answer as containsKey, because values can never be null.
		return get(key) != null;
	}
	
	/** parseInt that also handles hex numbers notated
	 *  as [0x...] or #...
	 * @see Integer#parseInt(String)
	 */
	private static int parseInt(String s) {
		
		// "#ff" parses as 255 and "0x1A" as 26; anything else is decimal, so "0X1A" or "-0x1"
		// throw NumberFormatException.
		if (s.startsWith("#")) {
			return Integer.parseInt(s.substring(1), 16);
		}
		else if (s.startsWith("0x")) {
			return Integer.parseInt(s.substring(2), 16);
		}
		else {
			return Integer.parseInt(s);
		}
	}
	
	/**
	 * A missing key fails inside getThrow with the not-found text. A value that is present but
	 * unparsable, including one outside int range, gets the not-a-whole-number text instead.
	 */
	public int getIntThrow(String key)
	{
		String val = getThrow(key);
		
		try
		{
			return parseInt(val);
		}
		catch (Exception e)
		{
			throw new RuntimeException(
					StringTable.mProperty
					+ " \""
					+ key
					+ "\" "
					+ StringTable.mNotAWholeNumber
					+ "!");
		}
	}
	
	/**
	 * Returns null when the key is absent, otherwise a new ParameterHash parsed from the stored
	 * string; a non-String value makes the cast throw.
	 */
	public ParameterHash getParameterHash(String key)
	{
		String val = (String)get(key);
		if (val == null) return null;
		
		return new ParameterHash(val);		
	}

	/**
	 * @return the value, or 0 if missing or not a number
	 */
	public int getInt(String key)
	{
		return getInt(key, 0);
	}
	
	/**
	 * Missing, empty and unparsable values all yield nDefault; e.g. "12" gives 12, "#10" gives 16
	 * and "1.5" gives nDefault.
	 */
	public int getInt(String key, int nDefault)
	{
		String val = getString(key);
		
		if (val == null || val.length() == 0)
			return nDefault;
		
		try
		{
			return parseInt(val);
		}
		catch (Exception e)
		{}
		
		return nDefault;
	}
	
	public boolean getBool(String key)
	{
		return getBool(key, false);
	}
	
	/**
	 * Only a case-insensitive "true" yields true, so "TRUE" is true. "yes" or "1" give false
	 * rather than the default, which applies only to a missing or empty value.
	 */
	public boolean getBool(String key, boolean defaultValue)
	{
		String val = getString(key);
		if (StringHelper.isNullOrEmpty(val)) {
			return defaultValue;
		}
		
		return val.toLowerCase().equals("true");
	}

	
	/**
	 * Plain decimal only; unlike the int getters, hex forms such as "#ff" throw here.
	 */
	public long getLongThrow(String key)
	{
		String val = getThrow(key);
		
		try
		{
			return Long.parseLong(val);
		}
		catch (Exception e)
		{
			throw new RuntimeException(
					StringTable.mProperty
					+ " \""
					+ key
					+ "\" "
					+ StringTable.mNotAWholeNumber
					+ "!");
		}
	}
	
	/**
	 * Missing, empty or unparsable values give 0; e.g. "0x10" gives 0 because this path has no hex
	 * handling.
	 */
	public long getLong(String key)
	{
		String val = getString(key);
		if (val == null)
			return 0;
		
		if (val.length() == 0)
			return 0;
		
		try
		{
			return Long.parseLong(val);
		}
		catch (Exception e)
		{}
		
		return 0;
	}
	
	/**
	 * Accepts whatever Float.parseFloat accepts, such as "1e3" or "NaN"; anything else throws with
	 * the not-a-number text.
	 */
	public float getFloatThrow(String key)
	{
		String val = getThrow(key);
		
		try
		{
			return Float.parseFloat(val);
		}
		catch (Exception e)
		{
			throw new RuntimeException(
					StringTable.mProperty
					+ " \""
					+ key
					+ "\" "
					+ StringTable.mNotANumber);
		}
	}
	
	public double getDoubleThrow(String key)
	{
		String val = getThrow(key);
		
		try
		{
			return Double.parseDouble(val);
		}
		catch (Exception e)
		{
			throw new RuntimeException(
					StringTable.mProperty
					+ " \""
					+ key
					+ "\" "
					+ StringTable.mNotANumber);
		}
	}
	
	/**
	 * Missing, empty or unparsable values return defaultVal.
	 */
	public double getDouble(String key, double defaultVal)
	{
		String val = getString(key);
		
		if (val == null || val.length() == 0)
			return defaultVal;
		
		try
		{
			return Double.parseDouble(val);
		}
		catch (Exception e)
		{}
		
		return defaultVal;
	}	
	
	/**
	 * Failures from StringHelper.hexColor2int propagate as they are instead of being wrapped like
	 * the other throwing getters.
	 */
	public int getColorValueThrow(String key) throws Exception 
	{
		String val = getThrow(key);
		return StringHelper.hexColor2int(val);
	}	
	
	/**
	 * The key is trimmed but the value is stored untrimmed, so spaces around the value survive.
	 */
	public void setValueString(String s) {
		String t[] = StringHelper.split2(s, '=');
		if (t.length != 2) {
			throw new IllegalArgumentException("MyHashtable.setValueString(\"" + s + "\") missing \"=\"?");
		}
		put(t[0].trim(), t[1]);
	}
	
	

	
	/*** WRAPPERS ***/
	
	public Enumeration keys() {
		return hashtable.keys();
	}
	
	public void clear() {
		hashtable.clear();
	}
	
	public boolean containsKey(Object key) {
		return hashtable.containsKey(key);
	}
	
	public Set keySet() {
		return hashtable.keySet();
	}
	
	public int size() {
		return hashtable.size();
	}
	
	public Object remove(Object key) {
		return hashtable.remove(key);
	}
	
	/**
	 * Matches on key.toString() and collects the matches before removing them, because removing
	 * inside the keySet loop would make the fail-fast iterator throw
	 * ConcurrentModificationException. Returns the removed keys.
	 */
	public VectorNS<Object> removeKeysStartingWith(String keyStartsWith) {
		VectorNS<Object> keysToRemove = new VectorNS<Object>();
		
		for (Object key : keySet()) {
			if (key.toString().startsWith(keyStartsWith)) {
				keysToRemove.add(key);				
			}
		}
		
		for (Object key : keysToRemove) {
			remove(key);
		}
		
		return keysToRemove;
		
	}
	
	
	/**
	 * Saves properties.
	 */
	public void save(PrintStream out)	throws IOException
	{
		// PrintStream swallows IOExceptions, so checkError after each line is the only way a
		// failed write surfaces, and the first failure aborts with IOException.
		Enumeration keys = keys();
		Object key;

		while (keys.hasMoreElements())
		{
			key = keys.nextElement();
			out.println(key + "=" + get(key));
			if (out.checkError())
				throw new IOException("Hash writing error!");
		}
	}

	public String toString() {
		// Each entry is preceded by CRLF and followed by ";", so a table holding a=1 renders as
		// CRLF then "a=1;".
		StringBuffer buf = new StringBuffer();
		
		Enumeration keys = keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			buf.append("\r\n" + key + "=" + get(key) + ";");			
		}
		
		return buf.toString();
	}
	
	public void save(OutputStreamWriter osw)	throws IOException
	{
		// Writes one CRLF-terminated key=value line per entry without flushing; the caller must
		// flush or close osw.
		Enumeration keys = keys();
		Object key;
		String s;

		while (keys.hasMoreElements())
		{
			key = keys.nextElement();
			s = key + "=" + get(key);
			osw.write(s, 0, s.length());
			osw.write("\r\n", 0, 2);
		}
	}	
	
	public void save(OutputStreamWriter osw, VectorNS<String> listOfKeys)	throws IOException
	{
		String s;
		// Writes only the listed keys, in list order, such as the order recorded by load. A listed
		// key with no entry is written as key=null.
		for (String key : listOfKeys)
		{
			s = key + "=" + get(key);
			osw.write(s, 0, s.length());
			osw.write("\r\n", 0, 2);
		}
	}	
	
    public byte[] saveToBytes(String utf8) throws Exception
    {
		// utf8 is a charset name for OutputStreamWriter, and null selects the platform default.
		// The flush is required because the writer buffers encoded bytes and save doesn't flush.
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		OutputStreamWriter osw = (utf8 != null) ? new OutputStreamWriter(b, utf8) : new OutputStreamWriter(b);
		MyHashtable hash = this;
		hash.save(osw);
		osw.flush();
		return b.toByteArray();    	
    }
    
	
	public MyHashtable load(InputStream in) throws Exception {
		// Returns this so that construction and loading can be chained.
		load(in, null);
		return this;
	}
	
	public void load(InputStream in, VectorNS<String> listOfKeys) throws Exception {
		// ISO-8859-1 maps each byte to one char, so any byte sequence decodes without error.
		InputStreamReader isr = new InputStreamReader(in, "ISO-8859-1");
		load(isr, listOfKeys);
	}

	/**
	 * Loads properties from an InputStreamReader and stores them in the Hashtable.
	 */
	public void load(InputStreamReader in, VectorNS<String> listOfKeys)	throws Exception
	{	
		BufferedReader2 br2 = new BufferedReader2(in);
		String[] s = null;

		while (true)
		{
			s = br2.readProperty();
			if (s == null)
			{
				break; // end of stream
			}
						
			// A key read twice is appended to listOfKeys twice, while put keeps only the last
			// value for it.
			if (listOfKeys != null) listOfKeys.addElement(s[0]);	
			
			put(s[0], s[1]);		
		}
	}
	
	/**
	 * Builds space-separated key="value" attributes, e.g. a="1" b="2", inserting values verbatim.
	 */
	public String getXmlProperties() {
		StringBuffer buf = new StringBuffer();
		
		Enumeration keys = keys();
		Object key;

		while (keys.hasMoreElements())
		{
			key = keys.nextElement();
			if (buf.length() > 0) buf.append(" ");
			buf.append(key + "=\"" + get(key) + "\"");
		}
		
		return buf.toString();
		
	}
}
