/*
 * Converts between java.util.Date and fixed-layout text. It parses a "yyyy-MM-ddTHH:mm:ss"
 * timestamp into a Date, builds Dates from separate fields, renders Dates as day-first, year-first
 * or GMT date and time strings, and reads single calendar fields. Every method works through a
 * fresh Calendar. Every formatter except date2str and time2str reads fields in the default time
 * zone, while those two force GMT, so the same Date can print a different hour or day depending on
 * the method used.
 */
package fendelor.util;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateHelper {

	/**
	 * Passing this, or any negative value, to createDate leaves that field at the current time's
	 * value.
	 */
	public static final int NOT_SET = -1;

	// 0123456789 012345678
	// 2007-09-28T11:30:00
	public static Date createDateFromXml(String xmlDataTime) {
		// Returns null rather than throwing when the text is shorter than 19 characters or has no
		// 'T' at index 10; no other character is checked, and anything after index 18, such as a
		// zone suffix, is ignored.
		Date date = null;
		if (xmlDataTime.length() < 19) {
            ;
		} else if (xmlDataTime.charAt(10) != 'T') {
            ;
		} else {
			// Example: "2007-09-28T11:30:00" gives year 2007, mon 9, day 28 and 11:30:00; mon
			// becomes 8 for Calendar, milliseconds are forced to 0, and the result is in the
			// default time zone.
			int year = intFromString(xmlDataTime, 0, 4);
			int mon = intFromString(xmlDataTime, 5, 2);
			int day = intFromString(xmlDataTime, 8, 2);
			int hh = intFromString(xmlDataTime, 11, 2);
			int mm = intFromString(xmlDataTime, 14, 2);
			int ss = intFromString(xmlDataTime, 17, 2);

			// Calendar months are zero-based
			date = createDate(year, mon - 1, day, hh, mm, ss, 0);
		}
		return date;
	}

    public static Date createDate(int year, int month, int day, int hour, int minute, int second, int millisecond) {
        // Starts from the current instant in the default time zone, so any negative argument keeps
        // that field of "now"; Calendar is lenient by default, so an out-of-range value such as
        // month 12 rolls into the next year.
        Calendar cal = Calendar.getInstance();
        if (year >= 0) cal.set(Calendar.YEAR, year);
        if (month >= 0) cal.set(Calendar.MONTH, month);
        if (day >= 0) cal.set(Calendar.DAY_OF_MONTH, day);

        if (hour >= 0) cal.set(Calendar.HOUR_OF_DAY, hour);
        if (minute >= 0) cal.set(Calendar.MINUTE, minute);
        if (second >= 0) cal.set(Calendar.SECOND, second);
        if (millisecond >= 0) cal.set(Calendar.MILLISECOND, millisecond);
        return cal.getTime();
    }

    private static String pad2(int value) {
        // Pads single digits only; values of 10 or more, including a four-digit year, pass through
        // unchanged, so 5 becomes "05" and 2007 stays "2007".
        return (value<=9)? "0"+value: String.valueOf(value);
    }
    
	public static String date2string(Date date) {
        Calendar cal = Calendar.getInstance();
		cal.setTime(date);
        
        StringBuffer sb = new StringBuffer();
		// Produces "dd.MM.yyyy HH:mm:ss" in the default time zone, e.g. "28.09.2007 11:30:00"; the
		// month is shifted by one because Calendar months start at 0.
		sb.append(pad2(cal.get(Calendar.DAY_OF_MONTH)));
		sb.append(".");
		sb.append(pad2(cal.get(Calendar.MONTH) + 1));
		sb.append(".");
		sb.append(pad2(cal.get(Calendar.YEAR)));
		sb.append(" ");
        
		sb.append(pad2(cal.get(Calendar.HOUR_OF_DAY)));
		sb.append(":");
		sb.append(pad2(cal.get(Calendar.MINUTE)));
		sb.append(":");
		sb.append(pad2(cal.get(Calendar.SECOND)));
        return sb.toString();
	}

	public static String date2stringYear(Date date) {
        Calendar cal = Calendar.getInstance();
		cal.setTime(date);
        
        StringBuffer sb = new StringBuffer();
        // Gives the date only, as "dd.MM.yyyy", with no time part.
        sb.append(pad2(cal.get(Calendar.DAY_OF_MONTH)));
		sb.append(".");
		sb.append(pad2(cal.get(Calendar.MONTH) + 1));
		sb.append(".");
		sb.append(pad2(cal.get(Calendar.YEAR)));
        return sb.toString();
	}

	public static String dateDay2string(Date date) {
        Calendar cal = Calendar.getInstance();
		cal.setTime(date);
        
        StringBuffer sb = new StringBuffer();
        // Same date text as date2stringYear, followed by a trailing space.
        sb.append(pad2(cal.get(Calendar.DAY_OF_MONTH)));
		sb.append(".");
		sb.append(pad2(cal.get(Calendar.MONTH) + 1));
		sb.append(".");
		sb.append(pad2(cal.get(Calendar.YEAR)));
        sb.append(" ");
        return sb.toString();
	}

	public static String date2stringReverse(Date date) {
        Calendar cal = Calendar.getInstance();
		cal.setTime(date);
        
        StringBuffer sb = new StringBuffer();
		// Year-first "yyyy-MM-dd HH:mm:ss" in the default time zone, which sorts chronologically
		// as plain text for four-digit years.
		sb.append(pad2(cal.get(Calendar.YEAR)));
		sb.append("-");
        sb.append(pad2(cal.get(Calendar.MONTH) + 1));
		sb.append("-");
		sb.append(pad2(cal.get(Calendar.DAY_OF_MONTH)));
		sb.append(" ");
        
		sb.append(pad2(cal.get(Calendar.HOUR_OF_DAY)));
		sb.append(":");
		sb.append(pad2(cal.get(Calendar.MINUTE)));
		sb.append(":");
		sb.append(pad2(cal.get(Calendar.SECOND)));
        return sb.toString();
	}
    
    private static int intFromString(String chars, int offset, int len) {
        int result = 0;
        // Reads len characters from offset as decimal digits, starting at the last one, with place
        // value s growing by ten each step; e.g. "2007" at offset 0 gives 7*1 + 0*10 + 0*100 +
        // 2*1000 = 2007. Each character adds its distance from '0', with no sign or digit check.
        for (int i = offset + len - 1, s = 1; i >= offset; i--, s *= 10) {
            result += (chars.charAt(i) - '0') * s;
        }
        return result;
    }

	public static String date2str(Date date, String delimiter) {
		Calendar cal = Calendar.getInstance();
		// GMT is set before setTime, so the fields below are the UTC calendar date, which can
		// differ by a day from date2stringYear for the same Date; the fields go to
		// StringHelper.int2str with widths 4, 2 and 2, joined by delimiter.
		cal.setTimeZone(TimeZone.getTimeZone("GMT"));
		cal.setTime(date);
		int YEAR = cal.get(Calendar.YEAR);
		int MONTH = cal.get(Calendar.MONTH) + 1;
		int DATE = cal.get(Calendar.DATE);
		StringBuffer sb = new StringBuffer();
		sb.append(StringHelper.int2str(YEAR, 4));
		sb.append(delimiter);
		sb.append(StringHelper.int2str(MONTH, 2));
		sb.append(delimiter);
		sb.append(StringHelper.int2str(DATE, 2));
		return sb.toString();
	}

	public static String time2str(Date date, String delimiter) {
        Calendar cal = Calendar.getInstance();
        // Like date2str, this reads hour, minute and second in GMT and joins them with delimiter.
        cal.setTimeZone(TimeZone.getTimeZone("GMT"));
		cal.setTime(date);
		int HOUR = cal.get(Calendar.HOUR_OF_DAY);
		int MIN = cal.get(Calendar.MINUTE);
		int SEC = cal.get(Calendar.SECOND);
		StringBuffer sb = new StringBuffer();
		sb.append(StringHelper.int2str(HOUR, 2));
		sb.append(delimiter);
		sb.append(StringHelper.int2str(MIN, 2));
		sb.append(delimiter);
		sb.append(StringHelper.int2str(SEC, 2));
		return sb.toString();
	}

	// -------------------------------------------------------------------------
	public static int date2WeekOfYear (Date D)
	{
		Calendar C = Calendar.getInstance();
		C.setTime(D);
		// Week numbering follows the default locale's first day of week and its minimal days in
		// the first week.
		return C.get(Calendar.WEEK_OF_YEAR);
	}
	

	// -------------------------------------------------------------------------
	public static int date2Year(Date D)
	{
		Calendar C = Calendar.getInstance();
		C.setTime(D);
		return C.get(Calendar.YEAR);
	}
	
	// -------------------------------------------------------------------------
	public static int date2Month(Date D) {
		Calendar C = Calendar.getInstance();
		C.setTime(D);
		// Zero-based, so January is 0; add one for display.
		return C.get(Calendar.MONTH);
	}
	
	// -------------------------------------------------------------------------
	public static String date2MonthName(Date D) {
		// The zero-based month indexes the default locale's month-name array directly; e.g. 8
		// gives that locale's name for September.
		return new DateFormatSymbols().getMonths()[date2Month(D)];
	}
}
