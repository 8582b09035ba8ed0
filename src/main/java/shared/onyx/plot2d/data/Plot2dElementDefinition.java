/*
 * Holds one named data series with its points, style and two axes. The constructor bounds the
 * points and sets each axis end from the largest x and y, leaving both starts at 0. That call also
 * creates the DividerInfo that later axis calls such as calcStartValue and setScale need.
 * getPointsScaled maps the points into a drawing box using each axis's start and scale.
 */
package shared.onyx.plot2d.data;

import shared.onyx.geometry.BoundingCircle;
import onyx.clustering.Point2d;
import shared.onyx.util.Box2d;

public class Plot2dElementDefinition {

	private String name;
	private Point2d[] points;
	private BoundingCircle boundingBox;
	private ElementStyle style = new ElementStyle();
	private AxisDefinition xAxis = new AxisDefinition(); 
	private AxisDefinition yAxis = new AxisDefinition(); 

	public Plot2dElementDefinition(String name, Point2d[] points) {
		this.name = name;
		this.points = points;
		calculateBoundingBox();
	}

	public Plot2dElementDefinition setColor(int rgb) {
		style.setColor(rgb);
		return this;
	}

	public ElementStyle getStyle() {
		return style;
	}

	public AxisDefinition getAxisX() {
		return this.xAxis;
	}

	public AxisDefinition getAxisY() {
		return this.yAxis;
	}

	public Point2d[] getPoints() {
		return points;
	}

	/**
	 * For example, with area x = 10, width 400 and an x axis of 0..2000, a point at x = 500 maps
	 * to 10 + 500 * 0.2 = 110. For y, height 200 over 0..100 maps y = 30 to 60, or 140 when
	 * flipped, before yOff is added.
	 */
	public Point2d[] getPointsScaled(Box2d drawingArea, boolean yFlipped) {
		double paintScaleX = getAxisX().getScale(drawingArea.getWidth());
		double paintOffsetX = getAxisX().getStart();
    	double paintScaleY = getAxisY().getScale(drawingArea.getHeight());
    	double paintOffsetY = getAxisY().getStart();
    	float xOff = drawingArea.getX();
    	float yOff = drawingArea.getY();
    	float height = drawingArea.getHeight();
    	Point2d[] points = getPoints();
    	Point2d[] resp = new Point2d[points.length];
        for (int i = 0; i < points.length; i++) {
        	double x = xOff + (points[i].x - paintOffsetX) * paintScaleX;
        	double y = (points[i].y - paintOffsetY) * paintScaleY;
            // The flip is done before adding yOff, so it mirrors within the box rather than the
            // whole screen.
            if (yFlipped) y = flipYpos(y, height);
            y = yOff + y;
            resp[i] = new Point2d(x, y);
        }
        return resp;
	}

	private static double flipYpos(double y, double height) {
		return height - y;
	}

	public float getMaxX() {
		return (float) this.boundingBox.getMaxX();
	}

	public float getMaxY() {
		return (float) this.boundingBox.getMaxY();
	}

	public float getMinY() {
		return (float) this.boundingBox.getMinY();
	}

	private void calculateBoundingBox() {
		BoundingCircle b = new BoundingCircle();
        for (Point2d point : points) {
            b.addPoint(point.x, point.y);
        }
        this.boundingBox = b;

        // Only maxima are used here; minima affect an axis only if a caller passes them to
        // calcStartValue.
        getAxisX().calcEndValue(b.getMaxX());
        getAxisY().calcEndValue(b.getMaxY());
	}
	
}
