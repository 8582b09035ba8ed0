/*
 * Abstract base for calorie statistic values. Name, description, scale and icon are not stored
 * here; each is read from the calorie output definition held by the StatisticGeneralSettings
 * singleton, so changing that setting changes all of them together. Subclasses supply update and
 * use calcCalorieOutput to convert raw calories into the selected output unit.
 */
package fendelor.statistic.values;

import javax.microedition.lcdui.Image;

import fendelor.lang.StringTable;
import fendelor.location.ILocation;
import fendelor.statistic.AStatisticValue;
import fendelor.statistic.gui.StatisticGeneralSettings;
import fendelor.util.IconState;
import fendelor.util.Icons;

public abstract class AStatisticValueCaloriesBase extends AStatisticValue
{
	/**
	 * The field is static on the base class, so every subclass constructor overwrites the same
	 * KEY; it holds the key of whichever calorie value was constructed last.
	 */
	public static int KEY = -3000000;
	
	
	protected AStatisticValueCaloriesBase(int _key, int category)
	{
		super(_key, "", "" , "", category, 10);	
		KEY = _key;
	}

	// must be overwritten in child class
	public abstract void update(ILocation _location, int state);

	/**
	 * These labels list the extra settings the configuration screen shows for calorie values.
	 */
	public String[] getAdditionalPropertiesForConfiguration()
	{
		return new String[]
		{
			StringTable.mPropertyMovement,
			StringTable.mPropertyFitness,
			StringTable.mPropertySex,
			StringTable.mPropertyAge,
			StringTable.mPropertySize,
			StringTable.mPropertyWeight,
			StringTable.mCalorieEinheit,
		};
	}

	public String getAdditionalPropertiesTitle()
	{
		return StringTable.mPropStatisticCaloriesTitle;
	}

	public String getName()
	{
		return StatisticGeneralSettings.getInstance().mCalorieOutputDefinition.getName();
	}

	public String getDescription()
	{
		return StatisticGeneralSettings.getInstance().mCalorieOutputDefinition.getDescription();
	}
	
	@Override
	public int getScale()
	{
		return StatisticGeneralSettings.getInstance().mCalorieOutputDefinition.getScale();
	}
	
	/**
	 * The conversion always uses the singleton's output definition, not the settings argument, and
	 * the converted value is truncated to an int.
	 */
	protected int calcCalorieOutput(int _calories, StatisticGeneralSettings _statisticGeneralSetting)
	{
		return (int)StatisticGeneralSettings.getInstance().mCalorieOutputDefinition.convertCalories(_calories);	
	}
	
	@Override
	public synchronized Image getImage()
	{
		return Icons.getIcon(Icons.mIconStyleSet.StatisticStyle, IconState.Default, StatisticGeneralSettings.getInstance().mCalorieOutputDefinition.getImageName());
	}	
}
