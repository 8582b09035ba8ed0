/*
 * Reads an INI-style file into named sections of string key-value pairs. The constructor opens the
 * file through FileIo, whose process callback hands the stream to fill. getSection and the
 * IniSection getters then look up values, with defaults for missing keys.
 */
package shared.onyx.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Hashtable;

import shared.onyx.io.BufferedReader2;
import fendelor.io.FileIo;

/**
 * @internal
 */
public class InifileParser {
    public Hashtable /*IniSection*/ Sections;

    public InifileParser(String filename) throws Exception {
        new FileIo(filename) {
            protected void process(InputStream in, OutputStream out, Object mTag) throws Exception {
                fill(in);
            }
        }.process();
    }

    public IniSection getSection(String sectionName) {
        return (IniSection) Sections.get(sectionName);
    }

    private void fill(InputStream is)
            throws Exception {
        // Lines are read as ISO-8859-1 and trimmed. A bracketed line starts a section and replaces
        // any earlier section of the same name, and lines before the first section are ignored.
        Sections = new Hashtable();
        BufferedReader2 reader = new BufferedReader2(new InputStreamReader(is, "ISO-8859-1"));
        IniSection cur = null;
        String line = null;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if ((line.startsWith("[")) && (line.endsWith("]"))) {
                String name = line.substring(1);
                name = name.substring(0, name.length() - 1);
                cur = new IniSection(name);
                Sections.put(cur.SectionName, cur);
            } else if (cur != null) {
                // A line needs an '=' after at least one character. Key and value are split at the
                // first '=' and are not trimmed, and a repeated key keeps its last value.
                int idx = line.indexOf('=');
                if (idx > 0) {
                    String key = line.substring(0, idx);
                    String value = line.substring(idx + 1);
                    cur.Values.put(key, value);
                }
            }
        }
    }


    public static class IniSection {
        public String SectionName;
        public Hashtable /*value*/ Values;

        public IniSection(String name) {
            SectionName = name;
            Values = new Hashtable();
        }

        public String getValue(String key, String def) {
            String ret = (String) Values.get(key);
            return (ret != null) ? ret : def;
        }

        public int getValueInt(String key, int def) {
            // The default is turned into text and parsed back, so a stored value that is not a
            // number throws NumberFormatException.
            return Integer.valueOf(getValue(key, String.valueOf(def)));
        }

        public double getValueDouble(String key, double def) {
            return Double.valueOf(getValue(key, String.valueOf(def)));
        }

    }
}
