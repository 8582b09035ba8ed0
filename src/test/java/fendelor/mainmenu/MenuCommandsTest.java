/*
 * Makes two clones of the SOS menu entry and wraps the first in a MenuItemDef whose callback
 * records its context. It then checks that the item's app command leads back to that callback with
 * the item itself.
 */
package fendelor.mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fendelor.apps.common.AppCommand;
import fendelor.apps.common.HelpInfo;
import fendelor.apps.common.IAppCommand;

/**
 * Menu entries run as app commands (hot buttons, "Operationen"), as the NMS menu builds one per
 * emergency template.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuCommandsTest {

	@Test
	public void emergencyTemplateEntriesRunTheirMenuCallbackAsAppCommands() throws Exception {
		final Object[] selected = new Object[1];
		IMenuCallback showSendDialog = new IMenuCallback() {
			public void onMenuItemSelected(Object context) {
				selected[0] = context;
			}
		};
		// cloneReset restarts the numbering, so the clones get the ids right after the original:
		// id + 1 and then id + 2.
		HelpInfo.HelpNmsOperations_CreateSos.cloneReset();
		HelpInfo first = HelpInfo.HelpNmsOperations_CreateSos.clone("SOS Berg", "Hilferuf");
		HelpInfo second = HelpInfo.HelpNmsOperations_CreateSos.clone("SOS See", "");
		assertEquals(HelpInfo.HelpNmsOperations_CreateSos.getId() + 1, first.getId());
		assertEquals(first.getId() + 1, second.getId());

		MenuItemDef item = new MenuItemDef(first, showSendDialog);
		assertEquals("SOS Berg", item.getText());
		IAppCommand cmd = item.getAppCommand(first);
		assertNotNull(cmd);
		// Both clones lead to the one command of the item.
		assertSame(cmd, item.getAppCommand(second));

		// Running the command through MenuCallbackToCommand calls the callback with the
		// MenuItemDef as its context.
		AppCommand.MenuCallbackToCommand.onMenuItemSelected(cmd);
		assertSame(item, selected[0]);
	}
}
