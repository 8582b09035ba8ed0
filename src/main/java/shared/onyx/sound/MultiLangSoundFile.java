/*
 * Maps language codes to sound file names and picks the file for the platform's current language,
 * falling back to the first entry when no entry matches. The single-file constructor stores one
 * entry with a null language, so that file is used for every language.
 */
package shared.onyx.sound;

import onyx.platform.Platform;

public class MultiLangSoundFile {
	public final static String LangDe = "de";
	public final static String LangEn = "en";
	public final static String LangDefault = null;
	
	public static class Rec {
		private String mLang;
		private String mFile;
		
		public Rec(String lang, String file) {
			mLang = lang;
			mFile = file;
		}
	} // Rec

	private Rec[] mEntries;
	
	public MultiLangSoundFile(Rec[] entries) {
		mEntries = entries;
	}
	
	public MultiLangSoundFile(String file) {
		this.mEntries = new MultiLangSoundFile.Rec[] {
			new Rec(LangDefault, file)
		};
	}
	
	/**
	 * Treats null and any file name listed in the entries as the default, so a stored name equal
	 * to one of these resolves back to this set.
	 */
	public boolean isDefault(String file) {
		if (file == null) {
			return true;
		}
		
		if (mEntries != null) {
			final int size = mEntries.length;
			for (int i=0; i<size; i++) {
				Rec r = mEntries[i];
				if (r.mFile != null) {
					if (r.mFile.equals(file)) {
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * The language is lowercased before comparison, so entries must hold lowercase codes such as
	 * LangDe; mEntries must be non-empty, as the fallback reads index 0.
	 */
	private String getFile(String currentLang) {
		if (currentLang != null) {
			currentLang = currentLang.toLowerCase();
			final int size = mEntries.length;
			for (int i=0; i<size; i++) {
				Rec r = mEntries[i];
				if (r.mLang != null && r.mLang.equals(currentLang)) {
					return r.mFile;
				}
			}
		}
		
		return mEntries[0].mFile;
	}
	
	public String getFile() {
		String currentLang = Platform.Instance.getCurrentLanguage();
		return getFile(currentLang);
	}
}
