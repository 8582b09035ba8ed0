/*
 * Throttles a reporting callback: execute runs it on the first call, when forced, or once more
 * than the interval has passed since the last run ended.
 */
package shared.onyx.mapobject.store;

public class ProgressReporter
{

    private long lastReportTime;
    private int intervallSeconds;

    public ProgressReporter(int aIntervallSeconds)
    {
        intervallSeconds = aIntervallSeconds;
    }

    public void execute(Runnable aRunnable, boolean aForce)
    {
        long now = System.currentTimeMillis();
        // Integer division in whole seconds: with an interval of 5, a run needs at least 6,000 ms
        // to have passed.
        if ((((now - lastReportTime) / 1000) > intervallSeconds) || lastReportTime == 0 || aForce)
        {
            aRunnable.run();
            // The time is taken after the run, so a slow report does not count toward the next
            // interval.
            lastReportTime = System.currentTimeMillis();
        }
    }
}
