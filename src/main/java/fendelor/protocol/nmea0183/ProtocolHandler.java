/*
 * Reads NMEA 0183 lines from a GPS source and turns GPGGA and GPRMC sentences into position
 * updates. Input comes either line by line from an IGpsReader that supports lines, or from its
 * InputStream wrapped in a BufferedReader2 that is blocking or not according to the "blocking
 * read" property. processSentence only keeps the latest raw text of each type.
 * requestCreateSentences parses that text, no more than once per 200 ms unless forced, and
 * parseSentence checks the checksum, seeds a new sentence with the previous sentence's values and
 * fills in the fields. mLastSentence holds the merged state across calls, and callers receive
 * clones of it.
 */
package fendelor.protocol.nmea0183;

import java.io.InputStream;
import java.io.InputStreamReader;

import fendelor.gps.IGpsInformation;
import fendelor.gps.IGpsProtocolHandler;
import fendelor.gps.IGpsReader;
import shared.onyx.io.BufferedReader2;
import fendelor.lang.StringTable;
import fendelor.util.Log;
import fendelor.util.PropertyManagerMe;
import fendelor.util.PropertyTypeInfo;
import fendelor.util.StringHelper;
import shared.onyx.util.WmException;

public class ProtocolHandler implements IGpsProtocolHandler {
  private static final int PARSE_INTERVALL = 200;

  /** GPS property: blocking read */
  static final String PROPERTY_GPS_BLOCKING = "blocking read";

  private static final String DEL = "$";

  private IGpsReader mGPSReader = null;
  private BufferedReader2 mReader = null;
  private InputStream mReaderStream;
  /**
   * Most recently parsed sentence; each new sentence starts from its values, so fields absent from
   * one sentence type carry over from the other.
   */
  private SentenceBase mLastSentence = null;
  /**
   * Split buffer reused by every parse; fields past the sixteenth are dropped.
   */
  private String[] mItems = new String[16];
  /**
   * Pending raw text without the leading '$'; each newer line of the same type overwrites it, and
   * it is cleared once parsed.
   */
  private String mStrGpGga = null;
  private String mStrGpRmc = null;
  /**
   * Counts sentences dropped for a checksum mismatch; such sentences leave mLastSentence
   * unchanged.
   */
  private int mChecksumCounter;
  private long mLastCreateTime = 0;


  /**
   * Registers the blocking-read property with the default "true"; a failure is only logged, so
   * construction still succeeds.
   */
  public ProtocolHandler() {
    try {
      PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_GPS_BLOCKING, "true", new PropertyTypeInfo(
              8,
              2,
              162,
              StringTable.mBlockingRead,
              StringTable.mBlockingRead, null,
              PropertyManagerMe.EXIT_REQUESTED));
    } catch (Exception ex) {
      Log.logErrorNoUi("", ex);
    }
  }


  public ProtocolHandler(IGpsReader r) {
    this();
    if (r.supportLines()) {
      mGPSReader = r;
    } else {
      setInputStream(r.getInputStream());
    }
  }

  @Override
  public void setReader(IGpsReader r) {
    if (r.supportLines()) {
      mGPSReader = r;
    } else {
      setInputStream(r.getInputStream());
    }
  }


  public void setInputStream(InputStream is) {
    mReaderStream = is;
    // Falls back to blocking reads when the property cannot be read.
    boolean blocking = true;
    try {
      blocking = PropertyManagerMe.getInstance().getPropertyBool(PROPERTY_GPS_BLOCKING);
    } catch (Exception ex) {
      Log.logErrorNoUi("", ex);
    }
    if (blocking) {
      mReader = new BufferedReader2(new InputStreamReader(is), 160);
    } else {
      mReader = new BufferedReader2(new InputStreamReader(is), is, 160);
    }
  }


  private SentenceBase readSentence() throws Exception {
    SentenceBase ret = null;
    String line = null;
    if (mReader != null) {
      line = mReader.readLine();
    } else {
      line = mGPSReader.readLine();
    }
    if (line != null) {
      Log.logNmeaInfo(line);
      // Once any sentence has been parsed, every non-null line makes this return mLastSentence,
      // even if the line held no new data.
      ret = readSentence(line);
    }
    return ret;
  }


  private void processSentence(String line) throws Exception {
    if (line != null) {
      if (line.startsWith(DEL)) {
        line = line.substring(1);
      }
      if (line.startsWith(SentenceGpGga.TYPE)) {
        mStrGpGga = line;
      } else if (line.startsWith(SentenceGpRmc.TYPE)) {
        mStrGpRmc = line;
      }
    }
  }


  private void parseSentence(String line) throws Exception {
    if (line.startsWith(DEL)) {
      line = line.substring(1);
    }
    SentenceBase sentence = null;
    if (line.startsWith(SentenceGpGga.TYPE)) {
      sentence = new SentenceGpGga();
    } else if (line.startsWith(SentenceGpRmc.TYPE)) {
      sentence = new SentenceGpRmc();
    }
    if (sentence != null) {
      char[] chars = line.toCharArray();
      int c_sum = 0;
      int c_count = 0;
      // XOR of every character between the stripped '$' and '*'; for example, a sum of 0x0A
      // becomes "0a" after padding and matches "0A" in the line, because the compare ignores case.
      while (c_count < chars.length && chars[c_count] != '*') {
        c_sum ^= chars[c_count];
        c_count++;
      }
      // NMEA checksums are always two hex digits
      String checksum = Integer.toHexString(c_sum);
      if (checksum.length() < 2) {
        checksum = "0" + checksum;
      }
      // A line without '*' is accepted without a checksum check.
      if (c_count == chars.length || checksum.equalsIgnoreCase(line.substring(c_count + 1, c_count + 3))) {
        if (mLastSentence != null) {
          sentence.transferValues(mLastSentence);
        }
        try {
          // Field 0 is the type name, so values start at index 1; an IllegalArgumentException,
          // which includes NumberFormatException, drops the whole sentence and keeps the previous
          // mLastSentence.
          int len = StringHelper.split(line, ',', mItems);
          if (len > mItems.length) {
            len = mItems.length;
          }
          for (int i = 1; i < len; i++) {
            sentence.setValue(i, mItems[i]);
          }
          sentence.setNew(true);
          mLastSentence = sentence;
        }catch(IllegalArgumentException e) {
          Log.logInfo("Invalid GPS data: " + line, 10);
        }
      } else {
        mChecksumCounter++;
      }
    }

  }


  private void requestCreateSentences(boolean create) throws Exception {
    long time = System.currentTimeMillis();
    // GGA is parsed before RMC, so when both are pending, the RMC sentence becomes mLastSentence
    // with the GGA values merged in.
    if (create || (time - mLastCreateTime > PARSE_INTERVALL)) {
      if (mStrGpGga != null) {
        parseSentence(mStrGpGga);
        mStrGpGga = null;
      }
      if (mStrGpRmc != null) {
        parseSentence(mStrGpRmc);
        mStrGpRmc = null;
      }
      mLastCreateTime = time;
    }
  }

  /**
   * Batch variant: clears the pending text, keeps the last GGA and RMC among the lines, forces a
   * parse and returns a clone, or null if nothing has ever been parsed.
   */
  public SentenceBase readSentence(String[] lines) throws Exception {
    SentenceBase ret = null;
    mStrGpGga = null;
    mStrGpRmc = null;
    for (int i = 0; i < lines.length; i++) {
      processSentence(lines[i]);
    }
    if (mStrGpGga != null || mStrGpRmc != null) {
      requestCreateSentences(true);
    }
    if (mLastSentence != null) {
      ret = (SentenceBase) mLastSentence.cloneGpsInformation();
    }
    return ret;
  }

  /**
   * process coordinates found in line.
   */
  private SentenceBase readSentence(String line) throws Exception {
    processSentence(line);
    if (mStrGpGga != null || mStrGpRmc != null) {
      requestCreateSentences(false);
    }
    return mLastSentence;
  }

  
  @Override
  public IGpsInformation readGpsInformation() throws Exception {
    if (mReader == null && mGPSReader == null) {
      throw new WmException(StringTable.mError_0081);
    } else {
	   int count = 0;
	   // Clearing the new flags first lets the caller tell from the returned clone whether this
	   // call parsed a fresh GGA or RMC.
	   if(mLastSentence!=null) {
		   mLastSentence.init();
	   }
	   do {
	      count++;
		   SentenceBase sentence;
		   sentence = readSentence();
		   if (sentence != null) {
	         return sentence.cloneGpsInformation();
		   }
		   // Makes up to 101 reads with a 60 ms pause after each empty one, about six seconds in
		   // all, before throwing the timeout error with the attempt count.
		   Thread.sleep( 60 );
      } while (count <= 100);
      throw new WmException(StringTable.mError_0082, count + "");
    }
  }

}
