/*
 * Converts a ChoiceGroup's selection to and from a compact string and persists it in the
 * application's property manager under a key chosen by the caller. The 'F' form stores one '0' or
 * '1' per element, and the 'I' form stores a single selected index. getFlagsPropertys builds the
 * string and setFlagsPropertys applies it; storePropertys and loadPropertys wrap them with the
 * property manager and print exceptions instead of rethrowing them.
 */
package shared.onyx.microedition.lcdui;

import javax.microedition.lcdui.ChoiceGroup;

import onyx.util.LibMain;

import fendelor.util.StringHelper;

public class ChoiceGroupUtility
{
    /**
     * Returns the index of the ChoiceGroup which contains the given Element.
     * If the value can not be found -1 is returned.
     */
    public static int getIndexFromString(ChoiceGroup cg, String value)
    {
        int count = cg.size();
        for (int i = 0; i < count; i++)
        {
            String v = cg.getString(i);
            // Returns the first match, so with duplicate strings the lowest index wins.
            if (v.equals(value))
                return i;
        }
        return -1;
    }

    public static void storePropertys(ChoiceGroup cgroup, String PropChoiceGroup)
    {
        String s = getFlagsPropertys(cgroup);
        // An empty group yields null, and nothing is stored.
        if (s != null)
        {
            try
            {
                LibMain.getContext().getPropertyManager().setProperty(PropChoiceGroup, s);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public static void loadPropertys(ChoiceGroup cgroup, String PropChoiceGroup)
    {
        try
        {
            String s = LibMain.getContext().getPropertyManager().getProperty(PropChoiceGroup);
            // A missing property leaves the current selection untouched.
            if (s != null)
            { 
                setFlagsPropertys(cgroup, s);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void setFlagsPropertys(ChoiceGroup cgroup, String value)
    {
        // Strings shorter than two characters, and any prefix other than 'F' or 'I', are ignored.
        if (value.length() >= 2)
        {
            char startCharacter = value.charAt(0);
            if (startCharacter == 'F')
            {
                if (cgroup.size() > 0)
                {
                    boolean[] flags = new boolean[cgroup.size()];
                    // Example with three elements: "F10" gives flags true, false, false.
                    // Characters beyond the group size are dropped, and positions with no
                    // character stay false.
                    for (int i = 1; i < value.length(); i++)
                    {
                        if ((i - 1) < cgroup.size())
                            flags[i - 1] = (value.charAt(i) == '1');
                    }
                    cgroup.setSelectedFlags(flags);
                }
            }
            else if (startCharacter == 'I')
            {
                // "I2" selects index 2; the rest of the string after 'I' goes through
                // StringHelper.str2int.
                cgroup.setSelectedIndex(StringHelper.str2int(value.substring(1)), true);
            }
        }
    }
    
    /**
     * Example: three elements with the first and third selected give "F101", with none selected
     * "F000"; when no flags are reported but an index is, "I" plus the selected index.
     */
    public static String getFlagsPropertys(ChoiceGroup cgroup)
    {
        String p = null;
        if (cgroup.size() > 0)
        {
            boolean[] flags = new boolean[cgroup.size()];
            int setFlagsCount = cgroup.getSelectedFlags(flags);
            // The 'F' form is chosen when any flag is set or nothing is selected; the 'I' form
            // only when no flags are reported but an index is selected.
            if (setFlagsCount > 0 || cgroup.getSelectedIndex() < 0)
            {
                StringBuffer ps = new StringBuffer();
                ps.append('F'); // to identify it, there is another type with indexes.
                for (int i = 0; i < cgroup.size(); i++)
                {
                    if (flags[i])
                        ps.append('1');
                    else
                        ps.append('0');
                }
                p = ps.toString();
            }
            else
            {
                p = "I" + cgroup.getSelectedIndex();
            }
        }
        return p; 
    }


}
