/*
 * Keyed cache in which each entry expires a fixed number of milliseconds after it is added. Each
 * entry stores its expiry moment. get removes an expired entry when it is read, and add sweeps out
 * all expired entries once the map grows past the cleanup limit.
 */
package shared.onyx.util;

import java.util.HashMap;
import java.util.Iterator;

public class CacheWithTimeout<KEY , VALUE> {
  private HashMap<KEY, EntryWithTimeStamp<VALUE>> entries = new  HashMap<KEY, EntryWithTimeStamp<VALUE>>();
  private int                                     cleanUpLimit;
  private long                                    timeout;

  public CacheWithTimeout(
      long timeout,
      int  cleanUpAfterNEntries) {
    this.timeout = timeout;
    this.cleanUpLimit = cleanUpAfterNEntries;
  }

  public CacheWithTimeout(
      long timeout) {
    // The sweep threshold defaults to 1000 entries.
    this(timeout, 1000);
  }

  public void add(KEY key, VALUE entry) {
    entries.put(key, new EntryWithTimeStamp<VALUE>(this.getTimeout(), entry));

    if (this.entries.size() > this.cleanUpLimit) {
      this.requestRemoveInvalidEntries();
    }
  }

  /**
   * Returns the absolute expiry moment: the current time plus the timeout, in milliseconds.
   */
  private long getTimeout() {
    return this.getNow() + this.timeout;
  }

  private long getNow() {
    return System.currentTimeMillis();
  }

  public VALUE get(KEY key) {
    EntryWithTimeStamp<VALUE> entry = this.entries.get(key);
    if (entry != null) {
      if (this.isValid(entry)) {
        return entry.getEntry();
      } else {
        this.entries.remove(key);
      }
    }

    return null;
  }

  private boolean isValid(EntryWithTimeStamp<VALUE> entry) {
    long now = this.getNow();

    // Only a time strictly before expiry counts as valid, so with a timeout of 0 no entry is ever
    // returned.
    return (now < entry.getTimestamp());
  }

  private void requestRemoveInvalidEntries() {
    // Keys are collected first and removed after the loop, because removing from a HashMap while
    // iterating its key set makes the iterator fail.
    VectorNS<KEY> keysToRemove = null;
    Iterator<KEY> keys = this.entries.keySet().iterator();

    while (keys.hasNext()) {
      KEY key = keys.next();
      EntryWithTimeStamp<VALUE> entry = this.entries.get(key);
      if (!this.isValid(entry)) {
        if (keysToRemove == null) {
          keysToRemove = new VectorNS<KEY>();
        }
        keysToRemove.addElement(key);
      }
    }

    if (keysToRemove != null) {
      for (KEY key : keysToRemove) {
        this.entries.remove(key);
      }
    }
  }
}
