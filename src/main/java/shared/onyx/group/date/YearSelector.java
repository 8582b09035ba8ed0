/*
 * Keys dates by year alone: a date in 2023 gives the key "2023" and the label StringTable.mYear
 * followed by " 2023".
 */
package shared.onyx.group.date;

import java.util.Date;

import shared.onyx.group.NamedGroupKey;
import fendelor.lang.StringTable;
import fendelor.util.DateHelper;

public class YearSelector extends DateBasedKeySelector
{
    public YearSelector()
    {
        super(StringTable.mByYear);
    }

    protected NamedGroupKey extractKey(Date date_)
    {
        String year_label = "" + DateHelper.date2Year(date_);
        return new NamedGroupKey(year_label, StringTable.mYear  + " " + year_label);
    }
}
