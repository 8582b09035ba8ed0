/*
 * Hands out track parameters in string format with point simplification, plus the speed-error
 * limit from property trk.error_speed when it can be read as an int. Each call builds a new
 * TrackParameters object from the lazily created single factory.
 */
package shared.onyx.track;

import onyx.util.LibMain;

public class TrackParameterFactory
{
	public static final String 					PROPERTY_TRACK_ERR_SPEED = "trk.error_speed";

	private static TrackParameterFactory		instance;
	
	public static TrackParameterFactory getInstance()
	{
		if (instance == null)
		{
			instance = new TrackParameterFactory();
		}
			
		return instance;
	}
	
	public TrackParameters getParameters(boolean pIsDynamic, boolean pIsPreview)
	{
		// Applies the dynamic and preview flags on top of the defaults.
		TrackParameters	lResult = getParameters().setDynamic(pIsDynamic).setPreview(pIsPreview);

		return lResult;
	}
	
	public TrackParameters getParameters()
	{
		TrackParameters lTrackParameters = new TrackParameters(false, TrackFormat.FORMAT_STRING, false).setSimplifyPoints(true);

		try
		{
			// Any failure here leaves the TrackParameters speed-error default in place.
			int	lSpeedError = LibMain.getContext().getPropertyManager().getPropertyInt(PROPERTY_TRACK_ERR_SPEED);

			lTrackParameters.setSpeedErr(lSpeedError);
		}
		catch (Exception e)
		{
			// do not use TrackParameter speed error
		}
		
		return lTrackParameters;
	}
}

// EOF
