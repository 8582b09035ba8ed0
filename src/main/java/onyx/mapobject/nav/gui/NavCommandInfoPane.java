/*
 * Shows a pop-up form for one navigation command: a large icon of the command's type beside its
 * text, with a distance line below. show builds the form and animates it in from the top;
 * updateDistance then rewrites the distance line, and hide animates the form out. Both
 * updateDistance and hide do nothing until show has run, because the distance item and the form
 * are only created there.
 */
package onyx.mapobject.nav.gui;

import javax.microedition.lcdui.AnimationParameters;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

import onyx.mapobject.nav.INavCommand;
import onyx.microedition.lcdui.GrouperItem;
import onyx.microedition.lcdui.HorizontalGrouper;
import onyx.resource.ResourceHelper;

import fendelor.gui.GuiMaster;
import fendelor.util.IconState;
import fendelor.util.IconStyle;
import fendelor.util.Icons;

public class NavCommandInfoPane {
	
	private INavCommand mNavCommand;
	private StringItem mDistance;
	/**
	 * Stays null until show runs, which is why hide checks it.
	 */
	private FormLegacy mForm;
	
	public INavCommand getNavCommand() {
		return mNavCommand;
	}
	
	
	
	public NavCommandInfoPane(INavCommand cmd) {
		mNavCommand = cmd;
	}

	
	/**
	 * Safe to call before show: the distance item does not exist yet, so the value is simply
	 * dropped.
	 */
	public void updateDistance(double distanceM) {
		if (mDistance != null) {
			mDistance.setText(formatDistance(distanceM));
		}
	}



	/**
	 * Rounds half up to the nearest 10 m, for example 1234 gives 123.4 + 0.5 = 123.9, cut to 123,
	 * so "1230m", and 1235 gives 124.0, so "1240m".
	 */
	private static String formatDistance(double distanceM) {
		//round to 10m 
		return ((int)(distanceM / 10 + 0.5)) * 10 + "m";
	}
	
		
	public void  show() {
		mForm = new FormLegacy("Info");
		
		int size = ResourceHelper.getIconSize(); 
		// The icon is three times the standard icon size in each direction.
		IconStyle style = new IconStyle(size * 3, size * 3, IconStyle.BackgroundStyle.NoBoxCenter);
		Image navIconImage = Icons.getIcon(style,
										   IconState.Active,
										   mNavCommand.getNavCommandType().getNavImageName());
		ImageItem navIconItem = new ImageItem(null, navIconImage, ImageItem.LAYOUT_DEFAULT,
				"");
		
		StringItem textItem = new StringItem(null, mNavCommand.getText());
		textItem.setRelativeFontSize(1);


		HorizontalGrouper imageAndText = new HorizontalGrouper(new GrouperItem[] 
				{ new GrouperItem(navIconItem, 30),
				  new GrouperItem(textItem, 60)
				});
	
		imageAndText.appendToForm(mForm);	
				
		// Starts empty; the text only appears after the first updateDistance call.
		mDistance = new StringItem(null, "");
		mForm.append(mDistance);

		mForm.showTopAnimated(GuiMaster.getInstance().mLayerCanvas, 10, new AnimationParameters(AnimationParameters.AnimationType.ShiftFromTop).setOpaque(true));
	}
	

	public void hide() {
		if (mForm != null) {
			mForm.hideAnimated();
		}
	}

}
