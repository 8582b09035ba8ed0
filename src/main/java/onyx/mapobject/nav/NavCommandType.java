/*
 * Defines a fixed set of navigation command kinds, each with an id, a localized name and
 * description, an image file and an optional sound. Each constructor call registers the new
 * instance in a static list and an id map, so getAll and getById see every declared constant. Left
 * and right counterparts are linked both ways.
 */
package onyx.mapobject.nav;

import java.util.HashMap;

import onyx.mapobject.Poi;
import onyx.mapobject.nav.impl.NavCommand;

import fendelor.lang.StringTable;
import fendelor.sound.Sound;
import fendelor.sound.SoundManager;
import shared.onyx.util.VectorNS;

public class NavCommandType
{
	/**
	 * These two fields must stay above the constants: static initializers run in text order, and
	 * the constructor adds to both collections, so moving them below would leave them null and
	 * throw during class loading.
	 */
	private static VectorNS<NavCommandType> AllTypes=new VectorNS<NavCommandType>();
	private static HashMap<String, NavCommandType> AllTypesById= new HashMap<String, NavCommandType>();
	
	
	public static NavCommandType None			= new NavCommandType("#none"	 , StringTable.mNavNo	 , StringTable.mNavNo_Desc	 	, "info_black.svg"	, null							, null					);
	public static NavCommandType TurnLeft			= new NavCommandType("#left"	 , StringTable.mNavTurnLeft	 , StringTable.mNavTurnLeft_Desc	, "arrow_ll_g.svg"	, SoundManager.me.NavTurnLeft	, null					);
	/**
	 * Each right type names an already-built left type as its inverse, so right types must be
	 * declared after their partners. TurnRight1 pairs with TurnLeft2 and TurnRight2 with
	 * TurnLeft1.
	 */
	public static NavCommandType TurnRight			= new NavCommandType("#right" , StringTable.mNavTurnRight , StringTable.mNavTurnRight_Desc	, "arrow_g_rr.svg"	, SoundManager.me.NavTurnRight	, NavCommandType.TurnLeft 	);
	public static NavCommandType TurnLeft1		= new NavCommandType("#left1" , StringTable.mNavTurnLeft1	 , StringTable.mNavTurnLeft1_Desc	, "arrow_ll_l_g.svg", SoundManager.me.NavTurnLeft1	, null					);
	public static NavCommandType TurnLeft2		= new NavCommandType("#left2" , StringTable.mNavTurnLeft2	 , StringTable.mNavTurnLeft2_Desc	, "arrow_l_ll_g.svg", SoundManager.me.NavTurnLeft2	, null					);
	public static NavCommandType TurnRight1		= new NavCommandType("#right1", StringTable.mNavTurnRight1 , StringTable.mNavTurnRight1_Desc, "arrow_g_r_rr.svg", SoundManager.me.NavTurnRight1, NavCommandType.TurnLeft2	);
	public static NavCommandType TurnRight2		= new NavCommandType("#right2", StringTable.mNavTurnRight2 , StringTable.mNavTurnRight2_Desc, "arrow_g_rr_r.svg", SoundManager.me.NavTurnRight2, NavCommandType.TurnLeft1	);

	private String mId;
	private String mName;
	private String mDescription;
	private String mNavImageName;
	private NavCommandType mInvertedType;
	private Sound mSound;
	
	private NavCommandType(String id, String name, String description, String navImageName, Sound sound, NavCommandType invertedType)
	{
		mId = id;
		mName = name;
		mDescription = description;
		mNavImageName = navImageName;
		
		mInvertedType = invertedType;
		// Sets the partner's inverse back to this type, which makes the link two-way; None gets no
		// partner, so its inverse stays null.
		if (mInvertedType != null)
			mInvertedType.mInvertedType = this; 

		mSound = sound;

		AllTypes.addElement(this);
		// A repeated id would replace the earlier map entry while both stayed in the list.
		AllTypesById.put(id, this);
	}
	
	public String getId()
	{
		return mId;
	}
	
	public String getName()
	{
		return mName;
	}

	public String getNavImageName()
	{
		return mNavImageName;
	}
	
	public Sound getSound(){
		return mSound;
	}
	
	/**
	 * Builds a fresh NavCommand on every call.
	 */
	public INavCommand createAndAttachNavCommand(Poi poi){
		return new NavCommand(this, poi);
	}
	
	public NavCommandType getInverted(){
		return mInvertedType;
	}
	
	//  -------- static members ------ ;
	
	public static VectorNS<NavCommandType>  getAll()
	{
		return AllTypes;
	}
	
	public static NavCommandType getById(String id)
	{
		return AllTypesById.get(id);
	}

	public String getDescription()
	{
		return mDescription;
	}
}
