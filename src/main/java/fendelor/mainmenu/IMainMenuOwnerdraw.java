package fendelor.mainmenu;

import javax.microedition.lcdui.Graphics;

/**
 * <p>Interface für Menu</p>
 */
public interface IMainMenuOwnerdraw {

   /**
    * draw the menu.
    * @param g              the graphic-context of the canvas.
    */
   boolean draw(Graphics g) throws Exception;

   /**
    * Initializes the menu with dimensions of a canvas.
    *
    * @param aMaxWidth   the max width that will fit the canvas in pixel.
    * @param aHeight     the height of the canvas in pixel.
    */
   void initSize(int aMaxWidth, int aHeight);


   /**
    * Informs the menu, which point was pressed.
    * @param x 		the x-coordinate for which the pointer was pressed.
    * @param y 		the y-coordinate for which the pointer was pressed
    * @return <code>true</code> if the event was consumed by the menu, <code>false</code> else
    */
   boolean pointerPressed(int x, int y);

   /**
    * Informs the menu, which point was released.
    * @param x 					the x-coordinate for which the pointer was released.
    * @param y 					the y-coordinate for which the pointer was released
    * @param lastPressedX		the last pressed x-coordinate, used to check if the menu was moved
    * @param lastPressedY   	the last pressed y-coordinate, used to check if the menu was moved
    * @return <code>true</code> if the menu wasn't moved, <code>false</code> if the menu was moved to an other coordinate
    */
   boolean pointerReleasedChecked(int x, int y, int lastPressedX, int lastPressedY);

   /**
    * Informs the menu that the pointer was dragged to the x,y position 
    * @param x the x-coordinate for which the pointer was dragged
    * @param y the y.coordiante for which the pointer was dragged
    * @return <code>true</code> if the event is consumed by the menu, <code>false</code> else
    */
   boolean pointerDragged(int x, int y);

   /**
    * 
    * @param keyCode			the key, which was pressed
    * @param gameActionCode		the gameActionCode for which the menu should check;
    * @return the gameActionCode if it is not handled by the menu, else 0.
    */
   int keyAction(int keyCode, int gameActionCode);
   
   /**
    * Checks if the given coordinate is inside the menu.
    * If the menu has submenus and one submenu is open, the coordinate
    * is checked also if it lies in the submenu (if it is paint over the max-width from the menubar).
    * @param x the x-coordinate to check
    * @param y the y-coordinate to check
    * @return <code>true</code> if the coordinate is inside/for the menu, else <code>false</code>
    */
   boolean contains(int x, int y);
   
   
}
