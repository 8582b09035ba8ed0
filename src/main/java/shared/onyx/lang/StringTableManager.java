/*
 * Switches a class's public static texts to another language by reflection. On its first call for
 * an owner, switchLanguage copies the owner's fields and their current values into a shared table.
 * On every call it writes that copy back, and for any language but DE it instantiates the class
 * named owner name + "Impl_" + upper-cased lang, whose construction overwrites the fields.
 * getStringTableClassForLang finds that class and falls back to EN when it can't be loaded, and
 * LoadStrings runs the switch for several owners at once.
 */
package shared.onyx.lang;

import java.lang.reflect.Field;
import java.util.Hashtable;

import fendelor.util.Log;

public class StringTableManager
{
	private static final String DEFAULT_LANG = "EN";

	/** Each owner's German texts, as its fields and their values before the first switch. */
	private static final Hashtable<Class, Object[]> sGermanTexts = new Hashtable<Class, Object[]>();

	/**
	 * Example: StringTable with "fr" looks for shared.onyx.langjava.StringTableImpl_FR; if that
	 * fails it retries once with EN, and if EN fails too it returns null.
	 */
	static Class getStringTableClassForLang(Class ownerClass, String lang)
	{
	  if(lang == null )
	  {
		lang = DEFAULT_LANG;
	  }
	  lang = lang.toUpperCase();
	  String langClassName = ownerClass.getName() + "Impl_" + lang;

	  try
	  {
		Log.println("Load class: " + langClassName);
		return Class.forName(langClassName);
	  }
	  catch (Exception e)
	  {
		Log.logErrorNoUi("Loading class '"+ langClassName +"' failed!");

		if(!DEFAULT_LANG.equals(lang))
		{
		  return getStringTableClassForLang(ownerClass,DEFAULT_LANG);
		}
		return null;
	  }
	}

	public static boolean switchLanguage( Class ownerClass, String lang )
	{
	  try
	  {
		// The StringTable defaults are German: kept at the first switch, put back at each later one.
		Object[] german = sGermanTexts.get(ownerClass);
		if(german == null)
		{
		  // All public fields must be static, since get(null) and set(null, ...) work without an
		  // instance; 3 fields give a 6-slot array of Field, value pairs.
		  Field[] fields = ownerClass.getFields();
		  german = new Object[fields.length * 2];
		  for (int i = 0; i < fields.length; i++)
		  {
			german[2 * i] = fields[i];
			german[2 * i + 1] = fields[i].get(null);
		  }
		  sGermanTexts.put(ownerClass, german);
		}
		// Restoring first means a language class that sets only some fields leaves the rest German
		// rather than keeping texts from the previous language.
		for (int i = 0; i < german.length; i += 2)
		{
		  ((Field) german[i]).set(null, german[i + 1]);
		}
		// Case is ignored, so "de" and "DE" both stop here with the restored German values and
		// load no class.
		if(lang.equalsIgnoreCase("de"))
		{
		  return true;
		}

		Class cls = getStringTableClassForLang(ownerClass, lang );
		Log.println("languageClass: "+cls);
		// The instance is discarded, since only the assignments its construction runs matter; a
		// null class from a failed EN fallback makes this throw, so the catch returns false with
		// the German texts in place.
		cls.newInstance();

		return true;
	  }
	  catch (Exception e)
	  {
		Log.logErrorNoUi("Failed loading languageClass: " + ownerClass + " lang: " + lang + " " + e);
	  }
	  return false;
	}

	/**
	 * The constructor does all the work: null classes are skipped and each switch result is
	 * ignored, so a failure shows only in the log.
	 */
	static public class LoadStrings
	{
	  public LoadStrings( String lang, Class aClass, Class tClass )
	  {
		this(lang, new Class[]{ aClass, tClass });
	  }

	  public LoadStrings( String lang, Class[] aClasses )
	  {
		for( Class cl : aClasses )
		  {
			if(cl != null)
			{
			  StringTableManager.switchLanguage( cl, lang );
			}
		  }
	  }

	}
}
