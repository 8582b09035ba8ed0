/*
 * Maps a Date to a NamedGroupKey for one period size. The year, month and week selectors are
 * shared instances that can be looked up by their display name. Subclasses supply extractKey, and
 * extractValue forwards to it so a selector can serve as the last step of a value-extractor chain.
 */
package shared.onyx.group.date;

import java.util.Date;

import shared.onyx.group.NamedGroupKey;
import shared.onyx.util.ObjectCheck;
import onyx.microedition.lcdui.ValueExtractor;

public abstract class DateBasedKeySelector implements ValueExtractor<Date, NamedGroupKey>
{
    public static final DateBasedKeySelector YEAR = new YearSelector();
    public static final DateBasedKeySelector MONTH = new MonthSelector();
    public static final DateBasedKeySelector WEEK = new WeekSelector();

    public static DateBasedKeySelector[] getAll()
    {
        return new DateBasedKeySelector[] { YEAR, MONTH, WEEK };
    }

    /**
     * Returns the first selector whose name equals name_, or default_ when none matches.
     */
    public static DateBasedKeySelector getByName(String name_, DateBasedKeySelector default_)
    {
        for (DateBasedKeySelector key_selector : getAll())
        {
            if (ObjectCheck.areEqual(key_selector.name, name_))
            {
                return key_selector;
            }
        }
        return default_;
    }

    protected DateBasedKeySelector(String name_)
    {
        name = name_;
    }

    private String name;

    /**
     * Pads one-digit values with a leading zero so key strings sort like numbers: format(3) gives
     * "03", so "2023-03" sorts before "2023-12".
     */
    protected static String format(int value_)
    {
        String result = "";
        if (value_ < 10)
        {
            result += "0";
        }
        return result + value_;
    }

    public NamedGroupKey extractValue(Date date_)
    {
        return extractKey(date_);
    }

    public String toString()
    {
        return name;
    }

    public String getName()
    {
        return name;
    }

    protected abstract NamedGroupKey extractKey(Date date_);
}
