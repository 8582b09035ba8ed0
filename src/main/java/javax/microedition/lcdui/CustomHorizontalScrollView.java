/*
 * Keeps the index of the current page among the children of its single inner group. Every change
 * to that index ends in showCurrentView, which posts a smooth scroll to the page's left edge. On
 * release, touch handling decides from the distance between down and up whether to step one page,
 * then snaps to the page. A listener may claim a press before the scroll view handles it. Widgets
 * are found by id and resized together with the strip.
 */
package javax.microedition.lcdui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import javax.microedition.midlet.MIDlet;

import onyx.microedition.lcdui.IWidget;
import onyx.microedition.lcdui.IWidgetSystemTouchListener;

/**
 * The widget strip of the DisplayLayout: a horizontal row of widget pages of which one, the current
 * one, is shown. A drag farther than a part of the page width (1/switchDivider) turns to the
 * neighbouring page when released; a shorter one springs back.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

	/**
	 * Divides the page width to give the switch distance, so it must not be 0. Example: 4 means a
	 * drag longer than a quarter of a page switches.
	 */
	private int mSwitchDivider;
	/**
	 * After removals this may point past the last page, and getCurrentView then gives null.
	 */
	private int mCurrent;
	private float mDownX;
	private IWidgetSystemTouchListener mTouchListener;

	public CustomHorizontalScrollView(int switchDivider) {
		super(MIDlet.getContext());
		mSwitchDivider = switchDivider;
		setHorizontalScrollBarEnabled(false);
	}

	private ViewGroup getPages() {
		return getChildCount() > 0 ? (ViewGroup) getChildAt(0) : null;
	}

	private int getPageCount() {
		ViewGroup pages = getPages();
		return pages != null ? pages.getChildCount() : 0;
	}

	public View getCurrentView() {
		return mCurrent < getPageCount() ? getPages().getChildAt(mCurrent) : null;
	}

	public boolean isCurrentView(View v) {
		return v != null && v == getCurrentView();
	}

	public void setCurrentView(View v) {
		int idx = getPages() != null ? getPages().indexOfChild(v) : -1;
		// A view that is not a page leaves the current index alone.
		if (idx >= 0) {
			mCurrent = idx;
			showCurrentView();
		}
	}

	public IWidget getWidgetIdxById(String widgetId) {
		for (int i = 0; i < getPageCount(); i++) {
			View v = getPages().getChildAt(i);
			if (v instanceof IWidget && ((IWidget) v).getWidgetId().equals(widgetId)) {
				return (IWidget) v;
			}
		}
		return null;
	}

	public void setCurrentWidgetById(String widgetId) {
		IWidget w = getWidgetIdxById(widgetId);
		if (w != null) {
			setCurrentView((View) w);
		}
	}

	/**
	 * Removes a page from the strip; the strip itself is removed from its parent by the parent.
	 */
	@Override
	public void removeView(View view) {
		ViewGroup pages = getPages();
		int idx = pages != null ? pages.indexOfChild(view) : -1;
		if (idx >= 0) {
			pages.removeView(view);
			// The index follows the page that was current. Example: with pages A, B, C and C
			// current at 2, removing A gives 1, still C. Removing C itself gives 2 >= 2, so B
			// becomes current. Removing the current B at 1 leaves 1, which is now C.
			if (mCurrent > idx || mCurrent >= getPageCount()) {
				mCurrent = Math.max(0, mCurrent - 1);
			}
		} else {
			super.removeView(view);
		}
	}

	/**
	 * Scrolls to the current page once the layout is done.
	 */
	public void showCurrentView() {
		// The scroll is posted so that it runs after layout, when getLeft holds the page's real
		// position.
		post(new Runnable() {
			public void run() {
				View v = getCurrentView();
				if (v != null) {
					smoothScrollTo(v.getLeft(), 0);
				}
			}
		});
	}

	/**
	 * Sizes the strip for the widget part of the screen (see DisplayLayout#getWidgetsHeight).
	 */
	public void initSize() {
		initSize(false);
	}

	/**
	 * full makes the strip take the whole screen. Each widget gets the new size.
	 */
	public void initSize(boolean full) {
		int width = DisplayLayout.getWidgetsWidth();
		// Full height is the rotation-aware screen height minus mHeadHeigth.
		int height = full ? MIDlet.getScreenHeightRotationAware() - MIDlet.mHeadHeigth : DisplayLayout.getWidgetsHeight();
		// In full mode the strip matches its parent's width, but the widgets are still sized to
		// getWidgetsWidth.
		setLayoutParams(new LinearLayout.LayoutParams(full ? LinearLayout.LayoutParams.MATCH_PARENT : width, height));
		for (int i = 0; i < getPageCount(); i++) {
			View v = getPages().getChildAt(i);
			if (v instanceof IWidget) {
				((IWidget) v).initSize(width, height);
			}
		}
	}

	public void setWidgetSystemTouchListener(IWidgetSystemTouchListener listener) {
		mTouchListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			// When the listener claims the press, the strip intercepts the gesture, and its later
			// events come to onTouchEvent instead of the child.
			if (mTouchListener != null && mTouchListener.onPointerPressed((int) ev.getX(), (int) ev.getY())) {
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			// The down position is taken here too, because a touch that starts on the strip itself
			// may not pass through interception.
			mDownX = ev.getX();
		}
		boolean handled = super.onTouchEvent(ev);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			View v = getCurrentView();
			// Without a current page, the strip's width stands in for the page width.
			int page = v != null ? v.getWidth() : getWidth();
			float dx = mDownX - ev.getX();
			// Example: with page 480 and divider 4, the threshold is 120. dx 150, a finger moved
			// left, steps to the next page, and dx -150 steps back. The result is clamped to the
			// range 0 to count - 1, and with no pages max makes it 0.
			if (page > 0 && Math.abs(dx) > page / mSwitchDivider) {
				mCurrent = Math.max(0, Math.min(getPageCount() - 1, mCurrent + (dx > 0 ? 1 : -1)));
			}
			showCurrentView();
			// Release and cancel always count as consumed, and a cancel snaps just like a release.
			handled = true;
		}
		return handled;
	}
}
