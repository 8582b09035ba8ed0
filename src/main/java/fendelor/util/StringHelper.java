package fendelor.util;

import java.util.Vector;

import shared.onyx.util.StringPair;

/**
 * Static helpers can be used without a subclass; the instance methods replaceVariables and
 * replaceUrls need a subclass that supplies getVariable.
 */
public abstract class StringHelper 
{
	/** Variable for name of decimal separator. */
	public static char DecimalSeparator = getDecimalSep();

	/** Token usable in method split that tells there is no limit for splitting the string. */
	public static final int NO_LIMIT = -1;



	/**
	 * Method removes a leading '(' and a trailing ')' from the trimmed string.
	 * @param str String.
	 * @return String without brackets.
	 */
	public static String removeBrackets(String str)
	{
		// Each bracket is removed on its own, so "(a" gives "a" and "()" gives "". The trimmed
		// string must not be empty, or charAt throws.
		str = str.trim();
		int len = str.length();
		int pos = 0;
		
		if (str.charAt(len - 1) == ')')
		{
			len--;
		}
		if (str.charAt(0) == '(')
		{
			pos++;
		}
		
		return str.substring(pos, len);
	}

	/**
	 * Method splits the given string and stores all parts
	 * in the given vector.
	 * @param str_to_split String to split.
	 * @param sep_char Character to use for splitting.
	 * @param max_parts max number of parts to split the string to
	 * @param vec Vector of all parts.
	 */
	public static void splitVec(String str_to_split, int sep_char, int max_parts, 
								Vector vec)
	{
		int pos = 0;
		int idx;

		// A negative max_parts gives no limit. With max_parts 3 the loop stops after two parts and
		// the remainder becomes the third, so "a,b,c,d" gives "a", "b", "c,d".
		int i = max_parts - 1;

		while (true)
		{
			idx = str_to_split.indexOf(sep_char, pos);

			if (idx < 0)
			{
				break;
			}

			vec.addElement(str_to_split.substring(pos, idx));
			pos = idx + 1;

			if (i >= 0 && vec.size() >=  i)
			{
				break;
			}
		}

		// Always added, so an empty string gives one empty part and a trailing separator gives an
		// empty last part. Parts are appended to whatever vec already holds.
		String last_part = str_to_split.substring(pos);
		vec.addElement(last_part);
	}

	/**
	 * Method splits the given string and returns all parts
	 * as array of strings.
	 * The parts have to be separated by given separator character.
	 * If no separator was found in string the string will be 
	 * returned as it is.
	 * If max parts is > 0 the string will be splittet to max parts.
	 * If max parts is <= 0 there is no limit for splitting!
	 * @param str_to_split String to split.
	 * @param sep_char Character to use for splitting.
	 * @param max_parts Maximum amount of part to split string to.
	 * @return Array of split parts.
	 */
	public static String[] split(String str_to_split, int sep_char, int max_parts)
	{
		String[] ret;
	
		// Same result as splitVec with a limit of 2, but without the Vector.
		if (max_parts == 2)
		{
			ret = split2(str_to_split, sep_char);
		}
		else
		{
			Vector vec = new Vector();
			splitVec(str_to_split, sep_char, max_parts, vec);

			// copy vector to array...
			ret = new String[vec.size()];
			for (int i = 0; i < ret.length; i++)
			{
				ret[i] = (String)vec.elementAt(i);
			}
		}

		return ret;
	}

	/**
	 * Method splits the given string and stores the parts into the given
	 * String array.
	 * @param str_to_split String to split.
	 * @param sep_char Character used for splitting.
	 * @param parts short array with exactly the number of parts to split the string to..
	 * @return Number of parts used for splitting (0 ... parts.length)
	 */
	public static int split(String str_to_split, int sep_char, String[] parts)
	{
		int idx;

		int pos = 0;
		int i = 0;

		// Every slot except the last ends at a separator. With three slots, "a,b,c,d" fills "a",
		// "b", "c" and "d" is not stored.
		for (i = 0; i < parts.length; i++)
		{
			idx = str_to_split.indexOf(sep_char, pos);

			if (idx < 0)
			{
				break;
			}

			parts[i] = str_to_split.substring(pos, idx);
			pos = idx + 1;
		}
		
		// Fewer separators than slots: the remainder goes into the next slot and the return value
		// is its index, so "a,b" returns 1 with two slots filled. Slots after it keep their old
		// contents.
		if (i < parts.length)
		{
			parts[i] = str_to_split.substring(pos);
		}
		else
		{
			i = parts.length;
		}
		
		return i;
	}


	/**
	 * Method splits the given string at the first separator and returns
	 * the parts as array of strings.
	 * @param str_to_split String to split.
	 * @param sep_char Character to use for splitting.
	 * @return Array of split parts.
	 */
	public static String[] split2(String str_to_split, int sep_char)
	{
		String[] ret;

		// Only the first separator splits, so "k=v=w" gives "k" and "v=w". The result holds one
		// element when there is no separator.
		int idx = str_to_split.indexOf(sep_char);
		if (idx >= 0)
		{
			ret = new String[2];
			ret[0] = str_to_split.substring(0, idx);
			ret[1] = str_to_split.substring(idx + 1);
		}
		else
		{
			ret = new String[1];
			ret[0] = str_to_split;
		}

		return ret;
	}


	/**
	 * Method pads the given string to the given length.
	 * WARNING: Be careful! This method can throw a StringIndexOutOfBoundsException if not enough chars are contained in pad_str!
	 * @param str String to which the pading has to be applied.
	 * @param len Length to which the string will be padded.
	 * @param left_or_right Decides if string should be padded left or righ. Values: true = left, false = rigth
	 * @param pad_str Source from where the padding caracters will be taken .
	 * @return The padded string.
	 */
	public static String padEx(
			String str,
	        int len,
	        boolean left_or_right,
	        String pad_str)
	{
		// pad_str must hold at least len - str.length() chars. Its first pad_len chars are used. A
		// string already at or over len is returned unchanged.
		int pad_len = len - str.length();
		if (pad_len > 0)
		{
			String real_pad_str = pad_str.substring(0, pad_len);
			if (left_or_right == true)
			{
				str = real_pad_str + str;
			}
			else
			{
				str = str + real_pad_str;
			}
		}

		return str;
	}

	/**
	 * Method formates the given integer to a string.
	 * @param number the number To format
	 * @param len the length to which the string has to be expanded with leadin '0's.
	 * @return string that represents the number
	 */
	public static String formatInt(int number, int len)
	{
		// The pad source has 12 zeros, so len may be at most the digit count plus 12. For example
		// formatInt(42, 5) gives "00042".
		return padEx(new Integer(number).toString(), len, true, "000000000000");
	}

	/**
	 * Method formats a time span given in seconds to
	 * a string of the format "XhYYm".
	 * @param durationS Time span in seconds to format.
	 * @return Formatted hours and minutes.
	 */
	public static String formatTimeSpanMinutes(double durationS)
	{
		// Rounds half up to whole minutes, so 3690 s is 61.5 + 0.5 = 62 minutes, giving "1h02m".
		// Minutes always have two digits and hours are not padded.
		long minutes = (long)(durationS / 60.0 + 0.5);
		String s;

		if (minutes < 60)
		{
			s = (minutes < 10) ? 
					("0h0" + minutes + "m") :
					("0h" + minutes + "m");
		}
		else
		{
			long hours = minutes / 60;
			minutes %= 60;
			s = (minutes < 10) ? 
					(hours + "h0" + minutes + "m") :
					(hours + "h" + minutes + "m");
		}
		
		return s;
	}
	

	/**
	 * Method replaces a variable in a string with a value.
	 * The variable is marked by '@'.
	 * Only one variable will be replaced!
	 * @param str String containing variable.
	 * @return String with replaced variable.
	 */
	public static String replaceVariable(String str, String variable)
	{
		return replaceVariables(str, new String[] { variable } );
	}

	/**
	 * Method replaces some variables in a string with a values.
	 * Each variable is marked by '@'.
	 * Here every variable will be replaced with each of the variables.
	 * @param str String containing variable.
	 * @return String with replaced variable.
	 */
	public static String replaceVariables(String str, String[] variables)
	{
		StringBuffer ret = new StringBuffer();
		
		// split string first...
		String[] parts = split(str, (int)'@', variables.length + 1);

		// now generate result string...
		for (int i = 0; i < parts.length; i++)
		{
			ret.append(parts[i]);
			if (variables.length > i)
			{
				ret.append(variables[i]);
			}
		}
		
		return ret.toString();
	}
	

	
	
	public String replaceVariables(String str)
	{
		return replaceVariables(str, '{', '}');
	}
	

	/**
	 * Method that replaces a variables in a given string with their values
	 * which are obtained from getVariable.
	 * @param str String in which the variables shoudl be replaced.
	 * @param char_start Start character of variable token
	 * @param char_end End character of variable token
	 * @return String with replaced values
	 */
	public String replaceVariables(String str, char char_start, char char_end)
	{
		// A null input gives null.
		if (str != null)
		{
			int offs = 0;
			
			StringBuffer ret = new StringBuffer();
			
			while (true)
			{
				int pos_s = str.indexOf(char_start, offs);
				if (pos_s < 0) break;
	
				// The name ends at the first end char after the start char, so a second start char
				// inside a token becomes part of the name. An unclosed start char stops the scan
				// and the rest is copied verbatim.
				int pos_e = str.indexOf(char_end, pos_s);
				if (pos_e < 0) break;
						
				ret.append(str.substring(offs, pos_s));
				
				String var_name = str.substring(pos_s + 1, pos_e);
				// StringBuffer appends a null value as "null".
				ret.append(getVariable(var_name));
				offs = pos_e + 1;
			}
	
			ret.append(str.substring(offs));
			return ret.toString();
		}
		
		return null;
	}

	
	/**
	 * Method checks if the given character is a valid url character.
	 * @param ch Character to check vor validity.
	 * @return true if the character can occur in URLs, false other wise.
	 */
	private static boolean isValidUrlChar(char ch)
	{
		// Characters such as '-', '=', '%' and '~' are not in this set, so an URL ends before
		// them. A trailing '.' or '?' counts as part of the URL.
		return ('a' <= ch && ch <= 'z') ||
			 ('A' <= ch && ch <= 'Z') ||
			 ('0' <= ch && ch <= '9') ||
			 ch == '/' ||
			 ch == '_' ||
			 ch == '.' ||
			 ch == '?' ||
			 ch == '&' ||
			 ch == '#' ||
			 ch == ':';
	}

	/**
	 * Method checks from the given offset in the string up to where 
	 * a valid URL address could exist.
	 * @param str String in which to search for URL.
	 * @param offset Start index in string to search for an URL.
	 * @return Position in String of the first character that is not a valid url character.
	 */
	private static int findUrlEndPos(String str, int offset)
	{
		int len = str.length();
		
		int i = offset;
		while (i < len && isValidUrlChar(str.charAt(i)))
		{
			i++;
		}
		
		return i;
	}
	
	
	/**
	 * Method replaces all url addresses starting with "http://" in a text
	 * with the return value of getVariable.
	 * @param str String in which all urls should be replaced.
	 * @return Replaced string.
	 */
	public String replaceUrls(String str)
	{
		String url_start = "http://";
		
		int offs = 0;
		
		StringBuffer ret = new StringBuffer();
		
		while (true)
		{
			int pos_s = str.indexOf(url_start, offs);
			if (pos_s < 0) break;

			int pos_e = findUrlEndPos(str, pos_s);
			if (pos_e < 0) break;
					
			ret.append(str.substring(offs, pos_s));
			
			String var_name = str.substring(pos_s, pos_e);
			ret.append(getVariable(var_name));
			offs = pos_e;
		}

		ret.append(str.substring(offs));
		return ret.toString();
	}
	
	
	/**
	 * Method converts given string representing hex value into int.
	 * @param hexString Hex value in string form.
	 * @return Integer value of the string.
	 */
	public static int hex2int(String hexString)
	{
		int ret = 0;

		int weight = 1;
		// Works right to left with no prefix, so "1F" is 15 + 1*16 = 31 and an empty string is 0.
		// After eight digits weight has shifted to 0, so digits further left are checked but add
		// nothing. "FFFFFFFF" gives -1.
		for (int i = hexString.length() - 1; i >= 0; i--)
		{
			char hexDigit = hexString.charAt(i);
			int decValue = hex2nibble(hexDigit);
			
			if (decValue < 0)
			{
				throw new RuntimeException("Invalid Character at position \""+ i + "\" in value \"" + hexString + "\"!");
			}
			
			ret += decValue * weight;
			weight <<= 4;
		}
		
		return ret;
	}	

	/**
	 * Method converts a nibble into its hexchar.
	 * @param nibble Nibble with value n 0..15
	 * @return The character for the given nibble.
	 */
	public static char nibble2hex(int nibble)
	{
		char ret;
		
		if (0 <= nibble && nibble <= 9)
		{
			ret = (char)('0' + nibble);
		}
		else if (10 <= nibble && nibble <= 15)
		{
			// Output is always uppercase. hex2nibble accepts both cases.
			ret = (char)('A' + nibble - 10);
		}
		else
		{
			ret = '?';
		}
		
		return ret;
	}
	
	/**
	 * Method converts a hex digit into its decimal value.
	 * @param ch Character to convert to hex.
	 * @return Integer value of the character between 0 and 15; -1 on error.
	 */
	public static int hex2nibble(char ch)
	{
		int ret;
		
		if ('A' <= ch && ch <= 'F')
		{
			ret = ch - 'A' + 10;
		}
		else if ('a' <= ch && ch <= 'f')
		{
			ret = ch - 'a' + 10;
		}
		else if ('0' <= ch && ch <= '9')
		{
			ret = ch - '0';
		}
		else
		{
			ret = -1;
		}
		
		return ret;
	}
	


	/**
	 * Method converts given string representing hex values into true byte array.
	 * @param hex_str Hex value in string form.
	 * @return byte array of converted hex value.
	 */
	public static byte[] hex2bytes(String hex_str)
	{
		int len = hex_str.length();
		// With an odd length the last char is ignored, so "0A1" gives one byte. The byte cast
		// wraps, so "FF" becomes -1.
		byte[] ret = new byte[len / 2];
		
		for (int i = 0; i < len / 2; i++) 
		{
			int tmp = hex2nibble(hex_str.charAt(i * 2 + 0)) * 16 + hex2nibble(hex_str.charAt(i * 2 + 1));
			ret[i] =(byte) tmp;
		}
		
		return ret;
	}

	/**
	 * Method converts a given byte array into its hex representation.
	 * @param bytes Array of bytes.
	 * @return Hexrepresentation of given byte array.
	 */
	public static String bytes2hex(byte[] bytes)
	{
		return bytes2hex(bytes, 0, bytes.length);
	}
	
	
	/**
	 * Method converts a byte into its hex rep.
	 * @param b The byte to convert.
	 * @return: the hex string constaining 2 chars
	 */
	public static String byte2hex(byte b)
	{
		int low_nibble = b & 0xF;
		// >>> works on the sign-extended int, and the mask keeps only the high nibble, so
		// (byte)0xA5 gives "A5".
		int hi_nibble = (b >>> 4) & 0xF;
		
		return "" + nibble2hex(hi_nibble) + nibble2hex(low_nibble);
	}
	

	/**
	 * Method converts a byte array into its hex rep.
	 * @param bytes Array of bytes.
	 * @param off Offset where conversion starts in byte array.
	 * @param len Number of bytes to convert.
	 * @return Hex representation of byte array.
	 */
	public static String bytes2hex(byte[] bytes, int off, int len)
	{
		StringBuffer sb = new StringBuffer();
		
		// len is clipped to the end of the array. off itself is not checked.
		if (off + len > bytes.length)
		{
			len = bytes.length - off;
		}
		
		for (int i = off; i < off + len; i++)
		{
			byte b = bytes[i];
			int low_nibble = b & 0xF;
			int hi_nibble = (b >>> 4) & 0xF;
	
			sb.append(nibble2hex(hi_nibble));
			sb.append(nibble2hex(low_nibble));
		}
	
		return sb.toString();
	}



	/**
	 * Converts string to integer and if an exception occures, zero will be returned.
	 * e.g. because string was null.
	 * @param val String to be converted.
	 * @return Converted value of given string.
	 */
	public static int str2int(String val)
	{
		int i = 0;

		if (val != null)
		{
			try
			{
				// null and unparsable input both give 0, so 0 cannot tell an error from a real
				// zero.
				i = Integer.parseInt(val);
			}
			catch (Exception e)
			{
				;
			}
		}

		return i;
	}
	
	/**
	 * Method converts the given integer to a string and if
	 * necessary pads the string with leading '0's.
	 * @param val Integer to convert.
	 * @param num_digits Number of digits in generated string.
	 * @return Converted integer in string form.
	 */
	public static String int2str(int val, int num_digits)
	{
		StringBuffer sb = new StringBuffer();
		
		// create string from int
		String str = String.valueOf(val);
		
		// calc diff between the val str and the num_digits.
		int diff = num_digits - str.length();
		// A number longer than num_digits is kept whole and never truncated.
		if (diff > 0)
		{
			// we have to add some leading '0's
			for (int i = 0; i < diff; i++)
			{
				sb.append("0");
			}
		}
		
		sb.append(str);
		return sb.toString();
	}
	
		

	/**
	 * Method adds two arrays of bytes at the end of each other. 
	 * @param a1 Array 1
	 * @param a2 array 2
	 * @return New array, contains a2 at the end of a1
	 */
	public static byte[] combineArrays(byte[] a1, byte[] a2)
	{
		byte[] ret = new byte[a1.length + a2.length];
		
		System.arraycopy(a1, 0, ret, 0, a1.length);
		System.arraycopy(a2, 0, ret, a1.length, a2.length);
		
		return ret;
	}

	/**
	 * Method checks if the given areas of two arrays have equal contents.
	 * If one of the arrays is null or too short for the area,
	 * false will be returned.
	 * @param a1 Array 1 for comparing.
	 * @param offset1 Offset where to start in array 1 for comparing.
	 * @param a2 Array 2 for comparing.
	 * @param offset2 Offset where to start in array 2 for comparing.
	 * @param len Length of the areas to be compared.
	 * @return true if areas have the same contents.
	 */
	public static boolean equals(byte[] a1, int offset1, byte[] a2, int offset2, int len)
	{
		if (a1 == null || a2 == null || a1.length < len + offset1 || a2.length < len + offset2)
			return false;

		for (int i = 0; i < len; i++)
		{
			if (a1[offset1 + i] != a2[offset2 + i])
				return false;
		}

		return true;
	}

	/**
	 * Method checks if the first len bytes of two arrays are equal.
	 * If one of the arrays is null or shorter than len,
	 * false will be returned.
	 * @param a1 Array 1 for comparing.
	 * @param a2 Array 2 for comparing.
	 * @param len Length of the areas to be compared.
	 * @return true if areas have the same contents.
	 */
	public static boolean equals(byte[] a1, byte[] a2, int len)
	{
		return equals(a1, 0, a2, 0, len);
	}

	
	public static boolean equals(String[] arr1, String[] arr2)
	{
		// A null array gives false, even when both are null. A null element in arr1 throws.
		if (arr1 == null || arr2 == null)
			return false;
		
		int limit1 = arr1.length;
		int limit2 = arr2.length;
		
		if (limit1 != limit2)
			return false;
		
		for (int i = 0; i < limit1; i++)
		{
			if (arr1[i].equals(arr2[i]) == false)
				return false;
		}
		
		return true;
	}
	 
	public static boolean isNullOrEmpty(String str)
	{
		return str == null || str.length() == 0;
	}
	
	public static String ensureSlashAtTheEnd(String file)
	{
		// An empty path becomes "/".
		if (file.length() < 1)
		{
			file = "/";
		}
		else if (file.charAt(file.length() - 1) != '/')
		{
			file += "/";
		}
		
		return file;
	}
	
	
	public static String combinePath(String path, String file)
	{
		// Only one leading slash of file is dropped, so ("a", "/b") gives "a/b".
		return ensureSlashAtTheEnd(path) + (file.startsWith("/") ? file.substring(1) : file);
	}
	

	public static String replaceCharWithString(String str, char ch, String new_value)
	{
		StringBuffer sb = new StringBuffer();
		
		int offset = 0;
		while (true)
		{
			int pos = str.indexOf(ch, offset);
			if (pos < 0)
				break;
			
			sb.append(str.substring(offset, pos));
			sb.append(new_value);
			offset = pos + 1;
		}
		
		// The original instance is returned when ch does not occur.
		if (offset != 0)
		{
			sb.append(str.substring(offset));
			str = sb.toString();
		}

		return str;
	}
	
	public static String replaceSpecialCharacters(String str)
	{
		StringBuffer sb = new StringBuffer();
		
		int limit = str.length();
		for (int i = 0; i < limit; i++)
		{
			char ch = str.charAt(i);
			
			// Every character maps to at least one output char. Anything not listed becomes a
			// space. Umlauts and 'ß' become two letters.
			if ((('A' <= ch && ch <= 'Z') ||
				 ('a' <= ch && ch <= 'z') ||
				 ('0' <= ch && ch <= '9') ||
				 ch == '_' ||
				 ch == '-' ||
				 ch == ';' ||
				 ch == '.'))
			{
				sb.append(ch);
			}
			else if (ch == 'ü')
			{
				sb.append("ue");
			}
			else if (ch == 'Ü')
			{
				sb.append("Ue");
			}
			else if (ch == 'ö')
			{
				sb.append("oe");
			}
			else if (ch == 'Ö')
			{
				sb.append("Oe");
			}
			else if (ch == 'ä')
			{
				sb.append("ae");
			}
			else if (ch == 'Ä')
			{
				sb.append("Ae");
			}
			else if (ch == 'ß')
			{
				sb.append("ss");
			}
			else
			{
				sb.append(" ");
			}
		}
		
		return sb.toString();
	}
	
	
	public static String concatStrings2(
			String s1, 
			String s2, 
			String sep)
	{
		// The separator is added only when both strings are non-empty.
		if (s1 == null && s2 == null)
		{
			s1 = "";
		}
		else if (s1 == null || s1.length() == 0)
		{
			s1 = s2;
		}
		else if (s2 == null || s2.length() == 0)
		{
			// Nothing must be done.
		}
		else
		{
			s1 = s1 + sep + s2;
		}
		
		return s1;
	}
	
	public static String[] concatArray(String[] arr1, String[] arr2)
	{
		String[] ret = new String[arr1.length + arr2.length];
		System.arraycopy(arr1, 0, ret, 0, arr1.length);
		System.arraycopy(arr2, 0, ret, arr1.length, arr2.length);
		return ret;
	}

	public static String createFileNameFromStringCamelcased(String str)
	{
		int limit = str.length();
		StringBuffer sb = new StringBuffer();
		
		// Letters are lowercased. The first letter of the string and the first letter after ' ',
		// '-', '.' or ':' is uppercased, and other characters are dropped. For example "Über die
		// Brücke" gives "UeberDieBruecke".
		boolean upperCase = true;
		
		for (int i = 0; i < limit; i++)
		{
			char ch = str.charAt(i);
			
			String nextChar = "";
			
			switch (ch)
			{
			case 'ä': nextChar = "ae"; break;
			case 'Ä': nextChar = "ae"; break;
			case 'ö': nextChar = "oe"; break;
			case 'Ö': nextChar = "oe"; break;
			case 'ü': nextChar = "ue"; break;
			case 'Ü': nextChar = "ue"; break;
			case 'ß': nextChar = "ss"; break;
			
			case ' ': upperCase = true; break;
			case '-': upperCase = true; break;
			case '.': upperCase = true; break;
			case ':': upperCase = true; break;
			
			default:
				if ((('A' <= ch && ch <= 'Z') ||
					 ('a' <= ch && ch <= 'z') ||
					 ('0' <= ch && ch <= '9')))
				{
					nextChar = "" + Character.toLowerCase(ch);
				}
				break;
			}
			
			if (upperCase == true)
			{
				// The flag stays set across dropped characters until a letter or digit is emitted.
				if (nextChar.length() >= 2)
				{
					nextChar = Character.toUpperCase(nextChar.charAt(0)) + nextChar.substring(1);
					upperCase = false;
				}
				else if (nextChar.length() >= 1)
				{
					nextChar = nextChar.toUpperCase();
					upperCase = false;
				}
			}
			
			sb.append(nextChar);
		}
		
		return sb.toString();
	}
	
	public static String removeFileUrlPrefix(String fileUrl)
	{
		if (fileUrl.startsWith("file:////"))
		{
			fileUrl = fileUrl.substring(8);
		}
		else if (fileUrl.startsWith("file:///"))
		{
			fileUrl = fileUrl.substring(7);
		}
		else if (fileUrl.startsWith("file://"))
		{
			fileUrl = fileUrl.substring(6);
		}
		
		return fileUrl;
	}
	

    /**
     * Method formats the given value as double string with the specified
     * number of fractional digits.
     * If digits == 0 just the int representation of the string will be returned.
     * @param value double to format.
     * @param digits Number of fractional digits... e.g.: formatDouble(1.5, 2) ==> "1.50". 
     * @return Formatted double as string. 
     */
    public static String formatDouble(double value, int digits)
    {
    	String s;
    	
    	if (digits <= 0)
    	{
    		// Truncates toward zero with no rounding.
    		s = "" + (int)value;
    	}
    	else
    	{
    		String val = expandExponent("" + value);
    		int pos = val.indexOf(DecimalSeparator);
    		
    		if (pos < 0)
    		{
    			s = val + DecimalSeparator + "00000000000000000".substring(0, digits);
    		}
    		else
    		{
    			int len = val.length();
    			int current_digits = len - pos - 1;
    			int digits_to_append = digits - current_digits;

    			if (digits_to_append > 0)
    			{
    				// At most 17 zeros can be appended.
    				s = val + "00000000000000000".substring(0, digits_to_append);
    			}
    			else
    			{
    				// ATTENTION: digits_to_append is <= 0 so we have to truncate some digits from the string!
    				s = val.substring(0, len + digits_to_append);
    			}
    		}
    	}
    	
    	return s;
    }


    
    private static String expandExponent(String val)
    {
    	int e = val.indexOf('E');
    	if (e < 0)
    		return val;
    	int exp = Integer.parseInt(val.substring(e + 1));
    	String mant = val.substring(0, e);
    	boolean neg = mant.startsWith("-");
    	if (neg)
    		mant = mant.substring(1);
    	int sep = mant.indexOf(DecimalSeparator);
    	String digits = (sep < 0) ? mant : mant.substring(0, sep) + mant.substring(sep + 1);
    	int intLen = ((sep < 0) ? mant.length() : sep) + exp;
    	StringBuffer sb = new StringBuffer();
    	if (neg)
    		sb.append('-');
    	if (intLen <= 0)
    	{
    		sb.append('0').append(DecimalSeparator);
    		for (int i = 0; i < -intLen; i++)
    			sb.append('0');
    		sb.append(digits);
    	}
    	else if (intLen >= digits.length())
    	{
    		sb.append(digits);
    		for (int i = digits.length(); i < intLen; i++)
    			sb.append('0');
    		sb.append(DecimalSeparator).append('0');
    	}
    	else
    	{
    		sb.append(digits.substring(0, intLen)).append(DecimalSeparator).append(digits.substring(intLen));
    	}
    	return sb.toString();
    }

    private static char getDecimalSep()
    {
    	double val = 1.1;
    	String str = "" + val;	// get string representation of double ==>"1.1"
    	// Index 1 is the char between the two 1s.
    	return str.charAt(1);
    }
    
    
    public static String int2hexColor(int val)
    {
    	return int2hexColor(val, true);
    }
    
    public static float getAlpha(int val)
    {
		int b3 = (val >>> 24) & 0xFF;
		float ret = (float)b3 / 255f;
		
		// An alpha byte of 0 is taken as fully opaque.
		if (ret < 1e-5f)
			ret = 1.0f;
		
		// Rounded to two decimals, so alpha 128 is 0.50196 and becomes 0.5.
		return (int)(ret * 100.0f + 0.5) / 100.0f; /* 2 nachkommastellen..*/
    }
    
    /**
     * Method converts an int value to an HTML color value e.g.: #FF0708.
     * If the given boolean is true an alpha value will be generated before 
     * all 3 color values. 
     * @param val Color value to convert to HTML color value.
     * @param addAlpha true if the alpha value should be added.
     * @return A converted color integer value to HTML color value.
     */
    public static String int2hexColor(int val, boolean addAlpha)
    {
    	StringBuffer sb = new StringBuffer();
    	
		// Byte 3 is alpha and bytes 2..0 are red, green and blue, so 0x80FF0708 gives "#80FF0708",
		// or "#FF0708" without alpha.
		byte b0 = (byte)((val >>>  0) & 0xFF);
		byte b1 = (byte)((val >>>  8) & 0xFF);
		byte b2 = (byte)((val >>> 16) & 0xFF);
		byte b3 = (byte)((val >>> 24) & 0xFF);
		
		sb.append("#");
		
		if (addAlpha)
		{
			sb.append(byte2hex(b3));
		}

		sb.append(byte2hex(b2));
		sb.append(byte2hex(b1));
		sb.append(byte2hex(b0));
				
		return sb.toString();
    }
    
    public static int hexColor2int(String colorHex) throws Exception
    {
    	if (colorHex.startsWith("#") == false)
    	{
    		throw new Exception("Invalid colord value \""+colorHex+"\" does not start withf '#'.");
    	}
    	
    	// Parsed by hex2int, so both "#RRGGBB" and "#AARRGGBB" are accepted.
    	return hex2int(colorHex.substring(1));
    }

    /**
     * Returns the value used by replaceVariables and replaceUrls for the given name.
     * @param name Name of the variable or the url.
     * @return Replacement value.
     */
    public abstract String getVariable(String name);

	public static String between(String str, String from, String to, boolean allowIncompleteToInterval) {
		// An empty from starts at 0. to is searched only after from, so between("a[b]c","[","]")
		// gives "b".
		int fromIdx = from.length() == 0 ? 0 : str.indexOf(from);
		if (fromIdx < 0)
			return null;

		int toIdx = str.indexOf(to, fromIdx + from.length());
		if (toIdx < 0) {
			if (allowIncompleteToInterval)
				toIdx = str.length();
			else return null;
		}
		return str.substring(fromIdx + from.length(), toIdx);
	}
	public static String between(String str, String from, String to) {
		return between(str, from, to, false);
	}
	
	public static String padTourId(String rawTourId) {
		int len = rawTourId.length();
		if (len < 6) {
			StringBuilder sb = new StringBuilder();
			String zeros = "000000";
			// Pads to six digits: "42" gives "000042". Longer ids are returned unchanged.
			sb.append(zeros.substring(0, 6 - len));
			sb.append(rawTourId);
			return sb.toString();
		} else
			return rawTourId;
	}
	public static String removeGetParam(String s) {
		int qPos = s.lastIndexOf("?");
		if(qPos < 0) {
			return s;
		}
		else return s.substring(0, qPos);
	}
	public static String removeLastIf(String s, char xyz) {
		if (s != null && s.length() > 0) {
			char x = s.charAt(s.length() - 1);
			// xyz 0 removes whatever the last character is.
			if (x == xyz || xyz == 0) s = s.substring(0, s.length() - 1);
		}
		return s;
	}
	public static StringPair removeLastIfAny(String s, String possibleChars) {
		if (s != null && s.length() > 0) {
			char x = s.charAt(s.length() - 1);
			// A null possibleChars removes any last character and reports "" as the removed part.
			int idxOf = possibleChars != null ? possibleChars.indexOf(x) : -1;
			if (possibleChars == null || idxOf >= 0)
				return new StringPair(s.substring(0, s.length() - 1), possibleChars != null ? "" + possibleChars.charAt(idxOf) : "");
		}
		return new StringPair(s, "");
	}
	
	/**
	 * Truncates the text at the first occurrence of a string.
	 * @param text the text to truncate
	 * @param truncateAfter the string to search for
	 * @param includeAnotherString if true the found string is kept at the end
	 * @return the start of the text, or the whole text if the string is not found
	 */
	public static String takeFromStart(String text, String truncateAfter, boolean includeAnotherString) {
		int pos = text.indexOf(truncateAfter);
		return pos >= 0 ? text.substring(0, pos + (includeAnotherString ? truncateAfter.length() : 0)) : text;
	}
	/**
	 * Takes the end of the text beginning at the last occurrence of a string.
	 * @param text the text to truncate
	 * @param truncateBefore the string to find the last occurrence of
	 * @param includeAnotherString if true the found string is kept at the start
	 * @return the end of the text, or null if the string is not found
	 */
	public static String takeToEnd(String text, String truncateBefore, boolean includeAnotherString) {
		int pos = text.lastIndexOf(truncateBefore);
		// Unlike takeFromStart, a missing string gives null here.
		return pos >= 0 ? text.substring(pos + (includeAnotherString ? 0 : truncateBefore.length())) : null;        
	}
}
