/*
 * Presents the application settings as two levels: an implicit list of setting groups, and a form
 * with one editable item per visible property of the chosen group. Selecting a list entry looks
 * its index up in mIdMapping to get a group id, and fill then builds text, choice, boolean or
 * color items from PropertyManagerMe type info. Each item handles its edits in its changed method,
 * which itemStateChanged calls; changed first reports the new value to onPropertyChanged and then
 * stores it, so a change that needs a restart can be announced when hide runs. Callers can add
 * screen commands with callbacks, kept in a static array shared by all instances, or extra groups,
 * whose ids and commands live in PropertyTypeInfo's static arrays; initPropertyType attaches both
 * to the list.
 */
package fendelor.gui;

import java.util.Enumeration;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import onyx.microedition.lcdui.ItemButtonCommand;
import onyx.microedition.lcdui.ListItem;
import onyx.microedition.lcdui.RichList;
import onyx.platform.Platform;

import fendelor.apps.common.AppCommand;
import fendelor.apps.common.AppCommandVisibility;
import fendelor.apps.common.Application;
import fendelor.apps.common.HelpInfo;
import fendelor.apps.common.IAppCommand;
import fendelor.color.ColorEntry;
import fendelor.color.ColorItem;
import fendelor.color.ColorManager;
import fendelor.lang.StringTable;
import fendelor.license.LicenseManager;
import fendelor.license.product.ProductManager;
import fendelor.mainmenu.IMenuCallback;
import fendelor.mainmenu.ISubMenu;
import fendelor.mainmenu.ISubMenuItem;
import fendelor.mainmenu.MenuItemDef;
import fendelor.sound.SoundListView;
import fendelor.sound.SoundManager;
import fendelor.util.BuildInfo;
import fendelor.util.Executor;
import fendelor.util.Icons;
import fendelor.util.Log;
import fendelor.util.ProfileStorage;
import fendelor.util.PropertyManagerMe;
import fendelor.util.PropertyTypeInfo;
import fendelor.util.PropertyValidatorChoice;
import fendelor.util.StringHelper;
import fendelor.util.ThreadLight;
import fendelor.util.UITask;

public class PropertyViewerMe extends RichList implements ItemStateListener, ISubMenu, CommandListener
{
	private final static Command CMD_BACK = GuiMaster.BACK_CMD;
	private final static Command CMD_RESET = new Command(StringTable.mReset, Command.ITEM, 2);
	private final static Command CMD_INFO = new ItemButtonCommand("?", Command.HELP);
    private final static Command CMD_MORE = new ItemButtonCommand("...", Command.HELP);
	private final static Command CMD_EDIT = new Command(StringTable.mEdit, Command.ITEM, 4);

	private final static Command CMD_OK = new Command(StringTable.mOk, Command.OK, 14);

	private final static Command CMD_PROFIL_SAVE = new Command(StringTable.mPropertiesProfilSave, Command.SCREEN, 15);
    private final static Command CMD_PROFIL_LOAD = new Command(StringTable.mPropertiesProfilLoad, Command.SCREEN, 16);    
    private final static Command CMD_SEL = new Command(StringTable.mSelect, Command.OK, 17);
    
    private final static Command CMD_ABOUT = new Command(StringTable.mCmdAbout, Command.SCREEN, 999); 
    private final static Command CMD_SEND_LOG = new Command(StringTable.mCmdSendLog, Command.SCREEN, 1000);    
    
	private PropertyViewerMe mThis;

	/**
	 * Set by onPropertyChanged and cleared by hide once the restart alert has been shown.
	 */
	private boolean mPropertyRequiringRestatChanged = false;

	private FormLegacy mPropertyForm = null;
	/**
	 * When false, Back on the form hides the whole viewer instead of returning to the list;
	 * commandAction resets it to true after every command.
	 */
	private boolean mShowList = true;

    /**
     * Group shown last by fill, so showLast can rebuild the same form after a property reset.
     */
    private int mLastGroupId = -1;
    
    /**
     * Room for 16 (list index, group id) pairs, with unused slots left at 0. The built-in entries
     * take eleven pairs off iPhone and nine on it, leaving five or seven pairs for extension
     * groups.
     */
    private int[] mIdMapping = new int[32];
    
	/**
	 * One-shot callback: hide invokes it once and then clears it.
	 */
	private IMenuCallback mHideCallback;
    private Object mHideCallbackContext;
    
    public void setHideCallback(IMenuCallback cb, Object ctx) {
        mHideCallback = cb;
        mHideCallbackContext = ctx;
    }
    
    public void invokeMenuItem(Object item) {
        // not supported
    }

	/**
	 * Screen command that carries the callback and context given to addMenuItem; commandAction
	 * recognises it by type and invokes the callback.
	 */
	static class CommandForCallback extends Command {
	    public IMenuCallback mCallback;
        public Object mCallbackContext;
                
	    public CommandForCallback(String str, int item, int nr, IMenuCallback cb, Object ctx)
	    {
	        super(str, item, nr);
	        this.mCallback = cb;
	        this.mCallbackContext = ctx;
	    }
	}
	
	/**
	 * Static, so extension commands added through one instance are shared by every viewer until
	 * initStatic clears them.
	 */
	private static Command[] mExCommads  = null;
	/**
	 * Number of extension commands already attached to this list; initPropertyType compares it
	 * with the static array length to decide whether to attach them again.
	 */
	private int mExCommadsSize;

	/**
	 * Must run before the new value is stored: it compares new_value with the value still held by
	 * the manager, and after storing the two would be equal, so the restart flag would never be
	 * set. Errors during the lookup are ignored, leaving the flag unchanged.
	 */
	private void onPropertyChanged(String prop_name, String new_value)
	{
		try {
			PropertyTypeInfo type_info = PropertyManagerMe.getInstance().getPropertyTypeInfo(prop_name);
			// flag 8: a change of this property requires a restart
			if(new_value != null && type_info != null && (type_info.mFlags & 8) != 0) {
				String prevValue = PropertyManagerMe.getInstance().getProperty(prop_name);
				if(new_value.equals(prevValue) == false) {
					mPropertyRequiringRestatChanged = true;
				}
			}
		} catch (Exception e1) {
		}
	}

	/**
	 * Builds the group list and the property form; both send commands to this object, and the form
	 * also reports item edits to itemStateChanged.
	 */
	public PropertyViewerMe()
	{
		super(StringTable.mProperties, List.IMPLICIT);

		this.addCommand(CMD_BACK);

		this.setSelectCommand(CMD_SEL);

		this.setCommandListener(this);

		initPropertyType();

		mPropertyForm = new FormLegacy(StringTable.mPropertiesGen);
		mPropertyForm.addCommand(CMD_BACK);
		mPropertyForm.setItemStateListener(this);
	
		mPropertyForm.setCommandListener(this);
	}

    /**
     * Clears the extension commands shared by all instances, so later additions start again at
     * priority 99.
     */
    public static void initStatic() {
        mExCommads = null;
    }
    
    public void addMenuItem(Object item) {
        // not supported
    }
    
    public boolean contains(Object item) {
        return false;
    }
    /**
     * With a null callback, the entry becomes a new property group, and the returned Integer is
     * its group id. Otherwise it becomes a screen command that invokes the callback, and the
     * command itself is returned. The description is not used in either case.
     */
    public Object addMenuItem(String name, String icon_name, String description, IMenuCallback callback, Object context) {
        if(callback == null)
            return new Integer(addGrpItem(name, icon_name));
        
    	CommandForCallback cmd;
    	if(mExCommads == null) {
    		cmd = new CommandForCallback(name, Command.SCREEN, 99, callback, context);
    		mExCommads = new Command[]{cmd};    		
    	} else {
    		// Priorities follow the order of addition: the first command gets 99, the second 100,
    		// the third 101. The array is copied and grown by one each time.
    		cmd = new CommandForCallback(name, Command.SCREEN, 99 + mExCommads.length, callback, context);
    		
    		Command []ex = new Command[mExCommads.length + 1];
    		for(int i = 0; i < mExCommads.length; i++) {
    			ex[i] = mExCommads[i];
    		}
    		ex[mExCommads.length] = cmd;
    		mExCommads = ex;
    	}
    	
    	initPropertyType();
    	return cmd;
    }

    /**
     * Registration failures are only logged, so the menu entry is still added and runs the command
     * through AppCommand.MenuCallbackToCommand.
     */
    public Object addMenuItem(final IAppCommand command)
    {
        try {
            Application.getInstance().getAppCommandManager().registerAppCommand(command);
        } catch (Exception e) {
            Log.logErrorNoUi("#PropertyViewerMe.registerAppCommand", e);
        }
        
        return addMenuItem(command.getHelpInfo().getName(),
                command.getHelpInfo().getIconName(),
                command.getHelpInfo().getInfo(),
                AppCommand.MenuCallbackToCommand, command);
    }
 
    /**
     * Wraps the callback in a hidden AppCommand, so it is registered and added like any other
     * command.
     */
    public Object addMenuItem(final HelpInfo info, final IMenuCallback callback, final Object context)
    {
        final AppCommand command = new AppCommand(info, AppCommandVisibility.Hidden) {
            public Object execute(IAppCommand cmd) throws Exception {
                callback.onMenuItemSelected(context);
                return null;
            }
        };
        return addMenuItem(command);
    }
    
    public boolean removeMenuItem(Object o) {
        throw new IllegalArgumentException("Not implemented!");
    }

    public void updateItems()
    {
    }
    
    /**
     * Group ids are single bits. The first extension group gets 16384 and each further one doubles
     * the last, giving 32768, 65536 and so on, so they never collide with the built-in ids 2 to
     * 8192. The icon name is stored as the command's long label, and initPropertyType reads it
     * back from there.
     */
    private int addGrpItem(String name, String icon_name) {
        int id;
        if(PropertyTypeInfo.GRP_EX.length == 0) {
            PropertyTypeInfo.GRP_EX = new int[]{16384};
            PropertyTypeInfo.GRP_EX_CMD = new Command[]{ new Command(name, icon_name, Command.SCREEN, 199)};
            id = PropertyTypeInfo.GRP_EX[0];
            
            initPropertyType();
        } else {
            // Doubling starts to overflow after seventeen extension groups: 2^30 doubles to a
            // negative value and then to 0.
            id = PropertyTypeInfo.GRP_EX[PropertyTypeInfo.GRP_EX.length - 1] * 2;
            int []gex = new int[PropertyTypeInfo.GRP_EX.length + 1];
            gex[PropertyTypeInfo.GRP_EX.length] = id;
            for(int i = 0; i < PropertyTypeInfo.GRP_EX.length; i++)
                gex[i] = PropertyTypeInfo.GRP_EX[i];
            PropertyTypeInfo.GRP_EX = gex;
            
            Command []cex = new Command[gex.length];
            // The new command goes in the last slot before the old ones are copied in. Its
            // priority is cex.length + 199, so the second group gets 201 and the third 202 (the
            // first got 199).
            cex[PropertyTypeInfo.GRP_EX_CMD.length] = new Command(name, icon_name, Command.SCREEN, cex.length + 199);
            for(int i = 0; i < PropertyTypeInfo.GRP_EX_CMD.length; i++)
                cex[i] = PropertyTypeInfo.GRP_EX_CMD[i];
            PropertyTypeInfo.GRP_EX_CMD = cex;
            
            initPropertyType();
        }
        
        return id;
    }
    
	public void initPropertyManager() throws Exception {
		initPropertyType();
	}

	/**
	 * Rebuilds the list only when it holds fewer entries than expected, so repeated calls from
	 * fill and addMenuItem leave an up-to-date list alone. Extension commands are attached
	 * separately whenever their count has changed.
	 */
	public void initPropertyType()
	{
		int cmdSize = 10;
		// Nine entries are listed on every platform, two more off iPhone, plus one per non-null
		// extension group.
		int isize = 9;
		if(Platform.Instance.isIphone() == false)
			isize += 2;
		if(mExCommads != null)
			cmdSize += mExCommads.length;
		for(int i = 0; i < PropertyTypeInfo.GRP_EX_CMD.length; i++) {
	    	if(PropertyTypeInfo.GRP_EX_CMD[i] != null) {
	    		cmdSize++;
	    		isize++;
	    	}
		}
				
		// Example: off iPhone with one extension group, isize is 9 + 2 + 1 = 12, so a list of 11
		// entries is cleared and rebuilt.
		if(this.size() < isize) {
			this.deleteAll();

			// mIdMapping holds pairs of (list index, property group id)
			int p = 0;
			// The value returned by appendEx is stored as the list index that commandAction
			// compares with getSelectedIndex.
			mIdMapping[p] = (this.appendEx(new ListItem(StringTable.mLicences,  
			        Icons.getDialogIcon("lic.svg"), StringTable.mLicencesWhichActive, -1, false, true)));
			mIdMapping[p + 1] = 1024;
			p += 2;
						
			mIdMapping[p] = (this.appendEx(new ListItem(
			        StringTable.mPropertiesMap,  Icons.getDialogIcon("map.svg"),
			        StringTable.mPropInfoMap, -1, false, true)));
			mIdMapping[p + 1] = 16;
			p += 2;

			mIdMapping[p] = (this.appendEx(new ListItem(
			        StringTable.mPropertiesTrack, Icons.getDialogIcon("track.svg"),
			        StringTable.mPropInfoTrack, -1, false, true)));
			mIdMapping[p + 1] = 2;
			p += 2;

			mIdMapping[p] = (this.appendEx(new ListItem(
			        StringTable.mWaypoints, Icons.getDialogIcon("wp.svg"),
			        StringTable.mPropInfoWayPoints, -1, false, true)));
			mIdMapping[p + 1] = 4;
			p += 2;

			mIdMapping[p] = (this.appendEx(new ListItem(
			        StringTable.mPropertiesGPS, Icons.getDialogIcon("gps.svg"),
			        StringTable.mPropInfoGPS, -1, false, true)));
			mIdMapping[p + 1] = 8;
			p += 2;

			mIdMapping[p] = (this.appendEx(new ListItem(
			        "3D", Icons.getDialogIcon("d_3dsettings.svg"),
			        StringTable.mPropInfo3D, -1, false, true)));
			mIdMapping[p + 1] = 8192;
			p += 2;			
			if(Platform.Instance.isIphone() == false) {
                mIdMapping[p] = (this.appendEx(new ListItem(StringTable.mChoiceApemapDir[0], 
                Icons.getDialogIcon("directory.svg"),
                        StringTable.mPropInfoPath, -1, false, true)));
    			mIdMapping[p + 1] = (2048);
    			p += 2;
    			
    			mIdMapping[p] = (this.appendEx(new ListItem(StringTable.mPropertiesCom,
    			        Icons.getDialogIcon("nms.svg"),
    			        StringTable.mPropInfoNavMsg, -1, false, true)));
    			mIdMapping[p + 1] = (32);						
    			p += 2;
			}
			
			mIdMapping[p] = (this.appendEx(new ListItem(
			        StringTable.SoundViewTitle, Icons.getDialogIcon("sound.svg"),
			        StringTable.mPropInfoSounds, -1, false, true)));
			mIdMapping[p + 1] = (4096);
			p += 2;
						
			mIdMapping[p] = (this.appendEx(new ListItem(
			        StringTable.mPropertiesGui, Icons.getDialogIcon("display.svg"),
			        StringTable.mPropInfoDisplay, -1, false, true)));
			mIdMapping[p + 1] = (256);
			p += 2;
			
			mIdMapping[p] = (this.appendEx(new ListItem(
			        StringTable.mOverlayHeader, Icons.getDialogIcon("statsettings.svg"),
			        StringTable.mPropInfoStatistic, -1, false, true)));
			mIdMapping[p + 1] = (512);
			p += 2;

			// Extension groups are appended after the built-in ones. i walks GRP_EX while j walks
			// the pairs in mIdMapping, so a null command slot adds no pair.
			for(int i = 0, j = p; i < PropertyTypeInfo.GRP_EX.length; i++) {
		    	if(PropertyTypeInfo.GRP_EX_CMD[i] != null) {
		    	    String name = PropertyTypeInfo.GRP_EX_CMD[i].getLabel();
		    	    String iconName = PropertyTypeInfo.GRP_EX_CMD[i].getLongLabel();
		    	    if(iconName == null)
		    	        iconName = "up.svg";
		    		mIdMapping[j] = (this.append(name, Icons.getDialogIcon(iconName)));
					mIdMapping[j + 1] = (PropertyTypeInfo.GRP_EX[i]);
					j += 2;
		    	}
				
			}
		}
		
		// All extension commands are added again whenever the count differs, and mExCommadsSize is
		// recounted to match the array.
		if(mExCommads != null && mExCommadsSize != mExCommads.length) {
			mExCommadsSize = 0;
			for(int i = 0; i < mExCommads.length; i++) {				
				this.addCommand(mExCommads[i]);
				mExCommadsSize++;
			}
		}
		
	}

	/**
	 * Handles commands from both the group list (dis == this) and the property form.
	 */
	public void commandAction(Command c, Displayable dis)
	{
		// The first pair whose index matches wins. The licences entry is listed first, so the
		// zero-filled spare pairs are never reached for index 0.
		if (c == CMD_SEL) {
			int idx = this.getSelectedIndex();
			for (int i = 0; i < mIdMapping.length; i += 2) {
				if (mIdMapping[i] == idx) {
					// Licences (1024) and sounds (4096) open their own screens. Every other group
					// id fills the shared form, titled with the list entry's label.
					if(mIdMapping[i + 1] == 1024) {
						ProductManager.me().showProductList(LicenseManager.me(), null);
					}
					else if(mIdMapping[i + 1] == 4096) {
						// im eigenen Formular ...
						GuiMaster.getDefaultDisplay().setCurrent(
								new SoundListView(SoundManager.me.getAllSounds()));
					} else {
						this.show(mIdMapping[i + 1], true, this.getString(idx));	
					}					
					break;
				}
			}
		} else if(c == CMD_BACK) {
			// From the form, Back returns to the list unless show was called with showList false.
			// From the list itself, Back leaves the viewer.
			if (dis != this && mShowList) {
				this.showDisplayable();
			} else
				this.hide();
		} else if(c == CMD_ABOUT) {
			BuildInfo.about();
		} else if(c == CMD_SEND_LOG) {
		    Log.sendLogContentViaMail();
		} else if(c == CMD_PROFIL_SAVE) {
			// The path is built and the profile is written in init. show then reports the path, or
			// logs the error left in mErr.
			Executor.exec(new UITask() {
				String file_name;
				public void init() throws Exception {
					file_name = StringHelper.ensureSlashAtTheEnd(Application.getInstance().getDirectory("app")) + "profile.txt";
					ProfileStorage.store(file_name, 3);
				}
					
				public void show() {
					if(mErr == null) {
						AlertBox.showInfo(StringTable.mPropertiesProfilSaveInfo, file_name);
					} else
						Log.logError(StringTable.mError_0143, mErr);
				}
			});
		} else if(c == CMD_PROFIL_LOAD) {
			Executor.exec(new UITask() {
				String file_name;
				public void init() throws Exception {
					file_name = StringHelper.ensureSlashAtTheEnd(Application.getInstance().getDirectory("app")) + "profile.txt";
					ProfileStorage.load(file_name);
				}
					
				public void show() {
					if(mErr == null) {
						AlertBox.showInfo(StringTable.mPropertiesProfilSaveInfo, file_name);
					} else
						Log.logError(StringTable.mError_0143, mErr);
				}
			});
		}
		else if(c instanceof CommandForCallback) {
		    // hide runs first, so anything the callback puts on the display comes after hide's own
		    // display switch.
		    CommandForCallback cmd = (CommandForCallback)c;
		    hide();
		    cmd.mCallback.onMenuItemSelected(cmd.mCallbackContext);
		}
		mShowList = true;
	}

	public void showDisplayable() {
        GuiMaster.getDefaultDisplay().setCurrent(this);
	}
	
    public void show(int group_id) {
        show(group_id, true, null);
    }
    
    public void showLast() {
        show(mLastGroupId);
    }
    
	/**
	 * A null title keeps the form's previous title. A failing fill is only logged, and the form is
	 * shown anyway, possibly empty.
	 */
	public void show(int group_id, boolean showList, String title)
	{
		mShowList = showList;

		if(title != null)
			mPropertyForm.setTitle(title);
		try {
			this.fill(PropertyManagerMe.getInstance(), group_id);
		} catch (Exception e) {
			Log.logErrorNoUi("Fill properties failed", e);
		}

        GuiMaster.getDefaultDisplay().setCurrent(mPropertyForm);
	}

	/**
	 * If a restart-requiring property changed, the restart alert replaces the usual switch back to
	 * the layer canvas display.
	 */
	public void hide()
	{
		if (mPropertyRequiringRestatChanged) {
			AlertBox.showInfoExit(StringTable.mPropertyRequiresRestart , StringTable.mPropertyExit, true);
			mPropertyRequiringRestatChanged = false;		
		}
		else {
		    GuiMaster.setLayerCanvasDisplay();
		}
		if(mHideCallback != null) {
			mHideCallback.onMenuItemSelected(mHideCallbackContext);
			setHideCallback(null, null);
		}
	}

	/**
	 * Refreshes the group list before clearing and refilling the form. A property whose lookup
	 * throws is logged and skipped, so one bad entry does not stop the rest of the group from
	 * loading.
	 */
	private void fill(PropertyManagerMe property_manager, int group_id)
	{
		mLastGroupId = group_id;
		
		initPropertyType();
		
		mPropertyForm.deleteAll();
		
		Enumeration<Object> property_names = property_manager.getProperties(group_id);

		while (property_names.hasMoreElements()) {
			final String property_name = (String) property_names.nextElement();
			try {
				PropertyTypeInfo type_info = property_manager.getPropertyTypeInfo(property_name);
				String value = property_manager.getProperty(property_name);
				
				// flag 1: hidden property
				boolean i = (type_info.mFlags & 1) != 0;
				// A property that has only the manager's default type info is treated as hidden as
				// well.
				if(type_info == property_manager.mDefaultTypeInfo)
					i = true;
				
				if (i == false)
					addProperty(this, mPropertyForm, type_info, property_name, value);

			} catch (Exception e) {
				Log.logErrorNoUi("Loading property \"" + property_name + "\" failed!", e);
			}
		}
	}

	/**
	 * Resets a property by storing an empty string after a yes/no prompt. The screen that was
	 * current is remembered so that No, or a reset without a viewer, can return to it. With a
	 * viewer, showLast rebuilds the group form so the reset value appears.
	 */
	static void removeProperty(final PropertyViewerMe propViewer, final PropertyManagerMe prop_mgr, final String prop_name)
	{
		final Displayable view = GuiMaster.getDefaultDisplay().getCurrent();
		AlertBox.showYesNo(prop_name, StringTable.mPropertyReset + "?", new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				if (c == AlertBox.YES) {
					Executor.exec(new UITask() {
						public void init() throws Exception {
							if(propViewer != null)
								propViewer.onPropertyChanged(prop_name, "");
							// The change is reported before storing, for the same reason as in the
							// item classes: onPropertyChanged compares against the value still
							// stored.
							prop_mgr.setProperty(prop_name, "");
						}

						public void show() {
							if(mErr == null) {
								if(propViewer != null)
									propViewer.showLast();
								else
								    GuiMaster.getDefaultDisplay().setCurrent(view);
							} else
								Log.logError(StringTable.mError_0046, mErr);
						}
					});
				} else
				    GuiMaster.getDefaultDisplay().setCurrent(view);
			}
		});
	}

	/**
	 * Implemented by each property item; changed reads the item's current state, reports it to
	 * onPropertyChanged and stores it.
	 */
	public interface IItemChanged {
		public void changed();
	}

	public void itemStateChanged(Item item) {
        requestForwardToPropertyItem(item);
	}

	/**
	 * Static, so other forms holding these items can forward their item-state events. It returns
	 * false for items that are not property items.
	 */
	public static boolean requestForwardToPropertyItem(Item item) {
		if (item instanceof IItemChanged) {
            IItemChanged ev = (IItemChanged) item;
            ev.changed();
            return true;
        }
        return false;
	}

	/**
	 * Adds a single property to another form, with no viewer attached, so changes made there are
	 * not checked for restart. It returns false for unknown or hidden properties and when loading
	 * fails. Unlike fill, it does not skip properties that have only the default type info.
	 */
	public static boolean addPropertyToForm(FormLegacy targetForm, String propertyName)
	{
		boolean result = true;
		try {
			PropertyTypeInfo type_info = PropertyManagerMe.getInstance().getPropertyTypeInfo(propertyName);
			if(type_info == null)
				return false;
			
			String value = PropertyManagerMe.getInstance().getProperty(propertyName);
			boolean i = (type_info.mFlags & 1) != 0;
			
			if (i == false) {
				addProperty(null, targetForm, type_info, propertyName, value);
			} else
				result = false;

		} catch (Exception e) {
			Log.logErrorNoUi("#Loading property(2) \"" + propertyName + "\" failed!", e);
			result = false;
		}
		return result;
	}

	/**
	 * Returns how many of the names actually produced an item.
	 */
	public static int addPropertiesToForm(FormLegacy targetForm, String[] propertyNames)
	{
		int cnt = 0;
		for(String prop: propertyNames) {
			if(addPropertyToForm(targetForm, prop))
				cnt++;
		}
		return cnt;
	}

	/**
	 * A null value adds nothing. A choice validator takes precedence over the declared type, so a
	 * choice-validated property of any type becomes a popup.
	 */
	private static void addProperty(PropertyViewerMe changeTarget, FormLegacy targetForm, PropertyTypeInfo type_info, String property_name, String value)
	{
		if (value != null) {
			String name = property_name;
			if(type_info != null && type_info.mTitle != null)
				name = type_info.mTitle;

			if (type_info.getValidator() != null && type_info.getValidator() instanceof PropertyValidatorChoice) {
				targetForm.append(new myChoiceValue(changeTarget, type_info, property_name, name, value));
			} else {
				// Type 2 is boolean, type 5 a color, and every other type becomes a text field.
				// For type 2 with flag 4, the field shows the localized label for true or false
				// instead of a popup.
				switch (type_info.mType) {
				case 2:
					// flag 4: show the value as plain text
					if ((type_info.mFlags & 4) == 0)
						targetForm.append(new myBooleanValue(changeTarget, type_info, property_name, name, value));
					else {
						if (value.equals("true")) {
							targetForm.append(new myStringValue(changeTarget, type_info, property_name, name, StringTable.mBooleanChoices[0]));
						} else {
							targetForm.append(new myStringValue(changeTarget, type_info, property_name, name, StringTable.mBooleanChoices[1]));
						}
					}
					break;
				case 3:
					targetForm.append(new myStringValue(changeTarget, type_info, property_name, name, value));
					break;
				case 1:
					targetForm.append(new myStringValue(changeTarget, type_info, property_name, name, value));
					break;
				case 5:
					targetForm.append(new myColorValue(changeTarget, type_info, property_name, name, value));
					break;
				default:
					targetForm.append(new myStringValue(changeTarget, type_info, property_name, name, value));
				}
			}
		}
	}

	/**
	 * State and commands shared by every item kind. mTarget is null when the item was added
	 * through addPropertyToForm, and change reports are then dropped.
	 */
	static class myPropertyBase {
		myPropertyBase(PropertyViewerMe target, PropertyTypeInfo type_info, String property_name, String name, String value) {
			mTarget = target;
			mTypeInfo = type_info;
			mPropertyName = property_name;
			mInitialValue = value;
		}

		public void requestNotifyPropertyChanged(String newValue) {
			if (mTarget != null)
				mTarget.onPropertyChanged(mPropertyName, newValue);
		}
		
		PropertyViewerMe mTarget;
		PropertyTypeInfo mTypeInfo;
		String mPropertyName;
		String mInitialValue;

		/**
		 * The text, choice, color and boolean items all pass no_reset as false only for text, so
		 * only text fields offer Reset. Info is added whenever the type has help text.
		 */
		void addCommands(Item item, boolean no_reset) {
			// flag 2: property cannot be reset
			if (no_reset == false && (mTypeInfo.mFlags & 2) == 0) {
				item.addCommand(CMD_RESET);
			}

			if (mTypeInfo.mInfo != null)
				item.addCommand(CMD_INFO);
		}

		/**
		 * Returns false for commands it does not own, so the text item can go on to handle Edit.
		 */
		boolean processCommand(Command c, Item item) {
			boolean handled = true;
			if (c == CMD_RESET) {
				try {
					removeProperty(mTarget, PropertyManagerMe.getInstance(), mPropertyName);
				} catch (Exception e) {
					Log.logErrorNoUi("#ERR remove Property \"" + mPropertyName + "\"", e);
				}
			} else if (c == CMD_INFO) {
				AlertBox.showInfoOk(mTypeInfo != null ? ("\"" + mTypeInfo.mTitle + "\"") : "", mTypeInfo.mInfo);
			} else
				handled = false;
			return handled;
		}
	}

	/**
	 * Text editor for a property; edits in place are stored from changed, and the Edit command
	 * opens a separate value dialog.
	 */
	static class myStringValue extends TextField implements ItemCommandListener, IItemChanged {
		myStringValue(PropertyViewerMe target, PropertyTypeInfo type_info, String property_name, String name, String value) {
			// Maximum length 999. Flag 4 selects free text; otherwise the field uses the EMAILADDR
			// constraint.
			super(name, value, 999, (type_info.mFlags & 4) != 0 ? TextField.ANY : TextField.EMAILADDR);

			mBase = new myPropertyBase(target, type_info, property_name, name, value);
			

			this.setItemCommandListener(this);

			// Type 3 replaces the constraints set above.
			if(type_info != null && type_info.mType == 3)
				this.setConstraints(12290);

			mBase.addCommands(this, false);

			// Edit is offered only when both bits of 0x14 are set.
			if ((type_info.mFlags & 0x14) == 0x14) {
				this.addCommand(CMD_EDIT);
			}
		}

		myPropertyBase mBase;

		/**
		 * The dialog is limited to 128 characters, with constraints 4098 for type 3 and 1
		 * otherwise.
		 */
		public void commandAction(Command c, Item item) {
			if(mBase.processCommand(c, item) == false) {
				if (c == CMD_EDIT) {
					int max_len = 128;
					int constraints = 1;
					if (mBase.mTypeInfo != null && mBase.mTypeInfo.mType == 3) {
						constraints = 4098;
					}

					MyGetValueDialog dlg = new MyGetValueDialog(StringTable.mPropNewValueTitel, "Name", this.getString(), max_len, constraints) {
						public void commandAction(Command c, Displayable d) {
							MyGetValueDialog v = (MyGetValueDialog) d;
							String new_value = v.getResult();
							hideDisplayable();
							// Back discards the entry. A value that fails validation is dropped
							// without any message.
							if (c != GuiMaster.BACK_CMD && mBase.mTypeInfo != null) {
								try {
									if (mBase.mTypeInfo.validate(new_value)) {
										mBase.requestNotifyPropertyChanged(new_value);
										PropertyManagerMe.getInstance().setProperty(mBase.mPropertyName, new_value);
										// The field is reloaded from the manager so that it shows
										// the value actually stored.
										myStringValue.this.setString(PropertyManagerMe.getInstance().getProperty(mBase.mPropertyName));
									}
								} catch (Exception e) {
									Log.logError("Ändern fehlgeschlagen!", e);
								}
							}
						}
					};
					dlg.showDisplayable();
				}
			}
		}

		/**
		 * Runs on its own ThreadLight, named after the property via mError_0047. Empty text is
		 * ignored, so clearing the field never stores an empty string; a reset goes through
		 * CMD_RESET instead.
		 */
		public void changed() {

			new ThreadLight(StringHelper.replaceVariables(StringTable.mError_0047,
			        new String[] { mBase.mPropertyName } )) {
				public void runProtected() throws Exception {
					String new_value = myStringValue.this.getString();
					if (mBase.mTypeInfo != null) {
						if (new_value.length() > 0) {
							if (mBase.mTypeInfo.validate(new_value)) {
								mBase.requestNotifyPropertyChanged(new_value);
								PropertyManagerMe.getInstance().setProperty(mBase.mPropertyName, new_value);
							}
						}
					}
				}
			}.start();
		}
	};

	/**
	 * Popup whose entries are the validator's allowed values.
	 */
	static class myChoiceValue extends ChoiceGroup implements ItemCommandListener, IItemChanged {
		myChoiceValue(PropertyViewerMe target, PropertyTypeInfo type_info,
		        String property_name, String name,
		        String value)
		{
			super(name, ChoiceGroup.POPUP,
			        ((PropertyValidatorChoice) type_info.getValidator()).getAllowedValues(), null);
			mValidator = (PropertyValidatorChoice) type_info.getValidator();
			mBase = new myPropertyBase(target, type_info, property_name, name, value);
			int selected_idx = 0;
			try {
				// If the value maps to no index, the error is logged and the popup keeps its
				// default selection.
				selected_idx = mValidator.value2idx(value);
				this.setSelectedIndex(selected_idx, true);
			} catch (Exception e) {
				Log.logErrorNoUi("PropertyInit failed! property_name=\"" + property_name + "\" name=\"" + name + "\" value=\"" + value+ "\" selected_idx=" + selected_idx, e);
			}
			this.setItemCommandListener(this);

			mBase.addCommands(this, true);
		}

		PropertyValidatorChoice mValidator;
		myPropertyBase mBase;

		public void commandAction(Command c, Item item) {
			Log.println("Item: " + item + " / " + item.getClass().getName());
			mBase.processCommand(c, item);
		}

		/**
		 * For type 3 the selected index itself is stored; otherwise the allowed value is stored.
		 * Example: with allowed values {"a","b","c"} and index 2 selected, type 3 stores "2" and
		 * other types store "c".
		 */
		public void changed() {
			int selected_idx = this.getSelectedIndex();
			String value;
			if(mBase.mTypeInfo.mType == 3) {
				value = "" + selected_idx;
			}
			else {
				value = mValidator.getAllowedValues()[selected_idx];
			}
			try {
				mBase.requestNotifyPropertyChanged(value);
				PropertyManagerMe.getInstance().setProperty(mBase.mPropertyName, value);
			} catch (Exception e) {
				Log.logError(StringTable.mError_0048, new String[] { mBase.mPropertyName, value }, e);
			}
		}
	};

    /**
     * Color picker that stores the selected color as its hex string.
     */
    static class myColorValue extends ColorItem implements IItemChanged {
        myColorValue(PropertyViewerMe target, PropertyTypeInfo type_info,
                String property_name, String name,
                String value) {
            super(name, null);
            setColor(ColorManager.getInstance().findByHexString(value));
            mBase = new myPropertyBase(target, type_info, property_name, name, value);
            mBase.addCommands(this, true);
        }

        myPropertyBase mBase;

        /**
         * ColorItem gets the command first; the Info command is then handled by the shared base.
         */
        public void commandAction(Command c, Item item) {
            super.commandAction(c, item);
            mBase.processCommand(c, item);
        }
        
        public void changed() {      
            ColorEntry color = this.getColor();
            String value = color.getColorHex();
            
            try {
                mBase.requestNotifyPropertyChanged(value);
                PropertyManagerMe.getInstance().setProperty(mBase.mPropertyName, value);
            } catch (Exception e) {
                Log.logError(StringTable.mError_0048, new String[] { mBase.mPropertyName, value }, e);
            }
        }
    };
    
	/**
	 * Popup with entry 0 for true and entry 1 for false, in the order of
	 * StringTable.mBooleanChoices.
	 */
	static class myBooleanValue extends ChoiceGroup implements ItemCommandListener, IItemChanged {
		myBooleanValue(PropertyViewerMe target, PropertyTypeInfo type_info, String property_name, String name, String value) {
			super(name, ChoiceGroup.POPUP, StringTable.mBooleanChoices, null);
			mBase = new myPropertyBase(target, type_info, property_name, name, value);

			// Any value other than exactly "true", including "TRUE" or an empty string, selects
			// false.
			boolean is_true = value.equals("true");
			if (is_true)
				this.setSelectedIndex(0, true);
			else
				this.setSelectedIndex(1, true);

			this.setItemCommandListener(this);

			mBase.addCommands(this, true);
		}

		myPropertyBase mBase;

		public void commandAction(Command c, Item item) {
			mBase.processCommand(c, item);
		}

		public void changed() {
			int selected_idx = this.getSelectedIndex();
			String value;
			if (selected_idx == 0)
				value = "true";
			else
				value = "false";

			try {
				mBase.requestNotifyPropertyChanged(value);
				PropertyManagerMe.getInstance().setProperty(mBase.mPropertyName, value);
			} catch (Exception e) {
				Log.logError(StringTable.mError_0048, new String[] { mBase.mPropertyName, value }, e);
			}

		}
	};

    /**
     * Adds the item as a callback command with an empty description; no submenu item is returned.
     */
    public ISubMenuItem addItem(MenuItemDef item) {
        addMenuItem(item.getText(), item.getIcon(), "", item.getCallback(), item);
        return null;
    }
    public void removeAll() {
        
    }

    public void updateHiddenChecks() {
        
    }

    /**
     * Counts the entries of the group list, not the extension commands.
     */
    public int getItemCount() {
        return this.size();
    }

}
