/*
 * Draws a track's altitude profile against distance, with grid lines, axis labels and an optional
 * position marker. The constructor fixes the sizes, picks round grid steps and projects the track
 * into the view array of pixel pairs relative to mX/mY. Each pair comes either from the packed
 * mGraph entries or from the raw points with their summed distances. setPosMax prepares the "of
 * total" suffixes, setPos places the marker, and setOffsetToPos scrolls the drawing sideways. draw
 * then renders everything from this shared state, and getImage draws the same picture into an
 * offscreen image.
 */
package fendelor.track.graph;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import onyx.microedition.lcdui.IGraphicsEx;

import fendelor.gui.GraphicsEx;
import fendelor.gui.GuiMaster;
import fendelor.gui.Path;
import fendelor.track.Track;
import fendelor.track.TrackPoint;
import shared.onyx.util.VectorNS;

public class SimpleTrackGraph {

    public int mW, mH;
    public int mX, mY;
    public int mOffset;
    private int mySep;
    private int xSep = 6;
    private int ySep = 5;
    private int sep;
    private int[] view;
    private int mysize;
    private float mul;
    private int str_w;
    private int pos;
    private int minAlt;
    private int mXOff;
    private int mTH;
    private int x_w;

    public int mTxtColor = 0x505050;
    public int mGraphColor = 0x0000FF;
    private Path mPath;
    private TrackPoint s_ptp;
    private String t_str;
    private int sw;
    private String npos;
    private int length;
    private int duration;
    private String y_pos;
    private String x_pos;
    private int altitude;

    /**
     * sww is a base width. When aw is -1, the width becomes 2×sww, or 3×sww for tracks longer than
     * 50000, and the minimum column count grows with it. Otherwise aw is used as is. When ah is
     * -1, the height is half the base width, for example sww 240 giving mH 120.
     */
    public SimpleTrackGraph(Track atrack, int ax, int ay, int aw, int ah, int sww,
            String s) {
        VectorNS<TrackPoint> trk = atrack.getTrackPoints();
        s_ptp = trk.elementAt(0);
        t_str = s;
        int ss = sww;
        if (sww > 0 && aw == -1) {
            if (atrack.mTrackStatistic.mTrackLength > 50000) {
                mW = sww * 3;

                xSep = xSep * 3;
            } else {
                mW = (sww * 2);
                xSep = xSep * 2;

            }

        } else {
            mW = aw;
            ss = aw;
        }
        sw = ss;
        mY = ay;
        mX = ax;
        mH = ah == -1 ? ss / 2 : ah;

        // The left margin is wide enough for a four-digit altitude label plus 3 pixels.
        mXOff = GuiMaster.FONT_SMALL.stringWidth("0000") + 3;

        mTH = GuiMaster.FONT_SMALL.getHeight();
        // A title row one small-font line high is reserved at the top only when a title string is
        // given.
        str_w = t_str == null ? 0 : mTH;
        float y_alt = atrack.mMinAltTrackPoint.getAltitude();

        float y_alt_div = atrack.mMaxAltTrackPoint.getAltitude() - y_alt;
        // A span of at least 50 gives flat tracks a usable vertical scale, and it also guarantees
        // that the y step search below finds a step.
        if (y_alt_div < 50) {
            y_alt_div = 50;
        }
        int x_div = 25;
        // Tries steps 40000, 20000, 10000, 5000, 2500, 2000, 1000, 500, 250, 200, 100, 50, 25 and
        // keeps the largest one giving at least xSep columns; 25 with xSep columns when none does.
        for (int i = 40000; i >= 25; i /= 2) {
            if (i == 1250)
                i = 2000;
            if (i == 125)
                i = 200;

            // Example for length 7300 with xSep 12: the steps 40000 to 1000 give fewer than 12
            // columns, while 500 gives 7300/500+1 = 15. So x_div becomes 500, xSep becomes 15, and
            // the axis spans 7500.
            int div = (int) (atrack.mTrackStatistic.mTrackLength / i) + 1;
            if (div >= xSep) {
                x_div = i;
                xSep = div;
                break;
            }
        }
        // Pixels per distance unit across the plotting width right of the label margin. The same
        // factor is used for the profile and for the marker.
        float mul_x = (float) (mW - mXOff) / (float) (xSep * x_div);
        mul = mul_x;
        this.sep = x_div;
        int y_div = 0;
        // Tries the steps 400, 200, 100, 50, 25, 20, 10, 5, 2 and 1, and keeps the largest that
        // gives at least ySep rows, then adds 2 rows of headroom. Since the span is at least 50,
        // step 10 always qualifies. Example: a span of 230 gives step 25 with 9+2 = 11 rows.
        for (int i = 400; i >= 1; i /= 2) {
            if (i == 12)
                i = 20;

            int div = (int) y_alt_div / i;
            if (div >= ySep) {
                y_div = i;
                ySep = div + 2;
                break;
            }
        }
        float mul_alt = (float) (mH - str_w) / (float) (y_div * ySep);
        this.mySep = y_div;
        // The lowest grid value is the minimum altitude rounded down to a whole step, so grid
        // lines fall on round values. For example, 347 with step 25 gives 325.
        this.minAlt = (int) (y_alt / y_div) * y_div;
        y_alt -= (y_alt % y_div);
        // The packed profile is used when present; otherwise the raw points are walked.
        if (atrack.mGraph.size() > 0) {
            int size = atrack.mGraph.size();
            view = new int[size * 2];
            for (int i = 0, j = 0; i < size; i++, j++) {
                // low 18 bits: distance / 4, upper bits: altitude
                final int val = ((Integer) atrack.mGraph.elementAt(i))
                        .intValue();

                // The decoded distance is multiplied back by 4 and shifted right past the label
                // margin. y is measured down from mH, so higher altitudes get smaller y values. mX
                // and mY are added only when drawing.
                view[j++] = (int) ((val & 0x3FFFF) * 4 * mul) + mXOff;
                view[j] = mH - (int) (((val >> 18) - y_alt) * mul_alt);
                // mysize counts the filled entries and bounds the line-by-line fallback in draw.
                mysize += 2;
            }
        } else {
            // Distances are summed from the first point, which is measured against itself.
            float dis = 0;
            TrackPoint ptp = s_ptp;
            int size = trk.size();
            view = new int[size * 2];
            for (int i = 0, j = 0; i < size; i++, j++) {
                TrackPoint tp = trk.elementAt(i);
                dis += tp.distance(ptp);
                ptp = tp;
                view[j++] = (int) (dis * mul) + mXOff;
                view[j] = mH - (int) ((tp.getAltitude() - y_alt) * mul_alt);
                mysize += 2;
            }
        }
    }

    /**
     * Builds the " von" suffixes for total length, duration and altitude gain. Each stays null
     * unless its total is positive, and the duration one needs more than 60. x_w is used by draw
     * to decide which side of the marker the labels go.
     */
    public void setPosMax(Track atrack) {
        int len = (int) (atrack.mTrackStatistic.mTrackLength);
        int alt = (int) atrack.mTrackStatistic.mAltitudeGain;
        int t = 0;
        int count = atrack.getTrackPointCount();
        if (count > 0) {
            t = (int) ((atrack.getTrackPoint(count - 1).getTimeStamp() - atrack
                    .getTrackPoint(0).getTimeStamp()) / 1000L);

        }
        x_pos = len > 0 ? (" von " + getLength(len) + "km") : null;
        y_pos = t > 60 ? (" von " + getDuration(t, true)) : null;
        npos = alt > 0 ? " von " + alt + "m" : null;
        if (x_pos != null) {
            x_w = GuiMaster.FONT_SMALL.stringWidth(x_pos);
        }
    }

    /**
     * The marker is placed, in pixels from the left axis, only for distances inside the axis span
     * (0, xSep×sep). Otherwise pos is 0, and draw then shows no marker. Example: mul 0.06 and dis
     * 5000 give 300.
     */
    public void setPos(float dis) {

        if (xSep * sep > dis && dis > 0) {
            this.pos = (int) (mul * dis);
        } else {
            this.pos = 0;
        }

    }

    /**
     * Also stores the length, altitude and duration values that draw prints beside the marker.
     */
    public void setPos(int lengthD, int altitudeD, int durationD) {
        setPos(lengthD);
        this.length = lengthD;
        this.duration= durationD;
        this.altitude = altitudeD;

    }

    /**
     * Scrolls so the marker sits one third into the given width. The result is negative when the
     * marker is closer than that to the left edge.
     */
    public void setOffsetToPos(int width) {
        mOffset = pos - width / 3;

    }

    /**
     * Returns the screen as Image.
     * 
     * @return the image.
     */
    public Image getImage() {

        // The image has room for two title-row heights. Translating by -mX,-mY makes the graph
        // start at the image origin.
        Image img = Image.createImage(mW, mH + str_w * 2);

        Graphics g = img.getGraphics();

        g.translate(-mX, -mY);
        this.draw(g);

        return img;

    }

    public int getWidth() {
        return mW;
    }

    public int getHeight() {
        return mH + str_w;
    }

    public void draw(int ax, int ay, Graphics g) {
        this.mX = ax;
        this.mY = ay;
        this.draw(g);
    }

    /**
     * Draw us.
     * 
     * @param g the graphics.
     */
    public void draw(Graphics g) {
        // my_h is the pixel height of one grid row. When it is 0 the area is too small and nothing
        // is drawn.
        int my_h = (mH - str_w) / ySep;

        if (my_h == 0)
            return;
        final int bottomY = mY + mH;
        int delta = (mW - mXOff) / xSep;
        int rightX = mX + mW;
        int labelRightX = rightX;
        final int leftX = mX + mXOff;
        final int topY = mY + str_w;

        g.setFont(GuiMaster.FONT_SMALL);

        g.setColor(mGraphColor);
        // The " m" and "km" unit labels go in the title row. When the base width ends before the
        // right edge, the "km" label, the title centre, the horizontal grid lines and the bottom
        // axis all stop at sw + mX instead.
        if (str_w > 0) {
            g.drawString(" m", mX + 1, mY, Graphics.TOP | Graphics.LEFT);
            if (sw >= rightX) {
                g.drawString("km", rightX, mY, Graphics.TOP | Graphics.RIGHT);
                if (t_str != null) {
                    g.drawString(t_str, rightX / 2, mY, Graphics.TOP
                            | Graphics.HCENTER);
                }
            } else {
                labelRightX = sw + mX;
                g.drawString("km", labelRightX, mY, Graphics.TOP | Graphics.RIGHT);
                if (t_str != null) {
                    g.drawString(t_str, labelRightX / 2, mY, Graphics.TOP
                            | Graphics.HCENTER);
                }
            }
        }
        g.setColor(0x00D0D0D0);

        for (int y = topY, i = 0; i < ySep; i++) {
            g.drawLine(leftX, y, labelRightX, y);
            y += my_h;
        }

        // The clip is saved here and restored after the scrolled drawing.
        final int clipX = g.getClipX();
        final int clipY = g.getClipY();
        final int clipW = g.getClipWidth();
        final int clipH = g.getClipHeight();

        IGraphicsEx ge = null;
        if (g instanceof IGraphicsEx) {
            ge = (IGraphicsEx) g;
        }

        if (ge != null) {
            ge.saveState();
        }
        // Only the vertical grid, the profile, the x labels and the marker move with mOffset;
        // horizontal lines and altitude labels stay fixed.
        g.translate(-mOffset, 0);

        g.setColor(0x00D0D0D0);
        for (int x = leftX; x < rightX; x += delta) {
            g.drawLine(x, topY, x, bottomY);
        }

        g.setColor(mGraphColor);

        // Where path drawing is available, a 5-pixel path is drawn; otherwise consecutive points
        // are joined by 3-pixel segments.
        if (GraphicsEx.hasPathMode()) {
            if (mPath == null) {
                mPath = new Path();
            } else {
                mPath.clean();
            }

            mPath.initTo(view[0] + mX, view[1] + mY);
            for (int i = 0; i < view.length - 1; i += 2) {
                mPath.lineTo(view[i] + mX, view[i + 1] + mY);
            }
            GraphicsEx.setPenSize(g, 5);
            mPath.setEffect(1, g);
            mPath.draw(g);
            mPath.setEffect(0, g);
            GraphicsEx.setPenSize(g, 1);
        } else {
            for (int i = 0; i < mysize - 4; i += 2) {
                GraphicsEx.drawLine(g, view[i] + mX, view[i + 1] + mY, view[i
                        + 2]
                        + mX, view[i + 3] + mY, 3);
            }
        }
        g.translate(mOffset, 0);

        if (ge != null) {
            ge.restoreState();
            ge.saveState();
        }

        // Draw the digits on the x axis.
        g.translate(-mOffset, 0);

        // txt_step is the number of columns a label of margin width plus 4 needs. At 0, every
        // column is labelled; at 1, every second column; otherwise only "0" and the end value.
        // Example: a label width of 34 with delta 30 gives 1. The values are divided by 1000 for
        // the km label.
        int txt_step = (int) ((float) (mXOff + 4) / (float) delta);
        float xo = 0;
        g.setColor(mTxtColor);
        switch (txt_step) {
        case 0:
            for (int x = leftX; x < rightX; x += delta * 1) {
                g.drawString("" + xo / 1000.0F, x, bottomY + 3, Graphics.TOP
                        | Graphics.LEFT);
                xo += sep * 1;
            }
            break;
        case 1:
            for (int x = leftX; x < rightX; x += delta * 2) {
                g.drawString("" + xo / 1000.0F, x, bottomY + 3, Graphics.TOP
                        | Graphics.LEFT);
                xo += sep * 2;
            }
            break;
        default:
            g.drawString("0", leftX, bottomY + 3, Graphics.TOP | Graphics.LEFT);
            g.drawString("" + xSep * sep / 1000.0F, mX - mXOff + xSep * delta,
                    bottomY + 3, Graphics.TOP | Graphics.LEFT);
        }
        // The marker is a red vertical line.
        if (pos > 0) {
            final int rPos = leftX + pos;
            g.setColor(0xFF0000);
            GraphicsEx.drawLine(g, rPos, topY, leftX + pos, bottomY, 2);
            if (x_pos != null) {
                int off = 2;
                int align = Graphics.LEFT;
                int size = GuiMaster.FONT_SMALL.getHeight();
                // When the labels would overrun the right edge, they are right-aligned to the left
                // of the line.
                if (mW - rPos - x_w < 0) {
                    off = -2;
                    align = Graphics.RIGHT;
                }

                // Up to four label lines are stacked upward from the bottom: the title, the
                // length, the altitude and the duration.
                g.drawString("Position", rPos + off, bottomY - size * 4, align
                        | Graphics.BASELINE);
                g.drawString(getLength(length) + x_pos, rPos + off, bottomY
                        - size * 3, align | Graphics.BASELINE);
                if (npos != null) {
                    g.drawString(altitude + npos, rPos + off, bottomY - size
                            * 2, align | Graphics.BASELINE);
                }

                if (y_pos != null) {
                    g.drawString(getDuration(duration,false) + y_pos, rPos + off, bottomY - size
                            * 1, align | Graphics.BASELINE);
                }

            } else {
                // Without the setPosMax totals, only a short tag is shown.
                g.drawString("POS.", rPos + 1, bottomY - 2, Graphics.BASELINE
                        | Graphics.LEFT);
            }
        }

        g.translate(mOffset, 0);
        g.setClip(clipX, clipY, clipW, clipH);

        if (ge != null) {
            ge.restoreState();
        }
        // Painting the left margin white hides any scrolled content that moved under the altitude
        // labels.
        g.setColor(0xFFFFFFFF);
        g.fillRect(0, topY, leftX, bottomY);
        
        
        // Works like the x labels: at 0, every row is labelled; at 1, every second row; at 2, the
        // top, middle and bottom; otherwise the top and bottom only. The labels count down from
        // minAlt + mySep×ySep at the top.
        int y_step = (int) ((float) (mTH + 4) / (float) my_h);
        int yo = 0;
        g.setColor(mTxtColor);
        switch (y_step) {
        case 0:
            for (int y = topY; y < bottomY; y += my_h * 1) {
                g.drawString("" + (minAlt + (mySep * ySep) - yo), mX + 1, y,
                        Graphics.TOP | Graphics.LEFT);
                yo += mySep * 1;
            }
            break;
        case 1:
            for (int y = topY; y < bottomY; y += my_h * 2) {
                g.drawString("" + (minAlt + (mySep * ySep) - yo), mX + 1, y,
                        Graphics.TOP | Graphics.LEFT);
                yo += mySep * 2;
            }
            break;
        case 2:
            g.drawString("" + (minAlt + (mySep * ySep) / 2), mX + 1, (mH - str_w) / 2 + topY, Graphics.TOP
                    | Graphics.LEFT);
            g.drawString("" + (minAlt + (mySep * ySep)), mX + 1, topY, Graphics.TOP
                    | Graphics.LEFT);
            g
                    .drawString("" + minAlt, mX + 1, bottomY, Graphics.TOP
                            | Graphics.LEFT);
            break;
        default:
            g
                    .drawString("" + (minAlt + (mySep * ySep)), mX + 1, topY,
                            Graphics.TOP | Graphics.LEFT);
            g.drawString("" + minAlt, mX + 1, bottomY, Graphics.TOP
                    | Graphics.LEFT);
        }
        g.setColor(0x00D0D0D0);
        // The axes are drawn last, so they stay on top of the margin fill.
        GraphicsEx.drawLine(g, leftX, bottomY, labelRightX, bottomY, 3);
        GraphicsEx.drawLine(g, leftX, topY, leftX, bottomY, 3);

    }

    /**
     * Keeps two decimals by truncating. For example, 12345 becomes 1234, which is printed as
     * 12.34.
     */
    private String getLength(int len) {
        return String.valueOf(len / 10 / 100.0d);
    }

    /**
     * Seconds are dropped. 3725 gives "01h02", and 300 gives "05min" with the postfix or "05"
     * without it.
     */
    private String getDuration(int dur, boolean postfix) {
        int sekunden = dur;
        int stunden = sekunden / 3600;
        int minuten = (sekunden - stunden * 3600) / 60;

        StringBuffer ret = new StringBuffer();
        if (stunden > 0) {
            if (stunden < 10) {
                ret.append('0');
            }
            ret.append(String.valueOf(stunden));
            ret.append("h");
            if (minuten < 10) {
                ret.append('0');
            }
            ret.append(String.valueOf(minuten));
        } else {
            if (minuten < 10) {
                ret.append('0');
            }
            ret.append(String.valueOf(minuten));
            if (postfix) {
                ret.append("min");
            }

        }

        return ret.toString();
    }

}
