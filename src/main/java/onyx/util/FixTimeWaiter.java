/*
 * Fixes a deadline at construction from a TimeSpan; callers poll isDone or getRemaining, or block
 * in waitUnilDone, which checks every 100 ms and returns early on interrupt.
 */
package onyx.util;

public class FixTimeWaiter
{
	private long endTime;
	
	public FixTimeWaiter(TimeSpan time)
	{
		this.endTime = System.currentTimeMillis() + time.toMillis();
	}
	
	public void waitUnilDone()
	{
		while(!isDone())
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
				break;
			}
	}
	
	public long getRemaining()
	{
		final long remainingMillis = endTime - System.currentTimeMillis();
		return (remainingMillis > 0) ? remainingMillis : 0;
	}
	
	public boolean isDone()
	{
		return System.currentTimeMillis() > endTime;
	}
}
