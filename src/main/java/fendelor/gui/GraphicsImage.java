/*
 * Builds an offscreen image behind a shape-drawing API that records translucent colors when the
 * Graphics cannot blend alpha itself, and offers static helpers that draw images in gray. On the
 * fallback path each shape call reads one pixel row before and after drawing, takes the color of
 * the first pixel that changed and stores it with mAlpha in mAlphaMapping. createImage then
 * rewrites every pixel of a stored color with its alpha and rebuilds the image. So shapes must be
 * drawn first and createImage called last. The gray helpers share one static scan-line buffer.
 */
package fendelor.gui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import onyx.microedition.lcdui.IGraphicsEx;
import shared.onyx.microedition.lcdui.IImageEx;

public class GraphicsImage {

    /**
     * True only when the Graphics is an IGraphicsEx that reports alpha support; then every draw
     * call goes straight through and createImage returns the image unchanged.
     */
    private boolean mCanAlphaDirect;
    private Image mImage;

    public static final int AUTO_CONST_6 = 969566459;

    /**
     * Each entry is a full ARGB value; matching against it uses only the low 24 color bits.
     */
    private int[] mAlphaMapping = new int[6];
    /**
     * mAlphaCounter counts the stored mappings; mAlpha is the alpha byte ORed onto each recorded
     * color, and 0xFF000000 means opaque, which skips the sampling.
     */
    private int mAlphaCounter, mAlpha = 0xFF000000;
    private Graphics mGraphics;
    private IGraphicsEx mGraphicsEx;
    /**
     * Shared by every call to drawImageGrayManuallyConverted.
     */
    private static int[] mGrayImageRgbDataOneScaneLine = null;

    public GraphicsImage(int width, int height) {
        mCanAlphaDirect = false;

        mImage = Image.createImage(width, height);
        mGraphics = mImage.getGraphics();

        if (mGraphics instanceof IGraphicsEx) {
            mGraphicsEx = (IGraphicsEx) mGraphics;
            mCanAlphaDirect = mGraphicsEx.hasAlphaSupport();
        }
    }

    public Graphics getGraphics() {
        return mGraphics;
    }

    public void initAlpha() {
        // setAlphaColor passes the ARGB value to the Graphics without touching mAlpha.
        setAlphaColor(0x01000000);
        fillRect(0, 0, mImage.getWidth(), mImage.getHeight());
    }

    public void setColor(int rgb) {
        mGraphics.setColor(rgb);
        // A plain RGB color resets to opaque, so later shape calls take the direct branch.
        mAlpha = 0xFF000000;
    }

    public void setAlphaColor(int argb) {
        mGraphics.setColor(argb);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        if (mCanAlphaDirect || mAlpha == 0xFF000000) {
            mGraphics.drawLine(x1, y1, x2, y2);
        } else {
            // The row is read before and after drawing so that getPixel can find a pixel the shape
            // changed.
            int[] scan1 = getPixelScan(y1);
            mGraphics.drawLine(x1, y1, x2, y2);
            int[] scan2 = getPixelScan(y1);
            int rgb = getPixel(scan1, scan2);
            if (rgb != -1) {
                addAlphaMapping(rgb);
            }
        }
    }

    public void drawRect(int x, int y, int width, int height) {
        if (mCanAlphaDirect || mAlpha == 0xFF000000) {
            mGraphics.drawRect(x, y, width, height);
        } else {
            int[] scan1 = getPixelScan(y);
            mGraphics.drawRect(x, y, width, height);
            int[] scan2 = getPixelScan(y);
            int rgb = getPixel(scan1, scan2);
            if (rgb != -1) {
                addAlphaMapping(rgb);
            }
        }
    }

    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        if (mCanAlphaDirect || mAlpha == 0xFF000000) {
            mGraphics.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
        } else {
            int[] scan1 = getPixelScan(y);
            mGraphics.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
            int[] scan2 = getPixelScan(y);
            int rgb = getPixel(scan1, scan2);
            if (rgb != -1) {
                addAlphaMapping(rgb);
            }
        }
    }

    public void fillRect(int x, int y, int width, int height) {
        if (mCanAlphaDirect || mAlpha == 0xFF000000) {
            mGraphics.fillRect(x, y, width, height);
        } else {
            int[] scan1 = getPixelScan(y);
            mGraphics.fillRect(x, y, width, height);
            int[] scan2 = getPixelScan(y);
            int rgb = getPixel(scan1, scan2);
            if (rgb != -1) {
                addAlphaMapping(rgb);
            }
        }
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        if (mCanAlphaDirect || mAlpha == 0xFF000000) {
            mGraphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
        } else {
            int[] scan1 = getPixelScan(y);
            mGraphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
            int[] scan2 = getPixelScan(y);
            int rgb = getPixel(scan1, scan2);
            if (rgb != -1) {
                addAlphaMapping(rgb);
            }
        }
    }

    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        if (mCanAlphaDirect || mAlpha == 0xFF000000) {
            mGraphics.drawArc(x, y, width, height, startAngle, arcAngle);
        } else {
            // Arcs are sampled at row y + 2 rather than at y.
            int[] scan1 = getPixelScan(y + 2);
            mGraphics.drawArc(x, y, width, height, startAngle, arcAngle);
            int[] scan2 = getPixelScan(y + 2);
            int rgb = getPixel(scan1, scan2);
            if (rgb != -1) {
                addAlphaMapping(rgb);
            }
        }
    }

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        if (mCanAlphaDirect || mAlpha == 0xFF000000) {
            mGraphics.fillArc(x, y, width, height, startAngle, arcAngle);
        } else {
            int[] scan1 = getPixelScan(y + 2);
            mGraphics.fillArc(x, y, width, height, startAngle, arcAngle);
            int[] scan2 = getPixelScan(y + 2);
            int rgb = getPixel(scan1, scan2);
            if (rgb != -1) {
                addAlphaMapping(rgb);
            }
        }
    }

    /**
     * If the color table stays empty the rebuild loop changes nothing.
     */
    public Image createImage() {
        if (mCanAlphaDirect) {
            return mImage;
        } else {
            int width = mImage.getWidth();
            int height = mImage.getHeight();
            int[] rgb = new int[width * height];

            mImage.getRGB(rgb, 0, width, 0, 0, width, height);
            for (int i = 0; i < rgb.length; i++) {
                for (int j = 0; j < mAlphaCounter; j++) {
                    // A mapped color turns every pixel of that RGB in the image translucent,
                    // including pixels drawn before the mapping was made.
                    if ((rgb[i] & 0x00FFFFFF) == (mAlphaMapping[j] & 0x00FFFFFF)) {
                        rgb[i] = mAlphaMapping[j];
                    }
                }
            }

            // The returned image replaces mImage, and processAlpha true keeps the alpha bytes
            // written above.
            mImage = Image.createRGBImage(rgb, width, height, true);
            return mImage;
        }
    }

    /**
     * Skips colors already recorded. Otherwise it stores mAlpha OR rgb; for example mAlpha
     * 0x80000000 with rgb 0x00FF00 gives 0x8000FF00.
     */
    private void addAlphaMapping(int rgb) {
        for (int i = 0; i < mAlphaCounter; i++) {
            if ((rgb & 0x00FFFFFF) == (mAlphaMapping[i] & 0x00FFFFFF)) {
                return;
            }
        }

        mAlphaMapping[mAlphaCounter % mAlphaMapping.length] = mAlpha | rgb;
        mAlphaCounter++;
    }

    /**
     * Reads one full-width row of the current image.
     */
    private int[] getPixelScan(int y) {
        int width = mImage.getWidth();
        int[] pixel = new int[width];
        mImage.getRGB(pixel, 0, width, 0, y, width, 1);
        return pixel;
    }

    /**
     * Returns the first pixel that differs between the two scans, with its alpha masked off. A
     * real result lies in 0 to 0xFFFFFF, so -1 cannot clash with a color and means nothing
     * changed.
     */
    private int getPixel(int[] scan1, int[] scan2) {
        for (int i = 0; i < scan1.length; i++) {
            if (scan1[i] != scan2[i]) {
                return scan2[i] & 0x00FFFFFF;
            }
        }

        return -1;
    }

    public static Image createImage(int width, int height, boolean alphaChannelDesired) {
        return Image.createImage(width, height, alphaChannelDesired);
    }

    public static void drawImageGray(Graphics g, Image src_img, int x, int y,
                                     int anchor) {
        Image resultImage = null;
        // Uses the gray image from IImageEx when it provides one; if the image is not an IImageEx
        // or no gray image comes back, resultImage stays null and the manual conversion runs.
        if (src_img instanceof IImageEx) {
            resultImage = src_img.getGrayImage();
            if (resultImage != null) {
                g.drawImage(resultImage, x, y, anchor);
            }
        }

        if (resultImage == null) {
            // no gray image available: convert manually, drawn semi-transparent
            g.mPaint.setAlpha(170);
            drawImageGrayManuallyConverted(g, src_img, x, y, anchor);
            // The paint alpha is set back to 255, not to the value it had before the call.
            g.mPaint.setAlpha(255);
        }
    }

    private static void drawImageGrayManuallyConverted(Graphics g,
                                                       Image src_img, int x, int y, int anchor) {
        final int cols = src_img.getWidth();
        final int rows = src_img.getHeight();

        // Turns the anchor point into the top-left corner. For example a 40x20 image anchored
        // HCENTER|VCENTER at (100,50) is drawn from (80,40).
        if ((anchor & Graphics.VCENTER) > 0) {
            y -= (rows / 2);
        } else if ((anchor & Graphics.BOTTOM) > 0) {
            y -= (rows);
        }

        if ((anchor & Graphics.HCENTER) > 0) {
            x -= (cols / 2);
        } else if ((anchor & Graphics.RIGHT) > 0) {
            x -= (cols);
        }

        // The buffer only grows, so a narrower image reuses a longer array and only its first cols
        // entries are used.
        if (mGrayImageRgbDataOneScaneLine == null
                || mGrayImageRgbDataOneScaneLine.length < cols) {
            mGrayImageRgbDataOneScaneLine = new int[cols];
        }

        int rgb;
        for (int row = 0; row < rows; ++row) {
            src_img.getRGB(mGrayImageRgbDataOneScaneLine, 0,
                    src_img.getWidth(), 0, row, src_img.getWidth(), 1);
            for (int col = 0; col < cols; ++col) {
                rgb = mGrayImageRgbDataOneScaneLine[col];
                int alpha = rgb & 0xFF000000;
                // The green byte alone is the gray level. For example 0xFF336699 has green 0x66
                // and becomes 0xFF666666, keeping its alpha.
                int rgbAverage = (rgb & 0x00FF00) >>> 8;

                rgb = alpha | rgbAverage << 16 | rgbAverage << 8 | rgbAverage;
                mGrayImageRgbDataOneScaneLine[col] = rgb;
            }
            // Draws each converted row at once with processAlpha true, so transparent source
            // pixels stay transparent.
            g.drawRGB(mGrayImageRgbDataOneScaneLine, 0, cols, x, y
                    + row, cols, 1, true);
        }
    }

    public static void drawImageEx(Graphics g, Image src_img, int x, int y,
                                   int anchor, boolean useOriginalScaling) {
        // Draws the image unchanged when true; when false it draws it through drawImageGray.
        if (useOriginalScaling) {
            g.drawImage(src_img, x, y, anchor);
        } else {
            drawImageGray(g, src_img, x, y, anchor);
        }
    }
}
