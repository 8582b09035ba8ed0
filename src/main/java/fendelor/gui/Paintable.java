package fendelor.gui;

import javax.microedition.lcdui.Graphics;

/**
 * Implemented by both views and canvases (see isView), so painting and animation code can treat
 * them alike.
 */
public interface Paintable
{
	
	public Object getCurrentAnimation();
	
	
	public int getScreenHeight();

	
	public int getScreenWidth();
	
	
	/**
	 * Returns if this Paintable has a background.
	 * 
	 * @return true if this Paintable has a background, otherwise false.
	 */
	public boolean hasBg();
	
	
	/**
	 * Returns if an animation is running.
	 * @return true if an animation is running, otherwise false.
	 */
	public boolean isAnimationRunning();
	
	
	public boolean isShown();
	
	
	/**
	 * Returns if this Paintable is a view or a canvas.
	 * 
	 * @return true if this Paintable belongs to the class View or a subclass of it, false if it is a canvas
	 */
	public boolean isView(); 
	
	
	public void onPaint(Graphics g);
	
	
	
	/************
	 * painting *
	 ************/
	
	
	/**
	 * Repaints the composite (View).
	 * If the View is not a sub View, it does the paint directly, otherwise the parent view is repainted.
	 */
	public void repaint();
	
	
	/**
	 * Renders all postponed repaints.
	 */
	public void repaintAnim();
	
	
	public void repaint(int x, int y, int width, int height); 

	
	/**
	 * Does a serialized repaint
	 */
	public void repaintSerially();
	
	
	public void serviceRepaints();
	

	public void setAnimation(Object anim);
	
	
	public void setAnimation(Object anim, ICanvasLayer layer);
	
	
	public void stopAnimation();
	
}
