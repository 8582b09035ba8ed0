/*
 * Maps coordinates to integer x,y points and back, with a pre-scale and state.
 */
package fendelor.location;

public interface IMinimalMapProjection
{
	Object getProjectionState();
	public int[] toXyPoint(Coordinate location);
	public Coordinate toCoordinate(int x,int y);
	public int getPreScale();
}
