/*
 * Describes one plot axis: a value range from start to end, a unit, a label scale factor and the
 * decimal digits used for labels. Tick spacing comes from a DividerInfo, which only calcEndValue
 * or calcStartValue create. So calcEndValue must run first, and setScale, getLastValue and
 * calcDivisions also fail until it has. calcDivisions turns the ticks into pixel positions with
 * formatted labels.
 */
package shared.onyx.plot2d.data;

import shared.onyx.util.VectorNS;

public class AxisDefinition {
	
	private String unit = "";
	private double start, end;
	/**
	 * Multiplies tick values only for labels; positions and getScale ignore it.
	 */
	private double scale = 1;
	private int digits;
	private DividerInfo dividerInfo;

	public AxisDefinition () {}
	
	public AxisDefinition setUnit(String unit) {
		this.unit = unit;
		return this;
	}
	
	public String getUnit() {
		return this.unit;
	}

	public AxisDefinition setScale(double scale) {
		this.scale = scale;
		adjustDigits();
		return this;
	}
	
	public AxisDefinition setDigits(int digits) {
		this.digits = digits;
		return this;
	}
	
	public double getStart() {
		return this.start;
	}
	public AxisDefinition setStart(double start) {
		this.start = start;
		return this;
	}

	public double getEnd() {
		return end;
	}
	
	public AxisDefinition setEnd(double end) {
		this.end = end;
		return this;
	}

	/**
	 * Pixels per value unit. For example, an extent of 400 over 0..2000 gives 0.2.
	 */
	public float getScale(int extent) {
		double facx = (double)extent / (end - start);
		return (float)facx;
	}

	public DividerInfo getDividerInfo() {
		return dividerInfo;
	}
	
	private double getDividerValueRaw(int i) {
		// For example, start 0, divider 500 and scale 0.001 give 1.5 at i = 3.
		return (this.start + getDividerInfo().getDivider() * i) * this.scale;
		
	}
	
	public String getDividerValue(int i) {
		double v = getDividerValueRaw(i);
		return format(v);
	}

	private String format(double v) {
		// With zero digits or a zero value, the fraction is truncated, not rounded. With 1 digit,
		// 2.46 becomes round(24.6) / 10 = 2.5.
		if (this.digits == 0 || v == 0) return String.valueOf((int)v);
		double faktor = Math.pow(10, this.digits);
		double resp = Math.round(v * faktor) / (double)(int)faktor;
		return String.valueOf(resp);
	}

	public AxisDefinition calcStartValue(double startValue) {
		if (this.dividerInfo == null) throw new RuntimeException("dividerInfo==null, please call calcEndValue before!");
		// Computes the divider for the span from startValue to end and floors start to it. It then
		// recomputes the divider because the span grew. For example, with end 1000 and startValue
		// 420, the span of 580 gives divider 100, start becomes 400, and the final span of 600
		// keeps divider 100 with 6 ticks.
		this.dividerInfo = DividerInfo.get(this.end - startValue);
		this.setStart(dividerInfo.floor(startValue));
		this.dividerInfo = DividerInfo.get(this.end - this.start);
		return this;
	}
	
	/**
	 * Rounds the end up to a whole number of ticks; start is unchanged. For example, a = 1234
	 * gives divider 100 and count 13, so end is 1300.
	 */
	public AxisDefinition calcEndValue(double a) {
		this.dividerInfo = DividerInfo.get(a);
		this.end = this.dividerInfo.getTotal();
		return this;
	}

	/**
	 * Sets digits to the most any gap between consecutive labels needs. For example, divider 500
	 * at scale 0.001 gives gaps of 0.5, so 1 digit. Digits set earlier through setDigits are
	 * overwritten.
	 */
	private void adjustDigits() {
		int total = getDividerInfo().getCount();
		VectorNS divisions = new VectorNS();
		int digs = 0;
		double b = getDividerValueRaw(0);
		for (int i = 1; i <= total;i++) {
			double a = getDividerValueRaw(i);
			int d = diff2digits(Math.abs(a-b));
			if (d > digs) digs=d;
			b = a;
		}
		this.digits = digs;
	}
	
	public String getLastValue() {
		return getDividerValue(getDividerInfo().getCount());
	}
	
	public VectorNS<AxisDivision> calcDivisions(float extent) {
		int total = getDividerInfo().getCount();
		VectorNS<AxisDivision> divisions = new VectorNS<AxisDivision>();
		for (int i = 0; i <= total; i++) {
			// The position is truncated to whole pixels. For example, 4 ticks over 300 put tick 1
			// at 75.
			AxisDivision division = new AxisDivision((int)((float)i / total * extent), getDividerValue(i), this.unit);
			divisions.add(division);
		}
		return divisions;
	}

	/**
	 * A gap of exactly 1 falls through every test and gives 0.
	 */
	private int diff2digits(double diff) {
		if (diff > 1) return 0;
		if (diff < .001) return 4;
		if (diff < .01) return 3;
		if (diff < .1) return 2;
		if (diff < 1) return 1;
		return 0;
	}

}
