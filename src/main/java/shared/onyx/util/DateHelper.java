/*
 * Converts between Date values and calendar fields or fixed text layouts. Each method builds a
 * fresh Calendar in the default time zone and locale, except date2str and time2str, which read
 * their fields in GMT. createDateFromXml reads digits at fixed character positions with
 * intFromString and passes the fields to createDate, where a negative field keeps the current
 * time's value. The formatters pad fields with pad2 and add one to the zero-based Calendar month.
 */
package shared.onyx.util;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

// *****************************************************************************
public class DateHelper
{
	/**
	 * Sentinel for createDate: passing it for a field leaves that field at the current time's
	 * value.
	 */
	public static final int	NOT_SET = -1;

	// -------------------------------------------------------------------------
	public static Date createDateFromXml (String date)
	{
		// Expects a fixed layout: year at 0-3, month at 5-6, day at 8-9, 'T' at 10, hour at 11-12,
		// minute at 14-15 and second at 17-18. Only the 'T' is checked among the separators, and
		// any text after index 18, such as a fraction or a zone, is ignored, so the time is read
		// in the default time zone. Shorter input, or input without the 'T', yields null.
		if (date.length()	< 19) return null;
		if (date.charAt(10) != 'T') return null;

		int year		= intFromString(date,  0, 4);
		// Calendar months start at 0, so "03" in the text becomes 2.
		int month		= intFromString(date,  5, 2) - 1;
		int day			= intFromString(date,  8, 2);
		int hour		= intFromString(date, 11, 2);
		int minute	= intFromString(date, 14, 2);
		int second	= intFromString(date, 17, 2);
		
		// Passing 0 rather than NOT_SET clears the milliseconds, which would otherwise keep the
		// current time's value.
		return createDate(year, month, day, hour, minute, second, 0);
	}

	// -------------------------------------------------------------------------
	/**
	 * Available params: year, month, day, hour, minute second, milis<br>
	 * Attention: month is 0 based display<br>
	 * Leave blank one field or value -1 there is not changes wanted<br>
	 * 
	 * @param y year
	 * @param m month
	 * @param d day
	 * @param h hour
	 * @param M min
	 * @param s sec
	 * @param l milis
	 * @return new Date
	 */
	public static Date createDate (int y, int m, int d, int h, int M, int s, int l)
	{
		// Starts from the current time, so each field skipped with a negative value keeps today's
		// value. For example, createDate(-1, -1, -1, 0, 0, 0, 0) gives midnight at the start of
		// the current day.
		Calendar C = Calendar.getInstance();
		if (y >= 0) C.set(Calendar.YEAR, y);
		if (m >= 0) C.set(Calendar.MONTH, m);
		if (d >= 0) C.set(Calendar.DAY_OF_MONTH, d);
		if (h >= 0) C.set(Calendar.HOUR_OF_DAY, h);
		if (M >= 0) C.set(Calendar.MINUTE, M);
		if (s >= 0) C.set(Calendar.SECOND, s);
		if (l >= 0) C.set(Calendar.MILLISECOND, l);
		return C.getTime();
	}

	// -------------------------------------------------------------------------
	private static String pad2 (int i)
	{
		// Adds a leading zero only to values up to 9, so 7 becomes "07" while a four-digit year is
		// left unchanged.
		if (i <= 9) 
			return "0" + i;
		else
			return String.valueOf(i);
	}

	// -------------------------------------------------------------------------
	public static int date2WeekOfYear (Date D)
	{
		Calendar C = Calendar.getInstance();
		C.setTime(D);
		// Week numbers follow the default locale's first-day-of-week and minimal-days rules in
		// Calendar.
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
		return C.get(Calendar.MONTH);
	}
	
	// -------------------------------------------------------------------------
	public static String date2MonthName(Date D) {
		// date2Month is zero-based, which matches the index into the default locale's month names.
		return new DateFormatSymbols().getMonths()[date2Month(D)];
	}	

	// -------------------------------------------------------------------------
	public static String date2string(Date D)
	{
		Calendar C = Calendar.getInstance();
		C.setTime(D);

		// Builds day.month.year hour:minute:second, with every field except the year padded to two
		// digits.
		return new StringBuffer()
			.append(pad2(C.get(Calendar.DAY_OF_MONTH))).append(".")
			.append(pad2(C.get(Calendar.MONTH) + 1)).append(".")
			.append(pad2(C.get(Calendar.YEAR))).append(" ")
			.append(pad2(C.get(Calendar.HOUR_OF_DAY))).append(":")
			.append(pad2(C.get(Calendar.MINUTE))).append(":")
			.append(pad2(C.get(Calendar.SECOND)))
			.toString();
	}

	// -------------------------------------------------------------------------
	public static String date2stringYear(Date D)
	{
		Calendar C = Calendar.getInstance();
		C.setTime(D);

		// Same day.month.year prefix as date2string, without the time.
		return new StringBuffer()
			.append(pad2(C.get(Calendar.DAY_OF_MONTH))).append(".")
			.append(pad2(C.get(Calendar.MONTH) + 1)).append(".")
			.append(pad2(C.get(Calendar.YEAR)))
			.toString();
	}

	// -------------------------------------------------------------------------
	public static String dateDay2string(Date D)
	{
		Calendar C = Calendar.getInstance();
		C.setTime(D);
		
		// Unlike date2stringYear, the result ends with a space after the year.
		return new StringBuffer()
			.append(pad2(C.get(Calendar.DAY_OF_MONTH))).append(".")
			.append(pad2(C.get(Calendar.MONTH) + 1)).append(".")
			.append(pad2(C.get(Calendar.YEAR))).append(" ")
			.toString();
	}

	// -------------------------------------------------------------------------
	public static String date2stringReverse(Date D)
	{
		Calendar C = Calendar.getInstance();
		C.setTime(D);

		// Puts the year first and uses dashes, so with four-digit years these strings sort in time
		// order.
		return new StringBuffer()
			.append(pad2(C.get(Calendar.YEAR))).append("-")
			.append(pad2(C.get(Calendar.MONTH) + 1)).append("-")
			.append(pad2(C.get(Calendar.DAY_OF_MONTH))).append(" ")
			.append(pad2(C.get(Calendar.HOUR_OF_DAY))).append(":")
			.append(pad2(C.get(Calendar.MINUTE))).append(":")
			.append(pad2(C.get(Calendar.SECOND)))
			.toString();
	}

	// -------------------------------------------------------------------------
	private static int intFromString (String S, int start, int length)
	{
		// Builds the number from the last character backwards, multiplying each character's offset
		// from '0' by a growing power of ten. For "42" it adds 2*1 and then 4*10, giving 42.
		int exp = 1;
		int result = 0;
		for (int i=start + length-1; i>=start; i--)
		{
			result += (S.charAt(i) - '0') * exp;
			exp *= 10;
		}
		return result;
	}

	// -------------------------------------------------------------------------
	public static String date2str (Date D, String sep)
	{
		Calendar C = Calendar.getInstance();
		// Fields are read in GMT, unlike the other formatters in this class, which use the default
		// zone.
		C.setTimeZone(TimeZone.getTimeZone("GMT"));
		C.setTime(D);
		int y = C.get(Calendar.YEAR);
		int m = C.get(Calendar.MONTH) + 1;
		int d = C.get(Calendar.DAY_OF_MONTH);
		// Joins year, month and day with the caller's separator, passing field widths 4 and 2 to
		// StringHelper.int2str.
		return new StringBuffer()
			.append(StringHelper.int2str(y, 4)).append(sep)
			.append(StringHelper.int2str(m, 2)).append(sep)
			.append(StringHelper.int2str(d, 2))
			.toString();
	}

	// -------------------------------------------------------------------------
	public static String time2str (Date D, String sep)
	{
		Calendar C = Calendar.getInstance();
		// Also reads in GMT, so for the same Date the time agrees with date2str.
		C.setTimeZone(TimeZone.getTimeZone("GMT"));
		C.setTime(D);
		int hh = C.get(Calendar.HOUR_OF_DAY);
		int mm = C.get(Calendar.MINUTE);
		int ss = C.get(Calendar.SECOND);
		return new StringBuffer()
			.append(StringHelper.int2str(hh, 2)).append(sep)
			.append(StringHelper.int2str(mm, 2)).append(sep)
			.append(StringHelper.int2str(ss, 2))
			.toString();
	}
}
