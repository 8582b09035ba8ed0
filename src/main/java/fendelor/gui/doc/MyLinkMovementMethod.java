/*
 * One shared instance turns a tap released over a URLSpan into a link to open, and leaves every
 * other touch to Android's LinkMovementMethod. mPath is the directory that relative links resolve
 * against, so setPath must be called for the page shown before its links are tapped. Because the
 * instance is shared, the page set last decides.
 */
package fendelor.gui.doc;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Follows the links of a document page: commands and web/tel links go to Document.fireCommand,
 * every other link is a document relative to the page's directory.
 */
public class MyLinkMovementMethod extends LinkMovementMethod {
  private static MyLinkMovementMethod mInstance;
  private String mPath;

  public static MyLinkMovementMethod getInstance() {
    if (mInstance == null) {
      mInstance = new MyLinkMovementMethod();
    }
    return mInstance;
  }

  public void setPath(String docRoot) {
    mPath = docRoot;
  }

  @Override
  public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      // View coordinates become layout coordinates by subtracting the padding and adding the
      // scroll. For example, a tap at y 120 with padding 20, scrolled by 300, hits layout y 400.
      int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
      int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
      Layout layout = widget.getLayout();
      int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
      URLSpan[] links = buffer.getSpans(off, off, URLSpan.class);
      // Only the first span at that offset is opened, and the event is consumed so the default
      // handler does not also act on it.
      if (links.length > 0) {
        openLink(links[0].getURL());
        return true;
      }
    }
    // Events other than UP, and UP events outside a link, get the default handling.
    return super.onTouchEvent(widget, buffer, event);
  }

  void openLink(String url) {
    if (!Document.fireCommand(url)) {
      // Non-command links are relative: mPath "/docs/tour" with url "b.html" opens
      // "/docs/tour/b.html" in full size, without an icon and with an empty type.
      Document.buildAndShowDocumentAsync(mPath + "/" + url, DocumentBase.SIZE_MODE_FULL_SIZE, null, "");
    }
  }
}
