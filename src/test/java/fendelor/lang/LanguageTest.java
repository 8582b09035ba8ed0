/*
 * Checks that LoadStrings fills StringTable for the phone's language: Spanish and Italian get
 * their own tables and French falls back to English. German is checked only through
 * Platform.getCurrentLanguage. StringTable, the default Locale and Platform.Instance are all
 * process-wide statics, so the test takes a snapshot of them before it runs and puts them back
 * afterwards.
 */
package fendelor.lang;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.microedition.io.J2meTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import onyx.platform.Platform;

/**
 * The language of the texts follows the phone's: the program loads the string table of the
 * device language (StringTableManager.LoadStrings, as NavBrowser does on its first use) - English,
 * Spanish or Italian; German is the built-in table; any other language gets English.
 */
@RunWith(J2meTestRunner.class)
public class LanguageTest {

	private final Map<Field, Object> mTexts = new HashMap<Field, Object>();
	private Locale mLocale;
	private Platform mPlatform;

	/** The texts as they are, put back after the test for the tests that follow in this process. */
	@Before
	public void keepTexts() throws Exception {
		// Only static, non-final fields are saved, because those are the ones a load can
		// overwrite.
		for (Field f : StringTable.class.getDeclaredFields())
			if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()))
				mTexts.put(f, f.get(null));
		mLocale = Locale.getDefault();
		mPlatform = Platform.Instance;
	}

	@After
	public void restoreTexts() throws Exception {
		for (Map.Entry<Field, Object> e : mTexts.entrySet())
			e.getKey().set(null, e.getValue());
		Locale.setDefault(mLocale);
		Platform.Instance = mPlatform;
	}

	/** A phone set to this language, on which the program loads its texts. */
	private static String startIn(Locale locale) {
		// A new Platform is put in place after the locale changes and before LoadStrings runs, so
		// the load sees a fresh instance rather than the one from the previous call.
		Locale.setDefault(locale);
		Platform.Instance = new Platform();
		new StringTableManager.LoadStrings();
		// Returns the language code the load has just written into StringTable.
		return StringTable.mLanguage;
	}

	@Test
	public void theTextsAreThoseOfThePhonesLanguage() {
		assertEquals("ES", startIn(new Locale("es", "ES")));
		assertEquals("Cancelar", StringTable.mCancel);
		// no French table: English
		assertEquals("EN", startIn(Locale.FRANCE));
		assertEquals("Cancel", StringTable.mCancel);
		assertEquals("IT", startIn(Locale.ITALY));
		// German is the built-in table, which no class has to load
		Locale.setDefault(Locale.GERMANY);
		assertEquals("DE", new Platform().getCurrentLanguage());
	}
}
