/*
 * Singleton that registers the user's body and sport settings with the property manager and keeps
 * them in a calorie calculator configuration. initProperties registers each property with this
 * object as listener and calls propertyChanged right away to load its current value. Each change
 * updates the configuration or the selected calorie output unit. It then drops the cached
 * calculator, so getCalorieCalculator builds a new one on next use. It also resets the calorie
 * statistic and restarts the track. Output units are kept in a table indexed by their type id and
 * turn kilocalories into portions of a food or drink.
 */
package fendelor.statistic.gui;

import fendelor.lang.StringTable;
import fendelor.statistic.AStatisticValue;
import fendelor.statistic.IStatisticProvider;
import fendelor.statistic.StatisticProvider;
import fendelor.statistic.calories.CalorieCalculatorConfiguration;
import fendelor.statistic.calories.CalorieCalculatorFactory;
import fendelor.statistic.calories.ICalorieCalculator;
import fendelor.statistic.values.StatisticValueCalories;
import shared.onyx.util.IPropertyListener;
import fendelor.util.PropertyManagerMe;
import fendelor.util.PropertyTypeInfo;
import fendelor.util.PropertyValidatorChoice;
import fendelor.util.PropertyValidatorInteger;

/**
 * 
 * Stores the general statistic settings and configure the Calorie-Calculator.
 * 
 */
public class StatisticGeneralSettings implements IPropertyListener {

	private static final int KCal = 0;
	private static final int Bier = 1;
	private static final int Apfelsaft = 2;
	private static final int Schnitzel = 3;
	private static final int Frankfurter = 4;

	private static final int BierKalorien = 180;
	private static final int ApfelsaftKalorien = 230;
	private static final int SchnitzelKalorien = 322;
	private static final int FrankfurterKalorien = 270;

	private static final String DEFAULT_AGE = "25";
	private static final String DEFAULT_SIZE = "180";
	private static final String DEFAULT_WEIGHT = "75";
	private static String DEFAULT_SPORT = "0";
	private static String DEFAULT_FITNESS = "1";
	private static String DEFAULT_GENDER = StringTable.mPropertySex_Man;

	// Instanz von sich selbst
	private static StatisticGeneralSettings This = null;
	public boolean mSwapping;
	public long mSlideTime;

	public CalorieCalculatorConfiguration mCalorieCalculatorConfig;

	private ICalorieCalculator mCalorieCalculator;


	/**
	 * Each entry's position in this array must equal its type id, since getCalorieOutputDefinition
	 * indexes by id and rejects a mismatch. New units must be appended in id order.
	 */
	private static CalorieOutputDefinition [] CalorieOutputDefinitions = {
									new CalorieOutputDefinition(KCal, StringTable.mValueCalo_Name, StringTable.mValueCalo_Desc, "statistic_cal.svg", 1.0, 1),
									new CalorieOutputDefinition(Bier, StringTable.mValueBier_Name, StringTable.mValueBier_Desc, "ape.svg", 180.0, 10),
									new CalorieOutputDefinition(Apfelsaft, StringTable.mValueApfelsaft_Name, StringTable.mValueApfelsaft_Desc, "ape.svg", 230.0, 10),
									new CalorieOutputDefinition(Schnitzel, StringTable.mValueSchnitzel_Name, StringTable.mValueSchnitzel_Desc, "ape.svg", 322.0, 10),
									new CalorieOutputDefinition(Frankfurter, StringTable.mValueFrankfurter_Name, StringTable.mvalueFrankfurter_Desc, "ape.svg", 270.0, 10) };
	
	public CalorieOutputDefinition mCalorieOutputDefinition;

	private StatisticGeneralSettings (){
		this.mCalorieCalculatorConfig = new CalorieCalculatorConfiguration();
		try {
			// Kilocalories are the starting unit; initProperties later replaces this with the
			// stored choice.
			this.mCalorieOutputDefinition = getCalorieOutputDefinition(KCal);
		}
		catch( Exception e ) {
			//ignore;
		}
	}

	/**
	 * Reads the named property as an int and copies it into the matching configuration field. A
	 * name with no branch changes nothing in the configuration but still triggers both resets.
	 * Errors, including an out-of-range unit index, are printed rather than passed on.
	 */
	public void propertyChanged(String _name) throws Exception {
		try {
			PropertyManagerMe propManager = PropertyManagerMe.getInstance();
			int propValue = propManager.getPropertyInt(_name);
			if (_name.equals(StringTable.mPropertySportType)) {
				mCalorieCalculatorConfig.mSportType = propValue;
			} else if (_name.equals(StringTable.mPropertyWeight)) {
				mCalorieCalculatorConfig.mWeight = propValue;
			} else if (_name.equals(StringTable.mPropertyFitness)) {
				mCalorieCalculatorConfig.mFitness = propValue;
			} else if (_name.equals(StringTable.mPropertyGender)) {
				mCalorieCalculatorConfig.mGender = propValue;
			} else if (_name.equals(StringTable.mCalorieEinheit)) {
				mCalorieOutputDefinition = getCalorieOutputDefinition(propValue);
			}

			// The calculator must be rebuilt and the accumulated calories cleared, because they
			// were computed with the old settings.
			resetCalorieCalculator();
			resetCalorieValue();
		} catch (Exception _e) {
			_e.printStackTrace();
		}
	}

	/**
	 * Lazily built from the current configuration; resetCalorieCalculator nulls it, so the next
	 * call picks up changed settings.
	 */
	public ICalorieCalculator getCalorieCalculator() {
		if (this.mCalorieCalculator == null) {
			this.mCalorieCalculator = CalorieCalculatorFactory.makeCaloryCalculator(mCalorieCalculatorConfig);
		}
		return this.mCalorieCalculator;
	}

	public void resetCalorieCalculator() {
		this.mCalorieCalculator = null;
	}

	/**
	 * Double-checked creation, so initProperties runs at most once.
	 */
	public static StatisticGeneralSettings getInstance() {
		if (This == null) {
			synchronized (StatisticGeneralSettings.class) {
				if (This == null) {
					This = new StatisticGeneralSettings();
					This.initProperties();
				}
			}
		}
		return This;
	}

	/**
	 * Each property is registered with a default and this object as listener, then read back
	 * through propertyChanged. Because of that, every step also resets the calorie value and
	 * restarts the track.
	 */
	public void initProperties() {
		try {
			PropertyValidatorInteger validator_integer = new PropertyValidatorInteger(0, 100000, false);
			PropertyValidatorChoice validator_sex = new PropertyValidatorChoice(new String[] { StringTable.mPropertySex_Man, StringTable.mPropertySex_Woman });
			PropertyValidatorChoice validator_sportType = new PropertyValidatorChoice(new String[] { StringTable.mSportsWandern, StringTable.mSportsRunning, StringTable.mSportsMountainbiken, StringTable.mSportsRadfahren });
			PropertyValidatorChoice validator_fitness = new PropertyValidatorChoice(new String[] { StringTable.mFitnessSehrSportlich, StringTable.mFitnessSportlich, StringTable.mFitnessUnsportlich });
			PropertyManagerMe pm = PropertyManagerMe.getInstance();
			pm.setPropertyTypeInfo(StringTable.mPropertySportType,
					DEFAULT_SPORT, new PropertyTypeInfo(
							512, 3, 2,
									StringTable.mPropertySportType,
									StringTable.mPropertySportTypeInfo,
									validator_sportType,
									this));
			propertyChanged(StringTable.mPropertySportType);

			pm.setPropertyTypeInfo(StringTable.mPropertyFitness,
					DEFAULT_FITNESS, new PropertyTypeInfo(
							512, 3, 2,
									StringTable.mPropertyFitness,
									StringTable.mPropertyFitnessInfo,
									validator_fitness, this));
			propertyChanged(StringTable.mPropertyFitness);

			pm.setPropertyTypeInfo(StringTable.mPropertyGender,
					DEFAULT_GENDER, new PropertyTypeInfo(
							512, 3, 2,
									StringTable.mPropertyGender,
									StringTable.mPropertyGenderInfo,
									validator_sex, this));
			propertyChanged(StringTable.mPropertyGender);

			pm.setPropertyTypeInfo(StringTable.mPropertyWeight,
					DEFAULT_WEIGHT, new PropertyTypeInfo(
							512, 3, 2,
									StringTable.mPropertyWeight,
									StringTable.mPropertyWeightInfo,
									validator_integer, this));
			propertyChanged(StringTable.mPropertyWeight);

			// Size and age are registered but not read back here, and propertyChanged has no
			// branch that stores them.
			pm.setPropertyTypeInfo(StringTable.mPropertySize,
					DEFAULT_SIZE, new PropertyTypeInfo(
							512, 3, 2,
									StringTable.mPropertySize,
									StringTable.mPropertySizeInfo,
									validator_integer, this));

			pm.setPropertyTypeInfo(StringTable.mPropertyAge,DEFAULT_AGE,
					new PropertyTypeInfo(512, 3, 2,
							StringTable.mPropertyAge, StringTable.mPropertyAgeInfo, validator_integer, this));


			// The unit property is stored as the array index of the chosen definition, defaulting
			// to the kilocalorie entry.
			pm.setPropertyTypeInfo(StringTable.mCalorieEinheit, String.valueOf(KCal),
					new PropertyTypeInfo(512, 3, 2,
							StringTable.mCalorieEinheit, StringTable.mCalorieEinheitInfo,
							getCalorieOutputValidator(), this));
			propertyChanged(StringTable.mCalorieEinheit);

		} catch (Exception _e) {
			_e.printStackTrace();
		}


	}

	/** reset the current calorie value and restart the track statistic. */
	private void resetCalorieValue() {
		// Does nothing when the provider has no calorie statistic registered under its key.
		AStatisticValue calValue = null;
		IStatisticProvider provider = StatisticProvider.getInstance();

		calValue = provider
				.getStatistcValue(StatisticValueCalories.KEY);

		if (calValue != null) {
			calValue.reset();
			// Notify GUI
			calValue.valueChanged();
			// Restarting the track statistics keeps other values consistent with the cleared
			// calorie total.
			provider.initTrack();
		}

	}

	/**
	 * Rejects ids at or past the array end with an explicit exception; a negative id fails on the
	 * array access instead.
	 */
	private static CalorieOutputDefinition getCalorieOutputDefinition(int outputType) throws Exception {
		if( CalorieOutputDefinitions.length <= outputType )
			throw new Exception("Output-Type is out of range:" + outputType);
		CalorieOutputDefinition ret = CalorieOutputDefinitions[outputType];
		if( ret.getTypeId() != outputType )
			throw new Exception("Output-Type mismatch expected: " + outputType + " actual: " + ret.getTypeId());
		return ret;
	}
	
	
	private static PropertyValidatorChoice getCalorieOutputValidator() {
		// Choices are listed in array order, so position i names the definition whose type id is
		// i.
		String[] choices = new String[CalorieOutputDefinitions.length];
		for( int i=0; i<choices.length; i++ ) {
			choices[i] = CalorieOutputDefinitions[i].getName();
		}
		return new PropertyValidatorChoice(choices);

	}
	

	/*************
	 * Inner Class
	 *************/
	public static class CalorieOutputDefinition {
		private int mTypeId;
		private String mName;
		private String mDescription;
		private String mImageName;
		private double mCalorieFactor; // how much Calories are in one portion beer, coca-cola,...
		private int mScale; // how is the calories are scaled with this measurement

		public CalorieOutputDefinition(int typeId, String name, String description, String image, double factor, int scale) {
			this.mTypeId = typeId;
			this.mName = name;
			this.mDescription = description;
			this.mImageName = image;
			this.mCalorieFactor = factor;
			this.mScale = scale;
		}

		public int getTypeId() {
			return this.mTypeId;
		}

		public String getName() {
			return this.mName;
		}

		public String getDescription() {
			return this.mDescription;
		}

		public String getImageName() {
			return this.mImageName;
		}

		public int getScale() {
			return this.mScale;
		}

		/**
		 * Divides by calories per portion and multiplies by the scale. For example, 540 kcal as
		 * beer (180 per portion, scale 10) gives 10 * 540 / 180 = 30.
		 */
		public double convertCalories(double cal) {
			return getScale() * cal / this.mCalorieFactor;
		}
	}
}
