/*
 * A single accessor that gives the movement type as an int code.
 */
package fendelor.statistic.helper;

/**
 * Tells how the user moves: MovementType.WALKING, BIKING or DRIVING.
 */
public interface IMovementType {
	public int getMovementType();
}
