/*
 * Loads the UI strings for a language by building a class name from the language code and
 * instantiating that class reflectively, falling back to English when that fails. Constructing
 * LoadStrings runs the switch for the platform's current language.
 */
package fendelor.lang;

import onyx.platform.Platform;

import fendelor.util.Log;

public class StringTableManager {
    public static final String PROPERTY_LANGUAGE = "language";

    public static class LoadStrings {
        public LoadStrings() {
            long start = System.currentTimeMillis();
            StringTableManager.switchLanguage(Platform.Instance.getCurrentLanguage());
            long diff = System.currentTimeMillis() - start;
        }
    }

    public static boolean switchLanguage(String language) {
        boolean ret = true;
        // When the requested language is already active, nothing is loaded and true is returned.
        if (!StringTable.mLanguage.equals(language)) {
            String LangName = language.toUpperCase();
            // The code is upper-cased, so "de" yields fendelor.lang.StringTableImpl_DE; a missing
            // class or a failing constructor lands in the catch below.
            String classname = "fendelor.lang.StringTableImpl_" + LangName;
            try {
                long start = System.currentTimeMillis();
                // instantiating the language class loads its strings into the StringTable
                Class<?> clz = Class.forName(classname);
                clz.newInstance();
            } catch (Exception e) {
                Log.logErrorNoUi("switchLanguage failed \"" + classname + "\"!", e);
                // Falls back to EN once; if EN itself fails, the method returns false instead of
                // recursing again.
                ret = !LangName.equals("EN") ? switchLanguage("EN") : false;
            }
        }
        return ret;
    }
}
