package shared.onyx.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import fendelor.util.StringHelper;

/**
 * Buffered reader with mark/reset and line reading. When it is given the raw InputStream, readLine
 * checks available() before filling, so a stream with no data ends the read instead of blocking.
 */
public class BufferedReader2 extends Reader {

    private Reader in;
    private InputStream ins;

    private char cb[];
    private int nChars, nextChar;

    private static final int INVALIDATED = -2;
    private static final int UNMARKED = -1;
    private int markedChar = UNMARKED;
    private int readAheadLimit = 0;
    
    private boolean skipLF = false;
    private boolean markedSkipLF = false;

    // number of empty polls of the input stream in readLine
    int count = 0;
    
    private static int defaultCharBufferSize = 2048;
    private static int defaultExpectedLineLength = 80;

    
    public BufferedReader2(Reader in, int sz) {
	super(in);
	if (sz <= 0)
	    throw new IllegalArgumentException("Buffer size <= 0");
	this.in = in;
	cb = new char[sz];
	nextChar = nChars = 0;
    }

    /**
     * The extra InputStream is used only by readLine, to check available() before filling.
     */
    public BufferedReader2(Reader in, InputStream ins, int sz) {
    	super(in);
    	if (sz <= 0)
    		throw new IllegalArgumentException("Buffer size <= 0");
    	this.in = in;
    	this.ins = ins;
    	cb = new char[sz];
    	nextChar = nChars = 0;
    }

    
    public BufferedReader2(Reader in) {
	this(in, defaultCharBufferSize);
    }

    /**
     * Decodes as ISO-8859-1, so each byte becomes one char.
     */
    public BufferedReader2(InputStream ins) throws IOException {
	this(new InputStreamReader(ins, "ISO-8859-1"));
    
    }

    public BufferedReader2(InputStream ins, int bufferSize) throws IOException {
    	this(new InputStreamReader(ins, "ISO-8859-1"), bufferSize);
    }
    
    private void ensureOpen() throws IOException {
	if (in == null)
	    throw new IOException("Stream closed");
    }

    
    /**
     * Refills cb after the consumed part. With an active mark, chars from markedChar onward are
     * moved to index 0, and the buffer grows to readAheadLimit if needed, so reset can return to
     * them. Once reading has passed the limit, the mark is invalidated.
     */
    private void fill() throws IOException {
	int dst;
	if (markedChar <= UNMARKED) {
	    /* No mark */
	    dst = 0;
	} else {
	    /* Marked */
	    int delta = nextChar - markedChar;
	    if (delta >= readAheadLimit) {
		/* Gone past read-ahead limit: Invalidate mark */
		markedChar = INVALIDATED;
		readAheadLimit = 0;
		dst = 0;
	    } else {
		if (readAheadLimit <= cb.length) {
		    /* Shuffle in the current buffer */
		    System.arraycopy(cb, markedChar, cb, 0, delta);
		    markedChar = 0;
		    dst = delta;
		} else {
		    /* Reallocate buffer to accommodate read-ahead limit */
		    char ncb[] = new char[readAheadLimit];
		    System.arraycopy(cb, markedChar, ncb, 0, delta);
		    cb = ncb;
		    markedChar = 0;
		    dst = delta;
		}
		// Set before reading so that, if the read hits EOF, nextChar equals nChars.
		nextChar = nChars = delta;
	    }
	}
	
	// A read of 0 chars is retried. On -1 the indices are left as they are, so callers detect EOF
	// by nextChar >= nChars.
	for(;;) {
	    int n = in.read(cb, dst, cb.length - dst);
	    if (n == 0)
	    	//ok, lets try it again
	    	continue;
	    if (n > 0) {
	    	nChars = dst + n;
	    	nextChar = dst;
	    }
	    break;
	}
    }
      
    public int read() throws IOException {
	synchronized (lock) {
	    ensureOpen();
	    for (;;) {
		if (nextChar >= nChars) {
		    fill();
		    if (nextChar >= nChars)
			return -1;
		}
		// skipLF means the last line ended with '\r', so a '\n' that follows belongs to the same
		// terminator and is dropped.
		if (skipLF) {
		    skipLF = false;
		    if (cb[nextChar] == '\n') {
			nextChar++;
			continue;
		    }
		}
		return cb[nextChar++];
	    }
	}
    }


    /**
     * Returns at most what the buffer currently holds, or -1 at EOF.
     */
    private int read1(char[] cbuf, int off, int len) throws IOException {
		if (nextChar >= nChars) {
			/* Skip the read-ahead buffer if the destination buffer is big */
			if (len >= cb.length && markedChar <= UNMARKED && !skipLF)
			    return in.read(cbuf, off, len);
		    fill();
		}
		if (nextChar >= nChars) return -1;
		
		if (skipLF) {
		    skipLF = false;
		    if (cb[nextChar] == '\n') {
		    nextChar++;
			if (nextChar >= nChars)
			    fill();
			    if (nextChar >= nChars)
				return -1;
		    }
		}
		
		int n = Math.min(len, nChars - nextChar);
		System.arraycopy(cb, nextChar, cbuf, off, n);
		nextChar += n;
		return n;
    }

    
    public int read(char cbuf[], int off, int len) throws IOException {
	synchronized (lock) {
	    ensureOpen();
	    if ((off < 0) || (off > cbuf.length) || (len < 0) ||
		 ((off + len) > cbuf.length) || ((off + len) < 0)) {
		throw new IndexOutOfBoundsException();
	    } else if (len == 0) {
		return 0;
	    }

	    int n = read1(cbuf, off, len);
	    if (n <= 0) return n;
	    // Keeps reading only while more input is ready, so the call blocks at most once.
	    while ((n < len) && in.ready()) {
		int n1 = read1(cbuf, off + n, len - n);
		if (n1 <= 0) break;
		n += n1;
	    }
	    return n;
	}
    }

    
    /**
     * Accepts '\n', '\r' or "\r\n" as terminators. ignoreLF drops a leading '\n' left over from a
     * '\r'. A last line without a terminator is still returned; null means end of input.
     */
    String readLine(boolean ignoreLF) throws IOException {
	StringBuffer s = null;
	int startChar;
	boolean lookForLF = ignoreLF || skipLF;
	
	synchronized (lock) {
	    ensureOpen();

	    for (;;) {
			if (nextChar >= nChars) {
			    if (ins == null){
			    	fill();
			    }
			    else {
					//Check if there is something to read
			    	if(ins.available() > 0 || in.ready()){
			    		fill();
			    	}
			    	else {
			    		//no, means we reached the end and we will return what we read so far
			    		if(count > 100){
			    			// After more than 100 empty polls in total, returns null even if part
			    			// of a line was already collected.
			    			return null;
			    		}
			    		else {
			    			//the network might need some time, because of that we
			    			//need to wait a little bit. The counter will give
			    			//us the chance to fail when we are waiting to long now
			    			try {
			    				//give the system some time
			    				if(count > 10){
			    					Thread.sleep(5);
			    				}
			    			}catch (Exception ex) {
							}
			    			count ++;
			    		}
			    	}
			    }
			}
			// Also reached when no data was available and nothing was filled, so the line
			// collected so far is returned.
			if (nextChar >= nChars) { /* EOF */
			    if (s != null && s.length() > 0)
				return s.toString();
			    else
				return null;
			}
			boolean eol = false;
			char c = 0;
			int i;
			
			/* Skip a leftover '\n', if necessary */
			if (lookForLF && (cb[nextChar] == '\n'))
		    	nextChar++;
			skipLF = false;
			lookForLF = false;
			
			for (i = nextChar; i < nChars; i++) {
			    c = cb[i];
			    if ((c == '\n') || (c == '\r')) {
					eol = true;
					break;
			    }
			}
	
			startChar = nextChar;
			nextChar = i;
	
			if (eol) {
			    String str;
			    if (s == null) {
					str = new String(cb, startChar, i - startChar);
			    } else {
					s.append(cb, startChar, i - startChar);
					str = s.toString();
			    }
			    // Steps past the terminator. A '\r' sets skipLF so a following '\n' is dropped
			    // even if it arrives in a later fill.
			    nextChar++;
			    if (c == '\r') {
			    	skipLF = true;
			    }
	
			    return str;
			}
	
			// No terminator in the buffer yet, so the partial line is kept and the loop refills.
			if (s == null)
			    s = new StringBuffer(defaultExpectedLineLength);
			s.append(cb, startChar, i - startChar);
	    }
	}
    }

    public String readLine() throws IOException {
		return readLine(false);
    }
    
    /**
     * Reads a properties section. A property is a line with binds key and value.
     * @return a string array containing key first and value second. If end of file is reached null is return
     * or if no valid property found null is returned.
     * If a header is found, a one element array holding the header name is returned.
     */
    public String[] readProperty() throws IOException {
    	// A header yields one element and a key/value pair yields two. Blank and ';' lines are
    	// skipped. A line without a property, or the "--end--" marker, ends the section with null.
    	while(true){
			String currReadLoop = readLine();
			if(null == currReadLoop){
				return null;
			}
			
			//We will loop till we found some data!
			if(currReadLoop.startsWith("[")){
				//found a header!
				currReadLoop = currReadLoop.trim();
				// Drops the last character after trimming, whatever it is. A lone "[" throws
				// StringIndexOutOfBoundsException.
				String string = currReadLoop.substring(1, currReadLoop.length() - 1);
				String[] resultData = new String[1];
				resultData[0] = string;
				return resultData;
			}
			if(currReadLoop.startsWith("--end--")){
				//reached the end!
				return null;
			}
			
			if(currReadLoop.startsWith(";") || currReadLoop.trim().length() == 0){
				continue;
			}
			String[] split2 = StringHelper.split2(currReadLoop, '=');
			
			//Did we find a property?
			if(split2.length > 1){
				return split2;
			}
			
			return null;
    	}
    }

    
    
    /**
     * Returns the number of chars actually skipped, which is fewer than n at EOF.
     */
    public long skip(long n) throws IOException {
		if (n < 0L) {
		    throw new IllegalArgumentException("skip value is negative");
		}
		synchronized (lock) {
		    ensureOpen();
		    long r = n;
		    while (r > 0) {
				if (nextChar >= nChars)
				    fill();
				if (nextChar >= nChars) /* EOF */
				    break;
				if (skipLF) {
					skipLF = false;
				    if (cb[nextChar] == '\n') {
				    	nextChar++;
				    }
				}
				long d = nChars - nextChar;
				if (r <= d) {
				    nextChar += r;
				    r = 0;
				    break;
				}
				else {
				    r -= d;
				    nextChar = nChars;
				}
		    }
		    return n - r;
		}
    }


    /**
     * A pending skipLF is resolved first, so a buffer holding only the '\n' of a "\r\n" is not
     * reported as ready.
     */
    public boolean ready() throws IOException {
	synchronized (lock) {
	    ensureOpen();
		/* Note that in.ready() will return true if and only if the next
		 * read on the stream will not block.
		 */
	    if (skipLF == true) {
		    if (nextChar >= nChars && in.ready()) {
		    	fill();
		    }
		    if (nextChar < nChars) {
				if (cb[nextChar] == '\n'){
					nextChar++;
				}
				skipLF = false;
		    }
	    }
	    
	    if(nextChar < nChars) {
	    	return true;
	    }
	    else {
	    	return in.ready();
	    }
	}
    }

    
    public boolean markSupported() {
    	return true;
    }

    
    /**
     * The mark survives reading up to readAheadLimit chars past it. fill() enlarges the buffer
     * when the limit exceeds its size.
     */
    public void mark(int readAheadLimit) throws IOException {
	if (readAheadLimit < 0) {
	    throw new IllegalArgumentException("Read-ahead limit < 0");
	}
	synchronized (lock) {
	    ensureOpen();
	    this.readAheadLimit = readAheadLimit;
	    markedChar = nextChar;
	    markedSkipLF = skipLF;
	}
    }
    
    
    public void reset() throws IOException {
	synchronized (lock) {
	    ensureOpen();
	    // markedChar is INVALIDATED after the limit was passed and UNMARKED if mark was never
	    // called.
	    if (markedChar < 0) {
			throw new IOException((markedChar == INVALIDATED)? "Mark invalid": "Stream not marked");
		}
	    nextChar = markedChar;
	    skipLF = markedSkipLF;
	}
    }
    
    
    /**
     * A second close does nothing. Afterwards reads, skip, ready, mark and reset throw "Stream
     * closed".
     */
    public void close() throws IOException {
	synchronized (lock) {
	    if (in == null)
		return;
	    in.close();
	    in = null;
	    cb = null;
	}
    }
}
