/*
 * Drives the app on a simulated phone through jobs that rely on the companion services app:
 * sending a position as an NMS data SMS, receiving and answering one, taking phone contacts as NMS
 * numbers, and recording a sound. Each test calls start, which prepares storage, the test map and
 * optionally the companion, then starts the app and picks the map. sendForm, contacts and pdu
 * build the input, sms reads what was sent, and stop closes the app after every test.
 */
package onyx.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;

import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.microedition.io.J2meTestRunner;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.ListLegacy;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSmsManager;

import fendelor.apps.common.HelpInfo;
import fendelor.apps.navBrowser.NavBrowser;
import fendelor.apps.navBrowser.Phone;
import fendelor.gui.AlertBox;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;

/**
 * The jobs that go through the companion services app (package onyx.services, ServerService and
 * SMSReceiver, which ClientService binds): NMS sent and received by SMS, and the phone's contacts as
 * NMS addresses. The phone holds the test map, opened at the first start.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = { "fendelor.map.MapLayerVTM" })
public class ServicesJobsTest {
	private final Phone mPhone = new Phone();
	private File mStorage;
	private ServerService mCompanion;
	private ActivityController<NavBrowser> mApp;

	private void start(boolean companion) throws Exception {
		// The order matters: storage and the test map must exist, and the companion must be set
		// up, before the app starts. The sent-SMS record is cleared so that each test sees only
		// its own messages. The runs give the app time to show its map list before "Test" is
		// picked.
		mStorage = mPhone.phone();
		Phone.testMap(mStorage);
		if (companion)
			mCompanion = Phone.companion();
		Phone.newInstall();
		sms().clearLastSentDataMessageParams();
		mApp = Phone.start();
		Phone.run(1500);
		Phone.pick((ListLegacy) GuiMaster.getDefaultDisplay().getCurrent(), "Test");
		Phone.run(800);
	}

	@After
	public void stop() throws Exception {
		// mApp is still null when start failed before the app was started, and then there is
		// nothing to stop.
		if (mApp != null)
			Phone.stop(mApp);
	}

	/** NMS -> "Position versenden": the send form, the number and the message typed in. */
	private FormLegacy sendForm(String number, String message) throws Exception {
		Phone.pick(Phone.menu(mApp.get(), 5), HelpInfo.HelpNmsOperations_Send.getName());
		Phone.run(300);
		FormLegacy form = (FormLegacy) GuiMaster.getDefaultDisplay().getCurrent();
		// Fields are found by their label rather than their position; fields with other labels are
		// left as they are.
		for (int i = 0; i < form.size(); i++)
			if (StringTable.mNmsSendDlg_No.equals(form.get(i).getLabel()))
				((TextField) form.get(i)).setString(number);
			else if (StringTable.mNmsSendDlg_Message.equals(form.get(i).getLabel()))
				((TextField) form.get(i)).setString(message);
		return form;
	}

	/** The phone's contacts app with these contacts (number, name, ...). */
	private static void contacts(final String... numberAndName) {
		// The arguments come in pairs, a number and then a name; an odd count makes query run past
		// the end of the array. Called with no arguments, as in the receive test, it gives an
		// empty contacts list.
		org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.ContactsContract.AUTHORITY, new android.content.ContentProvider() {
			public boolean onCreate() {
				return true;
			}

			public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
				// Every query gets all rows whatever its uri, projection, selection or order, and
				// each row is typed as a phone number.
				android.database.MatrixCursor contacts = new android.database.MatrixCursor(new String[] {
						android.provider.ContactsContract.Data.DATA1, android.provider.ContactsContract.Data.DISPLAY_NAME, android.provider.ContactsContract.Data.MIMETYPE });
				for (int i = 0; i < numberAndName.length; i += 2)
					contacts.addRow(new Object[] { numberAndName[i], numberAndName[i + 1], android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE });
				return contacts;
			}

			public String getType(android.net.Uri uri) {
				return null;
			}

			public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
				return null;
			}

			public int delete(android.net.Uri uri, String selection, String[] args) {
				return 0;
			}

			public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
	}

	private static ShadowSmsManager sms() {
		// Robolectric's shadow of the default SmsManager records the data messages the app sends
		// instead of sending them.
		return shadowOf(SmsManager.getDefault());
	}

	@Test
	public void withoutTheCompanionAppSendingOffersToInstallIt() throws Exception {
		start(false);
		Phone.press(sendForm("0043 664 1234567", "Alles gut"), StringTable.mSend);
		Phone.run(300);
		// Without the companion no SMS may go out. The app asks whether to install it, and YES
		// opens the store page of package onyx.services.
		assertTrue(Phone.shownText(), Phone.shownText().contains(StringTable.mClientServiceQuestion));
		assertNull(sms().getLastSentDataMessageParams());
		Phone.tapButton(AlertBox.YES.getLabel());
		Intent store = shadowOf(mApp.get()).getNextStartedActivity();
		assertEquals("market://details?id=onyx.services", store.getDataString());
	}

	@Test
	public void thePositionIsSentAsDataSmsOnTheNmsPort() throws Exception {
		start(true);
		Phone.press(sendForm("0043 664 1234567", "Alles gut"), StringTable.mSend);
		Phone.run(500);
		ShadowSmsManager.DataMessageParams sent = sms().getLastSentDataMessageParams();
		// The typed "0043 664 1234567" goes out as "+436641234567": the spaces are dropped and the
		// leading 00 becomes +. The body carries t, the position p near 43.64,-79.38, and m with
		// the typed text.
		assertEquals("+436641234567", sent.getDestinationAddress());
		assertEquals(7500, sent.getDestinationPort());
		assertTrue(new String(sent.getData()), new String(sent.getData()).matches("t=1;p=43\\.64\\d*,-79\\.38\\d*;m=Alles gut;"));
	}

	/** An SMS as the network delivers it (SMS-DELIVER, 8-bit data) from sender with this body. */
	private static byte[] pdu(String sender, String body) throws Exception {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		String digits = sender.replace("+", "");
		// The length byte counts digits, not bytes, so the F padding below does not change it.
		o.write(new byte[] { 0, 4, (byte) digits.length(), (byte) 0x91 });
		String d = digits.length() % 2 == 1 ? digits + "F" : digits;
		for (int i = 0; i < d.length(); i += 2)
			o.write(Integer.parseInt("" + d.charAt(i + 1) + d.charAt(i), 16));
		o.write(new byte[] { 0, 4, 0x52, 0x21, 0x51, 0x12, 0, 0, 0 });
		byte[] b = body.getBytes("ISO-8859-1");
		// The length is one byte and write keeps only its low 8 bits, so bodies must stay under
		// 256 bytes. ISO-8859-1 makes each character one byte.
		o.write(b.length);
		o.write(b);
		return o.toByteArray();
	}

	@Test
	public void aReceivedNmsIsStoredAndAnAnswerIsSentWhenAsked() throws Exception {
		contacts();
		start(true);
		// the companion app's receiver gets the SMS; "t=9" asks for an answer (TXT | RESPONSEABLE)
		Intent received = new Intent(SMSReceiver.ACTION_DATA);
		received.putExtra("pdus", new Object[] { pdu("+4917012345", "t=9;p=47.25,11.5;m=Wo bist du?;") });
		// The receiver is called directly, with the companion as its context. Exactly one file
		// must then appear in the NMS folder.
		new SMSReceiver().onReceive(mCompanion, received);
		assertEquals(1, new File(mStorage, "navbr/nms").list().length);
		// the app looks into its NMS folder every 5 s: it answers to the sender
		for (int i = 0; i < 30 && sms().getLastSentDataMessageParams() == null; i++)
			Phone.run(200);
		ShadowSmsManager.DataMessageParams answer = sms().getLastSentDataMessageParams();
		assertEquals("+4917012345", answer.getDestinationAddress());
		assertTrue(new String(answer.getData()).startsWith("t=1;"));
		// a message that asks nothing opens "NMS Verwaltung"; a tap on it shows its position on
		// the open map that holds it, stored as a waypoint
		received.putExtra("pdus", new Object[] { pdu("+4366412345", "t=1;p=43.6430,-79.3860;m=Treffpunkt;") });
		new SMSReceiver().onReceive(mCompanion, received);
		// Waits in 200 ms steps for at most 8 s for the management list to come up.
		for (int i = 0; i < 40 && !(GuiMaster.getDefaultDisplay().getCurrent() instanceof fendelor.nms.NmsManagementDialog); i++)
			Phone.run(200);
		Phone.pick((ListLegacy) GuiMaster.getDefaultDisplay().getCurrent(), "+4366412345");
		Phone.run(500);
		boolean stored = false;
		// The tap must have stored a POI named after the message text; the loop looks only at the
		// names.
		for (onyx.mapobject.Poi p : fendelor.poi.PoiProvider.getInstance().getPois().getPois())
			stored |= "Treffpunkt".equals(p.getName());
		assertTrue(stored);
	}

	@Test
	public void thePhonesContactsAreOfferedAsNmsAddresses() throws Exception {
		contacts("+491701234567", "Anna", "0664 555", "Bernd");
		start(false);
		FormLegacy form = sendForm("", "Hallo");
		// the number's item command "Adressen": the contacts, one to tick
		TextField number = null;
		for (int i = 0; i < form.size(); i++)
			if (StringTable.mNmsSendDlg_No.equals(form.get(i).getLabel()))
				number = (TextField) form.get(i);
		// The number field's first item command must be Adressen. Calling its listener directly
		// does what choosing the command would do.
		javax.microedition.lcdui.Command addresses = number.getCommands().firstElement();
		assertEquals(StringTable.mNmsDlg_Addresses, addresses.getLabel());
		number.getItemCommandListener().commandAction(addresses, number);
		Phone.run(500);
		ListLegacy list = (ListLegacy) GuiMaster.getDefaultDisplay().getCurrent();
		// Both contacts are listed by name, in the provider's row order.
		assertEquals(2, list.size());
		assertEquals("Anna", list.getString(0));
		assertEquals("Bernd", list.getString(1));
		Phone.pick(list, "Anna");
		((javax.microedition.lcdui.CommandListener) list).commandAction(GuiMaster.BACK_CMD, list);
		Phone.run(300);
		// The picked "+491701234567" comes back as "00491701234567": the plus turns into 00, the
		// converse of the send test.
		assertEquals("00491701234567", number.getString());
	}

	@Test
	public void aSoundIsRecordedThroughTheCompanionApp() throws Exception {
		start(true);
		// MENU -> "Einstellungen" -> "Töne": a sound's details ">", "Aufnehmen", "Start"
		Phone.pick(Phone.menu(mApp.get(), 0), HelpInfo.HelpDefault_Properties.getName());
		Phone.run(300);
		Phone.pick((ListLegacy) GuiMaster.getDefaultDisplay().getCurrent(), StringTable.SoundViewTitle);
		Phone.run(300);
		Phone.tapButton(">");
		Phone.tapButton(StringTable.mSoundsViewRecord);
		javax.microedition.lcdui.Displayable recording = GuiMaster.getDefaultDisplay().getCurrent();
		String name = ((TextField) ((FormLegacy) recording).get(0)).getString();
		Phone.tapButton(StringTable.SoundRecordStart);
		// the companion app records from the microphone into the app's sounds folder
		org.robolectric.shadows.ShadowMediaRecorder recorder = shadowOf(mCompanion.mMediaRecorder);
		assertEquals(org.robolectric.shadows.ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		assertEquals(android.media.MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
		assertEquals(new File(mStorage, "navbr/sounds/" + name + ".mp4").getPath(), recorder.getOutputPath());
		Phone.run(500);
		Phone.tapButton(StringTable.SoundRecordStop);
		// Stop must release the recorder and leave the field null.
		assertNull(mCompanion.mMediaRecorder);
		// back in the sound's details, the recording is its source
		((javax.microedition.lcdui.CommandListener) recording).commandAction(GuiMaster.BACK_CMD, recording);
		Phone.run(300);
		// The sound's details then show the new file as its source, followed by "|".
		assertTrue(Phone.shownText(), Phone.shownText().contains(name + ".mp4|"));
	}
}
