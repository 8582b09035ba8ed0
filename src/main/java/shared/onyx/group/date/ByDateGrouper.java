/*
 * Groups elements by a date period: each element's Date is extracted, then a DateBasedKeySelector
 * turns it into the key that ByKeyGrouper groups and sorts by.
 */
package shared.onyx.group.date;

import java.util.Date;

import shared.onyx.group.ByKeyGrouper;
import onyx.microedition.lcdui.ValueExtractor;
import shared.onyx.util.ValueExtractorUtil;

public class ByDateGrouper<T> extends ByKeyGrouper<T>
{
    public ByDateGrouper(DateBasedKeySelector date_selector_, ValueExtractor<T, Date> date_extractor_)
    {
        super(ValueExtractorUtil.toPath(date_extractor_).add(date_selector_));
    }
}
