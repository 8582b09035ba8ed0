/*
 * Builds a window title from a document path and passes the path, size mode, icon, type and title
 * to AndroidDocument.
 */
package fendelor.gui.doc;

import javax.microedition.lcdui.Image;

/**
 * Shows a (tour) document; on Android as AndroidDocument, titled by the document's file name.
 */
public class Document extends DocumentBase {

  public static void buildAndShowDocumentAsync(String fn, int size_mode, Image icon, String type) {
    // For example, "/tours/Alps.html" gives "Alps.html" and then "Alps". A path without '/' is
    // used whole, and a name such as ".info" keeps its dot because ext is 0.
    String title = fn.substring(fn.lastIndexOf('/') + 1);
    int ext = title.lastIndexOf('.');
    if (ext > 0) {
      title = title.substring(0, ext);
    }
    AndroidDocument.buildAndShowDocumentAsync(fn, size_mode, icon, type, title);
  }
}
