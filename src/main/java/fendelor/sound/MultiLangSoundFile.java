/*
 * Maps language codes to sound file names and picks the file for the platform's current language.
 * The first entry is the fallback when no language matches. isDefault tells whether a name belongs
 * to any entry, whatever its language.
 */
package fendelor.sound;

import onyx.platform.Platform;

public class MultiLangSoundFile {

	public static final String LangDe = "de";
	public static final String LangEn = "en";
	public static final String LangDefault = null;

	public static class Rec {
		public Rec(String lang, String file) {
			mLang = lang;
			mFile = file;
		}
		private String mLang;
		private String mFile;
	}


	public MultiLangSoundFile(Rec entries[]) { mEntries = entries; }
	public MultiLangSoundFile(String defaultFile) { mEntries = new Rec[] { new Rec(LangDefault, defaultFile) }; }
	
	public boolean isDefault(String file) {
		if (file != null) {
			if (mEntries != null) {
				for (Rec cur : mEntries) {
					if ((cur.mFile != null) && (cur.mFile.equals(file))) {
						return true;
					}
				}
			}
			return false;
		}
		// no file counts as the default
		return true;
	}

	/**
	 * Codes are lowercased before matching. Entries with a null language are reached only through
	 * the fallback to index 0.
	 */
	private String getFile(String langCode) {
		if (langCode != null) {
			langCode = langCode.toLowerCase();
			for (Rec cur : mEntries) {
				if ((cur.mLang != null) && (cur.mLang.equals(langCode))) {
					return cur.mFile;
				}
			}
		}

		return mEntries[0].mFile;
	}

	public String getFile() {
		return getFile(Platform.Instance.getCurrentLanguage());
	}

	private Rec[] mEntries;

}
