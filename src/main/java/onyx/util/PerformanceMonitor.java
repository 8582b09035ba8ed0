/*
 * Collects wall-clock timing statistics per operation name in a singleton. begin finds or creates
 * an Info for the name and stamps the start time. end adds the elapsed milliseconds to that Info's
 * count, sum, minimum and maximum. Only one operation is timed at a time, and starting another
 * ends the open one. A label set with iterationInfo is attached to later measurements, so showInfo
 * can print which labelled run gave the minimum and the maximum.
 */
package onyx.util;

import java.util.HashMap;

@SuppressWarnings("unused")
public class PerformanceMonitor
{
	private static class Info
	{
		private String name;
		private String minInfo;
		private String additionalInfo;
		private String maxInfo;
		
		/**
		 * Starts at Long.MAX_VALUE so the first recorded duration becomes the minimum.
		 */
		private long minDuration = Long.MAX_VALUE;
		private long maxDuration;
		private long sumDuration;
		private int count;
		
		/**
		 * Start time of the open measurement; 0 means none is open, and end prints a message and
		 * records nothing in that case.
		 */
		private long ticks;

		public Info(String name)
		{
			this.name = name;
		}
		
		public void begin(String additionalInfo)
		{
			this.ticks = System.currentTimeMillis();
			
			this.additionalInfo = additionalInfo;
			// A non-empty label such as run2 is stored as :'run2' for printing, while an empty
			// label stays empty.
			if( additionalInfo.length() > 0)
				this.additionalInfo = ":'" + additionalInfo + "'";
		}
		
		public void end()
		{
			if( ticks == 0)
			{
				System.out.println("No start?" + getInfo());
				return;
			}
		
			final long nowTicks = System.currentTimeMillis();
			final long duration = nowTicks - this.ticks;
			
			addDuration(duration);
			
			this.ticks = 0;
		}
		
		public void addDuration(long duration)
		{
			if( duration < minDuration)
			{
				minDuration = duration;
				minInfo = this.additionalInfo;
			}
			if( duration > maxDuration)
			{
				maxDuration = duration;
				maxInfo = this.additionalInfo;
			}
			
			sumDuration += duration;
			++count;
		}
		
		public String getInfo()
		{
			// Uses integer division, so a sum of 1000 over 3 runs averages 333.
			final long averageDuration = sumDuration / count;
				
			return String.format("'%s(%s)' avg:%3d[ms] min:%3d[ms]%s max:%3d[ms]%s (%d x)", name, additionalInfo, averageDuration, minDuration, minInfo, maxDuration, maxInfo, count);
		}
		
		@Override
		public String toString()
		{
			return getInfo();
		}
	}
	
	private String additionalInfo;
	private HashMap<String, Info> infos = new HashMap<String, Info>();
	public static final PerformanceMonitor INSTANCE = new PerformanceMonitor();
	
	private Info currentInfo;
	private long currentTicks;
	
	public void reset()
	{
		infos = new HashMap<String, PerformanceMonitor.Info>();
	}

	public void begin(String operation)
	{
		begin(operation, additionalInfo == null ? "" :  additionalInfo);
	}
	
	public void begin(String operation, String additionalInfo)
	{
		// Opening a new operation closes the current one first, so operations cannot be nested.
		if( currentInfo != null)
			end();
		
		currentInfo = infos.computeIfAbsent(operation, (s) -> 
		{
			return new Info(operation);
		});
		
		currentInfo.begin(additionalInfo);
	}

	public void end()
	{
		// begin must have run first, because currentInfo is only set there.
		currentInfo.end();
		currentInfo = null;
	}
	
	public void showInfo()
	{
		for (Info info : infos.values())
			System.out.println(info);
	}
	
	public void iterationInfo(String text)
	{
		this.additionalInfo = text;
	}
}
