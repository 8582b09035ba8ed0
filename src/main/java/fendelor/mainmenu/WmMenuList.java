/*
 * Holds WmImageItem children and lays them out. doItemAutoSize has to run after the items are
 * added. onItemSelected marks one item as the action component and may pass its context to the
 * callback.
 */
package fendelor.mainmenu;

/**
 * A drawn list of menu items (WmImageItem) below each other. Images are centred in a column as
 * wide as the widest image, so that all texts line up.
 */
class WmMenuList extends WmRenderObjectCollection {
	/**
	 * True until an item has been selected; then the action component is drawn highlighted.
	 */
	public boolean mNoSelectedItem = true;
	/**
	 * The width of the widest item image, set by doItemAutoSize.
	 */
	public int mMaxImageSizeX;

	private IMenuCallback mCallback;

	public WmMenuList(IMenuCallback callback) {
		mCallback = callback;
	}

	/**
	 * Makes item the selected one; with execute the callback gets the item's context.
	 */
	public void onItemSelected(boolean execute, WmImageItem item, int idx) {
		setActionComp(item);
		mNoSelectedItem = false;
		// Without execute, or without a callback, only the selection changes.
		if (execute && mCallback != null) {
			mCallback.onMenuItemSelected(item.mContext);
		}
	}

	/**
	 * Sizes all items to the widest text and image and places them below each other.
	 */
	public void doItemAutoSize() {
		int maxTextWidth = 0, maxImgHeight = 0, fontHeight = 0;
		mMaxImageSizeX = 0;
		// The first pass gathers the shared maxima, so that every item is sized with the same text
		// and image column.
		for (int i = 0; i < mChildren.size(); i++) {
			WmImageItem item = (WmImageItem) mChildren.elementAt(i);
			mMaxImageSizeX = Math.max(mMaxImageSizeX, item.mImage.getWidth());
			maxImgHeight = Math.max(maxImgHeight, item.mImage.getHeight());
			fontHeight = Math.max(fontHeight, item.mFont.getHeight());
			if (item.mText != null) {
				maxTextWidth = Math.max(maxTextWidth, item.mFont.stringWidth(item.mText));
			}
		}
		int y = 0;
		mWidth = 0;
		for (int i = 0; i < mChildren.size(); i++) {
			WmImageItem item = (WmImageItem) mChildren.elementAt(i);
			item.initSize(maxTextWidth, fontHeight, mMaxImageSizeX, maxImgHeight, true);
			item.mY = y;
			// Each item is followed by the minimum gap, so mHeight also counts the gap after the
			// last item. An empty list ends with width and height 0.
			y += item.mHeight + WmImageItem.getMinItemDistanceY();
			mWidth = Math.max(mWidth, item.mWidth);
		}
		mHeight = y;
	}
}
