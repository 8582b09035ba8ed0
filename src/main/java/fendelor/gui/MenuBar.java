/*
 * Lays out, draws and hit-tests a row or column of menu bar items along one screen edge, and
 * leaves the reaction to a chosen item to subclasses via onMenuItemSelected. initSize counts
 * enabled items and separators per side, picks a horizontal or vertical layout from the
 * alignment's root, places each item through alignItems and records two bar-level click regions.
 * draw triggers initSize lazily, then paints the enabled items. pointerPressed selects the item
 * under the pointer and pointerReleased confirms it, so a press must come before the release for a
 * selection to fire.
 */
package fendelor.gui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import onyx.microedition.lcdui.IGraphicsEx;

import fendelor.mainmenu.MenuBarItem;
import fendelor.util.ICondition;
import fendelor.util.Region;
import shared.onyx.util.VectorNS;

public abstract class MenuBar implements Component
{
	/**
	 * initSize compares mRootAlignment against these instances by identity, so offset variants
	 * made from them still map to one of the four layouts.
	 */
	public static MenuBarAlignment TopAligned = new MenuBarAlignment("#top");
	public static MenuBarAlignment BottomAligned = new MenuBarAlignment("#bottom");
	public static MenuBarAlignment LeftAligned = new MenuBarAlignment("#left");
	public static MenuBarAlignment RightAligned = new MenuBarAlignment("#right");

	private VectorNS<IMenuBarItem> mItems;
	/**
	 * mW and mH hold the first item's size and serve as the uniform cell size for every item's
	 * position and click region.
	 */
	private int mW;
	private int mX;
	private int mY;
	private int mH;

	/**
	 * Shift applied only to the selected item when drawing; the layout code sets one axis to -4
	 * and the other to 0.
	 */
	private int mSelectionOffsetX;

	private int mSelectionOffsetY;
	/**
	 * Time of the last off-to-on switch, or 0 when no press guard applies.
	 */
	private long mDelay;
	/**
	 * Index of the selected item in mItems, or -1 when none is selected.
	 */
	private int mCurIdx = -1;
	/**
	 * Background width; initSize sets it to screen width minus 4 for top-aligned bars only.
	 */
	protected int mWidthBg;
	private int mBorder;

	/**
	 * Extent without border: full screen width by one item height for top and bottom bars, one
	 * item width by full screen height for left and right bars.
	 */
	private int mWidth;
	private int mHeight;

	/** Clickable area of the this MenuBar. */
	private Region[] mClickAreas;

	private boolean mEnabled;

	private MenuBarAlignment mAlignment;

	/** Space (in pixels) to estimate that is required by the active main menu. */
	private int mEstimatedMainMenuBarSpace;
	/**
	 * Kept between initSize calls so the counters are refilled rather than reallocated.
	 */
	private ItemCounts mItemCounts;

	/**
	 * The alignment is stored before the items are set; initSize later throws for an alignment
	 * whose root is not one of the four shared constants.
	 */
	public MenuBar(IMenuBarItem[] items, MenuBarAlignment alignment)
	{
		this.mAlignment = alignment;
		setMenuItems(items);
	}

	/**
	 * Only the first item ever fixes the cell size, and adding does not relayout, so positions
	 * change only on the next initSize.
	 */
	public IMenuBarItem addItem(IMenuBarItem item)
	{
		mItems.addElement(item);
		initItemWidthAndHeight();
		return item;
	}
	public void removeItem(IMenuBarItem item) {
		mItems.removeElement(item);
	}
	/**
	 * Resets the selection because the stored index would no longer refer to an item; mW and mH
	 * keep their values.
	 */
	public void removeAllItems() {
		mCurIdx = -1;
		this.mItems.clear();
	}
	/**
	 * Linear search that returns the first item with a matching id, or null.
	 */
	public IMenuBarItem getItem(int id)
	{
		IMenuBarItem item;
		for (int i = 0; i < mItems.size(); i++ )
		{
			item = mItems.elementAt(i);
			if (item.getId() == id)
				return item;
		}
		return null;
	}
	public int getHeight() { return this.mHeight + this.mBorder; }

	public int getWidth() { return this.mWidth + this.mBorder; }

	private void setMenuItems(IMenuBarItem [] items) {
		this.mItems = new VectorNS<IMenuBarItem>();
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null) {
					this.mItems.addElement(items[i]);
					if (items[i] instanceof MenuBarItem) {
						((MenuBarItem)items[i]).clearFlag(2);
					}
				}
			}
		}
		initItemWidthAndHeight();
	}

	/**
	 * Runs only while mH is 0 and at least one item exists, so the first item decides the size;
	 * with an empty list a later addItem sets it. The estimated main menu space is item height
	 * plus 10 dp.
	 */
	private void initItemWidthAndHeight() {
		if (0 == this.mH && null != this.mItems && this.mItems.size() > 0) {
			IMenuBarItem firstItem = this.mItems.elementAt(0);
			this.mH = firstItem.getHeight();
			this.mW = firstItem.getWidth();
			this.mEstimatedMainMenuBarSpace = this.mH + MIDlet.dpToPx(10);
		}
	}
	/**
	 * Paints only for an enabled top-aligned bar, and recomputes mBorder as a tenth of mHeight,
	 * replacing the half-size value that initSizeTopBottom stored.
	 */
	private void drawBg(Graphics g) {
		if (this.mEnabled && this.mAlignment == TopAligned) {
			int c = g.getColor();
			GraphicsEx.setAlphaColor(g,0xc0e0e0e0);
			this.mBorder = this.mHeight/10;
			g.fillRoundRect(2,mY, this.mWidthBg,this.mBorder+this.mHeight,10,10);
			g.setColor(c);
		}
	}
	/**
	 * Used only while the bar is disabled. Example: mWidthBg 476 and mHeight 30 give h3 = 10, so x
	 * must exceed 436 and y must lie strictly between mY-10 and mY+40.
	 */
	protected boolean containsHotMenuActivationButton(int x, int y) {
		if (!this.mEnabled) {
			final int h3 = this.mHeight/3;
			return mWidthBg-this.mHeight-h3<x && mY-h3<y && y<mY+this.mHeight+h3;
		}
		return false;
	}
	/**
	 * Tests only the two bar-level regions, so it returns false until initSize has run; item
	 * regions are checked in pointerPressed.
	 */
	public boolean contains(int x, int y)
	{
		if (mClickAreas != null) {
			for (int i = 0; i < mClickAreas.length; i++) {
				if (mClickAreas[i].contains(x, y))
					return true;
			}
		}
		return false;
	}
	public boolean draw(Graphics g) throws Exception
	{
		// A zero position is taken to mean the bar has not been laid out yet.
		if (mX == 0 && mY == 0)
			initSize();
		
		if (mEnabled)
		{
			int length = mItems.size();

			// When the graphics supports IGraphicsEx, the pen size is reset to 1 after the items
			// draw.
			IGraphicsEx gEx = null;
			if (g instanceof IGraphicsEx)
				gEx = (IGraphicsEx) g;

			for (int i = 0; i < length; i++)
			{
				IMenuBarItem item = mItems.elementAt(i);

				if (item.isEnabled())
				{
					boolean selected = i == this.mCurIdx;
					item.draw(selected,g,gEx,selected?mSelectionOffsetX:0,selected?mSelectionOffsetY:0);
				}
			}

			if (gEx != null)
				gEx.setPenSize(1.0F);
		}
		return mEnabled;
	}

	public boolean isEnabled() { return mEnabled; }

	/**
	 * Only a switch from off to on records a timestamp; every other call clears it. The selection
	 * is dropped in every case.
	 */
	public void setEnabled(boolean en) {
		if (en && mEnabled!=en) mDelay = System.currentTimeMillis();
		else mDelay = 0L;
		mEnabled = en;
		mCurIdx = -1;
	}

	public int keyAction(int keyRelease, int keyCode) { return -1; }

	/**
	 * Returns the selected item's text, or an empty string when nothing is selected.
	 */
	public String getTxt() { return mCurIdx != -1 ? mItems.elementAt(mCurIdx).getTxt() : ""; }

	public void pointerPressed(int pointerID, int x, int y, int state) { }

	public void pointerReleased(int pointerID, int x, int y, int state) { }

	public void pointerDragged(int pointerID, int x, int y, int state) { }

	public void update() {}

	public void initSize() { this.initSize(GuiMaster.This.getWidth(), GuiMaster.This.getHeight()); }

	/**
	 * Dispatching on the root alignment lets offset variants reuse their base layout; only the top
	 * layout sets mWidthBg.
	 */
	public void initSize(int width, int height)
	{
		this.mItemCounts = countEnabledItemsLeftRight(mItems, this.mItemCounts);
		if (this.mAlignment.mRootAlignment == TopAligned) {
			this.mWidthBg = width-4;
			initSizeTopBottom(width, height, this.mItemCounts, false);
		}
		else
		if (this.mAlignment.mRootAlignment == BottomAligned)
			initSizeTopBottom(width, height, this.mItemCounts, true);
		else
		if (this.mAlignment.mRootAlignment == RightAligned)
			initSizeLeftRight(width,height, this.mItemCounts, true);
		else
		if (this.mAlignment.mRootAlignment == LeftAligned)
			initSizeLeftRight(width,height, this.mItemCounts, false);
		else
			throw new RuntimeException("#Alignment not supported! \""+this.mAlignment+"\"");
	}

	/**
	 * Left-aligned items start at x = -3 and right-aligned ones end 3 pixels from the right edge.
	 * Each item advances mW+2 and each separator mW/4. Example: width 480, mW 40 and two right
	 * items plus one right separator give spaceRight = 84+10 = 94, so xRight = 480-94-3 = 383.
	 */
	private void initSizeTopBottom(int width, int height, ItemCounts count, boolean bottomAligned)
	{
		this.mSelectionOffsetX = 0;

		int sepDX = this.mW/4;
		int dX = this.mW+2;
		int space = count.mLeftAlignedItemCount*dX+count.mLeftAlignedSepCount*sepDX, spaceRight = count.mRightAlignedItemCount*dX+count.mRightAlignedSepCount*sepDX;

		// Selection above the menu bar item accented graphically from its neighbors.
		int selectionOffsetY = -4;

		int initialHeight = this.mH;

		this.mSelectionOffsetY = selectionOffsetY;
		this.mHeight = initialHeight;
		this.mWidth = width;
		this.mBorder = this.mHeight/10/2;

		int xDelta = 0;
		// Click regions reach a third of the item height above and below the items.
		int yDelta = this.mHeight/3;

		final int x = -3;
		final int y;
		// A bottom bar sits twice the estimated main menu space plus 4 above the bottom edge, and
		// the offset moves it further up; a top bar sits 4 below the top edge, and the offset
		// moves it down.
		if (bottomAligned)
			y = height-this.mEstimatedMainMenuBarSpace*2-4-this.mAlignment.mOffset;
		else
			y = 4+this.mAlignment.mOffset;
		final int xRight = width-spaceRight-3;
		// mX records the start of the right-aligned group, not the left start.
		this.mX = xRight;
		this.mY = y;

		alignItems(ConditionTakeLeftAlignedItems, x, y+mBorder, dX, sepDX, 0,0, xDelta,yDelta);
		alignItems(ConditionTakeRightAlignedItems, xRight, y+mBorder, dX, sepDX, 0,0, xDelta,yDelta);

		// One region per group, each spanning that group's computed extent widened vertically by
		// yDelta.
		this.mClickAreas = new Region[] {
				  new Region(-3, y-yDelta, x+space-xDelta, this.mH+y+yDelta)
				, new Region(xRight-xDelta, y-yDelta, xRight+spaceRight-xDelta, this.mH+y+yDelta) };
	}

	/**
	 * Stacks items in one column: left-aligned items run downward from just below the estimated
	 * main menu space, and right-aligned items end twice that space above the bottom. Items
	 * advance by item height plus 2 and separators by a quarter of it.
	 */
	private void initSizeLeftRight(int width, int height, ItemCounts count, boolean rightAligned)
	{
		this.mSelectionOffsetY = 0;

		// Selection above the menu bar item accented graphically from its neighbors.
		final int selectionOffsetX = -4;

		int initialHeight = this.mH;
		int initialWidth = this.mW;

		this.mSelectionOffsetX = selectionOffsetX;
		this.mHeight = height;
		this.mWidth = initialWidth;

		int sepDY = initialHeight/4;
		int dY = initialHeight+2;
		int space, spaceLeft;

		space = count.mRightAlignedItemCount*dY+count.mRightAlignedSepCount*sepDY;
		spaceLeft = count.mLeftAlignedItemCount*dY+count.mLeftAlignedSepCount*sepDY;

		// Click regions widen by a third of the item width on both sides.
		int xDelta = this.mW/3;
		int yDelta = 0;

		int x;
		// The right column sits one item width plus 4 plus the offset in from the right edge; in
		// both cases x then moves 8 more pixels left.
		if (rightAligned)
		{
			int bottomOffsetMpui = 4+this.mAlignment.mOffset;
			x = width-(this.mW)-bottomOffsetMpui;
		}
		else
			x = 4+this.mAlignment.mOffset;

		x -= 8;
		// space for the bottom left menu bar (status bar)
		int yLeft = this.mEstimatedMainMenuBarSpace+2;
		// Example: height 800, estimated space 50 and space 100 put the right-aligned group's top
		// at 800-100-100 = 600.
		int y = height-(this.mEstimatedMainMenuBarSpace*2)-space;
		this.mX = x;
		this.mY = y;

		alignItems(ConditionTakeLeftAlignedItems, x, yLeft, 0,0, dY,sepDY, xDelta,yDelta);
		alignItems(ConditionTakeRightAlignedItems, x, y, 0,0, dY,sepDY, xDelta,yDelta);

		Region rOpt1 = new Region(x-xDelta,yLeft-yDelta, this.mW+x+xDelta,yLeft+spaceLeft+yDelta);
		Region rOpt2 = new Region(x-xDelta,y-yDelta, this.mW+x+xDelta,y+space+yDelta);

		this.mClickAreas = new Region[] { rOpt1, rOpt2 };
	}

	/**
	 * Apply item positions to the given items.
	 * @param condition
	 * 				  Tells which items to take, e.g. left or right align.
	 * @param clickAreaDeltaX
	 * 				Applied to calculate the click area of a MenuBarItem.
	 */
	private void alignItems(ICondition<IMenuBarItem> condition, int startX, int startY, int itemDX, int sepDX, int itemDY, int sepDY, int clickAreaDeltaX, int clickAreareaDeltaY)
	{
		// Items keep their list order within a group, and disabled items take no space. Separators
		// advance by the separator step and get no click region; other items get a region the size
		// of the uniform cell, widened by the given deltas.
		int x = startX;
		int y = startY;

		for (int i = 0; i < mItems.size(); i++)
		{
			IMenuBarItem item = mItems.elementAt(i);
			if (item.isEnabled() && condition.isTaken(item))
			{
				item.setItemPos(x,y);
				if (item.isSeparator()) {
					x += sepDX;
					y += sepDY;
				} else {
					item.initClickRegion(x-clickAreaDeltaX, y-clickAreareaDeltaY, this.mW+x+clickAreaDeltaX, this.mH+y+clickAreareaDeltaY);
					x += itemDX;
					y += itemDY;
				}
			}
		}
	}

	/**
	 * Acts only after a press has selected an item. The item may consume the release; otherwise
	 * the release must land inside the bar regions for onMenuItemSelected to be called. The
	 * selection is kept either way.
	 */
	public boolean pointerReleased(int x, int y)
	{
		if (mCurIdx != -1)
		{
			IMenuBarItem item = mItems.elementAt(mCurIdx);
			boolean suppressFurtherProcessing = item.onPointerReleased(x, y);
			if (!suppressFurtherProcessing && this.contains(x, y))
			{
				onMenuItemSelected(item);
				return true;
			}
		}
		return false;
	}
	/** Returns the currently selected IMenuBarItem or null. */
	public IMenuBarItem getCurItem() { return mCurIdx>=0&&mCurIdx<mItems.size()?mItems.elementAt(mCurIdx):null; }

	public boolean pointerDragged(int x, int y) { return false; }

	/**
	 * Clears any selection on each press inside the bar. Presses within 100 ms of enabling are
	 * rejected so the tap that opened the bar doesn't also hit an item; an mDelay of 0 yields
	 * Long.MAX_VALUE and passes. The first enabled item that contains the point is selected; when
	 * none does, mDelay is cleared.
	 */
	public boolean pointerPressed(int x, int y) {
		if (this.mEnabled && this.contains(x,y)) {
			mCurIdx = -1;
			long t = 0L == mDelay ? Long.MAX_VALUE : System.currentTimeMillis() - mDelay;
			if (t <= 100) return false;
			for (int i = 0; i < this.mItems.size(); i++) {
				IMenuBarItem item = this.mItems.elementAt(i);
				if (item.isEnabled() && item.contains(x, y)) {
					mCurIdx = i;
					item.onPointerPressed(x, y);
					GraphicsEx.click();
					return true;
				}
			}
			mDelay = 0L;
		}
		return false;
	}

	public String toString() { return "Menu Bar"; }

	/** Returns if the MenuBar is displayed as an alternative MenuBar to the soft keys. */
	public boolean useMapAnchor() { return false; }

	/**
	 * Predicates that let alignItems place the left and right groups in separate passes.
	 */
	private static ICondition<IMenuBarItem> ConditionTakeLeftAlignedItems = new ICondition<IMenuBarItem>() {
		public boolean isTaken(IMenuBarItem item) { return !item.isRightAligned(); }
	};
	private static ICondition<IMenuBarItem> ConditionTakeRightAlignedItems = new ICondition<IMenuBarItem>() {
		public boolean isTaken(IMenuBarItem item) { return item.isRightAligned(); }
	};
	private static ICondition<IMenuBarItem> ConditionTakeAllItems = new ICondition<IMenuBarItem>() {
		public boolean isTaken(IMenuBarItem item) { return true; }
	};
	/**
	 * Tallies of enabled entries per side, split into regular items and separators.
	 */
	static class ItemCounts {
		int mLeftAlignedItemCount;
		int mRightAlignedItemCount;
		int mLeftAlignedSepCount;
		int mRightAlignedSepCount;
	}

	/**
	 * Fills the given holder, or a new one when it is null, counting only enabled items.
	 */
	private static ItemCounts countEnabledItemsLeftRight(VectorNS<IMenuBarItem> items, ItemCounts ret_counts) {
		if (null == ret_counts) ret_counts = new ItemCounts();
		int leftItemCount = 0;
		int rightItemCount = 0;
		int leftSepCount = 0;
		int rightSepCount = 0;
		for (int i = 0; i < items.size(); i++)
		{
			IMenuBarItem item = items.elementAt(i);
			if (item.isEnabled()) {
				if (item.isRightAligned()) {
					if (item.isSeparator()) rightSepCount++;
					else rightItemCount++;
				} else {
					if (item.isSeparator()) leftSepCount++;
					else leftItemCount++;
				}
			}
		}
		ret_counts.mLeftAlignedItemCount = leftItemCount;
		ret_counts.mRightAlignedItemCount = rightItemCount;
		ret_counts.mLeftAlignedSepCount = leftSepCount;
		ret_counts.mRightAlignedSepCount = rightSepCount;
		return ret_counts;
	}
	/**
	 * Called by pointerReleased with the confirmed item; this class ignores the returned value.
	 */
	public abstract int onMenuItemSelected(IMenuBarItem selItem);
}
