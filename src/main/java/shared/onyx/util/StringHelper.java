package shared.onyx.util;

import java.util.Vector;

import shared.onyx.web.IOExceptionWithRespose;

/**
 * Abstract only because the instance template methods need getVariable; every static helper can be
 * called without a subclass.
 */
public abstract class StringHelper {

    /**
     * As maxFields for split or splitVec, -1 becomes -2 after splitVec's decrement, which turns
     * the field limit off.
     */
    public static final int NO_LIMIT = -1;
    
    /**
     * Taken from the second character of the string form of 1.10, which is "1.1", and used by
     * formatDouble to find and write the fraction point.
     */
    public static char DecimalSeparator;              
    
    static {
        // Runs once at class load, so DecimalSeparator is set before any static method can read
        // it.
        DecimalSeparator = getDecimalSep();
    }

    /**
     * An empty string returns true because the loop never runs. There is no sign or length check,
     * so "0042" is true, "-1" is false, and a null argument throws.
     */
    public static boolean isPositiveIntegerString(String intStr) {
        for (int i = 0, len = intStr.length(); i < len; i++) {
            char c = intStr.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }
    
    public static String replaceUrls(String text, ValueExtractor<String, String> valueExtractor) {
        StringBuilder text2 = new StringBuilder();
        int offset = 0;
        for (; ; ) {
            int index = text.indexOf("\"http", offset);
            if (index >= 0) {
                if (isValidProtocol(text, index + 1) && isNotEscaped(text, index)) {
                    // The search starts after the opening quote and "http", so it finds the
                    // closing quote. A missing closing quote throws instead of leaving the URL
                    // open.
                    int posQuote = text.indexOf("\"", index + 5);
                    if (posQuote < 0)
                        throw new RuntimeException("Closing \" is missing! " + text.substring(index));
                    String prefix = text.substring(offset, index + 1);
                    String url = text.substring(index + 1, posQuote);
                    String extract = valueExtractor.extractValue(url);
                    text2.append(prefix);
                    text2.append(extract);
                    // The offset stays on the closing quote, so that quote is copied as the start
                    // of the next prefix or of the tail.
                    offset = posQuote;
                } else {
                    // On a non-URL or escaped match, the five matched characters are copied as
                    // they are and the scan moves past them; without that the same index would be
                    // found again forever.
                    text2.append(text, offset, index + 5);
                    offset = index + 5;
                }
            } else {
                break;
            }
        }
        text2.append(text.substring(offset));
        return text2.toString();
    }

    /**
     * A backslash just before the opening quote marks it as escaped. At index 0 there is no
     * preceding character, so the quote counts as unescaped.
     */
    private static boolean isNotEscaped(String text, int index) {
        if (index <= 0) return true;
        return text.charAt(index - 1) != '\\';
    }

    /**
     * The offset points just after the opening quote. The check is case-sensitive and needs the
     * full "://".
     */
    private static boolean isValidProtocol(String text, int offset) {
        if (text.startsWith("http://", offset)) return true;
        if (text.startsWith("https://", offset)) return true;
        return false;
    }

    public static String normalizeProtocol(String url) {
        String[] protocols = new String[]{"https", "http"};
        int idxOfColon = url.indexOf(':');
        if (idxOfColon < 0) throw new RuntimeException("Unexpected url does not contain a ':'!");
        String param = url.substring(0, idxOfColon);
        String protocolPart = url.substring(idxOfColon + 1, url.length());
        for (String protocol : protocols) {
            if (param.startsWith(protocol)) {
                return protocol + ":" + protocolPart;
            }
        }
        return url;
    }
    
    /**
     * Prefers the response-specific error text of IOExceptionWithRespose, then the exception
     * message, then toString(), which still gives the class name when the message is null.
     */
    public static String ExceptionToString(Exception ex) {
        if (ex instanceof IOExceptionWithRespose) {
            return ((IOExceptionWithRespose) ex).getErrorMessage();
        } else if (ex.getMessage() != null) {
            return ex.getMessage();
        } else {
            return ex.toString();
        }
    }

    /**
     * Returns the text strictly between the first from and the next to after it; an empty from
     * starts at index 0. Example: between("a[b]c","[","]") finds from at 1 and searches for to
     * from index 2, finds it at 3, and returns "b". It returns null when from is missing, or when
     * to is missing and incomplete intervals are not allowed; if they are allowed, the result runs
     * to the end of the string.
     */
    public static String between(String str, String from, String to, boolean allowIncompleteToInterval) {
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

    /**
     * Strict form, where a missing closing string gives null.
     */
    public static String between(String str, String from, String to) {
        return between(str, from, to, false);
    }
    
    /**
     * Left-pads with zeros to six characters, so "42" becomes "000042". Ids of six or more
     * characters come back unchanged and are never cut.
     */
    public static String padTourId(String rawTourId) {
        int len = rawTourId.length();
        if (len < 6) {
            StringBuilder sb = new StringBuilder();
            String zeros = "000000";
            sb.append(zeros.substring(0, 6 - len));
            sb.append(rawTourId);
            return sb.toString();
        } else
            return rawTourId;
    }

    /**
     * Inserts after the character at afterIndex, so ("abc","X",0) gives "aXbc". With -1 the text
     * goes at the front, and with length-1 it goes at the end.
     */
    public static String insertAfterIndex(String text, String insert, int afterIndex) {
        return text.substring(0, afterIndex + 1) + insert + text.substring(afterIndex + 1);
    }

    /**
     * Returns the array index of the first suffix, in array order, that matches, not the longest
     * match. Longer suffixes that share an ending must therefore come first. Returns -1 if none
     * match.
     */
    public static int endsWithMulti(String time, String[] suffixes) {
        for (int i = 0; i < suffixes.length; i++) {
            String suffix = suffixes[i];
            if (time.endsWith(suffix))
                return i;
        }
        return -1;
    }

    /**
     * Returns a position in the text, not an array index: the last occurrence of the first
     * pattern, in array order, that occurs at all. A later pattern found further right is not
     * considered.
     */
    public static int lastIndexOfMulti(String time, String[] pattern) {
        for (int i = 0; i < pattern.length; i++) {
            String s = pattern[i];
            int idx = time.lastIndexOf(s);
            if (idx >= 0)
                return idx;
        }
        return -1;
    }

    /**
     * Finds the earliest position of any pattern in the text. On a tie the pattern listed first
     * wins, because the comparison is strict. The matching pattern is written to remaining[0],
     * which must have at least one slot. On -1, remaining is left untouched.
     */
    public static int indexOfMultiple(String text, String[] pattern, String[] remaining) {
        int idx = Integer.MAX_VALUE;
        String foundPattern = null;
        for (String p : pattern) {
            int foundIdx = text.indexOf(p);
            if (foundIdx >= 0 && foundIdx < idx) {
                idx = foundIdx;
                foundPattern = p;
            }
        }
        if (foundPattern != null) {
            remaining[0] = foundPattern;
            return idx;
        }
        return -1;
    }

    /**
     * @param splitIndices as result of finding several indices we need to split
     * @return splitted source string parts.
     */
    public static String[] splitAfterIndex(String source, int[] splitIndices) {
        // Each index marks the last character of a part, so "abcdef" with {1,3} gives "ab", "cd"
        // and "ef". The array must not be empty, and its first entry must be at least -1; -1 gives
        // an empty first part. A negative middle index leaves its following part null.
        String parts[] = new String[splitIndices.length + 1];
       
        parts[0] = source.substring(0, splitIndices[0] + 1);
        for (int i = 0; i < splitIndices.length - 1; i++) {
            if (splitIndices[i] >= 0) {
                int from = splitIndices[i] + 1;
                int to = splitIndices[i + 1];
                // A negative next index makes the current part run to the end of the source.
                if (to < 0) to = source.length() - 1;
                parts[i + 1] = source.substring(from, to + 1);
            }
        }
        parts[parts.length - 1] = source.substring(splitIndices[splitIndices.length - 1] + 1);
        return parts;
    }

    /**
     * Drops the last character when it equals xyz. When xyz is char 0, the last character is
     * dropped whatever it is. Null and empty strings come back unchanged.
     */
    public static String removeLastIf(String s, char xyz) {
        if (s != null && s.length() > 0) {
            char x = s.charAt(s.length() - 1);
            if (x == xyz || xyz == 0) s = s.substring(0, s.length() - 1);
        }
        return s;
    }
    /**
     * Returns the trimmed string paired with the removed character, so ("ab;", ",;") gives ("ab",
     * ";"). With a null set the last character is always removed and the removed part is "". With
     * no match the pair is (s, "").
     */
    public static StringPair removeLastIfAny(String s, String possibleChars) {
        if (s != null && s.length() > 0) {
            char x = s.charAt(s.length() - 1);
            int idxOf = possibleChars != null ? possibleChars.indexOf(x) : -1;
            if (possibleChars == null || idxOf >= 0)
                return new StringPair(s.substring(0, s.length() - 1), possibleChars != null ? "" + possibleChars.charAt(idxOf) : "");
        }
        return new StringPair(s, "");
    }

    /**
     * The split characters are joined into one delimiter string for the tokenizer. The tokens are
     * collected in order and copied into an array sized to the count.
     */
    public static String[] splitAfterChars(String source, char[] splitChars) {
        StringBuilder chars = new StringBuilder();
        for (char c : splitChars){
            chars.append(c);
        }

        StringTokenizer stringTokenizer = new StringTokenizer(source, chars.toString(), false);
        VectorNS<String> tokens = new VectorNS<String>();
        while (stringTokenizer.hasMoreElements()) {
            tokens.add(stringTokenizer.nextToken());
        }
        return tokens.toArray(new String[tokens.size()]);
    }

    /**
     * The delimiter is added only once the result is non-empty, so leading empty parts add no
     * delimiter: {"", "a"} gives "a", while {"a", "", "b"} gives "a,,b" with ",". Null parts
     * appear as "null".
     */
    public static String join(String[] parts, String delimiter) {
        StringBuilder result = new StringBuilder();
        for (String p : parts) {
            if (result.length() > 0) result.append(delimiter);
            result.append( p);
        }
        return result.toString();
    }

    /**
     * Puts insert at each split point, so "abcdef" with {1,3} and "-" gives "ab-cd-ef". Because of
     * join's empty-result rule, an empty first part (index -1) gets no insert before the next
     * part.
     */
    public static String insertAfterIndex(String text, String insert, int[] splitIndices) {
        return join(splitAfterIndex(text, splitIndices), insert);
    }

    /**
     * After trimming, one trailing ')' and one leading '(' are removed independently, so
     * unbalanced input such as "(a" gives "a". A blank string throws, because charAt(-1) is out of
     * range.
     */
    public static String removeBrackets(String val) {
        val = val.trim();
        int stop = val.length();
        if(val.charAt(stop-1) == ')') stop--;
        int start = 0;
        if(val.charAt(start) == '(') start++;
        val = val.substring(start, stop);
        return val;
    }

    /**
     * Appends fields to list, with maxFields capping the total including the final remainder.
     * Example: "a,b,c,d" with ',' and 3 adds "a", then "b", stops at size 2, then adds "c,d". The
     * cap compares list.size(), so elements already in the list count toward it. A maxFields of 0
     * or less means no limit.
     */
    public static void splitVec(String text, int c, int maxFields, Vector list) {
        int idx = 0;
        // Reserves one slot for the remainder that is always added after the loop.
        maxFields--;
        while (true) {
            int nextIdx = text.indexOf(c, idx);
            if (nextIdx < 0) break;
            list.addElement(text.substring(idx, nextIdx));
            idx = nextIdx + 1;
            if (maxFields >= 0 && list.size() >= maxFields) {
                break;
            }
        } 
        // Always added, so text without a separator gives one field, and a trailing separator
        // gives an empty last field.
        list.addElement(text.substring(idx));
    }
    
    /**
     * Exactly two fields take the split2 shortcut. Other counts go through splitVec and are copied
     * from the Vector into an array.
     */
    public static String[] split(String text, int c, int maxFields) {
        if (maxFields == 2)
            return split2(text, c);
        Vector list = new Vector();
        splitVec(text, c, maxFields, list);
        String[] world = new String[list.size()];
        // The index is incremented inside the element access, so the loop header has no update
        // part.
        for (int i = 0; i < world.length; world[i] = (String)list.elementAt(i ++));
        return world;
    }
    
    /**
     * Fills the caller's buffer with no allocation. If every slot is filled by a field that ends
     * in a separator, it returns buffer.length and drops the text after the last separator.
     * Otherwise the remainder goes into the next slot and its index is returned: "a,b" into three
     * slots stores "a" and "b" and returns 1. Slots beyond that keep their old contents.
     */
    public static int split(String text, int c, String[] buffer) {
        int idx = 0;
        int fieldIdx = 0; 
        for (; fieldIdx < buffer.length; fieldIdx ++) {
            int nextIdx = text.indexOf(c, idx);
            if (nextIdx < 0) break;
            String next = text.substring(idx, nextIdx);
            buffer[fieldIdx] = next;
            idx = nextIdx + 1;
        }
        if (fieldIdx == buffer.length) 
            return buffer.length;
        buffer[fieldIdx] = text.substring(idx);
        return fieldIdx;
    }
    
    /**
     * Splits at the first occurrence only, so the result has two elements, or one element holding
     * the whole text when c is absent.
     */
    public static String[] split2(String text, int c) {
        int idx = text.indexOf(c);
        return idx >= 0 ? new String[] {text.substring(0, idx), text.substring(idx + 1)} : new String[] {text}; 
    }

    /**
     * Pads the text up to maxLen with the leading characters of fillPattern.
     * 
     * @param dateGetThisStart if true the padding is put in front of the text, otherwise behind it
     */
    public static String padEx(String text, int maxLen, boolean dateGetThisStart, String fillPattern) {
        // fillPattern must be at least as long as the shortfall, or substring throws. Text already
        // at or beyond maxLen is returned as it is, never truncated. Example: ("7", 3, true,
        // "000") gives "007".
        int rest = maxLen - text.length();
        if (rest > 0) {
            String s = fillPattern.substring(0, rest);
            if (dateGetThisStart) {
                text = s + text;
            }
            else {
                text += s;
            }
        }
        return text;
    }
    
    /**
     * Zero-pads to len, so (42, 5) gives "00042". At most 12 zeros are available; a larger
     * shortfall throws in padEx.
     */
    public static String formatInt(int val, int len) {
        return padEx(new Integer(val).toString(), len, true, "000000000000");
    }

    /**
     * Treats val as seconds and rounds to the nearest minute by adding 0.5 before the long cast.
     * Example: 3725 becomes 62.08 + 0.5, which is 62 minutes, giving "1h02m". Minutes are always
     * two digits and hours are unpadded.
     */
    public static String formatTimeSpanMinutes(double val) {
        long minutes = (long)((val/60.0) + 0.5);
        if(minutes < 60) {
            if(minutes < 10) return "0h0" + minutes + "m";
            else return "0h" + minutes + "m";
        }
        else{
            long h = minutes / 60;
            long m = minutes % 60;
            if(m < 10) return h + "h0" + m + "m";
            else return h + "h" + m + "m";
        }
    }

    /**
     * Cuts at the last '?', so everything from the final question mark on is removed.
     */
    public static String removeGetParam(String s) {
        int qPos = s.lastIndexOf("?");
        if(qPos < 0) {
            return s;
        }
        else return s.substring(0, qPos);
    }

    /**
     * Literal, non-regex replacement. The scan resumes after each replaced match, so inserted text
     * is never scanned again. The index advances by from.length(), so from must be non-empty.
     */
    public static String replaceAll(String source, String from, String to) {
        StringBuilder target = new StringBuilder();
        int idx = 0;
        while (true) {
            int nextIdx = source.indexOf(from, idx);
            if (nextIdx >= 0) {
                target.append(source.substring(idx, nextIdx));
                target.append(to);
                idx = nextIdx + from.length();
            } else {
                break;
            }
        }
        target.append(source.substring(idx));
        return target.toString();
    }
    
    /**
     * Same as replaceVariables with one parameter, which takes the split2 path there.
     */
    public static String replaceVariable(String text, String param) {
        return replaceVariables(text, new String[] {param});
    }
    /**
     * Fills '@' markers in order. The split is capped at params.length+1 parts, so '@' signs
     * beyond the last parameter stay literal. Example: "Hi @, you have @" with {"Bob","3"} gives
     * "Hi Bob, you have 3". When there are fewer markers than parameters, each part still gets the
     * next parameter after it, so "ab" with {"X"} gives "abX".
     */
    public static String replaceVariables(String text, String[] params) {
        StringBuffer tmpBuf = new StringBuffer();
        String[] textParts = split(text, '@', params.length + 1);
        for (int s = 0; s < textParts.length; s++) {
            tmpBuf.append(textParts[s]);
            if(params.length > s) tmpBuf.append(params[s]);
        }
        return tmpBuf.toString();
    }

    /**
     * Uses curly braces as the variable marks.
     */
    public String replaceVariables(String text) {
        return replaceVariables(text, '{', '}');
    }
    
    /**
     * 
     * @param text is the original text containing variables to replace
     * @return the text with the variables replaced by their values.
     */
    public String replaceVariables(String text, char beginMark, char endMark) {
        // Null text passes through as null, before any scanning.
        if (text == null)
            return null;
        StringBuffer newText = new StringBuffer();
        int lastEndPos = 0;
        for (;;) {
            int beginPos = text.indexOf(beginMark, lastEndPos);
            if (beginPos >= 0) {
                // The search for the end mark starts after the begin mark, so the same character
                // can serve as both marks. The first end mark closes the variable, so "{a{b}"
                // passes "a{b" to getVariable.
                int endPos = text.indexOf(endMark, beginPos + 1); 
                if (endPos >= 0) {
                    newText.append(text.substring(lastEndPos, beginPos));
                    String var = text.substring(beginPos + 1, endPos);
                    var = getVariable(var);
                    newText.append(var);
                    // The marks themselves are dropped; only the resolved value goes into the
                    // output. An unmatched begin mark ends the scan, and the rest is copied as it
                    // is.
                    lastEndPos = endPos + 1;
                }
                else break;
            }
            else break;
        }
        // Copies the unscanned tail, including any unmatched begin mark.
        if (lastEndPos < text.length()) newText.append(text.substring(lastEndPos));
        return newText.toString();
    }
    
    /**
     * Subclass hook. It receives a variable name from replaceVariables or a whole URL from the
     * instance replaceUrls and returns the text to put in its place.
     */
    public abstract String getVariable(String var);

    /**
     * 
     * @param text
     * @param beginPos is the start position of the url inside the text
     * @return the position of the first character after the url
     */
    private static int findUrlEndPos(String text, int beginPos) {
        // Moves forward while characters pass isValidUrlChar. The result is the first rejected
        // index or the text length, and never less than beginPos.
        int endPos = beginPos;
        int tlen = text.length();
        while (endPos < tlen) {
            char c = text.charAt(endPos);
            if (!isValidUrlChar(c)) {
                break;
            }
            endPos ++;
        }
        return endPos;
    }

    public String replaceUrls(String text) {
        StringBuffer newText = new StringBuffer();
        int lastEndPos = 0;
        for (;;) {
            int beginPos = text.indexOf("http://", lastEndPos);
            if (beginPos >= 0) {
                int endPos = findUrlEndPos(text, beginPos); 
                if (endPos >= 0) {
                    newText.append(text.substring(lastEndPos, beginPos));
                    String url = text.substring(beginPos, endPos);
                    url = getVariable(url);
                    newText.append(url);
                    lastEndPos = endPos;
                }
                else break;
            }
            else break;
        }
        if (lastEndPos < text.length()) newText.append(text.substring(lastEndPos));
        return newText.toString();
    }
    
    /**
     * Only ASCII letters and digits plus / _ . ? & # : are allowed, so characters such as '-',
     * '=', '%' or a space end a URL.
     */
    private static boolean isValidUrlChar(char c) {
        if ('a' <= c && c <= 'z') return true;
        if ('A' <= c && c <= 'Z') return true;
        if ('0' <= c && c <= '9') return true;
        switch (c) {
            case '/':
            case '_':
            case '.':
            case '?':
            case '&':
            case '#':
            case ':':
                return true;
        }
        return false;
    }

    /**
     * Reads the digits right to left and multiplies the weight by 16 at each step, so "1F" is 15*1
     * + 1*16 = 31. An empty string gives 0. Eight digits wrap through int overflow, so "FFFFFFFF"
     * gives -1. Longer strings lose their high digits as the weight shifts out.
     */
    public static int hex2int(String hex)  {
        int result = 0;
        int poweredBy2 = 1;
        for (int i = hex.length() - 1; i >= 0; i --)  {
            char c = hex.charAt(i);
            int nibble = hex2nibble(c); 
            if (nibble < 0)  {
                throw new RuntimeException("Invalid Character at position \"" + i + "\" in value \"" + hex + "\"!");
            }
            result += nibble * poweredBy2;
            poweredBy2 <<= 4;
        }
        return result;
    }
    
    public static byte[] hex2bytes(String hex) {
        if (hex == null) return new byte[0];
        // Two characters make one byte; with an odd length the last character is ignored. Example:
        // "0aFF" gives {0x0A, (byte)0xFF}.
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i ++) {
            int b = i*2;
            result[i] = (byte)(hex2nibble(hex.charAt(b+0)) * 16 + hex2nibble(hex.charAt(b+1)));
        }
        return result;
    }
    
    /**
     * Upper-case hex with no separators; a null array gives null rather than an empty string.
     */
    public static String bytes2hex(byte[] bytes) {
        return bytes == null ? null : bytes2hex(bytes, 0, bytes.length);
    }
    
    public static String byte2hex(byte data) {
        // Shifting a byte promotes it to a sign-extended int. The mask of 15 keeps only the high
        // nibble, so (byte)-1 gives "FF".
        return "" + nibble2hex((data >>> 4) & 15) + nibble2hex(data & 15);
    }
    
    public static String bytes2hex(byte[] bytes, int start, int len) {
        if (bytes == null) return null;
        StringBuffer result = new StringBuffer();
        // A length that runs past the array is clipped, so start 2 with len 10 on four bytes gives
        // two bytes. The start index itself is not checked.
        if (start + len > bytes.length) len = bytes.length - start; 
        for (int i = start; i < start + len; i ++) {
            byte b = bytes[i];
            result.append(nibble2hex((b >>> 4) & 15));
            result.append(nibble2hex(b & 15));
        }
        return result.toString();
    }
    
    public static int str2int(String n) {
        // Null or unparsable input gives 0, so a result of 0 cannot tell "0" apart from bad input.
        if (n == null) return 0;
        try {
            return Integer.parseInt(n);
        }
        catch(Exception ex) {
        }
        return 0;
    }

    /**
     * Left-pads with '0' to decPlaces characters with no upper bound, so (7, 3) gives "007".
     * Longer numbers are never cut.
     */
    public static String int2str(int val, int decPlaces) {
        String lead = "0";
        StringBuffer s = new StringBuffer();
        String r = String.valueOf(val);
        int lead_digits_needed = decPlaces - r.length();
        if (lead_digits_needed > 0) {
            for (int i=0; i < lead_digits_needed; i ++) s.append(lead);
        }
        s.append(r);
        return s.toString();
    }

    public static byte[] combineArrays(byte[] b1, byte[] b2) {
        // The result holds b1 followed by b2. Neither array may be null.
        byte[] result = new byte[b1.length + b2.length];
        System.arraycopy(b1, 0, result, 0, b1.length);
        System.arraycopy(b2, 0, result, b1.length, b2.length);
        return result;
    }
    
    public static boolean equals(byte[] b1, int begin1, byte[] b2, int begin2, int len) {
        // Returns false when either array is null or either range runs past its array's end. When
        // len is 0 and both arrays are present, it returns true.
        if(b1 == null || b2 == null || b1.length < begin1 + len || b2.length < begin2 + len) return false;
        for(int i = 0; i < len; i ++) {
            if(b1[begin1 + i] != b2[begin2 + i]) return false;
        }
        return true;
    }

    public static boolean equals(String v1, String v2) {
        // Null-safe: two nulls count as equal, and one null counts as different.
        if (v1 == null && v2 == null) return true;
        if (v1 != null && v2 != null) {
          return v1.equals(v2);
        }
        return false;
    }
    public static boolean equals(byte[] b1, byte[] b2, int len) {
        // Compares only the first len bytes of each array.
        return equals(b1, 0, b2, 0, len);
    }

    public static boolean equals(String[] list1, String[] list2) {
        // Unlike the String overload, two null arrays count as unequal. Elements of list1 are
        // dereferenced, so they must not be null.
        if (list1 == null || list2 == null) return false;
        int len = list1.length;
        if (len != list2.length) return false;
        for (int lidx = 0; lidx < len; lidx ++) {
            if (!list1[lidx].equals(list2[lidx])) {
              return false;
            }
        }
        return true;
    }

    public static boolean isNullOrEmpty(String v) {
        // Only null and length 0 count as empty; whitespace does not.
        if (v == null) return true;
        return v.length() == 0;
    }
    
    /**
     * Accepts upper and lower case and returns -1 for anything else, which hex2int turns into an
     * exception.
     */
    public static int hex2nibble(char hexDigit) {
        if (hexDigit >= 'A' && hexDigit <= 'F') {
            return hexDigit - 'A' + 10;
        }
        else if (hexDigit >= 'a' && hexDigit <= 'f') {
            return hexDigit - 'a' + 10;
        }
        else if (hexDigit >= '0' && hexDigit <= '9') {
            return hexDigit - '0';
        }
        return -1;
    }
    
    /**
     * Always upper case. Values outside 0 to 15 give '?'.
     */
    public static char nibble2hex(int nibble) {
        if (nibble >= 0 && nibble <= 9) {
            return (char)('0' + nibble);
        }
        else if (10 <= nibble && nibble <= 15) {
            return (char)('A' + nibble - 10);
        }
        return '?';
    }
    
    public static String ensureSlashAtTheEnd(String url) {
        // An empty URL becomes "/".
        if (url.length() < 1)
            return "/";
        return url.charAt(url.length() - 1) != '/' ? url + "/" : url;
    }
    
    public static String removeSlashAtTheEnd(String url) {
        if (url == null || url.length() == 0) return url;
        // Removes only one trailing forward slash or backslash, so "a//" gives "a/".
        if (url.endsWith("/") || url.endsWith("\\")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
    
    public static String combinePath(String baseUrl, String path) {
        return ensureSlashAtTheEnd(baseUrl) + (path.startsWith("/") ? path.substring(1) : path);
    }

    public static String replaceCharWithString(String text, char c, String to) {
        StringBuffer newText = new StringBuffer();
        int lastIdx = 0;
        for (;;) {
            int idx = text.indexOf(c, lastIdx);
            if (idx < 0) break;
            newText.append(text.substring(lastIdx, idx));
            newText.append(to);
            lastIdx = idx + 1;            
        }
        // If c never occurs, lastIdx is still 0, and the original instance is returned with
        // nothing copied.
        if (lastIdx == 0) return text;
        newText.append(text.substring(lastIdx));
        return newText.toString();
    }
    
    /**
     * Keeps ASCII letters, digits and _ - ; . as they are, writes German umlauts and ß as two
     * letters, and turns any other character into a single space. Example: "Größe 2!" gives
     * "Groesse 2 ".
     */
    public static String replaceSpecialCharacters(String text) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0, n = text.length(); i < n; i ++) {
            char c = text.charAt(i);
            if (('A' <= c && c <= 'Z') || ('a' <= c && c <= 'z') || ('0' <= c && c <= '9') || c == '_' || c == '-' || c == ';' || c == '.') {
                sb.append(c);
            }
            else if (c == 'ü')  {
                sb.append("ue");
            }
            else if (c == 'Ü')  {
                sb.append("Ue");
            }
            else if (c == 'ö')  {
                sb.append("oe");
            }
            else if (c == 'Ö')  {
                sb.append("Oe");
            }
            else if (c == 'ä')  {
                sb.append("ae");
            }
            else if (c == 'Ä')  {
                sb.append("Ae");
            }
            else if (c == 'ß')  {
                sb.append("ss");
            }
            else {
                sb.append(" ");
            }
        }
        return sb.toString();
    }
    
    /**
     * Reverse for replaceSpecialCharacters due to normalize text for searching.
     * 
     * @param text to convert back to special characters
     * @return text with ae replaced by ä and so on. 
     */
    public static String convertSpecialCharacters(String text) {
        StringBuffer sb = new StringBuffer();
        int i = 0;
        // Rounded down to an even length, so the pair read at i + 1 is always in range.
        int len = text.length() / 2 * 2;
        for (; i < len; i += 2) {
            char c0 = text.charAt(i);
            char c1 = text.charAt(i + 1);
            // Only fixed pairs at even offsets are checked, not every position. "Blue" has the
            // pairs "Bl" and "ue" and gives "Blü", while "Muell" has the pairs "Mu" and "el" and
            // stays "Muell". The pair "ss" is never turned back into ß.
            if (c0 == 'u' && c1 == 'e')  {
                sb.append("ü");
            }
            else if (c0 == 'U' && c1 == 'e')  {
                sb.append("Ü");
            }
            else if (c0 == 'o' && c1 == 'e')  {
                sb.append("ö");
            }
            else if (c0 == 'O' && c1 == 'e')  {
                sb.append("Ö");
            }
            else if (c0 == 'a' && c1 == 'e')  {
                sb.append("ä");
            }
            else if (c0 == 'A' && c1 == 'e')  {
                sb.append("Ä");
            }
            else
            {
                sb.append(c0);
                sb.append(c1);
            }
        }
        int tlen = text.length();
        // With an odd length, the last character has no partner and is copied as it is.
        if(tlen % 2 != 0) {
            i = tlen -1;
            sb.append(text.charAt(i));
        }
        return sb.toString();
    }
    
    public static String concatStrings2(String a, String b, String sep) {
        // sep is used only when both sides are non-empty. Two nulls give an empty string.
        if (a == null && b == null) return "";
        if (a == null || a.length() == 0) return b;
        if (b == null || b.length() == 0) return a;
        return a + sep + b;
    }

    public static String[] concatArray(String[] a, String[] b) {
        // The result holds a's elements followed by b's. Neither array may be null.
        String[] result = new String[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }
    
    public static String removeFileUrlPrefix(String s)
    {
        if(s.startsWith("file:////"))
        {
            return s.substring(8);
        }
        else if(s.startsWith("file:///"))
        {
            return s.substring(7);
        }
        else if(s.startsWith("file://"))
        {
            return s.substring(6);
        }
        else if(s.startsWith("file:/"))
        {
            return s.substring(5);
        }
        else
        {
            return s;
        }
    }
    
    public static double round(double v, int digits)
    {
        // The value is scaled by 10^digits, rounded with Math.round and scaled back. Math.round
        // rounds halves upward, so 1.25 with one digit gives 12.5, then 13, then 1.3, while -1.25
        // gives -12, then -1.2.
        if (digits < 0) throw new RuntimeException("Digits must be >= 0! actual: "+digits);
        double abs = (long)Math.pow(10, digits);
        double result = Math.round(v * abs);
        return result / abs;        
    }

    public static String formatDouble(double v, int digits) {
        // With no fraction digits the value is truncated toward zero by the int cast, not rounded.
        if (digits <= 0) return ""+(int)v;
        String r = ""+round(v, digits);
        int idxDot = r.indexOf(DecimalSeparator);
        if (idxDot < 0) {
            return r + DecimalSeparator + "00000000000000000".substring(0, digits);
        }
        else {
            int len = r.length();
            // Counts how many fraction digits are still missing. Example: (2.5, 3) gives "2.5",
            // with one digit present, so two zeros are added for "2.500". (3.14159, 2) rounds to
            // "3.14", and since 0 are missing it returns as it is.
            int digitsToGo = digits - ((len - idxDot) - 1);
            if (digitsToGo > 0) {
                return r + "00000000000000000".substring(0, digitsToGo);
            }
            else {
                // A negative count cuts off surplus digits that the string form of the rounded
                // double can carry.
                r = r.substring(0, len + digitsToGo);
                return r;
            }
        }
    }
    
    public static String formatTime(int seconds) {
        // Gives "h:mm:ss" when there is at least one hour and "mm:ss" otherwise. Hours are
        // unpadded. Example: 3725 gives "1:02:05", and 65 gives "01:05".
        long minutes = seconds / 60;
        String hh = "";
        long hours = minutes / 60;
        if (hours > 0) {
            hh = String.valueOf(hours) + ":";
            minutes -= hours * 60;
        }
        long secsx = seconds % 60;
        String secs = String.valueOf(secsx);
        if (secsx < 10) secs = "0" + secs;
        String mins = String.valueOf(minutes);
        if (minutes < 10) mins = "0" + mins;
        return hh + mins + ":" + secs;        
    }
    
    private static char getDecimalSep() {
        return (""+1.10).charAt(1);
    }
    
    public static String int2hexColor(int color) {
        return int2hexColor(color, true);
    }

    public static float getAlpha(int color) {
        // The top byte is scaled to 0 to 1. A zero alpha is treated as 1.0, and the result is
        // rounded to two decimals: 128/255 is 0.50196, which becomes 50.696 and then 50, giving
        // 0.5.
        float alpha = (float)((color >>> 24) & 255) / 255;
        return (int)(((alpha >= 0.00001F?alpha:1.0F) * 100) + 0.5) / 100f;
    }

    // Formats the color as "#AARRGGBB", or "#RRGGBB" without alpha
    public static String int2hexColor(int color, boolean withAlpha) {
        // The bytes are written from the highest to the lowest bits (24-31, 16-23, 8-15, 0-7), so
        // 0x12345678 gives "#12345678", or "#345678" without alpha.
        StringBuffer sb = new StringBuffer();
        byte r = (byte)(color >>> 0);
        byte g = (byte)(color >>> 8);
        byte b = (byte)(color >>> 16);
        byte a = (byte)(color >>> 24);
        sb.append("#");
        if (withAlpha) {
            sb.append(byte2hex(a));
        }
        sb.append(byte2hex(b));
        sb.append(byte2hex(g));
        sb.append(byte2hex(r));
        return sb.toString();
    }

    public static int hexColor2int(String color) throws Exception {
        // After the '#' check the digits go to hex2int, so eight digits with a high first byte
        // wrap to a negative int. This matches what int2hexColor with alpha produced.
        if (!color.startsWith("#")) throw new Exception("Invalid colord value \""+color+"\" does not start withf '#'.");
        return StringHelper.hex2int(color.substring(1));
    }
    
    /**
     * Truncates the text at the first occurrence of a string.
     * @param text the text to truncate
     * @param truncateAfter the string to search for
     * @param includeAnotherString if true the found string is kept at the end
     * @return the start of the text, or the whole text if the string is not found
     */
    public static String takeFromStart(String text, String truncateAfter, boolean includeAnotherString) {
        // Example: ("a.b.c", ".", true) gives "a.". A missing string gives back the whole text,
        // unlike the takeToEnd methods, which give null.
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
        // Example: ("a/b/c", "/", false) gives "c", and with true it gives "/c".
        int pos = text.lastIndexOf(truncateBefore);
        return pos >= 0 ? text.substring(pos + (includeAnotherString ? 0 : truncateBefore.length())) : null;        
    }
    public static String takeToEndFirst(String text, String truncateBefore, boolean includeAnotherString) {
        // Same as takeToEnd, but it splits at the first occurrence, so ("a/b/c", "/", false) gives
        // "b/c".
        int pos = text.indexOf(truncateBefore);
        return pos >= 0 ? text.substring(pos + (includeAnotherString ? 0 : truncateBefore.length())) : null;        
    }

    public static String toString(Object[] items) {
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
          // The underscore is added only once the result is non-empty, so a leading empty item
          // adds no separator. {1, "x"} gives "1_x", and null items appear as "null".
          if (sb.length() > 0) sb.append("_");
          sb.append("" + item);
        }
        return sb.toString();
    }

}
