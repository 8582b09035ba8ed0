package fendelor.statistic;

import javax.microedition.lcdui.Image;

import fendelor.location.Coordinate;
import fendelor.location.ILocation;
import fendelor.statistic.gui.StatisticTableItem;
import fendelor.util.IconState;
import fendelor.util.Icons;
import fendelor.util.Log;
import fendelor.util.ParameterHash;
import fendelor.util.PropertyManagerMe;
import fendelor.util.StringHelper;

/** 
 * Provides the main data base class for any kind of an "statistic" value
 */
public abstract class AStatisticValue 
{ 
	// ------------------------- PROTECTED MEMBERS ----------------------------------------------
	
	/** icon for GUI applications */	
	// TODO-Statistic: check if we can move icon to GUI application - remove from here!!
	private Image mIcon;

	/** basic unit/scale for the values if necessary - set to 1 if no scaling/no unit is needed */
	private int mScale = 1;
	
    /** set default value */
    protected int mUpdateValueInt = UNDEFINED;
    
    // ------------------------ PRIVATE MEMBERS -------------------------------
    
    /** key value for some applications */    
    private int mKey = UNDEFINED;
    /**
     * Set to true by the constructor and by reset.
     */
    protected boolean mIsValid = false;

    /** name of the statistic value - to be displayed anywhere in Application*/
    private String   mName;
	/** short name of the statistic value - to be displayed best in a table*/
    private String   mShortName;
	// TODO-Statistic: instead of using mIsEnabled we could use a UI String key
    private String   mDescription;
    /** is value enabled to listen to location events? If true 'update' will be called. */
    private boolean  mIsEnabled;
    
    /** Initialization value for the Statistic Value - it might depend on application */
	// TODO-Statistic: use UI String keys instead of short names and use it everywhere!
    public ParameterHash mInits;

    
    /** basic defined value for updates */
    public static final int STOPPED     = 0;
    /** basic defined values for updates */
    public static final int AVAILABLE   = 1;
    /** for paused tracking / statistic */
    public static final int PAUSE       = 2;
    public static final int INIT        = 3;
    public static final int DIRECT_SET  = 4;
    
    /**
     * One provider instance is shared by all statistic values.
     */
    protected final static IStatisticProvider mStatisticProvider = StatisticProvider.getInstance();


    
    /** Standard value for undefined variables*/
    protected static final int UNDEFINED = -3000000;
    /** Standard value for undefined Long variables*/
    protected static final long UNDEFINED_LONG = -3000000;
    /** Standard value for undefined Float variables*/
    protected static final float UNDEFINED_FLOAT = -3000000;
    
    // ** A general unknown value string*/
    protected final String UNKNOWN_VALUE_STRING 	  = "   --:--   ";

    // ERROR MESSAGES FOR DEBUGGING ******************************************
    protected static final String ERROR_MESSAGE1 = "EEROR: StatisticValue has a dependence to another value but has a false position in the vector!";
    protected static final String ERROR_MESSAGE2 = "ERROR: No key value was assigned to the StatisticValue!";
    protected static final String ERROR_MESSAGE3 = "ERROR: Couldn't get wanted statistic value instance!";
  
    
    
	// Application Propterties
    /** 
	 *  Category ID of value. (Application function with different header)
	 */
	public int mCategory;
    
	protected static final boolean ENABLED = true;
	protected static final boolean DISABLED = false;
	
	protected static final boolean VALID = true;
	protected static final boolean INVALID = false;
		
	private IStatisticListener mListener;
	/**
	 * The last value the listener was told about. It starts at 0, so a first value of 0 sends no
	 * notification.
	 */
	private int mPreUpdateValueInt;
    
    /**
     * Returns true only when the state actually changed.
     */
    protected boolean enable(boolean _state)
    {
        if (this.mIsEnabled != _state)
        {
            this.mIsEnabled = _state;
            return true;
        }
        return false;
    }
    
    /**
     * New values start enabled and valid. The stored property for this value is loaded into
     * mInits.
     */
    protected AStatisticValue(int _key, String _name, String _description, int category) 
    {
        this.mKey = _key;
        this.mName = _name;
        this.mDescription = _description;
        this.mIsEnabled = true;
        this.mIsValid = true;
        this.mCategory = category;
        
        // Set very short name at the first '('
        String[] spliti = StringHelper.split(mName, 40, 99);
        
        if(spliti.length > 0) mShortName = spliti[0];
        else mShortName = mName;
       
        // An UNDEFINED key is only logged; construction still completes.
        if(_key == UNDEFINED)
            Log.logErrorNoUi(ERROR_MESSAGE2 + " : " + _name);

        
        
        // Init variables with actual known values
        try
        {
            String value = PropertyManagerMe.getInstance().getProperty(propertyKey());
            // A stored value starting with "true" or "false" is blanked in storage. mInits below
            // is still built from the value that was read.
            if (value != null && (value.startsWith("true") || value.startsWith("false")))
            {
                PropertyManagerMe.getInstance().setProperty(propertyKey(), "");
            }
            // If anything here throws, mInits stays null. updateProperty then fails inside its own
            // catch and stores nothing.
            this.mInits = new ParameterHash(value);
        }
        catch(Exception ex){}

    }

    /**
     * No-op by default. Only values that take Coordinate updates override it.
     */
    public void update(Coordinate coordinate, int state) {}

    public abstract void update(ILocation location, int state);
    
    /** Standard additional values. Might be overwritten by other values, needed by other values.*/
    public String[] getAdditionalPropertiesForConfiguration(){return new String[]{};};
    /** Title of 'getAdditionalPropertiesForConfiguration'. Might be overwritten to get a value specific title.*/
    public String getAdditionalPropertiesTitle(){return "";};
    
    /**
     * Writes mInits back under the same key the constructor read from. Errors are ignored.
     */
    public void updateProperty()
    {
        try
        {
            String value = this.mInits.toString();
            PropertyManagerMe.getInstance().setProperty(propertyKey(), value);
        }
        catch (Exception e)
        {}
    }
    
    public void setListener(IStatisticListener listener){
    	mListener = listener;
    }
    
    public IStatisticListener getListener(){
    	return  mListener;
    }
    
    /** Defines the default priority in initialication sequence. 
     * Standard value is StatisticTableItem.DEFAULT_PRIORITY.
     */
    public int getInitDefaultPriority() {
    	return StatisticTableItem.DEFAULT_PRIORITY;
    }
    
    /**
     * Notifies only when the value differs from the last notified one, so repeated equal updates
     * do not redraw the UI.
     */
    public void valueChanged(){
		if(mListener != null && mUpdateValueInt != mPreUpdateValueInt){
			mPreUpdateValueInt = mUpdateValueInt;
			mListener.notifyStatisticValueChange(IStatisticListener.UI);
			// TODO-Statistic: check if we can to disable all the GraphicsGUI stuff here
		}
	}
    
    /** return a formated value */
    public String  getFromatedValue()
    {
        String result = "";

        if(mUpdateValueInt != UNDEFINED)
        {
            float value = 0;
            // The values are stored multiplied by the scale to get floating values
            int scale = this.getScale();
            if(scale > 1)
            {
                value = (float)mUpdateValueInt / (float)scale;
                result = String.valueOf(value);
                // cut the values in an adequate way
                int posStart = result.indexOf('.');
                // Number of zeros to pad when there is no '.', for example 3 for scale 1000.
                int min = String.valueOf(scale).length()-1;
                if(posStart != -1)
                {
                    int length = posStart + 3;
                    if((result.length() - posStart) > 2)
                    {
                        // shorten the value for easier viewing
                        result = result.substring(0, length);
                    }
                }
                else
                {
                    result = result + ".";
                    for(int i = 0; i < min; i++)
                    {
                        result+="0";
                    }
                }
            }
            else
            {
                result = String.valueOf(mUpdateValueInt);
            }
        }
        else
            result = UNKNOWN_VALUE_STRING;
        
        return result;
    }
    
    /**
     * Integer division truncates, so 1299 with scale 100 gives 12. UNDEFINED gives 0.
     */
    public int getIntValue()
    {
        int result = 0;
        
        if(mUpdateValueInt != UNDEFINED)
        {
            // The values are stored multiplied by the scale to get floating values
            int scale = this.getScale();
            if(scale > 1)
            {
                result = mUpdateValueInt/scale;
            }
            else
            {
                result = mUpdateValueInt;
            }
        }     
        
        return result;
    }
    /**
     * UNDEFINED gives 0, which cannot be told apart from a real zero.
     */
    public float getFloatValue()
    {
        float result = 0;
        
        if(mUpdateValueInt != UNDEFINED)
        {
            // The values are stored multiplied by the scale to get floating values
            int scale = this.getScale();
            if(scale > 1)
            {
                result = (float)mUpdateValueInt/(float)scale;
            }
            else
            {
                result = mUpdateValueInt;
            }
        }     
        
        return result;
    }
    
    /**
     * Clears the value but leaves mPreUpdateValueInt unchanged.
     */
    public void reset()
    {
    	mUpdateValueInt = UNDEFINED;
    	mIsValid = VALID;
    }
    
    public String getDescription(){return this.mDescription;}
    public String getName(){return this.mName;}
    public String getShortName(){return  this.mShortName;}
    public boolean isEnabled(){return this.mIsEnabled;}
    public boolean isValid(){return this.mIsValid;}
    public int getScale(){return mScale;}
    public int getKey(){return this.mKey;}
    public synchronized Image getImage(){return this.mIcon;}
    
    protected AStatisticValue(int _key, String _name, String _description, String _icon, int category) 
    {
    	this(_key, _name, _description, category);
        
        this.mIcon = Icons.getIcon(Icons.mIconStyleSet.StatisticStyle, IconState.Default, _icon);
    }
    
    /**
     * The scale is applied after the icon constructor has run.
     */
    protected AStatisticValue(int _key, String _name, String _description, String _icon, int category, int scale) 
    {
    	this(_key, _name, _description, _icon, category);
        this.mScale = scale;
    }
    
    /**
     * Same result as the constructor above, with the scale and icon arguments in a different
     * order.
     */
    protected AStatisticValue(int _key, String _name, String _descritpion, int _scale, String _icon, int category) 
    {
    	this(_key, _name, _descritpion, category);
        this.mScale = _scale;
        this.mIcon = Icons.getIcon(Icons.mIconStyleSet.StatisticStyle,IconState.Default, _icon);
    }
	
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("name   :").append(this.mName).append("\n");
		buffer.append("short  :").append(this.mShortName).append("\n");
		buffer.append("desc   :").append(this.mDescription).append("\n");
		buffer.append("enabled:").append(this.mIsEnabled).append("\n");
    	return buffer.toString();
	}
	
	public int getItemCategory(){return this.mCategory;}
	
	//**************************** PRIVATE METHOD AREA ************************
	
	private String propertyKey()
	{
	    // Only category 4 differs: the category number is appended, so "Speed" becomes "Speed4".
	    // Categories 3 and above use the name alone.
	    if (this.mCategory == 3)
        {
            return this.getName();
        }
	    else if (this.mCategory == 4)
        {
            // Key also contains the category
            return this.getName() + Integer.toString(this.getItemCategory());
        }
        else
        {
            return this.getName();
        }
	}
}
