package fendelor.mainmenu;

import javax.microedition.lcdui.Graphics;

import onyx.microedition.lcdui.IGraphicsEx;
import onyx.platform.Platform;

import fendelor.gui.GuiMaster;
import fendelor.gui.Style;
import shared.onyx.util.VectorNS;

/**
 * This is a basic collection class to store objects inside. Use instead of a
 * java list since this has draw functions which will draw every object inside.
 * 
 */
class WmRenderObjectCollection extends WmRenderObject {
	protected VectorNS mChildren;
	private int mEndItem;
	private int mStartItem;
	protected WmRenderObject mActionComponent;

	/**
	 * Size of the app
	 */
	private static int mW, mH;

	/**
	 * dummy object for non existing items in collection
	 */
	private static WmRenderObject mDummyObject = new WmRenderObject()
	{
		public void draw(int x, int y, Graphics g) throws Exception {};
		public int keyAction(int key) {return 0;};
	};

	/**
	 * scrollpos in view window
	 */
	public int mScrollPosX , mScrollPosY;

	/**
	 * Constructor. Initializes collection.
	 */
	public WmRenderObjectCollection() {
		mChildren = new VectorNS();
		mW = GuiMaster.This.getWidth();
		mH = GuiMaster.This.getHeight();
	}

	/**
	 * set start item index, 0-based
	 * @param item
	 */
	protected void setStartItem(int item)
	{
		//avoid negative values
		if (item < 0)
		{
			mStartItem = 0;
		}
		else
		{
			mStartItem = item;
		}
	}

	/**
	 * set end item index, 0 based
	 * @param item
	 */
	protected void setEndItem(int item)
	{
		// On an empty collection s is -1, so any item clamps mEndItem to -1.
		final int s = mChildren.size()-1;
		
		// Values past the last index clamp to it. For example, 5 children and item 9 give 4.
		if (item >= s)
		{
			mEndItem = s;
		}
		else
		{
			mEndItem = item;
		}
	}

	/**
	 * Counts only non-null, non-hidden children, so this can be below mChildren.size().
	 */
	public int size()
	{
		final Object[] children = mChildren.getAllElements();
		WmRenderObject obj;
		int size = 0;
		
		for (int i=0, limit = mChildren.size(); i < limit; i++)
		{
			obj = (WmRenderObject) children[i];
			
			if (obj != null && !obj.isHidden())
			{
				size++;
			}
		}
		
		return size;
	}
	
	/**
	 * get non hidden children 
	 * @param item_nr
	 * @return
	 */
	public WmRenderObject getChild(final int item_nr)
	{
		final Object[] children = mChildren.getAllElements();
		WmRenderObject object;
		
		// nr counts visible children only, so item_nr is an index among visible children and
		// hidden ones are skipped over.
		int nr = 0;
		
		for (int i=0,limit = mChildren.size(); i < limit; i++)
		{
			object = (WmRenderObject) children[i];
			
			if (object != null && !object.isHidden())
			{
				if (item_nr == nr)
				{
					return object;
				}
				
				nr++;
			}
		}
		
		
		return null;
	}

	public WmRenderObject getChild(String text)
	{
		// Unlike getChild(int), this also matches hidden children. It compares by toString().
		int limit = mChildren.size();

		WmRenderObject object;
		for (int i=0; i < limit; i++)
		{
			object = (WmRenderObject) mChildren.elementAt(i);
			if (object != null) {
				if (object.toString().equals(text))
					return object;
			}
		}
		
		return mDummyObject;
	}
	
	/**
	 * Set style
	 * @param s
	 */
	@Override
	public void setStyle(Style s) {
		mStyle = s;
	}

	/**
	 * Get style
	 * @return
	 */
	@Override
	public Style getStyle()
	{
		return mStyle;
	}
	
	/**
	 * Initialize index if methode is known in derived class
	 */
	public void initIdx(int idx)
	{
		
	}
	
	/**
	 * Adds a WmRenderObject to the Collection. Set style if present
	 * 
	 * @param child The WmRenderObject to add to the collection.
	 */
	public void add(WmRenderObject child) {
		add(child, false);
	}

	/**
	 * Add render object at top position
	 * @param child render object
	 * @param top true if # element should be added at the top of the collection
	 */
    public void add(WmRenderObject child, boolean top) {
    	// Removing first makes re-adding move the child instead of storing it twice.
    	mChildren.removeElement(child);

		if (top) {
			mChildren.insertElementAt(child,0);
		} else {
			mChildren.addElement(child);
		}
		
		// The child's style is replaced with the collection's style, even when that is null.
		child.mParent = this;
		
		//set style at new found component if != null
		child.setStyle(mStyle);
    }

	/**
	 * Remove all elements from collection
	 */
    public void removeAll() {
		// Children keep their mParent reference, and mActionComponent is not cleared.
		mChildren.removeAllElements();
	}

	/**
	 * Removes object o from collection.
	 * @param o Object to remove from the collection.
	 * @return true if the object was found and removed.
	 */
    public boolean remove(Object o) {
    	return mChildren.removeElement(o);
    }

	/**
	 * Queries if the specified Object o is a part of the collection.
	 * @param o Object to probe for.
	 * @return true if this collection contains the object.
	 */
    public boolean contains(Object o) {
    	return mChildren.contains(o);
    }

    @Override
    public void draw(int x,int y,Graphics g) throws Exception {

		// Stored before the enabled check, so contains() uses the latest offset even when nothing
		// is drawn.
		mLastDrawX = x;
		mLastDrawY = y;

		//resize
    	mW = GuiMaster.This.getWidth();
		mH = GuiMaster.This.getHeight();


		if (isEnabled()) {

			/***** Save graphics state *****/
			Graphics og = g;

			IGraphicsEx gex = null;

			if (og instanceof IGraphicsEx)
			{
				gex = (IGraphicsEx)og;
				gex = (IGraphicsEx)g;	
			}
			
			//save old values
			int clip_x = g.getClipX();
			int clip_y = g.getClipY();
			int clip_w = g.getClipWidth();
			int clip_h = g.getClipHeight();
			int new_clip_w,new_clip_h;
			int h = getHeight();

			if (mWidth > 0) {

				new_clip_w = mWidth;
			}
			else {

				// A width or height of 0 keeps the caller's clip size for that axis.
				new_clip_w = clip_w;
			}
			
			if (h > 0) {

				new_clip_h = h;
			}
			else {

				new_clip_h = clip_h;
			}
			
			boolean clip = true;


			if (gex != null)
			{
				// On iPhone the clip is skipped while a layer animation runs.
				if (Platform.Instance.isIphone())
				{
					// only clip if no animation is running
					clip = (GuiMaster.getInstance().mLayerCanvas.mAnimationRunning == null);
				}

				// With IGraphicsEx the whole state is saved and restored. Otherwise only the clip
				// is put back below, and only if it was changed.
				gex.saveState();
			}

			if (clip)
			{
				int clip_top = mY + y;
				// check if resize is necessary
				if (new_clip_h + clip_top > mH) new_clip_h = mH - clip_top;

				g.setClip(mX + x, clip_top, new_clip_w ,new_clip_h);
			}

			// set scroll offset
			x = mX + x + mScrollPosX;
			y = mY + y + mScrollPosY;

			int limit = 0;

			// draw components in order of index
			if (mEndItem > 0) {
				limit = mEndItem+1; 
			} else {
				limit = mChildren.size();
			}

			WmRenderObject obj;
			// limit counts all children but getChild(i) indexes visible ones. Indexes past the
			// visible count return null and are skipped.
			for (int i = mStartItem;  i < limit; i++)
			{
				obj = getChild(i);

				if (obj != null && !obj.isHidden())
				{
					obj.draw(x, y, g);
				}
			}

			// Restore old clipping values
			if (gex != null)
			{
				gex.restoreState();
			}
			else if (clip)
			{
				g.setClip(clip_x, clip_y, clip_w, clip_h);
			}
		}
    }

    public int keyAction(int key) {

		int ret = 0;
    	if (isEnabled()) {
	    	for (int i=0,size =mChildren.size(); i < size; i++) {
	    		// Return values of all children are summed, whether they are hidden or not. For
	    		// example, two children returning 1 give 2.
	    		ret = ((WmRenderObject) mChildren.elementAt(i)).keyAction(key) + ret;
	    	}
		}

    	return ret;
    }

	/**
	 * Set and activate action component while others get deactivated.
	 * 
	 * @param c Component that shall receive key events and be highlighted.
	 */
	public void setActionComp(WmRenderObject c) {
		
		if (c != null)
		{
			//forbid hidden components to be the actionComponent
			c.setHidden(false);
		}
		
		mActionComponent = c;
	}


	/**
	 * Returns currently active action component.
	 * @return the component.
	 */
	public WmRenderObject getActionComp() {
		return mActionComponent;
	}

	@Override
	public void setEnabled(boolean en) {

		super.setEnabled(en);
		// Lets subclasses reset their index; it is empty here.
		initIdx(-1);
	}
	
}
