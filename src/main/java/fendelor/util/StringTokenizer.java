/*
 * Same-named subclass, so code in this package can use the JDK tokenizer under its own name. All
 * three constructors are passed straight through.
 */
package fendelor.util;

/**
 * The CLDC has no StringTokenizer; this one hands on to the JDK's, so empty tokens are skipped.
 */
public class StringTokenizer extends java.util.StringTokenizer {

	public StringTokenizer(String str) {
		super(str);
	}

	public StringTokenizer(String str, String delim) {
		super(str, delim);
	}

	public StringTokenizer(String str, String delim, boolean returnDelims) {
		super(str, delim, returnDelims);
	}
}
