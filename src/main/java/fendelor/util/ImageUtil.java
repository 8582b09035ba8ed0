package fendelor.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import shared.onyx.util.IBase64Encoder;

import fendelor.gui.GraphicsImage;
import fendelor.io.FileInputStream;
import fendelor.lang.StringTable;

/**
 * Static helpers for loading images and building placeholder images. All methods are static and
 * share the cached icon below.
 */
public class ImageUtil {
    private static Image mImage;
    private static int mOff;

    public static byte[] JPG_PATCH = new byte[]{(byte) 0xff, (byte) 0xd8,
            (byte) 0xff, (byte) 0xe0};

    /**
     * Wrapper for Image.createImage(..)
     */
    public static Image getImage(InputStream in) throws Exception {
        return getImage(in, false);
    }

    /**
     * Wrapper for Image.createImage(..)
     * <p/>
     * A FileInputStream that holds a byte array is read fully and decoded via Image.createImage(byte[],..).
     */
    public static Image getImage(InputStream in, boolean mutable) throws Exception {
        Image img = null;
        if (in == null) {
            throw new IOException(StringTable.mError_0110);
        }
        // Only a FileInputStream that holds a byte array goes through the byte-array decoder. On
        // that path the mutable flag is not used, and a null result from readFully returns null.
        try {
            if ((in instanceof FileInputStream)) {
                FileInputStream fin = (FileInputStream) in;
                if (fin.hasByteArray()) {
                    byte[] d = fin.readFully();
                    if (d != null) {
                        boolean useAlpha = false;
                        img = Image.createImage(d, 0, d.length, useAlpha);
                    }
                } else {
                    img = Image.createImage(in, mutable);
                }
            } else {
                img = Image.createImage(in, mutable);
            }
        } catch (Throwable ex) {
            // Exceptions propagate to the caller. Other Throwables, such as OutOfMemoryError, are
            // only logged, and the method then returns null.
            if (ex instanceof Exception) {
                throw (Exception) ex;
            }
            Log.logError(StringTable.mError_0109, ex);
        } finally {
            // The stream is closed on every path, including failures, so callers must not read
            // from it afterwards.
            in.close();
        }
        return img;
    }

    public static Image getImage(byte[] in) throws Exception {
        Image img = null;
        if (in == null) {
            throw new IOException(StringTable.mError_0110);
        }
        try {
            img = Image.createImage(in, 0, in.length);
        } catch (Throwable ex) {
            // As above: Exceptions are rethrown, and any other Throwable is logged and yields
            // null.
            if (ex instanceof Exception) {
                throw (Exception) ex;
            }
            Log.logError(StringTable.mError_0109, ex);
        }
        return img;
    }

    private static int BLOCKS = 2;

    public static Image whiteImage(final int width,
                                   final int height) {
        Image img = GraphicsImage.createImage(width, height, false);
        Graphics g = img.getGraphics();
        g.setColor(0xffffff);
        g.fillRect(0, 0, width, height);
        return img;
    }

    public static Image defaultImage(final int width,
                                     final int height) {
        Image img = GraphicsImage.createImage(width, height, false);
        Graphics g = img.getGraphics();
        // setColor ignores the top byte, so only the low 24 bits set the fill colour.
        g.setColor(0xffdddddd);
        g.fillRect(0, 0, width, height);
        g.setColor(0x000000ff);
        g.drawRect(0, 0, width, height);
        // The icon is loaded once and cached for all later calls. mOff is half its width and is
        // used for both axes, so the icon is centred as if it were square.
        if (mImage == null) {
            mImage = Icons.getIcon(Icons.mIconStyleSet.ListsStyle, IconState.Default, "map.svg");
            mOff = mImage.getWidth() / 2;
        }
        g.drawImage(mImage, width / 2 - mOff, height / 2 - mOff,
                Graphics.TOP | Graphics.LEFT);
        return img;
    }

    /**
     * Erzeugt ein Bild mit einer Rasterung aus abgerundeten Rechtecken.
     */
    public static Image defaultImagePattern(final int width,
                                            final int height) {
        // Any failure here falls back to defaultImage. For example, a larger side under 20 gives o
        // = 0, and a smaller side under o gives width / o = 0. Either case throws
        // ArithmeticException below.
        try {
            Image img = Image.createImage(width, height);
            Graphics g = img.getGraphics();
            // A fresh Random is created on each call, so every call produces a different shading.
            Random rn = new Random();
            // Diese Parameter konfigurieren Kantengr??e, Rastergr??e und Farbe:

            // s = Kantengr??e, o=Musterl??nge (Rastergr??e)
            float d = (width < height ? height : width) / 20;
            int s = (int) (d / 4f * 3f), o = (int) d;

            int off = (o - s) / 2, q = s / 3,
                    // Rand: Keine halben Kacheln, also ggf. links Kachel quer über den Rand hinaus
                    // Nachteil: Oben rechts fehlt immer der halbe Rand.
                    w = (width % o), h = (height % o),
                    // l??ngen der restl??cke, durch anzahl der kacheln in der achse teilen,
                    // damit die restl??cke verteilt werden.
                    // die minimale l??nge (des eckenfeldes) ist aber genau die blockgr??sse.
                    ex = o + w / (width / o), ey = o + h / (height / o), sx = w / 2, sy = h / 2, c = 240; // Graukonstante
            // sx oder ex = erste zeilen sind eingerückt (lege halben rand weg, ergo eine halbe kachel), in den gap
            w = width - w;
            h = height - h;

            // F??llen, Einrücken von oben links
            g.setColor(c, c, c);
            g.fillRect(0, 0, width, height);
            for (int x = sx; x < w; x += ex) {
                for (int y = sy; y < h; y += ey) {
                    // The outer tile gets a grey of 150..199. The inner tile is 20 lighter
                    // (170..219), which keeps it within 0..255. The inner tile is inset by q,
                    // giving an edge effect.
                    c = rn.nextInt(50) + 150;
                    g.setColor(c, c, c);
                    g.fillRoundRect(off + x, off + y, s, s, 6, 6);
                    c += 20;
                    g.setColor(c, c, c);
                    g.fillRoundRect(off + x + q, off + y + q, s - q, s - q, 4, 4);
                }
            }
            return img;
        } catch (Exception e) {
            return defaultImage(width, height);
        }
    }

    public static String toJpgBase64(Image image, IBase64Encoder encoder) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        image.saveJpg(bos);
        // The whole encoded JPEG is held in memory before it is converted to Base64.
        return encoder.convertToBase64String(bos.toByteArray());
    }

    public static Image fromJpgBase64(String base64, IBase64Encoder encoder) throws Exception {
        byte[] data = encoder.convertFromBase64String(base64);
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        // Decoding goes through Image.createImage(InputStream), so any format the platform decodes
        // is accepted, not only JPEG.
        return Image.createImage(bis);
    }
}
