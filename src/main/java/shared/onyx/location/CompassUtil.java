/*
 * Returns the smaller angle between two headings in degrees; 350 and 10 give 20.
 */
package shared.onyx.location;

public class CompassUtil
{
	public static int minAngle(int angleA, int angleB)
	{
		int result = angleB - angleA;
		
		if(result < 0)
			result = -1 * result;
		if(result > 180)
		{
			result = 360 - result;
		}
		return result;
	}
}
