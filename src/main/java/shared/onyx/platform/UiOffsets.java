/*
 * Holds six screen points, labelled top, middle left and right, and bottom left, middle and right.
 * It is built once through the constructor, and there are no setters. scale builds a new UiOffsets
 * from each point's scaled copy. getDefault returns fresh all-zero points on each call. scale
 * needs all six points to be non-null.
 */
package shared.onyx.platform;

import onyx.clustering.Point2d;

public class UiOffsets {

    private Point2d top;
    private Point2d middleLeft;
    private Point2d middleRight;
    private Point2d bottomLeft;
    private Point2d bottomMiddle;
    private Point2d bottomRight;

    public UiOffsets(Point2d top, Point2d middleLeft, Point2d middleRight, Point2d bottomLeft,
            Point2d bottomMiddle, Point2d bottomRight) {
        this.top = top;
        this.middleLeft = middleLeft;
        this.middleRight = middleRight;
        this.bottomLeft = bottomLeft;
        this.bottomMiddle = bottomMiddle;
        this.bottomRight = bottomRight;
    }

    public UiOffsets scale(float factor) {
        return new UiOffsets(
                this.top.scale(factor),
                this.middleLeft.scale(factor),
                this.middleRight.scale(factor),
                this.bottomLeft.scale(factor),
                this.bottomMiddle.scale(factor),
                this.bottomRight.scale(factor));
    }

    public static UiOffsets getDefault() {
        return new UiOffsets(
                new Point2d(0.0, 0.0),
                new Point2d(0.0, 0.0),
                new Point2d(0.0, 0.0),
                new Point2d(0.0, 0.0),
                new Point2d(0.0, 0.0),
                new Point2d(0.0, 0.0)
                );
    }

    public Point2d getTop() {
        return top;
    }

    public Point2d getMiddleLeft() {
        return middleLeft;
    }

    public Point2d getMiddleRight() {
        return middleRight;
    }

    public Point2d getBottomLeft() {
        return bottomLeft;
    }

    public Point2d getBottomRight() {
        return bottomRight;
    }

    public Point2d getBottomMiddle() {
        return bottomMiddle;
    }

}
