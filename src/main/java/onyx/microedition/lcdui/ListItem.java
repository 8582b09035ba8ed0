/*
 * A plain data record for one list entry: text, left and right icons, description, rating,
 * difficulty, id, position, commands, parent, tag, and options and alignment flags. Every
 * constructor funnels into init, so defaults live in one place: -1 for rating, id and difficulty,
 * null for the right icon, false for the flags. Tag, commands, parent and position are never set
 * here and stay at their Java defaults until callers write the public fields.
 */
package onyx.microedition.lcdui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

public class ListItem
{
	public Object mTag;
	
	public int 	mId;
	
	public int 	mPos;
	
	public int 	mRating;
	public int  mDifficulty;	
	
	public Image mIcon;
	
	public Image mRightIcon;
	
	public String mText;
	
	public String mDescriptionText;
	
	public Command[] mCommands;
	
	public ListItem mParent;
	
	public boolean mOptions;
	
	// true if francly aligned (align)
	public boolean mAligned;

    
    private void init(String itemText, Image itemIcon, String descriptionText, int rating, Image rightIcon,
                      int id, boolean options, int difficulty, boolean aligned)
    {
    	mText 	 			= itemText;
        mIcon 				= itemIcon;
        mDescriptionText 	= descriptionText;

        mRating 			= rating;
        
        mRightIcon 			= rightIcon;
        
        mId 				= id;
        
        mOptions			= options;
        
        mAligned			= aligned;
        
        mDifficulty			= difficulty;
    }	
    
	public ListItem(String text, Image icon)
	{
		// The description defaults to an empty string rather than null.
		init(text, icon, "", -1, null, -1, false, -1, false);
	}
	
	public ListItem(String text, Image icon, String description)
	{
		init(text, icon, description, -1, null, -1, false, -1, false);
	}    
	
	public ListItem(String text, Image icon, String description, int rating)
	{
		init(text, icon, description, rating, null, -1, false, -1, false);
	}
	
	public ListItem(String text, Image icon, String description, int rating, int difficulty)
	{
		// Passing a difficulty also turns options on; the other constructors leave options false
		// unless it is given.
		init(text, icon, description, rating, null, -1, true, difficulty, false);
	}
    
	public ListItem(String text, Image icon, String description, int rating, boolean options)
	{
		init(text, icon, description, rating, null, -1, options, -1, false);
	}   
	
	public ListItem(String text, Image icon, String description, int rating, boolean options, boolean aligned)
	{
		init(text, icon, description, rating, null, -1, options, -1, aligned);
	}

	
    /**
     * mPos is not set by any constructor, so this is 0 until a caller assigns it.
     */
    public int getPosition()
    {
        return mPos;
    }
    
    /**
     * Lets the item show its text wherever a string is expected.
     */
    public String toString()
    {
    	return mText;
    }	
}
