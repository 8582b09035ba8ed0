/*
 * Keys dates by year and week of year, and labels each group with the week word and the padded
 * week number.
 */
package shared.onyx.group.date;

import java.util.Date;

import shared.onyx.group.NamedGroupKey;
import fendelor.lang.StringTable;
import fendelor.util.DateHelper;

public class WeekSelector extends DateBasedKeySelector
{
    public WeekSelector()
    {
        super(StringTable.mByWeek);
    }

    protected NamedGroupKey extractKey(Date date_)
    {
        int year = DateHelper.date2Year(date_);
        int week = DateHelper.date2WeekOfYear(date_);

        String year_label = "" + year;
        String week_label = format(week);
        // For example, year 2023 and week 7 give the key "2023-07" and the label mWeek followed by
        // " 07".
        return new NamedGroupKey(year_label + "-" + week_label, StringTable.mWeek + " " + week_label);
    }
}
