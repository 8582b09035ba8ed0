/*
 * Turns names into a rough phonetic key and scores two names by how much of that key they share at
 * both ends. fromString lowercases, maps punctuation to spaces and applies a long chain of
 * substitutions that fold accents, doubled letters and similar-sounding spellings into one form.
 * similarity strips all spaces, normalizes both names with fromString and compares their common
 * prefix and suffix. Each replacement works on the output of the one before it, so the order of
 * the chain decides the result.
 */
package shared.onyx.util;

/**
 * Phonetic normalization used to clean up a 
 * name before checking its similarity to another one.  */
public class Phonemes
{
    static int count;
    
    public Phonemes() {}

	private static String consolidateWhiteSpaceChars(String s)
	{
		if (s != null)
		{
			// Hyphen, dot, slash and apostrophe become spaces, so "St.Anton" and "St-Anton" turn
			// into the same string.
			s = s.replace('-', ' ');
			s = s.replace('.', ' ');
			s = s.replace('/', ' ');
			s = s.replace('\'', ' ');
		}
		return s;
	}
	
	private static String consolidateAndStripWhiteSpaceChars(String s)
	{
		if (s != null)
		{
			s = consolidateWhiteSpaceChars(s);
			// Removing every space afterwards makes word boundaries irrelevant to similarity.
			s = s.replaceAll(" ", "");
		}
		return s;
	}

    public static String fromString(String word)
    {
        if (word != null && word.length() > 0)
        {
        	// Replace hyphens, dots, slashes and apostrophes with whitespace
        	word = consolidateWhiteSpaceChars(word.toLowerCase());
        	
            // Order example: "gasthaus" loses its h when "th" becomes "t", then g becomes k,
            // giving "kastaus", which similarity strips. Likewise "zz" collapses to "z" before z
            // becomes "ts", so a doubled z yields one "ts". replaceAll takes regular expressions,
            // while replace takes literal text.
            word = word
                // Remove backticks and apostrophes, so that two spelling
                // variations become exactly the same string
                    .replaceAll("`", "")
                    .replaceAll("'", "") .replaceAll("h\u00fctte", "alm")
                // replace various brands to "gasthaus"
					.replace("gasthof", "gasthaus").replace("wirtshaus", "gasthaus").replace("restaurant", "gasthaus")
                // Replace accents and others any similar characters
                    .replace('\u00e0', 'a').replace('\u00e1', 'a').replace('\u00e9', 'e').replace('\u00f3', 'o').replace('\u00fa', 'u').replace('\u010d', 'c').replace('\u00e7', 'c').replace('\u015b', 's').replace('\u017c', 'z').replace('\u00f1', 'n')
                // Sankt <-> Saint <-> St
                .replaceAll("sankt ", "st ")
                .replaceAll("saint ", "st ")
                .replaceAll("st. ", "st ")
                // Replace similars sounds
                    .replaceAll("\u00e4u", "eu").replaceAll("oi", "eu").replaceAll("oy", "eu")
                    .replace('\u017e', 'z').replaceAll("zz", "z").replaceAll("z", "ts")
                    .replace('d', 't').replace("dt", "t")
                    .replaceAll("th", "t").replaceAll("tt", "t")
                    .replaceAll("nn", "n")
                    .replace('\u0161', 's').replace('\u00df', 's')
                    .replaceAll("sch", "s").replaceAll("sh", "s").replaceAll("ss", "s")
                    .replaceAll("ah", "a").replaceAll("aa", "a")
                    .replaceAll("rh", "r").replaceAll("rr", "r")
                    .replaceAll("el", "l").replaceAll("ll", "l")
                    .replaceAll("\u00f6h", "\u00f6")
                    .replace('v', 'f').replaceAll("ph", "f").replaceAll("ff", "f")
                    .replaceAll("gh", "g").replaceAll("gg", "g")
                    .replace('g', 'k').replaceAll("ck", "k").replaceAll("kk", "k")
                    .replaceAll("mm", "m")
                    .replaceAll("bb", "b")
                    .replace('b', 'p').replaceAll("pp", "p")
                    .replaceAll("ei", "ai")
                    .replaceAll("ieh", "i").replaceAll("ie", "i")
                    .replaceAll("ih", "i")
                    .replace('y', 'i').replaceAll("ii", "i")
                    .replaceAll("eh", "e").replaceAll("ee", "e")
                    .replaceAll("uh", "u").replaceAll("ou", "u").replaceAll("uu", "u")
                    .replaceAll("\u00fch", "\u00fc")
                    .replaceAll("eau", "o").replaceAll("oh", "o").replaceAll("oo", "o")
                    .replaceAll("x", "ks")
                    .replaceAll("ff", "f")
                    .replaceAll("qu", "q")
                    .replaceAll("wh", "w")
                ;

            // remove trailing part in parentheses, so "Hotel (xyz)" still matches "Hotel"
            int idx = word.lastIndexOf('(');
            // Only a parenthesized tail that closes at the very end is cut, and not when "(" is
            // the first character. "hotel (alt)" ends as "hotl", while "(alt) hotel" keeps its
            // parentheses.
            if (idx > 0)
            {
            	int idx2 = word.indexOf(')', idx);
            	if (idx2 == word.length()-1)
            	{
            		word = word.substring(0, idx).trim();
            	}
            }            
        }
        return word;
    }

    /**
     * Similarity is a double ranging from 0-1
     * @return 0 if exactly one string is null, 1 if both are null
     */
    
    static public double similarity(String s1, String s2) {
    	if (s1 == null || s2 == null) {
    		// Two nulls count as identical; exactly one null counts as completely different.
    		return (s1 == s2) ? 1 : 0;
    	}
    	
    	// A string beginning with "{o" scores 0 against anything, even another such string.
    	if (s1.startsWith("{o") || s2.startsWith("{o")) {
    		return 0;
    	}    	
    	
    	s1 = consolidateAndStripWhiteSpaceChars(s1);
    	s2 = consolidateAndStripWhiteSpaceChars(s2);
    	
       s1 = fromString(s1); s2 = fromString(s2);
       
    	// Removing the normalized "gasthaus" keeps this common word from inflating the score.
    	s1 = s1.replaceAll("kastaus", ""); // gasthaus
    	s2 = s2.replaceAll("kastaus", ""); // gasthaus
       
       // count matching characters from the start and from the end
       int i, lengthCompared;
       // Counts the common prefix; the suffix loop below stops at lengthCompared, so prefix and
       // suffix never overlap.
       for (i = 0; i < s1.length()
               && i < s2.length()
               && (s1.charAt(i) == s2.charAt(i)); 
           i++)
       ;
       
       lengthCompared = i;

       int i1 = s1.length()-1, i2 = s2.length()-1;
       for (; i1 >= lengthCompared
               && i2 >= lengthCompared
               && (s1.charAt(i1) == s2.charAt(i2)); 
           i1--, i2--)
       ;
       lengthCompared += (s1.length()-1 - i1);
       

       // Two names that both normalize to empty count as identical; this check also prevents
       // dividing by zero.
       if (Math.max(s1.length(), s2.length()) == 0) {
       	return 1;
       }
       // The score is matched characters over the longer length, so it stays between 0 and 1. E.g.
       // "Hotel" and "Hotels" normalize to "hotl" and "hotls": prefix 4, suffix 0, longer length
       // 5, giving 1 - 1/5 = 0.8.
       return 1.0-((Math.max(s1.length(), s2.length()) - lengthCompared)
       			/ (double)Math.max(s1.length(),s2.length()));

   } // similarity(String, String)
    
}
