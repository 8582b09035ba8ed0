/*
 * Represents a duration as a linked chain of count-and-unit parts, such as 1h30m, which toMillis
 * sums. The String constructor parses the spec with a regex. It fills this object from the first
 * match and appends a new TimeSpan for each further match, and it throws when nothing matches.
 */
package onyx.util;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeSpan
{
	/**
	 * Characters between matches are skipped, so "1h 30m" parses as one hour followed by thirty
	 * minutes.
	 */
	private static Pattern timeSpanAndUnit = Pattern.compile("([0-9]*)([a-z]{1,2})");
	
	private TimeUnit unit;
	private long count;
	private TimeSpan next;
	
	public TimeSpan(long count, TimeUnit unit)
	{
		this.count = count;
		this.unit = unit;
	}
	
	public TimeSpan(String spec)
	{
		fromString(spec, this);
	}
	
	public static TimeSpan fromMilliseconds(long count)
	{
		return new TimeSpan(count, TimeUnit.MILLISECONDS);
	}
	
	public long toMillis()
	{
		long millis = 0;
		TimeSpan ts = this;
		do
		{
			// For example, "1h30m" sums 3600000 + 1800000 = 5400000 ms.
			millis += ts.unit.toMillis(ts.count);
			ts = ts.next;
		} while( ts != null);
		
		return millis;
	}
	
	private static TimeSpan fromString(String str, TimeSpan ret)
	{
		Matcher matcher = timeSpanAndUnit.matcher(str);
		int count = 0;
		TimeSpan currentTs = ret;
		while(matcher.find())
		{
			long currentCount = Integer.valueOf(matcher.group(1));
			TimeUnit currentUnit = toUnit(matcher.group(2));
			if( count == 0)
			{
				ret.count = currentCount;
				ret.unit = currentUnit;
			}
			else
			{
				currentTs.next = new TimeSpan(currentCount, currentUnit);
				currentTs = currentTs.next;
			}
			
			++count;
		}
		
		if( count == 0)
			throw new RuntimeException("Not a valid TimeSpan '" + str + "'");
		
		return ret;
	}
	
	private static TimeUnit toUnit(String unitStr)
	{
		// Only ms, s, m, h and d are accepted; any other one- or two-letter unit that the pattern
		// matches throws here.
		if( unitStr.equals("ms"))
			return TimeUnit.MILLISECONDS;
		if( unitStr.equals("s"))
			return TimeUnit.SECONDS;
		if( unitStr.equals("m"))
			return TimeUnit.MINUTES;
		if( unitStr.equals("h"))
			return TimeUnit.HOURS;
		if( unitStr.equals("d"))
			return TimeUnit.DAYS;
		
		throw new RuntimeException("Unsupported time unit '" + unitStr + "'!");
	}
}
