/*
 * Underlined, transparent button that passes its URL to the platform through the MIDlet when
 * selected; if no URL is set, a click does nothing.
 */
package shared.onyx.microedition.lcdui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ListLegacy;

import onyx.util.LibMain;
import onyx.microedition.lcdui.SimpleButton;

public class SimpleLink extends SimpleButton {

	private String url;

	public SimpleLink(String title) {
		super(title);
		setItemBackgroundColor(0);
		enableTransparentButtonStyle();
		enableUnderline();
	}
	
	/**
	 * Returns this, so the URL can be set in the same expression that creates the link.
	 */
	public SimpleLink setUrl(String url){
		this.url = url;
		return this;
	}
	
	public void setButtonText(String mTitle) {
		setText(mTitle);
	}

	public void commandAction(Command c, Item item) {
		if (c == ListLegacy.SELECT_COMMAND) {
			onClick();
		}
	}

	protected void onClick() {
		if (url != null){
			LibMain.getContext().getMidlet().platformRequest(url);
		}			
	}
}
