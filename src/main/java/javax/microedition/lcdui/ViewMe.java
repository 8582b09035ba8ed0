/*
 * An Android View whose onDraw hands drawing to the subclass's paint through one Graphics wrapper.
 * The wrapper is created on the first draw and afterwards reused, with the current canvas, size
 * and clip bounds put into it.
 */
package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

public abstract class ViewMe extends android.view.View {
	public ViewMe() 
	{
		super(MIDlet.getContext());
	}
	
	protected abstract void paint (Graphics g);	

	private Graphics mGraphics;
	
	@Override
	protected void onDraw(android.graphics.Canvas canvas) {
		// reuse the Graphics wrapper, only updating canvas and size
		if (mGraphics == null)
			mGraphics = new Graphics(canvas, getWidth(), getHeight());
		else
		{
			mGraphics.mCanvas = canvas;
			mGraphics.mWidth = getWidth();
			mGraphics.mHeight = getHeight();
			mGraphics.mClip = canvas.getClipBounds();
		}
		paint(mGraphics);
	}

}
