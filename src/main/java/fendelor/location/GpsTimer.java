/*
 * Periodic timer polled by the caller. start records the current time, and each checkTimer call
 * that finds the duration elapsed restarts the period and calls timerFired. A start time of zero
 * means stopped.
 */
package fendelor.location;

public abstract class GpsTimer
{
	public static int DbgSpeedUpFactor = 1;
	private long mStartTime;
	private int mTimerDurationSeconds;
	private String mName;

	public GpsTimer(int timer_duration_seconds)
	{
		setDuration(timer_duration_seconds);
	}

	/**
	 * Stores milliseconds despite the field name; with DbgSpeedUpFactor 4, 30 seconds become 30000
	 * / 4 = 7500 ms.
	 */
	public void setDuration(int timer_duration_seconds)
	{
		if (DbgSpeedUpFactor == 1)
		{
			mTimerDurationSeconds = timer_duration_seconds * 1000;
		}
		else
		{
			mTimerDurationSeconds = (timer_duration_seconds * 1000) / DbgSpeedUpFactor;
		}
	}

	public int getDurationMs()
	{
		return mTimerDurationSeconds;
	}

	public void setName(String name)
	{
		mName = name;
	}

	public boolean isRunning()
	{
		return mStartTime != 0;
	}

	public void stop()
	{
		mStartTime = 0;
	}

	public void start()
	{
		mStartTime = System.currentTimeMillis();
	}

	public boolean checkTimer()
	{
		if (mStartTime != 0)
		{
			long spent = System.currentTimeMillis() - mStartTime;
			if (spent >= mTimerDurationSeconds)
			{
				start();
				timerFired();
				return true;
			}
		}
		return false;
	}

	protected abstract void timerFired();

	public String toString()
	{
		return mName == null ? super.toString() : mName;
	}
}
