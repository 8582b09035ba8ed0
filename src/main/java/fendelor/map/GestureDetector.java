/*
 * Classifies a two-finger gesture as either scale or rotation and reports the rotation since the
 * last sample in degrees. The two-finger pointerPressed records the starting angle and distance
 * between the fingers. Each two-finger pointerDragged then updates mRotation and, until one flag
 * is set, decides between mDoScale and mDoRotation. Both flags reset on every press.
 */
package fendelor.map;

import javax.microedition.midlet.MIDlet;

import fendelor.apps.common.IMap;

public class GestureDetector {
  private IMap mMap;
  private float mPressedPinch;
  private float mPressedAngle;
  private float mWidth;
  private float mHeight;
  private float mAngle;
  public float mRotation;
  public boolean mDoRotation;
  public boolean mDoScale;

  public GestureDetector(IMap _map) {
    mMap = _map;
  }

  public void pointerPressed(int x, int y) {
    mDoRotation = false;
    mDoScale    = false;
  }

  public void pointerDragged(int x, int y) {
  }

  public void pointerReleased(int x, int y) {
  }

  public void pointerPressed(float x1, float y1,
                             float x2, float y2) {
    float dx = x1 - x2;
    float dy = y1 - y2;

    mDoRotation = false;
    mDoScale    = false;

    mWidth  = mMap.getWidth();
    mHeight = mMap.getHeight();
    mAngle  = (float)Math.atan2(dy, dx);
    mPressedAngle = mAngle;
    mPressedPinch = (float)Math.sqrt(dx*dx+dy*dy);
  }

  public void pointerReleased(int x1, int y1, int x2, int y2) {
  }

  /**
   * Example: fingers pressed at (0,0) and (100,0) give angle pi and distance 100; dragging the
   * first to (0,10) gives a step of about -5.7 degrees and a distance change of about 0.5, so with
   * a 20 dp pinch threshold the gesture becomes a rotation.
   */
  public void pointerDragged(float x1, float y1,
                             float x2, float y2) {
    float dx = x1 - x2;
    float dy = y1 - y2;

    float rot = 0;
    float w   = mMap.getWidth();
    float h   = mMap.getHeight();

    // calculate angle from current finger positions
    float rad = (float)Math.atan2(dy, dx);

    // from that calculate the difference to the previous angle
    float da  = (float)wrapAngle(rad - mAngle);
    // Steps below 0.0001 radians give no rotation and do not move mAngle, so slow turns add up
    // until they exceed it.
    if (Math.abs(da) > 0.0001) {
      rot    = da;
      mAngle = rad;
    }

    if (!mDoScale && !mDoRotation) {
        // check, if this is a scale or rotate event
        double dpinch    = Math.abs(Math.sqrt(dx*dx+dy*dy) - mPressedPinch);
        double drotation = Math.abs(Math.toDegrees(wrapAngle(mPressedAngle-mAngle)));
        if (!mDoRotation && dpinch > MIDlet.dpToPx(20)) {
            mDoScale = true;
        }
        if (!mDoScale && drotation > 5) {
            mDoRotation = true;
        }
    }
    
    // convert to degrees
    mRotation = (float)Math.toDegrees(rot);
  }

  /** An angle difference across +-pi, brought into -pi..pi. */
  private static double wrapAngle(double a) {
    // A single shift is enough because the difference of two atan2 results lies within -2pi..2pi;
    // for example -3.1 - 3.1 = -6.2 becomes about 0.083.
    if (a > Math.PI) {
      return a - 2*Math.PI;
    } else if (a < -Math.PI) {
      return a + 2*Math.PI;
    }
    return a;
  }
}
