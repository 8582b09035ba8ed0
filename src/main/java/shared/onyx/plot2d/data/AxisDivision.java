package shared.onyx.plot2d.data;

/**
 * Holds one axis tick: its pixel offset, formatted label and unit, fixed at construction.
 */
public class AxisDivision {

	private float position;
	private String text;
	private String unit;

	public AxisDivision(float position, String text, String unit) {
		this.position = position;
		this.text = text;
		this.unit = unit;
	}

	public float getPosition() {
		return this.position;
	}

	public String getText() {
		return this.text;
	}

	public String getUnit() {
		return unit;
	}

}
