/*
 * Reports pointer speeds by asking the target canvas. The press, drag and release callbacks have
 * empty bodies, so the speeds rest wholly on the canvas's own tracking.
 */
package onyx.gui;

import javax.microedition.lcdui.Canvas;

import onyx.microedition.lcdui.CanvasEx;

public class TouchSpeedCalculator
{
  private CanvasEx mTarget;
  public TouchSpeedCalculator( Canvas target )
  {
    mTarget = target;
  }

  public float pointerXSpeed()
  {
    return mTarget.pointerXSpeed();
  }

  public float pointerYSpeed()
  {
    return mTarget.pointerYSpeed();
  }
  
  public void pointerDragged( int x, int y )
  {
  }
  public void pointerPressed( int x, int y )
  {
  }

  public void pointerReleased( int x, int y )
  {
  }
  
  
}
