package fendelor.mainmenu;

import javax.microedition.lcdui.Graphics;

/**
 * Package-private counterpart of a drawn sub menu list, positioned relative to a parent list.
 */
interface ISubMenuList {
	boolean hasFont();

	void doItemAutoSize();
	void setMaxHeight(int aMaxHeight);

    void showMenu(ISubMenuList aParent, int x, int y, int minWidth);
    void hideMenu();
    boolean shouldHideMenu();

	int getHeight();
	int getWidth();
	int getMaximalRequiredWidth();

	/**
	 * draw the menu.
	 * 
	 * @param mainWidth
	 *            the size of the screen.
	 * @param mainHeight
	 *            the size of the screen.
	 * @param g
	 *            the graphic context
	 */
	void draw(int mainWidth, int mainHeight, Graphics g) throws Exception;

	boolean pointerPressed(int x, int y);

	boolean pointerReleased(int x, int y);

	boolean pointerDragged(int x, int y);

	/**
	 * Takes only an action code, unlike IMainMenuOwnerdraw.keyAction, which takes a key code and a
	 * game action code.
	 */
	int keyAction(int action);

	void setMenuBar(IMenuBarPane barPane);
	void release();
	
	void setBorder(int border);
}
