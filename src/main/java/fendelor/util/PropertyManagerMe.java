/*
 * Persistent string properties kept in an RMS record store, one record per property encoded as
 * name@value. The constructor loads every record into an insertion-ordered table of PropertyEntry
 * objects that remember their record ids. Each setProperty opens the store, updates or adds the
 * record, updates the cached entry, closes the store and may notify a listener. Type info attached
 * through setPropertyTypeInfo supplies a group id for filtering, a validator and a change
 * listener. getInstance lazily creates one shared instance over the store named "properties", and
 * the class also serves as ItemStateStorage.
 */
package fendelor.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import onyx.microedition.lcdui.ItemStateStorage;

import fendelor.color.ColorManager;
import fendelor.gui.AlertBox;
import fendelor.lang.StringTable;
import shared.onyx.util.IPropertyListener;
import shared.onyx.util.IPropertyManager;

public class PropertyManagerMe implements ItemStateStorage, IPropertyManager {
	static final char mSeperator = '@';
	private static PropertyManagerMe mInstance = null;
	public static String mCache_Info_pane_line_1 = null;
	public static String mCache_Info_pane_line_2 = null;
	
	/**
	 * Listener a property can carry so that a change shows the info box from
	 * AlertBox.showInfoExit, built from the property name and StringTable.mPropertyExit.
	 */
	public static final IPropertyListener EXIT_REQUESTED = new IPropertyListener() {
		public void propertyChanged(String name) throws Exception {
			AlertBox.showInfoExit(name, StringTable.mPropertyExit, true);			
		}
	};
	
	private Hashtable mProperties = new MyHashtableKeepOrder();

	private String mRecordStoreName = null;
	public  PropertyTypeInfo mDefaultTypeInfo = new PropertyTypeInfo();
	private String mTitel;
	/**
	 * The store is created if absent and is closed in finally even when loading throws.
	 */
	public PropertyManagerMe(String titel, final String name) throws Exception {
		mTitel=titel;
		mRecordStoreName = name;
		final RecordStore rs = RecordStore.openRecordStore(
				mRecordStoreName, true, false );
		try {
			loadFromRecordStore(rs);
		} catch (final Exception e) {
			throw e;
		} finally {
			rs.closeRecordStore();
		}
	};
	
	/**
	 * Called for each property loaded from the record store
	 */
	private void onSetProperty( final String name , final String value ){
		
	}

	//--- singelton stuff ---
	public static PropertyManagerMe getInstance() throws Exception {
		if( mInstance == null ){
			mInstance = new PropertyManagerMe(StringTable.mProperties,"properties");
		}
		return mInstance;
	}

	public String getTitel() {
		return mTitel;
	}

	private PropertyEntry getPropertyEntry(final String name) throws Exception {
		return (PropertyEntry) mProperties.get(name);
	}

	public String getProperty(final String name) throws Exception {
		final PropertyEntry ret = getPropertyEntry(name);
		return ret != null ? ret.mString : null;
	}

	public String getProperty(final String name, final String defaultValue)
			throws Exception {
		String ret = getProperty(name);
		if (ret == null) {
			ret = defaultValue;
		}
		return ret;
	}

	/**
	 * Missing or non-decimal values give 0, and hex forms are not accepted here, unlike
	 * MyHashtable.getInt.
	 */
	public int getPropertyInt(final String name) throws Exception {
		int i = 0;
		final PropertyEntry ret = getPropertyEntry(name);
		if (ret != null && !ret.equals("")) {
			try {
				i = Integer.parseInt(ret.mString);
			} catch (final Exception e) {
			}
		}
		return i;
	}
	/**
	 * Falls back to ColorManager.Default's value when the property is missing or empty, or when
	 * findByHexString throws.
	 */
	public int getPropertyColor(final String name) throws Exception {
		int i = ColorManager.Default.mColorValue;
		final PropertyEntry ret = getPropertyEntry(name);
		if (ret != null) {
			if ( ret != null && !ret.mString.equals("") ) {
				try {
					i = ColorManager.getInstance().findByHexString(ret.mString).mColorValue;
				} catch (final Exception e) {
					i = ColorManager.Default.mColorValue;
				}
			}else{
				i = ColorManager.Default.mColorValue;
			}
		}else{
			i = ColorManager.Default.mColorValue;
		};
		return i;
	}
	/**
	 * The comparison is case-sensitive, so only the exact text "true" counts.
	 */
	public boolean getPropertyBool(final String name) throws Exception {
		boolean i = false;
		final PropertyEntry ret = getPropertyEntry(name);
		if (ret != null) {
			i = ret.mString.equals("true");
		}
		return i;
	}
	/**
	 * The default applies only to a missing property; a stored value such as "yes" gives false.
	 */
	public boolean getPropertyBool(final String name, final boolean defaultValue) throws Exception {
		return getPropertyEntry(name) != null ? getPropertyBool(name) : defaultValue;
	}
	public String getAllProperties() {
		return toString();
	}
	/**
	 * Splits the ';'-joined text back into parts; an empty or missing value gives null rather than
	 * an empty array.
	 */
	public String[] getPropertyMulti(final String name) throws Exception {
		String[] ret ;
		final String val = getProperty(name);
		if( val != null && val.length() > 0 ){
			ret = StringHelper.split(val, ';', 999 );
		}else{
			ret = null ;
		}
		return ret;
	}
	public void setProperty(final String name, final String value) throws Exception {
		setProperty(name,value,true);
	}
	/**
	 * Joins the parts with ';', so {"a","b"} becomes "a;b". A null or empty array stores "", which
	 * getPropertyMulti reads back as null, and a part that contains ';' comes back split.
	 */
	public void setPropertyMulti(final String name, final String[] value) throws Exception {
		final StringBuffer sb = new StringBuffer();
		if( value != null ){
			for (final String p : value) {
				if( sb.length() > 0 ){
					sb.append( ";" );
				}
				sb.append(p);
			}
		}
		setProperty(name,sb.toString());
	}
	/**
	 * The record payload is the name, '@' and the value. An entry with a negative mIndex gets a
	 * new record, while one with a record id is overwritten in place. The cached value changes
	 * only after the store write succeeds. The listener fires only for an entry that already
	 * existed and only when changed is true; a new name is added without notification.
	 */
	public synchronized void setProperty(final String name, final String value,final boolean changed)
			throws Exception {
		final String str_to_store = name + mSeperator + value ;
		final byte[] data_to_store = str_to_store.getBytes();
		final PropertyEntry ret = (PropertyEntry) mProperties.get(name);
		final RecordStore rs = RecordStore.openRecordStore(
				mRecordStoreName, true, false );
		try {			
			if (ret != null) {
				/**
				 * Update the entry in the RMS.
				 */
				if(ret.mIndex >= 0 ){
					final int record_id = ret.mIndex ;
					rs.setRecord(record_id, data_to_store, 0,
							data_to_store.length);
				}else{
					ret.mIndex = rs.addRecord(data_to_store, 0,
							data_to_store.length);					
				}
				ret.mString = value;
				if( ret.mTypeInfo != null ){
					if( ret.mTypeInfo.mListener != null && changed ) {
						ret.mTypeInfo.mListener.propertyChanged(name);
					}
				}				
			} else {
				/**
				 * Create the entry in the RMS.
				 */
				final int record_id = rs.addRecord(data_to_store, 0,
						data_to_store.length);
				mProperties.put(name, new PropertyEntry(value, record_id));
			}
		} catch (final Exception e) {
			throw e;
		} finally {
			rs.closeRecordStore();
		}
	}

	/**
	 * For a known name, the stored value is checked with the validator and replaced by
	 * default_value when invalid. For an unknown name, an entry is created in memory and
	 * default_value, if given, is stored. Both writes pass changed=false, so no listener fires.
	 */
	public void setPropertyTypeInfo(final String name, final String default_value, final PropertyTypeInfo type_info )
			throws Exception {
		PropertyEntry ret = (PropertyEntry) mProperties.get(name);
		if (ret != null) {
			ret.mTypeInfo = type_info;
			if( type_info != null && type_info.mValidator != null && default_value != null ){
				if( type_info.mValidator.validateValue( ret.mString ) == false ){
					//set to default value
					Log.logErrorNoUi("Property \""+name+"\" value was invalid \""+ret.mString+"\" set to default \""+default_value+"\"!");
					setProperty(name, default_value,false);
				}
			}			
		} else {
			mProperties.put(name, new PropertyEntry(type_info));
			ret = (PropertyEntry) mProperties.get(name);
			ret.mTypeInfo = type_info;
			if( default_value != null ){
				setProperty(name, default_value,false);
			}
		}
	}
	/**
	 * Names with no entry or no type info get mDefaultTypeInfo.
	 */
	public PropertyTypeInfo getPropertyTypeInfo(final String name){
		final PropertyEntry ret = (PropertyEntry) mProperties.get(name);
		return (ret != null && ret.mTypeInfo != null ) ? ret.mTypeInfo : mDefaultTypeInfo;
	}

	public Enumeration<Object> getProperties(){
		return mProperties.keys();
	}
	/**
	 * Any other value acts as a bit mask: a property with group id 0x03 is listed for mask 0x02,
	 * while one with 0x04 is not. Names keep the table's insertion order.
	 */
	public Enumeration<Object> getProperties( final int group_id ){
		final Enumeration ret; 
		// -1 selects all properties regardless of group
		if (group_id == -1 ){
			ret = getProperties();
		}else{
			final Vector rett = new Vector();
			Enumeration<Object> property_names = getProperties();
			while( property_names.hasMoreElements() ){
				try{
					final String property_name = (String)property_names.nextElement();
					final PropertyTypeInfo type_info = getPropertyTypeInfo( property_name );
					if( type_info != null ){
						if( (type_info.mGroupId & group_id ) != 0 ){
							rett.addElement( property_name );
						}
					}
				}catch (final Exception e) {
					Log.logErrorNoUi("PropertyManager.getProperties() "+e);
				}				
			}
			ret = rett.elements();
		}
		return ret;
	}
	
	@Override
	public String toString() {
		final StringBuffer buffer = new StringBuffer();
		final Enumeration<Object> keys = mProperties.keys();
		while(keys.hasMoreElements()){
			final String key = (String)keys.nextElement();
			final String val = mProperties.get(key).toString();
			buffer.append( key ).append(  " " );
			buffer.append( val );
			buffer.append( ";\n" );
		}
		return buffer.toString().replace("VOTING", "VO");
	}

	/**
	 * Records are read in enumeration order. The first record that does not split into two parts
	 * is deleted, and loading stops there, so records after it stay unread.
	 */
	private synchronized void loadFromRecordStore(final RecordStore store)
			throws Exception {
		mProperties.clear();
		final RecordEnumeration re = store.enumerateRecords(null, null, true);
		while (re.hasNextElement()) {
			final int id = re.nextRecordId();
			final byte[] data = store.getRecord(id);
			final String[] elems = StringHelper.split2(new String(data),
					mSeperator);
			if( elems.length != 2 ){
				Log.logErrorNoUi("PropertyManagerMe - parser error, length:"+elems.length );
				store.deleteRecord(id);
				break;
			}
			mProperties.put(elems[0], new PropertyEntry(elems[1],id));
			onSetProperty( elems[0] , elems[1] );
		}
	}
	/**
	 * Failures are logged and reported as a null state instead of being thrown, and setItemState
	 * likewise logs and drops failed writes.
	 */
	public String getItemState( String stateId ) {
		String ret;
		try {
			ret = getProperty( stateId );
		} catch (Exception e) {
			Log.logErrorNoUi( "getItemState("+stateId+") failed!"+e.getMessage(), e);
			ret = null; 
		}			
		return ret;
	}
	public void setItemState( String stateId, String state )  {
		try {
			setProperty( stateId , state );
		} catch (Exception e) {
			Log.logErrorNoUi( "setItemState("+stateId+", ...) failed!"+e.getMessage(), e);
		}		
	}
	
	
	
}
