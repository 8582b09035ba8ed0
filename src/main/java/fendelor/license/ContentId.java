/*
 * Wraps a content id as a byte array, built from raw bytes or from a hex string, and compares and
 * prints it in hex.
 */
package fendelor.license;

import fendelor.util.StringHelper;

public class ContentId {
    public byte[] mContentId;

    public ContentId(byte[] contentId) {
        this.mContentId = contentId;
    }

    public ContentId(String str) {
        this.mContentId = StringHelper.hex2bytes(str);
    }

    public boolean equalsContentIdString(String str) {
        return equals(new ContentId(str));
    }

    public boolean equals(ContentId compareTo) {
        // Compares only as many bytes as compareTo holds, and this overloads rather than overrides
        // Object.equals, so collections calling equals(Object) fall back to identity.
        return StringHelper.equals(compareTo.mContentId, this.mContentId, compareTo.mContentId.length);
    }

    @Override
    public String toString() {
        return StringHelper.bytes2hex(this.mContentId);
    }
}
