/*
 * Holds a content identifier as raw bytes, built from bytes or from a hex string, compared by byte
 * content and printed back as hex.
 */
package shared.onyx.util;
import fendelor.util.StringHelper;

public class ContentId {
  public byte[] mContentId;

  public ContentId(byte[] contentId) {
    this.mContentId = contentId;
  }

  public ContentId(String mContentId) {
    this.mContentId = StringHelper.hex2bytes(mContentId);
  }

  public boolean equalsContentIdString(String contentId) {
    ContentId other = new ContentId(contentId);

    return this.equals(other);
  }

  public boolean equals(ContentId contentId) {
    // Two missing ids count as equal; if exactly one is missing, they count as unequal.
    if (this.mContentId == null && contentId.mContentId == null) {
      return true;
    } else if (this.mContentId == null || contentId.mContentId == null) {
      return false;
    }

    return StringHelper.equals(contentId.mContentId, this.mContentId, contentId.mContentId.length);
  }

  public boolean isEmpty() {
    // A null id and a zero-length id both count as empty.
    return this.mContentId == null || this.mContentId.length == 0;
  }

  @Override
  public String toString() {
    return StringHelper.bytes2hex(this.mContentId);
  }
}
