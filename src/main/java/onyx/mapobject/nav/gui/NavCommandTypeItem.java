/*
 * Provides a collapsible form group with a combo box for choosing a navigation command type. It is
 * preset to the type of the command passed in, if any. The combo box is only built in fill, which
 * addToForm calls after the group itself is added. getSelectedCommandType, setSelectedCommandType
 * and setEnabled therefore rely on addToForm having run first. Selection changes are forwarded to
 * an overridable hook that receives the previous and new type.
 */
package onyx.mapobject.nav.gui;

import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;

import onyx.mapobject.nav.INavCommand;
import onyx.mapobject.nav.NavCommandType;
import onyx.microedition.lcdui.CollapsibleItemGroup;
import onyx.microedition.lcdui.ComboBoxWithImages;
import onyx.microedition.lcdui.ValueExtractor;
import onyx.platform.Platform;

import fendelor.lang.StringTable;
import fendelor.util.IconState;
import fendelor.util.IconStyle;
import fendelor.util.Icons;
import shared.onyx.util.VectorNS;

public class NavCommandTypeItem extends CollapsibleItemGroup {
	/**
	 * Null when the constructor got no command; fill then leaves the combo box's own default
	 * selection in place.
	 */
	private NavCommandType mNavCommandType;

	private ComboBoxWithImages mNavCommandTypeChoice;
		
	public NavCommandTypeItem(INavCommand navCommand) {
		super(StringTable.mNavPoi_GroupTitle, new Item[]{});
	
		if (navCommand != null) {
			mNavCommandType = navCommand.getNavCommandType();
		}
	}
	
	/**
	 * Called on every selection change in the combo box, with the previous type and the new type.
	 */
	protected void onSelectedCommandTypeChanged(NavCommandType previousCommandType, NavCommandType newCommandType) {
		//do nothing, will be overriden	
	}

	/**
	 * Every type from NavCommandType.getAll is offered, None included. The three extractors cast
	 * each entry to NavCommandType to supply its name, its list-style icon and its description.
	 */
	private void fill() {
		VectorNS<NavCommandType> commandTypes = NavCommandType.getAll();
		
		final IconStyle style = Platform.Instance.getIconStyleSet().ListsStyleNoBox;
		ValueExtractor<Object, String> nameExtractor = new ValueExtractor<Object, String>() {
			public String extractValue(Object input) {
				return ((NavCommandType)input).getName();
			}				
		};
		ValueExtractor<Object, Image> imageExtractor = new ValueExtractor<Object, Image>() {
			public Image extractValue(Object input) {
				return Icons.getIcon(style, IconState.Active, ((NavCommandType)input).getNavImageName());
			}				
		};
		ValueExtractor<Object, String> descriptionExtractor = new ValueExtractor<Object, String>() {
			public String extractValue(Object input) {
				return ((NavCommandType)input).getDescription();
			}				
		};
		
		mNavCommandTypeChoice = new ComboBoxWithImages(StringTable.mNavTitle, 
				   commandTypes.toType(), 
				   nameExtractor, 
				   imageExtractor,
				   descriptionExtractor) {
			@Override
			protected void onSelectedObjectChanged(Object previousValue) {
				// The previous value comes from the combo box callback, and the new value is read
				// back from the current selection.
				onSelectedCommandTypeChanged((NavCommandType)previousValue, (NavCommandType)getSelectedObject());					
			}						
		};		
		
		this.append(mNavCommandTypeChoice.getItem());
				
		if (mNavCommandType != null) {
			mNavCommandTypeChoice.setSelectedObject(mNavCommandType);
		}		
	}
		
	/**
	 * None is returned as null, so callers only need one check for "no type chosen".
	 */
	public NavCommandType getSelectedCommandType() {
		NavCommandType ret = (NavCommandType)mNavCommandTypeChoice.getSelectedObject();
		if (ret == NavCommandType.None) {
			ret = null;
		}		
		return ret;
	}
	
	public void setSelectedCommandType(NavCommandType commandType) {
		mNavCommandTypeChoice.setSelectedObject(commandType);
	}
	
	
	@Override
	public void addToForm(FormLegacy form) {
		// The group is added to the form first; the combo box is built and appended afterwards.
		super.addToForm(form);
		fill();
	}
	
	
	public void setEnabled(boolean f) {
		mNavCommandTypeChoice.setEnabled(f);
	}	
}
