/*
 * Saves and restores a ChoiceGroup's selection as one property string through PropertyManagerMe.
 * When any entry is selected, the string is 'F' followed by one '0' or '1' per entry; otherwise it
 * is 'I' followed by the selected index. Exceptions from the property store are printed and
 * swallowed.
 */
package onyx.microedition.lcdui;

import javax.microedition.lcdui.ChoiceGroup;

import fendelor.util.PropertyManagerMe;
import fendelor.util.StringHelper;

public class ChoiceGroupUtility {
	/**
	 * Returns the first index whose entry string equals text, or -1 if no entry does.
	 */
	public static int getIndexFromString(ChoiceGroup cg, String text) {
		int limit = cg.size();
		for (int i = 0; i < limit; ++i) {
			String itemStr = cg.getString(i);
			if (itemStr.equals(text))
				return i;
		}
		return -1;
	}
	
	public static void storePropertys(ChoiceGroup cg, String property) {
		String bool_params = getFlagsPropertys(cg);
		// An empty group gives null, and nothing is stored.
		if (bool_params == null) return;
		try {
			PropertyManagerMe.getInstance().setProperty(property, bool_params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void loadPropertys(ChoiceGroup cg, String property) {
		try {
			String bool_params = PropertyManagerMe.getInstance().getProperty(property);
			if (bool_params != null) {
				setFlagsPropertys(cg, bool_params);
			} 
		} catch (Exception  e) {
			e.printStackTrace();
		}
	}
	
	public static void setFlagsPropertys(ChoiceGroup cg, String bool_params) {
		// Strings shorter than two characters, such as "F" or "I", are ignored, as are strings
		// that start with any other character.
		if (bool_params.length() >= 2) {
			char flag = bool_params.charAt(0);
			if (flag == 'F') {
				if (cg.size() > 0) {
					boolean[] flags = new boolean[cg.size()];
					// Character i maps to entry i-1. For example, "F101" on a two-entry group
					// gives flags [true, false] and the extra '1' is dropped; a shorter string
					// leaves the remaining entries false.
					for (int i = 1; i < bool_params.length(); i++) {
						int j = i-1;
						if (j < cg.size()) {
							flags[j] = bool_params.charAt(i) == '1';
						}
					}
					cg.setSelectedFlags(flags);
				}
			}
			else if (flag == 'I') {
				// For example, "I3" selects entry 3.
				int sel = StringHelper.str2int(bool_params.substring(1));
				cg.setSelectedIndex(sel, true);
			}
		}
	}
	
	public static String getFlagsPropertys(ChoiceGroup cg) {
		String s = null;
		if (cg.size() > 0) {
			boolean[] types = new boolean[cg.size()];
			int num_sel = cg.getSelectedFlags(types);
			StringBuffer strbuf = new StringBuffer();
			// For example, three entries with the first and third selected give "F101".
			if (num_sel > 0) {
				strbuf.append('F');
				for (int i = 0; i<cg.size(); i++) {
					strbuf.append(types[i] ? '1' : '0');
				}
			}
			else {
				strbuf.append("I" + cg.getSelectedIndex());
			}
			s = strbuf.toString();
		}
		return s;
	}
}
