/*
 * A horizontal scroll view that, when nested inside another HorizontalScrollView, decides for each
 * touch whether the outer view may take over the gesture, and keeps a pinch zoom factor. The
 * constructor's touch listener stops the parent from intercepting on a pointer down, and sets a
 * pointer lock when a second pointer goes down. onOverScrolled gives the gesture back to the
 * parent only when scrolling hits an edge and no lock is held. After the first layout, the content
 * is scrolled so the view sits centred over the width recorded by setView.
 */
package onyx.microedition.lcdui;

import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

import javax.microedition.midlet.MIDlet;

public class HorizontalZoomScrollView extends HorizontalScrollView
{
	private int mInitWidth;
	/**
	 * Content width captured in setView; the one-time centring after the first layout uses it.
	 */
	private int mViewWidth;
	/**
	 * Outer scroll view, looked up lazily; it stays null until a lookup succeeds, so later calls
	 * try again.
	 */
	private HorizontalScrollView mParent;
	private boolean mClampedX;
	private HorizontalZoomScrollView mThis;
	public float mScale = 1;
	/**
	 * Set by a second pointer down or by pinching, and cleared on up, so an edge overscroll during
	 * a pinch does not hand the gesture to the parent.
	 */
	private boolean mPointerLock;
	private int mXPadding;
	private boolean mCreated;
	
	
	private GestureDetector mGestureDetector = new GestureDetector(MIDlet.getContext(), new GestureListener());
	private ScaleGestureDetector mScaleDetector = new ScaleGestureDetector(MIDlet.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() 
	{
        public boolean onScale(ScaleGestureDetector detector) 
        {
        	mScale *= detector.getScaleFactor(); 
        	// The product is clamped to 1..4, e.g. 3.5 times a factor of 1.5 gives 5.25, which
        	// becomes 4.
        	mScale = Math.max(1f, Math.min(mScale, 4f));
        	int w = (int)((float)mThis.getWidth() * mScale);
        	onWidthChanged(w);
        	mPointerLock = true;
            return true;
        }
    });
	
	
	
	public HorizontalZoomScrollView()
	{
		super(MIDlet.getContext());
		mThis = this;
		setOnTouchListener(new OnTouchListener() 
		{
			int downX;
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				HorizontalScrollView parent = getParentScrollView();
				int action = event.getAction();
				switch (action) 
				{
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_2_DOWN:
					if (parent != null)
						parent.requestDisallowInterceptTouchEvent(true);
					if (MotionEvent.ACTION_POINTER_2_DOWN == action)
						mPointerLock = true;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_2_UP:
					mPointerLock = false;
					break;
				}
				
				// Returning false lets the normal scroll handling still process the event.
				return false;
			}
		});
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) 
	{   
		HorizontalScrollView parent = getParentScrollView();
		if (parent != null)
		{
			if (!clampedX)		// Скрол по иксу не уперся в границы
				parent.requestDisallowInterceptTouchEvent(true);
			else
			{
				if (!mPointerLock)
					parent.requestDisallowInterceptTouchEvent(false);
			}
		}
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}

	public void setView(View v)
	{
		// Build.VERSION.SDK is a string, so it is parsed before comparing against API level 16.
		if (Integer.parseInt(Build.VERSION.SDK) < 16)
			mViewWidth = v.getWidth();
		else
			mViewWidth = v.getMinimumWidth();
		addView(v);
	}
	
	public void onWidthChanged(int w)
	{
		invalidate();
	}

	
	
	private HorizontalScrollView getParentScrollView()
	{
		if (mParent == null)
		{
			ViewParent tmp = this.getParent();
			int limit = 0;
			// Walks up at most ten ancestors; a null parent just spends the remaining steps.
			while (!(tmp instanceof HorizontalScrollView) && limit++ < 10)
			{
				if (tmp != null)
					tmp = tmp.getParent();
			}
			if (tmp instanceof HorizontalScrollView)
				mParent = (HorizontalScrollView)tmp;
		}
		return mParent;
	}
	
	
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) 
	{
		super.onLayout(changed, l, t, r, b);
		if (!mCreated)
		{
			// Posted so the scroll happens after the current layout pass; mCreated limits it to
			// the first layout.
			post(new Runnable() {
				@Override
				public void run() 
				{
					// Example: content 1000 wide in a 600 wide view gives mpos (1000 - 600) / 2 =
					// 200.
					int mpos = (mViewWidth - mThis.getWidth()) / 2;
					mThis.scrollTo(mpos, 0);
					mXPadding = mpos;
				}
			});
			mCreated = true;
		}
	}

    /**
     * Passes every touch event to the scale and gesture detectors as well.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) 
    {
    	super.dispatchTouchEvent(ev);
        mScaleDetector.onTouchEvent(ev);
        // The gesture listener returns true from onDown, so down events are reported as consumed.
        return mGestureDetector.onTouchEvent(ev);
    }
    
    private class GestureListener extends GestureDetector.SimpleOnGestureListener 
    {
    	@Override
        public boolean onDown(MotionEvent e) 
    	{
            return true;
        }
    	
    	@Override
    	public boolean onDoubleTap(MotionEvent e) 
    	{
    		return true;		// not to call proc in parent view
    	}
    	
    }
}
