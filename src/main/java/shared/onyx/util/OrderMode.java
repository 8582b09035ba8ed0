/*
 * Pairs a sort id and display name with a comparator and a direction flag. Changing direction
 * never mutates an instance: getAscending returns either this or a copy with the flag flipped and
 * the comparator wrapped in one more InvertedComparator. toSerializedString and
 * getOrderModeFromSerializedString store a mode as id plus direction and restore it by looking the
 * id up among modes the caller supplies.
 */
package shared.onyx.util;

import fendelor.lang.StringTable;

public class OrderMode {

	// --- PRIVATE MEMBERS ------------------------------------------------
	
	private String mId;
	private String mName;
	private boolean mIsAscending = false;
	private IComparator mComparator;
	
	// -----------------------------------------------------------------------
	//  CONSTRUCTION / DESTRUCTION
	// -----------------------------------------------------------------------
	
	public OrderMode(String id, String displayName, IComparator comparator) {
		mId = id;
		mName = displayName;
	
		// A new mode starts with mIsAscending false and stores the given comparator wrapped in an
		// InvertedComparator.
		mComparator = (0 == 0 || !mIsAscending) ? 
    		          new InvertedComparator(comparator)
    		          : comparator; 
	}
    
	private OrderMode(OrderMode orderMode, boolean toggleOrder) {
		mId = orderMode.mId;
		mName = orderMode.mName;
		// Each toggle adds another inversion layer, so toggling twice orders like the original but
		// through two wrappers.
		mComparator = toggleOrder 
				  ? new InvertedComparator(orderMode.mComparator)
				  : orderMode.mComparator; 
		
		mIsAscending = orderMode.mIsAscending;
		if (toggleOrder)
		{
			mIsAscending = !mIsAscending;
		}
	}
	
    public OrderMode getAscending(boolean isAscending) {
		// A descending mode asked for true returns a new ascending copy; asked for false, it
		// returns itself.
		return (mIsAscending == isAscending) ? this 
											 : new OrderMode(this, true);
	}    
	
	// -----------------------------------------------------------------------
	//  GETTER / SETTER
	// -----------------------------------------------------------------------
    
	public String getComponentId() {
		return mId;
	}
	
	public boolean isAscending() {
		return mIsAscending;
	}
	
	// -----------------------------------------------------------------------
	//  PUBLIC PART
	// -----------------------------------------------------------------------
    
    public String toSerializedString() {
    	// Gives "id;1" for ascending and "id;0" for descending.
    	return mId + ";" + (mIsAscending ? "1" : "0");
    }
    
    /**
     * @exception Exception The id and orderDirection from the string couldn't be matched.
     */
    static public OrderMode getOrderModeFromSerializedString(OrderMode[] orderModes, String o) throws Exception
    {
    	String[] oParts = StringHelper.split(o, ';', 2);
    	if (oParts.length < 2)
    	{
    		throw new Exception("#getOrderModeFromSerializedString - not enough parts:" + oParts.length + "\"" + o + "\"!"); 
    	}
    	final String id = oParts[0];
    	// Any second part other than "1" is read as descending, so "name;x" yields a descending
    	// mode.
    	final boolean isAscending = oParts[1].equals("1"); 
    	
    	OrderMode matchingOrderModeTypeAscending = null;
    	// The first mode whose id matches wins; later modes with the same id are ignored.
    	for (int i = 0; i < orderModes.length; i++) {
    		OrderMode orderMode = orderModes[i];
    		
    		if (orderMode.getComponentId().equals(id)) {
    			matchingOrderModeTypeAscending = orderMode; 
    			break;
    		}
    	}
    	
    	if (matchingOrderModeTypeAscending == null) {
    		throw new Exception("#getOrderModeFromSerializedString - no OrderMode found for id \"" + id + "\"!"); 
    	}
    	
    	OrderMode matchingOrderModeWithAscending = matchingOrderModeTypeAscending.getAscending(isAscending);

    	return matchingOrderModeWithAscending;
    }
    
    public String getDisplayName() {
    	return mName;
    }
    
    public String getDisplayNameFull() {
    	return getDisplayName() + ": " 
    	       + (isAscending() ? StringTable.mSortAscending
    	    		            : StringTable.mSortDescending);
    }    
    
    public IComparator getComparator() {
    	return mComparator;
    }
}
