/*
 * Extends Coordinates with a horizontal and a vertical accuracy, both fixed at construction. The
 * getters return the stored values unchanged, including NaN for an unknown accuracy.
 */
package javax.microedition.location;

/**
 * Coordinates with their accuracy in metres (NaN when unknown).
 */
public class QualifiedCoordinates extends Coordinates {
	private final float mHorizontalAccuracy;
	private final float mVerticalAccuracy;

	public QualifiedCoordinates(double latitude, double longitude, float altitude, float horizontalAccuracy, float verticalAccuracy) {
		super(latitude, longitude, altitude);
		mHorizontalAccuracy = horizontalAccuracy;
		mVerticalAccuracy = verticalAccuracy;
	}

	public float getHorizontalAccuracy() {
		return mHorizontalAccuracy;
	}

	public float getVerticalAccuracy() {
		return mVerticalAccuracy;
	}
}
