/*
 * Holds the width, height and overlay displayer handed to the menu constructor.
 * MainMenuCrossPlatform reads only the displayer.
 */
package fendelor.mainmenu;

import fendelor.gui.IOverlayDisplayer;

public class MainMenuInitData {
	private int width;
	private int height;
	private IOverlayDisplayer displayer;
	
	public MainMenuInitData(int width, int height, IOverlayDisplayer displayer) {
		super();
		this.width = width;
		this.height = height;
		this.displayer = displayer;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
	
	public IOverlayDisplayer getDisplayer() {
		return displayer;
	}
}
