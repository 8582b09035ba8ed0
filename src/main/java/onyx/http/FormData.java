/*
 * Builds a urlencoded body. Each add encodes the name and value as UTF-8, joins them with '=',
 * separates pairs with '&', and returns this for chaining.
 */
package onyx.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Fields of an HTML form, encoded as application/x-www-form-urlencoded in the order added.
 */
public class FormData {
	private final StringBuilder mEncoded = new StringBuilder();

	public FormData add(String name, String value) {
		try {
			// The separator is added only before the second and later pairs, so one field gives
			// a=1 and two fields give a=1&b=2.
			if (mEncoded.length() > 0) {
				mEncoded.append('&');
			}
			// URLEncoder turns a space into '+', so a b becomes a+b.
			mEncoded.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this branch only rewraps the checked
			// exception.
			throw new RuntimeException(e);
		}
		return this;
	}

	public String toString() {
		return mEncoded.toString();
	}
}
