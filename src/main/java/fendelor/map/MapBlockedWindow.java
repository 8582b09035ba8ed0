/*
 * Shows a panel over a map whose content is not licensed. In full mode it draws a dark rounded box
 * with wrapped info text and an activate button that opens the product list for the given content
 * ids. Demo mode is chosen when a remaining-time provider is passed: it draws only a strip behind
 * an Info button, and that button shows a yes/no alert with the remaining demo time. initSize must
 * run before draw shows anything, because it builds both the button and the text.
 */
package fendelor.map;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import onyx.util.IFunction0;

import fendelor.gui.AlertBox;
import fendelor.gui.BlueButton;
import fendelor.gui.GuiMaster;
import fendelor.gui.MultiComponent;
import fendelor.gui.MultilineStringDrawer;
import fendelor.lang.StringTable;
import fendelor.license.ContentId;
import fendelor.license.ILicenseManager;
import fendelor.license.product.ProductManager;

public class MapBlockedWindow extends MultiComponent{
	private boolean mEnabled = true;
	private MultilineStringDrawer mText;
	private String mInfo; 
	private int mWidth, mHeight;
	private int mBorderX, mBorderY;
	private BlueButton mBuyProduct;
	private ContentId[] mContentIds;
	private ILicenseManager mLicMgr;
	private IFunction0<Long> mDemoTimeoutRemaining;
	private boolean mDemo;
	
	public MapBlockedWindow(ILicenseManager licMgr, ContentId[] contentIds, String info, IFunction0<Long> demoTimeRemainingProvider) {
		mInfo = info;
		mContentIds = contentIds;
		mLicMgr = licMgr;
		mDemoTimeoutRemaining = demoTimeRemainingProvider;
		// Demo mode depends only on whether a time provider was given, so passing null gives the
		// full blocking panel.
		mDemo = mDemoTimeoutRemaining != null;
	}	

	/**
	 * Turns the provider's milliseconds into whole minutes and zero-padded seconds, e.g. 125000 ms
	 * gives 125 s, shown as "2min 05sec"; without a provider the result is an empty string.
	 */
	private String getRemainingDemoTimeFormated() {
		String str = "";

		if(mDemoTimeoutRemaining != null){
			long msec = mDemoTimeoutRemaining.getValue(); 
			long sec = msec / 1000;
			StringBuilder sb = new StringBuilder();
			int mins = (int)sec / 60;
			int secs = (int)(sec % 60);
			sb.append(mins);
			sb.append("min ");
			if(secs < 10){sb.append("0");}
			sb.append(secs);
			sb.append("sec");
			str = sb.toString();			
		}
		return str;
	}
	
	public boolean draw(Graphics g) throws Exception {
		// Nothing is drawn until initSize has built the text and the button.
		if(mText == null){return false;}

		int width = mWidth - mBorderX * 2,
			height = mHeight - mBorderY * 2;

		g.setColor(0xc8303030);
		
		if(mDemo){
			// In demo mode only a strip behind the button is filled: it starts d pixels left of
			// the screen edge and repeats the button's own left margin above, below and to the
			// right of it.
			int d = width / 20;
			int x = mBuyProduct.getPosX();
			int y = mBuyProduct.getPosY() - x;			
			g.fillRoundRect( d * -1, y, mBuyProduct.getWidth() + x * 2 + d, mBuyProduct.getHeight() + x * 2, d, d);
		}else{
			int d = width / 20;
			g.fillRoundRect( mBorderX, mBorderY, width, height, d, d);
			g.setColor(0x00ffffff);
			mText.draw(g, mWidth / 2, mBorderY + 30, Graphics.TOP | Graphics.HCENTER);
		}

		super.draw(g);
		return true;
	}
	
	public void initSize(int width, int height) {		
		final int minButtonHeight = BlueButton.FONT.getHeight() + 10;		
		mWidth = width;
		mHeight = height;
		mBorderX = mWidth / 10;
		mBorderY = mHeight / 10;
		
		if(mDemo){
			// Demo mode shrinks the panel to a bar tall enough for two minimum button heights plus
			// 40 dp margins above and below, with no side border.
			mBorderY = MIDlet.dpToPx(40);
			mHeight = minButtonHeight * 2 + mBorderY * 2;
			mBorderX = 0;			
		}
		
		// Each call builds a new button, so the previous one is removed first and buttons never
		// stack.
		if(mBuyProduct != null){removeComponent(mBuyProduct);}
		String buttontStr = mDemo ? "Info" : StringTable.mActivate;
		int buttonStrWidth = BlueButton.FONT.stringWidth(buttontStr);
		int buttonWidthFromString = buttonStrWidth * 2;
		int buttonWidthFromTotalSize = mWidth - mBorderX * 2 - 40;
		// The button is twice the label width, capped at the panel width less 40; e.g. a 480x800
		// screen gives borders of 48 and 80 and a cap of 344.
		int buttonWidth = buttonWidthFromString < buttonWidthFromTotalSize ? buttonWidthFromString : buttonWidthFromTotalSize;
		// Height is half the vertical border but never less than the font height plus 10.
		int buttonHeight = mBorderY / 2;
		if(buttonHeight < minButtonHeight){buttonHeight = minButtonHeight;}

		if(!mDemo){
			mBuyProduct = new BlueButton(buttontStr, (mWidth - buttonWidth) / 2, mHeight - mBorderY - buttonHeight - 40, buttonWidth, buttonHeight) {
				protected void onButtonClicked() {
					ProductManager.me().showProductList(mLicMgr, mContentIds);				
				}
			};
		}else{
			mBuyProduct = new BlueButton(buttontStr, MIDlet.dpToPx(10), mHeight - mBorderY - buttonHeight - 40, buttonWidth, buttonHeight) {
				protected void onButtonClicked() {

					StringBuilder info = new StringBuilder();
					info.append(mInfo);
					info.append("\n\n");
					info.append(StringTable.mDemoInfo);
					info.append("\n").append(StringTable.mDemoRemainingDuration + ": " + getRemainingDemoTimeFormated());
					info.append("\n\n");
					info.append(StringTable.mDemoUnlock);
					
					// Only the YES command opens the product list; any other command just closes
					// the alert.
					AlertBox.showYesNo(StringTable.mQuestion, info.toString(), new CommandListener() {							
						public void commandAction(Command c, Displayable d) {
							if(c == AlertBox.YES){
								ProductManager.me().showProductList(mLicMgr, mContentIds);
							}
						}
					});
				}
			};
		}
		addComponent(mBuyProduct);
		
		// Demo mode shows a fixed short label instead of the info text, wrapped to the panel width
		// less 10.
		String s = mDemo ? "Demo" : mInfo;
		int textWidth = mWidth - mBorderX * 2 - 10;
		mText = new MultilineStringDrawer(GuiMaster.FONT_MEDIUM, s, textWidth);
	}
	
	public void setEnabled(boolean en) {
		mEnabled = en;
	}

	public boolean isEnabled() {
		return mEnabled;
	}
}
