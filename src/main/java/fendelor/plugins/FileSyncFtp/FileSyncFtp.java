/*
 * Adds a start-menu entry that opens a screen running an FTP server on port 1521, rooted at the
 * app directory. init must run first: it stores the application and the single instance in static
 * fields that the menu callback and the dialog use, and uninit clears them. The dialog starts the
 * server when it is shown and stops it when it is hidden. Server callbacks are passed through
 * GuiMaster.callSerially before they touch the form or the log.
 */
package fendelor.plugins.FileSyncFtp;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.Spacer;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

import onyx.ftp.server.FtpConfig;
import shared.onyx.ftp.server.FtpServer;
import onyx.platform.Platform;

import fendelor.apps.common.IApplication;
import fendelor.gui.AlertBox;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.mainmenu.IMenuCallback;
import fendelor.mainmenu.MenuItemDef;
import fendelor.util.Log;
import fendelor.util.StringHelper;

public class FileSyncFtp {

	static IApplication mApp;
	static FileSyncFtp mThis;

	private FileSyncFtp() {

	}

	public static String getPluginName() {
		return "FileSyncFtp";
	}

	public static void init(final IApplication app) throws Exception {
		mApp = app;
		mThis = new FileSyncFtp();
		// The menu entry's description uses the platform-specific help text.
		String s = Platform.Instance.isIphone() ? StringTable.mHelpFTPConnectDetailApple : StringTable.mHelpFTPConnectDetailAndroid;
		mApp.getMenuManager().getStartMenu()
				.addItem(new MenuItemDef(StringTable.mHelpFTPConnect, "load.svg", new IMenuCallback() {
					public void onMenuItemSelected(Object context) {
						mThis.showFileSyncFtpDialog();
					}
				}).setDescription(s));
	}

	public static void uninit(IApplication app) {
		mApp = null;
		mThis = null;
	}

	private void showFileSyncFtpDialog() {
		try {
			FileSyncFtpDialog dlg = new FileSyncFtpDialog();
			dlg.showView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Form that shows instructions and the server address while the FTP server runs.
	 */
	static class FileSyncFtpDialog extends FormLegacy implements CommandListener {

		private FileSyncFtpDialog This = this;
		private static final Command CMD_BACK = GuiMaster.BACK_CMD;
		/**
		 * Set by hideView so that a network alert arriving late is not shown over whatever screen
		 * came after this dialog.
		 */
		private boolean mWasRemoved;

		public FileSyncFtpDialog() throws Exception {
			super(StringTable.mHelpFTPConnect);
			setTicker(null);
			addCommand(CMD_BACK);
			setCommandListener(this);
		}

		/**
		 * Builds the form content here rather than in the constructor, so each dialog should be
		 * shown only once or its items are appended again. The URL field shows "-" until
		 * onServerSocketCreated fills in the address.
		 */
		public void showView() {
			mInfoText = new StringItem(null, StringTable.mHelpFTPConnectDetail);
			append(mInfoText);
			mFtpUrl = new TextField(null, "-", 100, TextField.ANY);
			append(mFtpUrl);
			append(new Spacer(10, 10));
			append(StringTable.mHelpFTPConnectHint);
			GuiMaster.getDefaultDisplay().setCurrent(this);
			// start the server
			try {
				startFtp();
			} catch (Exception e) {
				Log.logError("Start FTP-Server fehlgeschlagen!", e);
			}
			GuiMaster.This.enableBackLight();
		}

		/**
		 * Returns to the main layer canvas rather than the screen shown before, resets the
		 * backlight, and then stops the server.
		 */
		public void hideView() {
			setTicker(null);
			mWasRemoved = true;
			GuiMaster.This.backLightDefault();
			GuiMaster.getDefaultDisplay().setCurrent(GuiMaster.getInstance().mLayerCanvas);
			stopFtp();
		}

		private void startFtp() throws Exception {
			setTicker(new Ticker(StringTable.mHelpFTPStartServer));
			mFtpServer = new FtpServer() {
				public void onBeforeRetr(String filename) {
					// Before a client downloads a file whose name contains navlog.txt, the log is
					// closed so that it is no longer open for writing while it is transferred.
					if (filename.indexOf("navlog.txt") >= 0) {
						System.out.println("closing logfile!");
						Log.close();
					}
				}

				public void onListenerError(final Exception e) {

					GuiMaster.callSerially(new Runnable() {
						public void run() {
							Log.logError("FTP-Server gestoppt!", e);
						}
					});
				}

				public void onServerSocketCreated() {
					try {
						// The address is read on the server's thread, and only the final string is
						// handed to the UI code below.
						final String ip = getLocalAddress();
						GuiMaster.callSerially(new Runnable() {
							public void run() {
								try {
									Thread.sleep(1000);
								} catch (Exception e) {
								}
								FileSyncFtpDialog.this.setTicker(null);
								if (mFtpUrl != null)
									mFtpUrl.setString("ftp://" + ip + ":1521");
								// A null or loopback address means no usable network, so an alert
								// is shown with help and cancel; both choices close the dialog and
								// stop the server.
								if (ip == null || ip.equals("127.0.0.1")) {
									if (!mWasRemoved) {
										AlertBox.showWithCommands(StringTable.mHelpFTPNoNetwork, StringTable.mHelpFTPNoNetworkDetail, new Command[] { AlertBox.HELP, AlertBox.CANCEL }, new CommandListener() {
											public void commandAction(Command c, Displayable d) {
												if (c == AlertBox.HELP) {
													try {
														FileSyncFtpDialog.this.hideView();
														mApp.getMidlet().platformRequest("http://vendor.example/mobile_connectwithnetwork.html");
													} catch (Exception e) {
														Log.logError("Fehler beim Öffnen der Hilfe!", e);
													}
												} else {
													FileSyncFtpDialog.this.hideView();
												}

											}
										});
									}
								}
							}
						});
					} catch (final Exception e) {
						GuiMaster.callSerially(new Runnable() {
							public void run() {
								Log.logError("Finden der ServerIP!", e);
							}
						});
					}

				}
			};

			// Port 1521 must match the port written into the URL field above; both debug and info
			// logging are turned on for the server.
			FtpConfig config = new FtpConfig(1521, mApp.getDirectory("app"), "");
			config.mLogInfo = true;
			config.mLogDebug = true;
			mFtpServer.startAsync(config);
		}

		private void stopFtp() {
			mFtpServer.stop();
		}

		private String getPluginDir() throws Exception {
			return StringHelper.ensureSlashAtTheEnd(mApp.getDirectory("app")) + FileSyncFtp.getPluginName();
		}

		public void commandAction(Command c, Displayable d) {
			try {

				if (c == CMD_BACK) {
					hideView();
				}
			} catch (Exception e) {
				Log.logError("Stoppen fehgeschlagen!", e);
			}
		}

		private StringItem mInfoText;
		private TextField mFtpUrl;
		private FtpServer mFtpServer;

	}

	public boolean mBusy;

}
