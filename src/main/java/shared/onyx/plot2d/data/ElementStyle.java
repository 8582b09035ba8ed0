/*
 * Holds a plot element's color as an int and its fill flag; setters return this for chaining.
 */
package shared.onyx.plot2d.data;

public class ElementStyle {
	
	private int color;
	private boolean fill;

	public int getColor() {
		return color;
	}

	public ElementStyle setColor(int color) {
		this.color = color;
		return this;
	}
	
	public boolean isFill() {
		return fill;
	}
	
	public ElementStyle setFill(boolean fill) {
		this.fill = fill;
		return this;
	}
	
}
