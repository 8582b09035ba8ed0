/*
 * Bridges a MIDP custom item to an Android view. The inner ContentView is the item's content view,
 * and the platform's measure, draw, touch and key callbacks on it call the abstract and
 * overridable methods of the enclosing item. Measuring uses the item's minimum and preferred
 * sizes. Drawing wraps the Android canvas in a Graphics that is kept from one draw to the next.
 * Touches and keys are turned into MIDP pointer and key calls.
 */
package javax.microedition.lcdui;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.midlet.MIDlet;

/**
 * An item that paints its content itself through paint(Graphics, width, height) and takes keys and
 * pointer events like a Canvas. Its content view asks for the preferred content size.
 */
public abstract class CustomItem extends ItemWithLabelBase<View> {

	protected CustomItem(String label) {
		super(label);
		// The content view is made in this constructor, so it exists before a subclass constructor
		// runs and repaint always has a view to invalidate.
		setContentView(new ContentView());
	}

	protected abstract void paint(Graphics g, int w, int h);

	protected abstract int getMinContentWidth();

	protected abstract int getMinContentHeight();

	protected abstract int getPrefContentWidth(int height);

	protected abstract int getPrefContentHeight(int width);

	protected void keyPressed(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	public int getGameAction(int keyCode) {
		// Uses the same key-to-action mapping as Canvas, so a custom item and a canvas give one
		// key the same game action.
		return Canvas.toGameAction(keyCode);
	}

	protected void repaint() {
		// postInvalidate may be called from any thread. The actual paint happens later, when the
		// platform calls onDraw.
		getContentView().postInvalidate();
	}

	private class ContentView extends View {
		/**
		 * Made on the first draw and then kept, so colour, font and pen set during one paint are
		 * still set at the next.
		 */
		private Graphics mGraphics;

		ContentView() {
			super(MIDlet.getContext());
			// Focusable so that the view can take focus and receive onKeyDown.
			setFocusable(true);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// -1 asks for the preferred size without a fixed other side. The larger of minimum and
			// preferred wins: for example, a minimum of 40 and a preferred of 30 give 40.
			// resolveSize then fits that to what the parent allows.
			int w = Math.max(getMinContentWidth(), getPrefContentWidth(-1));
			int h = Math.max(getMinContentHeight(), getPrefContentHeight(-1));
			setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
		}

		@Override
		protected void onDraw(android.graphics.Canvas canvas) {
			if (mGraphics == null) {
				mGraphics = new Graphics(canvas, getWidth(), getHeight());
			} else {
				// The platform may pass a different canvas on each draw, so the canvas, the size
				// and the canvas' current clip are refreshed every time.
				mGraphics.mCanvas = canvas;
				mGraphics.mWidth = getWidth();
				mGraphics.mHeight = getHeight();
				mGraphics.mClip = canvas.getClipBounds();
			}
			paint(mGraphics, getWidth(), getHeight());
		}

		@Override
		public boolean onTouchEvent(MotionEvent e) {
			int x = (int) e.getX();
			int y = (int) e.getY();
			switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				pointerPressed(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				pointerDragged(x, y);
				break;
			case MotionEvent.ACTION_UP:
				pointerReleased(x, y);
				break;
			}
			// Consuming every event, ACTION_DOWN included, is what makes the platform deliver the
			// gesture's later MOVE and UP events here.
			return true;
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			int key = Canvas.toKeyCode(keyCode, event);
			// 0 means the key has no MIDP code, so it goes to the default handling (for example
			// back) instead of to keyPressed.
			if (key == 0) {
				return super.onKeyDown(keyCode, event);
			}
			keyPressed(key);
			return true;
		}
	}
}
