/*
 * Tracks the direction of a series of index values with hysteresis. A signed counter grows over
 * consecutive increases and shrinks over consecutive decreases. INCREASING or DECREASING is
 * reported only once the counter reaches plus or minus the threshold; any other step gives
 * STANDSTILL. A fresh instance starts at NOTHING with a zero counter.
 */
package shared.onyx.track.navigation;

public class ValueChangeAccumulator {

    /**
     * Number of consecutive changes from which an increase or decrease is detected
     */
    private int increaseDecreaseThreshold;
    private int increaseDecreaseCounter;

    private IndexChangeType currentIndexChangeType;

    /**
     * CONSTRUCTOR
     *
     * @param decreaseIncreaseThreshold number of consecutive changes needed to detect an increase or decrease
     */
    public ValueChangeAccumulator(int decreaseIncreaseThreshold) {
        increaseDecreaseThreshold = decreaseIncreaseThreshold;
        currentIndexChangeType = IndexChangeType.NOTHING;
    }

    /**
     * Copies the threshold, the counter and the current type, so direction state carries over from
     * one position to the next.
     */
    public ValueChangeAccumulator(ValueChangeAccumulator previous) {
        if (previous != null) {
            increaseDecreaseThreshold = previous.increaseDecreaseThreshold;
            increaseDecreaseCounter = previous.increaseDecreaseCounter;
            currentIndexChangeType = previous.currentIndexChangeType;
        }
    }

    /**
     * @return current IndexChangeType
     */
    public IndexChangeType getChange() {
        return currentIndexChangeType;
    }

    /**
     * IndexChangeType counter
     *
     * @param previousIndex previous index
     * @param newIndex      new index
     */
    public void update(double previousIndex, double newIndex) {
        IndexChangeType newIndexChangeType = IndexChangeType.STANDSTILL;

        if (newIndex > previousIndex) {
            // A change of direction restarts the count, so only consecutive steps in the same
            // direction count toward the threshold.
            if (increaseDecreaseCounter < 0) {
                increaseDecreaseCounter = 0;
            }

            increaseDecreaseCounter++;
            if (increaseDecreaseCounter >= increaseDecreaseThreshold) {
                newIndexChangeType = IndexChangeType.INCREASING;
            }

        } else if (newIndex < previousIndex) {
            if (increaseDecreaseCounter > 0) {
                increaseDecreaseCounter = 0;
            }

            increaseDecreaseCounter--;
            if (increaseDecreaseCounter <= -1 * increaseDecreaseThreshold) {
                newIndexChangeType = IndexChangeType.DECREASING;
            }
        }

        // Leaving any non-STANDSTILL state clears the counter. With threshold 3: after three
        // increases the counter is 3 and the type is INCREASING; one decrease gives -1 and
        // STANDSTILL, then the counter is cleared to 0. This also clears the first step out of
        // NOTHING.
        if (currentIndexChangeType != IndexChangeType.STANDSTILL && newIndexChangeType == IndexChangeType.STANDSTILL) {
            increaseDecreaseCounter = 0;
        }

        currentIndexChangeType = newIndexChangeType;
    }

    @Override
    public String toString() {
        return "Counter: " + increaseDecreaseCounter + " | Threshhold: " + increaseDecreaseThreshold;
    }

    /**
     * Clears only the counter; the reported change type stays as it was.
     */
    public void reset() {
        increaseDecreaseCounter = 0;
    }
}
