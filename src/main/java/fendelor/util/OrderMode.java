/*
 * Sort mode that pairs an id and display name with a comparator, and tracks that comparator's
 * direction in mIsAscending. A mode is never modified after construction; getAscending hands out
 * an inverted copy when the other direction is asked for. A mode serializes as "id;1" or "id;0",
 * and getOrderModeFromSerializedString finds the mode by id in a given array and returns it in the
 * stored direction.
 */
package fendelor.util;

import fendelor.lang.StringTable;
import shared.onyx.util.IComparator;

public class OrderMode {
	private boolean mIsAscending = false;
	private String mId;
	private String mName;
	private IComparator mComparator;
	/**
	 * mIsAscending is still false here, so the passed ascending comparator is always wrapped
	 * inverted and a new mode starts out descending.
	 */
	public OrderMode(final String id, final String displayname, final IComparator comparatorAscending) {
		this.mId = id;
		mName = displayname;
		mComparator = ((!mIsAscending) ? new InvertedComparator(comparatorAscending) : comparatorAscending);
	}
	private OrderMode(final OrderMode other, final boolean invert) {
		this.mId = other.mId;
		mName = other.mName;
		mComparator = invert ? new InvertedComparator(other.mComparator) : other.mComparator;
		mIsAscending = other.mIsAscending;
		if(invert){
			mIsAscending = !mIsAscending;
		}
	}
	/**
	 * Switching back and forth stacks InvertedComparator wrappers on each other rather than
	 * unwrapping them.
	 */
	public OrderMode getAscending(final boolean ascending) {
		return (((mIsAscending != ascending))?new OrderMode(this, true):this);
	}
	public String getComponentId() {
		return mId;
	}
	public boolean isAscending() {
		return mIsAscending;
	}
	public String toSerializedString() {
		return mId+";"+(mIsAscending?"1":"0");
	}
	/**
	 * For example, "date;1" finds the mode with id "date" and returns its ascending form. Any
	 * second part other than "1" means descending, and an unknown id or text with fewer than two
	 * parts throws.
	 */
	public static OrderMode getOrderModeFromSerializedString( final OrderMode[] orderModes , final String serializedOrderMode ) throws Exception {
		final String[] parts = StringHelper.split(serializedOrderMode, ';', 2 );
		if( parts.length < 2 ){
			throw new Exception("#getOrderModeFromSerializedString - not enough parts:"+parts.length+"\""+serializedOrderMode+"\"!"); 
		}
		final String id = parts[0] ;
		final boolean ascending = parts[1].equals("1") ;
		
		OrderMode retOrderMode = null;
		for( int i = 0 ; i <orderModes.length ; i++ ){
			if( orderModes[i].getComponentId().equals(id)){
				retOrderMode = orderModes[i] ;
				break;
			}
		}
		
		if( retOrderMode == null ){
			throw new Exception("#getOrderModeFromSerializedString - no OrderMode found for id \""+id+"\"!");
		}
		return retOrderMode.getAscending(ascending);
	}
	/**
	 * @return user visible name
	 */
	public String getDisplayName() {
		return mName;
	}
	public String getDisplayNameFull() {
		return getDisplayName()+": "+(mIsAscending?StringTable.mSortAscending:StringTable.mSortDescending);
	}
	/**
	 * @return IComparator that sorts in this mode's direction
	 */
	public IComparator getComparator() {
		return mComparator;
	}
}
