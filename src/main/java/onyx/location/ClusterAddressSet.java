package onyx.location;

/**
 * Row start addresses, bottom row first, sharing one column offset.
 */
public class ClusterAddressSet {
    /**
    * The range (width) of 1 line in the address array.
    */
    public int mAddressRange = 0;
    /**
    * The start values for each row in the arry.
    */
    public long[] mAddressStartValues = null;
    
}
