/*
 * Follows the user through licences, products and payment on a phone with no licence, so that
 * every path that could add one ends in the program's refusal. setUp only prepares the phone and
 * swaps the proxy selector; each test then sets up its own servers, account, licence files or map
 * manifests before starting the app. servers() starts a local licence server and licence REST
 * service over one JSON group file and points the program at them through the navbr.server
 * property. The helpers products() and unlock() reach the product list through settings or a
 * blocked map and wait for its rows to load.
 */
package fendelor.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.android.vending.billing.IInAppBillingService;

import java.io.File;
import java.net.ProxySelector;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.io.J2meTestRunner;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import onyx.web.dto.WebLicenseInfoDto;

import fendelor.apps.common.Application;
import fendelor.apps.common.HelpInfo;
import fendelor.apps.common.IAppCommand;
import fendelor.apps.common.Permissions;
import fendelor.apps.navBrowser.NavBrowser;
import fendelor.apps.navBrowser.Phone;
import fendelor.gui.GuiMaster;
import fendelor.gui.MyGetValueDialog;
import fendelor.gui.PropertyViewerMe;
import fendelor.gui.StartMenu;
import fendelor.lang.StringTable;
import fendelor.license.payment.DlgForm;
import fendelor.license.product.ProductDetailView;
import fendelor.license.product.ProductList;
import fendelor.license.product.WebLicenseInfoDialog;
import fendelor.map.MapManagementDialog;
import fendelor.util.StringHelper;
import servers.LicenseRestServer;
import servers.LicenseServer;
import servers.LocalServer;

/**
 * Licences, products and payment as the user meets them, on a phone without any
 * licence. No licence can be made here, so every path that would add one ends at the program's
 * own refusal: the store is unpaid, the licence server refuses and the licence REST service hands
 * out only what the program's licence check turns down.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = { "fendelor.map.MapLayerVTM" })
public class LicenseJobsTest {
	// The same name is written into the group file's user tokens and used for the phone account,
	// so the REST service matches the user.
	private static final String USER = "hiker@example.org";

	private final Phone mPhone = new Phone();
	private File mStorage;
	private ProxySelector mProxies;
	private LocalServer mServer;
	private File mLicenses;
	private ActivityController<NavBrowser> mApp;

	@Before
	public void setUp() throws Exception {
		// The app is not started here, because each test has to lay out servers, accounts or files
		// before the first start reads them.
		Phone.newInstall();
		mStorage = mPhone.phone();
		mProxies = ProxySelector.getDefault();
		ProxySelector.setDefault(mPhone.mNoOtherHost);
	}

	@After
	public void tearDown() throws Exception {
		// mApp and mServer stay null in tests that never create them, so both are checked before
		// use.
		if (mApp != null)
			Phone.stop(mApp);
		ProxySelector.setDefault(mProxies);
		// The server property is cleared so that later tests do not reach a stopped server.
		System.clearProperty("navbr.server");
		if (mServer != null)
			mServer.stop();
	}

	/** The licence server and the licence REST service on this machine; the group 4711 holds a Pro licence of the user. */
	private void servers() throws Exception {
		// Group 4711 allows 3 binds with none used yet, lasts 365 days and was first bound one day
		// ago (86 400 000 ms). Its content id is the app's, in hex, and its only user token is
		// USER.
		mLicenses = Files.createTempDirectory("licenses").toFile();
		Files.write(new File(mLicenses, "4711.json").toPath(), ("{\"groupIdShort\":4711,\"maxBindCount\":3,\"curBindCount\":0,\"maxBindDuration\":365,"
				+ "\"firstBindTimeStamp\":" + (System.currentTimeMillis() - 86400000L) + ",\"contentId\":\"" + StringHelper.bytes2hex(ILicenseManager.ContentIdApemap.mContentId)
				+ "\",\"userTokens\":[\"" + USER + "\"]}").getBytes("UTF-8"));
		mServer = new LocalServer(mLicenses);
		// Both handlers share the one local server: the REST path serves the group files and
		// GetLicense answers code requests.
		mServer.handle("/mapapp/api/license/", new LicenseRestServer(mLicenses));
		mServer.handle("/service/GetLicense", new LicenseServer());
		System.setProperty("navbr.server", mServer.getAddress());
		Phone.wifi();
	}

	private static void account() {
		// Adds the user's account, so the program's account lookup finds USER.
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(USER, "com.google"));
	}

	private static Displayable current() {
		return GuiMaster.getDefaultDisplay().getCurrent();
	}

	/** Einstellungen, Lizenzen: the product list. */
	private static ProductList products() throws Exception {
		Phone.command(HelpInfo.HelpDefault_Properties);
		Phone.pick(Phone.current(PropertyViewerMe.class), StringTable.mLicences);
		ProductList list = Phone.current(ProductList.class);
		// the products come from a background task
		for (int i = 0; i < 50 && list.size() == 0; i++)
			Phone.run(100);
		return list;
	}

	private String licenseMessages() throws Exception {
		// The program's licence message log, read whole as UTF-8.
		return new String(Files.readAllBytes(new File(mStorage, "navbr/licensemessages.txt").toPath()), "UTF-8");
	}

	@Test
	public void productsListsEveryProductWithoutLicence() throws Exception {
		mApp = Phone.start();
		Phone.closeMapList();
		ProductList list = products();
		// With no licence there are 14 rows, Pro first and the Madeira product last.
		assertEquals(14, list.size());
		assertEquals("Mapper Pro", list.getString(0));
		assertEquals(StringTable.mProduct_KompassMadeira, list.getString(13));
		// no licence: no row tells a validity or a licence code
		assertEquals("Offline Karten mit Vorladen, alle Zoomstufen, 3D", list.getItem(0).mDescriptionText);
	}

	@Test
	public void detailsShowNoPriceAndBuyingIsRefused() throws Exception {
		final List<String> asked = new ArrayList<String>();
		// the unpaid store, handed to the program's bind by the test
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "InAppBillingService"), new IInAppBillingService.Stub() {
					public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) throws android.os.RemoteException {
						asked.addAll(skus.getStringArrayList("ITEM_ID_LIST"));
						return super.getSkuDetails(apiVersion, packageName, type, skus);
					}
				});
		mApp = Phone.start();
		Phone.closeMapList();
		Phone.pick(products(), "Mapper Pro");
		ProductDetailView details = Phone.current(ProductDetailView.class);
		// the product's picture and text
		assertTrue(((ImageItem) details.get(0)).getImage() != null);
		assertEquals("Mapper Pro", ((StringItem) details.get(1)).getText());
		// Opening the Pro details asks the store for product id p01.
		assertTrue(asked.contains("p01"));
		assertTrue(Phone.shows(StringTable.mProdcutPriceNotAvailable));

		Phone.tap(StringTable.mProdcutButtonBuy);
		// Without a price, buying ends in the no-price message and no licence is added.
		Phone.await(StringTable.mPayNoPriceDownload);
		assertFalse(LicenseManager.me().isApemapLicense());
	}

	@Test
	public void restoredWebLicenceIsRefusedByTheLicenceServer() throws Exception {
		servers();
		mApp = Phone.start();
		Phone.closeMapList();
		account();
		// Reactivation asks the REST service for the user's licences and lists the Pro licence in
		// the web licence dialog.
		Phone.option(products(), StringTable.mReactivateProduct);
		Phone.current(WebLicenseInfoDialog.class);
		Phone.await("Mapper Pro");

		Phone.tap(StringTable.mActivateProduct);
		Phone.await(StringTable.mYes);
		Phone.tap(StringTable.mYes);
		// the licence server refused, and the summary names the refusal
		Phone.await(StringTable.mWebLicenseInfo_ActivateSuccess + "\n\n\n" + StringTable.mError + ":\nMapper Pro - No licence is given here for license code 4711");
		assertFalse(LicenseManager.me().isApemapLicense());
	}

	@Test
	public void licenceCodeIsRefusedByTheLicenceServer() throws Exception {
		servers();
		mApp = Phone.start();
		Phone.closeMapList();
		Phone.option(products(), StringTable.mLicenceActivate);
		Phone.current(MyGetValueDialog.class);
		Phone.type("4711");
		Phone.tap(StringTable.mOk);
		Phone.current(DlgForm.class);
		// The server's refusal comes back as an exception text in the payment dialog and is also
		// written to the message log.
		Phone.await("Exception: No license is given for code 4711.");
		// the server's words are logged
		assertTrue(licenseMessages().contains("No license is given for code 4711."));
		assertFalse(LicenseManager.me().isApemapLicense());
	}

	@Test
	public void licencesOfTheUserAreOfferedAtTheFirstStartAndLicenceFilesChecked() throws Exception {
		servers();
		account();
		File lic = new File(mStorage, "navbr/pro.lic");
		lic.getParentFile().mkdirs();
		// A file of 288 hex characters, which the import turns down: it stays in place and the
		// failure is logged.
		Files.write(lic.toPath(), "0123456789abcdef".repeat(18).getBytes("ISO-8859-1"));
		mApp = Phone.start();
		Phone.closeMapList();
		Phone.current(WebLicenseInfoDialog.class);
		Phone.await("Mapper Pro");
		// the licence file is not taken and stays; the refusal is logged
		assertTrue(lic.exists());
		assertTrue(licenseMessages().contains("License import failed"));
	}

	/** Adds the line ContentId=content to the map.mf, and DisableDemoMode=true when noDemo. */
	private static void content(File mf, ContentId content, boolean noDemo) throws Exception {
		// Appends, so the manifest must already exist; the DisableDemoMode line comes before the
		// ContentId line.
		Files.write(mf.toPath(), ((noDemo ? "DisableDemoMode=true\n" : "") + "ContentId=" + StringHelper.bytes2hex(content.mContentId) + "\n")
				.getBytes("ISO-8859-1"), StandardOpenOption.APPEND);
	}

	/**
	 * Once the map is open, the user taps the map block window's button at x, y, and "Ja" where the
	 * question "Jetzt freischalten?" comes: the product list.
	 */
	private ProductList unlock(int x, int y) throws Exception {
		// Up to 20 rounds of tapping, each with a 300 ms wait before and after, since the button
		// only reacts once the map is open. The loop stops at the product list or at the yes
		// question, whichever comes first.
		for (int i = 0; i < 20 && !(current() instanceof ProductList) && !Phone.shows(StringTable.mYes); i++) {
			Phone.run(300);
			Phone.touch(mApp.get(), MotionEvent.ACTION_DOWN, x, y);
			Phone.touch(mApp.get(), MotionEvent.ACTION_UP, x, y);
			Phone.run(300);
		}
		if (Phone.shows(StringTable.mYes))
			Phone.tap(StringTable.mYes);
		ProductList list = Phone.current(ProductList.class);
		for (int i = 0; i < 50 && list.size() == 0; i++)
			Phone.run(100);
		return list;
	}

	@Test
	public void blockedMapOffersTheProductsOfItsContent() throws Exception {
		// a map of the Kompass content that shows no demo, and a map of the Korsika content
		Phone.testMap(mStorage);
		content(new File(mStorage, "navbr/maps/Test/map.mf"), ILicenseManager.KompassOnlineMapInternal, true);
		content(new File(Phone.torontoAtlas(new File(mStorage, "navbr/maps/toronto")), "map.mf"), ILicenseManager.KompassKorsika, false);
		mApp = Phone.start();
		Phone.pick(Phone.current(MapManagementDialog.class), "Test");
		// the button "Freischalten" of the map block window, centred at its foot, once the map is open
		DisplayMetrics m = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		// On this 360 × 640 dp xhdpi screen the display is 720 × 1280 px, so x = 360 and y = 1280
		// − 128 − 40 − 32 = 1080.
		int y = m.heightPixels - m.heightPixels / 10 - 40 - m.heightPixels / 40;
		ProductList list = unlock(m.widthPixels / 2, y);
		// The list opens with the activate row, then the commercial package; the customers-bought
		// heading is at row 3.
		assertEquals(StringTable.mActivate, list.getString(0));
		assertEquals("Kompass Komplett", list.getString(1));
		assertEquals(StringTable.mCustomersBought, list.getString(3));

		// the trial is over: the next blocked map, of another content, gets its own window
		Permissions.initStatic();
		list.commandAction(GuiMaster.BACK_CMD, list);
		// Back out of the list, then the refresh entry of the start menu reopens map management.
		Phone.command(HelpInfo.HelpDefault_Help);
		Phone.pick(Phone.current(StartMenu.class), StringTable.mCmdAktualisieren);
		Phone.pick(Phone.current(MapManagementDialog.class), "Toronto");
		assertEquals(StringTable.mProduct_KompassKorsika, unlock(m.widthPixels / 2, y).getString(1));
	}

	@Test
	public void demoMapOffersTheProductsOfItsContentOnInfo() throws Exception {
		Phone.testMap(mStorage);
		content(new File(mStorage, "navbr/maps/Test/map.mf"), ILicenseManager.KompassOnlineMapInternal, false);
		mApp = Phone.start();
		Phone.pick(Phone.current(MapManagementDialog.class), "Test");
		// the button "Info" of the demo strip at the top left, then "Jetzt freischalten?" - "Ja"
		ProductList list = unlock(60, 105);
		assertEquals("Kompass Komplett", list.getString(1));
	}

	@Test
	public void firstStartRunsTheTrialAndKeepsLicensedFeaturesLocked() throws Exception {
		mApp = Phone.start();
		Phone.closeMapList();
		// the trial of a first start: 3D for now, but no zoom beyond the free levels and no tours
		assertTrue(Permissions.getPERMISSION_MAP_3D());
		assertTrue(Permissions.getPERMISSION_DemoTime() > 0);
		assertFalse(Permissions.getPERMISSION_ZOOM_BIGGER_THAN_TWO(2, false));
		assertFalse(Permissions.getPERMISSION_MAP_LIC(0));
		// the overlay plugin waits for its licence; the free plugins are there
		boolean overlays = false, history = false;
		// Looks through every registered app command: the overlay command must be missing, because
		// its plugin waits for a licence, and the history command must be there.
		for (IAppCommand c : Application.getInstance().getAppCommandManager().getAllAppCommands()) {
			overlays |= c.getHelpInfo().getId() == HelpInfo.HelpTrack_Overlays.getId();
			history |= c.getHelpInfo().getId() == HelpInfo.HelpSearch_History.getId();
		}
		assertFalse(overlays);
		assertTrue(history);
	}

	@Test
	public void aWebLicenceCanBeActivatedWhileItsBindsAndItsTimeLast() {
		long day = 24 * 3600 * 1000L, now = System.currentTimeMillis();
		StringBuffer why = new StringBuffer();
		// Arguments go in the order of the JSON fields in servers(). 3 of 3 binds with 364 of 365
		// days is still valid. 4 of 3 binds is not, and the reason names the 4. A first bind 367
		// days ago is past 365 and gives a reason too.
		assertTrue(WebLicenseInfoManager.Instance.isLicenseStillValid(new WebLicenseInfoDto(4711, 3, 3, 365, now - 364 * day, now, null, null), why));
		assertFalse(WebLicenseInfoManager.Instance.isLicenseStillValid(new WebLicenseInfoDto(4711, 3, 4, 365, now - day, now, null, null), why));
		assertTrue(why.toString(), why.toString().contains("4"));
		why.setLength(0);
		assertFalse(WebLicenseInfoManager.Instance.isLicenseStillValid(new WebLicenseInfoDto(4711, 3, 1, 365, now - 367 * day, now, null, null), why));
		assertTrue(why.length() > 0);
	}
}
