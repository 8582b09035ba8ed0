package fendelor.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import onyx.microedition.lcdui.ILayerPos;

import org.oscim.android.MapView;
import org.oscim.android.input.GeneralMotionEvent;
import org.oscim.map.ViewController;

/**
 * Feeds pointer callbacks into the VTM map input as synthetic MotionEvents.
 */
public class MapViewVTM extends MapView implements ILayerPos {
	
	public MapViewVTM(Context context) {
		this(context, null, null);
	}
	
	public MapViewVTM(Context context, ViewController customViewController) {
		this(context, null, customViewController);
	}
	
	public MapViewVTM(Context context, AttributeSet attributeSet, ViewController customViewController) {
		super(context, attributeSet, customViewController);
	}
	
	@Override
	public int getLayerZPosition() {
		return 0;
	}
	
	/**
	 * Visibility and closed state both follow isEnabled.
	 */
	@Override
	public boolean isVisible() {
		return isEnabled();
	}
	
	@Override
	public boolean isClosed() {
		return !isEnabled();
	}
	
	/**
	 * One wrapper is reused for every event, so each call overwrites the previous event's state.
	 */
	protected final GeneralMotionEvent mGeneralMotionEvent = new GeneralMotionEvent();
	
	public void pointerPressed(int x, int y) {
		mMap.input.fire(null, mGeneralMotionEvent.wrap(MotionEvent.ACTION_DOWN, x, y));
	}
	
	public void pointerReleased(int x, int y) {
		mMap.input.fire(null, mGeneralMotionEvent.wrap(MotionEvent.ACTION_UP, x, y));
	}
	
	public void pointerDragged(int x, int y) {
		mMap.input.fire(null, mGeneralMotionEvent.wrap(MotionEvent.ACTION_MOVE, x, y));
	}
	
	/**
	 * The two-pointer variants pass a count of 2. Dragging with two pointers is sent as
	 * ACTION_MOVE.
	 */
	public void pointerPressed(int x1, int y1, int x2, int y2) {
		mMap.input.fire(null, mGeneralMotionEvent.wrap(
							MotionEvent.ACTION_POINTER_DOWN, 2, x1, y1, x2, y2));
	}
	
	
	public void pointerReleased(int x1, int y1, int x2, int y2) {
		mMap.input.fire(null, mGeneralMotionEvent.wrap(
							MotionEvent.ACTION_POINTER_UP, 2, x1, y1, x2, y2));
	}
	
	public void pointerDragged(int x1, int y1, int x2, int y2) {
		mMap.input.fire(null, mGeneralMotionEvent.wrap(
							MotionEvent.ACTION_MOVE, 2, x1, y1, x2, y2));
	}
	
	/**
	 * Returning false leaves Android touch events unhandled here, so input arrives only through
	 * the pointer methods.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		return false;
	}
}
