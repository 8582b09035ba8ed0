package shared.onyx.track;

/**
 * Pseudo-enum class defining possible LocationsSources for Track. Slot can be use only once to be used in position tracker.
 */
public class LocationSourceSlot {

    /**
     * Counter shared by all instances, incremented once per constructor call.
     */
    private static int currentIndex = 0;

    /**
     * Indices follow declaration order: Gps gets 0 and Map gets 1.
     */
    public static LocationSourceSlot Gps    = new LocationSourceSlot();
    public static LocationSourceSlot Map    = new LocationSourceSlot();

    private int index = 0;

    private LocationSourceSlot() {
        index = currentIndex;
        currentIndex++;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Number of slots created, which is 2 after class initialization. It can size an array indexed
     * by getIndex().
     */
    public static int count() {
        return currentIndex;
    }
}
