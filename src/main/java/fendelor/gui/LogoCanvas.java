package fendelor.gui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import onyx.microedition.lcdui.CanvasEx;

import fendelor.map.MapComponentAdapter;
import fendelor.util.Icons;

public class LogoCanvas extends Canvas implements Runnable
{
	/**
	 * Paints, so the first paint after showPostInvoke can hand work to postInvoke once the canvas
	 * has its real size.
	 */
	public static final int LOGO_MAGIC = -1357194210;
	/** Set to true if the canvas should call postInvoke only when painted the first time. */
	private boolean mPostInvoke = true;
	/** Name of the logo Image Resource to load */
	private String mImageName;
	/** Optional text to display below the logo. */
	private String mTxt;

	public LogoCanvas(String txt, String logo)
	{
		setFullScreenMode(GuiMaster.FULL_DISPLAY);

		if (this instanceof CanvasEx)
			setFrameLayout(false);

		mImageName = logo;
		mTxt = txt;
	}

	/** 
	 * Causes the current thread to wait until it is notified or
	 * timeout milliseconds elapse.
	 */
	public void waitFor(int timeout)
	{
		// wait() needs this object's monitor; an interrupt or early wake-up is swallowed, so the
		// call may return before timeout.
		synchronized  (this) {
			try {this.wait(timeout);}
			catch (Exception ex){}
		}
	}

	protected void paint(Graphics g) {
		int txt_y_delta = 32;

		int wc = getWidth(), hc = getHeight();
		final int x = wc / 2;
		final int y = hc / 2 ;
		MapComponentAdapter.init(wc, hc);

		Image img = Icons.getIcon(mImageName,true);
		g.setColor(0xffffff);
		g.fillRect(0.0F,0.0F,wc,hc);
		if (img != null) {
			g.drawImage(img,x,y,Graphics.HCENTER|Graphics.VCENTER);
			// Text goes 38 px below the logo's bottom edge, e.g. a 600 px canvas and 100 px image
			// give 300 + 38 + 50 = 388; without an image it stays at 32.
			txt_y_delta  = y + 38/*pixels below logo*/ + img.getHeight()/2;
		}
		if (mTxt != null) {
			g.setColor(0x000000);
			g.drawString(mTxt+" hc"+hc+" wc"+wc,x,txt_y_delta, Graphics.HCENTER|Graphics.TOP);
		}

		// paint can run many times; the flag makes postInvoke get posted only once per
		// showPostInvoke.
		if (mPostInvoke) {
			mPostInvoke = false;
			// give canvas through resize event the chance to adjust the top offset.
			GuiMaster.mTopOffset = mDisplay.getHeight()-hc;
			this.post(this);
		}
	}

	protected void keyPressed(int keyCode) {}

	/**
	 * post(this) reaches postInvoke through run.
	 */
	public void run() { this.postInvoke(); }
	public void postInvoke() {}
	public void showPostInvoke() {
		mPostInvoke = true;
		showNotify();
	}
}
