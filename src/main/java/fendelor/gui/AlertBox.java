/*
 * Static helpers that put up notices, questions, forms, lists and progress screens on the shared
 * display, and that hand URLs and routes to the platform. Simple notices and yes/no questions go
 * through the AlertManager singleton with the shared Command constants below. Listeners tell which
 * button was pressed by comparing the Command they receive against those constants by reference.
 * Forms and lists are built inside Runnables handed to GuiMaster.callSerially, and nothing is
 * shown when GuiMaster has no default display. Progress reporting pairs a progress form with an
 * AlertInfo: the form's listener sets its cancel flag, and text updates reach the form's item
 * through callSerially.
 */
package fendelor.gui;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.ListLegacy;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.Ticker;

import onyx.microedition.lcdui.AlertManager;
import onyx.platform.Platform;
import onyx.services.INaviService;
import onyx.services.ServiceManager;

import fendelor.apps.common.Application;
import fendelor.apps.navBrowser.NavBrowser;
import fendelor.io.FileIo;
import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import fendelor.util.IconState;
import fendelor.util.Icons;
import fendelor.util.Log;

public class AlertBox {

	/**
	 * Listeners match these shared instances with ==, so a new Command with the same label and
	 * type would not be recognised. Under MIDP rules a lower priority number marks a more
	 * important command.
	 */
	public static final Command NO = new Command(StringTable.mNo, Command.CANCEL, 2);
	public static final Command YES = new Command(StringTable.mYes, Command.OK, 1);
	public static final Command HELP = new Command(StringTable.mHelp, Command.ITEM, 4);
	public static final Command EXIT = new Command(StringTable.mExit, Command.EXIT, 3);
	public static final Command CANCEL = new Command(StringTable.mCancel, Command.ITEM, 3);
	public static final Command CONTINUING = new Command(StringTable.mContinue, Command.OK, 1);
	public static final Command OK = new Command(StringTable.mOk, Command.OK, 1);
	public static final Command LATER = new Command(StringTable.mLater, Command.SCREEN, 5);

	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// Wrapper Functions
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////

	public static void showInfo(String info, String msg) {
		// es wird immer ohne Timeout angezeigt
		AlertManager.getInstance().showAlert(info, msg, Icons.getIcon(Icons.mIconStyleSet.PoiStyle, IconState.Default, "ape.svg"), new Command[] { OK }, null);
	}

	public static void showInfoNoTimeout(String info, String msg) {
		showInfo(info, msg);
	}

	public static void showInfoWithLinkToUrl(String title, String msg, String urlButtonTitle, final String url) {
		// The URL button is a fresh Command so the listener can tell it apart from OK by identity.
		// Any other command, OK included, is ignored by this listener.
		final Command urlCommand = new Command(urlButtonTitle, Command.OK, 99);
		AlertManager.getInstance().showAlert(title, msg, null, new Command[] { OK, urlCommand }, new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				if (c == urlCommand) {
					try {
						// A failing platformRequest is logged and not rethrown, so the alert
						// callback itself never throws.
						Application.getInstance().getMidlet().platformRequest(url);
					} catch (Exception e) {
						Log.logError("Fehler beim Öffnen der Hilfe!", e);
					}
				}
			}
		});
	}

	public static void showInfo2(final String info, final String msg) {
		showInfo2(info, msg, false);
	}

	// Toast, falls unterstützt, sonst Alert
	public static void showInfo2(final String info, final String msg, final boolean verylongDuration) {
		// Without a default display the message is dropped silently. Otherwise the choice between
		// toast and alert is deferred through GuiMaster.callSerially.
		if (GuiMaster.getDefaultDisplay() != null) {
			GuiMaster.callSerially(new Runnable() {
				public void run() {
					if (Platform.Instance.isToastSupported()) {
						Platform.Instance.showToast(info, msg, verylongDuration);
					} else {
						showInfo(info, msg);
					}
				}
			});
		}
	}

	public static void showInfoOk(String title, String msg) {
		showInfo(title, msg);
	}

	public static void showInfo2(String info, String msg, int timeout) {
		showInfo(info, msg);
	}

	public static void showInfoExit(String info, String msg) {
		showInfoExit(info, msg, false);
	}

	public static void showInfoExit(String info, String msg, final boolean store) {
		showInfoExitInternal(info, msg, store, true);
	}

	private static void showInfoExitInternal(String info, String msg, final boolean store, boolean addexit) {
		// Alert erzeugen und anzeigen
		AlertManager.getInstance().showAlert(info, msg, null, new Command[] { OK, EXIT }, new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				if (c == EXIT) {
					if (Application.getInstance() != null) {
						Application.getInstance().exitApplication(store);
					} else if (NavBrowser.ThisNavBr != null) {
						NavBrowser.ThisNavBr.exitApplication(store);
					}
				}
			}
		});
	}

	public static void showOK(String info, String msg, CommandListener l) {
		AlertManager.getInstance().showAlert(info, msg, null, new Command[] { OK }, l);
	}

	public static void showYesNo(String info, String msg, CommandListener l) {
		AlertManager.getInstance().showAlert(info, msg, Icons.getIcon(Icons.mIconStyleSet.PoiStyle, IconState.Default, "ape.svg"), new Command[] { YES, NO }, l);
	}

	/**
	 * YES runs yesRunnable directly inside the listener callback. NO, or a null runnable, leaves
	 * nothing to do.
	 */
	public static void showYesNo_AndExecuteIfYes(String info, String msg, final Runnable yesRunnable) {
		showYesNo(info, msg, new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				if (c == YES) {
					if (yesRunnable != null) {
						yesRunnable.run();
					}
				}
			}
		});
	}

	public static void showWithCommands(String info, String msg, Command[] cmds, CommandListener l) {
		// Unlike the form and list helpers, this one builds and shows the alert on the caller's
		// thread instead of through callSerially. cmds must not be null.
		if (GuiMaster.getDefaultDisplay() != null) {
			// Alert erzeugen
			Alert alert = new Alert(info, msg, null, AlertType.CONFIRMATION);
			// Commands anbinden
			for (int i = 0; i < cmds.length; i++) {
				alert.addCommand(cmds[i]);
			}
			// CommandListener anbinden
			if (l != null) {
				alert.setCommandListener(l);
			}
			// Timeout setzen
			alert.setTimeout(Alert.FOREVER);
			// With a FOREVER timeout the alert stays until a command is chosen. The screen that
			// was current is passed as the one Display returns to after the alert is dismissed.
			GuiMaster.getDefaultDisplay().setCurrent(alert, GuiMaster.getDefaultDisplay().getCurrent());
		}
	}

	public static void showChoice(final String title, final Item[] items, final Image img, final CommandListener cl, final ItemStateListener il, final Command[] cmd) {
		Runnable r = new Runnable() {
			public void run() {
				if (GuiMaster.getDefaultDisplay() != null) {
					// Form erzeugen
					FormLegacy alert = new FormLegacy(title);
					// Commands bzw. Back-Command setzen
					if (cmd != null) {
						for (int i = 0; i < cmd.length; i++) {
							alert.addCommand(cmd[i]);
						}
					} else {
						alert.addCommand(GuiMaster.BACK_CMD);
					}
					// CommandListener anbinden
					if (cl != null) {
						alert.setCommandListener(cl);
					}
					// ItemStateListener anbinden
					if (il != null) {
						alert.setItemStateListener(il);
					}
					// Bild anbinden
					if (img != null) {
						alert.setIcon(img);
					}
					// Items anbinden
					for (int i = 0; i < items.length; i++) {
						alert.append(items[i]);
					}
					// Ansicht wechseln
					GuiMaster.getDefaultDisplay().setCurrent(alert);
				}
			}
		};
		GuiMaster.callSerially(r);
	}

	public static void showProgress(String title, String ticker, final AlertInfo info) {
		// Any command on the progress form sets the cancel flag and removes the ticker, not only
		// CANCEL. The form stays current, so whoever polls mIsCancel must switch the screen back.
		showProgress(title, ticker, new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				info.mIsCancel = true;
				d.setTicker(null);
			}
		}, info);
	}

	public static void showProgress(final String title, final String ticker, final CommandListener cl, final AlertInfo info) {
		Runnable r = new Runnable() {
			public void run() {
				if (GuiMaster.getDefaultDisplay() != null) {
					// Form erzeugen
					FormLegacy alert = new FormLegacy("");
					alert.setTicker(null);
					// Command setzen
					alert.addCommand(CANCEL);
					// Item setzen
					info.mItem = new StringItem(title, "");
					alert.append(info.mItem);
					// CommandListener anbinden
					if (cl != null) {
						alert.setCommandListener(cl);
					}
					// Ansicht wechseln
					GuiMaster.getDefaultDisplay().setCurrent(alert);
					alert.setTicker(new Ticker(ticker));
				}
			}
		};
		GuiMaster.callSerially(r);
	}

	public static void showList(final String title, final String[] items, final CommandListener l, final Image img) {
		Runnable r = new Runnable() {
			public void run() {
				if (GuiMaster.getDefaultDisplay() != null) {
					// Liste erzeugen
					ListLegacy alert = new ListLegacy(title, Choice.IMPLICIT);
					// Back-Command setzen
					alert.addCommand(GuiMaster.BACK_CMD);
					// Items anbinden
					for (int i = 0; i < items.length; i++) {
						alert.append(items[i], img);
					}
					// CommandListener anbinden
					if (l != null) {
						alert.setCommandListener(l);
					}
					// Ansicht wechseln
					GuiMaster.getDefaultDisplay().setCurrent(alert);
				}
			}
		};
		GuiMaster.callSerially(r);
	}

	public static void showIntent(String url) {
		try {
			// Failures are logged through logErrorNoUi, so no further alert is raised.
			Application.getInstance().getMidlet().platformRequest(url);
		} catch (Exception ex) {
			Log.logErrorNoUi("platformRequest", ex);
		}
	}

	public static void showIntentGeo(Coordinate start, Coordinate end) {
		try {
			INaviService routeService = ServiceManager.me().getNaviService();
			// A missing navigation service is turned into an exception so it is logged on the same
			// path as a failing startNavigation.
			if( routeService == null ) {
				throw new Exception("Navigation wird nicht unterstützt!");
			}
			routeService.startNavigation(start, end);
		} catch (Exception ex) {
			Log.logErrorNoUi("platformRequestGeo", ex);
		}
	}

	public static FileIo.IProgressListener createProgressListener() {
		// Each call returns a new listener with its own AlertInfo, so cancel flags are not shared
		// between operations.
		return new AlertProgressListener();
	}

	/**
	 * beginProgress must come before endProgress. The current screen is saved first, and because
	 * showProgress only queues the form through callSerially, the saved screen is the one from
	 * before the progress form. endProgress restores it, or does nothing if beginProgress never
	 * ran. mIsCancel is never cleared here, so once set it stays set for this listener's lifetime.
	 */
	static class AlertProgressListener implements FileIo.IProgressListener {

		private Displayable mPrevious;

		// Aktuell angezeigte Information und Abbruch-Wunsch				
		private AlertInfo mProgressInfo = new AlertInfo();

		public void beginProgress(String title, String text) {
			// Assumes a default display exists, since getCurrent is called on it without a null
			// check.
			mPrevious = GuiMaster.getDefaultDisplay().getCurrent();
			AlertBox.showProgress(title, text, mProgressInfo);
		}

		public void endProgress() {
			if (mPrevious != null) {
				GuiMaster.getDefaultDisplay().setCurrent(mPrevious);
			}
		}

		public void updateProgress(String text) {
			mProgressInfo.setInfo(text);
		}

		public boolean isCanceled() {
			return mProgressInfo.mIsCancel;
		}

	}

	/**
	 * Information über den Fortschritt der Verarbeitung.
	 */
	public static class AlertInfo implements Runnable {

		/**
		 * Wurde der Abbruch der Verarbeitung gewünscht?
		 */
		public boolean mIsCancel;

		/**
		 * Einzublendendes Item
		 */
		private StringItem mItem;

		/**
		 * Einzublendender Text
		 */
		private String mTxt;

		/**
		 * Applies whatever text is newest when the queued call runs. Several quick setInfo calls
		 * all show the latest mTxt. If the progress form has not been built yet, mItem is null and
		 * that update does nothing.
		 */
		public void run() {
			if (mItem != null) {
				mItem.setText(mTxt);
			}
		}

		public void setInfo(String txt) {
			mTxt = txt;
			// Queues itself through callSerially, so the StringItem is changed in a serialized
			// display callback rather than on the caller's thread.
			GuiMaster.callSerially(this);
		}
	}

}
