/*
 * Writes a list of overlays as a text file of bracketed sections with key=value lines, encoded in
 * ISO-8859-1. storeOverlays writes an [Overlay] header with the symbol count, then picks a
 * writeOverlaySection overload by each overlay's runtime type. Each overload works out colour and
 * width, then calls writeSectionHeader and writeSectionPoints and adds its own keys. The private
 * readers at the end map the same Punkte/XKoord/YKoord keys of a parsed ini section back to
 * overlay coordinates.
 */
package shared.onyx.map.overlay.importexport;

import java.io.OutputStream;
import java.io.PrintStream;

import fendelor.location.Coordinate;
import fendelor.map.overlay.OverlayCoordinate;
import fendelor.map.overlay.AOverlay;
import fendelor.map.overlay.EllipseOverlay;
import fendelor.map.overlay.LineOverlay;
import fendelor.map.overlay.PolygonOverlay;
import fendelor.map.overlay.RectangleOverlay;
import fendelor.map.overlay.TextOverlay;
import fendelor.map.overlay.style.LineStyle;
import fendelor.util.InifileParser;
import shared.onyx.util.VectorNS;

public class OvlWriter extends BufferedOverlayWriter {
  /**
   * Values written as the Typ key of a section, one per overlay kind handled below.
   */
  private static final int OvlType_Unknown = 0;
  private static final int OvlType_Line = 3;
  private static final int OvlType_Polygon = 4;
  private static final int OvlType_Rectangle = 5;
  private static final int OvlType_Circle = 6;
  private static final int OvlType_Text = 2;

  private static boolean UseLineStyle = false;
  private static boolean UseFillStyle = true;

  /**
   * Colour written for an overlay that brings none of its own; it stays 1 until setDefaultColor is
   * called.
   */
  private int mColor = 1;

  /**
   * c'tor
   */
  public OvlWriter(String filename) throws Exception {
    super(filename);
  }

  @Override
  public void setDefaultColor(int pDefaultColor) {
    mColor = pDefaultColor;
  }

  @Override
  protected void storeOverlays(OutputStream pOs,
                               VectorNS<AOverlay> pOvList) {
    try {

      // Autoflush is on and the stream is never closed here, so pOs stays open and owned by the
      // caller.
      PrintStream outs = new PrintStream(pOs, true,
          "ISO-8859-1");

      outs.println("[" + "Overlay]");
      // The count covers every list element, including ones whose type matches none of the checks
      // below; such an element writes no section, but the numbering of later sections still
      // follows list index i.
      outs.println("Symbols=" + pOvList.size());
      outs.println("");

      // Section numbers come from the list index, so element 0 becomes [Symbol 1], element 1
      // becomes [Symbol 2], and so on.
      for (int i = 0; i < pOvList.size(); i++) {
        AOverlay ov = pOvList.elementAt(i);
        int col2Use = mColor;
        if (ov instanceof LineOverlay) {
          writeOverlaySection(outs, i, col2Use, (LineOverlay) ov);
        }
        if (ov instanceof PolygonOverlay) {
          writeOverlaySection(outs, i, col2Use, (PolygonOverlay) ov);
        }
        if (ov instanceof RectangleOverlay) {
          writeOverlaySection(outs, i, col2Use, (RectangleOverlay) ov);
        }
        if (ov instanceof EllipseOverlay) {
          writeOverlaySection(outs, i, col2Use, (EllipseOverlay) ov);
        }
        if (ov instanceof TextOverlay) {
          writeOverlaySection(outs, i, col2Use, (TextOverlay) ov);
        }
      }
    } catch (Exception ex) {
      // Any failure, including an unsupported encoding, is rethrown unchecked with the method name
      // prefixed and the cause attached.
      throw new RuntimeException("storeOverlays " + ex.getMessage(), ex);
    }
  }

  /**
   * write line section
   */
  private void writeOverlaySection(PrintStream outs,
                                   int item,
                                   int col2Use,
                                   LineOverlay ov) {
    // A line style replaces both the default colour and the width; without one the width stays 3,
    // which writeSectionHeader writes as Size=103.
    int ovltype = OvlType_Line;
    int width = 3;
    if (ov.mLineStyle != null) {
      col2Use = ov.mLineStyle.mLineColor;
      width = ov.mLineStyle.mLineWidth;
    }

    writeSectionHeader(outs, item, ovltype, col2Use, width, ov);
    writeSectionPoints(outs, ov);

  }

  /**
   * write polygon section
   */
  private void writeOverlaySection(PrintStream outs,
                                   int item,
                                   int col2Use,
                                   PolygonOverlay ov) {
    int ovltype = OvlType_Polygon;
    int width = 3;
    if (ov.mLineStyle != null) {
      col2Use = ov.mLineStyle.mLineColor;
      width = ov.mLineStyle.mLineWidth;
    }

    writeSectionHeader(outs, item, ovltype, col2Use, width, ov);
    // Area is 2 when a fill style is set and 1 otherwise; the fill's colour is not written.
    outs.println("Area=" + (ov.mFillStyle != null ? "2" : "1"));
    writeSectionPoints(outs, ov);

  }

  /**
   * write rectangle section
   */
  private void writeOverlaySection(PrintStream outs,
                                   int item,
                                   int col2Use,
                                   RectangleOverlay ov) {
    int ovltype = OvlType_Rectangle;
    int width = 3;
    if (ov.mLineStyle != null) {
      col2Use = ov.mLineStyle.mLineColor;
      width = ov.mLineStyle.mLineWidth;
    }

    writeSectionHeader(outs, item, ovltype, col2Use, width, ov);
    // Rectangles write their size and a fixed Dir=100 before the fill flag, and the same shared
    // header and point block as the other shapes.
    outs.println("Width=" + ov.mWidth);
    outs.println("Height=" + ov.mHeight);
    outs.println("Dir=100");
    outs.println("Area=" + (ov.mFillStyle != null ? "2" : "1"));
    writeSectionPoints(outs, ov);

  }

  /**
   * write ellipse section
   */
  private void writeOverlaySection(PrintStream outs,
                                   int item,
                                   int col2Use,
                                   EllipseOverlay ov) {
    int ovltype = OvlType_Circle;
    int width = 3;
    if (ov.mLineStyle != null) {
      col2Use = ov.mLineStyle.mLineColor;
      width = ov.mLineStyle.mLineWidth;
    }

    writeSectionHeader(outs, item, ovltype, col2Use, width, ov);
    outs.println("Width=" + ov.mWidth);
    outs.println("Height=" + ov.mHeight);
    outs.println("Dir=100");
    outs.println("Area=" + (ov.mFillStyle != null ? "2" : "1"));
    writeSectionPoints(outs, ov);
  }

  /**
   * write text section
   */
  private void writeOverlaySection(PrintStream outs,
                                   int item,
                                   int col2Use,
                                   TextOverlay ov) {
    int ovltype = OvlType_Text;
    int width = 3;

    // A text colour of 0 counts as unset and falls back to the default, e.g. mColor 0 with default
    // 1 gives Col=1.
    int color = ov.mColor != 0 ? ov.mColor : col2Use;
    writeSectionHeader(outs, item, ovltype, color, width, ov);
    // For text the point block comes before the text keys, unlike the shape overloads where their
    // own keys come first.
    writeSectionPoints(outs, ov);

    outs.println("Area=1");
    outs.println("Zoom=1");
    // This second Size line holds the text size plus 100, cut to an int: 12.7 gives Size=112,
    // after the header's Size=103.
    outs.println("Size=" + (int) (ov.mTextSize + 100.0));
    outs.println("Font=1");
    outs.println("Dir=100");

    outs.println("Text=" + ov.mText);
  }

  /**
   * write section points
   */
  private void writeSectionPoints(PrintStream outs, AOverlay ov) {
    // A single point is written with plain XKoord/YKoord keys; any other count, including zero,
    // writes Punkte and then keys indexed from 0.
    if (ov.mPoints.length == 1) {
      Coordinate c = ov.mPoints[0].mWorldPos;
      // X holds longitude and Y latitude, from the world position of each overlay coordinate.
      outs.println("XKoord=" + toString(c.getLongitude()));
      outs.println("YKoord=" + toString(c.getLatitude()));
    } else {
      // For three points this gives Punkte=3 followed by XKoord0/YKoord0 to XKoord2/YKoord2; an
      // empty array writes only Punkte=0.
      outs.println("Punkte=" + ov.mPoints.length);
      for (int i = 0; i < ov.mPoints.length; i++) {
        Coordinate c = ov.mPoints[i].mWorldPos;
        outs.println("XKoord" + i + "=" + toString(c.getLongitude()));
        outs.println("YKoord" + i + "=" + toString(c.getLatitude()));
      }
    }
  }

  /**
   * write section header
   */
  private void writeSectionHeader(PrintStream outs,
                                  int item,
                                  int ovltype,
                                  int col2Use,
                                  int width,
                                  AOverlay ov) {
    // Section numbers are 1-based; the id line appears only when the overlay has a non-null mId.
    outs.println("[" + "Symbol " + (item + 1) + "]");
    if (ov != null && ov.mId != null) {
      outs.println("id=" + ov.mId);
    }
    outs.println("Typ=" + ovltype);
    outs.println("Group=1");
    outs.println("Col=" + col2Use);
    outs.println("Zoom=1");
    // Line width is stored offset by 100, so width 1 becomes Size=101.
    outs.println("Size=" + (100 + width));
    outs.println("Art=1");

  }

  /**
   * format a double with a dot as decimal separator
   */
  private static String toString(double value) {
    // Turns the Java decimal form into text with any comma swapped for a dot, e.g. 11.5 stays
    // "11.5".
    String str = String.valueOf(value);
    return str.replace(',', '.');
  }

  /**
   * color to LINESTYLE
   */
  private static LineStyle color2LineStyle(int color) {
    // Builds a one-pixel-wide line style in the given colour.
    LineStyle ls = new LineStyle();
    ls.mLineColor = color;
    ls.mLineWidth = 1;
    return ls;
  }

  private void doError(String pMsg) {
  }

  /**
   * Reads Punkte, using 0 when the key is absent, which gives an empty array; each point's Y value
   * goes into the Coordinate before its X value, the reverse of the key order.
   */
  private OverlayCoordinate[] getCoordinates(InifileParser.IniSection pp) {
    VectorNS<OverlayCoordinate> v = new VectorNS<>();
    int punkte = pp.getValueInt("Punkte", 0);
    OverlayCoordinate[] arr = new OverlayCoordinate[punkte];

    for (int i = 0; i < punkte; i++) {
      double xPos = pp.getValueDouble("XKoord" + i, 0);
      double yPos = pp.getValueDouble("YKoord" + i, 0);
      OverlayCoordinate p = new OverlayCoordinate(new Coordinate(yPos, xPos, 0));
      arr[i] = p;
    }
    return arr;
  }

  /**
   * Reads the unindexed XKoord/YKoord pair written for single-point sections and wraps it in a
   * one-element array.
   */
  static OverlayCoordinate[] getCoordinate(InifileParser.IniSection pp) {
    double xPos = pp.getValueDouble("XKoord", 0);
    double yPos = pp.getValueDouble("YKoord", 0);
    OverlayCoordinate p = new OverlayCoordinate(new Coordinate(yPos, xPos, 0));
    return new OverlayCoordinate[]{p};
  }

  /**
   * Builds a line overlay whose points come from the indexed Punkte keys of the section.
   */
  private LineOverlay createFromSectionLine(InifileParser.IniSection pp) throws Exception {
    LineOverlay ov = new LineOverlay();
    ov.mPoints = getCoordinates(pp);
    return ov;
  }

}
