/*
 * Holds an axis-aligned rectangle by its top-left and bottom-right corners and answers hit tests
 * on it. The test is widened horizontally by a small margin scaled to screen density.
 */
package fendelor.util;

import javax.microedition.midlet.MIDlet;

public class Region {
    public int mTopLeftX = 0;
    public int mTopLeftY = 0;
    public int mBottomRightX = 0;
    public int mBottomRightY = 0;
    /**
     * A 4 dp margin converted to pixels; contains applies it on the left and right only.
     */
    public int mOffset = MIDlet.dpToPx(4);




    public Region() {
    }


    public Region(int tl_x, int tl_y, int br_x, int br_y) {
        mTopLeftX = tl_x;
        mTopLeftY = tl_y;
        mBottomRightX = br_x;
        mBottomRightY = br_y;
        }



     public void updateRegion(int x1, int y1, int x2, int y2) {
        mTopLeftX = x1;
        mTopLeftY = y1;
        mBottomRightX = x2;
        mBottomRightY = y2;
        }


     // Updates the region with one point + width/height
     public void updateRegionWidth(int x1, int y1, int width, int height) {
        mTopLeftX = x1;
        mTopLeftY = y1;
        mBottomRightX = x1 + width;
        mBottomRightY = y1 + height;
        }
            
    /**
     * The result is negative if the bottom edge lies above the top edge.
     */
    public int getHeight() {
        return mBottomRightY - mTopLeftY;
    }
   

    /**
     * Edges are inclusive; with x from 10 to 50 and a 4-pixel offset, x = 6 and x = 54 both hit,
     * while y must lie between the top and bottom edges.
     */
    public boolean contains(int x, int y) {
        return
            (mTopLeftX - mOffset <= x) &&
            (x <= mBottomRightX + mOffset) &&
            (mTopLeftY <= y) &&
            (y <= mBottomRightY);
        }


    @Override
    public String toString() {
        return
            "#Region(tl-x=" + mTopLeftX +
            ", tl-y=" + mTopLeftY +
            ", br-x=" + mBottomRightX +
            ", br-y=" + mBottomRightY + ")";
        }





}
