package shared.onyx.microedition.lcdui;

import javax.microedition.lcdui.Image;

/**
 * Expanded image object to get HW accelerated pictures
 */
public interface IImageEx {
    /**
     * Gray converted images are much faster to manipulate and draw so some imageions can use that important image interface
     * to cache as a gray only image for further draw calls.
     */
    public Image getGrayImage();

    /**
     * There are some cases where an image transparency info is needed so a detection is required.
     */
    public boolean isAlphaSupported();

    /**
     * Some systems needs this for synchronization and finalization purposes.
     * @param isFinished
     */
    public void recycle(boolean isFinished);
}
