/*
 * Keys dates by year and month, and labels each group with the month's name.
 */
package shared.onyx.group.date;

import java.util.Date;

import shared.onyx.group.NamedGroupKey;
import fendelor.lang.StringTable;
import fendelor.util.DateHelper;

public class MonthSelector extends DateBasedKeySelector
{
    public MonthSelector()
    {
        super(StringTable.mByMonth);
    }

    protected NamedGroupKey extractKey(Date date_)
    {
        int year = DateHelper.date2Year(date_);
        int month = DateHelper.date2Month(date_);

        String year_label = "" + year;
        // For example, year 2023 and month 3 give the key "2023-03"; the label holds no year, so
        // groups from different years can share a label.
        String key = year_label + "-" + format(month);
        return new NamedGroupKey(key, DateHelper.date2MonthName(date_));
    }
}
