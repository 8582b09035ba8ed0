/*
 * Parses an INI-style file into named sections, each holding string key/value pairs. The
 * constructor runs a FileIo over the file, and its process hook passes the opened stream to fill.
 * fill rebuilds the Sections table from scratch. getSection and the typed getters on IniSection
 * then read from that table.
 */
package fendelor.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Hashtable;

import shared.onyx.io.BufferedReader2;
import fendelor.io.FileIo;

public class InifileParser {
    /**
     * Maps a section name to its IniSection. It is created by fill, so it stays null until a file
     * has been parsed.
     */
    public Hashtable Sections;

    public InifileParser(String fileName) throws Exception {
        new FileIo(fileName) {
            protected void process(InputStream istream, OutputStream os, Object context)
                    throws Exception {
                fill(istream);
            }

        }.process();
    }

    /**
     * @param sectionName
     * @return IniSection if found otherwise null
     */
    public IniSection getSection(String sectionName) {
        return (IniSection) Sections.get(sectionName);
    }

    private void fill(InputStream istr) throws Exception {
        String line, name;
        IniSection curSection = null;
        // Lines are decoded as ISO-8859-1, so each byte maps to exactly one character.
        BufferedReader2 rd = new BufferedReader2(new InputStreamReader(istr, "ISO-8859-1"));
        Sections = new Hashtable();

        while ((line = rd.readLine()) != null) {
            line = line.trim();
            // A trimmed line such as "[Map]" opens section "Map", and "[]" gives the empty name. A
            // repeated section name replaces the earlier section and drops its values.
            if ((line.startsWith("[")) && (line.endsWith("]"))) {
                name = line.substring(1);
                name = name.substring(0, name.length() - 1);
                curSection = new IniSection(name);
                Sections.put(curSection.SectionName, curSection);
            } else if (curSection != null) {
                int pos = line.indexOf('=');
                // pos > 0 skips lines with no '=' and lines that start with '='. Key and value are
                // not trimmed, so "a = b" stores key "a " with value " b". A repeated key keeps
                // its last value.
                if (pos > 0) {
                    String propName = line.substring(0, pos);
                    String propValue = line.substring(pos + 1);
                    curSection.Values.put(propName, propValue);
                }
            }
        }
    }

    static public class IniSection {
        public String SectionName;
        public Hashtable Values;

        public IniSection(String name) {
            SectionName = name;
            Values = new Hashtable();
        }

        public String getValue(String key, String defaultValue) {
            String val = (String) Values.get(key);
            if (val == null)
                val = defaultValue;
            return val;
        }

        public int getValueInt(String key, int defaultValue) {
            // The default is turned into a string and parsed again, so a stored value that is not
            // a number throws NumberFormatException.
            String val = getValue(key, String.valueOf(defaultValue));
            return (Integer.valueOf(val)).intValue();
        }

        public double getValueDouble(String key, double defaultValue) {
            String val = getValue(key, String.valueOf(defaultValue));
            return (Double.valueOf(val)).doubleValue();
        }
    }
}
