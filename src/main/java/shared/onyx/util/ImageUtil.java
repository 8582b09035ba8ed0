/*
 * Loads, draws and converts LCDUI images. The getImage overloads decode a stream or a byte array
 * and rethrow any Exception, while other throwables are only logged and give a null result.
 * whiteImage, defaultImage and defaultImagePattern draw placeholder images, and
 * defaultImagePattern falls back to defaultImage on failure. The JPEG Base64 helpers pass the
 * image bytes through a caller-supplied IBase64Encoder.
 */
package shared.onyx.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import onyx.util.LibMain;

import fendelor.io.FileInputStream;
import fendelor.lang.StringTable;

public class ImageUtil {

    /**
     * The map icon is cached by the first defaultImage call, together with half its width, which
     * is used as the centring offset.
     */
    private static Image mImage;
    private static int mOff;

    static public byte[] JPG_PATCH = new byte[]{-1, -40, -1, -32};
    private static int BLOCKS = 2;

    static public Image getImage(InputStream is) throws Exception {
        return getImage(is, false);
    }

    static public Image getImage(InputStream is, boolean transperent) throws Exception {
        if(is == null) throw new IOException(StringTable.mError_0110);
        Image img = null;
        try {
            // A FileInputStream that holds its bytes in memory is read whole and decoded from the
            // array, and that path passes false instead of the flag. Any other stream is decoded
            // directly with the flag.
            if(is instanceof FileInputStream){
                FileInputStream fis = (FileInputStream) is;
                if(fis.hasByteArray()){
                    byte[] temp = fis.readFully();
                    if(temp != null)
                        img = Image.createImage(temp, 0, temp.length, false);
                }else{
                    img = Image.createImage(is, transperent);
                }
            }else{
                img = Image.createImage(is, transperent);
            }
        }catch (Throwable e) {
            if (e instanceof Exception)
                throw (Exception) e;
            Log.logError(StringTable.mError_0109, e);
        }finally {
            is.close();
        }
        return img;
    }

    static public Image getImage(byte[] bytes) throws Exception{
        if (bytes == null) throw new IOException(StringTable.mError_0110);
        Image img = null;
        try {
            img = Image.createImage(bytes, 0, bytes.length);
        } catch (Throwable e) {
            if (e instanceof Exception)
                throw (Exception) e;
            Log.logError(StringTable.mError_0109, e);
        }
        return img;
    }

    static public Image whiteImage(int W, int H) {

        Image img = GraphicsImage.createImage(W, H, false);
        Graphics g = img.getGraphics();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, W, H);
        return img;
    }

    static public Image defaultImage(int W, int H) {
        Image img = GraphicsImage.createImage(W, H, false);
        Graphics g = img.getGraphics();
        g.setColor(0xFFDDDDDD);
        g.fillRect(0, 0, W, H);

        g.setColor(0x0000FF);
        g.drawRect(0, 0, W, H);
        // The icon is loaded on first use from the context's ListsStyle, which has equal sides, so
        // the half width also serves as the vertical offset.
        if(mImage == null){
            mImage = LibMain.getContext().getIcon(LibMain.getContext().getIconStyleSet().ListsStyle, IconState.Default, "map.svg");
            mOff = mImage.getWidth() / 2;
        }

        g.drawImage(mImage, W / 2 - mOff, H / 2 - mOff, Graphics.TOP | Graphics.LEFT);
        return img;
    }

    public static Image defaultImagePattern(int W, int H) {
        try {
            Image genericImage = Image.createImage(W, H);
            Graphics g = genericImage.getGraphics();


            /* let se some random colors... */
            Random rand = new Random();
            // Cells are one twentieth of the longer side. For 200 by 100 this gives cellSize 10,
            // ISML 7, SMLREST 1 and HALFSML 2, with no leftover pixels, so steps of 10 lay out 20
            // by 10 cells.
            int alpha = (W < H) ? H:W;
            int cellSize = alpha / 20;
            int ISML = (int)((cellSize / 4.f) * 3.f);
            int SML = cellSize ;
            int SMLREST = (SML - ISML)/2;
            int HALFSML = ISML / 3;

            // If a side is shorter than one cell, W / SML or H / SML is zero. If the longer side
            // is under 20, SML is zero. In both cases the arithmetic throws, and the catch returns
            // defaultImage instead.
            int stepX = W % SML;
            int stepY = H % SML;
            // Leftover pixels are spread over the cells, and half of the leftover becomes the
            // starting margin.
            int incrX = SML + stepX / (W / SML);
            int incrY = SML + stepY / (H / SML);
            int begX = stepX/2;
            int begY = stepY/2;
            int endX = W - stepX;
            int endY = H - stepY;

            /* set background color */
            g.setColor( 240,  240,  240);
            g.fillRect(0, 0,  W, H);

            for (int endy = endY, endx = endX,  posx = begX; posx < endx; posx+=incrX) {
                for (int posy = begY; posy < endy; posy+=incrY) {
                    // Each cell gets a random grey from 150 to 199, with a lighter inset square
                    // drawn 20 brighter.
                    int red = rand.nextInt(50) + 150;
                   int green = red;
                   int blue = green;
                   g.setColor( red,  green,  blue);
                   g.fillRoundRect(posx + SMLREST, posy + SMLREST, ISML, ISML, 6, 6);
                   g.setColor( red + 20,  green + 20,  blue + 20);
                   g.fillRoundRect(posx + SMLREST + HALFSML, posy + SMLREST + HALFSML, ISML - HALFSML, ISML - HALFSML, 4, 4);
                }
            }
            return genericImage;
        } catch (Exception e) {
            return defaultImage(W, H);
        }
    }

    public static String toJpgBase64(Image tooltipImage, IBase64Encoder coder) throws Exception {
        ByteArrayOutputStream outstr = new ByteArrayOutputStream();
        tooltipImage.saveJpg(outstr);
        return coder.convertToBase64String(outstr.toByteArray());
    }

    public static Image fromJpgBase64(String imageString, IBase64Encoder decoder) throws Exception {
        byte[] imgBytes = decoder.convertFromBase64String(imageString);
        ByteArrayInputStream instr = new ByteArrayInputStream(imgBytes);
        return Image.createImage(instr);
    }
}
