/*
 * Packs NMS objects into text and parses that text back, checking that the type flags, position,
 * message, address, name, choices and flags survive. The text sent carries only type, position and
 * message; the receiver appends the sender's address. The stored form from toString(true, true)
 * also keeps name, address, choices and the viewed and stored flags. Further checks cover
 * switching transport flags, number normalisation, the length limit on send, and licence data
 * carried inside an NMS as a container.
 */
package fendelor.nms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fendelor.license.LicenseMimeContainer;
import fendelor.license.LicenseRequest;
import fendelor.location.Coordinate;

/**
 * How an NMS is packed into an SMS text and read back, as sender, SMSReceiver and the NMS store
 * see it.
 */
@RunWith(RobolectricTestRunner.class)
public class NmsPackingTest {

	@Test
	public void sentTextCarriesTypePositionAndMessageOnly() {
		NMS nms = new NMS(NMS.TYPE_TXT | NMS.TYPE_EMERGENCY, "Anna", "+43664", "Hilfe; Knie\\Bein", new Coordinate(47.25, 11.5, 0));
		String text = nms.toString();
		assertTrue(text.startsWith("t=17;"));
		// In the message, ';' becomes "\;" and '\' becomes "\\", so the parser can split fields on
		// unescaped ';' and still restore the original text.
		assertEquals("t=17;p=47.25,11.5;m=Hilfe\\; Knie\\\\Bein;", text);

		// as stored by SMSReceiver: the sender is appended, there is no viewed flag yet
		NMS received = new NMS(text + "adr=+491701234;");
		assertTrue(received.isTXT() && received.isEmergency() && !received.isTemplate());
		assertEquals("Hilfe; Knie\\Bein", received.getMessage());
		assertEquals(47.25, received.getLocation().getLatitude(), 1e-9);
		assertEquals(11.5, received.getLocation().getLongitude(), 1e-9);
		assertEquals("+491701234", received.getAddress());
		assertNull(received.getName());
		assertFalse(received.isViewed());
		assertFalse(received.mStored);
	}

	@Test
	public void storedTemplateKeepsNameChoicesAndViewedFlag() {
		NMS tpl = new NMS(NMS.TYPE_TEMPLATE | NMS.TYPE_TXT | NMS.TYPE_EMERGENCY, "SOS Berg", "0043664", "Hilferuf", null);
		// The empty middle choice must survive the round trip and keep the other choices in their
		// places.
		tpl.mChoice = new String[] {"Verletzt", "", "Lawine"};
		NMS back = new NMS(tpl.toString(true, true));
		assertTrue(back.isTemplate() && back.isEmergency());
		assertNull(back.getLocation());
		assertEquals("SOS Berg", back.getName());
		assertEquals("0043664", back.getAddress());
		assertArrayEquals(new String[] {"Verletzt", "", "Lawine"}, back.mChoice);
		assertTrue(back.isViewed() && back.mStored);
	}

	@Test
	public void typeFlagsSwitchTransportAndTooLongTextsAreNotSent() throws Exception {
		NMS nms = new NMS(NMS.TYPE_TXT | NMS.TYPE_RESPONSEABLE, null, "0049 170-123", "x", null);
		nms.setTXT(false);
		nms.setHTTP(true);
		nms.setResponseable(false);
		assertEquals(NMS.TYPE_HTTP, nms.getType());
		// A leading "00" becomes "+", and spaces and dashes are dropped: "0049 170-123" gives
		// "+49170123".
		assertEquals("+49170123", NMS.toInternationalNumber(nms.getAddress()));

		StringBuffer longText = new StringBuffer();
		for (int i = 0; i < NMS.MAX_LENGTH; i++) {
			longText.append('a');
		}
		nms.setMessage(longText.toString());
		// "t=2;m=" + 160 chars + ";" is 7 characters too long; nothing is sent
		assertEquals(-7, nms.send());
	}

	@Test
	public void licenseTravelsAsNmsContainer() {
		// 59 and 61 are ';' and '=', the separators of the NMS text, and 0xfe and 0xff are high
		// bytes. The packed data must carry all of them through unchanged.
		byte[] data = new byte[] {0, 1, 2, (byte) 0xfe, (byte) 0xff, 59, 61};
		NMS nms = new NMS(LicenseMimeContainer.packageData(LicenseRequest.TYPE_LICENSE, data) + "adr=+4366;");
		assertTrue(LicenseMimeContainer.isContainer(nms.getType()));
		assertArrayEquals(data, LicenseMimeContainer.unpackData(nms.getMessage()));
		// An ordinary text, template or emergency type is not taken for a container.
		assertFalse(LicenseMimeContainer.isContainer(NMS.TYPE_TXT | NMS.TYPE_TEMPLATE | NMS.TYPE_EMERGENCY));
	}
}
