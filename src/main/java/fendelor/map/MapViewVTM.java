/*
 * Wraps the VTM Android map view so it can be driven as a layer. onTouchEvent returns false
 * without handing Android touches on, and the pointer methods instead build synthetic MotionEvents
 * from plain coordinates and fire them into the map's input handler. Both visibility and the
 * closed state follow the view's enabled flag.
 */
package fendelor.map;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import onyx.microedition.lcdui.ILayerPos;

import org.oscim.android.MapView;
import org.oscim.map.ViewController;

public class MapViewVTM extends MapView implements ILayerPos {
	
	public MapViewVTM(Context context) {
		this(context, null, null);
	}
	
	public MapViewVTM(Context context, ViewController customViewController) {
		this(context, null, customViewController);
	}
	
	/**
	 * vtm 0.21 builds the map with its own ViewController, so customViewController can't be
	 * installed.
	 */
	public MapViewVTM(Context context, AttributeSet attributeSet, ViewController customViewController) {
		super(context, attributeSet);
	}
	
	@Override
	public int getLayerZPosition() {
		return 0;
	}
	
	@Override
	public boolean isVisible() {
		return isEnabled();
	}
	
	@Override
	public boolean isClosed() {
		return !isEnabled();
	}
	
	/**
	 * The inherited wrapper is reused for every event, so each call overwrites the previous
	 * event's state. xy holds x and y of each pointer.
	 */
	private org.oscim.event.MotionEvent event(int action, int... xy) {
		// Pointer ids follow array position, and an odd trailing value in xy is ignored.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long t = SystemClock.uptimeMillis();
		// Down time and event time are both the current uptime; meta state, button state, device,
		// edge flags, source and flags are 0, and both precisions are 1.
		return mMotionEvent.wrap(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}
	
	public void pointerPressed(int x, int y) {
		map().input.fire(null, event(MotionEvent.ACTION_DOWN, x, y));
	}
	
	public void pointerReleased(int x, int y) {
		map().input.fire(null, event(MotionEvent.ACTION_UP, x, y));
	}
	
	public void pointerDragged(int x, int y) {
		map().input.fire(null, event(MotionEvent.ACTION_MOVE, x, y));
	}
	
	/**
	 * The two-finger variants send both pointer positions together in a single event.
	 */
	public void pointerPressed(int x1, int y1, int x2, int y2) {
		map().input.fire(null, event(
							MotionEvent.ACTION_POINTER_DOWN, x1, y1, x2, y2));
	}
	
	
	public void pointerReleased(int x1, int y1, int x2, int y2) {
		map().input.fire(null, event(
							MotionEvent.ACTION_POINTER_UP, x1, y1, x2, y2));
	}
	
	public void pointerDragged(int x1, int y1, int x2, int y2) {
		map().input.fire(null, event(
							MotionEvent.ACTION_MOVE, x1, y1, x2, y2));
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		return false;
	}
}
