/*
 * Groups components into one. Drawing runs in insertion order, so later components are painted
 * over earlier ones. Pointer and key input runs from the last added to the first and stops at the
 * first component that consumes it, while the two-point pointer variants reach every component.
 * The last size given to initSize is kept and applied to components added later.
 */
package fendelor.gui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class MultiComponent implements Component {

	private Vector mComponents = new Vector();
	private int mHeight, mWidth;
	/**
	 * Cached element count, updated by every add and remove; the loops rely on it matching the
	 * vector.
	 */
	private int mSize;


	public void addComponent(Component comp) {
		// Removing first keeps each component in the list at most once; re-adding a component
		// moves it to the end, where it is drawn last and asked first for input.
		removeComponent(comp);
		// A width of 0 means no size has been set yet, so the new component stays unsized until
		// initSize is called.
		if (mWidth > 0)
			comp.initSize(mWidth, mHeight);
		mComponents.addElement(comp);

		mSize = mComponents.size();
	}

	
	public void removeComponent(Component comp) {
		mComponents.removeElement(comp);
		mSize = mComponents.size();
	}


	public boolean draw(Graphics g) throws Exception {
		boolean drawed = false;
		for (int i = 0; i < mSize; i++) {
			Component comp = (Component) mComponents.elementAt(i);
			if (comp.isEnabled()) {
				if (comp.draw(g)) {
					drawed = true;
				}
			}
		}
		// True if at least one enabled component reported drawing; disabled components are skipped
		// entirely.
		return drawed;
	}

	
	public void initSize() {
		if (mWidth > 0)
			initSize(mWidth, mHeight);
	}

	
	/**
	 * 
	 * @return true if initSize() was called before
	 */
	public boolean initSizeWasCalled()
	{
		// A size set with width 0 therefore counts as not called.
		return mWidth > 0;
	} // end of initSizeWasCalled
	
	
	public void initSize(int width, int height) {
		mWidth = width;
		mHeight = height;
		for (int i = 0; i < mSize; i++) {
			Component comp = (Component) mComponents.elementAt(i);
			comp.initSize(width, height);
		}
	}

	
	public boolean pointerPressed(int x, int y) {
		for (int i = mSize-1; i >= 0; i--) {
			Component comp = (Component) mComponents.elementAt(i);
			if (comp.pointerPressed(x, y)) {
				return true;
			}
		}

		return false;
	}


	public boolean pointerReleased(int x, int y) {
		for (int i = mSize-1; i >= 0; i--) {
			Component comp = (Component) mComponents.elementAt(i);
			if (comp.pointerReleased(x, y)) {
				return true;
			}
		}
		return false;
	}

	
	public void setEnabled(boolean en) {
		// do nothing; every component has to be en-/disabled itself
	}
	
	
	public boolean isEnabled() {
		return true;
	}

	
	public int keyAction(int key, int key_code) {
		for (int i = mSize-1; i >= 0; i--) {
			Component comp = (Component) mComponents.elementAt(i);
			int keyAction = comp.keyAction(key, key_code); 
			// Only a positive result counts as handled; zero or a negative value lets the next
			// component try.
			if (keyAction > 0) {
				return keyAction;
			}
		}
		return 0;		
	}


	public String getTxt() {
		return null;
	}


	public void update() {

	}

	
	public boolean pointerDragged(int x, int y) {
		for (int i = mSize-1; i >= 0; i--) {
			Component comp = (Component) mComponents.elementAt(i);
			if (comp.pointerDragged(x, y)) {
				return true;
			}
		}

		return false;
	}


	public void pointerPressed(int x1, int y1, int x2, int y2) {
		for (int i = mSize-1; i >= 0; i--) {
			Component comp = (Component) mComponents.elementAt(i);
			comp.pointerPressed(x1, y1, x2, y2);
		}
	}


	public void pointerReleased(int x1, int y1, int x2, int y2) {
		for (int i = mSize-1; i >= 0; i--) {
			Component comp = (Component) mComponents.elementAt(i);
			comp.pointerReleased(x1, y1, x2, y2);
		}
	}


	public void pointerDragged(int x1, int y1, int x2, int y2) {
		for (int i = mSize-1; i >= 0; i--) {
			Component comp = (Component) mComponents.elementAt(i);
			comp.pointerDragged(x1, y1, x2, y2);
		}
	}

}
