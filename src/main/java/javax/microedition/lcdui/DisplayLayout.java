/*
 * Builds the Android view tree that shows J2ME canvases next to a horizontally scrolling strip of
 * widget frames. A root FrameLayout holds a LinearLayout. That LinearLayout holds the canvas frame
 * layer and, in modes 1 and 2, the widget scroller placed before it. An overlay of widget buttons
 * sits on top and switches modes through showWidgetView. Canvas layers are added and hidden
 * through Display.callSerially, and touches on the frame layer go to a Canvas through one of two
 * dispatchers. Widget sizes come from the screen size, the rotation and a divider set by the
 * widget height property, and the chosen mode is stored as a property so it can be restored.
 */
package javax.microedition.lcdui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import javax.microedition.midlet.MIDlet;

import onyx.microedition.lcdui.ILayerPos;
import onyx.microedition.lcdui.IWidget;
import onyx.microedition.lcdui.IWidgetSystemTouchListener;
import onyx.microedition.lcdui.WidgetButtons;
import onyx.microedition.lcdui.WidgetFrame;

import fendelor.apps.common.Application;
import fendelor.gui.Painter;
import fendelor.lang.StringTable;
import shared.onyx.util.IPropertyListener;
import fendelor.util.Log;
import fendelor.util.PropertyManagerMe;
import fendelor.util.PropertyTypeInfo;
import fendelor.util.PropertyValidatorChoice;
import fendelor.util.StringHelper;

/*
 * Contains scrollable widget view and standard j2me canvas 

 * 
 * @see Display
 * @see Canvas
 * @see CustomScrollView
 * 
 */
@SuppressWarnings("javadoc")
public class DisplayLayout extends FrameLayout implements IPropertyListener {
  
  public static final String PROPERTY_WIDGET_HEIGHT = "widget.height";
  /**
   * Divisors for the portrait widget height: DividerNormal is used when the widget height property
   * is "0" and DividerSmall for any other value.
   */
  private static float DividerNormal = 2.5f;
  private static float DividerSmall = 3.5f;
  private static float DIFF = 0.2f;
  /**
   * Static, so every instance and the static size getters share one divider; propertyChanged and
   * initSize overwrite it.
   */
  private static float mDivider = DividerNormal;
    
  /**
   * Holds the canvas frame layer and, when widgets are shown, the scroller; its orientation
   * decides whether they stack or sit side by side.
   */
  private LinearLayout mMainLayout;
  private WidgetButtons mWidgetButtons;
  private FrameLayout mFrameLayout;
  /**
   * The only child of mFlipper; the widget frames are its children, in the order used for the
   * navigation arrows.
   */
  private LinearLayout mFlippLayout;
  private CustomHorizontalScrollView mFlipper;
  private float mX;
  private float mY;
  /**
   * Mirrors the last mode stored by storePropertyWidgetMode; it is set only when the posted mode
   * switch actually runs.
   */
  private int mCurrentWidgetMode;
  private android.view.Display mDisplay;
  /**
   * The view most recently passed to setOverlayView, used by setOverlayVisible.
   */
  private View mMainOverlay;
  public static final String PROPERTY_WIDGET_VERTICALMODE = "widget.vmode";
  
  /**
   * Returns null when the scroller shows nothing or the shown view is not an IWidget.
   */
  public String getCurrentWidgetId() {
    View v = mFlipper.getCurrentView();
    if (v != null && v instanceof IWidget) {
      return ((IWidget) v).getWidgetId();
    }
    return null;
  }

  public void setCurrentWidgetById(String widgetId) {
    mFlipper.setCurrentWidgetById(widgetId);
  }
  
  /**
   * Creates the layout in mode 0 with only the white canvas frame layer attached; the scroller and
   * its strip are built but not yet placed in mMainLayout.
   */
  protected DisplayLayout() {
    super(MIDlet.getContext());
    mMainLayout = new LinearLayout(MIDlet.getContext());
    // Must come after mMainLayout is created, because initSize sets its orientation; mFlipper is
    // still null here, so initSize skips showWidgetView.
    initSize();
    mMainLayout.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
        android.view.ViewGroup.LayoutParams.FILL_PARENT));
    mMainLayout.setFocusable(true);
    mMainLayout.setFocusableInTouchMode(true);
    if (mDisplay == null) {
      mDisplay = ((WindowManager) MIDlet.getContext().getSystemService("window")).getDefaultDisplay();
    }
    mFrameLayout = new FrameLayout(MIDlet.getContext());
    mFrameLayout.setBackgroundColor(Color.WHITE);
    mMainLayout.addView(mFrameLayout);
    mMainLayout.setBackgroundColor(Color.WHITE);
    
    mFlipper = new CustomHorizontalScrollView(7); 
    mFlipper.setBackgroundColor(Color.WHITE);
    mFlippLayout = new LinearLayout(MIDlet.getContext());
    mFlippLayout.setOrientation(LinearLayout.HORIZONTAL);
    mFlippLayout.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
        android.view.ViewGroup.LayoutParams.FILL_PARENT));
    mFlippLayout.setBackgroundColor(Color.WHITE);
    mFlipper.addView(mFlippLayout);
    addView(mMainLayout);

    // The buttons report a requested mode through onVisible, which is routed to showWidgetView.
    mWidgetButtons = new WidgetButtons() {
      @Override
      public void onVisible(int mode) {
        showWidgetView(mode);
      }
    };

    // Added after mMainLayout, so the buttons draw above the canvas and widget area.
    setOverlayView(mWidgetButtons);
    
    // With Bluetooth the multi-pointer dispatcher is used; it finds the Canvas by scanning the
    // children, while EventDispatcher needs the Canvas to hold focus.
    if(MIDlet.hasBluetooth()) {
      mFrameLayout.setOnTouchListener(new EventDispatcherMulti(this));
    } else {
      mFrameLayout.setOnTouchListener(new EventDispatcher());
    }
  }

  /**
   * Removing first keeps the view from being added twice and moves it to the end of the child
   * list, so it draws on top.
   */
  public void setOverlayView(View view) {
    removeView(view);
    addView(view);
    mMainOverlay = view;
  }
  public void setWidgetSystemTouchListener(IWidgetSystemTouchListener listener) {
    mFlipper.setWidgetSystemTouchListener(listener);
  }
  /**
   * INVISIBLE hides the overlay but keeps its layout space.
   */
  public void setOverlayVisible(boolean visible) {
    if(mMainOverlay != null) {
      if(visible) {
        mMainOverlay.setVisibility(View.VISIBLE);
      } else {
        mMainOverlay.setVisibility(View.INVISIBLE);
      }
    }
  }
  /**
   * Buttons are rebuilt only when the flag actually changes.
   */
  public void set3dButtonModus(boolean modus) {
    if(mWidgetButtons.m3Modus != modus) {
      mWidgetButtons.m3Modus = modus;
      mWidgetButtons.initButton();
    }
  }
  public void printFrameView(boolean flag) {
    int c = mFrameLayout.getChildCount();
    for (int i = 0;i<c;i++) {
      View child = mFrameLayout.getChildAt(i);
    }
  }

  /**
   * Adds a widget frame to the strip unless it is already there. An existing widget with the same
   * id is hidden but not removed. A WidgetFrame goes to its preferred index, and -1 appends it.
   * Scrolling then targets the new view, or the view that was current before the insert, and the
   * arrows are recomputed.
   */
  public void addWidgetView(Object widgetFrame, boolean scrollTo) {
    View view = (View) widgetFrame;
    int width = getWidgetsWidth();
    int height = getWidgetsHeight();
    View currentView = mFlipper.getCurrentView();
    if (mFlippLayout.indexOfChild(view) == -1) {
      int position = -1;
      if (view instanceof WidgetFrame) {
        WidgetFrame w = ((WidgetFrame) view);
        IWidget f = mFlipper.getWidgetIdxById(w.getWidgetId());
        if (f != null) {
          f.hideWidget();
        }
        position = w.getPreferredPosition();
        w.setLayoutParams(new LinearLayout.LayoutParams(width, height));
      }
      view.setMinimumWidth(width);
      view.setMinimumHeight(height);

      if (position == -1) {
        mFlippLayout.addView(view);
      } else {
        mFlippLayout.addView(view, position);
      }
    }
    if (scrollTo) {
      mFlipper.setCurrentView(view);
    } else if (currentView != null) {
      mFlipper.setCurrentView(currentView);
    }
    setNavArrow();
  }

  public IWidget getWidgetIdxById(String widgetId) {
    return mFlipper.getWidgetIdxById(widgetId);
  }

  public boolean isCurrentWidgetView(Object view) {
    return mFlipper.isCurrentView((View)view);
  }

  /**
   * If the shown widget is removed, mode 0 is requested first so the scroller is taken off screen.
   */
  public void removeWidgetView(Object view) {
    View v = (View) view;
    if (mFlipper.isCurrentView(v)) {
      showWidgetView(0);
    }
    mFlipper.removeView(v);
    setNavArrow();
  }

  /**
   * Sets each frame's arrows by its index. For three frames, index 0 gets a right arrow, index 1
   * gets middle arrows and index 2 gets a left arrow. A lone frame gets none.
   */
  private void setNavArrow() {
    if (mFrameLayout != null) {
      int size = mFlippLayout.getChildCount();
      for (int idx = 0; idx < size; idx++) {
        View view = mFlippLayout.getChildAt(idx);
        if (view instanceof WidgetFrame) {
          WidgetFrame f = ((WidgetFrame) view);
          if (size == 1) {
            f.setNavArrowOff();
          } else if (idx == 0) {
            f.setRightNavArrow();
          } else if (idx == size - 1) {
            f.setLeftNavArrow();
          } else {
            f.setMiddleNavArrow();
          }
        }
      }
    }

  }

  /**
   * Counts the frames in the strip, or returns 0 if the layout is not built.
   */
  public int getWidgetSize() {
    return (mFrameLayout == null) ? 0 : mFlippLayout.getChildCount();
  }

  /**
   * Reapplies the current widget size to every frame. Existing LayoutParams are edited in place,
   * and a frame without params gets new ones.
   */
  private void initFlippLayoutSize() {
    if (mFrameLayout != null) {
      int size = mFlippLayout.getChildCount();
      int width = getWidgetsWidth();
      int height = getWidgetsHeight();
      for (int idx = 0; idx < size; idx++) {
        View view = mFlippLayout.getChildAt(idx);
        if (view instanceof WidgetFrame) {
          WidgetFrame f = ((WidgetFrame) view);
          ViewGroup.LayoutParams layoutParams = f.getLayoutParams();
          if (layoutParams != null) {
            layoutParams.height = height;
            layoutParams.width = width;
          } else {
            f.setLayoutParams(new LinearLayout.LayoutParams(width, height));
          }
        }
        view.setMinimumWidth(width);
        view.setMinimumHeight(height);
      }
    }
  }

  /**
   * Add canvas to hirachy
   * @param view canvas
   * @return true
   */
  public boolean addFrameView(final Object view) {
    // The insert runs later through Display.callSerially, so true is returned before anything
    // changes. A view already in the frame layer is only made visible again. An ILayerPos is
    // placed before the first layer with a higher z. For example, with layers at z 1 and 3, a new
    // z 2 goes to index 1, while an equal z goes after. Anything else is appended on top.
    if (mFrameLayout != null) {
      Display d = Display.This;
      if (d != null && view instanceof View) {
        d.callSerially(new Runnable() {
          public void run() {
            boolean isAvailable = false;

            boolean noFound = true;
            View v = (View) view;

            try {
              isAvailable = mFrameLayout.indexOfChild(v) != -1;
              if (isAvailable) {
                v.setVisibility(View.VISIBLE);
              } else {
                if (view instanceof ILayerPos) {
                  ILayerPos p_new = (ILayerPos) view;
                  int c = mFrameLayout.getChildCount();
                  // insert below the first layer with a higher z position
                  for (int i = 0; noFound && i < c; i++) {
                    View child = mFrameLayout.getChildAt(i);
                    if (child instanceof ILayerPos) {
                      ILayerPos p = (ILayerPos) child;
                      if (p.getLayerZPosition() > p_new.getLayerZPosition()) {
                        mFrameLayout.addView(v, i);
                        noFound = false;
                      }
                    }
                  }
                }
                // Reached when no higher layer exists or the view is not an ILayerPos, so it
                // becomes the topmost child.
                if (noFound) {
                  mFrameLayout.addView(v);
                }
                v.setVisibility(View.VISIBLE);

              }
            } catch (Exception ex) {
              ex.printStackTrace();
            }
          }
        });
        postInvalidate();
      }
    }
    return true;
  }
  public void print() {
    int c = mFrameLayout.getChildCount();
    for (int j = 0; j < c; j++) {
      View child = mFrameLayout.getChildAt(j);
      Log.println(j + ".Layer = " + child + " " + child.isShown());
    }
  }

  /**
   * Also runs later through callSerially and always returns true. A layer that reports isClosed is
   * detached. Any other layer stays attached but invisible, so a later addFrameView only has to
   * make it visible. Views not in the frame layer are ignored.
   */
  public boolean removeFrameView(final Object view) {
    if (mFrameLayout != null) {
      Display d = Display.This;
      if (d != null && view instanceof View) {
        d.callSerially(new Runnable() {
          public void run() {
            View v = (View) view;
            try {
              int cTop = mFrameLayout.indexOfChild(v);
              if (cTop >= 0) {
                if(view instanceof ILayerPos) {
                  ILayerPos p = (ILayerPos)view;
                  if(p.isClosed()) {
                    mFrameLayout.removeView(v);
                  }
                }
                v.setVisibility(View.INVISIBLE);
              }
            } catch (Exception ex) {
              ex.printStackTrace();
            }
          }
        });
        postInvalidate();
      }
    }
    return true;
  }

  public boolean hasBgView() {
    if (mFrameLayout != null) {
      int cTop = mFrameLayout.indexOfChild(this);
      if (cTop > 0) {
        if (this instanceof ILayerPos) {
          View child = mFrameLayout.getChildAt(cTop - 1);
          if (child instanceof ILayerPos) {
            ILayerPos l = (ILayerPos) child;
            return l.isVisible();
          }
        }
      }
    }
    return false;
  }

  protected void showNotify() {
    mMainLayout.postInvalidate();
  }

  /**
   * Only true is handled; false leaves the window flags as they are.
   */
  public void setFullScreenMode(boolean mode) {
    if (mode) {
      if (MIDlet.getContext() instanceof Activity) {
        ((Activity) MIDlet.getContext()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
      }
    }
  }

  /**
   * Registers the widget height property with default "0" and this object as listener, then
   * applies its current value. Failures are ignored, so the orientation is still set. Rotation 0
   * stacks the scroller above the frame, and other rotations place them side by side.
   */
  public void initSize() {
    try {
      PropertyTypeInfo prop_type = new PropertyTypeInfo(256,
          3, 2, 
          StringTable.mPropWidgetHeight,StringTable.mPropWidgetHeightInfo,
          new PropertyValidatorChoice(StringTable.mPropWidgetHeightLevels),
          this);
      PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_WIDGET_HEIGHT, "0", prop_type); 
      propertyChanged(PROPERTY_WIDGET_HEIGHT);
    } catch (Exception e) {
    }
    
      if (MIDlet.getDisplayRotationValue() == Surface.ROTATION_0) {
        mMainLayout.setOrientation(LinearLayout.VERTICAL);
      } else {
        mMainLayout.setOrientation(LinearLayout.HORIZONTAL);
        mDivider = DividerNormal;
      }
    
    // Null only during construction; afterwards this re-enters mode 0.
    if (mFlipper != null) {
      showWidgetView(0);
    }
  }

  @Override
  public void propertyChanged(String key) throws Exception {
    if(key.equals(PROPERTY_WIDGET_HEIGHT)) {
      String h = PropertyManagerMe.getInstance().getProperty(key);
      if("0".equals(h)) {
        mDivider = DividerNormal;
      } else {
        mDivider = DividerSmall;
      }
    }
  }

  /**
   * True when the scroller is attached to the main layout, not when it is drawn on screen.
   */
  public boolean hasVisibleWidgets() {
    return mMainLayout.indexOfChild(mFlipper) != -1;
  }

  public boolean hasVisibleFrame() {
    return mMainLayout.indexOfChild(mFrameLayout) != -1;
  }

  /**
   * Focuses the first Canvas in the frame layer; EventDispatcher forwards touches only to a
   * focused Canvas.
   */
  public void requestCanvasFocus() {
    int size = mFrameLayout.getChildCount();
    for (int idx = 0; idx < size; idx++) {
      View view = mFrameLayout.getChildAt(idx);
      if (view instanceof Canvas) {
        view.requestFocus();
        break;
      }
    }
  }

  /**
   * Forwards touches on the frame layer to the focused Canvas. The gesture detector sees every
   * event, and only down, up and move reach the pointer callbacks. The event is consumed whenever
   * a Canvas has focus, even for other actions.
   */
  private static class EventDispatcher implements OnTouchListener {

    public boolean onTouch(View view, MotionEvent motionEvent) {
      boolean result = false;
      FrameLayout layout = (FrameLayout) view;
      View focus = layout.getFocusedChild();
      if (focus instanceof Canvas) {
        Canvas c = (Canvas) focus;
        c.mDetector.onTouchEvent(motionEvent);
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
          c.mXVelocity = 0;
          c.mYVelocity = 0;
          c.pointerPressed(x, y);
          break;
        case MotionEvent.ACTION_UP:
          c.pointerReleased(x, y);
          break;
        case MotionEvent.ACTION_MOVE:
          c.mEventTime = motionEvent.getEventTime();
          c.pointerDragged(x, y);
          break;
        }
        result = true;
      }
      return result;
    }

  } 
  /**
   * Returns the first frame layer child that is both an ILayerPos and a Painter, or null.
   */
  private View getBG() {
    View bg = null;
    if (mFrameLayout != null) {
      int c = mFrameLayout.getChildCount();
      for (int i = 0; i < c; i++) {
        View child = mFrameLayout.getChildAt(i);
        if (child instanceof ILayerPos) {
          ILayerPos p = (ILayerPos) child;
          if (p instanceof Painter) {
            bg = child;
            break;
          }
        }
      }
    }
    return bg;
  }

  public int getCurrentWidgetMode() {
    return mCurrentWidgetMode;
  }
  
  /**
   * Only decides the mode here; the switch runs on the UI thread about 60 ms later. The value 10
   * loads the stored mode. A stored 0 means nothing happens, and any stored value above 1 becomes
   * 1, so mode 2 is never restored. Other values are stored but change no views.
   */
  public synchronized void showWidgetView(int pos) {
    // 10 restores the last stored mode
    if (10 == pos) {
      pos = loadPropertyWidgetMode();
      if(pos == 0) {
        return;
      }
      if(pos > 1) {
        pos = 1;
      }
    }

    // The background layer is made fully transparent while views are moved; its background is
    // cleared again after the switch.
    final View bg = getBG();
    if(bg != null) {
      bg.setBackgroundColor(0x00FFFFFF);
    }
    
    final int mode = pos;

    Runnable r = new Runnable() {
      public void run() {
        // Stored before the views change, so the property and getCurrentWidgetMode reflect the
        // request even if a case does nothing.
        storePropertyWidgetMode(mode);

        switch (mode) {
        case 0:
          
          if (!hasVisibleFrame()) {
            mMainLayout.addView(mFrameLayout);
            requestCanvasFocus();
          } else {
            // Reached when the frame was already attached; the application GUI menu is disabled
            // instead of refocusing the canvas.
            Application.getInstance().getGui().disableMenu();
          }
          mMainLayout.removeView(mFlipper);
          mWidgetButtons.initButton(0);
          initFlippLayoutSize();
          MIDlet.hideKeyboard(null);
          break;
        case 1:
          if (!hasVisibleFrame()) {
            mMainLayout.addView(mFrameLayout);
            requestCanvasFocus();
          } else {
            Application.getInstance().getGui().disableMenu();
          }
          mFlipper.initSize();
          if(!hasVisibleWidgets()) {
            // Index 0 puts the scroller before the frame, so it sits on top in portrait and left
            // in landscape.
            mMainLayout.addView(mFlipper, 0);
          }
          mFlipper.showCurrentView();
          mWidgetButtons.initButton(1);
          break;
        case 2:
          if(!hasVisibleWidgets()) {
            mMainLayout.addView(mFlipper, 0);
          }
          // Mode 2 shows only widgets; the frame layer is detached, and mode 0 or 1 attaches it
          // again.
          mMainLayout.removeView(mFrameLayout);
          mFlipper.initSize(true);
          mFlipper.showCurrentView();
          mWidgetButtons.initButton(2);
          break;
        }
        if(bg != null) {
          bg.setBackgroundResource(0);
        }
      }
    };
    mMainLayout.postDelayed(r, 60);
  }

  /**
   * Uses the screen height minus MIDlet.mHeadHeigth, divided by mDivider only at rotation 0. For
   * example, 1280 minus 80 gives 1200. That is 480 with 2.5, or 342 with 3.5, because the compound
   * division truncates back to int. Returns 0 without a context or display.
   */
  public static int getWidgetsHeight() {
    int result = 0;
    Context c = MIDlet.getContext();
    if (c != null) {
      WindowManager m = (WindowManager) c.getSystemService("window");
      android.view.Display currentDisplay = m.getDefaultDisplay();
      if (currentDisplay != null) {
        int h = currentDisplay.getHeight() - MIDlet.mHeadHeigth;
        if (MIDlet.getDisplayRotationValue() == Surface.ROTATION_0) { // Portrait
          h /= mDivider;
        }
        result = h;
      }
    }
    return result;
  }

  /**
   * At rotation 0 this is the full width. Otherwise it is the smaller of half the width and the
   * height: 1280x800 gives 640, and 2000x800 gives 800.
   */
  public static int getWidgetsWidth() {
    int result = 0;
    Context c = MIDlet.getContext();
    if (c != null) {
      WindowManager m = (WindowManager) c.getSystemService("window");
      android.view.Display currentDisplay = m.getDefaultDisplay();
      if (currentDisplay != null) {
        int w = currentDisplay.getWidth();
        int h = currentDisplay.getHeight();
        if (MIDlet.getDisplayRotationValue() == Surface.ROTATION_0) { // Portrait
          result = w;
        } else {
          if (w / 2 < h) {
            result = w / 2;
          } else {
            result = h;
          }
        }
      }
    }
    return result;
  }

  /**
   * Records the mode in the field and writes it as a decimal string; write failures are printed
   * and swallowed.
   */
  private void storePropertyWidgetMode(int pos) {
    try {
      mCurrentWidgetMode = pos;
      String key = PROPERTY_WIDGET_VERTICALMODE;
      PropertyManagerMe.getInstance().setProperty(key, ""+pos);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns 0 if reading or parsing throws, which showWidgetView(10) treats as "no change".
   */
  public static int loadPropertyWidgetMode() {
    int value = 0;
    try {
      String key = PROPERTY_WIDGET_VERTICALMODE;
      String prop = PropertyManagerMe.getInstance().getProperty(key);
      value = StringHelper.str2int(prop);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return value;
  }

  /**
   * Forwards touches, including two-pointer gestures, to the last Canvas child of the frame layer.
   * It keeps whether the last single-pointer action was a down, so a two-finger gesture can start
   * with a press.
   */
  @SuppressWarnings("unused")
  private static class EventDispatcherMulti implements OnTouchListener {
    DisplayLayout mLayout;
    int mLastTouchDown;
    Canvas mCanvas;
    
    public EventDispatcherMulti(DisplayLayout displayLayout) {
      mLayout = displayLayout;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
      // Each touch looks up the last Canvas child again, so a canvas added later receives the
      // input.
      if(view instanceof FrameLayout) {
        mCanvas = null;
        FrameLayout layout = (FrameLayout) view;
        int size = layout.getChildCount();
        for (int j = 0; j < size; j++) {
           View v = layout.getChildAt(j);
           if (v instanceof Canvas) {
             mCanvas = (Canvas) v;
           }
         }
      }
      
      boolean result = false;
      if(mCanvas != null) {
        Canvas c = mCanvas;
        // With several pointers, the first and last pointers' coordinates are passed as the two
        // touch points.
        int cnt = motionEvent.getPointerCount();
        c.mDetector.onTouchEvent(motionEvent);
        int action = motionEvent.getAction();
        
        if (cnt > 1){
          int x1 = (int) motionEvent.getX();
          int y1 = (int) motionEvent.getY();
          int x2 = (int) motionEvent.getX(cnt-1);
          int y2 = (int) motionEvent.getY(cnt-1);
            // a move right after a single touch down starts the two-finger gesture
            if (mLastTouchDown == MotionEvent.ACTION_DOWN && MotionEvent.ACTION_MOVE == action) {
              // Setting the state to POINTER_2_DOWN means only the first such move becomes a
              // press; later moves are passed on as drags.
              mLastTouchDown = MotionEvent.ACTION_POINTER_2_DOWN;
              action = mLastTouchDown;
            }
          // getAction keeps the pointer index bits, which the POINTER_2 constants match, so the
          // second pointer going down or up is reported here.
          switch (action) {
          case MotionEvent.ACTION_MOVE:
            c.mEventTime = motionEvent.getEventTime();
            c.pointerDragged(x1, y1, x2, y2);
            break;
          case MotionEvent.ACTION_POINTER_2_DOWN:
            c.mXVelocity = 0;
            c.mYVelocity = 0;
            c.pointerPressed(x1, y1, x2, y2);
            break;
          case MotionEvent.ACTION_POINTER_2_UP:
            c.pointerReleased(x1, y1, x2, y2);
            break;
          }
        } else {
          int x1 = (int) motionEvent.getX();
          int y1 = (int) motionEvent.getY();

          switch (action) {
          case MotionEvent.ACTION_DOWN:
            c.mXVelocity = 0;
            c.mYVelocity = 0;
            c.pointerPressed(x1, y1);
            mLastTouchDown = MotionEvent.ACTION_DOWN;
            // A touch down hides the soft keyboard in every mode except 0.
            if(mLayout.getCurrentWidgetMode() != 0) {
              MIDlet.hideKeyboard(null);
            }
            break;
          case MotionEvent.ACTION_UP:
            c.pointerReleased(x1, y1);
            break;
          case MotionEvent.ACTION_MOVE:
            c.mEventTime = motionEvent.getEventTime();
            c.pointerDragged(x1, y1);
            break;
          }
          
        }
        // The event is consumed whenever a Canvas was found, whatever the action.
        result = true;
      }
      return result;
    }

  } 

}
