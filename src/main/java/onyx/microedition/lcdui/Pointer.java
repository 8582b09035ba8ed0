/*
 * An image view that draws a side marker: a filled arrow shown on demand, plus an options icon of
 * three bars or a cross, depending on alignment. The constructor builds every path once from the
 * width and height, so onDraw only chooses paths and paint settings. The height value acts as the
 * unit for offsets and bar sizes, and half the width serves as the arrow's horizontal reference
 * and vertical midpoint. showPointer toggles the arrow and forces a redraw.
 */
package onyx.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.widget.ImageView;

import javax.microedition.midlet.MIDlet;

class Pointer extends ImageView implements View.OnClickListener 
{
    // Parameters
    // Pointer view sides
    static final int LEFT = 0;
    static final int RIGHT = 1;
    private Path mPath;
    private Path mPathCross;
    private Path mPathOptions;
    private Paint mPaint;
    private int mAlignment;
	private boolean mShowPointer;
    
	public Pointer(int alignment, int width, int height, boolean hideable, boolean options)
	{
		super(MIDlet.getContext());
        setOnClickListener(this);
        int w = width / 2;
        // Line parameters
        int penWidth = MIDlet.dpToPx(5);
        
        int x1, x2, x3, y1, y2, y3;
        // Create pointer
        mPaint = new Paint();
        // The 5 dp stroke width matters for the stroked cross; the arrow and bars are filled.
        mPaint.setStrokeWidth(penWidth);
        // Set anti aliasing for smooth drawing
        mPaint.setAntiAlias(true);
        // Create "arrow"
        mPath = new Path();
		// Example: width 100 and height 10 give w 50, so the arrow runs from y 10 through 50 to
		// 90; RIGHT gives points (70,10), (100,50), (70,90), and LEFT gives (50,10), (20,50),
		// (50,90).
		y1 = height;
		y2 = w;
		y3 = w * 2 - height;
        if (RIGHT == alignment)
        {
            // Arrow direction - >
    		x1 = w + height * 2;
    		x2 = w * 2;
    		x3 = x1;
        }
        else
        {
            // Arrow direction - <
    		x1 = w;
    		x2 = height * 2;
    		x3 = x1;
        }
        //
        mPath.moveTo(x1, y1);
        mPath.lineTo(x2, y2);
        // The path is left open; filling it closes it implicitly.
        mPath.lineTo(x3, y3);
        // create cross only if supported
        if(hideable)
        {
            // Create cross
            mPathCross = new Path();
    		// Draw
    		y1 = height * 2;
    		// With width 100 and height 10, the cross spans y 20 to 80, at x 10..50 for RIGHT or
    		// 80..120 for LEFT, drawn as two diagonals.
    		y2 = w * 2 - 2 * height;
            if (RIGHT == alignment) {
        		x1 = height;
        		x2 = w;
            }
            else {
        		x1 = w + 3 * height;
        		x2 = w * 2 + height * 2;
            }
            mPathCross.moveTo(x1, y1);
            mPathCross.lineTo(x2, y2);
            
            mPathCross.moveTo(x2, y1);
            mPathCross.lineTo(x1, y2);
        }
	
	    // create options only if supported
	    if(options)
	    {
	        // Create three rectangles -
	        mPathOptions = new Path();
	        // Draw
			y1 = height;
			// With width 100 and height 10, the bars start at y 10, 40 and 70, each 20 tall, at x
			// 10..30 for RIGHT or 90..110 for LEFT.
			y2 = w - height;
			y3 = 2 * w - 3 * height;
	        if (RIGHT == alignment) {
        		x1 = height;
        		x2 = 3 * height;
	        }
	        else {
        		x1 = w * 2 - height;
        		x2 = w * 2 + height;
	        }
	        mPathOptions.addRect(x1, y1, x2, y1 + height * 2, Path.Direction.CW);
	        mPathOptions.addRect(x1, y2, x2, y2 + height * 2, Path.Direction.CW);
	        mPathOptions.addRect(x1, y3, x2, y3 + height * 2, Path.Direction.CW);
	    }
	    
	    // The marker starts with the arrow hidden.
	    showPointer(false);
	    
	    mAlignment = alignment;
	}
	
	
	//
    // Public interface
    //
    public void showPointer(boolean show) 
    {
        mShowPointer = show;
        invalidate();
    }

        
    //
    // View part
    //    
    public void onDraw(Canvas canvas)
    {
    	super.onDraw(canvas);	
    	if (mShowPointer)
    	{
            mPaint.setStyle(Paint.Style.FILL);
            // Fill arrow with semi transparent color
            mPaint.setColor(0xAA053868);
            canvas.drawPath(mPath, mPaint);
    	}
        
        // The icon depends only on alignment: bars on the right and the cross on the left, each
        // only if its path was built.
        mPaint.setColor(0xFF909090);
        
        if (RIGHT == mAlignment) {
	        // If options
	        if (null != mPathOptions) {
	        	// Options. Fill
	            mPaint.setStyle(Paint.Style.FILL);
	            canvas.drawPath(mPathOptions, mPaint);
	        }
        }
        else {
	        // if hideable 
	        if (null != mPathCross) {
	            mPaint.setStyle(Paint.Style.STROKE);        	
	        	canvas.drawPath(mPathCross, mPaint);	        	
	        }
        }
    }
    
	/**
	 * Registering this listener in the constructor makes the view clickable, so it takes taps even
	 * with an empty handler.
	 */
	@Override
	public void onClick(View arg0) 
	{
	}
}
