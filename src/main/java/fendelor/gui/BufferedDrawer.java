/*
 * Base class for drawers that paint through the abstract draw(x, y, selected, graphics), with an
 * option to cache normal and selected renderings as images. drawChecked drops the cache whenever
 * the watched object changes and then delegates to draw. The static DrawBuffered flag is private
 * and no code in the class changes it from false, so rendering always goes straight to the
 * subclass.
 */
package fendelor.gui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BufferedDrawer {
	private static boolean DrawBuffered = false;

	private boolean UseSelectedImage;

	private Object ChangeWatcher;

	private Image BufferedImageNormal;

	private Image BufferedImageSelected;

	public BufferedDrawer(boolean useSelectedImage) {
		UseSelectedImage = useSelectedImage;
	}

	public void reset() {
		BufferedImageNormal = null;
		BufferedImageSelected = null;
	}

	public void drawChecked(Object changeWatcher, boolean selected, Graphics graphics, int x, int y, int width, int height) throws Exception {
		// A null watcher, either stored or passed, forces a reset on every call. Otherwise equals
		// decides whether the cache is still valid.
		if (ChangeWatcher == null || changeWatcher == null || !ChangeWatcher.equals(changeWatcher)) {
			reset();
			ChangeWatcher = changeWatcher;
		}
		draw(selected, graphics, x, y, width, height);
	}

	public void draw(boolean selected, Graphics graphics, int x, int y, int width, int height) throws Exception {
		try {
			if (!DrawBuffered) {
				draw(x, y, selected, graphics);
			} else {
				Image bufferedImage = BufferedImageNormal;
				Image bufferedImageSelected = BufferedImageSelected;
				// Puffer initialisieren?
				if (bufferedImage == null) {
					// Puffer erzeugen
					bufferedImage = Image.createImage(width, height);
					draw(0, 0, false, bufferedImage.getGraphics());
					// Selektiertes Bild erzeugen
					if (UseSelectedImage) {
						bufferedImageSelected = Image.createImage(width, height);
						draw(0, 0, true, bufferedImageSelected.getGraphics());
					}
					// Puffer zuweisen
					BufferedImageNormal = bufferedImage;
					BufferedImageSelected = bufferedImageSelected;
				}
				// Puffer anzeigen
				if (!selected || bufferedImageSelected == null) {
					graphics.drawImage(bufferedImage, x, y, Graphics.LEFT | Graphics.TOP);
				} else {
					graphics.drawImage(bufferedImageSelected, x, y, Graphics.LEFT | Graphics.TOP);
				}
			}
		} catch (Exception e) {
			// Puffer verwerfen
			BufferedImageNormal = null;
			BufferedImageSelected = null;
		}
	}

	protected abstract void draw(int x, int y, boolean selected, Graphics graphics) throws Exception;
}
