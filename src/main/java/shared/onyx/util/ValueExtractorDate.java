/*
 * Adapts any WithDate element to ValueExtractor by returning its getDate result; a null element
 * throws.
 */
package shared.onyx.util;

import java.util.Date;

import onyx.microedition.lcdui.ValueExtractor;

/**
 * Extracts the date of an element that has one.
 */
public class ValueExtractorDate<T extends WithDate> implements ValueExtractor<T, Date>
{
    public Date extractValue(T from)
    {
        return from.getDate();
    }
}
