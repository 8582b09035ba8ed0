/*
 * Shows registered app commands as push buttons in two menu bars, one left-aligned and one
 * right-aligned, which it adds to the host component. Per-command visibility overrides are read
 * once from the property store at construction, applied when a command is registered, and written
 * back on each setVisibility call. Every registration rebuilds all buttons from the command map,
 * reinitializes the host size and repaints the GUI; selecting a button runs the command held in
 * its tag.
 */
package fendelor.map;

import java.util.Collection;
import java.util.HashMap;

import fendelor.apps.common.AppCommand;
import fendelor.apps.common.AppCommandView;
import fendelor.apps.common.AppCommandVisibility;
import fendelor.apps.common.Application;
import fendelor.apps.common.IAppCommand;
import fendelor.apps.common.IAppCommandManager;
import fendelor.gui.IMenuBarItem;
import fendelor.gui.MenuBar;
import fendelor.gui.MenuBarPushButton;
import fendelor.gui.MultiComponent;
import fendelor.util.IconState;
import fendelor.util.Icons;
import fendelor.util.Log;
import fendelor.util.ParameterHash;
import fendelor.util.PropertyManagerMe;
import fendelor.util.StringHelper;

public class DynamicHotButtons implements IAppCommandManager {

	private static final String PropHotButtonState = "prop.hotbuttonstate";
	private MenuBar mRightBar;
	private MenuBar mLeftBar;
	private MultiComponent mHost;
	/**
	 * Maps a command id as a string to a visibility id as a string; restored from and saved to the
	 * property PropHotButtonState.
	 */
	private ParameterHash mHotButtonStates = new ParameterHash();
	/** map from commands ids to commands */
	private HashMap<Integer, IAppCommand> mAppCommands = new HashMap<Integer, IAppCommand>();
	/**
	 * Size of the wp.svg list icon, measured on the first rebuild while mMinHeight is still 0;
	 * buttons get the height as their minimum height.
	 */
	private int mMinWidth;
	private int mMinHeight;

	public DynamicHotButtons(MultiComponent host) throws Exception {
		String restoredState = PropertyManagerMe.getInstance().getProperty(PropHotButtonState);

		if (!StringHelper.isNullOrEmpty(restoredState)) {
			mHotButtonStates.fromString(restoredState);
		}

		mHost = host;

		mLeftBar = new MenuBar(null, MenuBar.LeftAligned) {
			@Override
			public int onMenuItemSelected(IMenuBarItem item) {
				// Both bars delegate selection to requestExecuteCommand, which always returns 0.
				return requestExecuteCommand(item);
			}
		};
			
		mRightBar = new MenuBar(null, MenuBar.RightAligned) {
			@Override
			public int onMenuItemSelected(IMenuBarItem item) {
				return requestExecuteCommand(item);
			}
		};
		
		host.addComponent(mLeftBar);
		host.addComponent(mRightBar);

		mLeftBar.setEnabled(true);
		mRightBar.setEnabled(true);
	}

	@Override
	public IAppCommand registerAppCommand(IAppCommand command) throws Exception {
		// Commands whose help info does not ask for an app command are not stored, and null is
		// returned to the caller.
		if (!command.getHelpInfo().asAppCommand()) {
			command = null;
		} else {

			if (command instanceof AppCommand) {
				// A stored override keyed by the command id replaces the command's visibility; ids
				// that AppCommandVisibility.fromId does not know are ignored.
				String s = (String) mHotButtonStates.get(String.valueOf(command.getHelpInfo().getId()));
				if (s != null) {
					int visibilityId = Integer.valueOf(s);
					AppCommandVisibility visibility = AppCommandVisibility.fromId(visibilityId);
					if (visibility != null) {
						((AppCommand) command).setVisibility(visibility);
					}
				}

				// Re-registering an id keeps the earlier command's visibility, which wins over the
				// stored override, and the new command then replaces the old one in the map.
				IAppCommand existingCommand = mAppCommands.get(command.getHelpInfo().getId());
				if (existingCommand != null) {
					// keep the visibility of an already registered command with the same id
					((AppCommand) command).setVisibility(existingCommand.getVisibility());
				}
			}

			mAppCommands.put(command.getHelpInfo().getId(), command);
			updateItems();
		}

		return command;
	}

	@Override
	public void updateItems() throws Exception {
		createMenuBarItemsForCommands(mAppCommands.values());
		// The host size is reinitialized because the bar contents may have changed; the repaint is
		// skipped when no application or GUI exists yet.
		mHost.initSize();

		if (Application.getInstance() != null && Application.getInstance().getGui() != null) {
			Application.getInstance().getGui().repaint();
		}
	}

	@Override
	public void setVisibility(IAppCommand cmd, AppCommandVisibility visibility) {
		if (cmd instanceof AppCommand) {
			((AppCommand) cmd).setVisibility(visibility);
			// The change is persisted at once, but buttons are not rebuilt here; updateItems does
			// that.
			storeVisibilityStates();
		}
	}

	@Override
	public IAppCommand[] getAllAppCommands() {
		// Array order follows the HashMap's iteration order, not the order of registration.
		IAppCommand[] ret = new IAppCommand[mAppCommands.size()];
		int i = 0;
		for (IAppCommand cmd : mAppCommands.values()) {
			ret[i] = cmd;
			i++;
		}

		return ret;
	}

	private void storeVisibilityStates() {
		try {
			ParameterHash ht = new ParameterHash();

			for (IAppCommand cmd : mAppCommands.values()) {
				AppCommandVisibility defaultVisibility = null;
				if (cmd instanceof AppCommand) {
					defaultVisibility = ((AppCommand) cmd).getDefaultVisibility();
				}

				AppCommandVisibility visibility = cmd.getVisibility();
				// Only visibilities that differ from the command's default are stored, e.g. a
				// command moved from its default to BottomLeft gets an entry, and one set back to
				// its default drops out; non-AppCommand entries have a null default, so any
				// non-null visibility of theirs is stored.
				if ((visibility != null) && (visibility != defaultVisibility)) {
					ht.put(String.valueOf(cmd.getHelpInfo().getId()), String.valueOf(visibility.getId()));
				}
			}

			PropertyManagerMe.getInstance().setProperty(PropHotButtonState, ht.toString());
		} catch (Exception e) {
			Log.logErrorNoUi("#storeVisibilityStates()", e);
		}
	}

	private void createMenuBarItemsForCommands(Collection<IAppCommand> commands) throws Exception {
		if (mMinHeight == 0) {
			mMinHeight = Icons.getIcon(Icons.mIconStyleSet.ListsStyle, IconState.Default, "wp.svg").getHeight();
			mMinWidth = Icons.getIcon(Icons.mIconStyleSet.ListsStyle, IconState.Default, "wp.svg").getWidth();
		}

		// Both bars are cleared and refilled from scratch, so repeated calls do not duplicate
		// buttons.
		mLeftBar.removeAllItems();
		mRightBar.removeAllItems();

		for (IAppCommand cmdE : commands) {
			final IAppCommand cmd = cmdE;
			AppCommandVisibility visibility = cmd.getVisibility();

			if (visibility == AppCommandVisibility.Hidden) {
				// do not add any items for hidden commands
				continue;
			}

			boolean alignBottom = true;
			boolean isDynamicHotButton = true;
			MenuBarPushButton menuBarButton = new MenuBarPushButton(cmd.getHelpInfo().getId(), cmd.getHelpInfo().getIconName(), cmd.getHelpInfo().getIconNameSelected(), alignBottom, cmd, isDynamicHotButton) {
				@Override
				public void onItemLongPressed() {
					try {
						// A long press opens a view for just this one command; errors from it are
						// logged.
						new AppCommandView(new IAppCommand[] { cmd }, true).showDisplayable();
					} catch (Exception e) {
						Log.logError("#onItemLongPressed", e);
					}
				}

				@Override
				public boolean getPressed() {
					// When the command defines a selected state, that state drives the pressed
					// look; otherwise the button's own pressed state is used.
					return cmd.isSelected().isSet() ? cmd.isSelected().isEnabled() : super.getPressed();
				}
			};

			menuBarButton.setMinSize(0, mMinHeight);

			// BottomLeft commands go to the left bar; every other non-hidden visibility goes to
			// the right bar.
			if (visibility == AppCommandVisibility.BottomLeft) {
				mLeftBar.addItem(menuBarButton);
			} else {
				mRightBar.addItem(menuBarButton);
			}
		}
	}

	private static int requestExecuteCommand(IMenuBarItem item) {
		IAppCommand cmd = null;
		try {
			Object tag = item.getTag();

			// A tag that is not a command is logged as an error; the exception never leaves this
			// method.
			if (!(tag instanceof IAppCommand)) {
				throw new Exception("#Tag is not IAppCommand: " + tag);
			}

			cmd = (IAppCommand) tag;
			// The command is passed to itself as the argument of execute.
			cmd.execute(cmd);
		} catch (Exception e) {
			Log.logError("#Executing command \"" + cmd + "\" failed!", e);
		}

		return 0;
	}
}
