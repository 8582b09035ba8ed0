package fendelor.statistic;

public interface IStatisticListener 
{	
	/**
	 * Called from inside the value itself when its value changed.
	 * @param type
	 */
	void notifyStatisticValueChange(int type);
	
	/**
	 * Type codes for notifyStatisticValueChange. AStatisticValue.valueChanged always sends UI.
	 */
	static final int UI   = 0;
	static final int INIT = 1;
}
