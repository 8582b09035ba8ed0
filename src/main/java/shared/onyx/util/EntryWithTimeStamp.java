/*
 * Pairs a value with a long timestamp supplied by the caller. Both fields are public and also
 * exposed through getters, and the constructor takes the timestamp first.
 */
package shared.onyx.util;

// *****************************************************************************
public class EntryWithTimeStamp<VALUE>
{
  public VALUE entry;
  public long  timestamp;
  
  // -----------------------------------------------------------------------
  public EntryWithTimeStamp(long t, VALUE e)
  {
    this.entry = e;
    this.timestamp = t;
  }
  
  // -----------------------------------------------------------------------
  public long getTimestamp()
  {
    return timestamp;
  }
  
  // -----------------------------------------------------------------------
  public VALUE getEntry()
  {
    return entry;
  }
  
}// EntryWithTimeStamp
